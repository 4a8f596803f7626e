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

    // Where the document list looks for documents (before Android 10 the public folders documents are
    // received in; from Android 10 on only the app's own documents folder, where imports go) and the
    // folder Word pages are drawn into.

    private static String external(String name) {
        return new File(Environment.getExternalStorageDirectory(), name).getAbsolutePath();
    }

    public static String getFirstPartialScanPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    public static String getSecondPartialScanPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
    }

    public static String getThirdPartialScanPath() {
        return external("tencent/QQfile_recv");
    }

    public static String getFirstRootScanPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getSecondRootScanPath() {
        return external("tencent/MicroMsg/Download");
    }

    public static String getThirdRootScanPath() {
        return external("DingTalk");
    }

    public static String getFourthRootScanPath() {
        return external("BaiduNetdisk");
    }

    public static String getDeepScanPath() {
        return external("Android/data/com.tencent.mm/MicroMsg/Download");
    }

    /**
     * The app's own documents folder: imported documents are kept here.
     */
    public static String getDefaultScanPath() {
        File documents = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        return documents != null ? documents.getAbsolutePath() : dir(Utils.getApp().getFilesDir(), Environment.DIRECTORY_DOCUMENTS);
    }

    /**
     * The folder Word pages are drawn into as pictures.
     */
    public static String getDocPagesDir() {
        return dir(Utils.getApp().getCacheDir(), "doc_pages");
    }
}
