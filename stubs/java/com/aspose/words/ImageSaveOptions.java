/*
 * Stand-in for Aspose.Words (not served): how Document.q5 saves a page as a picture. Format 104 is JPEG, any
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
    public void x(boolean antiAliasing) {
        this.antiAliasing = antiAliasing;
    }

    /** Renders with the better, slower methods. */
    public void F(boolean highQuality) {
        this.highQuality = highQuality;
    }

    /** How many pages to save (one picture holds one page). */
    public void Z(int pageCount) {
        this.pageCount = pageCount;
    }

    /** The page to save, from 0. */
    public void a0(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /** Horizontal resolution. */
    public void x0(float dpi) {
        dpiX = dpi;
    }

    /** Vertical resolution. */
    public void K0(float dpi) {
        dpiY = dpi;
    }
}
