/*
 * Writes test files with PDFBox and Apache POI into the default scan folder, opens them the way
 * the document list does, and drives the A4 print, pocket PDF print and page selection screens
 * under Robolectric with native graphics. The A4 tests check how many pages each format converts
 * to, and that a cropped PDF limited to one page prints one job. The pocket test checks that every
 * PDF page prints, with black where the generated box lies. At most one screen is alive at a time
 * in controller, and the printer link is closed only for tests that connected.
 */
package com.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.core.util.PathUtils;
import com.evberio.app.R;
import com.evberio.app.Screens;
import com.evberio.app.ui.document.DocumentCropActivity;
import com.evberio.app.ui.document.DocumentPageSelectActivity;
import com.evberio.app.ui.document.DocumentPrintActivity;
import com.evberio.app.ui.document.DocumentPrintPdfActivity;
import com.evberio.app.ui.document.util.DocumentUtils;
import com.printer.bean.PrinterBean;
import com.printer.utils.PrinterUtils;
import com.solbetix.CropImageView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubdevice.PrinterDevice;

/**
 * PDF pages (rendered by the Pdfium stand-in): the A4 document print of Word, Excel, PowerPoint and text files
 * converted to PDF by the conversion service and of a PDF (crop, pages chosen), the pocket PDF print, and the
 * page selection.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentPdfPrintTest {
    /**
     * Receives the print jobs; each Job has a model, a width and height, and the pixel test
     * isBlack.
     */
    private final PrinterDevice device = new PrinterDevice();
    /**
     * The one live screen: show destroys the previous one before building the next, and tearDown
     * destroys the last.
     */
    private ActivityController<?> controller;
    /**
     * Set by connect so tearDown closes the link only when a test made one; the conversion and
     * page selection tests never connect.
     */
    private boolean connected;

    @Before
    public void setUp() {
        Screens.start();
    }

    /**
     * Connects the device as the given model: P81 for the A4 job, TP3 for the pocket job.
     */
    private void connect(String model) {
        PrinterLink.allowBluetooth();
        PrinterLink.connect(device, model);
        connected = true;
    }

    @After
    public void tearDown() throws IOException {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (connected) {
            PrinterLink.close(device);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T show(Intent intent, Class<T> type) {
        // Fails early if the intent targets a screen other than the expected one.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // setup runs the screen through create, start and resume, and the 300 ms settle lets its
        // first loading begin.
        controller = Robolectric.buildActivity(type, intent).setup();
        Screens.settle(300);
        return (T) controller.get();
    }

    /** A PDF of the given number of A4 pages, each with a heading. */
    private static File pdf(String name, int pages) throws IOException {
        // Each page is A4, 595 by 842 points with the origin at the bottom left, so the box at x
        // 60 to 360 and y 700 to 760 sits 82 to 142 points below the top edge, and the heading's
        // baseline is 192 points below it.
        File file = new File(PathUtils.getDefaultScanPath(), name);
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                PDPage page = new PDPage(PDRectangle.A4);
                document.addPage(page);
                try (PDPageContentStream out = new PDPageContentStream(document, page)) {
                    out.addRect(60, 700, 300, 60);
                    out.fill();
                    out.beginText();
                    out.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
                    out.newLineAtOffset(60, 650);
                    out.showText("Page " + (i + 1));
                    out.endText();
                }
            }
            document.save(file);
        }
        return file;
    }

    /** The A4 screen opened for the file the way the document list opens it, once its pages are shown. */
    private DocumentPrintActivity openA4(File file) throws Exception {
        // openForPrint starts the screen from the application, so the intent is read from the
        // started activities rather than from a screen the test holds.
        DocumentUtils.openForPrint(file.getPath());
        DocumentPrintActivity screen = show(Screens.nextStarted(new Activity()), DocumentPrintActivity.class);
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // The pager gets its adapter only once the pages are loaded or converted.
        Screens.until(() -> pager.getAdapter() != null);
        // the started screens are kept for the whole app: the list starts clean
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
        }
        return screen;
    }

    private static int pages(Activity screen) {
        // Needs the pager's adapter to be set; openA4 waits for that before returning.
        return ((ViewPager) screen.findViewById(R.id.view_pager)).getAdapter().getCount();
    }

    @Test
    public void a4PrintConvertsWordSheetsTextAndSlidesInTheLayoutChosen() throws Exception {
        // A P81 current printer without a connection is enough to convert and count pages.
        PrinterUtils.setCurrentPrinter(new PrinterBean("P81", "P81"));
        File docx = new File(PathUtils.getDefaultScanPath(), "minutes.docx");
        try (XWPFDocument document = new XWPFDocument(); FileOutputStream out = new FileOutputStream(docx)) {
            for (int i = 0; i < 60; i++) {
                document.createParagraph().createRun().setText("Minute " + i + " of the meeting.");
            }
            document.write(out);
        }
        // Sixty one-line paragraphs fill two A4 pages after conversion.
        assertEquals(2, pages(openA4(docx)));
        File xlsx = new File(PathUtils.getDefaultScanPath(), "budget.xlsx");
        try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(xlsx)) {
            book.createSheet().createRow(0).createCell(0).setCellValue("Rent 500");
            book.write(out);
        }
        // A sheet with one cell gives one page, and so does the two-line text file below.
        assertEquals(1, pages(openA4(xlsx)));
        File txt = new File(PathUtils.getDefaultScanPath(), "todo.txt");
        Files.write(txt.toPath(), "Buy milk\nCall home\n".getBytes());
        assertEquals(1, pages(openA4(txt)));

        File pptx = new File(PathUtils.getDefaultScanPath(), "talk.pptx");
        try (XMLSlideShow show = new XMLSlideShow(); FileOutputStream out = new FileOutputStream(pptx)) {
            for (int i = 0; i < 4; i++) {
                show.createSlide().createTextBox().setText("Slide " + i);
            }
            show.write(out);
        }
        DocumentPrintActivity screen = openA4(pptx);
        // Four slides at one slide a page give four pages.
        assertEquals(4, pages(screen));
        // the layout editor: four slides a page converts again into one page
        screen.findViewById(R.id.mLayoutEditor).performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        // Opens the list of slide counts; the test picks the item at adapter position 2.
        editor.findViewById(R.id.tv_ppt_count_select).performClick();
        RecyclerView counts = editor.findViewById(R.id.rv_content);
        // The settle lets the list lay out its rows, so the holder at position 2 can be found.
        Screens.settle(100);
        counts.findViewHolderForAdapterPosition(2).itemView.performClick();
        Screens.until(() -> pages(screen) == 1);
        assertEquals(1, pages(screen));
    }

    /** The screen the activity started for a result, once the route has started it. */
    private static ShadowActivity.IntentForResult forResult(Activity activity, Class<?> type) {
        // The route starts the screen later, so this waits using peek and only then takes the
        // intent off the record.
        Screens.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    @Test
    public void a4PrintPrintsTheChosenPdfPageCropped() throws Exception {
        connect("P81");
        DocumentPrintActivity screen = openA4(pdf("report.pdf", 2));
        assertEquals(2, pages(screen));

        // crop the first page to its filled box at the top left, with the screen's own crop button
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.mLayoutCrop).getVisibility());
        // The A4 screen crops with mLayoutCropDocument, while the general crop button stays
        // hidden.
        screen.findViewById(R.id.mLayoutCropDocument).performClick();
        ShadowActivity.IntentForResult toCrop = forResult(screen, DocumentCropActivity.class);
        DocumentCropActivity crop = (DocumentCropActivity) Screens.show(toCrop.intent);
        CropImageView view = crop.findViewById(R.id.iv_crop);
        Rect whole = view.getWholeImageRect();
        // The rectangle is scaled from page points to the image: x 80 to 340 of 595 and y 90 to
        // 135 of 842 from the top. That lies inside the box at 60 to 360 and 82 to 142, so the
        // cropped image is all black.
        view.setCropRect(new Rect(whole.width() * 80 / 595, whole.height() * 90 / 842,
                whole.width() * 340 / 595, whole.height() * 135 / 842));
        crop.findViewById(R.id.iv_ok).performClick();
        // The crop screen's result intent is handed back to the print screen as the system would
        // deliver it.
        shadowOf(screen).receiveResult(toCrop.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        // the page selection hands back the first page only
        screen.findViewById(R.id.mLayoutRange).performClick();
        ShadowActivity.IntentForResult toSelect = forResult(screen, DocumentPageSelectActivity.class);
        // Page indexes are zero-based, so List.of(0) keeps only the first page.
        shadowOf(screen).receiveResult(toSelect.intent, Activity.RESULT_OK,
                new Intent().putIntegerArrayListExtra("selectedPageList", new ArrayList<>(List.of(0))));

        screen.findViewById(R.id.mLayoutPrint).performClick();
        // Waits for the first job, then settles 500 ms so that a second job, if one were sent,
        // would be counted.
        PrinterLink.until(() -> device.jobs.size() == 1);
        Screens.settle(500);
        assertEquals(1, device.jobs.size());
        PrinterDevice.Job job = device.jobs.get(0);
        assertEquals("P81", job.model);
        // The P81 job is 2478 dots wide; the pocket jobs are 864.
        assertEquals(2478, job.width);
        // the cropped box is laid at the top of the page, where the whole page is white
        assertTrue(job.isBlack(job.width / 2, 1));
    }

    @Test
    public void pocketPdfPrintPrintsEveryPage() throws Exception {
        connect("TP3");
        DocumentUtils.openForPrint(pdf("flyer.pdf", 2).getPath());
        DocumentPrintPdfActivity screen = show(Screens.nextStarted(new Activity()), DocumentPrintPdfActivity.class);
        ViewPager pager = screen.findViewById(R.id.view_pager);
        Screens.until(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.mLayoutCrop).getVisibility());
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.mLayoutTextSize).getVisibility());

        screen.findViewById(R.id.mLayoutPrint).performClick();
        PrinterLink.until(() -> device.jobs.size() == 2);
        PrinterDevice.Job first = device.jobs.get(0);
        // Pocket jobs are 864 dots wide.
        assertEquals(864, first.width);
        // the filled box at the page's top left prints black, the empty middle white
        assertTrue(first.isBlack(first.width / 4, first.height * 13 / 100));
        // A quarter across and 13 % down lands inside the box, which spans 60 to 360 of 595 points
        // across and 82 to 142 of 842 down, about 10 to 17 %. Halfway down lies below both the box
        // and the heading, so it must be white.
        assertFalse(first.isBlack(first.width / 4, first.height / 2));
    }

    @Test
    public void pageSelectionReturnsTheChosenPages() throws Exception {
        PrinterUtils.setCurrentPrinter(new PrinterBean("TP3", "TP3"));
        // All three pages start out selected.
        ArrayList<Integer> all = new ArrayList<>(List.of(0, 1, 2));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentPageSelectActivity.class)
                .putExtra("path", pdf("three.pdf", 3).getPath()).putExtra("type", "2")
                .putIntegerArrayListExtra("selectedPageList", all);
        DocumentPageSelectActivity screen = show(intent, DocumentPageSelectActivity.class);
        RecyclerView grid = screen.findViewById(R.id.rv_content);
        // Waits until the third tile is laid out, so each holder looked up below exists.
        Screens.until(() -> grid.getAdapter().getItemCount() == 3 && grid.findViewHolderForAdapterPosition(2) != null);
        // Tapping the second page's tile unselects it, leaving pages 0 and 2.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screens.settle(100);
        screen.findViewById(R.id.tv_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(List.of(0, 2), shadowOf(screen).getResultIntent().getIntegerArrayListExtra("selectedPageList"));
    }
}
