/*
 * Keeps the state of one puzzle picture: its file path, a lazily loaded bitmap, an optional
 * filtered bitmap, image and text filter positions, and horizontal and vertical mirror flags.
 * getFilterBitmap falls back to getMirrorRotatoBitmap when no filtered bitmap is set. That getter
 * loads the picture from picPath the first time its cache is empty.
 */
package com.evberio.puzzle.bean;

import android.graphics.Bitmap;

import com.core.util.ImageUtils;
import com.core.util.ObjectUtils;

public class PuzzleItemEntity {

    private Bitmap mirrorRotatoBitmap;
    private String picPath;
    private int imageFilterPosition = 0;
    private int textFilterPosition = 0;
    private boolean isMirrorHorizontal = false;
    private boolean isMirrorVertical = false;
    private Bitmap filterBitmap;

    public PuzzleItemEntity(String picPath) {
        this.picPath = picPath;
    }

    public Bitmap getFilterBitmap() {
        // A null filterBitmap falls through to getMirrorRotatoBitmap, so reading it can load from
        // picPath.
        return filterBitmap == null ? getMirrorRotatoBitmap() : filterBitmap;
    }

    public void setFilterBitmap(Bitmap filterBitmap) {
        this.filterBitmap = filterBitmap;
    }

    public int getTextFilterPosition() {
        return textFilterPosition;
    }

    public void setTextFilterPosition(int textFilterPosition) {
        this.textFilterPosition = textFilterPosition;
    }

    public boolean isMirrorHorizontal() {
        return isMirrorHorizontal;
    }

    public boolean isMirrorVertical() {
        return isMirrorVertical;
    }

    public void updateMirrorHorizontal() {
        // Each call flips the flag, so calling twice restores the starting state.
        this.isMirrorHorizontal = !isMirrorHorizontal;
    }

    public void updateMirrorVertical() {
        this.isMirrorVertical = !isMirrorVertical;
    }

    public int getImageFilterPosition() {
        return imageFilterPosition;
    }

    public void setImageFilterPosition(int imageFilterPosition) {
        this.imageFilterPosition = imageFilterPosition;
    }

    public Bitmap getMirrorRotatoBitmap() {
        // Loads only while the cache is empty, passing 1000 and 2000 to ImageUtils.getBitmap.
        // setPicPath does not clear this cache, so a changed path takes effect only after the
        // cached bitmap is empty again.
        if (ObjectUtils.isEmpty(mirrorRotatoBitmap)) {
            this.mirrorRotatoBitmap = ImageUtils.getBitmap(picPath, 1000, 2000);
        }
        return mirrorRotatoBitmap;
    }

    public void setMirrorRotatoBitmap(Bitmap mirrorRotatoBitmap) {
        this.mirrorRotatoBitmap = mirrorRotatoBitmap;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public boolean isBitmapNull() {
        // Checks only the cached bitmap and never triggers a load, unlike getMirrorRotatoBitmap.
        return ObjectUtils.isEmpty(mirrorRotatoBitmap);
    }
}
