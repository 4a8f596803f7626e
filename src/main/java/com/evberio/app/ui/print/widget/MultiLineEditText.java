package com.evberio.app.ui.print.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.core.util.SizeUtils;

/**
 * EditText that can draw a line under every text line, offset SizeUtils.dp2px(16) below each line's
 * baseline.
 */
public class MultiLineEditText extends AppCompatEditText {
    private Rect bounds;
    private Paint linePaint;
    private boolean showBottomLine;

    public MultiLineEditText(Context context) {
        this(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Allocated once and reused in onDraw so drawing does not allocate per frame.
        this.bounds = new Rect();
        this.linePaint = new Paint();
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setColor(Color.BLACK);
        this.linePaint.setStrokeWidth(SizeUtils.dp2px(1.5f));
        this.linePaint.setAntiAlias(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public boolean isBottomLineVisible() {
        return this.showBottomLine;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getLineCount();
        if (this.showBottomLine) {
            for (int i = 0; i < count; i++) {
                // Fills bounds with the line's extent and returns its baseline y, which the
                // underline is offset from.
                int baseline = getLineBounds(i, bounds);
                canvas.drawLine(bounds.left, SizeUtils.dp2px(16.0f) + baseline, bounds.right, baseline + SizeUtils.dp2px(16.0f), linePaint);
            }
        }
        // Lines are drawn before super so the text paints over them.
        super.onDraw(canvas);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Only edits that change length request a redraw, so the underlines follow the new
        // line count without touching the text, its spans or the cursor.
        if (lengthBefore != lengthAfter) {
            invalidate();
        }
    }

    /**
     * Read on the next onDraw. This setter does not invalidate.
     */
    public void setBottomLineVisibility(boolean show) {
        this.showBottomLine = show;
    }

    public MultiLineEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiLineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }
}
