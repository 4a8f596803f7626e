/*
 * Drives a PB821 print job over a command channel that the caller supplies. print queues the image
 * bytes and sends a print-request command. handleData parses each notification and, on a
 * task-request reply, sends the queued bytes, resets the job, or retries the request on a 3-second
 * Timer until the attempt limit is reached. mStep makes print refuse a second job until a
 * task-finish reply or the retry limit sets it back to READY. mStartPrint and mIsPrinting together
 * turn a printing-to-idle status change into one print-completed callback, while the other
 * notifications go to whichever listeners are set.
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
 * PB821 打印机助手
 * 打印时先发送打印请求指令（callbackPrintRequestNoBlockPB821Command），
 * 打印机返回请求成功后再发送打印数据，请求失败时会延迟重试。
 */
public class PB821Helper {
    private String TAG = "PB821Helper";

    /**
     * Values reported through IFirmwareUpgradeListener.onAcceptUpgradeState. ERROR is also
     * produced inside startFirmwareUpgrade when the firmware file cannot be read, and every other
     * value is passed on unchanged from getUpdateStatus in handleData.
     */
    public interface UPDATE_STATE {
        int START_ACCEPT = 0;//打印机开始接受指令
        int ACCEPT_FLASH = 1;//打印机接受已灌入固件
        int VERIFY_SUCCESS_START_UPGRADE = 2;//校验成功，开始升级
        int START_DOWNLOAD_FIRMWARE_FILE_BY_URL = 3;//开始按URL下载FIRMWARE文件
        int ERROR = 255;//错误
    }

    //任务请求状态
    private interface TASK_REQ_EVENT {
        /**
         * handleData treats 0 as success and TASK_FINISH as end of job. Every other value,
         * including the over-max, busy and cache-full codes, is handled as a failed request and
         * retried until the limit.
         */
        int REQUEST_TASK_SUCCESS = 0;//请求任务成功
        int REQUEST_TASK_FAIL_OVER_MAX = 1;//请求次数超过阈值
        int REQUEST_TASK_FAIL_OTHER_TASK = 2;//存在其他任务
        int REQUEST_TASK_FAIL_CACHE_FULL = 3;//请求内存不够
        int TASK_FINISH = 254;//任务结束
        int OTHER_FAIL = 255;//其他异常
    }

    /**
     * mStep only ever holds these two values: READY lets print start a job, and WAIT_SEND_BITMAP
     * makes print refuse with PB821_REASON_LAST_TASK_NOT_FINISH.
     */
    private interface STEP {
        int READY = 0;
        int WAIT_SEND_BITMAP = 1;
    }

    //打印中断原因
    public interface PrintInterruptPB821Constant{
        /**
         * Reasons passed to ICallbackCommandListener.onPrintInterrupt: the first comes from
         * handleData once the retry limit is hit, and the second comes from print while a job is
         * still pending.
         */
        int PB821_REASON_REQUEST_TASK_COUNT_OVER_MAX = 0;//请求任务次数超过最大尝试次数
        int PB821_REASON_LAST_TASK_NOT_FINISH = 1;//上一个任务未完成
    }

    /**
     * Static, so setLog turns debug logging on or off for every PB821Helper instance at once.
     */
    private static boolean mLog;
    private IPrinterStatusNotifyListener mPrinterStatusNotifyListener;
    private IPrintCompletedListener mPrintCompletedListener;
    /**
     * Set when sendBitmapData hands out queued image bytes and cleared when the printer reports
     * that it stopped printing. isPrinting returns this flag, not the printer's own status.
     */
    private boolean mStartPrint;
    /**
     * Last printing state seen in a status notification. Completion is detected only when this
     * value changes, so repeated idle reports cannot fire onPrintCompleted twice.
     */
    private boolean mIsPrinting;
    private IGetFirmwareVersionListener mGetFirmwareVersionListener;
    private IGetSnListener mGetSnListener;

