package com.app.hubert.guide.util;

import android.content.Context;

/**
 * Stand-in for NewbieGuide's screen helper (the library is not served): the screen height in pixels.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
