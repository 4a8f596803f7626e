package com.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.core.util.SizeUtils;

/**
 * A SeekBar that writes its value on the thumb. The value shown is progress + mix, so a bar from
 * 0 to max shows mix to mix + max.
 */
public class TextThumbSeekBar extends AppCompatSeekBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mix;

    public TextThumbSeekBar(Context context) {
        this(context, null);
    }

    public TextThumbSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public TextThumbSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(SizeUtils.sp2px(10));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The value the left end stands for.
     */
    public void setMix(int mix) {
        this.mix = mix;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getThumb() == null) {
            return;
        }
        Rect bounds = getThumb().getBounds();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float x = getPaddingLeft() - getThumbOffset() + bounds.exactCenterX();
        float y = getPaddingTop() + bounds.exactCenterY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(String.valueOf(getProgress() + mix), x, y, textPaint);
    }
}
