package com.evberio.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.fragment.app.FragmentActivity;

import com.evberio.app.ui.identity_card.IdentityCardActivity;
import com.evberio.app.ui.identity_card.fragment.IdentityCardPrintPreviewFragment;
import com.evberio.app.ui.print.A4CommonPrintPreviewActivity;
import com.evberio.app.ui.recognition.TakePicActivity;
import com.printer.bean.PrintConfig;
import com.printer.bean.PrinterBean;
import com.printer.utils.PrinterUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubdevice.Camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        Camera.reset();
    }

    /** Takes the side's picture through the capture screen and hands its result back to the ID card screen. */
    private static void takeSide(IdentityCardActivity card, int addButton, Bitmap scene) throws Exception {
        Screens.click(card.getWindow().getDecorView(), addButton);
        Intent capture = Screens.nextStarted(card);
        TakePicActivity screen = (TakePicActivity) Screens.show(capture);
        Capture.shoot(screen, scene);
        Screens.until(() -> screen.findViewById(R.id.layout_crop).getVisibility() == android.view.View.VISIBLE);
        Screens.settle(200);
        screen.findViewById(R.id.iv_complete).performClick();
        Screens.until(screen::isFinishing);
        shadowOf(card).receiveResult(capture, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Screens.settle(50);
    }

    @Test
    public void idCardFrontAndBackArePrintedOnOneA4Page() throws Exception {
        IdentityCardActivity card = Screens.open("/app/identity_card");
        assertFalse(card.findViewById(R.id.tv_confirm).isEnabled());
        takeSide(card, R.id.iv_add_identity_card_front, Capture.plain(856, 540, Color.RED));
        assertEquals(Boolean.FALSE, Camera.taken.get(0));
        assertFalse(card.findViewById(R.id.tv_confirm).isEnabled());
        takeSide(card, R.id.iv_add_identity_card_back, Capture.plain(856, 540, Color.BLUE));
        assertTrue(card.findViewById(R.id.tv_confirm).isEnabled());

        Screens.click(card.getWindow().getDecorView(), R.id.tv_confirm);
        Intent preview = Screens.nextStarted(card);
        assertEquals(27, ((PrintConfig) preview.getParcelableExtra("print_config")).getPictureFrom());
        A4CommonPrintPreviewActivity a4 = (A4CommonPrintPreviewActivity) Screens.show(preview);
        IdentityCardPrintPreviewFragment page = (IdentityCardPrintPreviewFragment) a4.getSupportFragmentManager().getFragments().get(0);
        Screens.until(() -> page.getLayoutBitmaps() != null && !page.getLayoutBitmaps().isEmpty());
        assertEquals(1, page.getLayoutBitmaps().size());
        Bitmap a4Page = page.getLayoutBitmaps().get(0);
        int x = a4Page.getWidth() / 2;
        int h = a4Page.getHeight();
        // the front in the upper third, the back in the lower, white between them
        assertTrue(Capture.near(Color.RED, a4Page.getPixel(x, h * 3 / 10)));
        assertTrue(Capture.near(Color.WHITE, a4Page.getPixel(x, h / 2)));
        assertTrue(Capture.near(Color.BLUE, a4Page.getPixel(x, h * 7 / 10)));
    }
}
