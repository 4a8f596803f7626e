/*
 * Draws a connection-progress indicator made of a bitmap centred near the bottom and a 300-degree
 * ring that fills in six steps. nextStep advances the step up to maxStep and reset returns it to
 * 0. Both request a redraw with postInvalidate, and onDraw fills the ring in proportion to step
 * over maxStep.
 */
package com.printer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.core.util.SizeUtils;
import com.printer.R;

public class BlufiConnectView extends View {

    private final int padding = SizeUtils.dp2px(10);
    private final int bottomMargin = SizeUtils.dp2px(5);

    private Paint trackPaint, progressPaint;

    /**
     * Angles are in degrees, clockwise from three o'clock; starting at 120 and sweeping 300 ends
     * at 420, that is 60, leaving a 60-degree gap centred on the bottom.
     */
    private final int startAngle = 120;
    private final int sweepAngle = 300;

    private Bitmap bitmap;

    /**
     * Number of nextStep calls needed to fill the ring completely.
     */
    private final int maxStep = 6;

    private int step = 0;

    public BlufiConnectView(Context context) {
        super(context);
        initPaints();
    }

    public BlufiConnectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public BlufiConnectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }


    private void initPaints() {
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_blufi_connect);
        // The decoded bitmap is replaced by a copy scaled to 72 by 132 dp, which onDraw uses for
        // centring.
        bitmap = Bitmap.createScaledBitmap(bitmap, SizeUtils.dp2px(72), SizeUtils.dp2px(132), true);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true); // 设置画笔为抗锯齿
        trackPaint.setColor(Color.parseColor("#EBF5FF")); // 设置画笔颜色
        trackPaint.setStrokeWidth(SizeUtils.dp2px(5)); // 宽度
        trackPaint.setStyle(Paint.Style.STROKE); // 空心
        trackPaint.setStrokeCap(Paint.Cap.ROUND); // 圆角弧度

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true); // 设置画笔为抗锯齿
        progressPaint.setColor(Color.parseColor("#0E95FE")); // 设置画笔颜色
        progressPaint.setStrokeWidth(SizeUtils.dp2px(5)); // 宽度
        progressPaint.setStyle(Paint.Style.STROKE); // 空心
        progressPaint.setStrokeCap(Paint.Cap.ROUND); // 圆角弧度
    }

    /**
     * 进一步
     */
    public void nextStep() {
        step = step + 1;
        // Clamped so that extra calls keep the ring full rather than overrunning the sweep.
        if (step > maxStep) {
            step = maxStep;
        }
        // postInvalidate may be called from a non-UI thread, unlike invalidate.
        postInvalidate();
    }

    /**
     * 复位
     */
    public void reset() {
        step = 0;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centred horizontally, with its bottom edge bottomMargin above the view's bottom.
        int startX = (getMeasuredWidth() - bitmap.getWidth()) / 2;
        int startY = getMeasuredHeight() - bitmap.getHeight() - bottomMargin;
        canvas.drawBitmap(bitmap, startX, startY, null);

        //边界
        int left = padding, top = padding
                , right = getWidth() - padding
                , bottom = getHeight() - padding;
        //绘制轨迹
        RectF rectF = new RectF(left, top, right, bottom);
        // The ring's rectangle is inset by padding on every side; the 5 dp stroke straddles that
        // edge, so it stays inside the view.
        canvas.drawArc(rectF, startAngle, sweepAngle, false, trackPaint);
        // Fraction of the sweep to fill: step 3 of 6 gives 0.5, so the progress arc sweeps 150 of
        // the 300 degrees.
        float used = step * 1.0f / maxStep * 1.0f;
        canvas.drawArc(rectF, startAngle, used * sweepAngle, false, progressPaint);
    }

}
