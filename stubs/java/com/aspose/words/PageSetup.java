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
    public int L() {
        return (int) Math.round(width);
    }

    /** Page height. */
    public int E() {
        return (int) Math.round(height);
    }

    /** Width between the left and right margins. */
    public double K() {
        return width - left - right;
    }

    /** Height between the top and bottom margins. */
    public double G() {
        return height - top - bottom;
    }

    /** Top margin. */
    public void G0(double top) {
        this.top = top;
    }

    /** Bottom margin. */
    public void c0(double bottom) {
        this.bottom = bottom;
    }

    /** Left margin. */
    public void i0(double left) {
        this.left = left;
    }

    /** Right margin. */
    public void g0(double right) {
        this.right = right;
    }

    /** Orientation, 1 portrait or 2 landscape; a change turns the page. */
    public void s0(int orientation) {
        if (orientation != this.orientation && (orientation == 1 || orientation == 2)) {
            double w = width;
            width = height;
            height = w;
            this.orientation = orientation;
        }
    }

    /** Page width. */
    public void y0(int width) {
        this.width = width;
    }
}
