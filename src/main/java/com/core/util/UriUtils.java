package com.core.util;

import android.net.Uri;

import java.io.File;

/**
 * Files behind uris.
 */
public final class UriUtils {
    private UriUtils() {
    }

    /**
     * The file of a file or media store uri; null when the uri names no file.
     */
    public static File uriToFile(Uri uri) {
        String path = FileUtils.uriToPath(uri);
        return path == null ? null : new File(path);
    }
}
