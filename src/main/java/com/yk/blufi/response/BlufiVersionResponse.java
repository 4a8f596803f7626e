/*
 * Holds the device's BluFi major and minor version numbers.
 */
package com.yk.blufi.response;

/**
 * 设备的 BluFi 版本
 */
public class BlufiVersionResponse {
    private final int major;
    private final int minor;

    public BlufiVersionResponse(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    /**
     * Joins the two parts with a dot, so major 1 and minor 2 give "1.2".
     */
    public String getVersionString() {
        return major + "." + minor;
    }
}
