/*
 * Draws a horizontal track of evenly spaced gear dots with value labels and a bitmap thumb, and
 * lets the user drag the thumb or press the track, then springs it to the nearest gear and reports
 * that gear to the listener. getGearRect turns a gear index into the thumb's rectangle from the
 * current width, so onSizeChanged re-places the thumb once the width is known. Touch handling
 * shifts thumbRect, snapToGear reads its centre to choose the gear, and onDraw paints from
 * thumbRect, gearValues and selectedValue.
 */
package com.evberio.app.ui.oral_arithmetic.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.core.util.SizeUtils;
import com.evberio.app.R;

public class SpringBackSeekBar extends View {
    private static final String TAG = "SpringBackSeekBar";
    private ISelectedGearListener listener;
    /**
     * Called from snapToGear whenever a drag or track press ends, with the snapped gear's value
     * and its position in gearValues; setGears does not call it.
     */
    public interface ISelectedGearListener {
        void onGearSelected(int selectedValue, int selectedIndex);
    }

    private String unit = "";
    private final int minGearCount = 2;//最少2档、
    /**
     * Holds two zeros until setGears replaces it with the caller's array itself, not a copy.
     */
    private int[] gearValues = new int[minGearCount];//档位默认最少两个、
    private int selectedValue;//被选中的值、
    private final int lineStrokeWidth = SizeUtils.dp2px(2);//线宽度、
    private final int centerY = SizeUtils.dp2px(20); //线 Y 坐标、
    private final int textOffset = SizeUtils.dp2px(5);//数字离线偏移高度、
    private final int paddingX = SizeUtils.dp2px(20);//左右两边的缩进点X坐标、
    private final int dotRadius = SizeUtils.dp2px(3);//每个档位圆点半径、
    private final int gearTextSize = SizeUtils.sp2px(10);//非选中档位大小、
    private final int selectedTextSize = SizeUtils.sp2px(12);//选中档位大小、
    private Bitmap thumbBitmap;
    //滑块边距、图片发大的像素个数、
    private final float thumbPadding = SizeUtils.dp2px(10);
    //滑块触摸,外边距、
    private final float touchPadding = SizeUtils.dp2px(20);
    /**
     * Bitmap size plus thumbPadding on every side, so it is larger than the drawn bitmap and gives
     * isOnThumb a bigger target; onDraw centres the bitmap inside it.
     */
    private RectF thumbRect = new RectF();//滑块范围、
    private RectF touchRect = new RectF();//滑块可操作范围（也就是触摸范围）、
    private boolean dragging = false;//拖动、
    private boolean pressingTrack = false;//按住 Track
    /**
     * lastX of 0 means no move has been applied yet in the current drag; the up handlers set it
     * back to 0.
     */
    private float downX, lastX;
    private Paint linePaint, dotPaint, selectedTextPaint, textPaint;
    private int width;//控件宽度、

