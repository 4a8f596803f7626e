/*
 * A ViewPager whose swipe paging can be turned off with setScroll(false). When disabled it never
 * intercepts touches, so child views still receive them, and it consumes any touch that reaches it
 * so no paging starts.
 */
package com.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    private boolean scrollEnabled = true;


    public NoScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public NoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            if (scrollEnabled) {
                return super.onInterceptTouchEvent(event);
            }
        } catch (Exception e) {
        }
        // Reached when scrolling is off or the superclass threw; not intercepting leaves touches
        // to the children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (scrollEnabled) {
                return super.onTouchEvent(event);
            }
        } catch (Exception e) {
        }
        // Returning true claims the event so it does not reach parent views either.
        return true;
    }

    public void setScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