    /**
     * Receives every outgoing command and interrupt. It is replaced only when print accepts a new
     * job, so retries and data sends go to the listener of the job that started them.
     */
    protected ICallbackCommandListener mCallbackCommandListener;
    private IFirmwareUpgradeListener callbackFirmwareUpgradeListener;
    /**
     * Image payloads waiting for the printer to grant the task: print fills the list,
     * sendBitmapData drains it, and reaching the retry limit empties it.
     */
    private List<byte[]> mSendData = new ArrayList<>();
    private int mStep = 0;
    private IGetAutoOffTimeListener mGetAutoOffTimeListener;
    private IGetCalibSwitchStateListener mGetCalibSwitchStateListener;

    /**
     * Counts print requests sent for the current job, starting at 1 in print. With
     * MAX_REQUEST_TASK_COUNT of 3 a job gets its first request plus two delayed retries: a failure
     * at count 1 or 2 schedules another request, and a failure at count 3 interrupts the job.
     */
    private int currentRequestTaskCount;//当前申请任务次数
    private final int MAX_REQUEST_TASK_COUNT = 3;//最大申请任务次数

    //封装的打印请求无阻塞命令
    private void callbackPrintRequestNoBlockPB821Command() {
        // Builds the request command through YkDataPacket and sends it. From print this runs on
        // the caller's thread; for retries it runs on the Timer's background thread.
        byte[] bytes = YkDataPacket.getPrintRequestNoBlockP82Command();
        callbackByte(bytes);
        logD("发送getPrintRequestNoBlockPB821Command");
    }

    private void callbackByte(byte[] data) {
        // If the packet is null or no listener is set, the bytes are dropped without notice, so
        // nothing reaches the printer until print has installed a listener.
        if (data != null) {
            if (mCallbackCommandListener != null) {
                mCallbackCommandListener.onCallbackCommand(data);
            }
        }
    }

    /**
     * Takes the oldest queued payload. mStartPrint is set before sending so that the next idle
     * status can be matched to this job; with an empty queue nothing is sent and the flag is left
     * as it was.
     */
    private void sendBitmapData() {
        if (mSendData != null && mSendData.size() > 0) {
            byte[] data = mSendData.remove(0);
            setStartPrint(true);
            if (data != null) {
                callbackByte(data);
            }
        }
    }

    /**
     * Has no effect if no job has installed a listener yet.
     */
    private void printInterrupt(int reason) {
        if (mCallbackCommandListener != null) {
            mCallbackCommandListener.onPrintInterrupt(reason);
        }
    }


    private void clearBitmapData() {
        mSendData.clear();
    }

    private void logD(String msg) {
        if (mLog) {
            Log.d(TAG, msg);
        }
    }

    public static void setLog(boolean log) {
        mLog = log;
    }

    private void setStartPrint(boolean startPrint) {
        mStartPrint = startPrint;
    }

    /**
     * 获取打印机参数信息
     */
    public YKPrinterInfoV2 getYkPrinterInfoV2() {
        // Delegates to YkDataPacket; handleData reads printer values through the same static
        // getter after each unpack.
        return YkDataPacket.getPrinterInfoV2();
    }

