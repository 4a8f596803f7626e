/*
 * View that keeps a text size in pixels, converted from sp, and a rotation angle for text, and can
 * lazily build a black Paint from that size. Both values are stored by their setters without
 * redrawing the view.
 */
package com.evberio.app.ui.print.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.core.util.SizeUtils;

import java.util.List;

public class DrawTextView extends View {
    private Paint paint = new Paint();
    private float rotation;
    /**
     * Stored already converted by SizeUtils.sp2px, so setTextSize converts its argument the same way
     * instead of storing it raw.
     */
    private float textSize = SizeUtils.sp2px(12.0f);
    private List<String> texts;

    public DrawTextView(Context context) {
        super(context);
    }

    private void setup() {
    }

    /**
     * Builds a Paint with the current textSize and black colour only when the field is null; an
     * existing Paint keeps the size it already had.
     */
    private Paint getPaint() {
        if (this.paint == null) {
            this.paint = new Paint();
            this.paint.setTextSize(this.textSize);
            this.paint.setColor(Color.BLACK);
        }
        return this.paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Stores the angle only; no redraw is requested.
     */
    public void setRoate(float rotation) {
        this.rotation = rotation;
    }

    public void setTextSize(float textSize) {
        this.textSize = SizeUtils.sp2px(textSize);
    }

    public DrawTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
