/*
 * Handles one MotionEvent for a doodle and returns a boolean result for it.
 */
package com.brarevio.core;

import android.view.MotionEvent;

public interface IDoodleTouchDetector {
    boolean handleTouch(MotionEvent motionEvent);
}
