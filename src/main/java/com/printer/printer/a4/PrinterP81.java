/*
 * Drives a printer through a P81Helper that either constructor creates. Inbound bytes go to the
 * helper, whose listeners copy status replies into PrinterManager's shared status and current
 * printer, store the firmware version and clear the printing flag on completion. A print job turns
 * the config's bitmap into one image command whose paper type follows the density level and whose
 * density is fixed. The helper hands back the packets, which are sent asynchronously. onReady
 * sends a whole local firmware file in a single send rather than streaming it through the helper.
 */
package com.printer.printer.a4;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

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
import com.yk.YkPrinterInfo;
import com.yk.YkUtil;
import com.yk.common.YkDataPacket;
import com.yk.helper.P81Helper;

import java.io.IOException;
import java.util.ArrayList;

public class PrinterP81 extends PrinterZPL {

    public static final Parcelable.Creator<PrinterP81> CREATOR = new Parcelable.Creator<PrinterP81>() {
        @Override
        public PrinterP81 createFromParcel(Parcel source) {
            return new PrinterP81(source);
        }

        @Override
        public PrinterP81[] newArray(int size) {
            return new PrinterP81[size];
        }
    };

    /**
     * writeBytes, buildPrintJobs and all three listeners go through this one helper.
     */
    private P81Helper helper;

    public PrinterP81(String pairCode, String printerName, String binderCode, int requestType) {
        super(pairCode, printerName, binderCode, requestType);
        initHelper();
    }

    public PrinterP81(Parcel in) {
        // The helper is created here as well, so an instance built from a Parcel has one.
        super(in);
        initHelper();
    }

    private void initHelper() {
        helper = new P81Helper();
        // Beyond the H1 fields, this also sets the current printer's auto-close mode straight from
        // the reported value, with no minutes conversion. The dumpVersion flag is not used.
        // clearStatus is never called, so each flag is simply overwritten.
        helper.setPrinterStatusNotifyListener(new P81Helper.IPrinterStatusNotifyListener() {
            @Override
            public void onPrinterStatusNotify(YkPrinterInfo printerInfo, boolean dumpVersion) {
                boolean isUncap = printerInfo.isUncap();
                PrinterManager.INSTANCE.getAbnormalStatus().setUncapped(isUncap);

                boolean isLowBattery = printerInfo.isLowBattery();
                PrinterManager.INSTANCE.getAbnormalStatus().setBattery(isLowBattery);

                boolean isOverHeating = printerInfo.isOverHeating();
                PrinterManager.INSTANCE.getAbnormalStatus().setTemperature(isOverHeating);

                boolean isPaperOut = printerInfo.isPaperOut();
                PrinterManager.INSTANCE.getAbnormalStatus().setPaperless(isPaperOut);

                int battery = printerInfo.getBatteryPercentage();
                PrinterManager.INSTANCE.getCurrentPrinter().setProgress(battery);

                int density = printerInfo.getDensity();
                PrinterManager.INSTANCE.getCurrentPrinter().setPrintState(density);

                int autoOff = printerInfo.getAutoOffTime();
                PrinterManager.INSTANCE.getCurrentPrinter().setAutoCloseMode(autoOff);

                boolean isCharging = printerInfo.isCharging();
                PrinterManager.INSTANCE.getCurrentPrinter().setSelected(isCharging);

                setAuthorized(printerInfo.isPrinting());

                PrinterManager.INSTANCE.sendMessage(1);
                PrinterManager.INSTANCE.getPrinterLive().postValue(PrinterManager.INSTANCE.getPrinter());
            }
        });
        // Every version reply calls requestFirmware; there is no once-only flag like H1's
        // versionQueried.
        helper.setGetFirmwareVersionListener(new P81Helper.IGetFirmwareVersionListener() {
            @Override
            public void onGetFirmwareVersion(String firmwareVersion) {
                setVersion(firmwareVersion);
                requestFirmware();
            }
        });
        // The printing flag is cleared before notifyPrintCompleted, so code reached from there
        // already sees it as false.
        helper.setPrintCompletedListener(new P81Helper.IPrintCompletedListener() {
            @Override
            public void onPrintCompleted() {
                PrinterManager.INSTANCE.setPrinting(false);

                notifyPrintCompleted();
            }
        });
    }

