/*
 * Stand-in for Aspose.Words' Document (not served): opens a .doc or .docx (Apache POI, see WordReader; any
 * other file as plain text), lays its paragraphs out onto pages (updatePageLayout) and saves a page as a
 * picture (save), drawn with java.awt. A file that can't be read fails with the message WordUtils looks for.
 */
package com.aspose.words;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

public class Document extends Node {
    static final String CORRUPTED = "The document appears to be corrupted and cannot be loaded";

    private List<PageLayout.Page> pages;

    public Document(String path) throws Exception {
        try {
            WordReader.read(new File(path), this);
        } catch (Exception e) {
            throw new Exception(CORRUPTED, e);
        }
    }

    List<Section> sections() {
        List<Section> sections = new ArrayList<>();
        for (Node child : children) {
            sections.add((Section) child);
        }
        return sections;
    }

    /** The sections. */
    public List<Section> getSections() {
        return Collections.unmodifiableList(sections());
    }

    /** The first section. */
    public Section getFirstSection() {
        return (Section) children.get(0);
    }

    /** The text of the body, each paragraph ended by '\r'. */
    public Range getRange() {
        StringBuilder text = new StringBuilder();
        for (Section section : sections()) {
            for (Node node : section.children) {
                if (node instanceof Paragraph) {
                    text.append(((Paragraph) node).text()).append('\r');
                }
            }
        }
        return new Range(text.toString());
    }

    /** Hands every node to the visitor. */
    public void accept(DocumentVisitor visitor) throws Exception {
        acceptChildren(visitor);
        pages = null;
    }

    /** Lays the document out onto pages again (after a change of fonts, sizes or margins). */
    public void updatePageLayout() {
        pages = PageLayout.layout(this, FontSettings.getDefaultInstance().font());
    }

    /** The number of pages. */
    public int getPageCount() {
        if (pages == null) {
            updatePageLayout();
        }
        return pages.size();
    }

    /** Saves the page the options name as a picture at the path. */
    public void save(String path, ImageSaveOptions options) throws Exception {
        if (pages == null) {
            updatePageLayout();
        }
        if (options.pageIndex < 0 || options.pageIndex >= pages.size()) {
            throw new IllegalArgumentException("page " + options.pageIndex + " of " + pages.size());
        }
        PageLayout.Page page = pages.get(options.pageIndex);
        double sx = options.dpiX / 72.0;
        double sy = options.dpiY / 72.0;
        BufferedImage image = new BufferedImage(Math.max(1, (int) Math.round(page.setup.width * sx)),
                Math.max(1, (int) Math.round(page.setup.height * sy)), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        Object smooth = options.antiAliasing ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, smooth);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, options.antiAliasing
                ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, options.highQuality
                ? RenderingHints.VALUE_RENDER_QUALITY : RenderingHints.VALUE_RENDER_SPEED);
        g.scale(sx, sy);
        g.setColor(Color.BLACK);
        for (PageLayout.Piece piece : page.pieces) {
            if (piece.text != null) {
                g.setFont(piece.font);
                g.drawString(piece.text, (float) piece.x, (float) piece.y);
            } else {
                BufferedImage picture = ImageIO.read(new ByteArrayInputStream(piece.image));
                if (picture != null) {
                    g.drawImage(picture, (int) piece.x, (int) piece.y, (int) piece.width, (int) piece.height, null);
                }
            }
        }
        g.dispose();
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        ImageIO.write(image, options.format == 104 ? "jpg" : "png", file);
    }
}
