package com.core.widget.prioritydialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A dialog that waits its turn in PriorityDialogManager's queue: enqueue() instead of show(), and
 * dismissing it lets the next one show.
 */
public abstract class AbstractPriorityPriorityDialog extends Dialog {

    public AbstractPriorityPriorityDialog(@NonNull Context context) {
        super(context);
    }

    public AbstractPriorityPriorityDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 弹窗优先级，数值大的先显示
     */
    public abstract int getPriority();

    /**
     * 加入弹窗队列
     */
    public void enqueue() {
        PriorityDialogManager.getInstance().enqueue(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        PriorityDialogManager.getInstance().onDismiss(this);
    }
}
