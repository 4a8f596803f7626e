/*
 * Stand-in for Aspose.Words (not served): a picture in a paragraph, sized in points.
 */
package com.aspose.words;

public class Shape extends Node {
    final byte[] image;
    double width;
    double height;
    boolean aspectRatioLocked = true;

    Shape(byte[] image, double width, double height) {
        this.image = image;
        this.width = width;
        this.height = height;
    }

    /** Width in points. */
    public double getWidth() {
        return width;
    }

    /** Height in points. */
    public double getHeight() {
        return height;
    }

    /** Whether a new width or height keeps the picture's proportions. */
    public void setAspectRatioLocked(boolean locked) {
        aspectRatioLocked = locked;
    }

    /** Sets the width in points. */
    public void setWidth(double width) {
        if (aspectRatioLocked && this.width > 0) {
            height = height * width / this.width;
        }
        this.width = width;
    }

    /** Sets the height in points. */
    public void setHeight(double height) {
        if (aspectRatioLocked && this.height > 0) {
            width = width * height / this.height;
        }
        this.height = height;
    }

    @Override
    void accept(DocumentVisitor visitor) throws Exception {
        visitor.visitShapeStart(this);
    }
}
