/*
 * A pen that styles a Paint for an item, can draw onto a canvas for a doodle, and can be copied.
 */
package com.brarevio.core;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface IDoodlePen {
    void applyTo(IDoodleItem item, Paint paint);
    void drawOn(Canvas canvas, IDoodle doodle);
    IDoodlePen copy();
}