    public SpringBackSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(getResources().getColor(R.color.color_e4e4e4));
        linePaint.setStrokeWidth(lineStrokeWidth);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(getResources().getColor(R.color.color_e4e4e4));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getResources().getColor(R.color.color_999999));
        textPaint.setTextSize(gearTextSize);
        selectedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedTextPaint.setColor(getResources().getColor(R.color.black));
        selectedTextPaint.setTextSize(selectedTextSize);
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.tool_oral_arithmetic_highlight);
        // Every rectangle and draw position is derived from this scaled 15dp size, not the
        // resource's own size.
        thumbBitmap = Bitmap.createScaledBitmap(thumbBitmap, SizeUtils.dp2px(15), SizeUtils.dp2px(15), true);
        unit = "";
    }

    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private RectF getGearRect(int index) {
        RectF rectF = new RectF();
        // Gear x is paddingX plus the track length times index/(n-1); with width 440, paddingX 40
        // and three gears that gives 40, 220 and 400. Reads the width field, which is 0 until
        // onSizeChanged runs.
        float left = paddingX - 0.5f * thumbBitmap.getWidth() + ((width - paddingX * 2) * (float) index / (gearValues.length - 1)) - thumbPadding;
        float top = centerY - 0.5f * thumbBitmap.getHeight() - thumbPadding;
        //计算滑块范围、
        rectF.set(left, top, left + thumbBitmap.getWidth() + 2 * thumbPadding,
                top + thumbBitmap.getHeight() + 2 * thumbPadding);
        return rectF;
    }

    private void snapToGear() {
        float startX = paddingX;
        float endX = getMeasuredWidth() - paddingX;
        // The track is cut into 2n-2 half-gaps so each gear owns the half on each side of it; for
        // track 40..400 and three gears gearGap is 90, giving ranges 40-130, 130-220, 220-310 and
        // 310-400.
        float gearGap = (endX - startX) / (2 * gearValues.length - 2);
        float index;
        for (index = 0; index < 2 * gearValues.length - 2; index++) {
            RectF rangeRectF = new RectF(startX + gearGap * index,
                    centerY, startX + gearGap * index + gearGap, 2 * centerY);
            // Only x matters, since y is the range's own top; the centre is capped half a gap
            // before endX because contains excludes the right edge, so a thumb centred on the last
            // gear still lands in the last range.
            if (rangeRectF.contains(Math.min(thumbRect.centerX(), endX - gearGap * 0.5f), rangeRectF.top)) {
                break;
            }
        }
        //未落在任何区间时回到第一档、
        if (index >= 2 * gearValues.length - 2) {
            index = 0;
        }
        //吸附到指定档位、
        int selectedIndex = index == 0 ? 0 : (index == 2 * gearValues.length - 3 ?
                gearValues.length - 1 : (int) Math.ceil(index / 2));
        // Half-gap k picks the gear at its nearer end: 0 gives gear 0, 2n-3 gives gear n-1, others
        // give ceil(k/2) in float; with three gears a centre of 250 is half-gap 2, gear 1, and 320
        // is half-gap 3, gear 2.
        moveThumbTo(selectedIndex);
        // Set after the thumb moves so the next onDraw highlights this gear's label.
        selectedValue = gearValues[selectedIndex];
        if (listener != null) {
            listener.onGearSelected(selectedValue, selectedIndex);
        }
    }

    /**
     * Called only from onSizeChanged, so before the first layout touchRect is empty and track
     * presses are ignored.
     */
    private void updateTouchRect(int w) {
        //可操作范围为两端档位之间，并向左右各扩展 touchPadding 距离
        touchRect.set(paddingX - touchPadding, 0, w - paddingX + touchPadding, 2 * centerY);
    }

    private void moveThumbTo(int index) {
        RectF gearRect = getGearRect(index);
        // Copies into the existing thumbRect instead of replacing the object.
        thumbRect.set(gearRect.left, gearRect.top, gearRect.right, gearRect.bottom);
    }

    private boolean isInTouchArea(float x, float y) {
        return touchRect.contains(x, y);
    }

    private boolean isOnThumb(float x, float y) {
        return thumbRect.contains(x, y);
    }

    private boolean moveThumbBy(float x) {
        RectF leftRect = getGearRect(0);
        RectF rightRect = getGearRect(gearValues.length - 1);

        // A step past either end gear replaces thumbRect with that end's rect and returns false,
        // telling callers the thumb was clamped; at gear 0 a step of -5 leaves it at gear 0.
        if (thumbRect.left + x < leftRect.left) {
            thumbRect = leftRect;
            return false;
        } else if (thumbRect.right + x > rightRect.right) {
            thumbRect = rightRect;
            return false;
        } else {
            thumbRect.left += x;
            thumbRect.right += x;
            return true;
        }
    }

    public void setGears(int[] gears, int initValue) {
        // At least two gears are needed because gear spacing divides by gearValues.length - 1.
        if (gears.length < 2) {
            throw new IllegalArgumentException("档位必须大于等于2档！");
        }
        gearValues = gears;
        // If initValue matches no gear, selectedValue stays on the first gear and the thumb is not
        // moved here; onSizeChanged places it on selectedValue's gear whenever the size changes.
        selectedValue = gearValues[0];
        for (int i = 0; i < gearValues.length; i++) {
            if (gearValues[i] == initValue) {
                selectedValue = initValue;
                // Before layout width is 0, so this position only holds until onSizeChanged
                // recomputes it.
                moveThumbTo(i);
                break;
            }
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //画线、
        canvas.drawLine(paddingX, centerY, width - paddingX, centerY, linePaint);
        //画点、画字、
        if (gearValues != null && gearValues.length > 1) {
            for (int i = 0; i < gearValues.length; i++) {
                // Gear i's x along the track from paddingX to width - paddingX, where its dot and
                // label are drawn.
                float xPadding = (width - paddingX * 2) / (gearValues.length - 1) * i;
                canvas.drawCircle(paddingX + xPadding, centerY, dotRadius, dotPaint);
                // Every gear whose value equals selectedValue gets the larger black label paint.
                Paint paint = gearValues[i] == selectedValue ? selectedTextPaint : textPaint;
                String text = gearValues[i] + unit;
                //计算文字宽度、
                float textWidth = paint.measureText(text) * 0.5f;
                // textWidth is already half the label width, so subtracting it centres the label
                // under the dot; the baseline sits textOffset below 2 * centerY.
                canvas.drawText(text, paddingX - textWidth + xPadding, 2 * centerY + textOffset, paint);
            }
        }
        //最后画滑块，防止滑块被盖住、
        canvas.drawBitmap(thumbBitmap, (float) (thumbRect.left + thumbRect.width() * 0.5 - 0.5 * thumbBitmap.getWidth()),
                (float) (thumbRect.top + thumbRect.height() * 0.5 - 0.5 * thumbBitmap.getHeight()), null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Set before moveThumbTo because getGearRect reads it.
        width = w;
        // Every size change, including the first layout, puts the thumb on the gear holding
        // selectedValue (first match).
        int selectedIndex = 0;
        for (int i = 0; i < gearValues.length; i++) {
            if (gearValues[i] == selectedValue) {
                selectedIndex = i;
                break;
            }
        }
        moveThumbTo(selectedIndex);
        // Recomputed from the new width so the touch area follows the end gears.
        updateTouchRect(w);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Done on every event so a scrolling parent keeps passing the gesture to this view.
        disallowParentIntercept();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                pressingTrack = false;
                downX = event.getX();
                float downY = event.getY();
                // The thumb is tested first, so a press on it starts a drag even though it also
                // lies inside the touch area.
                if (isOnThumb(downX, downY)) {
                    dragging = true;
                } else if (isInTouchArea(downX, downY)) {
                    pressingTrack = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float moveX = event.getX();
                    // The first move of a drag measures its offset from the press point.
                    if (lastX == 0) {
                        lastX = downX;
                    }
                    float offset = moveX - lastX;
                    boolean isMove = moveThumbBy(offset);
                    // lastX advances only on a real move; while clamped at an end, the next offset
                    // is measured from the last accepted position.
                    if (isMove) {
                        postInvalidate();
                        lastX = moveX;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressingTrack) {//按下事件发生在 Track 上、
                    // Puts the thumb's centre at the press x, so the following snap picks the
                    // gear from where the track was pressed.
                    boolean isMove = moveThumbBy(downX - thumbRect.centerX());
                    snapToGear();
                    postInvalidate();
                    if (isMove) {
                        lastX = 0;
                    }
                } else if (dragging) {//按下事件发生滑块上、拖拽、
                    // Ending a drag snaps to the gear nearest the thumb centre and resets lastX
                    // for the next drag.
                    snapToGear();
                    lastX = 0;
                    postInvalidate();
                }
                break;
        }
        // Returning true for every action, even presses outside both areas, keeps this view
        // receiving the rest of the gesture.
        return true;
    }

    public void setSelectedGearListener(ISelectedGearListener listener) {
        // Only one listener is kept; a new call replaces it, and null stops notifications.
        this.listener = listener;
    }
}
