/*
 * The handler and the pool are created once per process and shared by all callers.
 */
package com.core.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Main-thread posting and shared background pools.
 */
public final class ThreadUtils {
    /**
     * Bound to the main looper, so everything posted here runs on the main thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final ExecutorService IO_POOL = Executors.newCachedThreadPool();

    private ThreadUtils() {
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this method returns; from other
        // threads it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }

    /**
     * Always queued, even when called from the main thread.
     */
    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        runOnUiThreadDelayed(runnable, delayMillis);
    }

    public static ExecutorService getIoPool() {
        return IO_POOL;
    }

    /**
     * Same pool as getIoPool; a cached pool adds threads without limit and reuses idle ones.
     */
    public static ExecutorService getThreadPool() {
        return IO_POOL;
    }
}
