/*
 * Reads the app's version name, compares dotted version strings, hands foreground state and status
 * listeners to Utils, starts the package installer for an APK and finishes every open activity.
 */
package com.core.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

/**
 * The app itself: version, foreground state, install and exit.
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static String getAppVersionName() {
        try {
            String name = Utils.getApp().getPackageManager()
                    .getPackageInfo(Utils.getApp().getPackageName(), 0).versionName;
            // A missing versionName, like a missing package, gives an empty string instead of
            // null.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isAppForeground() {
        return Utils.isForeground();
    }

    public static void registerAppStatusChangedListener(Object key, Utils.OnAppStatusChangedListener listener) {
        Utils.STATUS_LISTENERS.put(key, listener);
    }

    /**
     * Compares dotted versions part by part: positive when v1 is newer, 0 when equal.
     */
    public static int compareVersion(String v1, String v2) {
        String[] a = v1 == null ? new String[0] : v1.split("\\.");
        String[] b = v2 == null ? new String[0] : v2.split("\\.");
        // Missing parts count as 0, so "1.2" equals "1.2.0"; for "1.10" against "1.9" the second
        // parts give 10 > 9 and the result is 1.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            // Non-digits are stripped first, so "3beta" reads as 3; a part with no digits, or too
            // many to fit an int, throws and counts as 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void installApp(String filePath) {
        File file = new File(filePath);
        // The authority is the package name plus ".fileprovider", which has to match a
        // FileProvider declared in the manifest.
        Uri uri = FileProvider.getUriForFile(Utils.getApp(), Utils.getApp().getPackageName() + ".fileprovider", file);
        // Read permission on the URI lets the installer open the file; NEW_TASK is needed because
        // the application context starts it.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Utils.getApp().startActivity(intent);
    }

    /**
     * Closes every open screen, which leaves the app.
     */
    public static void exitApp() {
        // Iterates a copy, so the loop is not disturbed if finishing changes the list.
        for (Activity activity : new ArrayList<>(Utils.ACTIVITIES)) {
            activity.finish();
        }
    }
}
