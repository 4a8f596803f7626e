/*
 * Turns a scanned Bluetooth device, a prepared PrinterUnknown, a MAC address or a bare name into a
 * concrete Printer subclass. Each entry point reduces its input to a MAC, a display name and an
 * origin name, then calls the three-argument createPrinter. That method walks
 * PrinterConstants.PrinterType in declaration order and builds the class for the first type whose
 * matchType accepts the origin name. Missing input or no match gives a new PrinterUnknown, never
 * null, so every path shown returns a Printer.
 */
package com.printer.utils;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.Nullable;

import com.core.util.ObjectUtils;
import com.printer.PrinterConstants;
import com.printer.printer.Printer;
import com.printer.printer.PrinterUnknown;
import com.printer.printer.a4.PrinterD81;
import com.printer.printer.a4.PrinterH1;
import com.printer.printer.a4.PrinterP81;
import com.printer.printer.a4.PrinterP82;
import com.printer.printer.a4.PrinterP83;
import com.printer.printer.a4.PrinterP83C;
import com.printer.printer.a4.PrinterP84;
import com.printer.printer.a4.PrinterPB821;
import com.printer.printer.a4.PrinterT81;
import com.printer.printer.a4.PrinterT82;
import com.printer.printer.pocket.PrinterA01;
import com.printer.printer.pocket.PrinterCP04;
import com.printer.printer.pocket.PrinterMP2;
import com.printer.printer.pocket.PrinterMP3;
import com.printer.printer.pocket.PrinterTP3;
import com.printer.printer.pocket.PrinterTP4;
import com.printer.printer.pocket.PrinterTwoInch;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印机实例工厂
 */
public class PrinterFactory {

    /**
     * @param scanDevice 传入扫描到的蓝牙设备实体类
     */
    public static Printer createPrinter(BluetoothDevice scanDevice) {
        // A null device gives an empty PrinterUnknown before getName or getAddress is called.
        if (ObjectUtils.isNull(scanDevice)) {
            return createUnknownPrinter();
        }
        String originName = scanDevice.getName();//原始名称
        String macAddress = scanDevice.getAddress();
        // Both name and MAC must be non-empty. A device with no advertised name is treated as
        // unknown, even if its MAC would map to a model.
        if (ObjectUtils.isEmpty(originName) || ObjectUtils.isEmpty(macAddress)) {
            return createUnknownPrinter();
        }
        String typeFakeName = PrinterUtils.getVendorFakeName(originName);//根据厂商标识码转换后的伪装名称
        // Name precedence: a MAC-derived name beats a vendor-derived one, which beats the device's
        // own name. originName is still passed unchanged because createPrinter() matches on it.
        String finalName = ObjectUtils.isNotEmpty(typeFakeName) ? typeFakeName : originName;
        // This lookup runs after the vendor lookup so that a non-empty MAC-derived name can
        // replace it.
        String macTypeName = PrinterUtils.getMacFakeName(macAddress);//根据MAC地址转换后的伪装名称，可能为空
        if (ObjectUtils.isNotEmpty(macTypeName)) {
            finalName = macTypeName;
        }
        return createPrinter(macAddress, finalName, originName);
    }

    /**
     * Same as createPrinter(BluetoothDevice), under a shorter name.
     */
    public static Printer create(BluetoothDevice scanDevice) {
        return createPrinter(scanDevice);
    }

    /**
     * 传入经过搜索优化后的打印机
     */
    public static Printer createFromUnknown(PrinterUnknown preparedPrinter) {
        if (ObjectUtils.isNull(preparedPrinter)) {
            return createUnknownPrinter();
        }
        // The stored fields map as follows: deviceName becomes fakeName and bindCode becomes
        // originName. Only bindCode takes part in type matching.
        String typeFakeName = preparedPrinter.getDeviceName();
        String macAddress = preparedPrinter.getDeviceMac();
        String originName = preparedPrinter.getBindCode();
        // All three values must be non-empty; if any is missing the result is a plain
        // PrinterUnknown.
        if (ObjectUtils.isEmpty(typeFakeName) || ObjectUtils.isEmpty(macAddress) || ObjectUtils.isEmpty(originName)) {
            return createUnknownPrinter();
        }
        return createPrinter(macAddress, typeFakeName, originName);
    }

    /**
     * 根据Mac地址创建打印机
     */
    public static Printer createFromAddress(String macAddress) {
        // The device name is set to the MAC itself and the bind code to the MAC-derived name. If
        // getMacFakeName gives an empty value, createFromUnknown rejects the printer and returns
        // PrinterUnknown. So only addresses that getMacFakeName maps produce a typed printer.
        PrinterUnknown printer = new PrinterUnknown();
        printer.setDeviceMac(macAddress);
        printer.setDeviceName(macAddress);
        printer.setBindCode(PrinterUtils.getMacFakeName(macAddress));
        return createFromUnknown(printer);
    }

