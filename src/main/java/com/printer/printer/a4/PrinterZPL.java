/*
 * Abstract base for ZPL devices on top of Printer. The command builders return empty arrays or
 * null, buildPrintJobs returns an empty list and writeBytes ignores incoming bytes. Subclasses
 * must supply a density and a paper type for a print config.
 */
package com.printer.printer.a4;

import android.os.Parcel;

import com.printer.bean.PrintConfig;
import com.printer.printer.Printer;

import java.util.ArrayList;

/**
 * ZPL设备
 */
public abstract class PrinterZPL extends Printer {

    public PrinterZPL(String deviceMacAddress, String devicePinCode, String imagePath, int rssi) {
        super(deviceMacAddress, devicePinCode, imagePath, rssi);
    }

    /**
     * Rebuilds the printer from a Parcel through Printer's constructor.
     */
    public PrinterZPL(Parcel parcel) {
        super(parcel);
    }

    @Override
    public byte[] buildCommand(int commandId) {
        return new byte[0];
    }

    protected abstract int getPrintDensity(PrintConfig printConfig);

    protected abstract int getPrintPaperType(PrintConfig printConfig);

    @Override
    public ArrayList<byte[]> buildPrintJobs(PrintConfig printConfig) {
        return new ArrayList<>();
    }

    @Override
    public byte[] buildStatusCommand() {
        return new byte[0];
    }

    @Override
    public byte[] buildInitCommand() {
        return null;
    }

    @Override
    public void writeBytes(byte[] bytes, int bleDataLength) {

    }
}
