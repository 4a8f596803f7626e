/*
 * Rotates each loaded bitmap by a fixed angle and keys Glide's caches on that angle.
 */
package com.core.widget.imageloader;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that turns the image by a number of degrees.
 */
public class RotateTransformation extends BitmapTransformation {
    private static final String ID = "com.core.widget.imageloader.RotateTransformation";
    private final float rotateDegree;

    public RotateTransformation(float rotateDegree) {
        this.rotateDegree = rotateDegree;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegree);
        // Rotates the whole source bitmap and ignores outWidth and outHeight, with filtering on.
        // The bounds grow to fit, so a 100x50 image at 90 degrees becomes 50x100.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the ID plus the angle as text; for example, 90f adds "90.0". Each angle
        // therefore gets its own disk cache entry.
        messageDigest.update((ID + rotateDegree).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        // equals and hashCode follow the same angle as the cache key, so Glide treats two
        // transformations with the same angle as one.
        return o instanceof RotateTransformation && ((RotateTransformation) o).rotateDegree == rotateDegree;
    }

    @Override
    public int hashCode() {
        return (ID + rotateDegree).hashCode();
    }
}
