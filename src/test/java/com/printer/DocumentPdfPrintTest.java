package com.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.core.util.PathUtils;
import com.evberio.app.R;
import com.evberio.app.Screens;
import com.evberio.app.ui.document.DocumentPageSelectActivity;
import com.evberio.app.ui.document.DocumentPrintActivity;
import com.evberio.app.ui.document.DocumentPrintPdfActivity;
import com.evberio.app.ui.document.util.DocumentUtils;
import com.printer.bean.PrinterBean;
import com.printer.utils.PrinterUtils;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubdevice.PrinterDevice;

/**
 * PDF pages (rendered by the Pdfium stand-in): the A4 document print of a Word file converted to PDF by the
 * conversion service, the pocket PDF print, and the page selection.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentPdfPrintTest {
    private final PrinterDevice device = new PrinterDevice();
    private ActivityController<?> controller;
    private boolean connected;

    @Before
    public void setUp() {
        Screens.start();
    }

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
        assertEquals(type.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(type, intent).setup();
        Screens.settle(300);
        return (T) controller.get();
    }

    /** A PDF of the given number of A4 pages, each with a heading. */
    private static File pdf(String name, int pages) throws IOException {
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

    @Test
    public void a4PrintConvertsAWordFileAndPrintsItsPages() throws Exception {
        connect("P81");
        File docx = new File(PathUtils.getDefaultScanPath(), "minutes.docx");
        try (XWPFDocument document = new XWPFDocument(); FileOutputStream out = new FileOutputStream(docx)) {
            for (int i = 0; i < 60; i++) {
                document.createParagraph().createRun().setText("Minute " + i + " of the meeting.");
            }
            document.write(out);
        }
        DocumentUtils.openForPrint(docx.getPath());
        DocumentPrintActivity screen = show(Screens.nextStarted(new Activity()), DocumentPrintActivity.class);
        ViewPager pager = screen.findViewById(R.id.view_pager);
        Screens.until(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());

        screen.findViewById(R.id.mLayoutPrint).performClick();
        PrinterLink.until(() -> device.jobs.size() == 2);
        for (PrinterDevice.Job job : device.jobs) {
            assertEquals("P81", job.model);
            assertEquals(2478, job.width);
        }
    }

    @Test
    public void pocketPdfPrintPrintsEveryPage() throws Exception {
        connect("TP3");
        DocumentUtils.openForPrint(pdf("flyer.pdf", 2).getPath());
        DocumentPrintPdfActivity screen = show(Screens.nextStarted(new Activity()), DocumentPrintPdfActivity.class);
        ViewPager pager = screen.findViewById(R.id.view_pager);
        Screens.until(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());

        screen.findViewById(R.id.mLayoutPrint).performClick();
        PrinterLink.until(() -> device.jobs.size() == 2);
        PrinterDevice.Job first = device.jobs.get(0);
        assertEquals(864, first.width);
        // the filled box at the page's top left prints black
        assertTrue(first.isBlack(first.width / 4, first.height / 10));
    }

    @Test
    public void pageSelectionReturnsTheChosenPages() throws Exception {
        PrinterUtils.setCurrentPrinter(new PrinterBean("TP3", "TP3"));
        ArrayList<Integer> all = new ArrayList<>(List.of(0, 1, 2));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentPageSelectActivity.class)
                .putExtra("path", pdf("three.pdf", 3).getPath()).putExtra("type", "2")
                .putIntegerArrayListExtra("selectedPageList", all);
        DocumentPageSelectActivity screen = show(intent, DocumentPageSelectActivity.class);
        RecyclerView grid = screen.findViewById(R.id.rv_content);
        Screens.until(() -> grid.getAdapter().getItemCount() == 3 && grid.findViewHolderForAdapterPosition(2) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screens.settle(100);
        screen.findViewById(R.id.tv_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(List.of(0, 2), shadowOf(screen).getResultIntent().getIntegerArrayListExtra("selectedPageList"));
    }
}
