/*
 * Holds eighteen boolean flags, all set to false when declared, each readable through an isIf
 * getter. The class has no setters or constructor of its own, so nothing in it ever makes a flag
 * true; any true value must be written from outside the class's own code. Each getter only returns
 * its field, and the getters appear in alphabetical order rather than field order. Several flag
 * names also appear in YkMsgTypeInfo, but the two classes share no code or state.
 */
package com.yk;

public class YKMsgTypeInfoV2 {

    /**
     * The explicit false matches Java's default for boolean fields, so the initialiser adds no
     * behaviour of its own.
     */
    private boolean ifVersion = false;

    private boolean ifPrinterStatus = false;

    private boolean ifSerialNumber = false;

    private boolean ifWifiEvent = false;
    private boolean ifWifiConfig = false;
    private boolean ifServerConfig = false;
    private boolean ifTaskReqEvent = false;
    private boolean ifFirmwareUpgradeState = false;
    private boolean ifOtaEvent = false;
    private boolean ifOtaProgress = false;
    private boolean ifWifiList = false;
    private boolean ifAutoOffTime = false;
    private boolean ifCalibSwitch = false;
    private boolean ifLangSwitch = false;
    private boolean ifLcdSleepTime = false;
    private boolean ifRtcTime = false;
    private boolean ifPaperType = false;

    /**
     * Declared apart from the group above but stored and read the same way.
     */
    private boolean ifOtherTaskReqEvent = false;

    /**
     * Each getter adds the is prefix to the whole field name, so JavaBean introspection exposes a
     * property named ifAutoOffTime rather than autoOffTime.
     */
    public boolean isIfAutoOffTime() {
        return ifAutoOffTime;
    }

    public boolean isIfCalibSwitch() {
        return ifCalibSwitch;
    }

    public boolean isIfFirmwareUpgradeState() {
        return ifFirmwareUpgradeState;
    }

    public boolean isIfLangSwitch() {
        return ifLangSwitch;
    }

    public boolean isIfLcdSleepTime() {
        return ifLcdSleepTime;
    }

    public boolean isIfOtaEvent() {
        return ifOtaEvent;
    }

    public boolean isIfOtaProgress() {
        return ifOtaProgress;
    }

    public boolean isIfOtherTaskReqEvent() {
        return ifOtherTaskReqEvent;
    }

    public boolean isIfPaperType() {
        return ifPaperType;
    }

    public boolean isIfPrinterStatus() {
        return ifPrinterStatus;
    }

    public boolean isIfRtcTime() {
        return ifRtcTime;
    }

    public boolean isIfSerialNumber() {
        return ifSerialNumber;
    }

    public boolean isIfServerConfig() {
        return ifServerConfig;
    }

    public boolean isIfTaskReqEvent() {
        return ifTaskReqEvent;
    }

    public boolean isIfVersion() {
        return ifVersion;
    }

    public boolean isIfWifiConfig() {
        return ifWifiConfig;
    }

    public boolean isIfWifiEvent() {
        return ifWifiEvent;
    }

    public boolean isIfWifiList() {
        return ifWifiList;
    }
}
