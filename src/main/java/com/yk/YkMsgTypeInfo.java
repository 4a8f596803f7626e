/*
 * Holds fifteen boolean flags, each set to false when declared and exposed through one matching
 * getter. The class has no setters, constructor or other code that changes them, so a true value
 * can only come from outside the class's own code.
 */
package com.yk;

public class YkMsgTypeInfo {

    private boolean ifFirmwareVersion = false;

    private boolean ifPrinterStatus = false;

    /**
     * Stored independently of ifPrinterStatus, so the two flags can hold different values.
     */
    private boolean ifPrinterStatus81 = false;

    private boolean ifFirmwareUpgradeState = false;

    private boolean ifPaperType = false;

    private boolean ifMaxUnitCount = false;

    private boolean ifMaxTransUnit = false;

    private boolean ifCompletePrint = false;

    private boolean ifSerialNumber = false;

    private boolean ifMotorSyncLines = false;

    private boolean ifPrintTaskEvent = false;

    private boolean ifBleFlowCtrlInit = false;

    private boolean ifBleDisconnectReq = false;

    private boolean ifBleFlowCtrlEvent = false;

    private boolean ifServerSerialNumber = false;

    /**
     * Each getter returns its field unchanged and nothing else.
     */
    public boolean isIfBleDisconnectReq() {
        return ifBleDisconnectReq;
    }

    public boolean isIfBleFlowCtrlEvent() {
        return ifBleFlowCtrlEvent;
    }

    public boolean isIfBleFlowCtrlInit() {
        return ifBleFlowCtrlInit;
    }

    public boolean isIfCompletePrint() {
        return ifCompletePrint;
    }

    public boolean isIfFirmwareUpgradeState() {
        return ifFirmwareUpgradeState;
    }

    public boolean isIfFirmwareVersion() {
        return ifFirmwareVersion;
    }

    public boolean isIfMaxTransUnit() {
        return ifMaxTransUnit;
    }

    public boolean isIfMaxUnitCount() {
        return ifMaxUnitCount;
    }

    public boolean isIfMotorSyncLines() {
        return ifMotorSyncLines;
    }

    public boolean isIfPaperType() {
        return ifPaperType;
    }

    public boolean isIfPrintTaskEvent() {
        return ifPrintTaskEvent;
    }

    public boolean isIfPrinterStatus() {
        return ifPrinterStatus;
    }

    public boolean isIfSerialNumber() {
        return ifSerialNumber;
    }

    public boolean isIfServerSerialNumber() {
        return ifServerSerialNumber;
    }

    /**
     * Unlike the other getters, this name has a lowercase if, so callers must spell it exactly.
     * JavaBean introspection still derives the property name ifPrinterStatus81.
     */
    public boolean isifPrinterStatus81() {
        return ifPrinterStatus81;
    }
}
