package com.billy.android.swipe;

import android.app.Activity;

/**
 * Stand-in for SmartSwipe's consumer base class (not served): something that reacts to swipes on
 * an activity.
 */
public abstract class SwipeConsumer {
    protected Activity activity;

    void attach(Activity activity) {
        this.activity = activity;
    }
}
