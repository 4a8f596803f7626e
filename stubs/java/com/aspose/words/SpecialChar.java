/*
 * Stand-in for Aspose.Words (not served): a control character of a paragraph (a page break, '\f').
 */
package com.aspose.words;

public class SpecialChar extends Inline {
    final char character;

    SpecialChar(char character, double size) {
        super(size);
        this.character = character;
    }

    @Override
    void accept(DocumentVisitor visitor) throws Exception {
        visitor.visitSpecialChar(this);
    }
}
