/*
 * Stand-in for Aspose.Words (not served): a header or footer of a section, holding paragraphs. Types: 0 even
 * header, 1 primary header, 2 even footer, 3 primary footer, 4 first-page header, 5 first-page footer.
 */
package com.aspose.words;

public class HeaderFooter extends Node {
    final int type;

    HeaderFooter(int type) {
        this.type = type;
    }

    boolean isHeader() {
        return type == 0 || type == 1 || type == 4;
    }

    @Override
    void accept(DocumentVisitor visitor) throws Exception {
        acceptChildren(visitor);
    }
}
