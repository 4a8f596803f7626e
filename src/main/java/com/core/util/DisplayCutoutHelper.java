package com.core.util;

import android.view.WindowManager;

/** Utility class for display cutout helper. */
public final class DisplayCutoutHelper {
    /** Sets display cutout mode. */
    public static void setDisplayCutoutMode(WindowManager.LayoutParams params, int mode) {
        // This field exists only from API 28; callers must check SDK_INT first.
        params.layoutInDisplayCutoutMode = mode;
    }
}
