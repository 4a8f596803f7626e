/*
 * Connects a T82 printer to PrinterCusV2 through a T82Helper that the constructor builds.
 * writeBytes gives device bytes to the helper. Its listeners update PrinterManager's shared
 * status, the firmware and protocol versions, auto-off minutes, calibration state, serial and the
 * paper device type. Status reports track the cover, so closing it triggers a new paper type
 * query. A changed paper device type can replace the saved paper and is persisted and posted to
 * observers. buildPrintJobs works on a clone of the config and picks a document or picture model
 * name, while onReady runs firmware upgrades with progress shown in the firmware dialog.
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
import com.printer.bean.PaperBean;
import com.printer.bean.PrintConfig;
import com.printer.utils.PrinterUtils;
import com.printer.widget.PrinterFirmwareDialog;
import com.yk.YKPrinterInfoV2;
import com.yk.common.YkDataPacket;
import com.yk.helper.T82Helper;

import java.util.ArrayList;

/**
 * Holds one T82Helper plus per-instance state: the last cover state, the once-only version check
 * flag and the last paper device type the device reported.
 */
@SuppressLint("ParcelCreator")
public class PrinterT82 extends PrinterCusV2 {

    /**
     * Created once in initListeners. All listeners and every incoming and outgoing byte go through
     * this instance.
     */
    private T82Helper helper;
    private boolean wasUncapped; // 之前是否开盖子
    private boolean versionChecked;
    /**
     * Stays -1 until the device reports a type, so the first report always differs and reaches the
     * comparison in setPaperDeviceType.
     */
    private int paperDeviceType = -1;

    /**
     * A config whose picture source is 10 counts as a document. It gets "T82_DOC_HD" when the
     * print model is 5 and "T82_DOC" otherwise, and every other source gets "T82".
     */
    private String getModelName(PrintConfig printConfig) {
        // 支持文档打印
        if (isDocumentSource(printConfig)) {
            if (printConfig.getPrintModel() != 5) {
                return "T82_DOC";
            }
            return "T82_DOC_HD";
        } else {
            return "T82";
        }
    }

    /**
     * initListeners runs after super, so the helper exists once construction returns.
     */
    public PrinterT82(String deviceMacAddress, String devicePinCode, String imagePath, int rssi) {
        super(deviceMacAddress, devicePinCode, imagePath, rssi);
        initListeners();
    }

    private void initListeners() {
        helper = new T82Helper();

        helper.setPrinterStatusNotifyListener(new T82Helper.IPrinterStatusNotifyListener() {
            @Override
            public void onPrinterStatusNotify(YKPrinterInfoV2 printerInfo) {
                // 开盖子
                boolean isCoverOpened = printerInfo.isUncap();
                PrinterManager.INSTANCE.getAbnormalStatus().setUncapped(isCoverOpened);
                // Fires only when the cover goes from open to closed. For example, reports of
                // open, open, closed send one paper type query, on the third report. Since
                // wasUncapped starts false, the first report after construction never sends.
                if (wasUncapped && !isCoverOpened) {
                    sendPaperTypeCommand();
                }
                // Must be updated after the check above; doing it earlier would hide every
                // transition.
                wasUncapped = isCoverOpened;
                // 低电量
                boolean isLowPower = printerInfo.isLowBattery();
                PrinterManager.INSTANCE.getAbnormalStatus().setBattery(isLowPower);
                // 是否过热
                boolean isOverHeating = printerInfo.isOverHeating();
                PrinterManager.INSTANCE.getAbnormalStatus().setTemperature(isOverHeating);
                // 缺纸
                boolean isPaperEnd = printerInfo.isPaperOut();
                PrinterManager.INSTANCE.getAbnormalStatus().setPaperless(isPaperEnd);
                // 是否有纸歪斜
                boolean isPaperSkew = printerInfo.isPaperSkewed();
                // Two more flags are tracked than on other models in this package: paper skew and
                // missing ribbon.
                PrinterManager.INSTANCE.getAbnormalStatus().setPaperSkewed(isPaperSkew);
                // 是否缺色带
                boolean isRibbonOut = printerInfo.isRibbonOut();
                PrinterManager.INSTANCE.getAbnormalStatus().setRibbonOut(isRibbonOut);
                // 电量
                int batteryPercent = printerInfo.getBatteryPercentage();
                // The current printer's generic fields carry device values: setProgress holds
                // battery percent, setPrintState holds density and setSelected holds charging. The
                // printing flag goes to this instance through setAuthorized.
                PrinterManager.INSTANCE.getCurrentPrinter().setProgress(batteryPercent);
                // 浓度
                int density = printerInfo.getDensity();
                PrinterManager.INSTANCE.getCurrentPrinter().setPrintState(density);
                // 是否充电
                boolean isCharging = printerInfo.isCharging();
                PrinterManager.INSTANCE.getCurrentPrinter().setSelected(isCharging);
                // 打印中
                PrinterT82.this.setAuthorized(printerInfo.isPrinting());
                // 更新状态变化
                PrinterManager.INSTANCE.sendMessage(1);
                PrinterManager.INSTANCE.getPrinterLive().postValue(PrinterManager.INSTANCE.getPrinter());
            }
        });

        helper.setGetFirmwareVersionListener(new T82Helper.IGetFirmwareVersionListener() {
            @Override
            public void onGetFirmwareVersion(String firmwareVersion) {
                PrinterT82.this.setVersion(firmwareVersion);
                // The protocol version read from YkDataPacket's static printer info is stored as
                // the serial number.
                PrinterT82.this.setSerialNumber(YkDataPacket.getPrinterInfoV2().getProtocolVersion());

                // The update check runs at most once per instance, and only when ObjectUtils.isNotEmpty
                // accepts the version. The versions above are stored every time.
                if (ObjectUtils.isNotEmpty(firmwareVersion) && !isVersionChecked()) {
                    setVersionChecked(true);
                    PrinterT82.this.requestFirmware();
                }
            }
        });

        helper.setPrintCompletedListener(new T82Helper.IPrintCompletedListener() {
            @Override
            public void onPrintCompleted() {
                // The printing flag is cleared before notifyPrintCompleted, so completion
                // listeners see printing as false.
                PrinterManager.INSTANCE.setPrinting(false);
                PrinterT82.this.notifyPrintCompleted();
            }
        });

        helper.setGetAutoOffTimeListener(new T82Helper.IGetAutoOffTimeListener() {
            @Override
            public void onGetAutoOffTime(int second) {
                // 0 stays 0. Otherwise the result is second / 60 with integer division, so 300
                // gives 5.
                int minute = second == 0?second:(second / 60);
                PrinterT82.this.setAutoCloseMode(minute);
            }
        });

        helper.setGetCalibSwitchStateListener(new T82Helper.IGetCalibSwitchStateListener() {
            @Override
            public void onGetCalibSwitchState(boolean isOn) {
                PrinterT82.this.setCalibSwitchState(isOn);
            }
        });

        helper.setGetPaperDeviceTypeListener(new T82Helper.IGetDevicePaperTypeListener() {
            @Override
            public void onGetDevicePaperType(int paperDeviceType) {
                // Each report goes through setPaperDeviceType, which ignores a value equal to the
                // stored one.
                setPaperDeviceType(paperDeviceType);
            }
        });

        helper.setGetSnListener(new T82Helper.IGetSnListener() {
            @Override
            public void onGetSn(String sn) {
                // The serial number the device reports is stored as the firmware key.
                PrinterT82.this.setFirmwareKey(sn);
            }
        });
    }

