/*
 * Stand-in for the Pdfium wrapper com.pelsavia.pdfium.Pdfium (missing; its native pdfium library can't be
 * had), called by PdfUtils: opens a PDF and draws its pages into android Bitmaps,
 * handing the work to Apache PDFBox (java.awt rendering on the host). Page sizes are in PDF points.
 */
package com.pelsavia.pdfium;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.rendering.RenderDestination;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class Pdfium {
    private PDDocument document;
    private PDFRenderer renderer;

    /** Opens the PDF the descriptor reads (a file that is no PDF fails unchecked); the descriptor is closed after. */
    public void openDocument(ParcelFileDescriptor descriptor) {
        try (ParcelFileDescriptor d = descriptor; FileInputStream in = new FileInputStream(d.getFileDescriptor())) {
            document = Loader.loadPDF(in.readAllBytes());
            renderer = new PDFRenderer(document);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The number of pages. */
    public int getPageCount() {
        return document.getNumberOfPages();
    }

    /** Opens a page for drawing (PDFBox reads pages when drawn: nothing to do). */
    public void openPage(int index) {
        document.getPage(index);
    }

    /** The page's width as shown (rotation applied). */
    public int getPageWidthPoint(int index) {
        return (int) Math.round(shownSize(index)[0]);
    }

    /** The page's height as shown (rotation applied). */
    public int getPageHeightPoint(int index) {
        return (int) Math.round(shownSize(index)[1]);
    }

    private double[] shownSize(int index) {
        PDPage page = document.getPage(index);
        PDRectangle box = page.getCropBox();
        boolean turned = page.getRotation() % 180 != 0;
        return new double[]{turned ? box.getHeight() : box.getWidth(), turned ? box.getWidth() : box.getHeight()};
    }

    /** Draws the page for print into the area (x, y, width, height) of the bitmap. */
    public void renderPageBitmapForPrint(Bitmap bitmap, int index, int x, int y, int width, int height, boolean annotations, boolean print) {
        draw(bitmap, index, x, y, width, height, annotations, print ? RenderDestination.PRINT : RenderDestination.VIEW);
    }

    /** Draws the page for the screen into the area (x, y, width, height) of the bitmap. */
    public void renderPageBitmap(Bitmap bitmap, int index, int x, int y, int width, int height, boolean annotations, boolean print) {
        draw(bitmap, index, x, y, width, height, annotations, print ? RenderDestination.PRINT : RenderDestination.VIEW);
    }

    private void draw(Bitmap bitmap, int index, int x, int y, int width, int height, boolean annotations,
                      RenderDestination destination) {
        double[] size = shownSize(index);
        renderer.setAnnotationsFilter(annotation -> annotations);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        // PDFBox clears the page area in the background colour (black unless set) before drawing
        g.setBackground(Color.WHITE);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.scale(width / size[0], height / size[1]);
        try {
            renderer.renderPageToGraphics(index, g, 1f, 1f, destination);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            g.dispose();
        }
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        bitmap.setPixels(pixels, 0, width, x, y, width, height);
    }

    /** Closes a page (nothing held). */
    public void closePage(int index) {
    }

    /** Closes the document. */
    public void closeDocument() throws IOException {
        if (document != null) {
            document.close();
            document = null;
        }
    }
}
