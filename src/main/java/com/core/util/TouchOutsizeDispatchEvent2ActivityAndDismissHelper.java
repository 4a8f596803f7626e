package com.core.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

/**
 * For a dialog over an activity: a touch outside the dialog closes it and goes on to the
 * activity, so the tap also reaches the view under it.
 */
public class TouchOutsizeDispatchEvent2ActivityAndDismissHelper {
    private final Dialog dialog;
    private final Activity activity;

    public TouchOutsizeDispatchEvent2ActivityAndDismissHelper(Dialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    public int getWindowFlags() {
        return dialog.getWindow().getAttributes().flags;
    }

    public boolean onTouchEvent(MotionEvent event) {
        View decor = dialog.getWindow().getDecorView();
        boolean outside = event.getAction() == MotionEvent.ACTION_OUTSIDE
                || event.getX() < 0 || event.getY() < 0
                || event.getX() > decor.getWidth() || event.getY() > decor.getHeight();
        if (!outside || !dialog.isShowing()) {
            return false;
        }
        dialog.dismiss();
        int[] location = new int[2];
        activity.getWindow().getDecorView().getLocationOnScreen(location);
        MotionEvent forward = MotionEvent.obtain(event);
        forward.setLocation(event.getRawX() - location[0], event.getRawY() - location[1]);
        activity.dispatchTouchEvent(forward);
        forward.recycle();
        return true;
    }
}
