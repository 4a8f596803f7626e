/*
 * Application lifecycle callbacks drive all the state. Created and resumed activities move to the
 * end of ACTIVITIES, and destroyed ones leave it. Started and stopped calls move a counter, and
 * its crossings of zero notify every listener in STATUS_LISTENERS. init must run before getApp
 * returns anything but null.
 */
package com.core.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Holds the application and the stack of live activities, and tells listeners when the app goes to
 * the foreground or the background.
 */
public final class Utils {
    private static Application sApp;
    /**
     * Ordered oldest to newest; the last entry is the most recently created or resumed activity.
     */
    static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();
    static final Map<Object, OnAppStatusChangedListener> STATUS_LISTENERS = new HashMap<>();
    /**
     * Number of activities that are started but not yet stopped.
     */
    private static int foregroundCount;

    private Utils() {
    }

    public interface OnAppStatusChangedListener {
        void onForeground();

        void onBackground();
    }

    /**
     * Called once from Application.attachBaseContext.
     */
    public static void init(Application app) {
        // Passing the same application again returns early, so the callbacks are not registered
        // twice.
        if (sApp == app) {
            return;
        }
        sApp = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Removing first keeps each activity in the list only once when it moves to the
                // end.
                ACTIVITIES.remove(activity);
                ACTIVITIES.addLast(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Only the step from 0 to 1 fires onForeground. Going from activity A to B starts
                // B before A stops, so the count goes 1, 2, 1 and no event fires.
                if (foregroundCount++ == 0) {
                    for (OnAppStatusChangedListener listener : STATUS_LISTENERS.values()) {
                        listener.onForeground();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ACTIVITIES.remove(activity);
                ACTIVITIES.addLast(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Only the step down to 0 fires onBackground.
                if (--foregroundCount == 0) {
                    for (OnAppStatusChangedListener listener : STATUS_LISTENERS.values()) {
                        listener.onBackground();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ACTIVITIES.remove(activity);
            }
        });
    }

    public static Application getApp() {
        return sApp;
    }

    /**
     * True while at least one activity is started.
     */
    static boolean isForeground() {
        return foregroundCount > 0;
    }
}
