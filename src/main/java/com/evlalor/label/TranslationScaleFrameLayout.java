/*
 * Lets the user drag or pinch the single child of this layout: one finger moves it by changing its
 * translation, and two fingers scale it in fixed steps. ACTION_DOWN records the anchor point,
 * ACTION_POINTER_DOWN switches to scaling and stores the starting finger distance, and ACTION_UP
 * or ACTION_CANCEL ends scaling. onTouchEvent always returns true, so this layout consumes every
 * event it receives.
 */
package com.evlalor.label;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;

/**
 * 移动和缩放不能同时进行
 */
public class TranslationScaleFrameLayout extends FrameLayout {
    /**
     * Last single-finger position, updated after each move so the offsets stay incremental.
     */
    private float lastX;
    private float lastY;

    // 缩放相关的参数
    /**
     * 开始两指捏合距离
     */
    private float startPinchDistance;
    /**
     * 当前两指捏合距离
     */
    private float pinchDistance;
    private final float MIN_SCALE = 0.5f;
    private final float MAX_SCALE = 2.0f;
    private float scale = 1f;

    private boolean isScaling = false;

    public TranslationScaleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    //计算两点间的距离
    private float distance(float x0, float y0, float x1, float y1) {
        double x = x0 - x1;
        double y = y0 - y1;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Uses pointer indices 0 and 1; returns 0 when fewer than two fingers are down.
     */
    private float getPinchDistance(@Nullable MotionEvent event) {
        // 少于两个手指不允许缩放
        if (event == null || event.getPointerCount() < 2) {
            return 0;
        }
        float x1 = event.getX(0);
        float y1 = event.getY(0);
        float x2 = event.getX(1);
        float y2 = event.getY(1);
        return distance(x1, y1, x2, y2);
    }

    /**
     * Throws unless exactly one child is present; it is called on every move event.
     */
    private View getOnlyOneChild() {
        if (getChildCount() != 1) {
            throw new IllegalArgumentException("TranslationScaleFrameLayout \u5f53\u524d\u53ea\u652f\u6301\u653e\u51651\u4e2a\u5b50View\uff01");
        }
        return getChildAt(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            // 手指按下屏幕
            case MotionEvent.ACTION_DOWN: {
                lastX = event.getX();
                lastY = event.getY();
                break;
            }
            // 当屏幕上已经有一个手指按住时，又有一个手指按下
            case MotionEvent.ACTION_POINTER_DOWN: {
                // multi-touch motion
                if (event.getPointerCount() >= 2) {
                    isScaling = true;
                    //获取两指间的距离并赋值为开始按下时两指的距离
                    startPinchDistance = getPinchDistance(event);
                } else {
                    isScaling = false;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!isScaling) {
                    // translate
                    float curX = event.getX();
                    float curY = event.getY();
                    float offsetX = curX - lastX;
                    float offsetY = curY - lastY;
                    lastX = curX;
                    lastY = curY;
                    // 使用translation 来移动
                    getOnlyOneChild().setTranslationX(getOnlyOneChild().getTranslationX() + offsetX);
                    getOnlyOneChild().setTranslationY(getOnlyOneChild().getTranslationY() + offsetY);
                } else {// 固定步长 0.05f
                    pinchDistance = getPinchDistance(event);
                    // The ratio compares against the distance when the second finger landed, not
                    // against the previous move, so while the fingers stay at least 5% apart from
                    // that distance, every move event steps the scale again. Example: a start of
                    // 200 px and a current 220 px give a ratio of 1.1, so the scale grows by 0.05
                    // per move until it reaches 2.0. A zero distance gives ratio 0, which the
                    // ratio > 0 check keeps from shrinking.
                    float ratio = pinchDistance / startPinchDistance;

                    if (ratio >= 1.05f && scale < MAX_SCALE) {
                        scale += 0.05f;
                    } else if (ratio > 0 && ratio <= 0.95f && scale > MIN_SCALE) {
                        scale -= 0.05f;
                    }
                    // Both axes get the same factor, so the child scales uniformly.
                    getOnlyOneChild().setScaleX(scale);
                    getOnlyOneChild().setScaleY(scale);
                }
                break;
            }
            // 抬起手指
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Scaling stops here; the next single-finger drag starts from a fresh ACTION_DOWN
                // anchor.
                isScaling = false;
                break;
            }
        }
        return true;
    }
}
