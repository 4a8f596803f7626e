package com.core.util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * Pictures beside the text of a TextView.
 */
public final class CoreDrawableUtils {
    private CoreDrawableUtils() {
    }

    /**
     * Puts the picture, sized width x height px, before the text.
     */
    public static void setTextViewDrawable(@DrawableRes int resId, int width, int height, TextView textView) {
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
        }
        textView.setCompoundDrawablesRelative(drawable, null, null, null);
    }
}
