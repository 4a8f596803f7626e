/*
 * Converts with the system display metrics from Resources.getSystem, not with the metrics of the
 * app's context.
 */
package com.core.util;

import android.content.res.Resources;

/**
 * Unit conversion between dp, sp and px on the current display.
 */
public final class SizeUtils {
    private SizeUtils() {
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10dp at density
     * 2.75 is 27.5, plus 0.5 gives 28.
     */
    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * scaledDensity includes the user's font scale, so sp sizes grow with the system text size.
     */
    public static int sp2px(float spValue) {
        return (int) (spValue * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int dpToPx(float dpValue) {
        return dp2px(dpValue);
    }

    public static int toPx(float dpValue) {
        return dp2px(dpValue);
    }

    /**
     * px to sp.
     */
    public static int px2sp(float pxValue) {
        return (int) (pxValue / Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * px to dp, unrounded.
     */
    public static float convertPx(float pxValue) {
        // No rounding is done, so 3px at density 2 gives 1.5.
        return pxValue / Resources.getSystem().getDisplayMetrics().density;
    }
}
