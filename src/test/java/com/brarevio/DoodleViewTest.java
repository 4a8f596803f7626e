/*
 * Exercises DoodleView through real touch events and real pixel reads in native graphics mode,
 * checking what a white hand-written brush does to a black picture. The doodle helper builds each
 * view with a listener that appends to the shared events list and sets the brush on onDoodleReady.
 * It then fixes the view at 200x100, so screen coordinates are twice the picture's; swipe and
 * onScreen feed that view and read it back. Results are checked three ways: getDoodleBitmap for
 * the picture with strokes, onScreen for what is painted, and events for undo/redo availability.
 */
package com.brarevio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brarevio.core.IDoodle;
import com.brarevio.core.IDoodleItem;
import com.brarevio.core.IDoodleSelectableItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The doodle engine the picture, scan-document and handwriting erasers rest on: a white brush
 * over a picture, undo/redo, clearing, strokes of earlier sessions, rotation, edit mode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoodleViewTest {
    private Activity activity;
    /**
     * Filled in call order: "ready" once, then "canUndo/canRedo" after each state change, and
     * "selected" or "create x,y" from the gesture listener; tests read the last entry for the
     * newest state.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A black 100x50 picture in a 200x100 view (shown twice as large), brush 8 px on screen.
     */
    private DoodleView doodle(boolean optimizeDrawing) {
        Bitmap picture = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLACK);
        // One-element array so the anonymous listener can reach the view, which does not exist yet
        // when the listener is created.
        DoodleView[] view = new DoodleView[1];
        view[0] = new DoodleView(activity, picture, optimizeDrawing, false, new IDoodleListener() {
            @Override
            public void onStateChanged(boolean canUndo, boolean canRedo) {
                events.add(canUndo + "/" + canRedo);
            }

            @Override
            public void onDoodleSaved(IDoodle doodle, Bitmap bitmap, Runnable callback) {
            }

            @Override
            public void onDoodleReady(IDoodle doodle) {
                events.add("ready");
                // Brush settings are applied when the view reports ready, which happens before
                // doodle returns, as the "ready" check at the start of the first test shows.
                view[0].setSize(8);
                view[0].setPen(DoodlePen.BRUSH);
                view[0].setShape(DoodleShape.HAND_WRITE);
                view[0].setColor(new DoodleColor(Color.WHITE));
            }
        }, null);
        view[0].setDefaultTouchDetector(new DoodleTouchDetector(activity, new DoodleOnTouchGestureListener(view[0], new DoodleOnTouchGestureListener.ISelectionListener() {
            @Override
            public void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected) {
                events.add("selected");
            }

            @Override
            public void onCreateSelectableItem(IDoodle doodle, float x, float y) {
                events.add("create " + Math.round(x) + "," + Math.round(y));
            }
        })));
        // An exact 200x100 measure and layout give the 100x50 picture a scale of 2 and match the
        // 200x100 bitmap that onScreen draws into.
        view[0].measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view[0].layout(0, 0, 200, 100);
        return view[0];
    }

    private static void swipe(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // Four moves at quarter steps, 10 ms apart, then the up at 50 ms; for 20 to 180 the moves
        // pass through 60, 100, 140 and 180.
        for (int i = 1; i <= 4; i++) {
            view.onTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    private static int onScreen(View view, int x, int y) {
        // Renders the whole view into a screen-sized bitmap and samples one pixel, so the result
        // shows what is painted rather than the stored picture.
        Bitmap screen = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        return screen.getPixel(x, y);
    }

    @Test
    public void strokeErasesToWhiteAndUndoRedoClearFollowIt() {
        DoodleView view = doodle(true);
        assertEquals("ready", events.get(0));
        // Screen y 20 halves to picture y 10 and x 20..180 to 10..90, so picture (50, 10) turns
        // white while (50, 30), below the stroke, stays black.
        swipe(view, 20, 20, 180, 20);
        assertEquals("true/false", events.get(events.size() - 1));
        Bitmap result = view.getDoodleBitmap();
        assertEquals(100, result.getWidth());
        assertEquals(Color.WHITE, result.getPixel(50, 10));
        assertEquals(Color.BLACK, result.getPixel(50, 30));
        // getBitmap still holds the untouched picture; the stroke exists only in the doodle
        // bitmap.
        assertEquals(Color.BLACK, view.getBitmap().getPixel(50, 10));
        assertEquals(Color.WHITE, onScreen(view, 100, 20));

        assertTrue(view.undo());
        assertEquals("false/true", events.get(events.size() - 1));
        assertEquals(Color.BLACK, view.getDoodleBitmap().getPixel(50, 10));
        assertEquals(Color.BLACK, onScreen(view, 100, 20));
        // A second undo fails because only one stroke was made.
        assertFalse(view.undo());

        assertTrue(view.redo());
        assertEquals(Color.WHITE, view.getDoodleBitmap().getPixel(50, 10));
        assertEquals(Color.WHITE, onScreen(view, 100, 20));

        view.undo();
        // A fresh stroke after an undo drops the redo stack: the state returns to true/false and
        // redo returns false.
        swipe(view, 20, 80, 180, 80);
        assertEquals("true/false", events.get(events.size() - 1));
        assertFalse(view.redo());

        // clear removes every item and empties both stacks, reported as false/false; the y 80
        // stroke, at picture y 40, is gone again.
        view.clear();
        assertEquals("false/false", events.get(events.size() - 1));
        assertTrue(view.getAllItem().isEmpty());
        assertEquals(Color.BLACK, view.getDoodleBitmap().getPixel(50, 40));
    }

    @Test
    public void earlierStrokesAreDrawnButNotUndoneAndTheForegroundIsTransparent() {
        DoodleView first = doodle(false);
        swipe(first, 20, 20, 180, 20);
        List<IDoodleItem> history = new ArrayList<>(first.getAllItem());

        DoodleView second = doodle(false);
        // The first view's stroke at picture y 10 is handed over as history; the second view draws
        // it but does not list it among its items.
        second.setHistoryItemStack(history);
        swipe(second, 20, 80, 180, 80);
        // Only the new y 80 stroke counts as an item, so clear removes that one while the history
        // stroke stays.
        assertEquals(1, second.getAllItem().size());
        second.clear();
        // The foreground holds strokes alone on transparent ground: white where the history drew,
        // transparent where the cleared stroke was.
        Bitmap fore = second.getOriginFullForeViewBitmap();
        assertEquals(Color.WHITE, fore.getPixel(50, 10));
        assertEquals(Color.TRANSPARENT, fore.getPixel(50, 40));
        assertEquals(Color.WHITE, second.getDoodleBitmap().getPixel(50, 10));
    }

    @Test
    public void aRotatedDoodleKeepsStrokesInThePicturesOwnOrientation() {
        DoodleView view = doodle(false);
        // -270 normalises to 90, that is -270 + 360.
        view.setDoodleRotation(-270);
        assertEquals(90, view.getDoodleRotation());
        // Shown as 50x100 at scale 1, centred: the view point (125 - y, x) is the picture's (x, y).
        swipe(view, 115, 20, 115, 80);
        // View x 115 gives picture row 125 - 115 = 10, and view y 20..80 gives picture columns
        // 20..80; the result keeps the unrotated 100x50 size, so (50, 10) is white and (10, 40)
        // stays black.
        Bitmap result = view.getDoodleBitmap();
        assertEquals(100, result.getWidth());
        assertEquals(50, result.getHeight());
        assertEquals(Color.WHITE, result.getPixel(50, 10));
        assertEquals(Color.BLACK, result.getPixel(10, 40));
    }

    @Test
    public void inEditModeTouchesDrawNothingAndATapAsksForANewItem() {
        DoodleView view = doodle(false);
        // In edit mode the swipe adds no stroke item, and a short down/up at one point is taken as
        // a tap.
        view.setEditMode(true);
        swipe(view, 20, 20, 180, 20);
        assertTrue(view.getAllItem().isEmpty());
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 40, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 40, 0));
        // The tap at screen (100, 40) is picture (50, 20) at scale 2, passed to
        // onCreateSelectableItem and rounded there.
        assertEquals("create 50,20", events.get(events.size() - 1));
    }
}
