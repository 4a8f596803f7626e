package com.core.util;

import android.view.View;

import androidx.appcompat.widget.TooltipCompat;

/**
 * Tooltips on views.
 */
public final class TooltipUtils {
    private TooltipUtils() {
    }

    /**
     * Removes the long-press tooltip (e.g. the one a tab shows with its title).
     */
    public static void clearTooltip(View view) {
        if (view != null) {
            TooltipCompat.setTooltipText(view, null);
        }
    }
}
