/*
 * Runs one A300 print job at a time and turns raw printer replies into listener callbacks. print
 * stores the bitmap, moves to the wait step and sends the print-request command through
 * ICallbackCommandListener. handleData unpacks each reply: a task-success event hands the stored
 * bitmap to the same listener, and other refusals are retried after three seconds until the
 * request limit, then the job is interrupted. Completion is reported once per job, when a status
 * reply shows the printer suspended or leaving the printing state while mStartPrint is set.
 * Firmware upgrade starts with startFirmwareUpgrade and is then followed through state and
 * progress replies passed to handleData.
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
 * Each instance keeps its own job state, but the log switch is static and shared by all instances.
 */
public class A300Helper {

    /**
     * The first request counts too, because print sets currentRequestTaskCount to 1, so a job gets
     * at most two delayed retries before it is interrupted.
     */
    private final int MAX_REQUEST_TASK_COUNT = 3;

    /**
     * Static, so setLog turns debug logging on or off for every instance at once.
     */
    private static boolean mLog;

    private String TAG = A300Helper.class.getSimpleName();

    // 接收打印回调
    protected ICallbackCommandListener mCallbackCommandListener;

    /**
     * Holds bitmaps waiting for a task-success reply. print adds one only from READY,
     * sendBitmapData takes the oldest, and reaching the retry limit empties the list.
     */
    private List<byte[]> mSendData = new ArrayList<>();

    /**
     * READY accepts a new job. WAIT_SEND_BITMAP rejects new jobs until a task-finish event or the
     * retry limit returns the step to READY.
     */
    private int mStep = STEP.READY;

    // 请求次数
    private int currentRequestTaskCount;

    private interface STEP {
        int READY = 0;
        // 准备发送位图数据
        int WAIT_SEND_BITMAP = 1;
    }

    private IPrintCompletedListener mPrintCompletedListener;
    private IPrinterStatusNotifyListener mPrinterStatusNotifyListener;

    /**
     * Last paper-out flag seen by handleData. It starts false, so onPaperLoaded fires only when
     * the paper goes from out to loaded.
     */
    private boolean mIsPaperOut;
    /**
     * Last printing flag seen in a status reply, kept so that only the change from printing to
     * idle is acted on.
     */
    private boolean mIsPrinting;
    private IGetFirmwareVersionListener mGetFirmwareVersionListener;
    private IGetSnListener mGetSnListener;
    /**
     * Set when a bitmap is handed to the listener and cleared when completion is reported. It
     * gates completion so each job reports once, and isPrinting returns it.
     */
    private boolean mStartPrint;
    private IPaperLoadedListener mPaperLoadedListener;
    private IFirmwareUpgradeListener callbackFirmwareUpgradeListener;
    private IGetAutoOffTimeListener mGetAutoOffTimeListener;
    private IGetCalibSwitchStateListener mGetCalibSwitchStateListener;

    public A300Helper() {
    }

    /**
     * When there is no command listener or no data, the bytes are silently dropped.
     */
    private void callbackByte(byte[] data) {
        if (data != null && mCallbackCommandListener != null) {
            mCallbackCommandListener.onCallbackCommand(data);
        }
    }

    /**
     * 位图数据请求包发送成功后回调位图数据
     */
    private void sendBitmapData() {
        // Only the oldest bitmap is sent per success event, and mStartPrint is set even if the
        // stored entry is null.
        if (mSendData != null && mSendData.size() > 0) {
            byte[] data = this.mSendData.remove(0);
            setStartPrint(true);
            if (data != null) {
                callbackByte(data);
            }
        }
    }

    /**
     * Sends the request through the current job's listener. It is used both for the first attempt
     * in print and for each timed retry.
     */
    private void callbackPrintRequestNoBlockA300Command() {
        byte[] printRequestNoBlockP82Command = YkDataPacket.getPrintRequestNoBlockP82Command();
        callbackByte(printRequestNoBlockP82Command);
        logD("发送getPrintRequestNoBlockA300Command");
    }

    // 清空位图数据
    private void clearBitmapData() {
        mSendData.clear();
    }

    private void logD(String log) {
        if (mLog) {
            Log.d(TAG, log);
        }
    }

    private void printInterrupt(int reason) {
        if (mCallbackCommandListener != null) {
            mCallbackCommandListener.onPrintInterrupt(reason);
        }
    }

    // 打印任务申请情况
    private interface TASK_REQ_EVENT {
        // 申请任务订单成功
        int REQUEST_TASK_SUCCESS = 0x00;
        // 请求出错-已经超过最大申请任务次数
        int REQUEST_TASK_FAIL_OVER_MAX = 0x01;
        // 有其他任务未完成,请求订单失败
        int REQUEST_TASK_FAIL_OTHER_TASK = 0x02;
        // 缓存已满，请求订单失败
        int REQUEST_TASK_FAIL_CACHE_FULL = 0x03;
        // 任务编号已结束
        int TASK_FINISH = 0xFE;
        // 其他原因 申请失败
        int OTHER_FAIL = 0xFF;
    }

