package com.core.util;

import android.content.res.Resources;

/**
 * Unit conversion between dp, sp and px on the current display.
 */
public final class SizeUtils {
    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float spValue) {
        return (int) (spValue * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int b(float dpValue) {
        return dp2px(dpValue);
    }

    public static int dpToPx(float dpValue) {
        return dp2px(dpValue);
    }

    public static int toPx(float dpValue) {
        return dp2px(dpValue);
    }

    public static int h(float spValue) {
        return sp2px(spValue);
    }

    public static int i(float spValue) {
        return sp2px(spValue);
    }

    /**
     * px to sp.
     */
    public static int g(float pxValue) {
        return (int) (pxValue / Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * px to dp, unrounded.
     */
    public static float convertPx(float pxValue) {
        return pxValue / Resources.getSystem().getDisplayMetrics().density;
    }
}
