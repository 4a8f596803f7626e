package com.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Network type, operator and Wi-Fi name.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    /**
     * The active network type: WIFI, MOBILE, ETHERNET, UNKNOWN or NONE.
     */
    @SuppressLint("MissingPermission")
    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ETHERNET";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * The mobile operator's name, "" when there is none.
     */
    public static String getNetworkOperatorName() {
        TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /**
     * The connected Wi-Fi's SSID without quotes, "unknown ssid" when there is none.
     */
    @SuppressLint("MissingPermission")
    public static String getWifiSsid() {
        WifiManager wm = (WifiManager) Utils.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return "unknown ssid";
        }
        // The system gives the name in quotes, or "<unknown ssid>" when it has none (read as "unknown ssid").
        return info.getSSID().replace("\"", "").replace("<", "").replace(">", "");
    }
}
