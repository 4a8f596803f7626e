/*
 * Tests StickerView's touch handling on a view laid out at 1000 x 1000, with icons and borders
 * turned on through attributes. Each test adds square stickers at a given scale, position and
 * angle, then sends MotionEvents through dispatchTouchEvent. It checks the current sticker, each
 * sticker's matrix-derived centre, scale and angle, and the callback tags the Recorder adds to the
 * shared events list. Corner icon hits need a draw first, since drawing places the icons. A last
 * pair of tests renders TextStickers onto white bitmaps to measure their ink and checks edge cases
 * on empty or squeezed stickers.
 */
package com.evlalor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The sticker engine's touch rules on a laid-out 1000x1000 view: which sticker a touch hits, drags,
 * the corner icons (delete, flip, scale/rotate about the centre) and text fitted into its area.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {
    /**
     * Filled by the Recorder, one tag per listener callback. A fresh list comes with each test
     * instance, so the contains checks only see the current test's events.
     */
    private final List<String> events = new ArrayList<>();
    private StickerView view;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Icons and borders are turned on through attributes, since the corner icon taps below
        // depend on them.
        view = new StickerView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.showIcons, "true").addAttribute(R.attr.showBorder, "true").build());
        // Laying out at 1000 x 1000 gives the view the size that hit tests and the constrained
        // centre clamp use.
        view.layout(0, 0, 1000, 1000);
        view.setOnStickerOperationListener(new Recorder());
    }

    private static DrawableSticker square(int size) {
        // A ShapeDrawable with an intrinsic size is enough for a sticker of that many pixels
        // square. It draws nothing visible to the touch tests.
        ShapeDrawable d = new ShapeDrawable();
        d.setIntrinsicWidth(size);
        d.setIntrinsicHeight(size);
        return new DrawableSticker(d);
    }

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same moment, and the last argument is meta state 0.
        // Each event is dispatched and recycled on its own, so a gesture is the sequence of calls.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Drawing places the corner icons of the current sticker. */
    private void draw() {
        // The bitmap matches the view's 1000 x 1000 size, so the icons are placed where the later
        // taps look for them.
        view.draw(new Canvas(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void touchHitsTheTopStickerInsideItsTurnedOutline() {
        DrawableSticker below = square(100);
        DrawableSticker turned = square(100);
        DrawableSticker above = square(100);
        view.addStickerWithTransform(below, 1f, new PointF(100, 100), 0f);
        view.addStickerWithTransform(turned, 1f, new PointF(400, 400), 45f);
        // The "above" square is added last over the same spot as "below", so a tap there must pick
        // it as the top sticker.
        view.addStickerWithTransform(above, 1f, new PointF(100, 100), 0f);

        tap(150, 150);
        assertSame(above, view.getCurrentSticker());
        // inside the unturned square but outside the turned one
        tap(405, 405);
        assertNull(view.getCurrentSticker());
        // outside the unturned square but inside the turned one
        tap(450, 390);
        assertSame(turned, view.getCurrentSticker());
        assertEquals(45f, turned.getCurrentAngle(), 0.01f);
        PointF c = turned.getMappedCenterPoint();
        // Turning about the centre leaves it at 400 + 50 = 450 on both axes.
        assertEquals(450f, c.x, 0.01f);
        assertEquals(450f, c.y, 0.01f);
    }

    @Test
    public void dragMovesTheStickerAndConstrainedKeepsItsCentreInTheView() {
        DrawableSticker s = square(100);
        view.addStickerWithTransform(s, 1f, new PointF(100, 100), 0f);
        touch(MotionEvent.ACTION_DOWN, 150, 150);
        // The move shifts the sticker by (30, 40), taking its centre from (150, 150) to (180,
        // 190).
        touch(MotionEvent.ACTION_MOVE, 180, 190);
        touch(MotionEvent.ACTION_UP, 180, 190);
        PointF c = s.getMappedCenterPoint();
        assertEquals(180f, c.x, 0.01f);
        assertEquals(190f, c.y, 0.01f);
        assertTrue(events.contains("dragEnded"));

        view.setConstrained(true);
        touch(MotionEvent.ACTION_DOWN, 180, 190);
        // The move would carry the centre to (-500, 1600). Constrained, it is clamped into the
        // view's 0..1000 range, giving (0, 1000).
        touch(MotionEvent.ACTION_MOVE, -500, 1600);
        touch(MotionEvent.ACTION_UP, -500, 1600);
        c = s.getMappedCenterPoint();
        assertEquals(0f, c.x, 0.01f);
        assertEquals(1000f, c.y, 0.01f);
    }

    @Test
    public void cornerIconsScaleAndTurnAboutTheCentreFlipAndDelete() {
        DrawableSticker s = square(100);
        view.addStickerWithTransform(s, 1f, new PointF(100, 100), 0f);
        // Tapping the sticker makes it current, so the draw below puts icons at its corners.
        tap(150, 150);
        assertSame(s, view.getCurrentSticker());
        draw();

        // right-bottom icon: from 70.7 px at -135 degrees to 141.4 px at -45 degrees
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_MOVE, 50, 250);
        touch(MotionEvent.ACTION_UP, 50, 250);
        // The touch's distance from the centre (150, 150) grows from 70.7 to 141.4 px, giving
        // scale 141.4 / 70.7 = 2, and its direction turns by 90 degrees. Scaling and turning about
        // the centre keeps the centre at (150, 150).
        assertEquals(2f, s.getCurrentScale(), 0.01f);
        assertEquals(90f, s.getCurrentAngle(), 0.01f);
        PointF c = s.getMappedCenterPoint();
        assertEquals(150f, c.x, 0.01f);
        assertEquals(150f, c.y, 0.01f);
        assertTrue(events.contains("zoomFinished"));

        // corners now: left-top (250, 50), right-top (250, 250), right-bottom (50, 250)
        draw();
        // The icon at the right-top corner flips the sticker horizontally.
        tap(250, 250);
        assertTrue(s.isFlippedHorizontally());
        assertTrue(events.contains("flipped"));

        draw();
        // The icon at the left-top corner deletes the sticker, which also leaves no current
        // sticker.
        tap(250, 50);
        assertEquals(0, view.getStickerCount());
        assertTrue(events.contains("removed"));
        assertNull(view.getCurrentSticker());
    }

    @Test
    public void secondTapOnTheCurrentStickerSelectsItAndAThirdReleasesIt() {
        DrawableSticker s = square(100);
        view.addStickerWithTransform(s, 1f, new PointF(100, 100), 0f);
        tap(150, 150);
        // The first tap only makes the sticker current, with no "selected" event. A second tap on
        // the same sticker sends it, and a third clears the current sticker.
        assertFalse(events.contains("selected"));
        tap(150, 150);
        assertTrue(events.contains("selected"));
        tap(150, 150);
        assertNull(view.getCurrentSticker());
        assertTrue(events.contains("deselected"));
    }

    @Test
    public void textIsFittedIntoTheTextAreaAndTheHintHiddenInPreview() {
        ShapeDrawable bubble = new ShapeDrawable();
        bubble.getPaint().setColor(Color.TRANSPARENT);
        bubble.setIntrinsicWidth(400);
        bubble.setIntrinsicHeight(200);
        TextSticker text = new TextSticker();
        text.setDrawable(bubble, new Rect(40, 20, 360, 180));
        // The text rect (40, 20, 360, 180) in the 400 x 200 bubble is stored as percentages. 40 /
        // 400 = 10, 20 / 200 = 10, 360 / 400 = 90 and 180 / 200 = 90.
        assertEquals("10.00,10.00,90.00,90.00", text.getTextArea());
        text.setText("a long note that cannot fit on one line at the largest size so it must shrink");
        text.resizeText();
        Rect drawn = inkBounds(text);
        // The text must shrink to fit inside the text rect, yet stay more than 20 px tall. The
        // rect string in the message shows where the ink actually fell.
        assertTrue(drawn.toString(), new Rect(40, 20, 360, 180).contains(drawn) && drawn.height() > 20);

        TextSticker hint = new TextSticker();
        hint.setDrawable(bubble, new Rect(40, 20, 360, 180));
        hint.setHintText("double click");
        hint.resizeText();
        assertFalse(inkBounds(hint).isEmpty());
        // The hint draws in normal mode, but preview mode leaves no ink on the white bitmap.
        hint.enterPreviewMode();
        assertTrue(inkBounds(hint).isEmpty());
    }

    /** The box of the non-white pixels the sticker draws on white. */
    private static Rect inkBounds(Sticker sticker) {
        // The 400 x 200 canvas matches the bubble's size. The bubble is transparent, so only the
        // text leaves non-white pixels.
        Bitmap b = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.drawColor(Color.WHITE);
        sticker.draw(canvas);
        Rect r = new Rect();
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (b.getPixel(x, y) != Color.WHITE) {
                    // Grows the box by each non-white pixel. With none at all, the Rect stays
                    // empty, which the hint check relies on.
                    r.union(x, y, x + 1, y + 1);
                }
            }
        }
        return r;
    }

    @Test
    public void edgeCases() {
        DrawableSticker s = square(100);
        // Neither a sticker that was never added nor a missing current sticker can be removed, and
        // both calls return false.
        assertFalse(view.removeSticker(s));
        assertFalse(view.removeCurrentSticker());
        // With a null sticker, the four corners' x and y come back as eight zeros.
        assertArrayEquals(new float[8], view.getMappedPoints(null), 0f);
        // a sticker squeezed to nothing is hit nowhere
        s.getMatrix().setScale(0f, 0f);
        assertFalse(s.contains(new float[]{0f, 0f}));
        // a view of no size saves nothing and does not throw
        StickerView empty = new StickerView(RuntimeEnvironment.getApplication());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "s.png");
        empty.saveImage(file);
        // The unlaid view has no size, so no file is written.
        assertFalse(file.exists());
        // the base scale is not part of the saved image scale
        DrawableSticker image = square(50);
        image.setBaseScale(3f);
        image.getMatrix().postScale(2f, 2f);
        // The current scale includes the base scale, 3 x 2 = 6. The image scale leaves it out, 6 /
        // 3 = 2.
        assertEquals(6f, image.getCurrentScale(), 0.001f);
        assertEquals(2f, image.getImageScale(), 0.001f);
    }

    /**
     * Turns each listener callback into a fixed tag in the events list. The tests check tags with
     * contains, so order and repeats are not tested.
     */
    private class Recorder implements StickerView.OnStickerOperationListener {
        @Override
        public void onStickerAdded(@NonNull Sticker sticker) {
            events.add("added");
        }

        @Override
        public void onStickerRemoved(@NonNull Sticker sticker) {
            events.add("removed");
        }

        @Override
        public void onStickerSelected(@NonNull Sticker sticker) {
            events.add("selected");
        }

        @Override
        public void onStickerDeselected() {
            events.add("deselected");
        }

        @Override
        public void onStickerClicked(@NonNull Sticker sticker) {
            events.add("clicked");
        }

        @Override
        public void onStickerTouched(@NonNull Sticker sticker) {
            events.add("touched");
        }

        @Override
        public void onStickerFlipped(@NonNull Sticker sticker) {
            events.add("flipped");
        }

        @Override
        public void onStickerDragStarted(@NonNull Sticker sticker) {
            events.add("dragStarted");
        }

        @Override
        public void onStickerDragEnded(@NonNull Sticker sticker) {
            events.add("dragEnded");
        }

        @Override
        public void onStickerZoomFinished(@NonNull Sticker sticker) {
            events.add("zoomFinished");
        }

        @Override
        public void onLabelTextScaled(int fontSize) {
            events.add("labelTextScaled");
        }
    }
}