    private void sendBytes(byte[] data) {
        PrinterManager.INSTANCE.sendBytesAsync(data);
    }

    @Override
    public void writeBytes(byte[] data, int length) {
        helper.handleData(data, length);
    }

    /**
     * The value passes through unchanged, so 5 sends 5, matching the status handler, which stores
     * the reported auto-off value as it is.
     */
    @Override
    public byte[] buildCommand(int commandId) {
        return YkDataPacket.getSetAutoOffTimeCommand(commandId);
    }

    @Override
    protected int getPrintDensity(PrintConfig config) {
        // The density value sent does not depend on the density level.
        return 15;
    }

    @Override
    protected int getPrintPaperType(PrintConfig config) {
        // Levels 1, 2 and 3 map to 0, 1 and 2. Any other level, such as 0 or 4, falls back to 1,
        // the same as level 2.
        int level = config.getDensityLevel();
        if (level == 1) {
            return 0;
        }

        if (level == 2) {
            return 1;
        }

        if (level == 3) {
            return 2;
        }

        return 1;
    }

    @Override
    public ArrayList<byte[]> buildPrintJobs(PrintConfig config) {
        // Unlike D81, no class lock is taken. Both the empty-bitmap case and the normal case
        // return an empty list, because data leaves only through the helper's callback.
        Bitmap image = PrinterUtils.getPrintBitmap(config);

        if (ImageUtils.isEmptyBitmap(image)) {
            ToastUtils.showShort(StringUtils.getString(R.string.image_not_exist_corrupt_hint));

            return new ArrayList<>();
        }

        byte[] data = YkDataPacket.getPrintImgWithTypeCommand(
                "P81",
                image,
                getPrintPaperType(config),
                getPrintDensity(config),
                config.isFirst(),
                config.isLast(),
                config.isNeedCut(),
                0.0F,
                0.0F,
                config.getPaperBean().getPaperWidthPx(),
                true
        );
        // Each packet the helper hands back is sent asynchronously through the manager.
        helper.print(data, new P81Helper.ICallbackCommandListener() {
            @Override
            public void onCallbackCommand(byte[] data) {
                sendBytes(data);
            }

            @Override
            public void onPrintInterrupt(int statusCode) {

            }
        });
        return new ArrayList<>();
    }

    @Override
    public void onReady() {
        // Returns early when no firmware dialog is set, before any file is read.
        PrinterManager printerManager = PrinterManager.INSTANCE;
        PrinterFirmwareDialog dialog = printerManager.getFirmwareDialog();
        if (ObjectUtils.isEmpty(dialog)) {
            return;
        }

        // The file is read first and nothing is sent if it could not be read. Progress then shows
        // 100 and the whole file goes out in a single async send.
        byte[] data = readFirmwareFile();
        if (data.length == 0) {
            return;
        }

        ThreadUtils.runOnUiThread(() -> dialog.updateSendProgress(100));
        printerManager.sendBytesAsync(data);
    }

    @Override
    public byte[] buildInitCommand() {
        // Uses the plain firmware-version query, where PrinterCusV2 uses the D82 variant.
        return YkDataPacket.getFirmwareVersionCommand();
    }

    /**
     * Reads the dialog's whole local file into memory. It requires the firmware dialog to be set,
     * which onReady checks before calling it.
     */
    public byte[] readFirmwareFile() {
        PrinterManager printerManager = PrinterManager.INSTANCE;
        PrinterFirmwareDialog dialog = printerManager.getFirmwareDialog();

        String filePath = dialog.getLocalFilePath();
        try {
            return YkUtil.readFileByBytes(filePath);
        } catch (IOException e) {
            e.printStackTrace();

            // On a read failure an empty array is returned, and onReady does not send it.
            return new byte[0];
        }
    }
}
