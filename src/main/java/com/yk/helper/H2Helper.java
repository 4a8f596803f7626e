/*
 * Drives a printer over a byte-command protocol: print queues one data packet and emits a
 * task-request command through the command listener, and handleData parses each incoming reply
 * through YkDataPacket into message-type flags and shared printer info, then dispatches to the
 * registered listeners. A task-request success reply sends the queued packet. A failure reply
 * retries after a delay, up to a fixed count, and then clears the job and reports an interrupt.
 * Fields for the step, the start-print flag and the last printing and paper-out states carry the
 * job across these calls. Firmware upgrade reads a file, hands the built packet to its listener,
 * and later receives state and progress through handleData.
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
 * H2驱动
 */
public class H2Helper {

    /**
     * Static, so setLog switches debug logging for every instance at once; logD reads it on each
     * call.
     */
    private static boolean mLog = false;
    /**
     * Caps task requests per print job at three: print sets the count to 1, and each failure reply
     * below the cap increments it and retries.
     */
    private final int MAX_REQUEST_TASK_COUNT = 3;
    /**
     * Receives every outgoing command (task requests and print packets) and the interrupt reasons
     * for the current job; it is replaced on each accepted print call.
     */
    protected ICallbackCommandListener mCallbackCommandListener;
    private String TAG = "H2Helper";
    /**
     * 是否已开始发包打印
     */
    private boolean mStartPrint;
    /**
     * 是否正在打印
     */
    private boolean mIsPrinting;
    /**
     * 打印机是否缺纸
     */
    private boolean mIsPaperOut;
    /**
     * Set only by startFirmwareUpgrade after the firmware file is read; handleData forwards
     * upgrade state and progress to it.
     */
    private IFirmwareUpgradeListener callbackFirmwareUpgradeListener;
    /**
     * 待发送的图片数据包列表
     */
    private List<byte[]> mSendData = new ArrayList<>();
    /**
     * 打印状态
     */
    private int mStep = STEP.READY;
    /**
     * 请求打印任务次数
     */
    private int currentRequestTaskCount;
    /**
     * Each listener here stays null until its setter is called, and handleData checks for null
     * before each call, so unset listeners just miss their events.
     */
    private IPrinterStatusNotifyListener mPrinterStatusNotifyListener;
    private IPaperLoadedListener mPaperLoadedListener;
    private IGetSnListener mGetSnListener;
    private IGetFirmwareVersionListener mGetFirmwareVersionListener;
    private IGetAutoOffTimeListener mGetAutoOffTimeListener;
    private IPrintCompletedListener mPrintCompletedListener;
    private IGetCalibSwitchStateListener mGetCalibSwitchStateListener;

    /**
     * Single exit point for outgoing bytes; null data or a missing listener drops the command
     * without notice.
     */
    private void callbackByte(byte[] bytes) {
        if (bytes != null && mCallbackCommandListener != null) {
            mCallbackCommandListener.onCallbackCommand(bytes);
        }
    }

    /**
     * Called from print and from the retry timer, in which case it runs on the Timer's background
     * thread rather than the caller's.
     */
    private void callbackPrintRequestNoBlockH2Command() {
        /* 请求打印任务 */
        callbackByte(YkDataPacket.getPrintRequestNoBlockP82Command());
        logD("发送getPrintRequestNoBlockH2Command");
    }

    /**
     * 清除打印数据
     */
    private void clearBitmapData() {
        // Used when retries run out, so that a later job never sends the abandoned packet.
        mSendData.clear();
    }

