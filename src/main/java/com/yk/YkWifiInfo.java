/*
 * Immutable pair of a scanned network's name and its signal strength.
 */
package com.yk;

/**
 * 打印机扫描到的一个 Wi-Fi
 */
public class YkWifiInfo {
    public final String ssid;
    /** 信号强度 dBm */
    public final int rssi;

    public YkWifiInfo(String ssid, int rssi) {
        this.ssid = ssid;
        this.rssi = rssi;
    }
}
