/*
 * Carries a snapshot of printer state: version and ID strings, status and link flags, print and
 * network settings, update counters and several event codes. One 59-argument constructor builds
 * it, and each field has exactly one getter. There are no setters. Outside package com.yk the
 * values fixed at construction are what the getters return. Fields are package-private, though, so
 * classes inside com.yk can still assign them directly. The constructor copies each argument
 * unchanged and checks nothing, so nulls and out-of-range numbers pass straight through to the
 * getters.
 */
package com.yk;

public class YKPrinterInfoV2 {
    /**
     * Stays null whenever the caller passes null, because nothing supplies a default.
     */
    String firmwareVersion;
    String protocolVersion;
    String hardwareVersion;
    String deviceID;
    /**
     * Flags in the same order as the boolean parameters that follow the four strings in the
     * constructor.
     */
    boolean isPrinting;
    boolean isCutting;
    boolean isSuspent;
    boolean isRolling;
    boolean isTaskInProgress;
    boolean isTaskBusy;
    boolean isUsbConnected;
    boolean isBtConnected;
    boolean isWifiConnected;
    boolean isLANConnected;
    boolean isCloudConnected;
    boolean isDownloading;
    boolean isUncap;
    boolean isLowBattery;
    boolean isOverHeating;
    boolean isPaperOut;
    boolean isCutterStuck;
    boolean isPaperNotEjected;
    boolean isSinglePageDataTransEnabled;
    boolean isCharging;
    boolean isUpgrading;
    /**
     * Plain ints with no range applied; for example, a batteryPercentage of 150 or -1 is stored
     * and returned as given.
     */
    int batteryPercentage;
    int density;
    int speed;
    int printStartPos;
    int printWidth;
    int printDelay;
    String deviceIP;
    String wifiName;
    String wifiPassword;
    String serverAddr;
    int serverPort;
    /**
     * Raw codes kept as ints and not mapped to any named constant, so an updateStatus of 0xFF is
     * returned as 255.
     */
    int wifiEvent;
    int taskReqEvent;
    int otaEvent;
    int updateStatus;
    int updatePkgCount;
    int updatePercentage;
    /**
     * A second group of link and state flags, placed after the update fields to match their place
     * in the constructor.
     */
    boolean isBleConnected;
    boolean isSppConnected;
    boolean ifFeeding;
    int temper;
    int autoOffTime;
    int devicePaperType;
    boolean h1Flag;
    boolean isPrintCancelled;
    boolean calibSwitchStatus;
    int languageType;
    int lcdSleepLevel;
    int lcdSleepTimeSecond;
    /**
     * The only long field; an int argument passed here widens silently, so a call site using int
     * still compiles.
     */
    long rtcTime;
    /**
     * The last four fields mirror the last four constructor parameters, ending with
     * isMultiLinkAvaliable.
     */
    boolean isRibbonOut;
    boolean isPaperSkewed;
    int otherTaskReqEvent;
    boolean isMultiLinkAvaliable;

