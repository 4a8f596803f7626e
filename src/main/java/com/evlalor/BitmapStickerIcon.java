package com.evlalor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

/**
 * A corner icon of the current sticker. gravity 0 to 3 is the corner: left-top, right-top,
 * left-bottom, right-bottom. The view puts its centre at (x, y) on the corner before drawing it and
 * hit-tests touches against that centre.
 */
public class BitmapStickerIcon extends DrawableSticker implements StickerIconEvent {
    private final int gravity;
    private float x;
    private float y;
    private StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        super(drawable);
        this.gravity = gravity;
    }

    public void drawIcon(@NonNull Canvas canvas, @NonNull Paint paint) {
        canvas.drawCircle(x, y, getIconRadius(), paint);
        draw(canvas);
    }

    public float getIconRadius() {
        return Math.max(getWidth(), getHeight()) / 2f;
    }

    public int getGravity() {
        return gravity;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionDown(stickerView, event);
        }
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionMove(stickerView, event);
        }
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionUp(stickerView, event);
        }
    }
}
