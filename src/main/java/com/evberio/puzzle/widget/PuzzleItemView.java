/*
 * A single picture slot for a puzzle layout. The image view draws the picture, and onDraw can add
 * an outline on top. It also records the picture path, the filter index and the outline flag.
 * These can be saved to a Bundle and restored from it, and getDrawingCacheBitmap renders the whole
 * view to a bitmap.
 */
package com.evberio.puzzle.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatImageView;

import com.core.util.ColorUtils;
import com.core.util.SizeUtils;
import com.evberio.puzzle.R;

/**
 * One slot of a puzzle template: its picture fills the slot, and the selected slot is outlined.
 */
public class PuzzleItemView extends AppCompatImageView {
    /**
     * saveState and restoreState both use these keys, so changing one changes what a saved state
     * restores.
     */
    private static final String STATE_PIC_PATH = "picPath";
    private static final String STATE_FILTER_POSITION = "filterPosition";
    private static final String STATE_DRAW_BOUNDARY = "drawBoundary";

    /**
     * The outline is a stroke, not a fill; the constructor sets its width (2dp) and colour.
     */
    private final Paint boundaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String picPath;
    private int curFilterPosition;
    private boolean isDrawBoundary;

    public PuzzleItemView(Context context) {
        super(context);
        // CENTER_CROP scales the picture until it covers the whole slot and crops whatever
        // overflows, so no empty bands appear.
        setScaleType(ScaleType.CENTER_CROP);
        boundaryPaint.setStyle(Paint.Style.STROKE);
        boundaryPaint.setStrokeWidth(SizeUtils.dp2px(2f));
        boundaryPaint.setColor(ColorUtils.getColor(R.color.colorPrimary));
    }

    /**
     * This only records the path for saveState; it does not load or show a picture.
     */
    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setCurFilterPosition(int curFilterPosition) {
        this.curFilterPosition = curFilterPosition;
    }

    public void setIsDrawBoundary(boolean isDrawBoundary) {
        this.isDrawBoundary = isDrawBoundary;
        // The redraw is needed because the flag is read only in onDraw; without it the outline
        // would change only on the next redraw.
        invalidate();
    }

    /**
     * The slot as shown, outline included.
     */
    public Bitmap getDrawingCacheBitmap() {
        // Bitmap.createBitmap throws on a zero size, so a view not yet laid out (0 x 0) yields a 1
        // x 1 bitmap instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        // draw runs the full view pipeline, including onDraw, so the outline is captured when the
        // flag is on.
        draw(new Canvas(bitmap));
        return bitmap;
    }

    public Bundle saveState() {
        Bundle state = new Bundle();
        state.putString(STATE_PIC_PATH, picPath);
        state.putInt(STATE_FILTER_POSITION, curFilterPosition);
        state.putBoolean(STATE_DRAW_BOUNDARY, isDrawBoundary);
        return state;
    }

    public void restoreState(Bundle state) {
        // A Bundle missing these keys gives null, 0 and false.
        picPath = state.getString(STATE_PIC_PATH);
        curFilterPosition = state.getInt(STATE_FILTER_POSITION);
        // This goes through the setter rather than the field so the view redraws with the restored
        // outline state.
        setIsDrawBoundary(state.getBoolean(STATE_DRAW_BOUNDARY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The picture is drawn first, so the outline lands on top of it.
        super.onDraw(canvas);
        if (isDrawBoundary) {
            // A stroke straddles its path, so the rectangle is inset by half the width. With a 6px
            // stroke the inset is 3, and the stroke covers pixels 0 to 6 inside the edge instead
            // of being half clipped.
            float inset = boundaryPaint.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, boundaryPaint);
        }
    }
}
