/*
 * Drives a printer through an H1Helper that receives every inbound byte and produces outgoing
 * packets for print jobs and firmware upgrades. Listeners on the helper copy status replies into
 * PrinterManager's shared abnormal status and current printer. They also store the firmware
 * version, the protocol version as serial number, the auto-off minutes, the calibration switch
 * state, and the reported serial as firmware key. Setting that serial number runs PrinterCusV2's
 * check, which may send a calibration-switch query whose reply lands in the calibration listener.
 * The first non-empty firmware version triggers requestFirmware once, and onReady streams a local
 * firmware file through the helper.
 */
package com.printer.printer.a4;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.core.util.ImageUtils;
import com.core.util.ObjectUtils;
import com.core.util.StringUtils;
import com.core.util.ThreadUtils;
import com.core.util.ToastUtils;
import com.printer.PrinterManager;
import com.printer.R;
import com.printer.bean.PrintConfig;
import com.printer.utils.PrinterUtils;
import com.printer.widget.PrinterFirmwareDialog;
import com.yk.YKPrinterInfoV2;
import com.yk.common.YkDataPacket;
import com.yk.helper.H1Helper;

import java.util.ArrayList;

/**
 * No CREATOR or Parcel constructor is declared here, so the lint check for one is silenced.
 */
@SuppressLint("ParcelCreator")
public class PrinterH1 extends PrinterCusV2 {

    /**
     * Besides routing bytes, the helper is the source of getYkPrinterInfo and of the protocol
     * version used as the serial number.
     */
    private H1Helper helper;
    /**
     * Starts false and is set by the first non-empty firmware version. Nothing in this class
     * resets it, so requestFirmware runs at most once per instance unless setVersionQueried(false)
     * is called.
     */
    private boolean versionQueried;

    public PrinterH1(String pairCode, String printerName, String binderCode, int requestType) {
        super(pairCode, printerName, binderCode, requestType);
        initHelper();
    }

    private void initHelper() {
        helper = new H1Helper();
        // Unlike the D81 handler, this one also records low battery. It writes battery percentage,
        // density and charging into the current printer's progress, print state and selected
        // fields, and the printing state into authorized. clearStatus is never called; each flag
        // is simply overwritten.
        helper.setPrinterStatusNotifyListener(new H1Helper.IPrinterStatusNotifyListener() {
            @Override
            public void onPrinterStatusNotify(YKPrinterInfoV2 ykPrinterInfo) {
                boolean isUncap = ykPrinterInfo.isUncap();
                PrinterManager.INSTANCE.getAbnormalStatus().setUncapped(isUncap);

                boolean isLowBattery = ykPrinterInfo.isLowBattery();
                PrinterManager.INSTANCE.getAbnormalStatus().setBattery(isLowBattery);

                boolean isOverHeating = ykPrinterInfo.isOverHeating();
                PrinterManager.INSTANCE.getAbnormalStatus().setTemperature(isOverHeating);

                boolean isPaperOut = ykPrinterInfo.isPaperOut();
                PrinterManager.INSTANCE.getAbnormalStatus().setPaperless(isPaperOut);

                int battery = ykPrinterInfo.getBatteryPercentage();
                PrinterManager.INSTANCE.getCurrentPrinter().setProgress(battery);

                int density = ykPrinterInfo.getDensity();
                PrinterManager.INSTANCE.getCurrentPrinter().setPrintState(density);

                boolean isCharging = ykPrinterInfo.isCharging();
                PrinterManager.INSTANCE.getCurrentPrinter().setSelected(isCharging);

                setAuthorized(ykPrinterInfo.isPrinting());

                PrinterManager.INSTANCE.sendMessage(1);
                PrinterManager.INSTANCE.getPrinterLive().postValue(PrinterManager.INSTANCE.getPrinter());
            }
        });
        // Stores the version, then sets the serial number to the helper's protocol version, which
        // lets PrinterCusV2 request the calibration switch when that serial supports it. An empty
        // version skips requestFirmware. The flag is set before the call.
        helper.setGetFirmwareVersionListener(new H1Helper.IGetFirmwareVersionListener() {
            @Override
            public void onGetFirmwareVersion(String firmwareVersion) {
                setVersion(firmwareVersion);
                setSerialNumber(helper.getYkPrinterInfoV2().getProtocolVersion());

                if (ObjectUtils.isNotEmpty(firmwareVersion)) {
                    if (!isVersionQueried()) {
                        setVersionQueried(true);

                        requestFirmware();
                    }
                }
            }
        });
        helper.setPrintCompletedListener(new H1Helper.IPrintCompletedListener() {
            @Override
            public void onPrintCompleted() {
                PrinterManager.INSTANCE.setPrinting(false);

                notifyPrintCompleted();
            }
        });
        helper.setGetAutoOffTimeListener(new H1Helper.IGetAutoOffTimeListener() {
            @Override
            public void onGetAutoOffTime(int value) {
                // Reverses PrinterCusV2.buildCommand: the seconds back to minutes with integer
                // division, so 300 gives 5, and 0 stays 0.
                int index = value == 0 ? value : value / 60;
                setAutoCloseMode(index);
            }
        });
        // The state is only stored; getCalibSwitchState in PrinterCusV2 reads it back.
        helper.setGetCalibSwitchStateListener(new H1Helper.IGetCalibSwitchStateListener() {
            @Override
            public void onGetCalibSwitchState(boolean isEnabled) {
                setCalibSwitchState(isEnabled);
            }
        });
        // The reported serial is stored as the firmware key, not as the serial number, which holds
        // the protocol version.
        helper.setGetSnListener(new H1Helper.IGetSnListener() {
            @Override
            public void onGetSn(String serialNumber) {
                setFirmwareKey(serialNumber);
            }
        });
    }

