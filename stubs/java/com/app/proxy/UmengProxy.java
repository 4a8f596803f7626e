package com.app.proxy;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics and push service (can't be had): records what was started and
 * with which channel, and sends nothing.
 */
public final class UmengProxy {
    private static String analyticsChannel;
    private static String pushChannel;

    private UmengProxy() {
    }

    public static void initAnalytics(Context context, String channel) {
        analyticsChannel = channel;
    }

    public static void initPush(Context context, String channel) {
        pushChannel = channel;
    }

    public static boolean isAnalyticsStarted() {
        return analyticsChannel != null;
    }

    public static boolean isPushStarted() {
        return pushChannel != null;
    }
}
