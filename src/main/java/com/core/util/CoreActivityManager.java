/*
 * Keeps one shared list of activities in the order they were added and finishes them by exact
 * class or all at once. Entries stay until removeActivity is called for them.
 */
package com.core.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of the app's open screens (every CoreActivity adds itself on create and leaves on
 * destroy).
 */
public final class CoreActivityManager {
    private static final CoreActivityManager INSTANCE = new CoreActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    private CoreActivityManager() {
    }

    public static CoreActivityManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes only the first matching entry; an activity not in the list is ignored.
        activities.remove(activity);
    }

    public void finishActivity(Class<?> cls) {
        // Loops over a copy so the list can change while activities finish; only exact class
        // matches are finished, not subclasses.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    public void finishAllActivities() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
