/*
 * Stand-in for Aspose.Words (not served): how Document.save saves a page as a picture. Format 104 is JPEG, any
 * other PNG; resolution in dots per inch (96 unless set).
 */
package com.aspose.words;

public class ImageSaveOptions {
    final int format;
    boolean antiAliasing;
    boolean highQuality;
    int pageCount = 1;
    int pageIndex;
    float dpiX = 96;
    float dpiY = 96;

    public ImageSaveOptions(int format) {
        this.format = format;
    }

    /** Smooths the edges of text and pictures. */
    public void setUseAntiAliasing(boolean antiAliasing) {
        this.antiAliasing = antiAliasing;
    }

    /** Renders with the better, slower methods. */
    public void setUseHighQualityRendering(boolean highQuality) {
        this.highQuality = highQuality;
    }

    /** How many pages to save (one picture holds one page). */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /** The page to save, from 0. */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /** Horizontal resolution. */
    public void setHorizontalResolution(float dpi) {
        dpiX = dpi;
    }

    /** Vertical resolution. */
    public void setVerticalResolution(float dpi) {
        dpiY = dpi;
    }
}