    /**
     * Runs only when the reported type differs from the last stored one, so repeated identical
     * reports do no work.
     */
    private void setPaperDeviceType(int paperDeviceType) {
        // 打印机通知纸张改变
        if (this.paperDeviceType != paperDeviceType) {
            this.paperDeviceType = paperDeviceType;
            // 与之前不同则通知变更通知
            PaperBean curPaperBean = PrinterUtils.getCurrentPaperBean();
            // The saved paper counts as type 4 when PrinterUtils.isSpecialMaterial accepts its
            // material and as 1 otherwise. That value is then compared with the device's report.
            int curPaperDeviceType = PrinterUtils.isSpecialMaterial(curPaperBean.getPaperMaterialType()) ? 4 : 1;
            // On a match only the field changes and nothing is saved or posted. For example,
            // stored -1, reported 4 and a special saved paper give a field of 4 with no save.
            if (curPaperDeviceType != paperDeviceType) {
                PaperBean paperBean = PrinterUtils.getPaperByDeviceType(paperDeviceType, curPaperBean);
                // If getPaperByDeviceType finds no paper, the saved paper bean is kept, but the
                // new type is still persisted and posted below.
                if (paperBean != null) {
                    PrinterUtils.savePaperBean(paperBean);
                }
                PrinterT82.applyPaperDeviceType(paperDeviceType);
            }
        }
    }

    /**
     * Static and independent of instance state. It persists the type through saveT82PaperType,
     * then posts it to PrinterManager's getPaperDeviceType observers.
     */
    private static void applyPaperDeviceType(int paperDeviceType) {
        PrinterUtils.saveT82PaperType(paperDeviceType);
        PrinterManager.INSTANCE.getPaperDeviceType().postValue(paperDeviceType);
    }

    private boolean isDocumentSource(PrintConfig printConfig) {
        return printConfig.getPictureFrom() == 10;
    }

    /**
     * Returns -1 until the device has reported a paper type.
     */
    public int getPaperDeviceType() {
        return paperDeviceType;
    }

    @Override
    public void writeBytes(byte[] bytes, int bleDataLength) {
        helper.handleData(bytes, bleDataLength);
    }

    /**
     * The single outbound path for paper type and time sync commands, print chunks and upgrade
     * data.
     */
    private void sendBytes(byte[] bytes) {
        PrinterManager.INSTANCE.sendBytesAsync(bytes);
    }

    /**
     * Called when the cover closes, and public, so other code can also request the paper type.
     */
    public void sendPaperTypeCommand() {
        byte[] data = YkDataPacket.getPaperTypeCommand();
        sendBytes(data);
    }

