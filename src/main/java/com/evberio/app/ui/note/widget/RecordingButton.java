/*
 * Draws a press-and-hold record button by hand. It paints a gradient inner circle with a
 * microphone icon and a hint label, and while pressed a ring that grows one pixel per redraw and
 * restarts near the edge. onTouchEvent drives three flags: pressed picks the label and enables the
 * ring, cancelling is set when the finger leaves the central area, and started decides whether
 * release reports anything to the IRecordingListener. A ValueAnimator with no practical end only
 * calls postInvalidate, so the ring speed follows frame rate rather than time.
 */
package com.evberio.app.ui.note.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.core.util.SizeUtils;
import com.evberio.app.R;

public class RecordingButton extends View {
    private static final String TAG = "RecordingButton";
    // 内圈颜色渐变
    private Paint gradientPaint;

    // 内圈文字
    private Paint textPaint;

    // 外环包裹圆
    private Paint ringPaint;

    // 外部配圆
    private Paint ripplePaint;

    // 麦克风 Icon
    private Bitmap micIcon;

    // 外环包裹圆 - 半径步进
    private int rippleStep;

    // 外环包裹圆 - 描边
    private int strokeWidth;

    // 内圈文字大小
    private int textSize;

    private final int startOffset;

    private String label;

    private boolean rippleWrapped; //标记水波纹是否已经绕过一周了

    private boolean cancelling;//标记手指当前状态是否需要取消录音

    private boolean pressed;//标记手指当前状态是否在按钮上
    /**
     * Cleared by resetStarted or stopRecording; once false, releasing or cancelling the touch
     * sends no callback.
     */
    private boolean started;//标记是否录音开始了
    private ValueAnimator pulseAnimator;

    private int ringPadding;
    private final String longClickHint;//内圆提示文字1
    private final String releaseCancelHint;//内圆提示文字2
    private final String recordingHint;//内圆提示文字3

    private IRecordingListener recordingListener;

    public RecordingButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        startOffset = 0;
        // Raw pixels, not converted from dp; used by both ring paints and the edge limit in
        // onDraw.
        strokeWidth = 5;
        textSize = SizeUtils.sp2px(9.0F);
        ringPadding = SizeUtils.dp2px(4.0f);
        longClickHint = context.getString(R.string.recording_long_click);
        releaseCancelHint = context.getString(R.string.recording_release_cancel);
        recordingHint = context.getString(R.string.recording_recording);

        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(getResources().getColor(R.color.colorPrimary));
        ringPaint.setAlpha(140);
        ringPaint.setStyle(Paint.Style.STROKE);

        ripplePaint = new Paint();
        ripplePaint.setAntiAlias(true);
        ripplePaint.setStrokeWidth(strokeWidth);
        ripplePaint.setColor(getResources().getColor(R.color.colorPrimary));
        ripplePaint.setStyle(Paint.Style.STROKE);

        micIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.common_ic_audio);// 麦克风的icon
    }

    private void startPulse() {
        // Cancelling the previous animator first keeps repeated presses from stacking redraw
        // callbacks.
        stopPulse();
        // Runs from 0 to Integer.MAX_VALUE over Integer.MAX_VALUE milliseconds (about 24.8 days),
        // so in practice it runs until stopPulse cancels it; the animated value itself is never
        // read.
        pulseAnimator = ValueAnimator.ofInt(0, Integer.MAX_VALUE);
        pulseAnimator.setDuration(Integer.MAX_VALUE);
        pulseAnimator.setInterpolator(new LinearInterpolator());
        pulseAnimator.addUpdateListener(animation -> RecordingButton.this.postInvalidate());
        pulseAnimator.start();
    }

    private void stopPulse() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
    }

    /**
     * Also clears started, so if the finger is still down, its later release reports neither
     * finish nor cancel; no redraw is requested here.
     */
    public void stopRecording() {
        pressed = false;
        resetStarted();
        stopPulse();
    }

    public void resetStarted() {
        started = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.pressed) {
            if (this.cancelling) {
                this.label = this.releaseCancelHint;
            } else {
                this.label = this.recordingHint;
            }
        } else {
            this.label = this.longClickHint;
        }

        // Example: width 200 gives diameter 150, inner radius 75 and centre (100, 100). Both
        // centre coordinates come from width, relying on the square size set in onMeasure.
        int width = getWidth(); // measure width
        int diameter = width * 3 / 4; // diameter of inner circle

        int circleRadius = diameter / 2;// 半径

        int cx = width / 2;
        int cy = width / 2;

        // -> 画内圆
        canvas.drawCircle(cx, cy, circleRadius, gradientPaint);

        // -> 画 Icon
        int micIconBorderX = (cx - micIcon.getWidth() / 2);
        int micIconBorderY = (cy - micIcon.getHeight() / 2);

        canvas.drawBitmap(micIcon, micIconBorderX, micIconBorderY, null);

        // -> 画文字
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        int textWidth = (int) textPaint.measureText(this.label);
        int textHeight = micIcon.getHeight();
        int textBaseline = (fm.descent);
        // Centres the label horizontally below the icon. Ascent is negative, so descent minus
        // ascent is the full text height, and the text's top lands descent pixels under the icon's
        // bottom edge.
        canvas.drawText(this.label, cx - textWidth / 2, cy + textHeight / 2 + textBaseline - fm.ascent, textPaint);

        // -> 画水波（当state=pressed的时候才绘制）
        if (this.pressed) {
            // --> 画外部配圆
            int rippleRadius = circleRadius + (++this.rippleStep);
            // With width 200 the limit is 95: the step climbs from 1 (radius 76) to 21 (radius
            // 96). That frame still draws radius 96, then the next restarts at 76 and the outer
            // circle turns on.
            if (rippleRadius > cx - this.strokeWidth) {
                this.rippleStep = 0;
                this.rippleWrapped = true;
            }

            // Drawn only after the first wrap of a press; ACTION_DOWN clears rippleWrapped again.
            if (this.rippleWrapped) {
                int alpha = width * 255 / 2 / rippleRadius;

                ripplePaint.setAlpha(alpha);
                canvas.drawCircle(cx, cy, cx - this.strokeWidth, ripplePaint);
            }

            // --> 画水波包裹圈
            canvas.drawCircle(cx, cy, rippleRadius, ringPaint);
        } else {
            // Resetting while released makes the next press start its ring at the inner circle.
            this.rippleStep = 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // Only when both dimensions are exact does it force a square using the larger size;
        // otherwise super's measurement stays.
        if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
            int size = Math.max(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            setMeasuredDimension(size, size);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The gradient spans the full width at mid-height in pixel coordinates, so it is rebuilt
        // on every size change.
        super.onSizeChanged(w, h, oldw, oldh);

        // 生成渐变场
        Shader mShader =
                new LinearGradient(0, h / 2, w, h / 2, getResources().getColor(R.color.colorPrimaryLight), getResources().getColor(R.color.colorPrimary), Shader.TileMode.CLAMP);

        // 设置渐变场
        gradientPaint.setShader(mShader);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(); // 当前的坐标
        float y = event.getY();

        // deal with touch events
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.started = true;
                this.pressed = true;
                this.cancelling = false;
                this.rippleWrapped = false;
                startPulse();
                if (this.recordingListener != null) {
                    this.recordingListener.onRecordingStart();
                }
                // Returning true claims the gesture so that MOVE, UP and CANCEL events arrive; the
                // other branches fall through to super.
                return true;

            case MotionEvent.ACTION_UP:
                this.pressed = false;
                stopPulse();
                // Needed because the animator no longer triggers redraws; this redraw shows the
                // idle label and resets rippleStep.
                invalidate();

                if (this.started && this.recordingListener != null) {
                    if (!this.cancelling) {
                        this.recordingListener.onRecordingFinish();
                    } else {
                        this.recordingListener.onRecordingCancel();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The active zone is the central three quarters of each axis, bounds excluded;
                // with width 200, x must lie between 25 and 175. Moving back in clears cancelling,
                // and the running animator redraws the label.
                if (x > this.getWidth() / 8 && x < this.getWidth() * 7 / 8 && y > this.getHeight() / 8 && y < this.getHeight() * 7 / 8) {
                    this.cancelling = false;
                } else {
                    this.cancelling = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                this.pressed = false;
                // A system cancel always counts as a cancel, whatever the finger position.
                this.cancelling = true;
                stopPulse();
                invalidate();

                if (this.started && this.recordingListener != null) {
                    this.recordingListener.onRecordingCancel();
                }
                break;

        }

        return super.onTouchEvent(event);
    }

    public void setRecordingListener(IRecordingListener listener) {
        this.recordingListener = listener;
    }

    public interface IRecordingListener {
        void onRecordingStart();

        void onRecordingFinish();

        void onRecordingCancel();
    }
}