    private void logD(String msg) {
        if (mLog) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Uses whichever command listener the last accepted job installed.
     */
    private void printInterrupt(int interruptReason) {
        if (mCallbackCommandListener != null) {
            mCallbackCommandListener.onPrintInterrupt(interruptReason);
        }
    }

    /**
     * 发送打印数据包
     */
    private void sendBitmapData() {
        // Removes the head of the queue, so each success reply sends one packet; print queues one
        // per job, so a repeated success reply finds the list empty and sends nothing. The start
        // flag is set even if the removed entry is null.
        if (mSendData != null && mSendData.size() > 0) {
            /* 0.准备发指令  */
            byte[] bytesData = mSendData.remove(0);
            // 标志已经开始发包打印
            setStartPrint(true);
            if (null != bytesData) {
                callbackByte(bytesData);
            }
        }
    }


    public static void setLog(boolean b) {
        mLog = b;
    }

    /**
     * 设置是否已开始发包打印
     */
    private void setStartPrint(boolean start) {
        mStartPrint = start;
    }

    /**
     * 获取打印机信息
     */
    public YKPrinterInfoV2 getYkPrinterInfoV2() {
        // Returns the info object that handleData refreshes on every parse, so print's paper check
        // reflects the most recently received message.
        return YkDataPacket.getPrinterInfoV2();
    }

    /**
     * Entry point for bytes read from the printer; the caller must pass each received chunk here
     * for print jobs, completion, paper and upgrade callbacks to progress.
     */
    public void handleData(byte[] data, int len) {
        // A len of 0 still passes; only null or empty arrays and negative lengths are ignored.
        if (data != null && data.length > 0 && len >= 0) {
            YKMsgTypeInfoV2 msgTypeInfoV2 = new YKMsgTypeInfoV2();
            // Parsing sets the flags in msgTypeInfoV2 and updates the shared printer info; the
            // flag blocks below are independent, so one message can trigger several listeners.
            YkDataPacket.unPkgMsgD82(data, len, msgTypeInfoV2);
            YKPrinterInfoV2 ykPrinterInfoV2 = YkDataPacket.getPrinterInfoV2();

            /* 检测打印机状态和返回打印机状态信息 */
            if (msgTypeInfoV2.isIfPrinterStatus()) {
                if (mPrinterStatusNotifyListener != null) {
                    mPrinterStatusNotifyListener.onPrinterStatusNotify(ykPrinterInfoV2);
                }

                // 判断是否挂起
                if (ykPrinterInfoV2.isSuspent() && mStartPrint) {
                    setStartPrint(false);
                    if (mPrintCompletedListener != null) {
                        logD("H2 根据挂起状态变化，回调打印完成");
                        mPrintCompletedListener.onPrintCompleted();
                    }
                }
                // 判断是否正在打印
                boolean isPrinting = ykPrinterInfoV2.isPrinting();
                // Only transitions matter: the stored state follows every change, but completion
                // fires only on a true-to-false change after a packet was sent.
                if (mIsPrinting != isPrinting) {
                    mIsPrinting = isPrinting;
                    if (!mIsPrinting && mStartPrint) {
                        setStartPrint(false);
                        if (mPrintCompletedListener != null) {
                            logD("H2 根据打印中状态变化，回调打印完成");
                            mPrintCompletedListener.onPrintCompleted();
                        }
                    }
                }
            }

            /* 接收到固件版本号 */
            if (msgTypeInfoV2.isIfVersion()) {
                String version = ykPrinterInfoV2.getFirmwareVersion();
                if (null != version && null != mGetFirmwareVersionListener) {
                    mGetFirmwareVersionListener.onGetFirmwareVersion(version);
                }
            }

            /* 接收到的id */
            if (msgTypeInfoV2.isIfSerialNumber()) {
                if (mGetSnListener != null) {
                    mGetSnListener.onGetSn(ykPrinterInfoV2.getDeviceID());
                }
            }

            /* 接收打印机端的事件 */
            if (msgTypeInfoV2.isIfTaskReqEvent()) {
                int req = ykPrinterInfoV2.getTaskReqEvent();
                logD("taskReqEvent=" + req);
                // Only 0 and 254 are handled specifically; every other code, including the listed
                // failure codes 1, 2, 3 and 255, takes the retry path.
                if (req == TASK_REQ_EVENT.REQUEST_TASK_SUCCESS) {
                    /* 请求打印任务成功 */
                    logD("发送打印任务");
                    sendBitmapData();
                } else if (req == TASK_REQ_EVENT.TASK_FINISH) {
                    /* 等待接受下一个任务 */
                    mStep = STEP.READY;
                    logD("任务结束");
                } else {
                    /* 请求失败 */
                    if (currentRequestTaskCount < MAX_REQUEST_TASK_COUNT) {
                        currentRequestTaskCount = currentRequestTaskCount + 1;
                        logD("小于最大尝试次数，延迟3秒后发送，当前count为" + currentRequestTaskCount);
                        // Each retry gets its own Timer thread; cancelling it inside run ends that
                        // thread after its single delayed request.
                        Timer timer = new Timer();
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                callbackPrintRequestNoBlockH2Command();
                                timer.cancel();
                            }
                        };
                        // The request is resent 3000 ms later, through the command listener
                        // current at that moment.
                        timer.schedule(timerTask, 3000);
                    } else {
                        logD("超过最大申请任务次数");
                        // Resetting the step and clearing the queue before notifying lets the
                        // interrupt handler start a new print right away.
                        mStep = STEP.READY;
                        clearBitmapData();
                        printInterrupt(PrintInterruptH2Constant.H2_REASON_REQUEST_TASK_COUNT_OVER_MAX);
                    }
                }
            }

            /* 接收回调查询打印机自动断电时间信息事件 */
            if (msgTypeInfoV2.isIfAutoOffTime()) {
                if (mGetAutoOffTimeListener != null) {
                    mGetAutoOffTimeListener.onGetAutoOffTime(ykPrinterInfoV2.getAutoOffTime());
                }
            }

            // 回调升级状态
            if (msgTypeInfoV2.isIfFirmwareUpgradeState()) {
                int updateStatus = ykPrinterInfoV2.getUpdateStatus();
                logD("升级状态=" + updateStatus);
                if (callbackFirmwareUpgradeListener != null) {
                    callbackFirmwareUpgradeListener.onAcceptUpgradeState(updateStatus);
                }
            }
            // 回调固件升级进度
            if (msgTypeInfoV2.isIfOtaProgress()) {
                int updatePercentage = ykPrinterInfoV2.getUpdatePercentage();
                logD("升级进度=" + updatePercentage);
                if (callbackFirmwareUpgradeListener != null) {
                    callbackFirmwareUpgradeListener.onUpgradeProgress(updatePercentage);
                }
            }

            /* 打印机是否缺纸 */
            boolean isPaperOut = ykPrinterInfoV2.isPaperOut();
            if (mIsPaperOut != isPaperOut) {
                mIsPaperOut = isPaperOut;
                if (!mIsPaperOut && mPaperLoadedListener != null) {
                    mPaperLoadedListener.onPaperLoaded();
                }
            }

            /* 接收回调查询打印机纸张孔距校准开关状态信息事件 */
            if (msgTypeInfoV2.isIfCalibSwitch()) {
                boolean enable = ykPrinterInfoV2.isCalibSwitchStatus();
                if (mGetCalibSwitchStateListener != null) {
                    mGetCalibSwitchStateListener.onGetCalibSwitchState(enable);
                }
            }
        }
    }

    /**
     * 是否正在打印
     */
    public boolean isPrinting() {
        // Reports the start-print flag, not the printer's printing bit: true from the first sent
        // packet until handleData detects completion, and false while a task request is still
        // pending.
        return mStartPrint;
    }

    /**
     * 打印数据
     */
    public void print(byte[] printBleDataBuf, ICallbackCommandListener callbackCommandListener) {
        // The listener is stored only when the job is accepted, so a rejected call does not change
        // where the running job's commands and interrupts go; its own listener gets the interrupt.
        YKPrinterInfoV2 ykPrinterInfo = getYkPrinterInfoV2();
        // Read from the cached info, so it uses the paper state from the last parsed message, not
        // a fresh query.
        if (ykPrinterInfo.isPaperOut()) {
            // 当打印机缺纸时，是无法接受打印任务的
            callbackCommandListener.onPrintInterrupt(PrintInterruptH2Constant.H2_REASON_PAPER_OUT);
            return;
        }
        // Only one job at a time: mStep leaves READY here and returns to it only on a task-finish
        // event or after retries run out; a job refused here keeps the running job's listener
        // untouched.
        if (mStep == STEP.READY) {
            setCallbackCommandListener(callbackCommandListener);
            mStep = STEP.WAIT_SEND_BITMAP;
            mSendData.add(printBleDataBuf);
            // Counts this first request, so the cap of three includes it.
            currentRequestTaskCount = 1;
            callbackPrintRequestNoBlockH2Command();
        } else if (callbackCommandListener != null) {
            callbackCommandListener.onPrintInterrupt(PrintInterruptH2Constant.H2_REASON_LAST_TASK_NOT_FINISH);
        }
    }

    /**
     * 释放数据包资源
     */
    public void release() {
        // Releases the resources held by YkDataPacket; getYkPrinterInfoV2 also reads from there.
        YkDataPacket.release();
    }

    protected void setCallbackCommandListener(ICallbackCommandListener listener) {
        this.mCallbackCommandListener = listener;
    }

    /**
     * 设置获取自动关机时间事件的回调监听
     */
    public void setGetAutoOffTimeListener(IGetAutoOffTimeListener listener) {
        this.mGetAutoOffTimeListener = listener;
    }

    /**
     * 设置接收打印机校准开关状态信息事件的回调监听
     *
     * @param listener 回调监听
     */
    public void setGetCalibSwitchStateListener(IGetCalibSwitchStateListener listener) {
        // The listener receives true when calibration is on, as parsed in handleData.
        this.mGetCalibSwitchStateListener = listener;
    }

    /**
     * 设置获取固件版本号的回调监听
     */
    public void setGetFirmwareVersionListener(IGetFirmwareVersionListener listener) {
        this.mGetFirmwareVersionListener = listener;
    }

    public void setGetSnListener(IGetSnListener listener) {
        this.mGetSnListener = listener;
    }

    /**
     * 设置打印机中纸张被装入事件的回调监听
     */
    public void setPaperLoadedListener(IPaperLoadedListener listener) {
        this.mPaperLoadedListener = listener;
    }

    /**
     * 设置打印机打印完成时的回调监听
     */
    public void setPrintCompletedListener(IPrintCompletedListener listener) {
        this.mPrintCompletedListener = listener;
    }

    /**
     * 设置获取打印机状态信息事件的回调监听
     */
    public void setPrinterStatusNotifyListener(IPrinterStatusNotifyListener listener) {
        this.mPrinterStatusNotifyListener = listener;
    }

    /**
     * 开始升级固件
     *
     * @param filePath                  固件文件绝对路径
     * @param callbackFirmwareUpgradeListener 固件升级相关回调监听
     */
    public void startFirmwareUpgrade(@NonNull String filePath, @NonNull IFirmwareUpgradeListener callbackFirmwareUpgradeListener) {
        // The @NonNull annotations do not check anything at runtime, so these explicit checks
        // throw IllegalArgumentException for null arguments.
        if (filePath == null) {
            throw new IllegalArgumentException("filePath can't be null");
        }
        if (callbackFirmwareUpgradeListener == null) {
            throw new IllegalArgumentException("IFirmwareUpgradeListener can't be null");
        }
        byte[] data;
        try {
            data = YkUtil.readFileByBytes(filePath);
        } catch (IOException e) {
            logD("H2升级，读取固件文件失败:" + e.getMessage());
            e.printStackTrace();
            data = null;
        }
        // If the file read fails, the listener receives UPDATE_STATE.ERROR, and any previously
        // stored upgrade listener stays in place.
        if (data == null) {
            callbackFirmwareUpgradeListener.onAcceptUpgradeState(UPDATE_STATE.ERROR);
            return;
        }
        this.callbackFirmwareUpgradeListener = callbackFirmwareUpgradeListener;
        // The whole file content is packed in one call and handed to the listener to transmit;
        // upgrade state and progress come back later through handleData.
        byte[] bytes = YkDataPacket.getFirmwareDataUpdateWithoutACK(data, data.length);
        this.callbackFirmwareUpgradeListener.onCallbackUpgradeData(bytes);
    }

    /**
     * 打印状态
     */
    private interface STEP {
        /**
         * READY accepts a new print; WAIT_SEND_BITMAP blocks further print calls until the job
         * ends or is abandoned.
         */
        int READY = 0;
        int WAIT_SEND_BITMAP = 1;
    }

    /**
     * Reason codes passed to onPrintInterrupt: 0 after retries run out, 1 when a job is refused as
     * busy, and 2 when paper is out.
     */
    public interface PrintInterruptH2Constant {
        /**
         * 请求打印任务超过最大次数
         */
        int H2_REASON_REQUEST_TASK_COUNT_OVER_MAX = 0;

        /**
         * H2打印手势上一个任务还未打印完成，请稍后再试
         */
        int H2_REASON_LAST_TASK_NOT_FINISH = 1;

        /**
         * 打印机缺纸，请装纸后再打
         */
        int H2_REASON_PAPER_OUT = 2;
    }

    /**
     * 升级状态
     */
    public interface UPDATE_STATE {
        /**
         * 开始接收固件升级信息
         */
        int START_ACCEPT = 0;
        /**
         * 接收固件升级信息成功、开始flash
         */
        int ACCEPT_FLASH = 1;
        /**
         * 验证成功，开始升级
         */
        int VERIFY_SUCCESS_START_UPGRADE = 2;
        /**
         * 验证起始标识正确,开始根据固件地址获取固件
         */
        int START_DOWNLOAD_FIRMWARE_FILE_BY_URL = 3;
        /**
         * 失败!
         */
        int ERROR = 255;
    }

    /**
     * Values of the task-request event read in handleData; only REQUEST_TASK_SUCCESS and
     * TASK_FINISH are compared there.
     */
    private interface TASK_REQ_EVENT {
        /**
         * 请求打印任务成功
         */
        int REQUEST_TASK_SUCCESS = 0;
        /**
         * 请求打印任务失败，超过最大尝试次数
         */
        int REQUEST_TASK_FAIL_OVER_MAX = 1;
        /**
         * 请求打印任务失败，有其它打印任务
         */
        int REQUEST_TASK_FAIL_OTHER_TASK = 2;
        /**
         * 请求打印任务失败，等待队列满
         */
        int REQUEST_TASK_FAIL_CACHE_FULL = 3;

        /**
         * 打印机端任务结束
         */
        int TASK_FINISH = 254;
        /**
         * 其它异常
         */
        int OTHER_FAIL = 255;
    }

    /**
     * 打印机状态信息回调
     */
    public interface IPrinterStatusNotifyListener {
        /**
         * 通知打印机状态信息事件
         */
        void onPrinterStatusNotify(YKPrinterInfoV2 mYkPrinterInfoV2);
    }

    /**
     * 打印机打印完成时的回调
     */
    public interface IPrintCompletedListener {
        /**
         * 打印机打印完成
         */
        void onPrintCompleted();
    }

    /**
     * 打印机中纸张被装入事件的回调
     */
    public interface IPaperLoadedListener {
        /**
         * 打印机中纸张被装入事件
         */
        void onPaperLoaded();
    }

    /**
     * 获取固件版本号的回调
     */
    public interface IGetFirmwareVersionListener {
        /**
         * 获取到固件版本号
         *
         * @param firmwareVersion 固件版本号
         */
        void onGetFirmwareVersion(String firmwareVersion);
    }

    /**
     * 获取设备sn的回调
     */
    public interface IGetSnListener {
        /**
         * 获取到设备sn
         */
        void onGetSn(String sn);
    }

    /**
     * 获取打印机自动关机时间的回调
     */
    public interface IGetAutoOffTimeListener {
        /**
         * 获取到打印机自动关机时间
         */
        void onGetAutoOffTime(int offTimeMinute);
    }

    /**
     * 获取打印机纸张孔距校准开关状态信息事件的回调
     */
    public interface IGetCalibSwitchStateListener {
        /**
         * 接收到打印机校准开关状态信息事件回调事件
         *
         * @param calibSwitchStatus true:开启 false:关闭
         */
        void onGetCalibSwitchState(boolean calibSwitchStatus);
    }

    /**
     * 固件升级相关回调
     */
    public interface IFirmwareUpgradeListener {
        /**
         * 固件升级包回调
         *
         * @param data 固件升级包
         */
        void onCallbackUpgradeData(byte[] data);

        /**
         * 固件升级状态
         *
         * @param updateState 状态
         * @see UPDATE_STATE
         */
        void onAcceptUpgradeState(int updateState);

        /**
         * 固件升级进度
         *
         * @param percentage 0-100
         */
        void onUpgradeProgress(int percentage);
    }

    /**
     * Implemented by the caller to carry bytes to the printer; print installs it per accepted job,
     * and handleData's retry and interrupt paths use it.
     */
    public interface ICallbackCommandListener {
        /**
         * 当需要发送指令的时候
         */
        void onCallbackCommand(byte[] bytes);

        /**
         * 发送打印数据的中断监听
         *
         * @param reason {@link PrintInterruptH2Constant}
         */
        void onPrintInterrupt(int reason);
    }

}
