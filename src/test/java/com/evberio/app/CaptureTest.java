/*
 * Walks the ID card copy flow and the gallery path of the capture screen, with the Camera shadow
 * supplying pictures and recording shots in Camera.taken. takeSide plays one side end to end: it
 * opens the capture screen from the card screen, shoots a scene, waits for the crop page,
 * completes it, and hands the finished screen's result back to the card screen with receiveResult.
 * Colours on the printed page are compared with Capture.near, which allows a difference of up to
 * 23 per channel, since JPEG shifts colours slightly.
 */
package com.evberio.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.evberio.app.ui.identity_card.IdentityCardActivity;
import com.evberio.app.ui.identity_card.fragment.IdentityCardPrintPreviewFragment;
import com.evberio.app.ui.print.A4CommonPrintPreviewActivity;
import com.evberio.app.ui.recognition.TakePicActivity;
import com.printer.bean.PrintConfig;
import com.printer.bean.PrinterBean;
import com.printer.utils.PrinterUtils;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubdevice.Camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Capture and ID card copy: /app/take_pic takes a photo or a gallery picture to the crop page of its
 * source; /app/identity_card takes the card's two sides that way and lays them on one A4 page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Camera.class)
public class CaptureTest {
    @Before
    public void setUp() {
        Screens.start();
        PrinterUtils.setCurrentPrinter(new PrinterBean("P81", "P81"));
    }

    @After
    public void tearDown() {
        // Clears the camera's scene and shot list, so one test's shots do not carry into the next.
        Camera.reset();
    }

    /** Takes the side's picture through the capture screen and hands its result back to the ID card screen. */
    private static void takeSide(IdentityCardActivity card, int addButton, Bitmap scene) throws Exception {
        Screens.click(card.getWindow().getDecorView(), addButton);
        Intent capture = Screens.nextStarted(card);
        TakePicActivity screen = (TakePicActivity) Screens.show(capture);
        Capture.shoot(screen, scene);
        // The crop page appears only after the shot is processed; the settle gives it time to lay
        // out before completing.
        Screens.until(() -> screen.findViewById(R.id.layout_crop).getVisibility() == View.VISIBLE);
        Screens.settle(200);
        screen.findViewById(R.id.iv_complete).performClick();
        Screens.until(screen::isFinishing);
        // Delivers the capture screen's own result code and intent to the card screen as the
        // answer to its capture request.
        shadowOf(card).receiveResult(capture, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Screens.settle(50);
    }

    @Test
    public void idCardFrontAndBackArePrintedOnOneA4Page() throws Exception {
        IdentityCardActivity card = Screens.open("/app/identity_card");
        // Confirm stays disabled until both sides are present.
        assertFalse(card.findViewById(R.id.tv_confirm).isEnabled());
        takeSide(card, R.id.iv_add_identity_card_front, Capture.plain(856, 540, Color.RED));
        assertEquals(Boolean.FALSE, Camera.taken.get(0));
        assertFalse(card.findViewById(R.id.tv_confirm).isEnabled());
        takeSide(card, R.id.iv_add_identity_card_back, Capture.plain(856, 540, Color.BLUE));
        assertTrue(card.findViewById(R.id.tv_confirm).isEnabled());
        // a side taken away is to be taken again before printing
        Screens.click(card.getWindow().getDecorView(), R.id.iv_delete_identity_card_front);
        assertFalse(card.findViewById(R.id.tv_confirm).isEnabled());
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_add_identity_card_front).getVisibility());
        takeSide(card, R.id.iv_add_identity_card_front, Capture.plain(856, 540, Color.RED));
        assertTrue(card.findViewById(R.id.tv_confirm).isEnabled());

        Screens.click(card.getWindow().getDecorView(), R.id.tv_confirm);
        Intent preview = Screens.nextStarted(card);
        // With both sides present, confirm opens the A4 preview with pictureFrom 27.
        assertEquals(27, ((PrintConfig) preview.getParcelableExtra("print_config")).getPictureFrom());
        A4CommonPrintPreviewActivity a4 = (A4CommonPrintPreviewActivity) Screens.show(preview);
        IdentityCardPrintPreviewFragment page = (IdentityCardPrintPreviewFragment) a4.getSupportFragmentManager().getFragments().get(0);
        // The layout bitmaps are built asynchronously; waits until the list exists and is
        // non-empty.
        Screens.until(() -> page.getLayoutBitmaps() != null && !page.getLayoutBitmaps().isEmpty());
        // Both sides share a single A4 page.
        assertEquals(1, page.getLayoutBitmaps().size());
        Bitmap a4Page = page.getLayoutBitmaps().get(0);
        // Samples the centre column at 30%, 50% and 70% of the height; a 1000-pixel page gives
        // rows 300, 500 and 700.
        int x = a4Page.getWidth() / 2;
        int h = a4Page.getHeight();
        // the front in the upper third, the back in the lower, white between them
        assertTrue(Capture.near(Color.RED, a4Page.getPixel(x, h * 3 / 10)));
        assertTrue(Capture.near(Color.WHITE, a4Page.getPixel(x, h / 2)));
        assertTrue(Capture.near(Color.BLUE, a4Page.getPixel(x, h * 7 / 10)));
    }

    @Test
    public void aGalleryPictureGoesToTheCropPageOfItsSource() throws Exception {
        // Opens the capture screen for the ID card source directly, without the card screen.
        TakePicActivity screen = Capture.open(TakePicActivity.FROM.ID_CARD);
        Screens.click(screen.getWindow().getDecorView(), R.id.iv_gallery);
        // The gallery button starts the Matisse picker for a result.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Capture.plain(856, 540, Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> pics = new ArrayList<>();
        pics.add(picture.getAbsolutePath());
        // Returns the picked path in the pics list, which sends the screen straight to its crop
        // page.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("pics", pics));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_crop).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_take_pic).getVisibility());
        // No shot was recorded, so the picture came only from the gallery.
        assertTrue(Camera.taken.isEmpty());

        screen.findViewById(R.id.iv_complete).performClick();
        Screens.until(screen::isFinishing);
        // The cropped file's path comes back in the path extra; the untouched crop keeps the full
        // 856x540 size and stays green at its centre.
        Bitmap card = BitmapFactory.decodeFile(shadowOf(screen).getResultIntent().getStringExtra("path"));
        assertEquals(856, card.getWidth());
        assertEquals(Color.GREEN, card.getPixel(400, 270));
    }
}
