/*
 * Shows or hides a view with the platform's fade animations; a duration of zero switches
 * visibility without animating.
 */
package com.evberio.puzzle.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class ViewUtils {

    /**
     * Fade in the view with animation.
     */
    public static void fadeIn(Context context, final View view, int duration) {
        // An already-visible view returns early, so calling fadeIn repeatedly does not restart the
        // animation.
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }

        if (duration != 0) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
            animation.setDuration(duration);
            view.startAnimation(animation);
        }

        // Visibility is set right after the animation starts, so the view appears at once and
        // fades in over the duration.
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Fade out the view with animation.
     */
    public static void fadeOut(Context context, View view, int duration) {
        // A view that is not visible is not animated, but it is still set to INVISIBLE, which
        // keeps its layout space, unlike GONE.
        if (duration != 0 && view.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
            animation.setDuration(duration);
            view.startAnimation(animation);
        }

        view.setVisibility(View.INVISIBLE);
    }
}
