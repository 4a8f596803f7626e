/*
 * Draws a circular countdown: a full base ring, a progress arc that starts at the top and sweeps
 * clockwise by mProgress degrees, and a short label centred inside. Ring width, colours, text
 * size, starting radius and initial progress come from XML attributes with defaults. onMeasure
 * sizes the view to a square based on the smaller dimension. setStatus maps a cycle length to its
 * label, converts the elapsed stage into the sweep angle and requests a redraw.
 */
package com.evberio.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.core.util.SizeUtils;
import com.evberio.app.R;

/**
 * 倒计时ui
 */
public class CountdownView extends View {
    private Paint mBasePaint;
    private Paint mProgressPaint;
    private Paint mCenterTextPaint;
    private float mRingWidth;
    private int mBaseColor;
    private int mProgressColor;
    private float mCenterTextSize;
    private int mCenterTextColor;
    /**
     * Radius in pixels; it starts from the attribute and onMeasure replaces it with half the
     * smaller side.
     */
    private int mRadius;
    /**
     * Sweep angle in degrees, from 0 up to 360 as stage goes from 0 to cycle.
     */
    private int mProgress;
    private int mWidth, mHeight;
    private String mCenterTimeText = "1h";

    public CountdownView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is drawn centred on the path, so the radius is reduced by half the stroke
        // width to keep the ring inside the 2*mRadius square.
        canvas.drawCircle(mRadius, mRadius, mRadius - mRingWidth / 2, mBasePaint);
        // The oval is inset by half the ring width for the same reason. The arc drawn in it starts
        // at 270 degrees, which in Canvas angles (0 at three o'clock, clockwise) is twelve
        // o'clock.
        RectF oval = new RectF(mRingWidth / 2, mRingWidth / 2,
                mRadius * 2 - mRingWidth / 2,
                mRadius * 2 - mRingWidth / 2);
        //float startAngle,float sweepAngle
        canvas.drawArc(oval, 270, mProgress, false, mProgressPaint);
        //设置文字高度,居中 (具体原因可以查询FontMetrics)
        Paint.FontMetricsInt fontMetrics = mCenterTextPaint.getFontMetricsInt();
        // Subtracting the midpoint of the font's top and bottom offsets from the oval's vertical
        // centre puts the middle of the glyph box on the centre. For example, an oval from 0 to 64
        // with top -15 and bottom 4 gives (64 - 4 + 15) / 2 = 37.5.
        float baseline = (oval.bottom + oval.top - fontMetrics.bottom - fontMetrics.top) / 2;
        // CENTER alignment makes the x passed to drawText the text's horizontal midpoint.
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(mCenterTimeText, oval.centerX(), baseline, mCenterTextPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize;
        } else {
            // Without an exact size the current radius decides, so the fallback is the last
            // diameter (at first the attribute value or 16dp).
            mWidth = mRadius * 2;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        } else {
            mHeight = mRadius * 2;
        }
        // The integer division happens before the float conversion, so a minimum of 101 gives 50.
        // The result is square: EXACTLY 120 by 80 yields radius 40 and an 80 by 80 measurement.
        float radius = Math.min(mWidth, mHeight) / 2;
        mRadius = (int) radius;
        setMeasuredDimension(mRadius * 2, mRadius * 2);
    }

    public void setStatus(int stage, int cycle) {
        // Any cycle other than the five listed keeps the previous label.
        switch (cycle) {
            case 60:
                mCenterTimeText = "1h";
                break;
            case 360:
                mCenterTimeText = "6h";
                break;
            case 1440:
                mCenterTimeText = "24h";
                break;
            case 10080:
                mCenterTimeText = "一周";
                break;
            case 43200:
                mCenterTimeText = "1月";
                break;
        }
        // Float division keeps the fraction before scaling; for example, stage 15 of cycle 60
        // gives 90 degrees, a quarter arc. postInvalidate allows calling this from a non-UI
        // thread.
        mProgress = (int) ((float) stage / cycle * 360);
        postInvalidate();
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = null;
        try {
            // The numeric indices passed to the getters below are positions in the CountdownView
            // styleable array, not resource ids.
            array = context.obtainStyledAttributes(attrs, R.styleable.CountdownView, defStyleAttr, 0);
            mRingWidth = array.getDimension(5, SizeUtils.dp2px(3));
            mProgress = array.getInt(6, 45);
            mBaseColor = array.getColor(0, 0xFFE6EBFF);
            mProgressColor = array.getColor(3, getResources().getColor(R.color.colorPrimary));
            mCenterTextSize = array.getDimensionPixelSize(2, SizeUtils.sp2px(14));
            mCenterTextColor = array.getColor(1, getResources().getColor(R.color.colorPrimary));
            mRadius = array.getDimensionPixelSize(4, SizeUtils.dp2px(16));
        } catch (Throwable e) {
            // On failure the array is recycled and the error rethrown; on success it is recycled
            // after reading, so it is recycled once either way.
            if (array != null) {
                array.recycle();
            }
            throw e;
        }
        array.recycle();
        mBasePaint = new Paint();
        mBasePaint.setAntiAlias(true); //抗锯齿
        // Both ring paints stroke with the same width, so the progress arc lies exactly over the
        // base circle.
        mBasePaint.setStyle(Paint.Style.STROKE);
        mBasePaint.setColor(mBaseColor);
        mBasePaint.setStrokeWidth(mRingWidth);

        mProgressPaint = new Paint();
        mProgressPaint.setColor(mProgressColor);
        mProgressPaint.setAntiAlias(true); //抗锯齿
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mRingWidth);

        mCenterTextPaint = new Paint();
        mCenterTextPaint.setTextSize(mCenterTextSize);
        mCenterTextPaint.setColor(mCenterTextColor);
    }
}
