package com.core.util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Pictures set beside the text of a text view, at a given size.
 */
public final class CoreDrawableUtils {
    private CoreDrawableUtils() {
    }

    /**
     * Puts the picture above the text, width by height px.
     */
    public static void setDrawable(int resId, int width, int height, TextView view) {
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
        }
        view.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Puts the picture before the text (a required-field mark), width by height px.
     */
    public static void setTextDrawable(int resId, int width, int height, TextView view) {
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
        }
        view.setCompoundDrawablesRelative(drawable, null, null, null);
    }
}
