/*
 * Stand-in for Aspose.Words (not served): a paragraph, holding runs, pictures and special characters.
 */
package com.aspose.words;

public class Paragraph extends Node {
    final Font breakFont;

    Paragraph(double size) {
        breakFont = new Font(size);
    }

    /** The font of the paragraph mark (the height of an empty paragraph). */
    public Font getParagraphBreakFont() {
        return breakFont;
    }

    String text() {
        StringBuilder text = new StringBuilder();
        for (Node child : children) {
            if (child instanceof Run) {
                text.append(((Run) child).text);
            }
        }
        return text.toString();
    }

    @Override
    void accept(DocumentVisitor visitor) throws Exception {
        visitor.visitParagraphStart(this);
        acceptChildren(visitor);
    }
}
