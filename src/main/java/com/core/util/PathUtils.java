package com.core.util;

import android.os.Environment;

import java.io.File;

/**
 * The app's own folders.
 */
public final class PathUtils {
    private PathUtils() {
    }

    private static String dir(File parent, String name) {
        File file = new File(parent, name);
        file.mkdirs();
        return file.getAbsolutePath();
    }

    /**
     * Private files folder, e.g. /data/data/&lt;pkg&gt;/files.
     */
    public static String getStorageDirPath() {
        return Utils.getApp().getFilesDir().getAbsolutePath();
    }

    public static String getCrashPath() {
        return dir(Utils.getApp().getFilesDir(), "crash");
    }

    public static String getInternalCacheDir() {
        return Utils.getApp().getCacheDir().getAbsolutePath();
    }

    public static String getExternalCacheDir() {
        File dir = Utils.getApp().getExternalCacheDir();
        return dir == null ? "" : dir.getAbsolutePath();
    }

    public static String getImageDir() {
        File pictures = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return dir(pictures == null ? Utils.getApp().getFilesDir() : pictures, "image");
    }

    public static String getCompressDir() {
        return dir(Utils.getApp().getCacheDir(), "compress");
    }

    // Added for the print engine (P04).

    /**
     * The app's cache folder for files made while printing.
     */
    public static String f() {
        return getInternalCacheDir();
    }
}
