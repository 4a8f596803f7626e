/*
 * Describes one picture by its pic string, size, width, height, start and end points and id, and
 * can also carry a decoded Bitmap in memory. Identity depends on pic alone. equals and hashCode
 * both look only at that field, so hash-based collections treat two beans with the same pic as one
 * entry, whatever their other fields hold.
 */
package com.core.bean;

import android.graphics.Bitmap;

public class FeedPicBean {

    private String endPoint;
    private int height;
    private String pic;
    private double size;
    private String startPoint;
    private int width;
    private String id;
    /**
     * Held in memory only and ignored by equals and hashCode.
     */
    private Bitmap bitmap;

    public FeedPicBean() {

    }

    /**
     * Sets only pic, which is all that equality needs, so this form is enough to look up a
     * matching bean in a collection.
     */
    public FeedPicBean(String pic) {
        this.pic = pic;
    }

    /**
     * Two beans are equal exactly when their pic strings are equal. Size, dimensions, points, id
     * and bitmap are all ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FeedPicBean) {
            FeedPicBean picBean = (FeedPicBean) obj;
            return picBean.pic.equals(pic);
        } else {
            return false;
        }
    }

    /**
     * Hashes pic only, to stay consistent with equals, and returns 0 when pic is null.
     */
    @Override
    public int hashCode() {
        return pic == null ? 0 : pic.hashCode();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public double getSize() {
        return size;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public int getWidth() {
        return width;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
