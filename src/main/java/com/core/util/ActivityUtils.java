/*
 * Finds live activities in the list Utils.ACTIVITIES, treating its last entries as the top, and
 * starts screens from the top one when there is one. getTopActivity feeds isTopActivity and
 * startActivity, and getActivityByContext feeds isActivityAlive.
 */
package com.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

/**
 * The live activities and starting screens by intent.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static Activity getTopActivity() {
        // Walks from the end so the newest entry wins; finishing or destroyed entries are skipped,
        // and null comes back when none is left.
        for (int i = Utils.ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity activity = Utils.ACTIVITIES.get(i);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    public static Activity getActivityByContext(Context context) {
        // Unwraps nested ContextWrapper layers until an Activity turns up; a context that is not a
        // wrapper, or null, ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Whether the context belongs to an activity that is neither finishing nor destroyed.
     */
    public static boolean isActivityAlive(Context context) {
        Activity activity = getActivityByContext(context);
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isActivityExistsInStack(Class<?> cls) {
        for (Activity activity : Utils.ACTIVITIES) {
            // Exact class match, so an instance of a subclass of cls does not count.
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isActivityExists(Class<?> cls) {
        return isActivityExistsInStack(cls);
    }

    /**
     * Whether the top activity is of this class.
     */
    public static boolean isTopActivity(Class<?> cls) {
        Activity top = getTopActivity();
        return top != null && top.getClass().equals(cls);
    }

    public static void startActivity(Intent intent) {
        Activity top = getTopActivity();
        if (top != null) {
            top.startActivity(intent);
        } else {
            // With no live activity the application context starts the screen, which needs
            // FLAG_ACTIVITY_NEW_TASK.
            Utils.getApp().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
