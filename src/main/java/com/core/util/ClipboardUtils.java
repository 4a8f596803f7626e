/*
 * Copies plain text to the system clipboard, labelled with the app's package name.
 */
package com.core.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * The system clipboard.
 */
public final class ClipboardUtils {
    private ClipboardUtils() {
    }

    /** Copies plain text. */
    public static void copyText(CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        // The new clip replaces whatever the clipboard held before.
        clipboard.setPrimaryClip(ClipData.newPlainText(Utils.getApp().getPackageName(), text));
    }
}
