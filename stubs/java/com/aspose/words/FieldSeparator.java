/*
 * Stand-in for Aspose.Words (not served): the separator between a field's code and its result. The POI reading keeps a field's result text as runs, so none
 * is made; the type is here for the visitor.
 */
package com.aspose.words;

public class FieldSeparator extends Inline {
    FieldSeparator(double size) {
        super(size);
    }

    @Override
    void accept(DocumentVisitor visitor) throws Exception {
        visitor.visitFieldSeparator(this);
    }
}
