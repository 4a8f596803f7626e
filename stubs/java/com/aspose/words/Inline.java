/*
 * Stand-in for Aspose.Words (not served): a piece of a paragraph that carries a font.
 */
package com.aspose.words;

abstract class Inline extends Node {
    final Font font;

    Inline(double size) {
        font = new Font(size);
    }

    /** The font of this piece. */
    public Font getFont() {
        return font;
    }
}
