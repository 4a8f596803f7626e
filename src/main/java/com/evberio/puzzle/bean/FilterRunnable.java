package com.evberio.puzzle.bean;

import android.graphics.Bitmap;

/**
 * A filter that works on the bitmap it holds: set the bitmap, run, then read the filtered bitmap
 * back with getBitmap.
 */
public abstract class FilterRunnable implements Runnable {
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
