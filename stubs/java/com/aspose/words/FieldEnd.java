/*
 * Stand-in for Aspose.Words (not served): the end of a field. The POI reading keeps a field's result text as runs, so none
 * is made; the type is here for the visitor.
 */
package com.aspose.words;

public class FieldEnd extends Inline {
    FieldEnd(double size) {
        super(size);
    }

    @Override
    void accept(DocumentVisitor visitor) throws Exception {
        visitor.visitFieldEnd(this);
    }
}
