package com.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scanner when nothing has been decoded for five minutes, so the camera does not run on
 * in a forgotten screen.
 */
public final class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishRunnable;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        this.finishRunnable = activity::finish;
        onActivity();
    }

    /**
     * Something happened: the five minutes start again.
     */
    public void onActivity() {
        handler.removeCallbacks(finishRunnable);
        handler.postDelayed(finishRunnable, INACTIVITY_DELAY_MS);
    }

    /**
     * Stops the timer for good.
     */
    public void shutdown() {
        handler.removeCallbacks(finishRunnable);
    }
}
