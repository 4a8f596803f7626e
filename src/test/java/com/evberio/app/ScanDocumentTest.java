package com.evberio.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubdevice.Camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Scanning a document (J-93): the photo's page is found, straightened and enhanced by the crop-and-enhance
 * service, its corners can be moved, and the scan is edited and printed on A4.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Camera.class)
public class ScanDocumentTest {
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
        assertEquals(100 * 2048 / 600, topLeft.x, 8);
        assertEquals(120 * 2048 / 600, topLeft.y, 8);

        screen.findViewById(R.id.layout_complete).performClick();
        Intent opened = Screens.nextStarted(screen);
        ScanDocumentActivity scan = (ScanDocumentActivity) Screens.show(opened);
        CropImageView view = scan.findViewById(R.id.cropImageView);
        Bitmap page = view.getCroppedImage();
        // only the page is left: white all round, the print line dark, the pen line blue
        assertEquals(Color.WHITE, page.getPixel(20, 20) | 0xFF0F0F0F);
        int x = page.getWidth() / 2;
        assertTrue(Color.red(page.getPixel(x, page.getHeight() * 30 / 100)) < 60);
        int pen = page.getPixel(x, page.getHeight() * 72 / 100);
        assertTrue(Color.blue(pen) > 150 && Color.red(pen) < 100);

        // remove handwriting: the pen line goes, the print stays
        Screens.click(scan.getWindow().getDecorView(), R.id.ll_text_clear);
        Screens.until(() -> scan.findViewById(R.id.iv_text_clear_selected).getVisibility() == View.VISIBLE);
        Bitmap clean = view.getCroppedImage();
        assertTrue(Color.red(clean.getPixel(x, clean.getHeight() * 72 / 100)) > 200);
        assertTrue(Color.red(clean.getPixel(x, clean.getHeight() * 30 / 100)) < 60);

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
}
