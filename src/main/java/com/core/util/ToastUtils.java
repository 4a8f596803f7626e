/*
 * Every public method funnels into the private showToast, which posts Toast creation to the main
 * looper with the application context. Callers on any thread, and without an activity, can
 * therefore show a message. The int overloads first look the text up through StringUtils on the
 * caller's thread, then post it. All names show a short toast except showLong and showLongText.
 */
package com.core.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Toasts from any thread. Every name takes a text or a string resource; the long forms show
 * {@link Toast#LENGTH_LONG}.
 */
public final class ToastUtils {
    /**
     * Main-looper handler; every toast is made and shown inside a message on it.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    /**
     * A null text is dropped without a toast. The post happens even on the main thread, so the
     * toast appears after the current message finishes.
     */
    private static void showToast(final CharSequence text, final int duration) {
        if (text == null) {
            return;
        }
        // The lambda captures text and duration; using the application context keeps the toast
        // independent of any activity being closed.
        HANDLER.post(() -> Toast.makeText(Utils.getApp(), text, duration).show());
    }

    public static void showShort(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    /**
     * The resource is looked up before posting, so an unknown id throws on the caller's thread
     * rather than inside the posted message.
     */
    public static void showShort(@StringRes int resId) {
        showToast(StringUtils.getString(resId), Toast.LENGTH_SHORT);
    }

    /**
     * Same as showShort(CharSequence).
     */
    public static void show(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void show(@StringRes int resId) {
        showToast(StringUtils.getString(resId), Toast.LENGTH_SHORT);
    }

    /**
     * This one-argument showToast is chosen over the private two-argument form by parameter count.
     */
    public static void showToast(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(@StringRes int resId) {
        showToast(StringUtils.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showMessage(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showMessage(@StringRes int resId) {
        showToast(StringUtils.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showRes(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showRes(@StringRes int resId) {
        showToast(StringUtils.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showText(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showText(@StringRes int resId) {
        showToast(StringUtils.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showShortRes(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showShortRes(@StringRes int resId) {
        showToast(StringUtils.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showShortText(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showShortText(@StringRes int resId) {
        showToast(StringUtils.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showMessageRes(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showMessageRes(@StringRes int resId) {
        showToast(StringUtils.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToastRes(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showToastRes(@StringRes int resId) {
        showToast(StringUtils.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showByResId(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showByResId(@StringRes int resId) {
        showToast(StringUtils.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showResource(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showResource(@StringRes int resId) {
        showToast(StringUtils.getString(resId), Toast.LENGTH_SHORT);
    }

    /**
     * A plain short toast like the rest; nothing here marks the text as a success.
     */
    public static void showSuccess(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showSuccess(@StringRes int resId) {
        showToast(StringUtils.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showTextRes(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showTextRes(@StringRes int resId) {
        showToast(StringUtils.getString(resId), Toast.LENGTH_SHORT);
    }

    /**
     * Uses LENGTH_LONG; only this pair and showLongText do.
     */
    public static void showLong(CharSequence text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    public static void showLong(@StringRes int resId) {
        showToast(StringUtils.getString(resId), Toast.LENGTH_LONG);
    }

    /**
     * Same as showLong.
     */
    public static void showLongText(CharSequence text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    public static void showLongText(@StringRes int resId) {
        showToast(StringUtils.getString(resId), Toast.LENGTH_LONG);
    }
}
