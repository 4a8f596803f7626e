/*
 * Stand-in for Aspose.Words (not served): a footnote. The POI reading leaves footnotes out, so none is made;
 * the type is here for the visitor.
 */
package com.aspose.words;

public class Footnote extends Node {
    final Font font;

    Footnote(double size) {
        font = new Font(size);
    }

    /** The font of the footnote's reference mark. */
    public Font getFont() {
        return font;
    }

    @Override
    void accept(DocumentVisitor visitor) throws Exception {
        visitor.visitFootnoteStart(this);
        acceptChildren(visitor);
    }
}