    /**
     * Affects logging in every instance, because the flag is static.
     */
    public static void setLog(boolean log) {
        mLog = log;
    }

    public YKPrinterInfoV2 getYkPrinterInfoV2() {
        return YkDataPacket.getPrinterInfoV2();
    }

    /**
     * Checks run in a fixed order: status, version, serial number, task-request event, auto-off
     * time, upgrade state, OTA progress, paper, then calibration switch, and several may fire for
     * one reply. A len of zero passes the guard; only a negative len is rejected.
     */
    public void handleData(byte[] data, int len) {
        if (data == null || data.length <= 0 || len < 0) {
            return;
        }
        // A fresh type info per call records which kinds of data this reply carried, and the
        // printer info is then read back from YkDataPacket.
        YKMsgTypeInfoV2 ykMsgTypeInfoV2 = new YKMsgTypeInfoV2();
        YkDataPacket.unPkgMsgD82(data, len, ykMsgTypeInfoV2);
        YKPrinterInfoV2 ykPrinterInfoV2 = YkDataPacket.getPrinterInfoV2();

        //系统状态回调
        if (ykMsgTypeInfoV2.isIfPrinterStatus()) {
            if (mPrinterStatusNotifyListener != null) {
                mPrinterStatusNotifyListener.onPrinterStatusNotify(ykPrinterInfoV2);
            }

            //挂起状态
            if (ykPrinterInfoV2.isSuspent()) {
                // Clearing mStartPrint here stops the printing-state check below from reporting
                // the same job a second time.
                if (mStartPrint) {
                    setStartPrint(false);
                    if (mPrintCompletedListener != null) {
                        logD("A300 根据挂起状态变化，回调打印完成");
                        mPrintCompletedListener.onPrintCompleted();
                    }
                }
            }

            boolean printing = ykPrinterInfoV2.isPrinting();
            // Only a change is acted on, so repeated idle replies never report completion. For
            // example, true then false reports once, and a further false does nothing.
            if (mIsPrinting != printing) {
                mIsPrinting = printing;
                //执行打印完成回调
                if (!printing) {
                    if (mStartPrint) {
                        setStartPrint(false);
                        if (mPrintCompletedListener != null) {
                            logD("A300 根据打印中状态变化，回调打印完成");
                            mPrintCompletedListener.onPrintCompleted();
                        }
                    }
                }
            }
        }
        if (ykMsgTypeInfoV2.isIfVersion()) {
            String firmwareVersion = ykPrinterInfoV2.getFirmwareVersion();
            if (firmwareVersion != null && mGetFirmwareVersionListener != null) {
                mGetFirmwareVersionListener.onGetFirmwareVersion(firmwareVersion);
            }
        }
        if (ykMsgTypeInfoV2.isIfSerialNumber()) {
            if (mGetSnListener != null) {
                mGetSnListener.onGetSn(ykPrinterInfoV2.getDeviceID());
            }
        }
        if (ykMsgTypeInfoV2.isIfTaskReqEvent()) {
            int taskReqEvent = ykPrinterInfoV2.getTaskReqEvent();
            logD("taskReqEvent=" + taskReqEvent);
            switch (taskReqEvent) {
                case TASK_REQ_EVENT.TASK_FINISH:
                    // Task finish frees the helper for the next print, but the bitmap list is not
                    // cleared here.
                    mStep = STEP.READY;
                    logD("任务结束");
                    break;
                case TASK_REQ_EVENT.REQUEST_TASK_SUCCESS:
                    //发送打印任务
                    logD("发送打印任务");
                    sendBitmapData();
                    break;
                default:
                    // With the count starting at 1, a first refusal makes it 2 and retries, a
                    // second makes it 3 and retries, and a third finds 3 not below 3 and
                    // interrupts. mStep stays WAIT_SEND_BITMAP during retries.
                    if (currentRequestTaskCount < MAX_REQUEST_TASK_COUNT) {
                        currentRequestTaskCount++;
                        logD("小于最大尝试次数，延迟3秒后发送，当前count为" + currentRequestTaskCount);
                        // Each retry gets its own Timer, which its task cancels after the single
                        // run so the timer thread ends. The command is therefore sent from that
                        // timer thread.
                        final Timer retryTimer = new Timer();
                        retryTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                callbackPrintRequestNoBlockA300Command();
                                retryTimer.cancel();
                            }
                        }, 3000);
                    } else {
                        logD("超过最大申请任务次数");
                        // Resetting the step and dropping the bitmap lets the next print start
                        // afresh.
                        mStep = STEP.READY;
                        clearBitmapData();
                        printInterrupt(PrintInterruptA300Constant.A300_REASON_REQUEST_TASK_COUNT_OVER_MAX);
                    }
                    break;
            }
        }
        if (ykMsgTypeInfoV2.isIfAutoOffTime()) {
            int autoOffTime = ykPrinterInfoV2.getAutoOffTime();
            if (mGetAutoOffTimeListener != null) {
                mGetAutoOffTimeListener.onGetAutoOffTime(autoOffTime);
            }
        }
        if (ykMsgTypeInfoV2.isIfFirmwareUpgradeState()) {
            int updateStatus = ykPrinterInfoV2.getUpdateStatus();
            logD("升级状态=" + updateStatus);
            if (callbackFirmwareUpgradeListener != null) {
                callbackFirmwareUpgradeListener.onAcceptUpgradeState(updateStatus);
            }
        }

        if (ykMsgTypeInfoV2.isIfOtaProgress()) {
            int updateProgress = ykPrinterInfoV2.getUpdatePercentage();
            logD("升级进度=" + updateProgress);
            if (callbackFirmwareUpgradeListener != null) {
                callbackFirmwareUpgradeListener.onUpgradeProgress(updateProgress);
            }
        }
        // Runs on every reply, whatever its type, using the paper flag that YkDataPacket currently
        // holds.
        boolean mCurrentPaperOut = ykPrinterInfoV2.isPaperOut();
        if (mIsPaperOut != mCurrentPaperOut) {
            mIsPaperOut = mCurrentPaperOut;
            if (!mCurrentPaperOut) {
                if (mPaperLoadedListener != null) {
                    mPaperLoadedListener.onPaperLoaded();
                }
            }
        }
        if (ykMsgTypeInfoV2.isIfCalibSwitch()) {
            boolean calibSwitchStatus = ykPrinterInfoV2.isCalibSwitchStatus();
            if (mGetCalibSwitchStateListener != null) {
                mGetCalibSwitchStateListener.onGetCalibSwitchState(calibSwitchStatus);
            }
        }
    }

    /**
     * Returns true from the moment the bitmap is handed out until completion is detected, not
     * while still waiting for the task request.
     */
    public boolean isPrinting() {
        return mStartPrint;
    }

    /**
     * Checks the last parsed paper state first and interrupts without touching the step. Otherwise
     * it starts a job only from READY by storing the data, setting the request count to 1 and
     * sending the request command.
     */
    public void print(byte[] data, ICallbackCommandListener callbackCommandListener) {
        YKPrinterInfoV2 ykPrinterInfoV2 = getYkPrinterInfoV2();
        if (ykPrinterInfoV2.isPaperOut()) {
            callbackCommandListener.onPrintInterrupt(PrintInterruptA300Constant.A300_REASON_PAPER_OUT);
            return;
        }
        if (mStep == STEP.READY) {
            // The listener is replaced only when a job is accepted, so bitmap and interrupt
            // callbacks go to that job's caller.
            setCallbackCommandListener(callbackCommandListener);
            mStep = STEP.WAIT_SEND_BITMAP;
            mSendData.add(data);
            currentRequestTaskCount = 1;
            callbackPrintRequestNoBlockA300Command();
        } else if (callbackCommandListener != null) {
            // A rejected job is not queued. Its data is dropped, the running job keeps its
            // listener, and the caller learns why through its own listener.
            callbackCommandListener.onPrintInterrupt(PrintInterruptA300Constant.A300_REASON_LAST_TASK_NOT_FINISH);
        }
    }

    /**
     * Delegates to YkDataPacket.release, which holds the parsed printer state that handleData and
     * print read.
     */
    public void release() {
        YkDataPacket.release();
    }

    protected void setCallbackCommandListener(ICallbackCommandListener callbackCommandListener) {
        mCallbackCommandListener = callbackCommandListener;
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

    public void setGetSnListener(IGetSnListener getSnListener) {
        mGetSnListener = getSnListener;
    }

    public void setPaperLoadedListener(IPaperLoadedListener paperLoadedListener) {
        mPaperLoadedListener = paperLoadedListener;
    }

    public void setPrintCompletedListener(IPrintCompletedListener printCompletedListener) {
        mPrintCompletedListener = printCompletedListener;
    }

    public void setPrinterStatusNotifyListener(IPrinterStatusNotifyListener printerStatusNotifyListener) {
        mPrinterStatusNotifyListener = printerStatusNotifyListener;
    }

    private void setStartPrint(boolean startPrint) {
        mStartPrint = startPrint;
    }

    /**
     * 开启固件升级，之后的升级状态与进度回调由 handleData 触发
     *
     * @param filePath                       固件文件路径
     * @param callbackFirmwareUpgradeListener 升级回调
     */
    public void startFirmwareUpgrade(@NonNull String filePath, @NonNull IFirmwareUpgradeListener callbackFirmwareUpgradeListener) {
        // The @NonNull annotations do not stop nulls at run time, so both arguments are checked
        // here.
        if (filePath == null) {
            throw new IllegalArgumentException("filePath can't be null");
        }
        if (callbackFirmwareUpgradeListener == null) {
            throw new IllegalArgumentException("IFirmwareUpgradeListener can't be null");
        }

        byte[] firmwareBinData = null;
        // Both paths through the body break, so the file is read only once; the catch falls
        // through to the null check below.
        for (; ; ) {
            try {
                firmwareBinData = YkUtil.readFileByBytes(filePath);
                break;
            } catch (IOException e) {
                logD("A300升级，读取固件文件失败:" + e.getMessage());
                e.printStackTrace();
            }
            break;
        }

        // On a failed read the method reports UPDATE_STATE.ERROR to the listener and returns
        // without storing it, so no later upgrade state or progress reaches the caller.
        if (firmwareBinData == null) {
            callbackFirmwareUpgradeListener.onAcceptUpgradeState(UPDATE_STATE.ERROR);
            return;
        }
        // The listener is stored only after a successful read, so the state and progress callbacks
        // from handleData go to it.
        this.callbackFirmwareUpgradeListener = callbackFirmwareUpgradeListener;
        // The whole file is packed into one data block and handed to the listener, which must send
        // it to the printer.
        byte[] data = YkDataPacket.getFirmwareDataUpdateWithoutACK(firmwareBinData, firmwareBinData.length);
        this.callbackFirmwareUpgradeListener.onCallbackUpgradeData(data);
    }

    /**
     * Reason codes passed to onPrintInterrupt: 0 means the retry limit was reached, 1 means
     * another job is running, and 2 means the paper is out.
     */
    public interface PrintInterruptA300Constant {

        //上个任务未结束，当前下载任务被打断
        int A300_REASON_LAST_TASK_NOT_FINISH = 0x01;
        //请求任务超过最大次数
        int A300_REASON_REQUEST_TASK_COUNT_OVER_MAX = 0x00;
        //打印机缺纸，当前下载任务被打断
        int A300_REASON_PAPER_OUT = 0x02;

    }

    /**
     * handleData passes the printer's upgrade state through unchanged, and startFirmwareUpgrade
     * also reports ERROR when the file cannot be read.
     */
    public interface UPDATE_STATE {
        /**
         * 开始升级接受
         */
        int START_ACCEPT = 0x00;
        /**
         * 接收更新命令且升级数据接收文件
         */
        int ACCEPT_FLASH = 0x01;
        /**
         * 数据校验成功开始升级
         */
        int VERIFY_SUCCESS_START_UPGRADE = 0x02;
        /**
         * 从服务器下载更新文件
         */
        int START_DOWNLOAD_FIRMWARE_FILE_BY_URL = 0x03;
        /**
         * 出错信息,没有错误信息，或者更新出错返回255
         */
        int ERROR = 0xFF;

    }

    public interface IFirmwareUpgradeListener {
        /**
         * 升级包数据回调
         *
         * @param data            升级包数据
         */
        void onCallbackUpgradeData(byte[] data);

        /**
         * 接受升级的状态回调
         *
         * @param state 0{@link UPDATE_STATE#START_ACCEPT}
         *              1{@link UPDATE_STATE#ACCEPT_FLASH}
         *              2{@link UPDATE_STATE#VERIFY_SUCCESS_START_UPGRADE}
         *              3{@link UPDATE_STATE#START_DOWNLOAD_FIRMWARE_FILE_BY_URL}
         *              255{@link UPDATE_STATE#ERROR}
         */
        void onAcceptUpgradeState(int state);

        /**
         * 接受升级的进度回调
         *
         * @param percentage percentage
         */
        void onUpgradeProgress(int percentage);
    }

    public interface IGetAutoOffTimeListener {
        void onGetAutoOffTime(int minutes);
    }

    public interface IGetCalibSwitchStateListener {
        void onGetCalibSwitchState(boolean isPressedState);
    }

    public interface IGetFirmwareVersionListener {
        void onGetFirmwareVersion(String firmwareVersion);
    }

    public interface IGetSnListener {
        void onGetSn(String sn);
    }

    public interface IPaperLoadedListener {
        void onPaperLoaded();
    }

    public interface IPrintCompletedListener {
        void onPrintCompleted();
    }

    public interface IPrinterStatusNotifyListener {
        void onPrinterStatusNotify(YKPrinterInfoV2 ykPrinterInfoV2);
    }

    /**
     * Receives the outgoing command bytes (the request and then the bitmap) and the interrupt
     * reasons for the accepted job.
     */
    public interface ICallbackCommandListener {
        void onCallbackCommand(byte[] data);

        void onPrintInterrupt(int reason);
    }
}
