/*
 * Sends print jobs through PrinterHelper, which is built on a HostActivity made fresh for each
 * test. The helper takes a list of PrintConfig pages, each a 200×100 bitmap from page(), and sends
 * them to the stub TP3 that PrinterLink connected. The stub records each job with its model,
 * raster size, first and last flags and pixels, so the tests check what the printer would print.
 * tearDown takes the screen through its lifecycle to destroy before closing the device.
 */
package com.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

import com.printer.bean.PrintConfig;
import com.printer.dialog.PrintCountDialog;
import com.printer.utils.PrinterHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubdevice.PrinterDevice;

/**
 * Print jobs through the app's print helpers, ending as the model's command bytes the printer keeps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintJobTest {
    private final PrinterDevice device = new PrinterDevice();
    /**
     * Kept so tearDown can drive the same screen through pause, stop and destroy.
     */
    private ActivityController<HostActivity> controller;
    private HostActivity activity;

    @Before
    public void setUp() {
        PrinterLink.allowBluetooth();
        controller = Robolectric.buildActivity(HostActivity.class).setup();
        activity = controller.get();
    }

    /**
     * The screen is closed too: the helpers' observers of the printer's one-shot transfer state would
     * otherwise stay active and take it from a later test's screen.
     */
    @After
    public void tearDown() throws IOException {
        controller.pause().stop().destroy();
        PrinterLink.close(device);
    }

    /** A white page with a black bar over its left half. */
    private static PrintConfig page() {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        // The bar spans x 0–100 and y 40–60: the left half of the 200-pixel width and the middle
        // fifth of the 100-pixel height, so the middle row is black on the left only.
        canvas.drawRect(0, 40, 100, 60, black);
        PrintConfig config = new PrintConfig();
        config.setPrintBitmap(bitmap);
        return config;
    }

    @Test
    public void pocketJobPrintsOnTheConnectedPrintersPaper() {
        PrinterLink.connect(device, "TP3");
        PrinterHelper helper = new PrinterHelper(activity);
        List<PrintConfig> configs = new ArrayList<>();
        configs.add(page());
        helper.setPrintConfigs(configs);

        // canPrint is checked once pages are set and a printer is connected, before startPrint.
        assertTrue(helper.canPrint());
        helper.startPrint();

        PrinterLink.until(() -> device.jobs.size() == 1);
        PrinterDevice.Job job = device.jobs.get(0);
        assertEquals("TP3", job.model);
        // The job is 864 dots wide for the TP3, although the page is 200 pixels. The middle-row
        // checks at x 100 and x 800 look at the bar side and the white side.
        assertEquals(864, job.width);
        // A one-page job carries both the first and the last flag.
        assertTrue(job.first && job.last);
        assertTrue(job.isBlack(100, job.height / 2));
        assertFalse(job.isBlack(800, job.height / 2));
    }

    @Test
    public void pageByPageJobShowsWhichPageIsPrinting() {
        PrinterLink.connect(device, "TP3");
        PrinterHelper helper = new PrinterHelper(activity);
        // With batch mode off, each page becomes its own job: two pages give two jobs and a
        // page-count dialog.
        helper.setBatchMode(false);
        List<PrintConfig> configs = new ArrayList<>();
        configs.add(page());
        configs.add(page());
        helper.setPrintConfigs(configs);
        helper.startPrint();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrintCountDialog);
        // The dialog is read right after startPrint. The second fraction counts the two pages,
        // starting at page 1.
        assertEquals("Printing 1/1 - 1/2", ((TextView) dialog.findViewById(R.id.tv_hint)).getText().toString());
        PrinterLink.until(() -> device.jobs.size() == 2);
    }
}
