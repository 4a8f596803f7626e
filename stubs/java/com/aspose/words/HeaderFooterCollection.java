/*
 * Stand-in for Aspose.Words (not served): the headers and footers of a section.
 */
package com.aspose.words;

public class HeaderFooterCollection {
    private final Section section;

    HeaderFooterCollection(Section section) {
        this.section = section;
    }

    /** The header or footer of the type (see HeaderFooter), or null. */
    public HeaderFooter getByHeaderFooterType(int type) {
        for (Node child : section.children) {
            if (child instanceof HeaderFooter && ((HeaderFooter) child).type == type) {
                return (HeaderFooter) child;
            }
        }
        return null;
    }
}