    private void sendBytes(byte[] data) {
        PrinterManager.INSTANCE.sendBytesAsync(data);
    }

    public YKPrinterInfoV2 getYkPrinterInfo() {
        return helper.getYkPrinterInfoV2();
    }

    public boolean isVersionQueried() {
        return versionQueried;
    }

    public void setVersionQueried(boolean versionQueried) {
        this.versionQueried = versionQueried;
    }

    @Override
    public void writeBytes(byte[] data, int length) {
        // Every inbound byte goes to the helper, which is the only source of the listener calls
        // registered above.
        helper.handleData(data, length);
    }

    @Override
    public ArrayList<byte[]> buildPrintJobs(PrintConfig config) {
        // Paper type is fixed at 7 and cut is always false. The density level is converted through
        // PrinterUtils with the DENSITY_5_9_13 type. An unreadable bitmap returns an empty list
        // after a toast.
        Bitmap image = PrinterUtils.getPrintBitmap(config);

        if (ImageUtils.isEmptyBitmap(image)) {
            ToastUtils.showShort(StringUtils.getString(R.string.image_not_exist_corrupt_hint));

            return new ArrayList<>();
        }

        byte[] data = YkDataPacket.getPrintImgWithTypeCommand(
                "H1_SINGLE",
                image,
                7,
                PrinterUtils.getDensityValue(PrintConfig.DensityType.DENSITY_5_9_13, config.getDensityLevel()),
                config.isFirst(),
                config.isLast(),
                false,
                0.0F,
                0.0F,
                config.getPaperBean().getPaperWidthPx(),
                true
        );
        // Packets from the helper go out asynchronously. On an interrupt, the printing flag is
        // cleared before the status code is posted, whereas D81 only posts the code.
        helper.print(data, new H1Helper.ICallbackCommandListener() {
            @Override
            public void onCallbackCommand(byte[] data) {
                sendBytes(data);
            }

            @Override
            public void onPrintInterrupt(int statusCode) {
                PrinterManager.INSTANCE.setPrinting(false);
                PrinterManager.INSTANCE.getStatusCode().postValue(statusCode);
            }
        });
        return null;
    }

    /**
     * Does nothing when no firmware dialog is set. Otherwise the helper streams the dialog's local
     * file and hands back each chunk to send.
     */
    @Override
    public void onReady() {
        PrinterFirmwareDialog dialog = PrinterManager.INSTANCE.getFirmwareDialog();
        if (ObjectUtils.isEmpty(dialog)) {
            return;
        }

        String filePath = dialog.getLocalFilePath();

        helper.startFirmwareUpgrade(filePath, new H1Helper.IFirmwareUpgradeListener() {
            @Override
            public void onAcceptUpgradeState(int result) {
                // Result 0 resets progress to 0, 2 marks sending as finished and 0xFF shows the
                // manager's BLE error; any other value is ignored. Every dialog and error update
                // is posted to the UI thread.
                switch (result) {
                    case 0:
                        ThreadUtils.runOnUiThread(() -> dialog.updateSendProgress(0));
                        break;
                    case 2:
                        ThreadUtils.runOnUiThread(() -> dialog.onSendFinished(true));
                        break;
                    case 0xFF:
                        ThreadUtils.runOnUiThread(() -> PrinterManager.INSTANCE.showBleError());
                        break;
                }
            }

            @Override
            public void onCallbackUpgradeData(byte[] data) {
                sendBytes(data);
            }

            @Override
            public void onUpgradeProgress(int progress) {
                ThreadUtils.runOnUiThread(() -> dialog.updateSendProgress(progress));
            }
        });
    }
}
