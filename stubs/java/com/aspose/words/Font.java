/*
 * Stand-in for Aspose.Words (not served): the font of a piece of text; only its size (points) is kept.
 */
package com.aspose.words;

public class Font {
    double size;

    Font(double size) {
        this.size = size;
    }

    /** Sets the size in points. */
    public void setSize(double size) {
        this.size = size;
    }
}
