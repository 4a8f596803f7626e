/*
 * Drives document scanning under Robolectric with the stub camera and stub server: photo draws a
 * tilted white page on a dark desk, and capture opens the capture screen for a scan, shoots that
 * photo and waits for the crop page with the found corners. The tests then check or move those
 * corners, confirm the crop, and work the scan screen's tools through its views, reading results
 * back as bitmaps from CropImageView. background and stroke read the enhance panel's marks and
 * swipe across the eraser layer. The last test sets a system property and calls StubServer.start
 * in finally.
 */
package com.evberio.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.Manifest;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.core.widget.smart_crop.SmartCropView;
import com.evberio.app.ui.recognition.TakePicActivity;
import com.evberio.app.ui.scan_document.ScanDocumentActivity;
import com.printer.bean.PrintConfig;
import com.printer.bean.PrinterBean;
import com.printer.utils.PrinterUtils;
import com.solbetix.CropImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubdevice.Camera;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scanning a document: the photo's page is found, straightened and enhanced by the crop-and-enhance
 * service, its corners can be moved, and the scan is edited and printed on A4.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Camera.class)
public class ScanDocumentTest {
    /**
     * A P81 is the current printer for every test, and the shadow camera is reset after each one.
     */
    @Before
    public void setUp() {
        Screens.start();
        PrinterUtils.setCurrentPrinter(new PrinterBean("P81", "P81"));
    }

    @After
    public void tearDown() {
        Camera.reset();
    }

    /** A white page, tilted, on a dark desk: a black line of print across its top half, a blue pen line below. */
    static Bitmap photo() {
        // A 600 by 800 photo: the page's corners are (100, 120), (500, 100), (520, 700) and (80,
        // 680); the print line fills rows 250 to 290 and the pen line rows 500 to 530, both from x
        // 150 to 450.
        Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(50, 50, 50));
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        Path page = new Path();
        page.moveTo(100, 120);
        page.lineTo(500, 100);
        page.lineTo(520, 700);
        page.lineTo(80, 680);
        page.close();
        canvas.drawPath(page, paint);
        paint.setColor(Color.BLACK);
        canvas.drawRect(150, 250, 450, 290, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(150, 500, 450, 530, paint);
        return photo;
    }

