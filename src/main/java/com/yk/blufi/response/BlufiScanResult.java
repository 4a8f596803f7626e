/*
 * Immutable pair of SSID and signal strength for one scanned network, readable only through
 * toString.
 */
package com.yk.blufi.response;

/**
 * 设备扫描到的一个 Wi-Fi
 */
public class BlufiScanResult {
    private final String ssid;
    private final int rssi;

    public BlufiScanResult(String ssid, int rssi) {
        this.ssid = ssid;
        this.rssi = rssi;
    }

    @Override
    public String toString() {
        return "ssid: " + ssid + ", rssi: " + rssi;
    }
}
