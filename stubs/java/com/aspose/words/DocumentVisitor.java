/*
 * Stand-in for Aspose.Words (not served): visits the nodes of a Document (Document.accept); each method returns
 * what to do next (0: go on) and does nothing itself.
 */
package com.aspose.words;

public abstract class DocumentVisitor {
    public int visitFieldEnd(FieldEnd fieldEnd) throws Exception {
        return 0;
    }

    public int visitFieldSeparator(FieldSeparator fieldSeparator) throws Exception {
        return 0;
    }

    public int visitFieldStart(FieldStart fieldStart) throws Exception {
        return 0;
    }

    /** A footnote. */
    public int visitFootnoteStart(Footnote footnote) throws Exception {
        return 0;
    }

    public int visitFormField(FormField formField) throws Exception {
        return 0;
    }

    /** The start of a paragraph. */
    public int visitParagraphStart(Paragraph paragraph) throws Exception {
        return 0;
    }

    public int visitRun(Run run) throws Exception {
        return 0;
    }

    /** The start of a picture. */
    public int visitShapeStart(Shape shape) throws Exception {
        return 0;
    }

    public int visitSpecialChar(SpecialChar specialChar) throws Exception {
        return 0;
    }
}
