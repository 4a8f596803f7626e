/*
 * Opens a generated Word file and text file for print with TP3 as the current printer, prints
 * every laid-out page to the PrinterDevice, and checks each job's size and ink. It also checks
 * that a damaged Word file is reported, and uses TxtUtils directly to test how text fills pages
 * and how it is decoded. Screens are built from the intent DocumentUtils.openForPrint starts, kept
 * in controller and destroyed in tearDown; the device link is closed only when connect ran.
 */
package com.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import com.core.util.PathUtils;
import com.evberio.app.R;
import com.evberio.app.Screens;
import com.evberio.app.ui.document.DocumentPrintDocActivity;
import com.evberio.app.ui.document.DocumentPrintTxtActivity;
import com.evberio.app.ui.document.util.DocumentUtils;
import com.evberio.app.ui.document.util.TxtUtils;
import com.printer.bean.PrinterBean;
import com.printer.utils.PrinterUtils;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubdevice.PrinterDevice;

/**
 * Pocket document print: a Word file and a text file opened for print on a pocket printer, laid out into pages
 * and printed page by page on the printer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentPocketPrintTest {
    private final PrinterDevice device = new PrinterDevice();
    private ActivityController<?> controller;
    private boolean connected;

    @Before
    public void setUp() {
        Screens.start();
        // TP3 is made current in every test, also in those that never connect, so files open in
        // the pocket screens that openForPrint asserts.
        PrinterUtils.setCurrentPrinter(new PrinterBean("TP3", "TP3"));
    }

    private void connect() {
        // A fixed MAC is given to the device before it connects as TP3.
        device.mac = "DC:0D:30:00:07:01";
        PrinterLink.allowBluetooth();
        PrinterLink.connect(device, "TP3");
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

    /** Opens the file the way the document list does and shows the screen it starts. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T openForPrint(File file, Class<T> type) throws InterruptedException {
        DocumentUtils.openForPrint(file.getPath());
        // Started activities are recorded for the whole application, so a fresh Activity is enough
        // to read the intent.
        Intent intent = Screens.nextStarted(new Activity());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(type, intent).setup();
        Screens.settle(300);
        return (T) controller.get();
    }

    @Test
    public void wordPagesPrint() throws Exception {
        connect();
        File docx = new File(PathUtils.getDefaultScanPath(), "letter.docx");
        try (XWPFDocument document = new XWPFDocument(); FileOutputStream out = new FileOutputStream(docx)) {
            // Forty long lines are more than one pocket page, which the page count check below
            // needs.
            for (int i = 0; i < 40; i++) {
                XWPFRun run = document.createParagraph().createRun();
                run.setText("Line " + i + " of a letter to print on the pocket printer.");
            }
            document.write(out);
        }
        DocumentPrintDocActivity screen = openForPrint(docx, DocumentPrintDocActivity.class);
        ViewPager pager = screen.findViewById(R.id.view_pager);
        Screens.until(() -> pager.getAdapter() != null);
        int pages = pager.getAdapter().getCount();
        assertTrue("pages: " + pages, pages > 1);
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.mLayoutCrop).getVisibility());

        screen.findViewById(R.id.mLayoutPrint).performClick();
        // One job is expected for each page in the pager.
        PrinterLink.until(() -> device.jobs.size() == pages);
        for (PrinterDevice.Job job : device.jobs) {
            assertEquals("TP3", job.model);
            // Every page must be taller than 100 dots, so no near-empty strip is printed.
            assertTrue(job.height > 100);
        }
        assertTrue(hasInk(device.jobs.get(0)));
    }

    @Test
    public void textPagesPrint() throws Exception {
        connect();
        File txt = new File(PathUtils.getDefaultScanPath(), "list.txt");
        StringBuilder text = new StringBuilder();
        // Ten lines of text also spread over more than one page.
        for (int i = 0; i < 10; i++) {
            text.append("Item ").append(i).append(" on the shopping list\n");
        }
        Files.write(txt.toPath(), text.toString().getBytes());
        DocumentPrintTxtActivity screen = openForPrint(txt, DocumentPrintTxtActivity.class);
        ViewPager pager = screen.findViewById(R.id.view_pager);
        Screens.until(() -> pager.getAdapter() != null);
        int pages = pager.getAdapter().getCount();
        assertTrue("pages: " + pages, pages > 1);
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.mLayoutCrop).getVisibility());

        screen.findViewById(R.id.mLayoutPrint).performClick();
        PrinterLink.until(() -> device.jobs.size() == pages);
        assertEquals(864, device.jobs.get(0).width);
        assertTrue(hasInk(device.jobs.get(0)));
    }

    private static boolean hasInk(PrinterDevice.Job job) {
        // Samples every second row and column, a quarter of the dots, so a mark must span two dots
        // both ways to be sure to be seen.
        for (int y = 0; y < job.height; y += 2) {
            for (int x = 0; x < job.width; x += 2) {
                if (job.isBlack(x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aDamagedWordFileIsReported() throws Exception {
        File broken = new File(PathUtils.getDefaultScanPath(), "broken.docx");
        // The file starts with a zip signature and holds nothing after it that forms an archive,
        // so loading must fail.
        Files.write(broken.toPath(), "PK\3\4 cut off after the zip signature".getBytes());
        openForPrint(broken, DocumentPrintDocActivity.class);
        String failed = RuntimeEnvironment.getApplication().getString(R.string.document_load_fail);
        // The failure toast appears later; until waits for it.
        Screens.until(() -> ShadowToast.showedToast(failed));
        assertTrue(ShadowToast.showedToast(failed));
    }

    @Test
    public void textPagesAreEquallyFullAndNoneIsEmpty() throws Exception {
        controller = Robolectric.buildActivity(HostActivity.class).setup();
        Activity activity = (Activity) controller.get();
        // Each line count from 1 to 16 gives a different split into pages.
        for (int lines = 1; lines <= 16; lines++) {
            StringBuilder text = new StringBuilder("Item 0");
            for (int i = 1; i < lines; i++) {
                text.append("\nItem ").append(i);
            }
            File file = new File(activity.getCacheDir(), lines + ".txt");
            Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
            MutableLiveData<String> read = new MutableLiveData<>();
            // TxtUtils loads on its own and posts the text it read to the LiveData; the test waits
            // for a non-null value before asking for pages.
            TxtUtils pages = new TxtUtils(activity, file.getPath(), 30, 576, read);
            pages.load();
            Screens.until(() -> read.getValue() != null);
            int count = pages.getPageCount();
            // The last page must carry text: a line count that ends on a full page must not add an
            // empty page.
            assertTrue(lines + " lines: the last page is empty", hasInk(pages.renderPage(count - 1, new TxtUtils.BitmapConfig(false))));
            // With more than two pages, pages 0 and 1 are both full, so their heights must match;
            // the last page may be shorter and is left out.
            if (count > 2) {
                assertEquals(lines + " lines", pages.renderPage(1, new TxtUtils.BitmapConfig(false)).getHeight(),
                        pages.renderPage(0, new TxtUtils.BitmapConfig(false)).getHeight());
            }
        }
    }

    private static boolean hasInk(Bitmap page) {
        for (int y = 0; y < page.getHeight(); y += 2) {
            for (int x = 0; x < page.getWidth(); x += 2) {
                // A dot counts as ink when its red channel is below 128 and its alpha above 128,
                // so transparent areas of the bitmap are not taken as ink.
                if (Color.red(page.getPixel(x, y)) < 128 && Color.alpha(page.getPixel(x, y)) > 128) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void textIsReadAsUtf8OrElseGbk() throws Exception {
        String text = "购物清单: milk, 面包";
        controller = Robolectric.buildActivity(HostActivity.class).setup();
        Activity activity = (Activity) controller.get();
        // The same mixed Chinese and English text is written in UTF-8 and in GBK, and each file
        // must read back unchanged.
        for (Charset charset : new Charset[]{StandardCharsets.UTF_8, Charset.forName("GBK")}) {
            File file = new File(activity.getCacheDir(), charset.name() + ".txt");
            Files.write(file.toPath(), text.getBytes(charset));
            MutableLiveData<String> read = new MutableLiveData<>();
            new TxtUtils(activity, file.getPath(), 30, 576, read).load();
            Screens.until(() -> read.getValue() != null);
            assertEquals(charset.name(), text, read.getValue());
        }
    }
}
