/*
 * Draws on the graffiti screen with synthetic touch gestures and reads pixels from the frames
 * DrawingSurfaceShadow keeps, checking pen, undo, redo, eraser and the cropped picture the screen
 * returns. NATIVE graphics mode makes Canvas drawing produce real pixels, and the shadow gives the
 * SurfaceView a bitmap-backed canvas whose last posted frame is the view's visible state.
 * surfaceCreated is called by hand because no real surface is created in the test.
 */
package com.evberio.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.brarevio.GraffitiView;
import com.core.widget.TitleBar;
import com.evberio.app.ui.note.GraffitiActivity;
import com.fendarel.Router;

import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Graffiti: pen and eraser strokes, undo and redo, and the picture handed back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DrawingSurfaceShadow.class)
public class GraffitiTest {
    /**
     * Sends one stroke: a down at the start, four moves at quarter steps along the straight line
     * and an up at the end, 10 ms apart; for 50,100 to 250,100 the moves land at x 100, 150, 200
     * and 250.
     */
    private static void swipe(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 4; i++) {
            view.onTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    @Test
    public void drawsUndoesRedoesErasesAndReturnsThePicture() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.createPostcard("/app/graffiti").navigation(from);
        Intent intent = Routes.nextStarted(from);
        assertEquals(GraffitiActivity.class.getName(), intent.getComponent().getClassName());
        GraffitiActivity activity = Robolectric.buildActivity(GraffitiActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GraffitiView view = activity.findViewById(R.id.graffitiView);
        // Without this call the view would not draw; its first frame is the white background read
        // at pixel 5,5.
        view.surfaceCreated(view.getHolder());
        DrawingSurfaceShadow.Holder surface = (DrawingSurfaceShadow.Holder) view.getHolder();
        assertEquals(Color.WHITE, surface.posted.getPixel(5, 5));

        swipe(view, 50, 100, 250, 100);
        // Two horizontal strokes at y 100 and y 200; undo and redo act on the second, read at
        // 150,200 in its middle.
        swipe(view, 50, 200, 250, 200);
        assertEquals(Color.BLACK, surface.posted.getPixel(150, 200));
        activity.findViewById(R.id.btn_undo).performClick();
        assertEquals(Color.WHITE, surface.posted.getPixel(150, 200));
        activity.findViewById(R.id.btn_redo).performClick();
        assertEquals(Color.BLACK, surface.posted.getPixel(150, 200));
        activity.findViewById(R.id.btn_undo).performClick();
        // After the second undo the stroke at y 200 stays undone, and redo is offered until a new
        // stroke is drawn.
        assertTrue(view.canRedo());

        activity.findViewById(R.id.btn_eraser).performClick();
        // The eraser stroke runs down x 150 from y 60 to 140, crossing the first stroke at 150,100
        // and whitening it there; as a new action it clears the redo history.
        swipe(view, 150, 60, 150, 140);
        assertFalse(view.canRedo());
        assertEquals(Color.WHITE, surface.posted.getPixel(150, 100));

        ((TitleBar) activity.findViewById(R.id.title_bar)).getRightView().performClick();
        // The title bar's right view saves the drawing; idling lets the save finish and the
        // activity set its result and finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent's "pic" extra is a file path, decoded here into the saved picture.
        Bitmap picture = BitmapFactory.decodeStream(new FileInputStream(shadowOf(activity).getResultIntent().getStringExtra("pic")));
        // Cropped to the strokes (x 50..250, y 60..140) with 12 dp around them.
        int padding = view.getBitmapPadding();
        // The kept strokes span x 50..250 and y 60..140, the undone y 200 stroke being left out,
        // so the picture is 200 by 80 plus the padding on each side.
        assertEquals(200 + 2 * padding, picture.getWidth());
        assertEquals(80 + 2 * padding, picture.getHeight());
        // Pixel 100,100 of the first stroke maps to 50 + padding, 40 + padding in the picture and
        // stays black; 150,100 was erased and reads white.
        assertEquals(Color.BLACK, picture.getPixel(100 - 50 + padding, 100 - 60 + padding));
        assertEquals(Color.WHITE, picture.getPixel(150 - 50 + padding, 100 - 60 + padding));
    }

    @Test
    public void theBackKeyAsksBeforeADrawingIsDropped() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.createPostcard("/app/graffiti").navigation(from);
        GraffitiActivity activity = Robolectric.buildActivity(GraffitiActivity.class, Routes.nextStarted(from)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GraffitiView view = activity.findViewById(R.id.graffitiView);
        view.surfaceCreated(view.getHolder());
        // One stroke makes the drawing non-empty, which is the case where leaving needs
        // confirming.
        swipe(view, 50, 100, 250, 100);

        // Both down and up are sent so the activity sees a whole back press; it must then show a
        // dialog and not finish.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