    /**
     * 处理设备NOTIFY返回的数据
     *
     * @param buff    数据
     * @param buffLen 数据长度
     */
    public void handleData(byte[] buff, int buffLen) {
        // Null or empty buffers and negative lengths are ignored. A length of 0 with a non-empty
        // buffer still reaches the unpacker.
        if (buff == null || buff.length <= 0 || buffLen < 0)
            return;
        // A new flags object is made for each call and filled by unPkgMsgD82. Each following if
        // tests one flag on its own, so a single notification can trigger several listeners.
        YKMsgTypeInfoV2 ykMsgTypeInfo = new YKMsgTypeInfoV2();
        YkDataPacket.unPkgMsgD82(buff, buffLen, ykMsgTypeInfo);
        YKPrinterInfoV2 printerInfoV2 = YkDataPacket.getPrinterInfoV2();
        //是否是打印机状态请求
        if (ykMsgTypeInfo.isIfPrinterStatus()) {
            if (mPrinterStatusNotifyListener != null)
                mPrinterStatusNotifyListener.onPrinterStatusNotify(printerInfoV2);
            boolean isPrinting = printerInfoV2.isPrinting();
            // Example: with mStartPrint set, a report of printing followed by a report of not
            // printing fires onPrintCompleted once. A not-printing report when mIsPrinting is
            // already false changes nothing, and a stop reported while mStartPrint is false only
            // updates mIsPrinting.
            if (mIsPrinting != isPrinting) {
                mIsPrinting = isPrinting;
                if (!isPrinting && mStartPrint) {
                    setStartPrint(false);
                    if (mPrintCompletedListener != null)
                        mPrintCompletedListener.onPrintCompleted();
                }
            }
        }
        //是否是固件版本查询
        if (ykMsgTypeInfo.isIfVersion()) {
            String firmwareVersion = printerInfoV2.getFirmwareVersion();
            // The version callback is skipped when the printer info holds no version string.
            if (firmwareVersion != null) {
                if (mGetFirmwareVersionListener != null)
                    mGetFirmwareVersionListener.onGetFirmwareVersion(firmwareVersion);
            }
        }
        //是否是查询设备ID
        if (ykMsgTypeInfo.isIfSerialNumber()) {
            if (mGetSnListener != null)
                mGetSnListener.onGetSn(printerInfoV2.getDeviceID());
        }

        //任务请求状态
        if (ykMsgTypeInfo.isIfTaskReqEvent()) {
            int taskReqEvent = printerInfoV2.getTaskReqEvent();
            logD("taskReqEvent=" + taskReqEvent);
            // Success reply: the queued image is sent. mStep stays WAIT_SEND_BITMAP until a
            // TASK_FINISH reply, so print keeps refusing new jobs while this one runs.
            if (taskReqEvent == 0) {
                logD("发送打印任务");
                sendBitmapData();
            } else if (taskReqEvent == TASK_REQ_EVENT.TASK_FINISH) {//任务结束
                //任务结束，重置打印步骤
                mStep = STEP.READY;
                logD("任务结束");
            } else {
                //表示请求失败  未达到次数的3s后重新发送
                if (currentRequestTaskCount < MAX_REQUEST_TASK_COUNT) {
                    // The count is raised before the retry is scheduled, so the logged value is
                    // the number of the request about to be sent.
                    currentRequestTaskCount++;
                    logD("小于最大尝试次数，延迟3秒后发送，当前count为" + currentRequestTaskCount);
                    // Each retry gets a new single-use Timer, and the task cancels its own timer
                    // so the timer thread ends after the one request is sent.
                    final Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            callbackPrintRequestNoBlockPB821Command();
                        }
                    };
                    timer.schedule(task, 3000);
                } else {
                    // Retry limit reached. mStep returns to READY and the queue is emptied before
                    // the interrupt is reported, so the listener can start a new print from inside
                    // onPrintInterrupt.
                    logD("超过最大申请任务次数");
                    //清数据
                    mStep = STEP.READY;
                    clearBitmapData();
                    //通知调用者请求次数已达最大
                    printInterrupt(PrintInterruptPB821Constant.PB821_REASON_REQUEST_TASK_COUNT_OVER_MAX);
                }
            }
        }
        //查询自动休眠时间
        if (ykMsgTypeInfo.isIfAutoOffTime()) {
            if (mGetAutoOffTimeListener != null)
                mGetAutoOffTimeListener.onGetAutoOffTime(printerInfoV2.getAutoOffTime());
        }

        //是否是固件升级状态
        if (ykMsgTypeInfo.isIfFirmwareUpgradeState()) {
            // The raw status value is passed on and can be compared against UPDATE_STATE.
            int updateStatus = printerInfoV2.getUpdateStatus();
            logD("升级状态=" + updateStatus);
            //回调给使用者
            if (callbackFirmwareUpgradeListener != null)
                callbackFirmwareUpgradeListener.onAcceptUpgradeState(updateStatus);
        }
        //是否是固件升级进度
        if (ykMsgTypeInfo.isIfOtaProgress()) {
            // The percentage is passed on unchanged. Both upgrade callbacks go to the listener
            // stored by the last successful startFirmwareUpgrade and are dropped if none is
            // stored.
            int updatePercentage = printerInfoV2.getUpdatePercentage();
            logD("升级进度=" + updatePercentage);
            //回调给使用者
            if (callbackFirmwareUpgradeListener != null)
                callbackFirmwareUpgradeListener.onUpgradeProgress(updatePercentage);
        }

        //校准开关上报
        if (ykMsgTypeInfo.isIfCalibSwitch()) {
            boolean calibSwitchStatus = printerInfoV2.isCalibSwitchStatus();
            if (mGetCalibSwitchStateListener != null)
                mGetCalibSwitchStateListener.onGetCalibSwitchState(calibSwitchStatus);
        }
    }

    /**
     * 是否正在打印中..
     */
    public boolean isPrinting() {
        // Turns true once image bytes are sent and false after the printer's printing-to-idle
        // transition.
        return mStartPrint;
    }

    /**
     * 打印
     *
     * @param data                     bitmap
     * @param callbackCommandListener 回调命令数据用
     */
    public void print(byte[] data, ICallbackCommandListener callbackCommandListener) {
        // A refused call leaves the running job's listener in place, and the refusal is reported
        // through the new caller's own listener.
        //打印步骤
        switch (mStep) {
            //ready时表明当前无等待执行任务
            case STEP.READY:
                // The listener must be set before the request is sent, because callbackByte drops
                // commands when no listener is present.
                setCallbackCommandListener(callbackCommandListener);
                mStep = STEP.WAIT_SEND_BITMAP;
                mSendData.add(data);
                // Reset for each accepted job, so every job gets its own retry budget however the
                // previous job ended.
                currentRequestTaskCount = 1;
                callbackPrintRequestNoBlockPB821Command();
                break;
            //WAIT_SEND_BITMAP当前存在打印任务时不可立即执行打印操作
            case STEP.WAIT_SEND_BITMAP:
                if (callbackCommandListener != null) {
                    callbackCommandListener.onPrintInterrupt(PrintInterruptPB821Constant.PB821_REASON_LAST_TASK_NOT_FINISH);
                }
                break;
        }
    }

    /**
     * 释放所有打印机资源
     */
    public void release() {
        // Delegates to YkDataPacket; the listeners, step and queued data held by this helper are
        // left as they are.
        YkDataPacket.release();
    }


    /**
     * 设置回调指令监听
     *
     * @param callbackCommandListener
     */
    protected void setCallbackCommandListener(ICallbackCommandListener callbackCommandListener) {
        // Protected, so subclasses can install the listener without starting a job; print also
        // calls it for each accepted job.
        mCallbackCommandListener = callbackCommandListener;
    }

    /**
     * 设置获取固件版本监听 数据返回后会通过IGetFirmwareVersionListener回调
     *
     * @param getFirmwareVersionListener
     */
    public void setGetFirmwareVersionListener(IGetFirmwareVersionListener getFirmwareVersionListener) {
        mGetFirmwareVersionListener = getFirmwareVersionListener;
    }

    /**
     * 设置获取Sn监听
     *
     * @param getSnListener
     */
    public void setGetSnListener(IGetSnListener getSnListener) {
        mGetSnListener = getSnListener;
    }

    /**
     * 设置打印完成监听
     *
     * @param printCompletedListener
     */
    public void setPrintCompletedListener(IPrintCompletedListener printCompletedListener) {
        mPrintCompletedListener = printCompletedListener;
    }

    /**
     * 设置打印机状态通知监听
     *
     * @param printerStatusNotifyListener
     */
    public void setPrinterStatusNotifyListener(IPrinterStatusNotifyListener printerStatusNotifyListener) {
        mPrinterStatusNotifyListener = printerStatusNotifyListener;
    }


    /**
     * 开始升级固件
     *
     * @param filePath         文件路径
     * @param firmwareListener 升级监听
     */
    public void startFirmwareUpgrade(@NonNull String filePath, @NonNull IFirmwareUpgradeListener firmwareListener) {
        // Despite @NonNull, nulls are checked at runtime and rejected with
        // IllegalArgumentException before any file access.
        if (filePath == null)
            throw new IllegalArgumentException("filePath can't be null");
        if (firmwareListener == null)
            throw new IllegalArgumentException("IFirmwareUpgradeListener can't be null");
        byte[] file = null;
        try {
            // An IOException is logged and swallowed, which leaves file null for the check below.
            file = YkUtil.readFileByBytes(filePath);
        } catch (IOException e) {
            logD("PB821升级，读取固件文件失败:" + e.getMessage());
            e.printStackTrace();
        }
        // A failed read reports UPDATE_STATE.ERROR to the given listener and returns; the previous
        // upgrade listener stays in place.
        if (file == null) {
            firmwareListener.onAcceptUpgradeState(UPDATE_STATE.ERROR);
            return;
        }
        // Stored only after a successful read, so later state and progress notifications in
        // handleData reach this listener.
        callbackFirmwareUpgradeListener = firmwareListener;
        //直接回调升级数据
        byte[] firmwareDataUpdateWithoutACK = YkDataPacket.getFirmwareDataUpdateWithoutACK(file, file.length);
        callbackFirmwareUpgradeListener.onCallbackUpgradeData(firmwareDataUpdateWithoutACK);
    }


    /**
     * 设置获取自动休眠时间监听
     */
    public void setGetAutoOffTimeListener(IGetAutoOffTimeListener getAutoOffTimeListener) {
        mGetAutoOffTimeListener = getAutoOffTimeListener;
    }

    /**
     * 设置获取校准开关状态监听
     *
     * @param getCalibSwitchStateListener
     */
    public void setGetCalibSwitchStateListener(IGetCalibSwitchStateListener getCalibSwitchStateListener) {
        mGetCalibSwitchStateListener = getCalibSwitchStateListener;
    }

    /**
     * 打印机状态通知监听
     */
    public interface IPrinterStatusNotifyListener {
        /**
         * 打印机状态通知监听
         *
         * @param ykPrinterInfoV2 打印机状态
         */
        void onPrinterStatusNotify(YKPrinterInfoV2 ykPrinterInfoV2);
    }

    /**
     * 打印进程回调
     */
    public interface IPrintCompletedListener {
        /**
         * 打印完成
         */
        void onPrintCompleted();
    }

    /**
     * 固件升级监听
     */
    public interface IFirmwareUpgradeListener {
        /**
         * 回调升级数据
         *
         * @param data 需要发出去的数据
         */
        void onCallbackUpgradeData(byte[] data);

        /**
         * 升级状态回调
         *
         * @param updateState 升级状态
         */
        void onAcceptUpgradeState(int updateState);

        /**
         * 升级进度回调
         *
         * @param percentage0_100 0-100
         */
        void onUpgradeProgress(int percentage0_100);
    }

    /**
     * 获取固件版本监听
     */
    public interface IGetFirmwareVersionListener {
        /**
         * @param firmwareVersion 从打印机读到的数据
         */
        void onGetFirmwareVersion(String firmwareVersion);
    }

    /**
     * 获取Sn监听
     */
    public interface IGetSnListener {
        /**
         * @param sn 从打印机读到的数据
         */
        void onGetSn(String sn);
    }

    /**
     * 获取自动休眠时间
     */
    public interface IGetAutoOffTimeListener {
        /**
         * @param autoOffTime 自动休眠时间
         */
        void onGetAutoOffTime(int autoOffTime);
    }

    /**
     * 回调需要给设备发送的指令
     */
    public interface ICallbackCommandListener {
        /**
         * 发送指令，给外部使用者，要求把数据发送给打印机
         *
         * @param data 指令数据
         */
        void onCallbackCommand(byte[] data);

        /**
         * 打印中断回调
         * @param reason 中断原因 @see PrintInterruptPB821Constant
         */

        void onPrintInterrupt(int reason);
    }

    /**
     * 获取校准开关状态
     */
    public interface IGetCalibSwitchStateListener {
        /**
         * @param openState true开启 false关闭
         */
        void onGetCalibSwitchState(boolean openState);
    }
}
