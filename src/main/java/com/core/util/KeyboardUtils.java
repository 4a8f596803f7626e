/*
 * Shows or hides the soft keyboard through the system input method service, and estimates the
 * keyboard's height from how much of the window's root view lies below the visible display frame.
 * The activity overloads fall back to the decor view when nothing has focus, so there is always a
 * view to pass on. The change listener keeps the last height it saw and reports only heights that
 * differ from it on each layout pass.
 */
package com.core.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard and tells when its height changes.
 */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }

    private static InputMethodManager imm() {
        return (InputMethodManager) Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * The view is made focusable and focused first because the input method opens only for the
     * view that holds focus.
     */
    public static void showSoftInput(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm().showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static void showSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        showSoftInput(view != null ? view : activity.getWindow().getDecorView());
    }

    /**
     * Hiding needs only the window token, so any view attached to the same window works.
     */
    public static void hideSoftInput(View view) {
        imm().hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        hideSoftInput(view != null ? view : activity.getWindow().getDecorView());
    }

    private static int softInputHeight(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decor.getWindowVisibleDisplayFrame(rect);
        // Example: a root view 2000 px tall with a frame bottom of 1200 gives 800, which is above
        // 2000 / 5 = 400, so 800 is returned; a 120 px gap gives 0.
        int height = decor.getRootView().getHeight() - rect.bottom;
        // below a fifth of the screen it is the navigation bar, not a keyboard
        return height > decor.getRootView().getHeight() / 5 ? height : 0;
    }

    public static boolean isSoftInputVisible(Activity activity) {
        return softInputHeight(activity) > 0;
    }

    /**
     * Calls the listener with the keyboard height (0 when hidden) each time it changes.
     */
    public static void registerSoftInputChangedListener(Activity activity, OnSoftInputChangedListener listener) {
        // A one-element array lets the anonymous listener update the last height; starting from
        // the current height means the state at registration is not reported.
        final int[] last = {softInputHeight(activity)};
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int height = softInputHeight(activity);
                        // Layout passes happen for many reasons, and comparing with the last
                        // height limits calls to real changes, including 0 when the keyboard
                        // closes.
                        if (height != last[0]) {
                            last[0] = height;
                            listener.onSoftInputChanged(height);
                        }
                    }
                });
    }
}
