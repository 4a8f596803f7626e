/*
 * Base for the CusHelper-driven printers such as CP04, MP2, MP3, TP3 and TP4. Received bytes go
 * from writeBytes into a CusHelper, whose listeners set battery, auto-off, density, abnormal
 * flags, version and serial on the base Printer and PrinterManager. Commands leave through
 * sendCommand to PrinterManager.sendBytesAsync. Subclasses supply buildPrintJobs while reusing the
 * helper and sendCommand. Both constructors call initHelper, so the helper exists before any data
 * is handled.
 */
package com.printer.printer.pocket;

import android.os.Parcel;
import android.os.Parcelable;

import com.core.util.ObjectUtils;
import com.core.util.ThreadUtils;
import com.printer.PrinterManager;
import com.printer.bean.PrintConfig;
import com.printer.printer.Printer;
import com.printer.widget.PrinterFirmwareDialog;
import com.yk.YkPrinterInfo;
import com.yk.common.YkDataPacket;
import com.yk.helper.CusHelper;

import java.util.ArrayList;

/**
 * Description: 定制机
 */
public class PrinterCus extends Printer {

    /**
     * Created by initHelper in each constructor. Subclasses print and send through it.
     */
    protected CusHelper helper;

    /**
     * 是否检查过固件更新
     */
    private boolean firmwareChecked;

    public PrinterCus(String deviceName, String deviceMac, String type, int versionCode) {
        super(deviceName, deviceMac, type, versionCode);
        initHelper();
    }

    @Override
    public void writeBytes(byte[] dataReceived, int length) {
        // Hands received bytes and their count to the helper, which fires the listeners set in
        // initHelper.
        helper.handleData(dataReceived, length);
    }

    @Override
    public byte[] buildCommand(int value) {
        // The value is passed unchanged to the set-auto-off-time packet.
        return YkDataPacket.getSetAutoOffTimeCommand(value);
    }

    @Override
    public ArrayList<byte[]> buildPrintJobs(PrintConfig printConfig) {
        // Returns null; CP04, MP2, MP3, TP3 and TP4 each override it.
        return null;
    }

    @Override
    public void onReady() {
        // A firmware upgrade starts only while PrinterManager holds a firmware dialog, whose local
        // file path is handed to the helper.
        PrinterFirmwareDialog firmwareDialog = PrinterManager.INSTANCE.getFirmwareDialog();
        if (ObjectUtils.isEmpty(firmwareDialog)) return;
        String filePath = firmwareDialog.getLocalFilePath();

        helper.startFirmwareUpgrade(filePath, new CusHelper.IFirmwareUpgradeListener() {
            @Override
            public void onFirmwareUpgrade(int code, byte[] bytes) {
                // Code 0 sends the first bytes and resets progress to 0, -2 and -3 show the
                // Bluetooth error, 1 and 2 just send bytes, 3 marks sending finished, and other
                // codes are ignored; dialog and error calls go through runOnUiThread.
                switch (code) {
                    case 0:
                        sendCommand(bytes);
                        ThreadUtils.runOnUiThread(() -> {
                            firmwareDialog.updateSendProgress(0);
                        });
                        break;
                    case -3:
                    case -2:
                        ThreadUtils.runOnUiThread(() -> {
                            PrinterManager.INSTANCE.showBleError();
                        });
                        break;
                    case 1:
                    case 2:
                        sendCommand(bytes);
                        break;
                    case 3:
                        ThreadUtils.runOnUiThread(() -> {
                            firmwareDialog.onSendFinished(true);
                        });
                        break;
                }
            }

            @Override
            public void onUpgradeProgress(int progress) {
                ThreadUtils.runOnUiThread(() -> {
                    firmwareDialog.updateSendProgress(progress);
                });
            }
        });
    }

    @Override
    public byte[] buildInitCommand() {
        // The init command queries the firmware version and the status command queries the serial
        // number.
        return YkDataPacket.getFirmwareVersionCommand();
    }

    @Override
    public byte[] buildStatusCommand() {
        return YkDataPacket.getSnCommand();
    }

    public boolean isFirmwareChecked() {
        return this.firmwareChecked;
    }

    public void setFirmwareChecked(boolean firmwareChecked) {
        this.firmwareChecked = firmwareChecked;
    }

    /**
     * 发送命令
     */
    protected void sendCommand(byte[] command) {
        PrinterManager.INSTANCE.sendBytesAsync(command);
    }

    /**
     * 初始化
     */
    private void initHelper() {
        // One helper per instance; subclasses call print or startPrint on it.
        helper = new CusHelper();
        helper.setPrinterStatusNotifyListener(new CusHelper.IPrinterStatusNotifyListener() {
            @Override
            public void onPrinterStatusNotify(YkPrinterInfo printerInfo, boolean isInit) {
                // Each report overwrites battery level, auto-off mode and print density (stored
                // with setPrintState), plus the uncapped, low-battery, overheating and paper-out
                // flags.
                int batteryLevel = printerInfo.getBatteryPercentage();
                setProgress(batteryLevel);
                int autoCloseTime = printerInfo.getAutoOffTime();
                setAutoCloseMode(autoCloseTime);
                int density = printerInfo.getDensity();
                setPrintState(density);
                boolean isUncapped = printerInfo.isUncap();
                boolean lowBattery = printerInfo.isLowBattery();
                boolean overHeating = printerInfo.isOverHeating();
                boolean paperless = printerInfo.isPaperOut();
                PrinterManager control = PrinterManager.INSTANCE;
                control.getAbnormalStatus().setUncapped(isUncapped);
                control.getAbnormalStatus().setBattery(lowBattery);
                control.getAbnormalStatus().setTemperature(overHeating);
                control.getAbnormalStatus().setPaperless(paperless);
                setAuthorized(printerInfo.isPrinting());

                // After the flags are set, message 1 is sent and the current printer is reposted
                // so observers see the new state.
                control.sendMessage(1);
                control.getPrinterLive().postValue(control.getPrinter());
            }
        });
        helper.setGetFirmwareVersionListener(new CusHelper.IGetFirmwareVersionListener() {
            @Override
            public void onGetFirmwareVersion(String version) {
                setVersion(version);
                // The version is stored even if empty; the firmware request fires only for a
                // non-empty version and only once per instance, via firmwareChecked.
                if (ObjectUtils.isNotEmpty(version)) {
                    if (!isFirmwareChecked()) {
                        setFirmwareChecked(true);
                        requestFirmware();
                    }
                }
            }
        });

        helper.setPrintCompletedListener(new CusHelper.IPrintCompletedListener() {
            @Override
            public void onPrintCompleted() {
                // 打印完成
                PrinterManager control = PrinterManager.INSTANCE;
                control.setPrinting(false);
                // Completion clears the printing flag and posts false to the connect-state live
                // data.
                control.getConnectStateLive().postValue(false);
            }
        });
        helper.setGetSnListener(new CusHelper.IGetSnListener() {
            @Override
            public void onGetSn(String value) {
                // The serial number is kept as the firmware key.
                setFirmwareKey(value);
            }
        });
    }

    public static final Parcelable.Creator<PrinterCus> CREATOR = new Parcelable.Creator<PrinterCus>() {
        public PrinterCus createFromParcel(Parcel in) {
            return new PrinterCus(in);
        }

        public PrinterCus[] newArray(int size) {
            return new PrinterCus[size];
        }
    };

    /**
     * Only super reads the parcel, so firmwareChecked starts false and a new helper is built.
     */
    public PrinterCus(Parcel in) {
        super(in);
        initHelper();
    }

}
