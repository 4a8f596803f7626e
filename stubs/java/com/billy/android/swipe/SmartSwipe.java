package com.billy.android.swipe;

import android.app.Activity;

/**
 * Stand-in for SmartSwipe (not served): attaches swipe consumers to an activity.
 * {@link #wrap(Activity)} wraps the activity; {@link #addConsumer} attaches a consumer and returns it.
 */
public final class SmartSwipe {
    private final Activity activity;

    private SmartSwipe(Activity activity) {
        this.activity = activity;
    }

    public static SmartSwipe wrap(Activity activity) {
        return new SmartSwipe(activity);
    }

    public <T extends SwipeConsumer> T addConsumer(T consumer) {
        consumer.attach(activity);
        return consumer;
    }
}
