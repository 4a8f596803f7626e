/*
 * Part of the Aspose.Words stand-in (not served): builds a Document's sections, paragraphs, runs, pictures,
 * headers and footers from a .docx (POI XWPF) or a .doc (POI HWPF); any other file is read as plain text, a
 * paragraph a line. Sizes in points.
 */
package com.aspose.words;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.model.PicturesTable;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.xwpf.model.XWPFHeaderFooterPolicy;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFHeaderFooter;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFPicture;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTBr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageMar;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageSz;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STBrType;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads far less than Aspose.Words keeps. A .docx becomes one section sized by the body's last
 * section properties. A table becomes one plain paragraph per row, with its cells joined by four
 * spaces. Of each run's formatting, only the size is kept. A .doc gets no headers or footers, and
 * its field codes are dropped. Any file that starts with neither PK nor D0 CF is read as plain
 * text, where Aspose.Words detects and loads formats such as RTF or HTML by their content.
 */
final class WordReader {
    private static final double TWIPS = 20.0;

    private WordReader() {
    }

    static void read(File file, Document document) throws Exception {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(file)) {
            in.read(head);
        }
        if (head[0] == 'P' && head[1] == 'K') {
            readDocx(file, document);
        } else if ((head[0] & 0xFF) == 0xD0 && (head[1] & 0xFF) == 0xCF) {
            readDoc(file, document);
        } else {
            readText(file, document);
        }
    }

    private static void readDocx(File file, Document document) throws Exception {
        try (InputStream in = new FileInputStream(file); XWPFDocument docx = new XWPFDocument(in)) {
            double size = 11;
            if (docx.getStyles() != null && docx.getStyles().getDefaultRunStyle() != null
                    && docx.getStyles().getDefaultRunStyle().getFontSizeAsDouble() != null) {
                size = docx.getStyles().getDefaultRunStyle().getFontSizeAsDouble();
            }
            CTSectPr sectPr = docx.getDocument().getBody().getSectPr();
            Section section = document.add(new Section(pageSetup(sectPr)));
            XWPFHeaderFooterPolicy policy = docx.getHeaderFooterPolicy();
            if (policy != null) {
                headerFooter(section, 0, policy.getEvenPageHeader(), size);
                headerFooter(section, 1, policy.getDefaultHeader(), size);
                headerFooter(section, 2, policy.getEvenPageFooter(), size);
                headerFooter(section, 3, policy.getDefaultFooter(), size);
                headerFooter(section, 4, policy.getFirstPageHeader(), size);
                headerFooter(section, 5, policy.getFirstPageFooter(), size);
            }
            for (IBodyElement element : docx.getBodyElements()) {
                if (element instanceof XWPFParagraph) {
                    paragraph(section, (XWPFParagraph) element, size);
                } else if (element instanceof XWPFTable) {
                    // a table: a paragraph a row, its cells' text apart by spaces
                    for (XWPFTableRow row : ((XWPFTable) element).getRows()) {
                        Paragraph paragraph = section.add(new Paragraph(size));
                        StringBuilder text = new StringBuilder();
                        for (XWPFTableCell cell : row.getTableCells()) {
                            text.append(text.length() == 0 ? "" : "    ").append(cell.getText());
                        }
                        paragraph.add(new Run(text.toString(), size));
                    }
                }
            }
        }
    }

    private static PageSetup pageSetup(CTSectPr sectPr) {
        double width = 595;
        double height = 842;
        double top = 72;
        double bottom = 72;
        double left = 90;
        double right = 90;
        if (sectPr != null && sectPr.isSetPgSz()) {
            CTPageSz size = sectPr.getPgSz();
            width = twips(size.getW(), width);
            height = twips(size.getH(), height);
        }
        if (sectPr != null && sectPr.isSetPgMar()) {
            CTPageMar margin = sectPr.getPgMar();
            top = twips(margin.getTop(), top);
            bottom = twips(margin.getBottom(), bottom);
            left = twips(margin.getLeft(), left);
            right = twips(margin.getRight(), right);
        }
        return new PageSetup(width, height, top, bottom, left, right);
    }

    private static double twips(Object value, double otherwise) {
        try {
            return value == null ? otherwise : Double.parseDouble(String.valueOf(value)) / TWIPS;
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static void headerFooter(Section section, int type, XWPFHeaderFooter part, double size) {
        if (part != null) {
            HeaderFooter hf = section.add(new HeaderFooter(type));
            for (XWPFParagraph paragraph : part.getParagraphs()) {
                paragraph(hf, paragraph, size);
            }
        }
    }

    private static void paragraph(Node parent, XWPFParagraph source, double size) {
        // Aspose.Words keeps a page break before a paragraph as a property of that paragraph. This
        // stub instead adds a separate paragraph that holds only a '\f' character.
        if (source.isPageBreak()) {
            parent.add(new Paragraph(size)).add(new SpecialChar('\f', size));
        }
        Paragraph paragraph = parent.add(new Paragraph(size));
        for (XWPFRun run : source.getRuns()) {
            double runSize = run.getFontSizeAsDouble() != null ? run.getFontSizeAsDouble() : size;
            for (CTBr br : run.getCTR().getBrList()) {
                if (br.getType() == STBrType.PAGE) {
                    paragraph.add(new SpecialChar('\f', runSize));
                }
            }
            String text = run.text();
            if (text != null && !text.isEmpty()) {
                paragraph.add(new Run(text, runSize));
            }
            for (XWPFPicture picture : run.getEmbeddedPictures()) {
                if (picture.getPictureData() != null) {
                    paragraph.add(new Shape(picture.getPictureData().getData(), picture.getWidth(), picture.getDepth()));
                }
            }
        }
    }

    private static void readDoc(File file, Document document) throws Exception {
        try (InputStream in = new FileInputStream(file); HWPFDocument doc = new HWPFDocument(in)) {
            org.apache.poi.hwpf.usermodel.Range range = doc.getRange();
            PicturesTable pictures = doc.getPicturesTable();
            for (int s = 0; s < range.numSections(); s++) {
                org.apache.poi.hwpf.usermodel.Section source = range.getSection(s);
                Section section = document.add(new Section(new PageSetup(source.getPageWidth() / TWIPS,
                        source.getPageHeight() / TWIPS, source.getMarginTop() / TWIPS, source.getMarginBottom() / TWIPS,
                        source.getMarginLeft() / TWIPS, source.getMarginRight() / TWIPS)));
                for (int p = 0; p < source.numParagraphs(); p++) {
                    org.apache.poi.hwpf.usermodel.Paragraph from = source.getParagraph(p);
                    Paragraph paragraph = null;
                    boolean fieldCode = false;
                    for (int r = 0; r < from.numCharacterRuns(); r++) {
                        CharacterRun run = from.getCharacterRun(r);
                        double size = run.getFontSize() / 2.0;
                        if (paragraph == null) {
                            paragraph = section.add(new Paragraph(size));
                        }
                        if (pictures.hasPicture(run)) {
                            org.apache.poi.hwpf.usermodel.Picture picture = pictures.extractPicture(run, false);
                            paragraph.add(new Shape(picture.getContent(),
                                    picture.getDxaGoal() * picture.getHorizontalScalingFactor() / 1000.0 / TWIPS,
                                    picture.getDyaGoal() * picture.getVerticalScalingFactor() / 1000.0 / TWIPS));
                            continue;
                        }
                        StringBuilder text = new StringBuilder();
                        for (char c : run.text().toCharArray()) {
                            if (c == 0x13) {
                                fieldCode = true;       // a field's code, up to its separator, is not shown
                            } else if (c == 0x14 || c == 0x15) {
                                fieldCode = false;
                            } else if (c == '\f' || c == 0x0C) {
                                paragraph.add(new Run(text.toString(), size));
                                text.setLength(0);
                                paragraph.add(new SpecialChar('\f', size));
                            } else if (!fieldCode && (c >= 0x20 || c == '\t')) {
                                text.append(c);
                            }
                        }
                        if (text.length() > 0) {
                            paragraph.add(new Run(text.toString(), size));
                        }
                    }
                }
            }
        }
    }

    private static void readText(File file, Document document) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        Charset charset = FileFormatUtil.detectFileFormat(file.getPath()).getEncoding();
        String text = new String(bytes, charset != null ? charset : StandardCharsets.UTF_8);
        Section section = document.add(new Section(new PageSetup(595, 842, 72, 72, 90, 90)));
        for (String line : text.split("\r\n|\r|\n", -1)) {
            section.add(new Paragraph(11)).add(new Run(line, 11));
        }
    }
}
