/*
 * Resolves strings against the application's resources and compares character sequences by
 * content.
 */
package com.core.util;

import androidx.annotation.StringRes;

/**
 * String resources and empty checks on strings.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static String getString(@StringRes int resId) {
        return Utils.getApp().getResources().getString(resId);
    }

    public static String getString(@StringRes int resId, Object... formatArgs) {
        return Utils.getApp().getResources().getString(resId, formatArgs);
    }

    /**
     * Only null or zero length counts as empty; "  " is not empty.
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /**
     * The same reference, or both null, is equal. Differing lengths return early; otherwise the
     * contents are compared, so a String and a StringBuilder holding "ab" are equal.
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        return a.toString().equals(b.toString());
    }
}
