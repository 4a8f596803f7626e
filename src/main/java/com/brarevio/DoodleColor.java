/*
 * Paints one fixed ARGB color: applyTo sets it on the paint whatever the item, and copy returns a
 * new instance holding the same value.
 */
package com.brarevio;

import android.graphics.Paint;

import com.brarevio.core.IDoodleColor;
import com.brarevio.core.IDoodleItem;

/**
 * 纯色
 */
public class DoodleColor implements IDoodleColor {

    private final int color;

    public DoodleColor(int color) {
        this.color = color;
    }

    @Override
    public void applyTo(IDoodleItem item, Paint paint) {
        paint.setColor(color);
    }

    @Override
    public IDoodleColor copy() {
        return new DoodleColor(color);
    }
}