    /**
     * 根据蓝牙名称创建打印机
     */
    public static Printer createPrinterByName(String bluetoothName) {
        // No MAC is known here, so the printer is built with an empty address, and the name serves
        // as both display name and match key.
        return createPrinter("", bluetoothName, bluetoothName);
    }

    /**
     * 核心处理方法
     *
     * @param macAddress 蓝牙设备Mac地址
     * @param fakeName   伪装名称
     * @param originName 原始名称
     */
    public static Printer createPrinter(String macAddress, @Nullable String fakeName, String originName) {
        // The order of the enum decides which type wins when an origin name could match more than
        // one.
        PrinterConstants.PrinterType[] types = PrinterConstants.PrinterType.values();
        for (PrinterConstants.PrinterType type : types) {
            if (PrinterUtils.matchType(originName, type)) {
                // The switch has no default. A type that matches but has no case here does not end
                // the search, so the loop goes on to later types.
                switch (type) {
                    // Eight types share PrinterTwoInch. Each passes its own typeId, so the
                    // instances differ only by id.
                    case TP1:
                    case TP2:
                    case TP1_Y:
                    case TP2_Y:
                    case TP2_S:
                    case CP3:
                    case TP6:
                    case TP6_S: {
                        return new PrinterTwoInch(macAddress, fakeName, originName, type.getTypeId());
                    }
                    case XP_T81: {
                        return new PrinterT81(macAddress, fakeName, originName, type.getTypeId());
                    }
                    case CP04: {
                        return new PrinterCP04(macAddress, fakeName, originName, type.getTypeId());
                    }
                    case MP2: {
                        return new PrinterMP2(macAddress, fakeName, originName, type.getTypeId());
                    }
                    case MP3: {
                        return new PrinterMP3(macAddress, fakeName, originName, type.getTypeId());
                    }
                    case TP3:
                    case TP3_S: {
                        return new PrinterTP3(macAddress, fakeName, originName, type.getTypeId());
                    }
                    case P81: {
                        return new PrinterP81(macAddress, fakeName, originName, type.getTypeId());
                    }
                    case P82: {
                        return new PrinterP82(macAddress, fakeName, originName, type.getTypeId());
                    }
                    case P83: {
                        return new PrinterP83(macAddress, fakeName, originName, type.getTypeId());
                    }
                    case P84: {
                        return new PrinterP84(macAddress, fakeName, originName, type.getTypeId());
                    }
                    case P83C: {
                        return new PrinterP83C(macAddress, fakeName, originName, type.getTypeId());
                    }
                    case PB821: {
                        return new PrinterPB821(macAddress, fakeName, originName, type.getTypeId());
                    }
                    case TP4: {
                        return new PrinterTP4(macAddress, fakeName, originName, type.getTypeId());
                    }
                    // Both D81 variants build the same class and are told apart by typeId.
                    case XP_D81_TM:
                    case XP_D81: {
                        return new PrinterD81(macAddress, fakeName, originName, type.getTypeId());
                    }
                    case T82: {
                        return new PrinterT82(macAddress, fakeName, originName, type.getTypeId());
                    }
                    case A01: {
                        return new PrinterA01(macAddress, fakeName, originName, type.getTypeId());
                    }
                    case H1: {
                        return new PrinterH1(macAddress, fakeName, originName, type.getTypeId());
                    }
                }
            }
        }
        return createUnknownPrinter();
    }

    /**
     * A new, empty instance with no MAC or name set.
     */
    private static Printer createUnknownPrinter() {
        return new PrinterUnknown();
    }

    /**
     * 将设备信息包装集合映射成打印机集合
     *
     * @param preparedPrinters 筛选后的{@link PrinterUnknown} 集合
     */
    public static List<Printer> createFromUnknownList(List<PrinterUnknown> preparedPrinters) {
        // A null or empty input gives a new empty list.
        if (ObjectUtils.isEmptyList(preparedPrinters)) {
            return new ArrayList<>();
        }
        List<Printer> printers = new ArrayList<>();
        // One printer is produced per input, including null or incomplete entries, which become
        // PrinterUnknown. The output therefore keeps the size and order of the input.
        for (PrinterUnknown preparedDevice : preparedPrinters) {
            printers.add(createFromUnknown(preparedDevice));
        }
        return printers;
    }
}
