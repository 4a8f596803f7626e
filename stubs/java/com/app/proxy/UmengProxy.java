package com.app.proxy;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics and push service (can't be had): records which application
 * started analytics and push, and sends nothing.
 */
public final class UmengProxy {
    private static Context analyticsContext;
    private static Context pushContext;

    private UmengProxy() {
    }

    public static void initAnalytics(Context context, String channel) {
        analyticsContext = context;
    }

    public static void initPush(Context context, String channel) {
        pushContext = context;
    }

    /**
     * The application analytics were last started for, null before.
     */
    public static Context analyticsContext() {
        return analyticsContext;
    }

    public static Context pushContext() {
        return pushContext;
    }
}
