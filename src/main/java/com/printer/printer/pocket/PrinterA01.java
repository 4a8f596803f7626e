/*
 * Drives an A01 pocket printer through an A01Helper. Bytes received from the connection go into
 * writeBytes, and the helper parses them and calls the listeners wired up in initListeners. Those
 * listeners push battery, auto-off, abnormal flags, version, serial and paper state into the base
 * Printer and the PrinterManager singleton. All outgoing traffic, whether print data, firmware
 * chunks or single commands, leaves through sendCommand to PrinterManager.sendBytesAsync. Printing
 * and firmware upgrade are callback driven: the helper splits the payload and hands back each
 * command to send. Both constructors call initListeners, so the helper exists before any bytes are
 * handled.
 */
package com.printer.printer.pocket;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.core.util.ObjectUtils;
import com.core.util.StringUtils;
import com.core.util.ThreadUtils;
import com.core.util.ToastUtils;
import com.printer.PrinterManager;
import com.printer.R;
import com.printer.bean.PaperBean;
import com.printer.bean.PrintConfig;
import com.printer.printer.Printer;
import com.printer.utils.PrinterUtils;
import com.printer.widget.PrinterFirmwareDialog;
import com.yk.YkPrinterInfo;
import com.yk.common.YkDataPacket;
import com.yk.helper.A01Helper;

import java.util.ArrayList;

/**
 * Description: A01口袋打印机
 */
public class PrinterA01 extends Printer {

    /**
     * Created by initListeners in each constructor. All received bytes and print data pass
     * through it.
     */
    protected A01Helper helper;

    /**
     * 是否检查过固件更新
     */
    private boolean firmwareChecked;

    /**
     * 是否标准尺寸
     */
    private Boolean fullSize = null;

    public PrinterA01(String deviceName, String deviceMac, String type, int versionCode) {
        super(deviceName, deviceMac, type, versionCode);
        initListeners();
    }

    @Override
    public void writeBytes(byte[] dataReceived, int length) {
        // Hands each received chunk and its length to the helper, which fires the listeners
        // registered in initListeners.
        helper.handleData(dataReceived, length);
    }

    @Override
    public String getAutoCloseText() {
        // Maps the auto-off minutes reported by the printer to a label; only 5 and 10 have one,
        // and any other value, such as 0, yields an empty string.
        switch (this.autoCloseMode) {
            case 5:
                return StringUtils.getString(R.string.minute_5);
            case 10:
                return StringUtils.getString(R.string.minute_10);
            default:
                return "";
        }
    }

    @Override
    public int getAutoCloseIndex() {
        // Index of the auto-off choice: 10 gives 1, while 5 and every other value give 0, so an
        // unknown value shows as the first choice.
        switch (this.autoCloseMode) {
            case 10:
                return 1;
            case 5:
            default:
                return 0;
        }
    }

    @Override
    public byte[] buildCommand(int value) {
        // The value is passed unchanged to the set-auto-off-time packet.
        return YkDataPacket.getSetAutoOffTimeCommand(value);
    }

    @Override
    public byte[] buildInitCommand() {
        // The init command asks for the firmware version and the status command for the serial
        // number.
        return YkDataPacket.getFirmwareVersionCommand();
    }

    @Override
    public byte[] buildStatusCommand() {
        return YkDataPacket.getSnCommand();
    }