    /**
     * Assigns each argument to the field of the same name and does nothing else. Arguments are
     * positional, and many neighbours share a type. Swapping density and speed, both int, still
     * compiles and stores each value in the other's field. Likewise, moving one boolean among the
     * twenty-five in a row shifts every later flag. Keep call sites in exact parameter order.
     */
    public YKPrinterInfoV2(String firmwareVersion, String protocolVersion, String hardwareVersion, String deviceID,
                         boolean isPrinting, boolean isCutting, boolean isSuspent, boolean isRolling, boolean isTaskInProgress,
                         boolean isTaskBusy, boolean isUsbConnected, boolean isBtConnected, boolean isWifiConnected, boolean isLANConnected,
                         boolean isCloudConnected, boolean isDownloading, boolean isUncap, boolean isLowBattery, boolean isOverHeating,
                         boolean isPaperOut, boolean isCutterStuck, boolean isPaperNotEjected, boolean isSinglePageDataTransEnabled,
                         boolean isCharging, boolean isUpgrading,
                         int batteryPercentage, int density, int speed, int printStartPos,
                           int printWidth, int printDelay,
                           String deviceIP, String wifiName, String wifiPassword,
                           String serverAddr, int serverPort, int wifiEvent, int taskReqEvent, int otaEvent,
                           int updateStatus, int updatePkgCount, int updatePercentage,
                           boolean isBleConnected, boolean isSppConnected, boolean ifFeeding, int temper,
                           int autoOffTime, int devicePaperType, boolean h1Flag, boolean isPrintCancelled,
                           boolean calibSwitchStatus, int languageType, int lcdSleepLevel, int lcdSleepTimeSecond,
                           long rtcTime, boolean isRibbonOut, boolean isPaperSkewed, int otherTaskReqEvent,
                           boolean isMultiLinkAvaliable) {
        // No null, range or consistency check is made between fields; isPrinting and isTaskBusy,
        // for instance, are stored independently even if they disagree.
        this.firmwareVersion = firmwareVersion;
        this.protocolVersion = protocolVersion;
        this.hardwareVersion = hardwareVersion;
        this.deviceID = deviceID;
        this.isPrinting = isPrinting;
        this.isCutting = isCutting;
        this.isSuspent = isSuspent;
        this.isRolling = isRolling;
        this.isTaskInProgress = isTaskInProgress;
        this.isTaskBusy = isTaskBusy;
        this.isUsbConnected = isUsbConnected;
        this.isBtConnected = isBtConnected;
        this.isWifiConnected = isWifiConnected;
        this.isLANConnected = isLANConnected;
        this.isCloudConnected = isCloudConnected;
        this.isDownloading = isDownloading;
        this.isUncap = isUncap;
        this.isLowBattery = isLowBattery;
        this.isOverHeating = isOverHeating;
        this.isPaperOut = isPaperOut;
        this.isCutterStuck = isCutterStuck;
        this.isPaperNotEjected = isPaperNotEjected;
        this.isSinglePageDataTransEnabled = isSinglePageDataTransEnabled;
        this.isCharging = isCharging;
        this.isUpgrading = isUpgrading;
        this.batteryPercentage = batteryPercentage;
        this.density = density;
        this.speed = speed;
        this.printStartPos = printStartPos;
        this.printWidth = printWidth;
        this.printDelay = printDelay;
        this.deviceIP = deviceIP;
        this.wifiName = wifiName;
        this.wifiPassword = wifiPassword;
        this.serverAddr = serverAddr;
        this.serverPort = serverPort;
        this.wifiEvent = wifiEvent;
        this.taskReqEvent = taskReqEvent;
        this.otaEvent = otaEvent;
        this.updateStatus = updateStatus;
        this.updatePkgCount = updatePkgCount;
        this.updatePercentage = updatePercentage;
        this.isBleConnected = isBleConnected;
        this.isSppConnected = isSppConnected;
        this.ifFeeding = ifFeeding;
        this.temper = temper;
        this.autoOffTime = autoOffTime;
        this.devicePaperType = devicePaperType;
        this.h1Flag = h1Flag;
        this.isPrintCancelled = isPrintCancelled;
        this.calibSwitchStatus = calibSwitchStatus;
        this.languageType = languageType;
        this.lcdSleepLevel = lcdSleepLevel;
        this.lcdSleepTimeSecond = lcdSleepTimeSecond;
        this.rtcTime = rtcTime;
        this.isRibbonOut = isRibbonOut;
        this.isPaperSkewed = isPaperSkewed;
        this.otherTaskReqEvent = otherTaskReqEvent;
        this.isMultiLinkAvaliable = isMultiLinkAvaliable;
    }

    /**
     * Each getter below returns its field unchanged; none computes, formats or caches a value.
     */
    public int getAutoOffTime() {
        return autoOffTime;
    }

    public int getBatteryPercentage() {
        return batteryPercentage;
    }

    public int getDensity() {
        return density;
    }

    /**
     * Returns null when the instance was built with a null deviceID, so callers comparing IDs
     * should guard for it.
     */
    public String getDeviceID() {
        return deviceID;
    }

