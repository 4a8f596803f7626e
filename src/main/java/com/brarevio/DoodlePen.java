/*
 * Pens for doodle strokes. The single BRUSH pen paints with the item's own colour and draws
 * nothing on the view itself.
 */
package com.brarevio;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brarevio.core.IDoodle;
import com.brarevio.core.IDoodleItem;
import com.brarevio.core.IDoodlePen;

/**
 * 画笔
 */
public enum DoodlePen implements IDoodlePen {

    /**
     * 画笔：用条目的颜色画
     */
    BRUSH;

    @Override
    public void applyTo(IDoodleItem item, Paint paint) {
        item.getColor().applyTo(item, paint);
    }

    @Override
    public void drawOn(Canvas canvas, IDoodle doodle) {
        // A brush leaves no marker on the view.
    }

    @Override
    public IDoodlePen copy() {
        // An enum constant holds no state of its own, so the copy is the same shared constant.
        return this;
    }
}
