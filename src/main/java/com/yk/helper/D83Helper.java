/*
 * Turns printer packets into listener callbacks and drives the print and firmware-upgrade command
 * exchanges, leaving the transport to the caller. handleData parses each packet through the static
 * YkDataPacket into a shared YKPrinterInfoV2 and checks every message-type flag in turn, so one
 * packet can trigger several listeners. A print with a permission request queues the data and
 * sends a task request; the printer's task-request event then sends the data, retries after 3 s,
 * or gives up. mStep, mSendData, currentRequestTaskCount and mStartPrint carry this state between
 * print and handleData, and print bytes leave through the listener stored by the last accepted
 * print.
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

public class D83Helper {
    private String TAG = "D83Helper";
    /**
     * 是否输出日志
     */
    private static boolean mLog;

    /**
     * 是否输出日志信息
     */
    public static void setLog(boolean log) {
        mLog = log;
    }

    /**
     * 当前状态，一个任务未执行完，无法执行下一个任务
     */
    private interface STEP {
        int READY = 0;
        int WAIT_SEND_BITMAP = 1;
    }

    /**
     * 图片数据
     */
    private List<byte[]> mSendData = new ArrayList<>();
    /**
     * READY lets a requested print start; WAIT_SEND_BITMAP rejects further requested prints until
     * the printer reports TASK_FINISH or the retries run out.
     */
    private int mStep = STEP.READY;
    /**
     * With the limit of 3: the first request sets the count to 1, two refusals raise it to 3 with
     * one retry each, and a third refusal interrupts the print.
     */
    private final int MAX_REQUEST_TASK_COUNT = 3;// d83发送打印任务的最大申请次数
    /**
     * 发送命令接口，在ota和打印任务中使用
     */
    protected ICallbackCommandListener mCallbackCommandListener;
    /**
     * 记录收到的任务申请结果，每次发送打印任务请求时，count置1，如果失败，则count+1，最多申请3次打印任务。
     */
    private int currentRequestTaskCount; // 记录D83发送打印任务的申请次数

    /**
     * d83打印中断原因
     */
    public interface PrintInterruptD83Constant {
        /**
         * 申请任务请求次数超过最大申请次数
         */
        int D83_REASON_REQUEST_TASK_COUNT_OVER_MAX = 0;
        /**
         * 上一个任务未执行完，无法申请新任务
         */
        int D83_REASON_LAST_TASK_NOT_FINISH = 1;
    }


    /**
     * 获取YKPrinterInfoV2对象
     *
     * @return
     */
    public YKPrinterInfoV2 getYkPrinterInfoV2() {
        // Returns the same object that handleData reads after each parse, so its fields reflect
        // the latest packet.
        return YkDataPacket.getPrinterInfoV2();
    }

    // ***************************        打印内容    Start      ***************************//

    /**
     * 任务请求事件
     */
    private interface TASK_REQ_EVENT {
        /**
         * d83 完成任务申请
         */
        int REQUEST_TASK_SUCCESS = 0x00;
        /**
         * d83 超过打印最大申请次数
         */
        int REQUEST_TASK_FAIL_OVER_MAX = 0x01;
        /**
         * d83 已经执行其他打印任务
         */
        int REQUEST_TASK_FAIL_OTHER_TASK = 0x02;
        /**
         * D83 申请缓存队列已满
         */
        int REQUEST_TASK_FAIL_CACHE_FULL = 0x03;
        /**
         * D83 其他失败错误码
         */
        int OTHER_FAIL = 0xFF;
        /**
         * D83 任务完成通知
         */
        int TASK_FINISH = 0xFE;
    }

    /**
     * print sets this on every call it accepts (not on a rejected one), so the listener of the
     * last accepted call receives all later commands, including delayed retries.
     */
    protected void setCallbackCommandListener(ICallbackCommandListener callbackCommandListener) {
        this.mCallbackCommandListener = callbackCommandListener;
    }

    private void clearBitmapData() {
        // Drops every queued chunk; it is called only when the request retries are exhausted.
        mSendData.clear();
    }

    /**
     * 请求打印事件
     */
    private void callbackPrintRequestNoBlockD83Command() {
        // Built through the P82 request builder and handed to the current command listener; it
        // runs for a new requested print and from each retry timer.
        byte[] data = YkDataPacket.getPrintRequestNoBlockP82Command();
        callbackByte(data);
        logD("发送getPrintRequestNoBlockD83Command");
    }

    /**
     * 发送图片数据
     */
    private void sendBitmapData() {
        // Sends one chunk per call, oldest first. mStartPrint is set whenever a chunk is removed,
        // even a null one, and it is what later lets a printing-to-idle status fire
        // onPrintCompleted.
        if (mSendData != null && mSendData.size() > 0) {
            byte[] bitmapData = mSendData.remove(0);
            setStartPrint(true);
            if (bitmapData != null)
                callbackByte(bitmapData);
        }
    }

    /**
     * 通过上层回调接口回调命令
     *
     * @param data
     */
    private void callbackByte(byte[] data) {
        // Null data or no listener means nothing is sent and no error is raised.
        if (data != null && mCallbackCommandListener != null) {
            mCallbackCommandListener.onCallbackCommand(data);
        }
    }

    /**
     * 打印功能接口回调
     *
     * @param interruptReason {@link PrintInterruptD83Constant} 中断原因
     */
    private void printInterrupt(int interruptReason) {
        if (mCallbackCommandListener != null) {
            mCallbackCommandListener.onPrintInterrupt(interruptReason);
        }
    }

    /**
     * 回调接口
     */
    public interface ICallbackCommandListener {
        /**
         * 需要发送给打印机的指令，需要向蓝牙/wifi发送数据
         *
         * @param data 指令数据
         */
        void onCallbackCommand(byte[] data);

        /**
         * @param interruptReason {@link PrintInterruptD83Constant} 中断原因
         */
        void onPrintInterrupt(int interruptReason);
    }

    /**
     * 用于发送图片数据的临时参数
     */
    private boolean mStartPrint;

    private void setStartPrint(boolean startPrint) {
        this.mStartPrint = startPrint;
    }

    /**
     * 正在打印状态
     *
     * @return
     */
    public boolean isPrinting() {
        // Reports the flag set when a chunk is sent, not the printer's own status; it turns false
        // only when handleData sees that status go from printing to idle.
        return mStartPrint;
    }

    // ***************************        打印内容    End      ***************************//

    // ***************************        固件升级    Start      ***************************//

    /**
     * 开始固件升级
     *
     * @param upgradeFilePath           升级固件路径
     * @param firmwareUpgradeListener   监听器
     */
    public void startFirmwareUpgrade(@NonNull String upgradeFilePath, @NonNull IFirmwareUpgradeListener firmwareUpgradeListener) {
        // The @NonNull annotations are not enforced at runtime, so null arguments are rejected
        // explicitly here.
        if (upgradeFilePath == null)
            throw new IllegalArgumentException("filePath can't be null");
        if (firmwareUpgradeListener == null)
            throw new IllegalArgumentException("IFirmwareUpgradeListener can't be null");
        byte[] firmware = null;
        try {
            // On IOException, firmware stays null and is handled by the branch below.
            firmware = YkUtil.readFileByBytes(upgradeFilePath);
        } catch (IOException e) {
            logD("D83升级，读取固件文件失败:" + e.getMessage());
            e.printStackTrace();
        }
        // On a read failure the method reports UPDATE_STATE.ERROR to the listener and returns; the
        // listener is not stored.
        if (firmware == null) {
            firmwareUpgradeListener.onAcceptUpgradeState(UPDATE_STATE.ERROR);
            return;
        }
        this.callbackFirmwareUpgradeListener = firmwareUpgradeListener;
        // The whole file is wrapped into one command and handed to the listener for sending; later
        // state and progress arrive through handleData, which reports them to the stored listener.
        byte[] upgradeCommand = YkDataPacket.getFirmwareDataUpdateWithoutACK(firmware, firmware.length);
        callbackFirmwareUpgradeListener.onCallbackUpgradeData(upgradeCommand);
    }

    public interface IFirmwareUpgradeListener {
        /**
         * 回调升级数据，需发送到打印机。
         *
         * @param data 升级数据
         */
        void onCallbackUpgradeData(byte[] data);

        /**
         * 接受升级状态
         *
         * @param state {@link UPDATE_STATE}
         */
        void onAcceptUpgradeState(int state);

        /**
         * 固件升级进度
         *
         * @param percent
         */
        void onUpgradeProgress(int percent);

    }

    /**
     * 固件升级状态
     */
    public interface UPDATE_STATE {
        /**
         * 开始接收固件升级数据
         */
        int START_ACCEPT = 0x0;
        /**
         * 接受完固件升级数据，开始刷入flash
         */
        int ACCEPT_FLASH = 0x1;
        /**
         * 固件升级，数据检验成功，开始升级
         */
        int VERIFY_SUCCESS_START_UPGRADE = 0x2;
        /**
         * 通过url下载固件文件
         */
        int START_DOWNLOAD_FIRMWARE_FILE_BY_URL = 0x3;
        /**
         * 升级错误
         */
        int ERROR = 0xFF;
    }

    // ***************************        固件升级    End      ***************************//

    /**
     * 固件升级状态回调
     */
    private IFirmwareUpgradeListener callbackFirmwareUpgradeListener;

    public void release() {
        // Releases the static packet layer that getYkPrinterInfoV2 and handleData use; listeners
        // and queued data on this instance are left as they are.
        YkDataPacket.release();
    }

    public void handleData(byte[] data, int length) {
        // Null, empty or negative-length input is ignored; otherwise length is passed to the
        // parser as given.
        if (data == null || data.length <= 0 || length < 0) {
            return;
        }
        // The parser sets this object's flags for the message types present in the packet; each
        // flag below is checked independently.
        YKMsgTypeInfoV2 msgTypeInfo = new YKMsgTypeInfoV2();
        //解析接收到的d82数据
        YkDataPacket.unPkgMsgD82(data, length, msgTypeInfo);
        //获取打印机信息类
        YKPrinterInfoV2 ykPrinterInfoV2 = YkDataPacket.getPrinterInfoV2();
        if (msgTypeInfo.isIfPrinterStatus()) {
            if (mPrinterStatusNotifyListener != null) {
                mPrinterStatusNotifyListener.onPrinterStatusNotify(ykPrinterInfoV2);
            }
            boolean isPrinting = ykPrinterInfoV2.isPrinting();
            // mIsPrinting remembers the last reported state, so only a change counts. If a chunk
            // was sent and the status goes from printing to idle, onPrintCompleted fires once; a
            // second idle status changes nothing.
            if (mIsPrinting != isPrinting) {
                mIsPrinting = isPrinting;
                if (!mIsPrinting) {
                    if (mStartPrint) {
                        setStartPrint(false);
                        if (mPrintCompletedListener != null) {
                            mPrintCompletedListener.onPrintCompleted();
                        }
                    }
                }
            }
        }
        if (msgTypeInfo.isIfVersion()) {
            String firmwareVersion = ykPrinterInfoV2.getFirmwareVersion();
            // A null version is not reported.
            if (mGetFirmwareVersionListener != null && firmwareVersion != null) {
                mGetFirmwareVersionListener.onGetFirmwareVersion(firmwareVersion);
            }
        }
        if (msgTypeInfo.isIfSerialNumber()) {
            if (mGetSnListener != null) {
                mGetSnListener.onGetSn(ykPrinterInfoV2.getDeviceID());
            }
        }
        if (msgTypeInfo.isIfTaskReqEvent()) {
            int taskReqEvent = ykPrinterInfoV2.getTaskReqEvent();
            logD("taskReqEvent=" + taskReqEvent);
            // 打印任务申请成功后 ---> 发送打印数据
            switch (taskReqEvent) {
                case TASK_REQ_EVENT.REQUEST_TASK_SUCCESS: {
                    logD("发送打印任务");
                    // One chunk is sent per success event, which matches the single chunk a
                    // requested print queues.
                    sendBitmapData();
                    break;
                }
                case TASK_REQ_EVENT.TASK_FINISH: { // 任务执行完
                    // Only this event and exhausted retries return mStep to READY, so requested
                    // prints stay blocked until the printer reports the task finished.
                    mStep = STEP.READY;
                    logD("任务结束");
                    break;
                }
                // Every other value, the named failure codes and unknown ones alike, is treated as
                // a refused request.
                default: {
                    if (currentRequestTaskCount < MAX_REQUEST_TASK_COUNT) {
                        currentRequestTaskCount++;
                        logD("小于最大尝试次数，延迟3秒后发送，当前count为" + currentRequestTaskCount);
                        // A new Timer is created per retry, and run cancels it so its thread ends
                        // after the single send; the request goes to whichever command listener is
                        // current when it fires.
                        final Timer retryTimer = new Timer();
                        retryTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                retryTimer.cancel();
                                callbackPrintRequestNoBlockD83Command();
                            }
                        }, 3 * 1000);
                    } else { // 达到最大申请任务次数
                        logD("超过最大申请任务次数");
                        // State is reset and the queued data dropped before the interrupt, so the
                        // next requested print can start at once.
                        mStep = STEP.READY;
                        clearBitmapData();
                        printInterrupt(PrintInterruptD83Constant.D83_REASON_REQUEST_TASK_COUNT_OVER_MAX);
                    }
                    break;
                }
            }
        }

        if (msgTypeInfo.isIfAutoOffTime()) {
            if (mGetAutoOffTimeListener != null) {
                mGetAutoOffTimeListener.onGetAutoOffTime(ykPrinterInfoV2.getAutoOffTime());
            }
        }
        //固件升级状态查询
        if (msgTypeInfo.isIfFirmwareUpgradeState()) {
            int updateStatus = ykPrinterInfoV2.getUpdateStatus();
            logD("升级状态=" + updateStatus);
            if (callbackFirmwareUpgradeListener != null) {
                // State and progress go to the listener stored by the last successful
                // startFirmwareUpgrade; if none was stored, they are dropped.
                callbackFirmwareUpgradeListener.onAcceptUpgradeState(updateStatus);
            }
        }

        //固件升级进度查询
        if (msgTypeInfo.isIfOtaProgress()) {
            int updatePercentage = ykPrinterInfoV2.getUpdatePercentage();
            logD("升级进度=" + updatePercentage);
            if (callbackFirmwareUpgradeListener != null) {
                callbackFirmwareUpgradeListener.onUpgradeProgress(updatePercentage);
            }
        }

        //校准纸开关状态
        if (msgTypeInfo.isIfCalibSwitch()) {
            boolean calibSwitchStatus = ykPrinterInfoV2.isCalibSwitchStatus();
            if (mGetCalibSwitchStateListener != null) {
                mGetCalibSwitchStateListener.onGetCalibSwitchState(calibSwitchStatus);
            }
        }
    }

    private boolean mIsPrinting;

    // ***************************        打印流程    Start      ***************************//

    public void print(byte[] data, boolean requestPermission, ICallbackCommandListener callbackCommandListener) {
        // Without a permission request the data goes out at once regardless of mStep;
        // sendBitmapData takes the oldest queued chunk, which is this data only if nothing was
        // already waiting.
        if (!requestPermission) {
            setCallbackCommandListener(callbackCommandListener);
            mSendData.add(data);
            sendBitmapData();
        } else {
            if (mStep == STEP.READY) {
                setCallbackCommandListener(callbackCommandListener);
                mStep = STEP.WAIT_SEND_BITMAP;
                mSendData.add(data);
                // The count starts at 1 for the request sent just below; refused requests raise it
                // toward MAX_REQUEST_TASK_COUNT.
                currentRequestTaskCount = 1;
                callbackPrintRequestNoBlockD83Command();
            } else if (callbackCommandListener != null) {
                // The new data is dropped, not queued, when a requested task is still running; that
                // task keeps its listener and the interrupt goes to this call's own listener.
                callbackCommandListener.onPrintInterrupt(PrintInterruptD83Constant.D83_REASON_LAST_TASK_NOT_FINISH);
            }
        }
    }

    // ***************************        打印流程    End      ***************************//

    // ***************************        监听器    Start      ***************************//

    /**
     * 打印机状态通知
     */
    private IPrinterStatusNotifyListener mPrinterStatusNotifyListener;

    public interface IPrinterStatusNotifyListener {
        /**
         * 打印机状态改变回调
         */
        void onPrinterStatusNotify(YKPrinterInfoV2 ykPrinterInfoV2);
    }

    /**
     * The listener is called for every packet carrying printer status, with the shared info
     * object, whether or not anything changed.
     */
    public void setPrinterStatusNotifyListener(IPrinterStatusNotifyListener listener) {
        this.mPrinterStatusNotifyListener = listener;
    }

    /**
     * 打印完成监听
     */
    private IPrintCompletedListener mPrintCompletedListener;

    public interface IPrintCompletedListener {
        /**
         * 打印完成回调
         */
        void onPrintCompleted();
    }

    /**
     * Fires only when a chunk has been sent and the reported status then goes from printing to
     * idle.
     */
    public void setPrintCompletedListener(IPrintCompletedListener listener) {
        this.mPrintCompletedListener = listener;
    }

    /**
     * 获取自动关机时间 监听器
     */
    private IGetAutoOffTimeListener mGetAutoOffTimeListener;

    public interface IGetAutoOffTimeListener {
        /**
         * 回调自动关机时间
         *
         * @param time
         */
        void onGetAutoOffTime(int time);
    }

    /**
     * 获取自动关机时间
     *
     * @param listener 监听器
     */
    public void setGetAutoOffTimeListener(IGetAutoOffTimeListener listener) {
        this.mGetAutoOffTimeListener = listener;
    }


    /**
     * 获取固件版本 监听器
     */
    private IGetFirmwareVersionListener mGetFirmwareVersionListener;

    public interface IGetFirmwareVersionListener {
        /**
         * 回调固件版本信息
         *
         * @param version
         */
        void onGetFirmwareVersion(String version);
    }

    /**
     * 获取固件版本 回调
     *
     * @param listener
     */
    public void setGetFirmwareVersionListener(IGetFirmwareVersionListener listener) {
        this.mGetFirmwareVersionListener = listener;
    }

    /**
     * 获取序列号 监听器
     */
    private IGetSnListener mGetSnListener;

    public interface IGetSnListener {
        /**
         * @param sn
         */
        void onGetSn(String sn);
    }

    /**
     * 获取序列号 回调
     *
     * @param listener
     */
    public void setGetSnListener(IGetSnListener listener) {
        // Receives the device ID from the shared info object whenever a packet carries the
        // serial-number flag.
        this.mGetSnListener = listener;
    }

    /**
     * 获取校准纸开关状态
     */
    private IGetCalibSwitchStateListener mGetCalibSwitchStateListener;

    public interface IGetCalibSwitchStateListener {
        /**
         * 获取校准纸开关状态
         *
         * @param isOpen 校准纸开关状态
         */
        void onGetCalibSwitchState(boolean isOpen);
    }

    /**
     * 获取校准纸开关状态
     *
     * @param listener
     */
    public void setGetCalibSwitchStateListener(IGetCalibSwitchStateListener listener) {
        // The listener is called each time a packet carries the calibration-switch flag, with the
        // switch state from the shared info object.
        this.mGetCalibSwitchStateListener = listener;
    }


    // ***************************        监听器    End      ***************************//

    private void logD(String msg) {
        if (mLog) {
            Log.d(TAG, msg);
        }
    }

}
