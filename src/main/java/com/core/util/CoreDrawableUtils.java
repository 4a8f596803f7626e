package com.core.util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Drawables beside a text: setTextDrawable puts one, at the given size, before the text.
 */
public final class CoreDrawableUtils {
    private CoreDrawableUtils() {
    }

    public static void setTextDrawable(int resId, int width, int height, TextView textView) {
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), resId);
        drawable.setBounds(0, 0, width, height);
        textView.setCompoundDrawablesRelative(drawable, null, null, null);
    }
}
