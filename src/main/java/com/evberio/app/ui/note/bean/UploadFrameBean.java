/*
 * Holds the picture URL and the width of one note frame.
 */
package com.evberio.app.ui.note.bean;

public class UploadFrameBean {
    private String frameUrl;
    private int width;

    public String getFrameUrl() {
        return frameUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setFrameUrl(String frameUrl) {
        this.frameUrl = frameUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
