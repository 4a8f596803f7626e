/*
 * Immutable snapshot of the device's Wi-Fi state that can render itself as readable text.
 */
package com.yk.blufi.response;

/**
 * 设备上报的 Wi-Fi 状态
 */
public class BlufiStatusResponse {
    private final int opMode;
    /** 0 为已连上 Wi-Fi */
    private final int staConnectionStatus;
    private final int softAPConnectionCount;
    private final String staBSSID;
    private final String staSSID;

    public BlufiStatusResponse(int opMode, int staConnectionStatus, int softAPConnectionCount, String staBSSID, String staSSID) {
        this.opMode = opMode;
        this.staConnectionStatus = staConnectionStatus;
        this.softAPConnectionCount = softAPConnectionCount;
        this.staBSSID = staBSSID;
        this.staSSID = staSSID;
    }

    /**
     * Adds lines by mode. Mode 1 adds the station state, plus the SSID and BSSID when each is
     * non-null. Mode 2 adds the softAP client count, and mode 3 adds both sets of lines. Any other
     * mode yields just "OpMode: NULL". For example, mode 2 with a count of 3 gives "OpMode:
     * SoftAP" followed by "SoftAP connected station count: 3".
     */
    public String generateValidInfo() {
        StringBuilder info = new StringBuilder("OpMode: ").append(opMode == 1 ? "Station" : opMode == 2 ? "SoftAP"
                : opMode == 3 ? "Station/SoftAP" : "NULL");
        if (opMode == 1 || opMode == 3) {
            info.append("\nStation connect Wi-Fi state: ").append(staConnectionStatus == 0 ? "connected" : "disconnected");
            if (staSSID != null) info.append("\nStation connected Wi-Fi SSID: ").append(staSSID);
            if (staBSSID != null) info.append("\nStation connected Wi-Fi BSSID: ").append(staBSSID);
        }
        if (opMode == 2 || opMode == 3) {
            info.append("\nSoftAP connected station count: ").append(softAPConnectionCount);
        }
        return info.toString();
    }
}
