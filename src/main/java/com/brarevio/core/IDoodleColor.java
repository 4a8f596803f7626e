/*
 * Applies a color to a Paint for a given item, and returns a copy of itself.
 */
package com.brarevio.core;

import android.graphics.Paint;

public interface IDoodleColor {
    void applyTo(IDoodleItem item, Paint paint);
    IDoodleColor copy();
}
