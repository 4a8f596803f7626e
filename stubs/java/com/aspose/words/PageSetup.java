/*
 * Stand-in for Aspose.Words (not served): a section's page size, margins and orientation, in points.
 */
package com.aspose.words;

public class PageSetup {
    double width;
    double height;
    double top;
    double bottom;
    double left;
    double right;
    /** 1 portrait, 2 landscape. */
    int orientation;

    PageSetup(double width, double height, double top, double bottom, double left, double right) {
        this.width = width;
        this.height = height;
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        orientation = width > height ? 2 : 1;
    }

    /** Page width. */
    public int getPageWidth() {
        return (int) Math.round(width);
    }

    /** Page height. */
    public int getPageHeight() {
        return (int) Math.round(height);
    }

    /** Width between the left and right margins. */
    public double getContentWidth() {
        return width - left - right;
    }

    /** Height between the top and bottom margins. */
    public double getContentHeight() {
        return height - top - bottom;
    }

    /** Top margin. */
    public void setTopMargin(double top) {
        this.top = top;
    }

    /** Bottom margin. */
    public void setBottomMargin(double bottom) {
        this.bottom = bottom;
    }

    /** Left margin. */
    public void setLeftMargin(double left) {
        this.left = left;
    }

    /** Right margin. */
    public void setRightMargin(double right) {
        this.right = right;
    }

    /** Orientation, 1 portrait or 2 landscape; a change turns the page. */
    public void setOrientation(int orientation) {
        if (orientation != this.orientation && (orientation == 1 || orientation == 2)) {
            double w = width;
            width = height;
            height = w;
            this.orientation = orientation;
        }
    }

    /** Page width. */
    public void setPageWidth(int width) {
        this.width = width;
    }
}
