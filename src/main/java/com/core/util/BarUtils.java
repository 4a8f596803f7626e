package com.core.util;

import android.content.res.Resources;

/**
 * The system bars.
 */
public final class BarUtils {
    private BarUtils() {
    }

    /**
     * The status bar's height in px.
     */
    public static int j() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
