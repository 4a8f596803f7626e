/*
 * Stand-in for Aspose.Words (not served): a section, with its page set-up, its headers and footers and its
 * body paragraphs.
 */
package com.aspose.words;

public class Section extends Node {
    final PageSetup pageSetup;
    private final HeaderFooterCollection headersFooters = new HeaderFooterCollection(this);

    Section(PageSetup pageSetup) {
        this.pageSetup = pageSetup;
    }

    public PageSetup getPageSetup() {
        return pageSetup;
    }

    public HeaderFooterCollection getHeadersFooters() {
        return headersFooters;
    }

    @Override
    void accept(DocumentVisitor visitor) throws Exception {
        acceptChildren(visitor);
    }
}
