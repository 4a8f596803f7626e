/*
 * Connects one printer model to the app's shared printer layer through a vendor helper that parses
 * printer replies and splits outgoing payloads into packets. The constructor registers callbacks
 * on the helper. Bytes received from the printer enter through writeBytes, and the helper answers
 * through those callbacks, which copy status into the PrinterManager singleton and into this
 * object. Printing and firmware upgrade both hand a payload to the helper, which returns each
 * packet through a listener that forwards it with sendBytesAsync.
 */
package com.printer.printer.a4;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.core.util.ImageUtils;
import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;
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
import com.yk.helper.P82Helper;

import java.util.ArrayList;

@SuppressLint("ParcelCreator")
public class PrinterP82 extends PrinterCusV2 {

    /**
     * Becomes true on the first non-empty firmware version report, so requestFirmware runs once
     * per instance instead of on every version reply.
     */
    private boolean firmwareChecked;
    /**
     * Created in initListeners during construction, and every other method dereferences it.
     */
    private P82Helper helper;

    /**
     * Pixel paddings converted from dp when the interface is first initialized; the vertical value
     * aliases the 15 dp size and the horizontal value the 10 dp size.
     */
    public interface Constant {
        int paddingLarge = SizeUtils.dp2px(15.0F);
        int paddingSmall = SizeUtils.dp2px(10.0F);
        int PADDING_VERTICAL = paddingLarge;
        int PADDING_HORIZONTAL = paddingSmall;
    }

    public PrinterP82(String name, String codeClassName, String address, int signal) {
        super(name, codeClassName, address, signal);

        // Registering listeners during construction means replies passed to writeBytes always find
        // a helper with its callbacks attached.
        initListeners();
    }

    private void initListeners() {
        helper = new P82Helper();
        helper.setPrinterStatusNotifyListener(new P82Helper.IPrinterStatusNotifyListener() {
            @Override
            public void onPrinterStatusNotify(YKPrinterInfoV2 info) {

                boolean isOpenCover = info.isUncap();
                PrinterManager.INSTANCE.getAbnormalStatus().setUncapped(isOpenCover);

                boolean isLowPower = info.isLowBattery();
                PrinterManager.INSTANCE.getAbnormalStatus().setBattery(isLowPower);

                boolean isOverheating = info.isOverHeating();
                PrinterManager.INSTANCE.getAbnormalStatus().setTemperature(isOverheating);

                boolean isNoPaper = info.isPaperOut();
                PrinterManager.INSTANCE.getAbnormalStatus().setPaperless(isNoPaper);

                // Battery percentage, density and charging state are stored in the current
                // printer's progress, print-state and selected fields, so readers of those fields
                // must interpret them this way.
                int batteryPercent = info.getBatteryPercentage();
                PrinterManager.INSTANCE.getCurrentPrinter().setProgress(batteryPercent);

                // Only this model copies the stuck-cutter state into the abnormal status.
                boolean isCutError = info.isCutterStuck();
                PrinterManager.INSTANCE.getAbnormalStatus().setCutterStuck(isCutError);

                int index = info.getDensity();
                PrinterManager.INSTANCE.getCurrentPrinter().setPrintState(index);

                boolean isCharging = info.isCharging();
                PrinterManager.INSTANCE.getCurrentPrinter().setSelected(isCharging);

                PrinterP82.this.setAuthorized(info.isPrinting());
                // Observers are notified only after every field is written: first message code 1,
                // then a LiveData postValue, which delivers on the main thread from any calling
                // thread.
                PrinterManager.INSTANCE.sendMessage(1);
                PrinterManager.INSTANCE.getPrinterLive().postValue(PrinterManager.INSTANCE.getPrinter());
            }
        });

        helper.setGetFirmwareVersionListener(new P82Helper.IGetFirmwareVersionListener() {
            @Override
            public void onGetFirmwareVersion(String result) {

                PrinterP82.this.setVersion(result);
                // The serial number field receives the protocol version from the helper's parsed
                // info, not the version string passed in.
                PrinterP82.this.setSerialNumber(helper.getYkPrinterInfoV2().getProtocolVersion());

                // A null or empty version leaves the flag unset, so a later non-empty report can
                // still trigger the firmware check.
                if (ObjectUtils.isNotEmpty(result) && !PrinterP82.this.isFirmwareChecked()) {
                    PrinterP82.this.setFirmwareChecked(true);
                    PrinterP82.this.requestFirmware();
                }
            }
        });

        helper.setPrintCompletedListener(new P82Helper.IPrintCompletedListener() {
            @Override
            public void onPrintCompleted() {
                PrinterManager.INSTANCE.setPrinting(false);
                notifyPrintCompleted();
            }
        });

        helper.setGetAutoOffTimeListener(new P82Helper.IGetAutoOffTimeListener() {

            @Override
            public void onGetAutoOffTime(int result) {
                // Zero passes through unchanged. Any other value, in seconds, is divided by 60 into
                // minutes with integer truncation: 300 gives 5, and 59 gives 0, so small non-zero
                // values also end up as 0.
                if (result != 0) {
                    result = result / 60;
                }
                PrinterP82.this.setAutoCloseMode(result);
            }
        });

        helper.setGetCalibSwitchStateListener(new P82Helper.IGetCalibSwitchStateListener() {

            @Override
            public void onGetCalibSwitchState(boolean result) {
                PrinterP82.this.setCalibSwitchState(result);
            }
        });

        helper.setGetSnListener(new P82Helper.IGetSnListener() {
            @Override
            public void onGetSn(String sn) {
                PrinterP82.this.setFirmwareKey(sn);
            }
        });
    }

