/*
 * Sits between the app and a printer link without sending anything itself: every outgoing command
 * is handed to a listener as a byte array, and incoming bytes go through handleData, which parses
 * them and passes each reported field to its registered listener. A print job runs as follows.
 * print queues the bitmap bytes and emits a task-request command. A success event from the printer
 * makes handleData emit the queued bytes. Other events retry the request on a 3-second timer until
 * a limit is reached, then interrupt the job. Completion is detected from the printer's status
 * flipping from printing to idle after data was sent, while firmware upgrade state and progress
 * arrive through the same handleData path.
 */
package com.yk.helper;

import android.util.Log;

import androidx.annotation.NonNull;

import com.yk.YKMsgTypeInfoV2;
import com.yk.YKPrinterInfoV2;
import com.yk.YkUtil;
import com.yk.common.YkDataPacket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * T82系列设备辅助类
 */
public class T82Helper {

    /**
     * Static, so one call to setLog switches logging for every instance.
     */
    private static boolean mLog;
    private String TAG = "T82Helper";

    /**
     * Pending bitmap payloads: print appends one, sendBitmapData takes the head, and giving up on
     * retries clears the queue.
     */
    private List<byte[]> mSendData = new ArrayList<>();

    /**
     * READY means a new job may start; print moves to WAIT_SEND_BITMAP, and only a TASK_FINISH
     * event or exhausting the retries returns to READY.
     */
    private int mStep = 0;

    /**
     * With print setting the counter to 1 for the first request, a limit of 3 allows three
     * requests in total: count 1 fails and becomes 2, 2 fails and becomes 3, then 3 is not below 3
     * and the job is interrupted.
     */
    private final int MAX_REQUEST_TASK_COUNT = 3;
    private int currentRequestTaskCount;

    /**
     * 是否正在打印
     */
    private boolean mIsPrinting;

    /**
     * 是否发送打印数据成功
     */
    private boolean mStartPrint;

    /**
     * Receives every command of the print flow and its interrupts; replaced only when print
     * accepts a job.
     */
    protected ICallbackCommandListener mCallbackCommandListener;

    private IGetFirmwareVersionListener mGetFirmwareVersionListener;
    private IGetSnListener mGetSnListener;
    private IPrinterStatusNotifyListener mPrinterStatusNotifyListener;
    private IPrintCompletedListener mPrintCompletedListener;
    private IGetAutoOffTimeListener mGetAutoOffTimeListener;//获取自动关机时间
    private IGetCalibSwitchStateListener mGetCalibSwitchStateListener;//获取标签纸校准开关状态
    private IGetDevicePaperTypeListener mGetPaperDeviceTypeListener;//获取设备纸张类型

    /**
     * 设置是否输出log
     *
     * @param log true 输出
     */
    public static void setLog(boolean log) {
        mLog = log;
    }

    public void setGetAutoOffTimeListener(IGetAutoOffTimeListener getAutoOffTimeListener) {
        mGetAutoOffTimeListener = getAutoOffTimeListener;
    }

    public void setGetCalibSwitchStateListener(IGetCalibSwitchStateListener getCalibSwitchStateListener) {
        mGetCalibSwitchStateListener = getCalibSwitchStateListener;
    }

    public void setGetFirmwareVersionListener(IGetFirmwareVersionListener getFirmwareVersionListener) {
        mGetFirmwareVersionListener = getFirmwareVersionListener;
    }

    public void setGetPaperDeviceTypeListener(IGetDevicePaperTypeListener getPaperDeviceTypeListener) {
        mGetPaperDeviceTypeListener = getPaperDeviceTypeListener;
    }

    public void setGetSnListener(IGetSnListener getSnListener) {
        mGetSnListener = getSnListener;
    }

    public void setPrinterStatusNotifyListener(IPrinterStatusNotifyListener printerStatusNotifyListener) {
        mPrinterStatusNotifyListener = printerStatusNotifyListener;
    }

    public void setPrintCompletedListener(IPrintCompletedListener printCompletedListener) {
        mPrintCompletedListener = printCompletedListener;
    }

