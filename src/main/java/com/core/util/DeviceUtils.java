package com.core.util;

import android.annotation.SuppressLint;
import android.provider.Settings;

/**
 * Device identity.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * The Android id, or "" when the system gives none.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        String id = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
