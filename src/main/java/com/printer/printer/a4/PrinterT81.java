/*
 * Connects a T81 printer on top of PrinterP81, with all device traffic routed through a T81Helper
 * built in the constructor. writeBytes gives received bytes to the helper, whose listeners do
 * three things: push parsed status into the PrinterManager singleton, store the firmware version
 * and request a firmware check, and forward paper-loaded events to an optional
 * IPaperLoadedListener. buildPrintJobs renders the config, builds a "T81" print command from the
 * inherited density and paper type, and lets the helper return command bytes for sendBytes. The
 * paper queries read state the helper keeps from its last parse.
 */
package com.printer.printer.a4;

import android.graphics.Bitmap;

import com.core.util.ImageUtils;
import com.core.util.StringUtils;
import com.core.util.ThreadUtils;
import com.core.util.ToastUtils;
import com.printer.PrinterManager;
import com.printer.R;
import com.printer.bean.PrintConfig;
import com.printer.utils.PrinterUtils;
import com.yk.YkPrinterInfo;
import com.yk.common.YkDataPacket;
import com.yk.helper.T81Helper;

import java.util.ArrayList;

/**
 * T81设备
 */
public class PrinterT81 extends PrinterP81 {

    /**
     * 纸张加载回调
     */
    public interface IPaperLoadedListener {
        /**
         * Fired when t81Helper reports that paper has loaded. Register it with
         * setPaperLoadedListener.
         */
        void onPaperLoaded();
    }

    /**
     * Null until setPaperLoadedListener is called, and notifyPaperLoaded does nothing while it is
     * null.
     */
    private IPaperLoadedListener paperLoadedListener;

    /**
     * Created in initListeners during construction. Every query method below reads from it without
     * a null check.
     */
    private T81Helper t81Helper;

    /**
     * Builds the paper type request packet that requestPaperType sends.
     */
    private byte[] getPaperTypeCommand() {
        return YkDataPacket.getPaperTypeCommand();
    }

    /**
     * Registers listeners for status, print completion, firmware version, paper loaded and paper
     * info on a newly created T81Helper.
     */
    private void initListeners() {
        t81Helper = new T81Helper();

        t81Helper.setPrinterStatusNotifyListener(new T81Helper.IPrinterStatusNotifyListener() {
            @Override
            public void onPrinterStatusNotify(YkPrinterInfo printerInfo, boolean isWorking) {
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
                PrinterManager.INSTANCE.getCurrentPrinter().setProgress(batteryPercent);
                // 浓度
                int density = printerInfo.getDensity();
                PrinterManager.INSTANCE.getCurrentPrinter().setPrintState(density);
                // 自动关机时间
                int timeoutSecond = printerInfo.getAutoOffTime();
                // The auto-off value is passed on as the status reports it, with no division by
                // 60.
                PrinterManager.INSTANCE.getCurrentPrinter().setAutoCloseMode(timeoutSecond);
                // 是否充电
                boolean isCharging = printerInfo.isCharging();
                PrinterManager.INSTANCE.getCurrentPrinter().setSelected(isCharging);
                // 打印中
                PrinterT81.this.setAuthorized(printerInfo.isPrinting());
                // 更新状态变化
                PrinterManager.INSTANCE.sendMessage(1);
                // Both notifications fire on every status report, even if no value has changed.
                PrinterManager.INSTANCE.getPrinterLive().postValue(PrinterManager.INSTANCE.getPrinter());
            }
        });

        t81Helper.setPrintCompletedListener(new T81Helper.IPrintCompletedListener() {
            @Override
            public void onPrintCompleted() {
                // The printing flag is cleared before notifyPrintCompleted, so completion
                // listeners see printing as false.
                PrinterManager.INSTANCE.setPrinting(false);
                PrinterT81.this.notifyPrintCompleted();
            }
        });

        t81Helper.setGetFirmwareVersionListener(new T81Helper.IGetFirmwareVersionListener() {
            @Override
            public void onGetFirmwareVersion(String firmwareVersion) {
                // requestFirmware runs on every version report, with no empty check and no
                // once-only flag.
                PrinterT81.this.setVersion(firmwareVersion);

                // 检测更新
                PrinterT81.this.requestFirmware();
            }
        });

        t81Helper.setPaperLoadedListener(new T81Helper.IPaperLoadedListener() {
            @Override
            public void onPaperLoaded() {
                notifyPaperLoaded();
            }
        });

        t81Helper.setGetPaperInfoListener(new T81Helper.IGetPaperInfoListener() {
            @Override
            public void onGetPaperInfo() {
            }
        });
    }

