/*
 * Connects a PB821 printer to the shared printer model, with every exchange passing through one
 * PB821Helper that the constructor creates. Bytes from the device reach the helper through
 * writeBytes. The helper's listeners then copy parsed status, firmware and protocol versions,
 * serial, auto-off time and calibration state into the PrinterManager singleton and into this
 * object. buildPrintJobs renders the config to a bitmap, wraps it in a YkDataPacket print command
 * and gives it to the helper, which hands back the command bytes to send. onReady runs a firmware
 * upgrade along the same send path and shows its state and progress in the firmware dialog.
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
import com.yk.helper.PB821Helper;

import java.util.ArrayList;

/**
 * Holds a single PB821Helper and a flag that limits the firmware update check. Print data, upgrade
 * data and parsed replies all go through that helper.
 */
@SuppressLint("ParcelCreator")
public class PrinterPB821 extends PrinterCusV2 {

    /**
     * Created once in initListeners, and every listener is registered on this instance. Swapping
     * in another helper would leave the new one with no listeners.
     */
    private PB821Helper helper;
    /**
     * Set to true by the first non-empty firmware version. Only setVersionChecked clears it, and a
     * later non-empty version can then call requestFirmware again.
     */
    private boolean versionChecked;

    /**
     * Gives the model string for YkDataPacket.getPrintImgWithTypeCommand. buildPrintJobs passes
     * true when PrinterUtils.isFoldMarkPaper accepts the paper's material type.
     */
    private String getModelName(boolean isMark) {
        // 支持mark纸
        if (isMark) {
            return "PB821_MARK";
        }
        return "PB821";
    }

    /**
     * PrinterCusV2 receives the address, pin code, image path and rssi first. initListeners runs
     * afterwards, so the helper and all its callbacks exist once construction returns.
     */
    public PrinterPB821(String deviceMacAddress, String devicePinCode, String imagePath, int rssi) {
        super(deviceMacAddress, devicePinCode, imagePath, rssi);
        initListeners();
    }

    private void initListeners() {
        helper = new PB821Helper();

        // Each status report overwrites the shared abnormal flags and the current printer's
        // fields, then notifies observers twice: once through sendMessage(1) and once by posting
        // the manager's printer to getPrinterLive.
        helper.setPrinterStatusNotifyListener(new PB821Helper.IPrinterStatusNotifyListener() {
            @Override
            public void onPrinterStatusNotify(YKPrinterInfoV2 printerInfo) {
                // 开盖子
                boolean isCoverOpened = printerInfo.isUncap();
                PrinterManager.INSTANCE.getAbnormalStatus().setUncapped(isCoverOpened);
                // 低电量
                boolean isLowPower = printerInfo.isLowBattery();
                PrinterManager.INSTANCE.getAbnormalStatus().setBattery(isLowPower);
                // 是否过热
                boolean isOverHeating = printerInfo.isOverHeating();
                PrinterManager.INSTANCE.getAbnormalStatus().setTemperature(isOverHeating);
                // 缺纸
                boolean isPaperEnd = printerInfo.isPaperOut();
                PrinterManager.INSTANCE.getAbnormalStatus().setPaperless(isPaperEnd);
                // 电量
                int batteryPercent = printerInfo.getBatteryPercentage();
                // The current printer's generic fields carry device values: setProgress holds
                // battery percent, setPrintState holds density and setSelected holds the charging
                // flag. The printing flag, however, goes to this instance through setAuthorized.
                PrinterManager.INSTANCE.getCurrentPrinter().setProgress(batteryPercent);
                // 浓度
                int density = printerInfo.getDensity();
                PrinterManager.INSTANCE.getCurrentPrinter().setPrintState(density);
                // 是否充电
                boolean isCharging = printerInfo.isCharging();
                PrinterManager.INSTANCE.getCurrentPrinter().setSelected(isCharging);
                // 打印中
                PrinterPB821.this.setAuthorized(printerInfo.isPrinting());
                // 更新状态变化
                PrinterManager.INSTANCE.sendMessage(1);
                PrinterManager.INSTANCE.getPrinterLive().postValue(PrinterManager.INSTANCE.getPrinter());
            }
        });

        helper.setGetFirmwareVersionListener(new PB821Helper.IGetFirmwareVersionListener() {
            @Override
            public void onGetFirmwareVersion(String firmwareVersion) {
                PrinterPB821.this.setVersion(firmwareVersion);
                // The serial number is taken from the protocol version in YkDataPacket's static
                // printer info, not from the callback argument, so it holds whatever that shared
                // info last parsed.
                PrinterPB821.this.setSerialNumber(YkDataPacket.getPrinterInfoV2().getProtocolVersion());

                // The update check runs at most once per instance, and only when ObjectUtils.isNotEmpty
                // accepts the version string. The firmware and protocol versions above are still
                // stored on every callback.
                if (ObjectUtils.isNotEmpty(firmwareVersion) && !isVersionChecked()) {
                    setVersionChecked(true);
                    PrinterPB821.this.requestFirmware();
                }
            }
        });

        // The manager's printing flag is cleared before notifyPrintCompleted runs, so anything
        // reacting to completion already sees printing as false.
        helper.setPrintCompletedListener(new PB821Helper.IPrintCompletedListener() {
            @Override
            public void onPrintCompleted() {
                PrinterManager.INSTANCE.setPrinting(false);
                PrinterPB821.this.notifyPrintCompleted();
            }
        });

        helper.setGetAutoOffTimeListener(new PB821Helper.IGetAutoOffTimeListener() {
            @Override
            public void onGetAutoOffTime(int second) {
                // A reported 0 stays 0. Any other value becomes second / 60 with integer
                // division, so 300 gives 5, and 1 to 59 also give 0.
                int minute = second == 0?second:(second / 60);
                PrinterPB821.this.setAutoCloseMode(minute);
            }
        });

        helper.setGetCalibSwitchStateListener(new PB821Helper.IGetCalibSwitchStateListener() {
            @Override
            public void onGetCalibSwitchState(boolean isOn) {
                PrinterPB821.this.setCalibSwitchState(isOn);
            }
        });

        helper.setGetSnListener(new PB821Helper.IGetSnListener() {
            @Override
            public void onGetSn(String sn) {
                // The serial number the device reports is stored as the firmware key.
                PrinterPB821.this.setFirmwareKey(sn);
            }
        });
    }

