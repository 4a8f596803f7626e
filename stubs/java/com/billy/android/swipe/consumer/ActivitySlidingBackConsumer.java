package com.billy.android.swipe.consumer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.billy.android.swipe.SwipeConsumer;

/**
 * Stand-in for SmartSwipe's ActivitySlidingBackConsumer (not served): a swipe to the right that
 * starts within the edge size of the left border and ends past a third of the width closes the
 * activity (swipe back). {@code setEdgeSize} sets the edge size in px, {@code enableLeft} enables the left
 * direction.
 */
public class ActivitySlidingBackConsumer extends SwipeConsumer {
    private int edgeSize;
    private boolean leftEnabled;

    public ActivitySlidingBackConsumer(Activity activity) {
        this.activity = activity;
    }

    public ActivitySlidingBackConsumer setEdgeSize(int edgeSize) {
        this.edgeSize = edgeSize;
        return this;
    }

    @SuppressLint("ClickableViewAccessibility")
    public ActivitySlidingBackConsumer enableLeft() {
        leftEnabled = true;
        View decor = activity.getWindow().getDecorView();
        final float[] downX = {-1};
        decor.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX[0] = event.getX() <= edgeSize ? event.getX() : -1;
                    break;
                case MotionEvent.ACTION_UP:
                    if (leftEnabled && downX[0] >= 0 && event.getX() - downX[0] > v.getWidth() / 3f) {
                        activity.onBackPressed();
                    }
                    downX[0] = -1;
                    break;
                default:
                    break;
            }
            return false;
        });
        return this;
    }
}
