/*
 * FrameLayout that takes over every touch gesture, so its children never handle touches; all touch
 * handling has to happen on this layout itself.
 */
package com.evberio.puzzle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 重写onInterceptTouchEvent, 使其拦截所有消息, 用来实现操作本身, 而非向下派发
 */
public class PuzzleFrameLayout extends FrameLayout {
    public PuzzleFrameLayout(@NonNull Context context) {
        super(context);
    }

    public PuzzleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PuzzleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once this returns true, the rest of the gesture goes to this view's onTouchEvent, and a
        // child already holding the gesture gets ACTION_CANCEL.
        return true;
    }
}
