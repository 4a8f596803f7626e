/*
 * Holds the placement and content of one sticker on a note: image URL, rotation, width and scale,
 * horizontal flip, center point, type code, text, real width, text area and a text-bubble flag.
 * All members are plain accessors, so numeric fields read 0, flags false and references null until
 * they are set.
 */
package com.evberio.app.ui.note.bean;

public class UploadStickerBean {
    private String url;
    private float rotate;
    private float width;
    private float scale;
    private boolean isFlippedHorizontally;
    /**
     * The setter stores the array reference it is given and the getter returns that same array, so
     * changes made through either reference show up in this object.
     */
    private float[] centerPoint;
    private int stickerType;
    private String text;
    private float realWidth;
    private String textArea;

    /**
     * Together with stickerType and text, marks whether this sticker carries text rather than only
     * an image URL; nothing here checks that these fields agree.
     */
    private boolean isTextBubble;

    public float[] getCenterPoint() {
        return centerPoint;
    }

    public float getRealWidth() {
        return realWidth;
    }

    public float getRotate() {
        return rotate;
    }

    public float getScale() {
        return scale;
    }

    public int getStickerType() {
        return stickerType;
    }

    public String getText() {
        return text;
    }

    public String getTextArea() {
        return textArea;
    }

    public String getUrl() {
        return url;
    }

    public float getWidth() {
        return width;
    }

    public boolean isFlippedHorizontally() {
        return isFlippedHorizontally;
    }

    public boolean isTextBubble() {
        return isTextBubble;
    }

    public void setCenterPoint(float[] centerPoint) {
        this.centerPoint = centerPoint;
    }

    public void setFlippedHorizontally(boolean flippedHorizontally) {
        isFlippedHorizontally = flippedHorizontally;
    }

    public void setRealWidth(float realWidth) {
        this.realWidth = realWidth;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setStickerType(int stickerType) {
        this.stickerType = stickerType;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextArea(String textArea) {
        this.textArea = textArea;
    }

    public void setTextBubble(boolean textBubble) {
        isTextBubble = textBubble;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