    /**
     * 处理数据
     *
     * @param data   待解析数据
     * @param length 数据长度
     */
    public void handleData(byte[] data, int length) {
        // Null or empty data or a negative length is ignored without any callback.
        if (data != null && data.length > 0 && length >= 0) {
            YKMsgTypeInfoV2 msgType = new YKMsgTypeInfoV2();
            // unPkgMsgD82 sets flags in msgType naming which fields this message carried, and the
            // parsed values are read back from YkDataPacket. One message can set several flags, so
            // each branch below is tested independently.
            YkDataPacket.unPkgMsgD82(data, length, msgType);
            YKPrinterInfoV2 ykPrinterInfoV2 = YkDataPacket.getPrinterInfoV2();
            if (msgType.isIfPrinterStatus()) {//更新打印机状态信息回传
                if (mPrinterStatusNotifyListener != null) {
                    mPrinterStatusNotifyListener.onPrinterStatusNotify(ykPrinterInfoV2);
                }
                // mIsPrinting only records the last reported state so that changes are detected; a
                // repeated identical status does nothing.
                boolean printing = ykPrinterInfoV2.isPrinting();
                //判断打印状态是否改变
                if (mIsPrinting != printing) {
                    mIsPrinting = printing;
                    // Completion fires only on a printing-to-idle change after bitmap data was
                    // emitted. For example, statuses true then false after sendBitmapData give one
                    // onPrintCompleted, and clearing mStartPrint stops a later idle change from
                    // firing again.
                    if (!mIsPrinting && mStartPrint) {//打印结束
                        setStartPrint(false);
                        if (mPrintCompletedListener != null) {
                            mPrintCompletedListener.onPrintCompleted();
                        }
                    }
                }
            }
            if (msgType.isIfVersion()) {
                String firmwareVersion = ykPrinterInfoV2.getFirmwareVersion();
                // A version message with no parsed string is not reported.
                if (firmwareVersion != null) {
                    if (mGetFirmwareVersionListener != null) {
                        mGetFirmwareVersionListener.onGetFirmwareVersion(firmwareVersion);
                    }
                }
            }
            if (msgType.isIfSerialNumber()) {
                if (mGetSnListener != null) {
                    mGetSnListener.onGetSn(ykPrinterInfoV2.getDeviceID());
                }
            }
            if (msgType.isIfTaskReqEvent()) {//是否任务请求事件
                int taskReqEvent = ykPrinterInfoV2.getTaskReqEvent();
                logD("taskReqEvent=" + taskReqEvent);
                switch (taskReqEvent) {
                    case TASK_REQ_EVENT.REQUEST_TASK_SUCCESS:
                        logD("发送打印任务");
                        // The request was granted, so the queued bitmap bytes are emitted now.
                        sendBitmapData();
                        break;
                    case TASK_REQ_EVENT.TASK_FINISH:
                        // Returning to READY lets print accept the next job; the completion
                        // callback comes from the status branch, not from this event.
                        mStep = STEP.READY;
                        logD("任务结束");
                        break;
                    // Covers every other code, including the three request-failure codes and
                    // OTHER_FAIL.
                    default:
                        if (currentRequestTaskCount < MAX_REQUEST_TASK_COUNT) {
                            ++currentRequestTaskCount;
                            logD("小于最大尝试次数，延迟3秒后发送，当前count为" + currentRequestTaskCount);
                            // A new Timer per retry is cancelled inside its own task, so its
                            // thread ends after the single run; the resend happens on that timer
                            // thread, not the caller's.
                            final Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    callbackPrintRequestNoBlockT82Command();
                                }
                            }, 3000);
                        } else {
                            logD("超过最大申请任务次数");
                            // Giving up resets the step, drops queued data and reports the reason
                            // to the current job's listener.
                            mStep = STEP.READY;
                            clearBitmapData();
                            printInterrupt(PrintInterruptT82Constant.T82_REASON_REQUEST_TASK_COUNT_OVER_MAX);
                        }
                        break;
                }
            }
            if (msgType.isIfAutoOffTime()) {
                if (mGetAutoOffTimeListener != null) {
                    mGetAutoOffTimeListener.onGetAutoOffTime(ykPrinterInfoV2.getAutoOffTime());
                }
            }
            if (msgType.isIfFirmwareUpgradeState()) {
                int updateStatus = ykPrinterInfoV2.getUpdateStatus();
                logD("升级状态=" + updateStatus);
                if (callbackFirmwareUpgradeListener != null) {
                    callbackFirmwareUpgradeListener.onAcceptUpgradeState(updateStatus);
                }
            }
            if (msgType.isIfOtaProgress()) {
                int updatePercentage = ykPrinterInfoV2.getUpdatePercentage();
                logD("升级进度=" + updatePercentage);
                if (callbackFirmwareUpgradeListener != null) {
                    callbackFirmwareUpgradeListener.onUpgradeProgress(updatePercentage);
                }
            }
            if (msgType.isIfCalibSwitch()) {
                boolean calibSwitchStatus = ykPrinterInfoV2.isCalibSwitchStatus();
                if (mGetCalibSwitchStateListener != null) {
                    mGetCalibSwitchStateListener.onGetCalibSwitchState(calibSwitchStatus);
                }
            }
            if (msgType.isIfPaperType()) {
                int devicePaperType = ykPrinterInfoV2.getDevicePaperType();
                if (mGetPaperDeviceTypeListener != null) {
                    mGetPaperDeviceTypeListener.onGetDevicePaperType(devicePaperType);
                }
            }
        }
    }

    /**
     * 是否正在打印
     *
     * @return true 正在打印
     */
    public boolean isPrinting() {
        // Reports mStartPrint, which is true from the moment bitmap data is taken until a status
        // change shows printing stopped, not the raw printer status in mIsPrinting.
        return mStartPrint;
    }

    /**
     * Accepts a job only in READY; the bitmap is not sent here but waits for the printer to grant
     * the task request.
     */
    public void print(byte[] byteArray, ICallbackCommandListener callbackCommandListener) {
        // A rejected job leaves the running job's listener in place; the interrupt below goes to
        // the new caller's own listener.
        if (mStep == STEP.READY) {
            setCallbackCommandListener(callbackCommandListener);
            mStep = STEP.WAIT_SEND_BITMAP;
            mSendData.add(byteArray);
            // Counts this first request toward MAX_REQUEST_TASK_COUNT and resets any count left
            // from an earlier job.
            currentRequestTaskCount = 1;
            callbackPrintRequestNoBlockT82Command();
        } else if (callbackCommandListener != null) {
            callbackCommandListener.onPrintInterrupt(T82Helper.PrintInterruptT82Constant.T82_REASON_LAST_TASK_NOT_FINISH);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        YkDataPacket.release();
    }

    /**
     * A null command or missing listener is dropped silently.
     */
    private void callbackByte(byte[] byteArray) {
        if (byteArray != null && mCallbackCommandListener != null) {
            mCallbackCommandListener.onCallbackCommand(byteArray);
        }
    }

    /**
     * Used both by print and by the retry timer, so the request bytes always go to the listener of
     * the current job.
     */
    private void callbackPrintRequestNoBlockT82Command() {
        byte[] printRequestNoBlockP82Command = YkDataPacket.getPrintRequestNoBlockP82Command();
        callbackByte(printRequestNoBlockP82Command);
        logD("发送getPrintRequestNoBlockT82Command");
    }

    /**
     * 设置符合条件的数据回调指令
     *
     * @param callbackCommandListener 回调外界的接口
     */
    protected void setCallbackCommandListener(ICallbackCommandListener callbackCommandListener) {
        mCallbackCommandListener = callbackCommandListener;
    }

    private void logD(String msg) {
        if (mLog) {
            Log.d(TAG, msg);
        }
    }

    /**
     * An empty queue does nothing and leaves mStartPrint unchanged. Otherwise the head entry is
     * removed and completion tracking starts before the null check on its bytes.
     */
    private void sendBitmapData() {
        if (mSendData != null && mSendData.size() > 0) {
            byte[] bytes = mSendData.remove(0);
            setStartPrint(true);
            if (bytes != null) {
                callbackByte(bytes);
            }
        }
    }

    private void clearBitmapData() {
        mSendData.clear();
    }

    /**
     * With no print listener set, the interrupt is lost.
     */
    private void printInterrupt(int reason) {
        if (mCallbackCommandListener != null) {
            mCallbackCommandListener.onPrintInterrupt(reason);
        }
    }

    private void setStartPrint(boolean startPrint) {
        mStartPrint = startPrint;
    }


    /**
     * onCallbackCommand receives bytes the caller must transmit to the printer; onPrintInterrupt
     * receives a PrintInterruptT82Constant reason.
     */
    public interface ICallbackCommandListener {

        void onCallbackCommand(byte[] byteArray);

        /**
         * 打印中断
         *
         * @param reason 原因
         */
        void onPrintInterrupt(int reason);
    }

    public interface IGetSnListener {
        void onGetSn(String sn);
    }

    public interface IGetFirmwareVersionListener {
        void onGetFirmwareVersion(String firmwareVersion);
    }

    public interface IGetAutoOffTimeListener {
        void onGetAutoOffTime(int autoOffTime);
    }

    public interface IGetCalibSwitchStateListener {
        void onGetCalibSwitchState(boolean state);
    }

    public interface IPrinterStatusNotifyListener {
        void onPrinterStatusNotify(YKPrinterInfoV2 ykPrinterInfoV2);
    }

    public interface IPrintCompletedListener {
        void onPrintCompleted();
    }

    public interface IGetDevicePaperTypeListener {
        void onGetDevicePaperType(int devicePaperType);
    }

    /**
     * Only REQUEST_TASK_SUCCESS and TASK_FINISH are handled individually; every other value takes
     * the retry path.
     */
    private interface TASK_REQ_EVENT {
        /**
         * 任务申请成功
         */
        int REQUEST_TASK_SUCCESS = 0x00;
        /**
         * 申请超过最大申请次数
         */
        int REQUEST_TASK_FAIL_OVER_MAX = 0x01;
        /**
         * 其他任务正在执行,申请任务失败
         */
        int REQUEST_TASK_FAIL_OTHER_TASK = 0x02;
        /**
         * 缓存满，申请任务失败
         */
        int REQUEST_TASK_FAIL_CACHE_FULL = 0x03;
        /**
         * 任务完成
         */
        int TASK_FINISH = 0xFE;
        /**
         * 其他失败原因
         */
        int OTHER_FAIL = 0xFF;
    }

    /**
     * 打印过程中状态
     */
    private interface STEP {
        /**
         * 准备完成
         */
        int READY = 0;
        /**
         * 等待发送打印数据
         */
        int WAIT_SEND_BITMAP = 1;
    }

    /**
     * 打印被中断的原因
     */
    public interface PrintInterruptT82Constant {
        /**
         * 打印的时候任务申请次数超过最大尝试次数
         * 可能的原因：任务被拒绝
         */
        int T82_REASON_REQUEST_TASK_COUNT_OVER_MAX = 0;
        /**
         * 上一个打印任务未完成
         */
        int T82_REASON_LAST_TASK_NOT_FINISH = 1;
    }

    /**
     * 开始固件升级
     *
     * @param firmwareFile 固件文件路径
     */
    public void startFirmwareUpgrade(@NonNull String firmwareFile, @NonNull IFirmwareUpgradeListener callbackCommandListener) {
        // The NonNull annotations are not enforced at run time, so these checks throw
        // IllegalArgumentException instead.
        if (firmwareFile == null) {
            throw new IllegalArgumentException("filePath can't be null");
        }
        if (callbackCommandListener == null) {
            throw new IllegalArgumentException("IFirmwareUpgradeListener can't be null");
        }
        byte[] data = null;
        try {
            // The whole firmware file is read into memory at once.
            data = YkUtil.readFileByBytes(firmwareFile);
        } catch (IOException e) {
            logD("T82升级，读取固件文件失败:" + e.getMessage());
            e.printStackTrace();
        }
        // A read failure is logged and reported to the given listener as UPDATE_STATE.ERROR. The
        // method then returns and keeps the previous upgrade listener.
        if (data == null) {
            callbackCommandListener.onAcceptUpgradeState(UPDATE_STATE.ERROR);
            return;
        }
        // Stored only after a successful read, so later state and progress messages in handleData
        // reach this listener.
        this.callbackFirmwareUpgradeListener = callbackCommandListener;
        int dataLen = data.length;
        // The entire file and its length are packed into one command, which is given back to the
        // listener for transmission rather than sent here.
        byte[] firmwareDataUpdateCommand = YkDataPacket.getFirmwareDataUpdateWithoutACK(data, dataLen);
        this.callbackFirmwareUpgradeListener.onCallbackUpgradeData(firmwareDataUpdateCommand);
    }

    /**
     * Null until an upgrade starts successfully; while null, handleData drops upgrade state and
     * progress messages.
     */
    private IFirmwareUpgradeListener callbackFirmwareUpgradeListener;

    /**
     * 固件升级回调
     */
    public interface IFirmwareUpgradeListener {
        /**
         * 回调固件升级数据
         *
         * @param data 数据
         */
        void onCallbackUpgradeData(byte[] data);

        /**
         * 接收到升级状态
         *
         * @param state {@link UPDATE_STATE}
         */
        void onAcceptUpgradeState(int state);

        /**
         * 升级进度
         *
         * @param percentage 进度
         */
        void onUpgradeProgress(int percentage);
    }

    /**
     * 执行状态 缓存
     */
    public interface UPDATE_STATE {

        /**
         * 开始接收升级数据
         */
        int START_ACCEPT = 0;
        /**
         * 闪存接收中
         */
        int ACCEPT_FLASH = 1;
        /**
         * 校验成功，开始升级
         */
        int VERIFY_SUCCESS_START_UPGRADE = 2;
        /**
         * 开始下载固件文件
         */
        int START_DOWNLOAD_FIRMWARE_FILE_BY_URL = 3;

        /**
         * 升级出错
         */
        int ERROR = 255;
    }

}
