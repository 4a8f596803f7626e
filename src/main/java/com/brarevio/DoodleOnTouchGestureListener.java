/*
 * Receives callbacks from a GestureDetector and a ScaleGestureDetector for a DoodleView and turns
 * them into drawing, zooming or selection. The scaling flag links the two: onScaleBegin sets it
 * and cancels the stroke, onScroll then stops extending strokes, and onUpOrCancel clears it
 * instead of finishing a stroke. The selected item is remembered here, so select can clear the old
 * one before marking the new one.
 */
package com.brarevio;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.brarevio.core.IDoodle;
import com.brarevio.core.IDoodleItem;
import com.brarevio.core.IDoodleSelectableItem;

/**
 * 涂鸦的触摸手势：out of edit mode one finger draws a stroke; two fingers zoom and move the
 * picture when scaling is supported (the stroke begun by the first finger is dropped). In edit
 * mode a tap selects the selectable item under it, or, on an empty spot, asks for a new one.
 */
public class DoodleOnTouchGestureListener extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Zoom is kept between the unscaled picture and five times its size.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 5f;

    public interface ISelectionListener {
        /**
         * 条目选中或取消选中
         */
        void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected);

        /**
         * 编辑模式下点在空白处，(x, y) 为图片上的坐标
         */
        void onCreateSelectableItem(IDoodle doodle, float x, float y);
    }

    private final DoodleView doodle;
    private final ISelectionListener selectionListener;
    private boolean supportScale = true;
    private boolean scaling;
    private float lastFocusX;
    private float lastFocusY;
    private IDoodleSelectableItem selectedItem;

    public DoodleOnTouchGestureListener(DoodleView doodle, ISelectionListener selectionListener) {
        this.doodle = doodle;
        this.selectionListener = selectionListener;
    }

    public void setSupportScale(boolean supportScale) {
        this.supportScale = supportScale;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Outside edit mode every down starts a stroke, even one that later turns into a
        // two-finger zoom; onScaleBegin cancels it then.
        if (!doodle.isEditMode()) {
            doodle.startPath(e.getX(), e.getY());
        }
        // true is returned in both modes, so the down counts as handled.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!scaling && !doodle.isEditMode()) {
            doodle.lineTo(e2.getX(), e2.getY());
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (!doodle.isEditMode()) {
            return false;
        }
        float[] point = doodle.toDoodlePoint(e.getX(), e.getY());
        IDoodleSelectableItem found = null;
        for (IDoodleItem item : doodle.getAllItem()) {
            // The whole list is scanned without stopping, so when items overlap, the last one in
            // getAllItem() order wins.
            if (item instanceof IDoodleSelectableItem && ((IDoodleSelectableItem) item).containsPoint(point[0], point[1])) {
                found = (IDoodleSelectableItem) item;
            }
        }
        // A hit selects that item; a miss while something is selected only clears the selection; a
        // miss with nothing selected asks the listener to create an item at that picture point.
        if (found != null) {
            select(found);
        } else if (selectedItem != null) {
            select(null);
        } else {
            selectionListener.onCreateSelectableItem(doodle, point[0], point[1]);
        }
        return true;
    }

    private void select(IDoodleSelectableItem item) {
        // The old item is deselected and reported first, so selecting the item that is already
        // selected reports false and then true.
        if (selectedItem != null) {
            selectedItem.setSelected(false);
            selectionListener.onSelectedItem(doodle, selectedItem, false);
        }
        selectedItem = item;
        if (item != null) {
            item.setSelected(true);
            selectionListener.onSelectedItem(doodle, item, true);
        }
        doodle.refresh();
    }

    /**
     * The last finger is lifted: a stroke in progress is kept.
     */
    void onUpOrCancel(MotionEvent e) {
        // After a zoom the stroke was already cancelled in onScaleBegin, so only the flag is
        // reset.
        if (scaling) {
            scaling = false;
        } else if (!doodle.isEditMode()) {
            doodle.finishPath();
        }
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        if (!supportScale) {
            // Returning false tells the detector not to treat the gesture as a scale, so the
            // scaling flag stays false and the stroke goes on.
            return false;
        }
        scaling = true;
        doodle.cancelPath();
        lastFocusX = detector.getFocusX();
        lastFocusY = detector.getFocusY();
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = doodle.getDoodleScale() * detector.getScaleFactor();
        // Example: scale 4 with a factor of 1.5 gives 6, clamped to 5; scale 1.1 with a factor of
        // 0.8 gives 0.88, raised to 1.
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        doodle.setDoodleScale(scale, detector.getFocusX(), detector.getFocusY());
        // The picture also follows the focus point: if it moved from (100, 200) to (110, 190), the
        // translation grows by 10 in x and drops by 10 in y.
        doodle.setDoodleTranslation(doodle.getDoodleTranslationX() + detector.getFocusX() - lastFocusX,
                doodle.getDoodleTranslationY() + detector.getFocusY() - lastFocusY);
        // The focus is stored so the next step computes its move from here.
        lastFocusX = detector.getFocusX();
        lastFocusY = detector.getFocusY();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
