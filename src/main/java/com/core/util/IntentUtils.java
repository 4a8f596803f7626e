package com.core.util;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents: the document types the app opens, and the store page of the app.
 */
public final class IntentUtils {
    private static final String[] MIME_TYPES = {
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "text/plain",
    };
    private static final String[] SUFFIXES = {"pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt"};

    private IntentUtils() {
    }

    public static String[] getSupportedMimeTypes() {
        return MIME_TYPES.clone();
    }

    /**
     * The file suffix, without dot, of a supported MIME type; null for any other.
     */
    public static String getSuffixByMimeType(String mimeType) {
        for (int i = 0; i < MIME_TYPES.length; i++) {
            if (MIME_TYPES[i].equals(mimeType)) {
                return SUFFIXES[i];
            }
        }
        return null;
    }

    /**
     * Opens this app's page in the app market.
     */
    public static Intent getAppMarketIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Utils.getApp().getPackageName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
