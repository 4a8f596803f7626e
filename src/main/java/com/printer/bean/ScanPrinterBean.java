/*
 * Pairs a Printer with a BluetoothDevice; the constructor fixes both references, and they are only
 * read back through getters.
 */
package com.printer.bean;

import android.bluetooth.BluetoothDevice;

import com.printer.printer.Printer;

/**
 * 蓝牙打印设备
 */
public class ScanPrinterBean {

    private Printer printer;
    private BluetoothDevice bluetoothDevice;

    public ScanPrinterBean(Printer printer, BluetoothDevice bluetoothDevice) {
        this.printer = printer;
        this.bluetoothDevice = bluetoothDevice;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public Printer getPrinter() {
        return printer;
    }
}