    /**
     * Raw device bytes and their length go to the helper unchanged; parsing them is what fires the
     * listeners registered above.
     */
    @Override
    public void writeBytes(byte[] bytes, int bleDataLength) {
        helper.handleData(bytes, bleDataLength);
    }

    /**
     * The single outbound path, shared by print command chunks and firmware upgrade data.
     */
    private void sendBytes(byte[] bytes) {
        PrinterManager.INSTANCE.sendBytesAsync(bytes);
    }

    @Override
    public ArrayList<byte[]> buildPrintJobs(PrintConfig printConfig) {
        Bitmap bitmap = PrinterUtils.getPrintBitmap(printConfig);
        // An empty or missing bitmap stops the job before the helper is involved: a toast is shown
        // and an empty list is returned.
        if (ImageUtils.isEmptyBitmap(bitmap)) {
            ToastUtils.showShort(StringUtils.getString(R.string.image_not_exist_corrupt_hint));
            return new ArrayList<>();
        }

        // Converts the config's density level to a device value on the DENSITY_6_10_14 scale.
        int density = PrinterUtils.getDensityValue(PrintConfig.DensityType.DENSITY_6_10_14, printConfig.getDensityLevel());

        int paperWidthPx = printConfig.getPaperBean().getPaperWidthPx();
        // Paper type 7 and no cutting are fixed for every PB821 job, whatever the config holds.
        int paperType = 7;
        boolean isNeedCut = false;
        // isFirst and isLast come from the config, both offsets are 0 and the width is the paper's
        // pixel width.
        byte[] bytes = YkDataPacket.getPrintImgWithTypeCommand(getModelName(PrinterUtils.isFoldMarkPaper(printConfig.getPaperBean().getPaperMaterialType())), bitmap, paperType, density, printConfig.isFirst(), printConfig.isLast(), isNeedCut, 0.0F, 0.0F, paperWidthPx, true);
        // The helper returns command bytes through onCallbackCommand, and they are sent. If
        // printing is interrupted, the printing flag is cleared and the error code is posted to
        // getStatusCode.
        helper.print(bytes, new PB821Helper.ICallbackCommandListener() {
            @Override
            public void onCallbackCommand(byte[] commandBytes) {
                PrinterPB821.this.sendBytes(commandBytes);
            }

            @Override
            public void onPrintInterrupt(int errorCode) {
                PrinterManager.INSTANCE.setPrinting(false);
                PrinterManager.INSTANCE.getStatusCode().postValue(errorCode);
            }
        });
        // The job has already been handed to the helper, so no byte list is returned here. This
        // path gives null, while the empty-bitmap path gives an empty list.
        return null;
    }

    /**
     * Works only while PrinterManager holds a firmware dialog; with none, it returns without
     * sending anything. The upgrade file path comes from that dialog.
     */
    @Override
    public void onReady() {
        PrinterFirmwareDialog printerFirmwareDialog = PrinterManager.INSTANCE.getFirmwareDialog();
        if (ObjectUtils.isEmpty(printerFirmwareDialog)) {
            return;
        }
        String firmwareFile = printerFirmwareDialog.getLocalFilePath();
        helper.startFirmwareUpgrade(firmwareFile, new PB821Helper.IFirmwareUpgradeListener() {
            @Override
            public void onAcceptUpgradeState(int state) {
                // Only states 0, 2 and 255 are handled, and any other state is ignored. Dialog
                // updates go through ThreadUtils.runOnUiThread, while the failure toast is shown directly
                // from the callback.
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
                        PrinterManager.INSTANCE.dismissFirmwareDialog();
                    });
                    ToastUtils.showShort(R.string.public_fail);
                }
            }

            @Override
            public void onCallbackUpgradeData(byte[] bytes) {
                // Upgrade packets produced by the helper leave through the same sendBytes path
                // that print data uses.
                sendBytes(bytes);
            }

            @Override
            public void onUpgradeProgress(int percent) {
                // The helper reports a percent, and it is applied to the dialog on the UI thread,
                // the same as the state 0 reset.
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