    public boolean isFirmwareChecked() {
        return firmwareChecked;
    }

    public void setFirmwareChecked(boolean firmwareChecked) {
        this.firmwareChecked = firmwareChecked;
    }

    private void sendBytes(byte[] bs) {
        PrinterManager.INSTANCE.sendBytesAsync(bs);
    }

    @Override
    public void writeBytes(byte[] data, int dataType) {
        // The helper parses the received bytes and fires whichever listener registered in
        // initListeners matches the reply.
        helper.handleData(data, dataType);
    }

    @Override
    public ArrayList<byte[]> buildPrintJobs(PrintConfig config) {

        Bitmap bitmap = PrinterUtils.getPrintBitmap(config);
        // A missing or empty bitmap yields a toast and an empty list; otherwise null is returned
        // after queueing, so callers must handle both results.
        if (ImageUtils.isEmptyBitmap(bitmap)) {

            ToastUtils.showShort(StringUtils.getString(R.string.image_not_exist_corrupt_hint));
            return new ArrayList<>();
        }

        String codeClassName = "P82";
        int density = PrinterUtils.getDensityValue(PrintConfig.DensityType.DENSITY_5_9_13, config.getDensityLevel());
        // Only this model takes the cut flag from the config. The payload combines the model tag,
        // the first and last page flags and the paper width in pixels.
        byte[] commandBytes = YkDataPacket.getPrintImgWithTypeCommand(codeClassName, bitmap, 7, density, config.isFirst(), config.isLast(), config.isNeedCut(), 0, 0, config.getPaperBean().getPaperWidthPx(), true);
        helper.print(commandBytes, new P82Helper.ICallbackCommandListener() {
            @Override
            public void onCallbackCommand(byte[] bs) {
                sendBytes(bs);
            }

            @Override
            public void onPrintInterrupt(int errorCode) {

                // An interrupted job clears the global printing flag and posts the error code for
                // status observers.
                PrinterManager.INSTANCE.setPrinting(false);
                PrinterManager.INSTANCE.getStatusCode().postValue(errorCode);
            }
        });

        // The helper sends the data itself through the callback
        return null;
    }

    @Override
    public void onReady() {
        PrinterFirmwareDialog firmwareDialog = PrinterManager.INSTANCE.getFirmwareDialog();
        // The upgrade starts only when PrinterManager holds a firmware dialog; otherwise this call
        // does nothing.
        if (ObjectUtils.isEmpty(firmwareDialog)) {
            return;
        }

        String filePath = firmwareDialog.getLocalFilePath();

        helper.startFirmwareUpgrade(filePath, new P82Helper.IFirmwareUpgradeListener() {

            @Override
            public void onAcceptUpgradeState(int state) {
                // State 0 resets the shown progress, 2 reports sending finished and 255 shows the
                // BLE error; any other state is ignored. Each UI call goes through runOnUiThread
                // so it runs on the main thread.
                switch (state) {
                    case 0:
                        ThreadUtils.runOnUiThread(() -> firmwareDialog.updateSendProgress(0));
                        break;

                    case 2:
                        ThreadUtils.runOnUiThread(() -> firmwareDialog.onSendFinished(true));
                        break;

                    case 255:
                        ThreadUtils.runOnUiThread(() -> PrinterManager.INSTANCE.showBleError());
                        break;
                }
            }

            @Override
            public void onCallbackUpgradeData(byte[] bs) {
                // The helper reads upgrade chunks from the dialog's local file path, and they go
                // out through the same asynchronous sender as print packets.
                sendBytes(bs);
            }

            @Override
            public void onUpgradeProgress(int offset) {
                ThreadUtils.runOnUiThread(() -> firmwareDialog.updateSendProgress(offset));
            }
        });
    }
}