    @Override
    public ArrayList<byte[]> buildPrintJobs(PrintConfig printConfig) {
        // Renders the print bitmap at the paper's pixel width; the model name comes from
        // getPrintModelName, so it follows the helper's printer info rather than the fullSize
        // field.
        Bitmap bitmap = PrinterUtils.getPrintBitmap(printConfig, printConfig.getPaperBean().getPaperWidthPx());
        // Density is mapped from the user's level on the DENSITY_5_9_13 scale, cut is off, and the
        // bitmap's own width is passed as the width argument.
        byte[] printImgCommand = YkDataPacket.getPrintImgWithTypeCommand(getPrintModelName(), bitmap, 85, PrinterUtils.getDensityValue(PrintConfig.DensityType.DENSITY_5_9_13, printConfig.getDensityLevel()), printConfig.isFirst(), printConfig.isLast(), false, 0, 0, bitmap.getWidth(), true);
        // The helper takes the whole payload and calls back with each command to send, so sending
        // happens here rather than through the returned list.
        helper.print(printImgCommand, new A01Helper.ICallbackCommandListener() {
            @Override
            public void onCallbackCommand(byte[] callbackCommand, int dataIndex) {
                sendCommand(callbackCommand);
                if (dataIndex == 1) {
                    ToastUtils.showShort(R.string.data_transferring_to_printer);
                }
            }

            @Override
            public void onPrintInterrupt(int errorCode) {
                // Codes 0, 1 and 2 end the print: the printing flag is cleared and the code is
                // posted to the status live data; any other code is ignored here.
                switch (errorCode) {
                    case 0:
                    case 1:
                    case 2:
                        PrinterManager.INSTANCE.setPrinting(false);
                        PrinterManager.INSTANCE.getStatusCode().postValue(errorCode);
                        break;
                }
            }
        });
        // Always empty, since the helper callbacks above already send every command.
        return new ArrayList<>();
    }

