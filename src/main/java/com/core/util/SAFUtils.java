package com.core.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picking a document through the storage access framework (the system's file picker).
 */
public final class SAFUtils {
    /** The request code the picker answers under. */
    public static final int REQUEST_CODE_OPEN_DOCUMENT = 106;

    private SAFUtils() {
    }

    /**
     * Opens the system picker for one openable document of any type; the pick comes back to the activity's
     * onActivityResult under {@link #REQUEST_CODE_OPEN_DOCUMENT}.
     */
    public static void openDocumentPicker(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(intent, REQUEST_CODE_OPEN_DOCUMENT);
    }

    /**
     * The local path of the picked document: a file uri's own path, or a copy of a content uri's document
     * (under its display name) in the app's cache; null when nothing was picked or it can't be read.
     */
    public static String getPath(Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = Utils.getApp().getContentResolver();
        String name = uri.getLastPathSegment();
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // no name from the provider: keep the uri's last segment
        }
        File file = new File(PathUtils.getInternalCacheDir() + "/import", new File(String.valueOf(name)).getName());
        file.getParentFile().mkdirs();
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException | RuntimeException e) {
            file.delete();
            return null;
        }
    }
}
