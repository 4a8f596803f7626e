/*
 * Installs a touch listener that fires the callback once on press, then after 400 ms fires it
 * again every 100 ms through a main-thread handler. The repeating runnable reposts itself, so
 * removing it on lift or cancel is what ends the chain.
 */
package com.core.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Press-and-hold stepper: a touch calls back once, and holding the view repeats the callback
 * until the finger lifts.
 */
public class LongTouchHelper {
    private static final long REPEAT_DELAY = 400L;
    private static final long REPEAT_INTERVAL = 100L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ICallbackListener listener;
    /**
     * Because this reposts itself after each call, a single removeCallbacks on the handler stops
     * every further repeat.
     */
    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            listener.onLongTouch();
            handler.postDelayed(this, REPEAT_INTERVAL);
        }
    };

    public interface ICallbackListener {
        void onLongTouch();
    }

    @SuppressLint("ClickableViewAccessibility")
    public LongTouchHelper(View view, ICallbackListener listener) {
        this.listener = listener;
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    listener.onLongTouch();
                    handler.postDelayed(repeat, REPEAT_DELAY);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    handler.removeCallbacks(repeat);
                    break;
            }
            // Returning true consumes every touch, so ACTION_UP and ACTION_CANCEL reach this
            // listener, and the view's own touch and click handling does not run.
            return true;
        });
    }
}
