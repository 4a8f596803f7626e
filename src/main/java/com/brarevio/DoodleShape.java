/*
 * Shapes that set how a stroke's paint outlines the path. HAND_WRITE sets style, join and cap
 * only, and leaves colour to the pen and width to the item.
 */
package com.brarevio;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brarevio.core.IDoodle;
import com.brarevio.core.IDoodleItem;
import com.brarevio.core.IDoodleShape;

/**
 * 图形
 */
public enum DoodleShape implements IDoodleShape {

    /**
     * 手绘：圆头圆角的线
     */
    HAND_WRITE;

    @Override
    public void applyTo(IDoodleItem item, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void drawOn(Canvas canvas, IDoodle doodle) {
        // A freehand line leaves no marker on the view.
    }

    @Override
    public IDoodleShape copy() {
        // The constant itself serves as the copy, since it has no fields to change.
        return this;
    }
}
