/*
 * Draws a dashed rectangle over the full measured size of a FrameLayout, on top of its children.
 * Each constructor builds the paint and a rect that is reused later. Each dispatchDraw draws the
 * children first, then the border.
 */
package com.evberio.app.ui.document.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.evberio.app.R;

public class DashLineFrameFrameLayout extends FrameLayout {
    private Paint paint;
    private RectF bounds;

    public DashLineFrameFrameLayout(Context context) {
        super(context);
        initPaint();
    }

    public DashLineFrameFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DashLineFrameFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * The border covers the whole measured size, starting at the top-left corner. A STROKE paint
     * centres its 3 px line on the rectangle's edge, so part of the line falls outside the view.
     */
    private void drawBorder(Canvas canvas) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        bounds.set(0, 0, w, h);
        canvas.drawRect(bounds, paint);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(ResourcesCompat.getColor(getResources(), R.color.color_cccccc, null));
        paint.setStyle(Paint.Style.STROKE);
        // The pattern draws 10 px, skips 10 px and starts at phase 0.
        paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        paint.setStrokeWidth(3);

        bounds = new RectF();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the border lands over them instead of being hidden behind
        // them.
        super.dispatchDraw(canvas);
        drawBorder(canvas);
    }

}
