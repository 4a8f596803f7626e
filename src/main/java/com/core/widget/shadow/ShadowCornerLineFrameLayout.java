/*
 * Lays children out inside a rounded, clipped frame and strokes a 1dp border on top of them in the
 * color_e6e6e6 color resource. The constructors run init, which builds the border paint and then
 * installs the outline provider. dispatchDraw draws the children first and the border afterwards,
 * so the border stays visible over child content. The corner radius defaults to 4dp and is shared
 * by the clip outline and the border.
 */
package com.core.widget.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.core.R;
import com.core.util.SizeUtils;

/**
 * 带阴影和边框线的圆角FrameLayout
 */
public class ShadowCornerLineFrameLayout extends FrameLayout {
    private Paint borderPaint;
    private RectF borderRect;
    private int elevation = 0;
    private int cornerRadius = SizeUtils.dp2px(4f);

    public ShadowCornerLineFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public ShadowCornerLineFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ShadowCornerLineFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initPaint();
        updateOutline();
    }

    private void updateOutline() {
        // With elevation at 0, the view keeps whatever elevation it already had and the outline
        // gets no alpha, so no shadow setting is forced.
        if (elevation > 0) {
            setElevation(elevation);
        }

        // Clipping to the outline trims child content to the rounded corners.
        setClipToOutline(true);

        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (elevation > 0) {
                    outline.setAlpha(0.84f);
                }
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });

    }

    private void initPaint() {
        borderPaint = new Paint();
        borderPaint.setColor(ResourcesCompat.getColor(getResources(), R.color.color_e6e6e6, null));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(SizeUtils.dp2px(1f));
        borderRect = new RectF();
    }

    private void drawBorder(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The rect spans the full measured size. Half of the stroke falls outside the bounds and
        // is cut by the outline clip, so the visible line is about half the stroke width.
        borderRect.set(0, 0, width, height);
        canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawBorder(canvas);
    }
}
