/*
 * Lets a container be closed by a vertical drag. onInterceptTouchEvent records the down point and
 * takes the gesture from the children once it is clearly vertical. onTouchEvent then moves every
 * child by the finger's vertical offset and fades the optional background. Both handlers share
 * downX, downY and dragging. On release the listener fires if the drag passed a quarter of the
 * height; otherwise the content snaps back to zero.
 */
package com.core.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A layout the user drags down (or up) to close: the content follows the finger while the
 * background fades; let go past a quarter of the height and the listener is told, else it springs
 * back.
 */
public class SlideCloseLayout extends FrameLayout {
    public interface LayoutScrollListener {
        void onSlideClosed();
    }

    private final int touchSlop;
    private Drawable gradualBackground;
    private LayoutScrollListener listener;
    private float downX;
    private float downY;
    /**
     * True once the gesture counts as a vertical drag; reset on each down and on release.
     */
    private boolean dragging;

    public SlideCloseLayout(Context context) {
        this(context, null);
    }

    public SlideCloseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The background whose alpha follows the drag.
     */
    public void setGradualBackground(Drawable background) {
        this.gradualBackground = background;
    }

    public void setLayoutScrollListener(LayoutScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are stored so that both handlers measure against the same
                // origin.
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getRawX() - downX);
                float dy = Math.abs(ev.getRawY() - downY);
                // only a single-finger, mostly vertical move is taken from the children
                if (ev.getPointerCount() == 1 && dy > touchSlop && dy > dx * 2) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The offset keeps its sign, so dragging down moves the content down and dragging up moves
        // it up.
        float offset = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Repeats the intercept test for gestures that reach this view directly, for
                // example when no child took the down event.
                if (!dragging && event.getPointerCount() == 1 && Math.abs(offset) > touchSlop
                        && Math.abs(offset) > Math.abs(event.getRawX() - downX) * 2) {
                    dragging = true;
                }
                if (dragging) {
                    moveContent(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Closes only past a quarter of the height, for example beyond 500 px on a 2000 px
                // tall layout. When closing, the content stays where it was dropped; with no
                // listener it always springs back.
                if (dragging && Math.abs(offset) > getHeight() / 4f && listener != null) {
                    listener.onSlideClosed();
                } else {
                    moveContent(0);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void moveContent(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(offset);
        }
        if (gradualBackground != null && getHeight() > 0) {
            // Alpha falls with the drag distance: a 500 px drag on a 2000 px layout gives ratio
            // 0.25 and alpha 191. The ratio is capped at 1, so alpha never drops below 0.
            float ratio = Math.min(1f, Math.abs(offset) / getHeight());
            gradualBackground.setAlpha((int) (255 * (1 - ratio)));
        }
    }
}