    /** The capture screen for a scan with the photo taken; its crop page shows the found corners. */
    private static TakePicActivity capture() throws Exception {
        // Returns once the crop view is visible, so callers can read the found corners right away.
        TakePicActivity screen = Capture.open(TakePicActivity.FROM.SCAN_DOCUMENT);
        Capture.shoot(screen, photo());
        Screens.until(() -> screen.findViewById(R.id.iv_crop).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void theFoundPageIsStraightenedEditedAndPrintedOnA4() throws Exception {
        TakePicActivity screen = capture();
        SmartCropView corners = screen.findViewById(R.id.iv_crop);
        // the page's corners, found in the photo and shown on it scaled to 2048 px wide
        Point topLeft = corners.getCropPoints()[0];
        // The crop view's points are 2048/600 times the photo's: the top-left corner at (100, 120)
        // becomes 341 and 409 in integer maths, and may be 8 off either way.
        assertEquals(100 * 2048 / 600, topLeft.x, 8);
        assertEquals(120 * 2048 / 600, topLeft.y, 8);

        screen.findViewById(R.id.layout_complete).performClick();
        Intent opened = Screens.nextStarted(screen);
        ScanDocumentActivity scan = (ScanDocumentActivity) Screens.show(opened);
        CropImageView view = scan.findViewById(R.id.cropImageView);
        // The straightened page; OR-ing 0x0F into every colour channel turns any channel of 240 or
        // more into 255, so a near-white corner passes, as 0xFFF3F5F1 becomes 0xFFFFFFFF.
        Bitmap page = view.getCroppedImage();
        // only the page is left: white all round, the print line dark, the pen line blue
        assertEquals(Color.WHITE, page.getPixel(20, 20) | 0xFF0F0F0F);
        int x = page.getWidth() / 2;
        // Rows 30 and 72 percent down fall in the print line and the pen line of the straightened
        // page; the pen must read as blue, over 150 blue and under 100 red.
        assertTrue(Color.red(page.getPixel(x, page.getHeight() * 30 / 100)) < 60);
        int pen = page.getPixel(x, page.getHeight() * 72 / 100);
        assertTrue(Color.blue(pen) > 150 && Color.red(pen) < 100);

        // remove handwriting: the pen line goes, the print stays
        Screens.click(scan.getWindow().getDecorView(), R.id.ll_text_clear);
        // Cleaning is done once its selected mark shows; then the pen row must read white, red
        // over 200, and the print row stay dark.
        Screens.until(() -> scan.findViewById(R.id.iv_text_clear_selected).getVisibility() == View.VISIBLE);
        Bitmap clean = view.getCroppedImage();
        assertTrue(Color.red(clean.getPixel(x, clean.getHeight() * 72 / 100)) > 200);
        assertTrue(Color.red(clean.getPixel(x, clean.getHeight() * 30 / 100)) < 60);

        // Rotating before confirming turns the printed picture a quarter, so its width equals the
        // cleaned page's height and its height the width; the preview gets picture source 37.
        Screens.click(scan.getWindow().getDecorView(), R.id.ll_rotate);
        Screens.click(scan.getWindow().getDecorView(), R.id.title_right);
        Intent preview = Screens.nextStarted(scan);
        PrintConfig config = preview.getParcelableExtra("print_config");
        assertEquals(37, config.getPictureFrom());
        Bitmap printed = BitmapFactory.decodeFile(config.getPicPath());
        // turned a quarter: the page lies on its side
        assertEquals(clean.getHeight(), printed.getWidth());
        assertEquals(clean.getWidth(), printed.getHeight());
    }

    private static int background(View view) {
        // Reads pixel (1, 1) of the view's background bitmap; a background that is not a
        // BitmapDrawable throws ClassCastException.
        return ((BitmapDrawable) view.getBackground()).getBitmap().getPixel(1, 1);
    }

    /**
     * The same swipe as in the handwriting tests: down at x 1, eight moves to width * i / 8 - 1,
     * up at width - 1, 100 ms in all, along row y.
     */
    private static void stroke(View view, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        for (int i = 1; i <= 8; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, view.getWidth() * i / 8f - 1, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, view.getWidth() - 1, y, 0));
    }

    @Test
    public void movedCornersCropAgainAndTheEraserAndEnhanceLevelAreKept() throws Exception {
        // Storage permissions are granted up front for the album save at the end of the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TakePicActivity screen = capture();
        SmartCropView corners = screen.findViewById(R.id.iv_crop);
        // the corners dragged round the top half of the page (photo pixels, shown 2048/600 larger)
        float k = 2048 / 600f;
        // The new corners, clockwise from top left, enclose photo rows 110 to 400: the print line
        // at 250 to 290 is inside and the pen line at 500 to 530 is out; for example 110 * k is
        // 375.47, kept as 375.
        corners.setCropPoints(new Point[]{new Point((int) (110 * k), (int) (130 * k)), new Point((int) (490 * k), (int) (110 * k)),
                new Point((int) (500 * k), (int) (400 * k)), new Point((int) (95 * k), (int) (400 * k))});
        screen.findViewById(R.id.layout_complete).performClick();
        Screens.settle(1500);
        ScanDocumentActivity scan = (ScanDocumentActivity) Screens.show(Screens.nextStarted(screen));
        CropImageView view = scan.findViewById(R.id.cropImageView);
        Bitmap half = view.getCroppedImage();
        // The quad is 380 to 405 photo pixels wide and 270 to 290 tall, so the cut must come out
        // wider than tall.
        assertTrue(half.getWidth() > half.getHeight());
        int printRow = -1;
        // Every fourth row of the middle column must show no pen blue, blue beating red by 80 or
        // more; printRow keeps the first row with red under 60, the top of the print line.
        for (int y = 0; y < half.getHeight(); y += 4) {
            int pixel = half.getPixel(half.getWidth() / 2, y);
            assertTrue("no pen line in the top half", Color.blue(pixel) - Color.red(pixel) < 80);
            printRow = printRow < 0 && Color.red(pixel) < 60 ? y : printRow;
        }
        assertTrue(printRow > 0);

        // the eraser: a white stroke over the line of print, kept when the eraser closes
        View decor = scan.getWindow().getDecorView();
        Screens.click(decor, R.id.ll_eliminate);
        ViewGroup layer = scan.findViewById(R.id.layout_doodle_container);
        assertEquals(View.VISIBLE, layer.getVisibility());
        View doodle = layer.getChildAt(0);
        // The stroke runs 12 rows below the print line's top, scaled from the bitmap's rows to the
        // doodle view's height, so it crosses the dark line.
        stroke(doodle, doodle.getHeight() * (printRow + 12f) / half.getHeight());
        // Tapping the eraser again closes it and hides the layer; the stroke must still whiten
        // that row in the picture taken with its fore view.
        Screens.click(decor, R.id.ll_eliminate);
        assertEquals(View.GONE, layer.getVisibility());
        Bitmap erased = view.getCroppedImageIncludeForeView();
        assertTrue(Color.red(erased.getPixel(erased.getWidth() / 2, printRow + 12)) > 200);

        // an enhance level chosen is where the enhance panel opens next time
        Screens.click(decor, R.id.ll_adjust);
        Dialog enhance = ShadowDialog.getLatestDialog();
        // ring is the background the level-1 mark shows when the panel first opens, and level 5
        // starts with a different one.
        int ring = background(enhance.findViewById(R.id.inner_selected_level_1));
        assertTrue(ring != background(enhance.findViewById(R.id.inner_selected_level_5)));
        enhance.findViewById(R.id.v_selected_level_5).performClick();
        // A second tap on adjust closes the panel; a third opens a new dialog, in which level 5
        // carries the ring and level 1 no longer does.
        Screens.click(decor, R.id.ll_adjust);
        assertFalse(enhance.isShowing());
        Screens.click(decor, R.id.ll_adjust);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != enhance && again.isShowing());
        assertEquals(ring, background(again.findViewById(R.id.inner_selected_level_5)));
        assertTrue(ring != background(again.findViewById(R.id.inner_selected_level_1)));

        // Saving to the album is confirmed by its toast.
        Screens.click(decor, R.id.iv_download);
        Screens.toast("Saved to the album");
    }

    @Test
    public void anUnreachableScanServiceSaysSoAndTheCameraComesBack() throws Exception {
        // nothing listens on the service's port
        System.setProperty("https://api.textin.com", "http://127.0.0.1:9");
        try {
            // Once the scan call fails, the capture screen must show the camera layout again, hide
            // the crop layout and show a toast starting with the fixed error text.
            TakePicActivity screen = Capture.open(TakePicActivity.FROM.SCAN_DOCUMENT);
            Capture.shoot(screen, photo());
            Screens.until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_take_pic).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.layout_crop).getVisibility());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("出错啦，请重新再试"));
        } finally {
            // Runs in finally, so StubServer.start is called again whether or not the checks pass.
            StubServer.start();
        }
    }
}
