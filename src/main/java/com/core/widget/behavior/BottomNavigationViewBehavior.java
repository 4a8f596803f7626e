/*
 * Keeps a view pinned to the bottom of a CoordinatorLayout and slides it down off-screen in step
 * with an AppBarLayout's scroll offset, so both hide and return together.
 */
package com.core.widget.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class BottomNavigationViewBehavior extends CoordinatorLayout.Behavior<View> {
    public BottomNavigationViewBehavior() {
    }

    public BottomNavigationViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) dependency.getLayoutParams()).getBehavior();
        // Move the child by the app bar's offset, scaled to the child's height
        int offset = behavior.getTopAndBottomOffset() * child.getMeasuredHeight() / dependency.getMeasuredHeight();
        // The app bar offset grows negative as it scrolls up, so negating it pushes the child
        // down. For example, offset -100 with child height 56 and bar height 200 gives -28, a
        // translation of 28; integer division truncates toward zero.
        child.setTranslationY(-offset);
        return false;
    }

    /**
     * Sets the top margin to the space left above the child, so the default layout places it flush
     * with the parent's bottom.
     */
    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).topMargin = parent.getMeasuredHeight() - child.getMeasuredHeight();
        return super.onLayoutChild(parent, child, layoutDirection);
    }
}
