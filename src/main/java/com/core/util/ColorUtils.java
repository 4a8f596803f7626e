/*
 * Resolves a colour resource id to its colour int through the application context.
 */
package com.core.util;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Colours from resources.
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(Utils.getApp(), id);
    }
}
