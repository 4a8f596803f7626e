/*
 * Plain data holder for a picture: the picture string that the adapter displays and the fragment
 * resolves to a cached file, plus integer height, width and size.
 */
package com.evberio.app.ui.brief_strokes.bean;

public class PicVo {
    private int height;
    private String pic;
    private int size;
    private int width;

    public int getHeight() {
        return height;
    }

    public String getPic() {
        return pic;
    }

    public int getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
