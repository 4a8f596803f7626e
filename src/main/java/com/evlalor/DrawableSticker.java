package com.evlalor;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * A sticker that shows a drawable at its intrinsic size. A base scale, when set, is put into the
 * matrix once; getImageScale is the user's scale on top of it, which is what a draft saves.
 */
public class DrawableSticker extends Sticker {
    private Drawable drawable;
    private float baseScale = 1f;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (drawable == null) {
            return;
        }
        canvas.save();
        canvas.concat(getMatrix());
        applyFlip(canvas);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return drawable == null ? 0 : drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable == null ? 0 : drawable.getIntrinsicHeight();
    }

    @Override
    public DrawableSticker setDrawable(@NonNull Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    @NonNull
    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @NonNull
    @Override
    public DrawableSticker setAlpha(int alpha) {
        drawable.setAlpha(alpha);
        return this;
    }

    public void setBaseScale(float baseScale) {
        this.baseScale = baseScale;
        getMatrix().postScale(baseScale, baseScale);
    }

    public float getImageScale() {
        return getCurrentScale() / baseScale;
    }

    public DrawableSticker setImageUrl(String imageUrl) {
        setImagePath(imageUrl);
        return this;
    }
}
