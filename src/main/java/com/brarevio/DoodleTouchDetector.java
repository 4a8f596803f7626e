/*
 * Feeds each touch event to a scale detector and then to a gesture detector, both reporting to the
 * same listener. It also gives that listener an up-or-cancel callback that the platform detectors
 * do not send.
 */
package com.brarevio;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.brarevio.core.IDoodleTouchDetector;

/**
 * 触摸识别：hands a doodle's touches to its gesture listener as taps, drags and pinches, and tells
 * it when the last finger is lifted.
 */
public class DoodleTouchDetector implements IDoodleTouchDetector {

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;
    private final DoodleOnTouchGestureListener listener;

    public DoodleTouchDetector(Context context, DoodleOnTouchGestureListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, listener);
        // With long press off, a finger held still does not switch the detector into long-press
        // handling, so moves after it keep arriving as scrolls.
        gestureDetector.setIsLongpressEnabled(false);
        scaleGestureDetector = new ScaleGestureDetector(context, listener);
    }

    @Override
    public boolean handleTouch(MotionEvent motionEvent) {
        scaleGestureDetector.onTouchEvent(motionEvent);
        gestureDetector.onTouchEvent(motionEvent);
        int action = motionEvent.getActionMasked();
        // ACTION_UP comes only when the last finger lifts; ACTION_POINTER_UP does not match, so
        // lifting one finger of a pinch does not end the gesture.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            listener.onUpOrCancel(motionEvent);
        }
        // Returns true for every event, ACTION_DOWN included, so the view keeps receiving the rest
        // of the gesture.
        return true;
    }
}
