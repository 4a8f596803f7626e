package com.core.widget.prioritydialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * 弹窗队列：one dialog at a time, the highest priority first. After start() the main screen's
 * start-up dialogs are expected (printer switch 97, rookie guide 96, activity popup 95): a queued
 * dialog waits while a higher expected one has neither been shown and dismissed nor removed with
 * removePriority (it will not come).
 */
public class PriorityDialogManager {

    private static final int[] STARTUP_PRIORITIES = {97, 96, 95};

    private static PriorityDialogManager instance;

    private final TreeSet<Integer> expected = new TreeSet<>();
    private final List<AbstractPriorityPriorityDialog> queue = new ArrayList<>();
    private AbstractPriorityPriorityDialog current;
    private boolean started;

    public static PriorityDialogManager getInstance() {
        if (instance == null) {
            instance = new PriorityDialogManager();
        }
        return instance;
    }

    /**
     * Drops the queue and the expected priorities of an earlier main screen.
     */
    public static void reset() {
        instance = new PriorityDialogManager();
    }

    public void start() {
        started = true;
        for (int priority : STARTUP_PRIORITIES) {
            expected.add(priority);
        }
        showNext();
    }

    public void removePriority(int priority) {
        expected.remove(priority);
        showNext();
    }

    void enqueue(AbstractPriorityPriorityDialog dialog) {
        if (dialog == current || queue.contains(dialog)) {
            return;
        }
        queue.add(dialog);
        showNext();
    }

    void onDismiss(AbstractPriorityPriorityDialog dialog) {
        if (dialog == current) {
            current = null;
            expected.remove(dialog.getPriority());
            showNext();
        } else {
            queue.remove(dialog);
        }
    }

    private void showNext() {
        if (!started || current != null || queue.isEmpty()) {
            return;
        }
        AbstractPriorityPriorityDialog next = queue.get(0);
        for (AbstractPriorityPriorityDialog dialog : queue) {
            if (dialog.getPriority() > next.getPriority()) {
                next = dialog;
            }
        }
        if (expected.higher(next.getPriority()) != null) {
            return;
        }
        queue.remove(next);
        current = next;
        next.show();
    }
}
