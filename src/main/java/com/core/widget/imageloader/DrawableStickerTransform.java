/*
 * A Glide bitmap transformation that scales an image to fit inside the requested size. When the
 * fit leaves spare room, it centers the image on a transparent bitmap of exactly that size.
 * Equality, hash and disk cache key depend only on the class, so Glide treats every instance as
 * the same transform and reuses cached results.
 */
package com.core.widget.imageloader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class DrawableStickerTransform extends BitmapTransformation {

    private static final String CLASS_NAME = "com.core.widget.imageloader.DrawableStickerTransform";
    private static final byte[] CACHE_KEY_BYTES = CLASS_NAME.getBytes(Key.CHARSET);

    /**
     * Created on the first transform and then reused; filtering is off, so pixels are copied
     * without smoothing.
     */
    private Paint paint;

    @Override
    public boolean equals(Object o) {
        return o instanceof DrawableStickerTransform;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(false);
            paint.setFilterBitmap(false);
        }

        Bitmap transformed = TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
        // For example, a 400x200 source fitted into 200x200 gives 200x100, so offsetY is 50 and
        // offsetX is 0. An odd gap puts the extra pixel at the bottom or right.
        if (transformed.getWidth() != outWidth || transformed.getHeight() != outHeight) {
            // center the fitted bitmap on a canvas of the requested size
            int offsetX = (outWidth - transformed.getWidth()) / 2;
            int offsetY = (outHeight - transformed.getHeight()) / 2;

            Bitmap out = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            canvas.drawBitmap(transformed, offsetX, offsetY, paint);

            return out;
        }

        return transformed;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(CACHE_KEY_BYTES);
    }

    @Override
    public int hashCode() {
        return -2102939979;
    }
}