    public String getDeviceIP() {
        return deviceIP;
    }

    public int getDevicePaperType() {
        return devicePaperType;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public int getLanguageType() {
        return languageType;
    }

    public int getLcdSleepLevel() {
        return lcdSleepLevel;
    }

    public int getLcdSleepTimeSecond() {
        return lcdSleepTimeSecond;
    }

    public int getOtaEvent() {
        return otaEvent;
    }

    public int getOtherTaskReqEvent() {
        return otherTaskReqEvent;
    }

    public int getPrintDelay() {
        return printDelay;
    }

    public int getPrintStartPos() {
        return printStartPos;
    }

    public int getPrintWidth() {
        return printWidth;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    /**
     * Returns the long exactly as passed in; no unit or time-zone conversion happens here.
     */
    public long getRtcTime() {
        return rtcTime;
    }

    public String getServerAddr() {
        return serverAddr;
    }

    public int getServerPort() {
        return serverPort;
    }

    public int getSpeed() {
        return speed;
    }

    public int getTaskReqEvent() {
        return taskReqEvent;
    }

    public int getTemper() {
        return temper;
    }

    public int getUpdatePercentage() {
        return updatePercentage;
    }

    public int getUpdatePkgCount() {
        return updatePkgCount;
    }

    /**
     * Returns the stored int as is. YkConstant.UpdateStatus defines 0, 1, 2 and 0xFF, but nothing
     * here restricts updateStatus to them.
     */
    public int getUpdateStatus() {
        return updateStatus;
    }

    public int getWifiEvent() {
        return wifiEvent;
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    /**
     * Boolean getters use the JavaBean is prefix. Bean tools therefore see properties such as
     * bleConnected, and isIfFeeding maps to a property named ifFeeding.
     */
    public boolean isBleConnected() {
        return isBleConnected;
    }

    public boolean isBtConnected() {
        return isBtConnected;
    }

    public boolean isCalibSwitchStatus() {
        return calibSwitchStatus;
    }

    public boolean isCharging() {
        return isCharging;
    }

    public boolean isCloudConnected() {
        return isCloudConnected;
    }

    public boolean isCutterStuck() {
        return isCutterStuck;
    }

    public boolean isCutting() {
        return isCutting;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    /**
     * Returns h1Flag as given; the class never derives it from other fields such as the version
     * strings.
     */
    public boolean isH1Flag() {
        return h1Flag;
    }

    public boolean isIfFeeding() {
        return ifFeeding;
    }

    public boolean isLANConnected() {
        return isLANConnected;
    }

    public boolean isLowBattery() {
        return isLowBattery;
    }

    public boolean isMultiLinkAvaliable() {
        return isMultiLinkAvaliable;
    }

    public boolean isOverHeating() {
        return isOverHeating;
    }

    public boolean isPaperNotEjected() {
        return isPaperNotEjected;
    }

    public boolean isPaperOut() {
        return isPaperOut;
    }

    public boolean isPaperSkewed() {
        return isPaperSkewed;
    }

    public boolean isPrintCancelled() {
        return isPrintCancelled;
    }

    /**
     * Reports only the flag passed in; it is not combined with isTaskInProgress or isTaskBusy,
     * which are stored separately.
     */
    public boolean isPrinting() {
        return isPrinting;
    }

    public boolean isRibbonOut() {
        return isRibbonOut;
    }

    public boolean isRolling() {
        return isRolling;
    }

    public boolean isSinglePageDataTransEnabled() {
        return isSinglePageDataTransEnabled;
    }

    public boolean isSppConnected() {
        return isSppConnected;
    }

    public boolean isSuspent() {
        return isSuspent;
    }

    public boolean isTaskBusy() {
        return isTaskBusy;
    }

    public boolean isTaskInProgress() {
        return isTaskInProgress;
    }

    public boolean isUncap() {
        return isUncap;
    }

    public boolean isUpgrading() {
        return isUpgrading;
    }

    public boolean isUsbConnected() {
        return isUsbConnected;
    }

    public boolean isWifiConnected() {
        return isWifiConnected;
    }
}
