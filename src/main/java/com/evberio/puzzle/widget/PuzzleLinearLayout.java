/*
 * LinearLayout that calls a listener when each touch gesture begins in it, without changing how
 * events reach its children.
 */
package com.evberio.puzzle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class PuzzleLinearLayout extends LinearLayout {

    private OnSelectedStateChangedListener listener;

    public PuzzleLinearLayout(Context context) {
        super(context);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_DOWN starts each gesture, so the listener runs once per touch, before any child
        // sees the event.
        if(ev.getAction() == MotionEvent.ACTION_DOWN && listener != null){
            listener.onSelectedStateChanged();
        }
        // Returning the default result keeps normal dispatch, so children still get the touch.
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnSelectedStateChangedListener(OnSelectedStateChangedListener listener){
        this.listener = listener;
    }

    public interface OnSelectedStateChangedListener{

        void onSelectedStateChanged();
    }

    public PuzzleLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PuzzleLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
