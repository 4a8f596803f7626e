/*
 * Part of the Aspose.Words stand-in (not served): breaks a document's paragraphs into lines that fit between
 * the margins and the lines into pages; a section starts a new page, '\f' too. Headers and footers are drawn
 * in the top and bottom margins.
 */
package com.aspose.words;

import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.List;

/**
 * Lays out pages much more simply than Aspose.Words does. Aspose.Words keeps font family, bold and
 * italic, tab stops and whole headers and footers. In this stub, each character is measured alone
 * in one base font scaled to its run's size, and tabs become spaces. A line breaks at its last
 * space, or mid-word if it has none. Only the first non-empty paragraph of a header or footer is
 * drawn, at the left margin. A document with no sections still yields one A4-sized page.
 */
final class PageLayout {
    private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);
    private static final double LINE_SPACING = 1.2;

    /** Text drawn at a baseline, or a picture drawn from its top left corner, in points. */
    static final class Piece {
        final String text;
        final java.awt.Font font;
        final byte[] image;
        final double x;
        final double y;
        final double width;
        final double height;

        Piece(String text, java.awt.Font font, byte[] image, double x, double y, double width, double height) {
            this.text = text;
            this.font = font;
            this.image = image;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }

    static final class Page {
        final PageSetup setup;
        final List<Piece> pieces = new ArrayList<>();

        Page(PageSetup setup) {
            this.setup = setup;
        }
    }

    /** One character or picture on its way into a line. */
    private static final class Item {
        final char c;
        final java.awt.Font font;
        final Shape shape;
        final double width;

        Item(char c, java.awt.Font font) {
            this.c = c;
            this.font = font;
            this.shape = null;
            this.width = font.getStringBounds(String.valueOf(c), CONTEXT).getWidth();
        }

        Item(Shape shape) {
            this.c = 0;
            this.font = null;
            this.shape = shape;
            this.width = shape.width;
        }

        double height() {
            return shape != null ? shape.height : font.getSize2D() * LINE_SPACING;
        }
    }

    private final java.awt.Font base;
    private final List<Page> pages = new ArrayList<>();
    private Page page;
    private double y;

    private PageLayout(java.awt.Font base) {
        this.base = base;
    }

    static List<Page> layout(Document document, java.awt.Font base) {
        PageLayout layout = new PageLayout(base);
        for (Section section : document.sections()) {
            layout.newPage(section);
            for (Node node : section.children) {
                if (node instanceof Paragraph) {
                    layout.paragraph(section, (Paragraph) node);
                }
            }
        }
        if (layout.pages.isEmpty()) {
            layout.pages.add(new Page(new PageSetup(595, 842, 72, 72, 72, 72)));
        }
        return layout.pages;
    }

    private java.awt.Font font(Font font) {
        return base.deriveFont((float) Math.max(1, font.size));
    }

    private void newPage(Section section) {
        boolean first = page == null || page.setup != section.pageSetup;
        page = new Page(section.pageSetup);
        pages.add(page);
        y = section.pageSetup.top;
        boolean even = pages.size() % 2 == 0;
        HeaderFooterCollection hf = section.getHeadersFooters();
        margin(section.pageSetup, pick(hf.getByHeaderFooterType(4), hf.getByHeaderFooterType(0), hf.getByHeaderFooterType(1), first, even));
        margin(section.pageSetup, pick(hf.getByHeaderFooterType(5), hf.getByHeaderFooterType(2), hf.getByHeaderFooterType(3), first, even));
    }

    /** The first-page one on a section's first page, the even one on even pages, else the primary one. */
    private static HeaderFooter pick(HeaderFooter firstPage, HeaderFooter evenPage, HeaderFooter primary, boolean first, boolean even) {
        // This stub uses the first-page header or footer on every section's first page, and the
        // even one on every even page, whenever one exists. Aspose.Words does this only when the
        // section's page setup asks for a different first page or for different odd and even
        // pages.
        if (first && firstPage != null) {
            return firstPage;
        }
        return even && evenPage != null ? evenPage : primary;
    }

    /** The first line of a header (footer) in the middle of the top (bottom) margin. */
    private void margin(PageSetup setup, HeaderFooter hf) {
        if (hf == null) {
            return;
        }
        for (Node node : hf.children) {
            if (node instanceof Paragraph && !((Paragraph) node).text().isEmpty()) {
                Paragraph paragraph = (Paragraph) node;
                java.awt.Font font = font(paragraph.breakFont);
                double baseline = hf.isHeader() ? setup.top / 2 + font.getSize2D() / 2
                        : setup.height - setup.bottom / 2 + font.getSize2D() / 2;
                page.pieces.add(new Piece(paragraph.text(), font, null, setup.left, baseline, 0, 0));
                return;
            }
        }
    }

    private void paragraph(Section section, Paragraph paragraph) {
        List<Item> items = new ArrayList<>();
        for (Node node : paragraph.children) {
            if (node instanceof Run) {
                java.awt.Font font = font(((Run) node).font);
                for (char c : ((Run) node).text.toCharArray()) {
                    items.add(new Item(c == '\t' ? ' ' : c, font));
                }
            } else if (node instanceof Shape) {
                items.add(new Item((Shape) node));
            } else if (node instanceof SpecialChar && ((SpecialChar) node).character == '\f') {
                line(section, items, paragraph);
                items.clear();
                newPage(section);
            }
        }
        line(section, items, paragraph);
    }

    /** Places the items on as many lines as they take. */
    private void line(Section section, List<Item> items, Paragraph paragraph) {
        PageSetup setup = section.pageSetup;
        double room = setup.width - setup.left - setup.right;
        if (items.isEmpty()) {
            place(section, items, paragraph);
            return;
        }
        int start = 0;
        while (start < items.size()) {
            double width = 0;
            int end = start;
            int lastSpace = -1;
            while (end < items.size() && (end == start || width + items.get(end).width <= room)) {
                if (items.get(end).c == ' ') {
                    lastSpace = end;
                }
                width += items.get(end).width;
                end++;
            }
            if (end < items.size() && lastSpace > start) {
                end = lastSpace + 1;
            }
            place(section, items.subList(start, end), paragraph);
            start = end;
        }
    }

    private void place(Section section, List<Item> line, Paragraph paragraph) {
        PageSetup setup = section.pageSetup;
        double height = paragraph.breakFont.size * LINE_SPACING;
        double ascent = paragraph.breakFont.size;
        if (!line.isEmpty()) {
            height = 0;
            ascent = 0;
            for (Item item : line) {
                height = Math.max(height, item.height());
                ascent = Math.max(ascent, item.shape != null ? item.shape.height : item.font.getSize2D());
            }
        }
        if (y + height > setup.height - setup.bottom && y > setup.top) {
            newPage(section);
        }
        double x = setup.left;
        StringBuilder text = new StringBuilder();
        java.awt.Font font = null;
        double textX = x;
        for (Item item : line) {
            if (item.shape != null || item.font != font) {
                flush(text, font, textX, y + ascent);
                textX = x;
                font = item.font;
            }
            if (item.shape != null) {
                page.pieces.add(new Piece(null, null, item.shape.image, x, y + ascent - item.shape.height,
                        item.shape.width, item.shape.height));
            } else {
                text.append(item.c);
            }
            x += item.width;
        }
        flush(text, font, textX, y + ascent);
        y += height;
    }

    private void flush(StringBuilder text, java.awt.Font font, double x, double baseline) {
        if (text.length() > 0 && font != null) {
            page.pieces.add(new Piece(text.toString(), font, null, x, baseline, 0, 0));
        }
        text.setLength(0);
    }
}
