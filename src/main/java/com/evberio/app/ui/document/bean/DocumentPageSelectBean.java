package com.evberio.app.ui.document.bean;

import android.graphics.Bitmap;

/**
 * One page of the page selection grid: its thumbnail, either rendered (PDF, TXT) or a picture file (Word,
 * image lists). Both start empty (null) while the page waits for its render.
 */
public class DocumentPageSelectBean {
    private Bitmap bitmap;
    private String picPath;

    public DocumentPageSelectBean(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public DocumentPageSelectBean(String picPath) {
        this.picPath = picPath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
