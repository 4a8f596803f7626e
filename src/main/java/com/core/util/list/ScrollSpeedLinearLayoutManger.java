/*
 * Overrides only smooth scrolling; layout and instant scrolls behave as in LinearLayoutManager.
 */
package com.core.util.list;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A linear layout whose smooth scrolls run slower by a factor: 0.5 takes twice as long as usual.
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    /**
     * Divisor applied to the per-pixel scroll time.
     */
    private final float speedFactor;

    public ScrollSpeedLinearLayoutManger(Context context, int orientation, float speedFactor) {
        // false: items are not laid out in reverse order.
        super(context, orientation, false);
        this.speedFactor = speedFactor;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The base value is milliseconds per pixel. Dividing by 0.5 doubles it, so the
                // scroll runs at half speed, while 2 halves the time.
                return super.calculateSpeedPerPixel(displayMetrics) / speedFactor;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
