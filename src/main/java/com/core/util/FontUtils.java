package com.core.util;

import android.graphics.Typeface;

import com.core.constants.CoreConstants;

/**
 * Fonts downloaded from the material list are kept in the fonts folder under their file name.
 */
public final class FontUtils {
    private FontUtils() {
    }

    public static Typeface getDefaultTypeface() {
        return Typeface.DEFAULT;
    }

    /**
     * The local file of a font given by its download URL (or file name).
     */
    public static String getFontPath(String fontUrl) {
        return CoreConstants.Path.FONTS + FileUtils.getFileName(fontUrl);
    }

    public static String getFontFilePath(String fontUrl) {
        return getFontPath(fontUrl);
    }
}