    @Override
    public void onReady() {
        // A firmware upgrade runs only while the manager holds a firmware dialog; without one,
        // onReady does nothing.
        PrinterFirmwareDialog firmwareDialog = PrinterManager.INSTANCE.getFirmwareDialog();
        if (ObjectUtils.isEmpty(firmwareDialog)) return;
        String filePath = firmwareDialog.getLocalFilePath();

        helper.startFirmwareUpgrade(filePath, new A01Helper.IFirmwareUpgradeListener() {
            @Override
            public void onFirmwareUpgrade(int code, byte[] bytes) {
                // Code 0 sends the first bytes and resets the dialog progress to 0, -2 and -3 show
                // the Bluetooth error, 1 and 2 only send bytes, 3 marks sending finished, and
                // other codes are ignored; dialog and error calls are posted through
                // runOnUiThread.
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

    public void syncTimeIfNeeded() {
        // Sends the time-sync command only when time sync is enabled for this device's MAC
        // address.
        if (PrinterUtils.isTimeSyncEnabled(deviceMac)) {
            syncTime();
        }
    }

    public void syncTime() {
        sendCommand(YkDataPacket.getAutoSyncTimeCommand());
    }

    public void cancelPrint() {
        sendCommand(YkDataPacket.getPrintCancelA01Command());
    }

    public Boolean getFullSize() {
        // Returns false until the first status report sets fullSize, so callers never receive
        // null.
        return this.fullSize == null ? false : fullSize;
    }

    private String getPrintModelName() {
        YkPrinterInfo printerInfo = helper.getYkPrinterInfo();
        // A full-size report from the helper selects model "A01_3", otherwise "A01_2".
        return printerInfo.isFullSize() ? "A01_3" : "A01_2";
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
     * 初始化监听器
     */
    private void initListeners() {
        // A fresh helper per instance, so parsed state and listeners are not shared between
        // printer objects.
        helper = new A01Helper();
        helper.setPrinterStatusNotifyListener(new A01Helper.IPrinterStatusNotifyListener() {
            @Override
            public void onPrinterStatusNotify(YkPrinterInfo printerInfo, boolean isInit) {
                // Each status report overwrites battery level, auto-off mode and the low-battery
                // and overheating flags, then updates the paper size, sends message 1 and reposts
                // the current printer so observers refresh.
                int batteryLevel = printerInfo.getBatteryPercentage();
                setProgress(batteryLevel);
                int autoCloseTime = printerInfo.getAutoOffTime();
                setAutoCloseMode(autoCloseTime);
                boolean lowBattery = printerInfo.isLowBattery();
                boolean overHeating = printerInfo.isOverHeating();
                PrinterManager control = PrinterManager.INSTANCE;
                control.getAbnormalStatus().setBattery(lowBattery);
                control.getAbnormalStatus().setTemperature(overHeating);
                setAuthorized(printerInfo.isPrinting());
                boolean fullSize = printerInfo.isFullSize();
                updatePaperSize(fullSize);
                control.sendMessage(1);
                control.getPrinterLive().postValue(control.getPrinter());
            }
        });
        helper.setGetFirmwareVersionListener(new A01Helper.IGetFirmwareVersionListener() {
            @Override
            public void onGetFirmwareVersion(String version) {
                setVersion(version);
                // The version is stored even when empty, but the firmware request runs only for a
                // non-empty version and only once per instance, guarded by firmwareChecked. An
                // empty reply leaves the flag clear, so a later reply can still trigger the
                // request.
                if (ObjectUtils.isNotEmpty(version)) {
                    if (!isFirmwareChecked()) {
                        setFirmwareChecked(true);
                        requestFirmware();
                    }
                }
            }
        });

        helper.setPrintCompletedListener(new A01Helper.IPrintCompletedListener() {
            @Override
            public void onPrintCompleted() {
                // 打印完成
                PrinterManager.INSTANCE.setPrinting(false);
                // On completion the printing flag is cleared and false is posted to the
                // connect-state live data.
                PrinterManager.INSTANCE.getConnectStateLive().postValue(false);
            }
        });
        helper.setGetSnListener(new A01Helper.IGetSnListener() {
            @Override
            public void onGetSn(String value) {
                // The serial number reply is stored as the firmware key.
                setFirmwareKey(value);
            }
        });
        helper.setPaperLoadedListener(new A01Helper.IPaperLoadedListener() {
            @Override
            public void onPaperLoaded() {
                PrinterManager control = PrinterManager.INSTANCE;
                // A paper-loaded event posts false to paperOut.
                control.getPaperOut().postValue(false);
            }
        });
    }

    private void updatePaperSize(boolean fullSize) {
        // Acts only on the first report or on a change of size; repeated reports of the same size
        // do nothing, so the saved paper is not rewritten each time.
        if (this.fullSize == null || this.fullSize != fullSize) {
            this.fullSize = fullSize;
            PaperBean selectedPaper = null;
            // Picks the first paper of this printer type whose size type is 1 for full size, or 0
            // otherwise. For example, with papers of types 0, 1, 1, a full-size report selects the
            // second.
            for (PaperBean paper : getPrinterType().getPapers()) {
                if (fullSize) {
                    if (paper.getPaperSizeType() == 1) {
                        selectedPaper = paper;
                        break;
                    }
                } else {
                    if (paper.getPaperSizeType() == 0) {
                        selectedPaper = paper;
                        break;
                    }
                }
            }
            // If no paper matches, fullSize is still updated but nothing is saved or posted.
            if (selectedPaper != null) {
                PrinterUtils.savePaperBean(selectedPaper);
                PrinterUtils.applySavedPaperLength(selectedPaper);
                PrinterManager control = PrinterManager.INSTANCE;
                // The new size flag is posted to the paperFullSize live data.
                control.getPaperFullSize().postValue(this.fullSize);
            }
        }
    }

    public static final Parcelable.Creator<PrinterA01> CREATOR = new Parcelable.Creator<PrinterA01>() {
        public PrinterA01 createFromParcel(Parcel in) {
            return new PrinterA01(in);
        }

        public PrinterA01[] newArray(int size) {
            return new PrinterA01[size];
        }
    };

    /**
     * Only super reads the parcel, so firmwareChecked starts false, fullSize starts null again,
     * and a new helper is built.
     */
    public PrinterA01(Parcel in) {
        super(in);
        initListeners();
    }
}
