package com.brarevio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * The paper under a graffiti: a white sheet the size of the canvas it is drawn on. Its bitmap is
 * what eraser strokes paint with.
 */
public class BackgroundDrawable extends Drawable {

    private Bitmap backgroundBitmap;

    @Override
    public void draw(Canvas canvas) {
        if (backgroundBitmap == null || backgroundBitmap.getWidth() != canvas.getWidth()
                || backgroundBitmap.getHeight() != canvas.getHeight()) {
            backgroundBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            backgroundBitmap.eraseColor(Color.WHITE);
        }
        canvas.drawBitmap(backgroundBitmap, 0, 0, null);
    }

    /**
     * Null until the paper has been drawn once.
     */
    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