    /**
     * Protected, so subclasses can reach it. Without a registered listener the event is dropped.
     */
    protected void notifyPaperLoaded() {
        if (paperLoadedListener != null) {
            paperLoadedListener.onPaperLoaded();
        }
    }

    /**
     * Asks t81Helper on every call; no value is cached in this class.
     */
    public float getSuppliesRemainLength() {
        return t81Helper.getSuppliesRemainLength();
    }

    public boolean isPaperLoaded() {
        // Reflects the last status that t81Helper parsed.
        return t81Helper.getYkPrinterInfo().isPaperLoaded();
    }

    /**
     *  是否可打印不足一页
     * @return true 可以
     */
    public boolean isCanPrintPageLessThanOne() {
        return t81Helper.isCanPrintPageLessThanOne();
    }

    /**
     * Device bytes go to t81Helper, and its parse drives the listeners set in initListeners.
     */
    @Override
    public void writeBytes(byte[] bytes, int bleDataLength) {
        t81Helper.handleData(bytes, bleDataLength);
    }

    private void sendBytes(byte[] bytes) {
        PrinterManager.INSTANCE.sendBytesAsync(bytes);
    }

    public void requestPaperType() {
        byte[] bytes = getPaperTypeCommand();
        // The command is built on the calling thread and sent from the executor that
        // ThreadUtils.getIoPool returns.
        ThreadUtils.getIoPool().submit(() -> {
            PrinterT81.this.sendBytes(bytes);
        });
    }

    /**
     * initListeners runs after super, so t81Helper and its callbacks exist before the finished
     * object is used.
     */
    public PrinterT81(String deviceMacAddress, String devicePinCode, String imagePath, int rssi) {
        super(deviceMacAddress, devicePinCode, imagePath, rssi);
        initListeners();
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setPaperLoadedListener(IPaperLoadedListener paperLoadedListener) {
        this.paperLoadedListener = paperLoadedListener;
    }

    @Override
    public ArrayList<byte[]> buildPrintJobs(PrintConfig printConfig) {
        // Locks on the class object, so job building is serialized across all PrinterT81
        // instances, not only this one. The call to t81Helper.print also runs inside the lock.
        synchronized (PrinterT81.class) {
            Bitmap bitmap = PrinterUtils.getPrintBitmap(printConfig);
            if (ImageUtils.isEmptyBitmap(bitmap)) {
                ToastUtils.showShort(StringUtils.getString(R.string.image_not_exist_corrupt_hint));
                return new ArrayList<>();
            }
            // The model name is fixed. Paper type and density come from the inherited
            // getPrintPaperType and getPrintDensity, and cutting follows printConfig.isNeedCut.
            String deviceName = "T81";
            byte[] printCommand = YkDataPacket.getPrintImgWithTypeCommand(deviceName, bitmap, getPrintPaperType(printConfig), getPrintDensity(printConfig), printConfig.isFirst(), printConfig.isLast(), printConfig.isNeedCut(), 0.0F, 0.0F, printConfig.getPaperBean().getPaperWidthPx(), true);
            // Command bytes that the helper returns are sent through sendBytes. An interruption
            // posts its error code to getStatusCode and leaves the printing flag unchanged.
            t81Helper.print(printCommand, new T81Helper.ICallbackCommandListener() {
                @Override
                public void onCallbackCommand(byte[] commandBytes) {
                    PrinterT81.this.sendBytes(commandBytes);
                }

                @Override
                public void onPrintInterrupt(int errorCode) {
                    PrinterManager.INSTANCE.getStatusCode().postValue(errorCode);
                }
            });
            // Both branches return an empty list; the job itself has already gone to t81Helper.
            return new ArrayList<>();
        }
    }

}
