/*
 * Immutable snapshot of a printer's identity, Wi-Fi link, hardware options and state flags, filled
 * in all at once by an eighteen-argument constructor; every field has a matching getter and none
 * can change afterwards.
 */
package com.yk;

public class YkTcpPrinterInfo {
    /**
     * String fields keep the references passed in, so a null argument comes back unchanged from
     * its getter.
     */
    private String deviceName; // 设备名称

    private String deviceID; // 设备ID

    private String deviceMac; // 设备MAC地址

    private String wifiName; // wifi名称

    private int RSSI; // 信号强度

    private boolean ifWithCutter; // 是否带切刀

    private boolean ifWithTM;

    /**
     * These flags are stored exactly as passed; none is derived from another, so isError is not
     * computed from the more specific faults below.
     */
    private boolean isError;

    private boolean isAbnormal;

    private boolean isFeedWithPress;

    private boolean isBusy;

    private boolean isCutterError;

    private boolean isUncap;

    private boolean isOverHeating; // 打印头过热

    private boolean isPaperOut;

    /**
     * These three states are ints rather than booleans, so a value other than 0 or 1 is stored and
     * returned unchanged.
     */
    private int printStatus; // 是否正在打印 （0-否/1-是）

    private int receiveStatus; // 是否正在进行数据传输 （0-否/1-是）

    private int updataStatus; // 是否正在固件升级 （0-否/1-是）

    /**
     * The parameter order differs from the field order: the two status ints come first, and
     * updataStatus and RSSI come last. Ten booleans sit side by side, so two swapped arguments
     * still compile and silently set the wrong flags; callers must follow this exact order.
     */
    public YkTcpPrinterInfo(int printStatus, int receiveStatus, String deviceName, String deviceID, String deviceMac, String wifiName, boolean ifWithCutter, boolean ifWithTM, boolean isError, boolean isAbnormal, boolean isFeedWithPress, boolean isBusy, boolean isCutterError, boolean isUncap, boolean isOverHeating, boolean isPaperOut, int updataStatus, int RSSI) {
        this.printStatus = printStatus;
        this.receiveStatus = receiveStatus;
        this.deviceName = deviceName;
        this.deviceID = deviceID;
        this.deviceMac = deviceMac;
        this.wifiName = wifiName;
        this.ifWithCutter = ifWithCutter;
        this.ifWithTM = ifWithTM;
        this.isError = isError;
        this.isAbnormal = isAbnormal;
        this.isFeedWithPress = isFeedWithPress;
        this.isBusy = isBusy;
        this.isCutterError = isCutterError;
        this.isUncap = isUncap;
        this.isOverHeating = isOverHeating;
        this.isPaperOut = isPaperOut;
        this.updataStatus = updataStatus;
        this.RSSI = RSSI;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getPrintStatus() {
        return printStatus;
    }

    public int getRSSI() {
        return RSSI;
    }

    public int getReceiveStatus() {
        return receiveStatus;
    }

    public int getUpdataStatus() {
        return updataStatus;
    }

    public String getWifiName() {
        return wifiName;
    }

    /**
     * For fields already named with "is", the getter shares the field's name, while ifWithCutter
     * and ifWithTM get an extra "is" prefix.
     */
    public boolean isAbnormal() {
        return isAbnormal;
    }

    public boolean isBusy() {
        return isBusy;
    }

    public boolean isCutterError() {
        return isCutterError;
    }

    public boolean isError() {
        return isError;
    }

    public boolean isFeedWithPress() {
        return isFeedWithPress;
    }

    public boolean isIfWithCutter() {
        return ifWithCutter;
    }

    public boolean isIfWithTM() {
        return ifWithTM;
    }

    public boolean isOverHeating() {
        return isOverHeating;
    }

    public boolean isPaperOut() {
        return isPaperOut;
    }

    public boolean isUncap() {
        return isUncap;
    }
}
