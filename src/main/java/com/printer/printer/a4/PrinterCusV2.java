package com.printer.printer.a4;

import android.os.Parcel;

import com.printer.PrinterManager;
import com.printer.bean.PrintConfig;
import com.printer.printer.Printer;
import com.printer.utils.PrinterUtils;
import com.yk.common.YkDataPacket;

import java.util.ArrayList;

/**
 * Base for printers that support an auto-off time and a calibration-card switch. The commands go
 * out through PrinterManager.sendBytesAsync, and the replies are read by subclasses.
 */
public abstract class PrinterCusV2 extends Printer {

    private boolean autoOffQueryEnabled = true;

    /**
     * Whether current calibration card switch state is enabled.
     */
    private boolean calibSwitchState = false;

    public PrinterCusV2(String pairCode, String printerName, String binderCode, int requestType) {
        super(pairCode, printerName, binderCode, requestType);
    }

    private void sendBytes(byte[] data) {
        PrinterManager.INSTANCE.sendBytesAsync(data);
    }

    private void requestAutoOffTime() {
        sendBytes(YkDataPacket.getGetAutoOffTimeCommand());
    }

    private void requestCalibSwitch() {
        sendBytes(YkDataPacket.getCalibSwitchCommand());
    }

    @Override
    public void writeBytes(byte[] data, int length) {

    }

    @Override
    public void setSerialNumber(String serialNumber) {
        super.setSerialNumber(serialNumber);
        // Reads the value stored by super, so the check uses the new serial. The
        // calibration-switch query is sent only when PrinterUtils reports support for this serial.
        if (PrinterUtils.supportsCalibSwitch(getSerialNumber())) {
            requestCalibSwitch();
        }
    }

    @Override
    public byte[] buildCommand(int index) {
        // The value is in plain minutes (the detail screen offers 5 and 10) and is sent in seconds, so 5
        // sends 300. The subclasses divide the reported value by 60 to get the minutes back.
        return YkDataPacket.getSetAutoOffTimeCommand(index == 0 ? index : index * 60);
    }

    @Override
    public ArrayList<byte[]> buildPrintJobs(PrintConfig config) {
        return new ArrayList<>();
    }

    @Override
    public byte[] buildStatusCommand() {
        return YkDataPacket.getSnCommand();
    }

    /**
     * Whether current calibration card switch state is enabled.
     */
    public boolean getCalibSwitchState() {
        return calibSwitchState;
    }

    /**
     * Get the current printer version information.
     * <p>
     * 获取当前打印机的版本信息
     */
    @Override
    public byte[] buildInitCommand() {
        return YkDataPacket.getFirmwareVersionD82Command();
    }

    public void queryAutoOffTimeIfEnabled() {
        // On by default. When disabled, no auto-off query is sent.
        if (autoOffQueryEnabled) {
            requestAutoOffTime();
        }
    }

    /**
     * Set calibration card switch state.
     */
    public void setCalibSwitch(boolean enabled) {
        // Only sends the command. calibSwitchState changes only through setCalibSwitchState.
        sendBytes(YkDataPacket.getSetCalibSwitchCommand(enabled));
    }

    public void setCalibSwitchState(boolean calibSwitchState) {
        this.calibSwitchState = calibSwitchState;
    }

    public void setAutoOffQueryEnabled(boolean autoOffQueryEnabled) {
        this.autoOffQueryEnabled = autoOffQueryEnabled;
    }

    public PrinterCusV2(Parcel in) {
        super(in);
    }
}