    public void sendAutoSyncTimeCommand() {
        byte[] bytes = YkDataPacket.getAutoSyncTimeCommand();
        sendBytes(bytes);
    }

    /**
     * Sends the auto sync time command only when time sync is enabled for this device's MAC and
     * PrinterUtils has no record of that command being sent.
     */
    public void syncTimeIfNeeded() {
        boolean isSyncOpen = PrinterUtils.isTimeSyncEnabled(PrinterT82.this.deviceMac);
        boolean hasSendedSyncTimeCommand = PrinterUtils.hasSentSyncTimeCommand(PrinterT82.this.deviceMac);
        if (isSyncOpen && !hasSendedSyncTimeCommand) {
            sendAutoSyncTimeCommand();
        }
    }

    @Override
    public ArrayList<byte[]> buildPrintJobs(PrintConfig sourceConfig) {
        // Works on a clone, so replacing the paper bean below does not replace the caller's.
        PrintConfig printConfig = sourceConfig.clone();
        // For a document source, the data-mode paper is set before rendering, so the bitmap and
        // the width below both come from it.
        if (isDocumentSource(printConfig)) {
            // 文档打印时替换为数据模式纸张
            printConfig.setPaperBean(PrinterUtils.getDataModePaper(printConfig.getPaperBean()), false);
        }
        Bitmap bitmap = PrinterUtils.getPrintBitmap(printConfig);
        // An empty or missing bitmap ends the job early: a toast is shown and an empty list is
        // returned.
        if (ImageUtils.isEmptyBitmap(bitmap)) {
            ToastUtils.showShort(StringUtils.getString(R.string.image_not_exist_corrupt_hint));
            return new ArrayList<>();
        }

        // The density level maps on the DENSITY_5_9_13 scale, which differs from the PB821 scale.
        int density = PrinterUtils.getDensityValue(PrintConfig.DensityType.DENSITY_5_9_13, printConfig.getDensityLevel());
        // Paper type 7, no cutting and zero offsets are fixed. Only the model name, density, first
        // and last flags and width depend on the config.
        byte[] bytes = YkDataPacket.getPrintImgWithTypeCommand(getModelName(printConfig), bitmap, 7, density, printConfig.isFirst(), printConfig.isLast(), false, 0.0F, 0.0F, printConfig.getPaperBean().getPaperWidthPx(), true);

        // Returned command bytes go out through sendBytes. An interruption clears the printing
        // flag and posts the error code.
        helper.print(bytes, new T82Helper.ICallbackCommandListener() {
            @Override
            public void onCallbackCommand(byte[] commandBytes) {
                PrinterT82.this.sendBytes(commandBytes);
            }

            @Override
            public void onPrintInterrupt(int errorCode) {
                PrinterManager.INSTANCE.setPrinting(false);
                PrinterManager.INSTANCE.getStatusCode().postValue(errorCode);
            }
        });
        // The job has already gone to the helper, so null is returned, while the empty-bitmap path
        // returns an empty list.
        return null;
    }

    @Override
    public void onReady() {
        // With no firmware dialog in PrinterManager, nothing is upgraded; otherwise the dialog's
        // local file path is handed to the helper.
        PrinterFirmwareDialog printerFirmwareDialog = PrinterManager.INSTANCE.getFirmwareDialog();
        if (ObjectUtils.isEmpty(printerFirmwareDialog)) {
            return;
        }
        String firmwareFile = printerFirmwareDialog.getLocalFilePath();
        helper.startFirmwareUpgrade(firmwareFile, new T82Helper.IFirmwareUpgradeListener() {
            @Override
            public void onAcceptUpgradeState(int state) {
                // Only states 0, 2 and 255 are handled, and others are ignored. All dialog work
                // goes through ThreadUtils.runOnUiThread.
                if (state == 0) {
                    // 接受升级
                    ThreadUtils.runOnUiThread(() -> {
                        printerFirmwareDialog.updateSendProgress(0);
                    });
                } else if (state == 2) {
                    // 升级完成
                    ThreadUtils.runOnUiThread(() -> {
                        printerFirmwareDialog.onSendFinished(true);
                    });
                } else if (state == 255) {
                    // 升级失败
                    ThreadUtils.runOnUiThread(() -> {
                        // A failure only dismisses the dialog; no toast is shown on this model.
                        PrinterManager.INSTANCE.dismissFirmwareDialog();
                    });
                }
            }

            @Override
            public void onCallbackUpgradeData(byte[] bytes) {
                // Upgrade packets produced by the helper are sent through sendBytes, the same path
                // print data uses.
                sendBytes(bytes);
            }

            @Override
            public void onUpgradeProgress(int percent) {
                // The helper's percent is applied to the dialog on the UI thread.
                ThreadUtils.runOnUiThread(() -> {
                    printerFirmwareDialog.updateSendProgress(percent);
                });
            }
        });
    }

    public boolean isVersionChecked() {
        return versionChecked;
    }

    public void setVersionChecked(boolean versionChecked) {
        this.versionChecked = versionChecked;
    }
}
