/*
 * Tests the text recognition screen, which is opened through a jump to /app/ocr. "Recognise more"
 * starts the camera screen; a photo from the Camera shadow is taken and completed, and the intent
 * that screen then starts is checked and handed back to the OCR screen as a new intent. The OCR
 * activity's controller is kept in a field, so this later intent reaches the same instance.
 * Printing from the title's right button renders the editor text into page pictures whose paths
 * and print settings go to the next screen, and the tests read those pictures pixel by pixel.
 */
package com.evberio.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.core.bean.JumpBean;
import com.core.util.CoreJsonUtil;
import com.evberio.app.ui.ocr.OCRActivity;
import com.evberio.app.ui.recognition.TakePicActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.printer.bean.PrintConfig;
import com.printer.bean.PrinterBean;
import com.printer.utils.PrinterUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import stubdevice.Camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recognising text: /app/ocr, reached through a server jump; "recognise more" takes a photo, the
 * server recognises its text, the text is edited and printed on A4 pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Camera.class)
public class OcrTest {
    /**
     * Controller of the screen under test, built in setUp and shared by the helpers so that
     * newIntent reaches the live instance.
     */
    private ActivityController<OCRActivity> ocr;

    @Before
    public void setUp() throws Exception {
        Screens.start();
        PrinterUtils.setCurrentPrinter(new PrinterBean("P81", "P81"));
        // Grants the camera permission up front, before the capture screen is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A bare FragmentActivity serves as the screen the jump starts from; its next started
        // intent must target OCRActivity.
        Activity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CoreJsonUtil.fromJson("{\"jumpPath\":\"/app/ocr\"}", JumpBean.class).jump();
        Intent intent = Screens.nextStarted(from);
        assertEquals(OCRActivity.class.getName(), intent.getComponent().getClassName());
        ocr = Robolectric.buildActivity(OCRActivity.class, intent).setup();
    }

    @After
    public void tearDown() {
        // Clears what the Camera shadow recorded, so Camera.taken starts empty in each test.
        Camera.reset();
    }

    /** A picture of a QR code holding the text, on white. */
    static Bitmap code(String text) throws Exception {
        // Encodes the text as a 300x300 QR matrix; each true module becomes a black pixel and
        // every other pixel white.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /** "Recognise more": the photo is taken, cropped as it is and recognised; the screen it then opens. */
    private TakePicActivity recognise(Bitmap scene) throws Exception {
        Screens.click(ocr.get().getWindow().getDecorView(), R.id.tv_ocr_again);
        TakePicActivity capture = (TakePicActivity) Screens.show(Screens.nextStarted(ocr.get()));
        // The capture screen must be opened with the OCR "from" value.
        assertEquals(TakePicActivity.FROM.OCR, capture.getIntent().getIntExtra("from", -1));
        // Pops whatever the capture screen started while launching, so the next nextStarted sees
        // only the intent started after recognition.
        shadowOf(capture).getNextStartedActivity();
        Capture.shoot(capture, scene);
        // The pauses let the shot be processed and recognition finish before the result is read.
        Screens.settle(300);
        capture.findViewById(R.id.iv_complete).performClick();
        Screens.settle(1500);
        return capture;
    }

    private EditText content() {
        return ocr.get().findViewById(R.id.et_content);
    }

    @Test
    public void recognisedTextIsEditedAndPrintedOnA4() throws Exception {
        content().setText("Class 3B");
        TakePicActivity capture = recognise(code("Dear parents,\nthe school trip is on Friday."));
        // the OCR snapshot call, not the full picture
        assertEquals(Boolean.TRUE, Camera.taken.get(0));
        Intent result = Screens.nextStarted(capture);
        List<String> lines = result.getStringArrayListExtra("content");
        // Each recognised line arrives as its own list entry in the "content" extra.
        assertEquals("Dear parents,", lines.get(0));
        assertEquals("the school trip is on Friday.", lines.get(1));
        ocr.newIntent(result);
        // added on a line of its own after the text already there
        assertEquals("Class 3B\nDear parents,\nthe school trip is on Friday.", content().getText().toString());

        content().append("\nBring a packed lunch.");
        Screens.click(ocr.get().getWindow().getDecorView(), R.id.title_right);
        Screens.settle(500);
        Intent preview = Screens.nextStarted(ocr.get());
        // The preview receives picture source 28 and, for this short text, one page file.
        assertEquals(28, ((PrintConfig) preview.getParcelableExtra("print_config")).getPictureFrom());
        List<String> pages = preview.getStringArrayListExtra("paths");
        assertEquals(1, pages.size());
        Bitmap page = BitmapFactory.decodeFile(pages.get(0));
        // the editor's text as one picture: dark letters on white
        assertEquals(content().getWidth(), page.getWidth());
        boolean letters = false;
        // Scans every second pixel in both directions; white has red 255, so any pixel with red
        // under 100 counts as part of a dark letter.
        for (int y = 0; y < page.getHeight() && !letters; y += 2) {
            for (int x = 0; x < page.getWidth() && !letters; x += 2) {
                letters = Color.red(page.getPixel(x, y)) < 100;
            }
        }
        assertTrue(letters);
    }

    @Test
    public void aPictureWithNoTextIsRefusedAndTheEditorKeepsItsText() throws Exception {
        content().setText("kept");
        // A plain white 300x300 picture has nothing to recognise.
        TakePicActivity capture = recognise(Capture.plain(300, 300, Color.WHITE));
        Screens.toast("No text recognised in the picture");
        // When nothing is recognised, no screen starts and the capture screen stays open for
        // another shot.
        assertNull(Screens.nextStarted(capture));
        assertFalse(capture.isFinishing());
        assertEquals("kept", content().getText().toString());
    }

    @Test
    public void longTextIsCutIntoA4PagesBetweenLines() throws Exception {
        // 120 short lines, so the text cannot fit on one page and must be split.
        StringBuilder text = new StringBuilder("Line 1");
        for (int i = 2; i <= 120; i++) {
            text.append("\nLine ").append(i);
        }
        content().setText(text);
        Screens.settle(300);
        Screens.click(ocr.get().getWindow().getDecorView(), R.id.title_right);
        Screens.settle(500);
        List<String> pages = Screens.nextStarted(ocr.get()).getStringArrayListExtra("paths");
        assertTrue(pages.size() > 1);
        // Reads the editor's top margin so the blank band above the text can be checked on each
        // page.
        int top = ((android.widget.FrameLayout.LayoutParams) content().getLayoutParams()).topMargin;
        for (String path : pages) {
            Bitmap page = BitmapFactory.decodeFile(path);
            // no page taller than A4 at this width, a blank top margin, and cut between two lines
            assertTrue(page.getHeight() <= page.getWidth() / 0.7070707f + 1);
            assertEquals(Color.WHITE, page.getPixel(page.getWidth() / 2, top / 2));
            for (int x = 0; x < page.getWidth(); x++) {
                // An all-white bottom row means the cut fell between two lines rather than through
                // a line of letters.
                assertEquals(Color.WHITE, page.getPixel(x, page.getHeight() - 1));
            }
        }
    }
}
