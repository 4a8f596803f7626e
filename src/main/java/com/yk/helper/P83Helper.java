/*
 * Runs one print job at a time and relays printer replies to listeners, exchanging bytes with the
 * printer only through a caller-supplied command listener. print() queues the job's data, moves
 * mStep out of READY and sends a task request. handleData() unpacks each reply through
 * YkDataPacket and reads the shared YKPrinterInfoV2. A task-request event then sends the queued
 * data, retries the request after a delay, ends the job or aborts it. Status, version, serial
 * number, auto-off time, calibration switch and firmware upgrade replies go to their optional
 * listeners. startFirmwareUpgrade() packages a firmware file in one call, and its progress comes
 * back later through handleData().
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

public class P83Helper {
    /**
     * mStep leaves READY only in print() and returns to READY only on TASK_FINISH or when retries
     * run out; while it is not READY, print() rejects new jobs.
     */
    private interface STEP {
        int READY = 0;//空闲
        int WAIT_SEND_BITMAP = 1;
    }


    private String TAG = "P83Helper";

    /**
     * Last printing flag seen in a status reply, kept so completion is detected once, on the
     * change from printing to idle, rather than on every status reply.
     */
    private boolean mIsPrinting;

    /**
     * 是否已经开始打印
     */
    private boolean mStartPrint;
    private int mStep = 0;
    /**
     * Jobs waiting for the printer to accept a task: print() appends one entry and
     * sendBitmapData() takes the head.
     */
    private List<byte[]> mSendData = new ArrayList<>();
    /**
     * Static, so one setLog() call turns debug logging on or off for every instance.
     */
    private static boolean mLog;

    //请求任务最大次数
    private final int MAX_REQUEST_TASK_COUNT = 3;
    /**
     * 当前申请次数
     */
    private int currentRequestTaskCount;

    public static void setLog(boolean mLog) {
        P83Helper.mLog = mLog;
    }

    /**
     * print() also replaces this listener for each job it accepts, so the value set here lasts
     * only until the next accepted job.
     */
    protected void setCallbackCommandListener(ICallbackCommandListener mCallbackCommandListener) {
        this.mCallbackCommandListener = mCallbackCommandListener;
    }

    public void setPrintCompletedListener(IPrintCompletedListener mPrintCompletedListener) {
        this.mPrintCompletedListener = mPrintCompletedListener;
    }

    //打印完成
    public interface IPrintCompletedListener {
        void onPrintCompleted();
    }

    public void setPrinterStatusNotifyListener(IPrinterStatusNotifyListener mPrinterStatusNotifyListener) {
        this.mPrinterStatusNotifyListener = mPrinterStatusNotifyListener;
    }

    /**
     * 打印机状态改变通知
     */
    public interface IPrinterStatusNotifyListener {
        void onPrinterStatusNotify(YKPrinterInfoV2 printerInfo);
    }

    public void setGetFirmwareVersionListener(IGetFirmwareVersionListener mGetFirmwareVersionListener) {
        this.mGetFirmwareVersionListener = mGetFirmwareVersionListener;
    }

    public interface IGetFirmwareVersionListener {
        void onGetFirmwareVersion(String version);
    }

    public void setGetCalibSwitchStateListener(IGetCalibSwitchStateListener mGetCalibSwitchStateListener) {
        this.mGetCalibSwitchStateListener = mGetCalibSwitchStateListener;
    }

    //获取标签检测状态监听器
    public interface IGetCalibSwitchStateListener {
        void onGetCalibSwitchState(boolean isOpen);
    }

    public void setGetAutoOffTimeListener(IGetAutoOffTimeListener mGetAutoOffTimeListener) {
        this.mGetAutoOffTimeListener = mGetAutoOffTimeListener;
    }

    public interface IGetAutoOffTimeListener {
        void onGetAutoOffTime(int sec);
    }


    public void setGetSnListener(IGetSnListener mGetSnListener) {
        this.mGetSnListener = mGetSnListener;
    }

    //获取打印机SN的监听器
    public interface IGetSnListener {
        void onGetSn(String deviceID);
    }

    //固件版本
    private IGetFirmwareVersionListener mGetFirmwareVersionListener;
    private IPrintCompletedListener mPrintCompletedListener;
    protected ICallbackCommandListener mCallbackCommandListener;
    private IPrinterStatusNotifyListener mPrinterStatusNotifyListener;
    //获取标签检测开关监听器
    private IGetCalibSwitchStateListener mGetCalibSwitchStateListener;
    private IGetAutoOffTimeListener mGetAutoOffTimeListener;
    private IGetSnListener mGetSnListener;


    /**
     * Asks the printer to accept a task; the answer arrives later as a task-request event in
     * handleData(). On a retry this runs on the Timer's background thread, so the listener can be
     * called off the caller's thread.
     */
    private void callbackPrintRequestNoBlockP83Command() {
        byte[] buf = YkDataPacket.getPrintRequestNoBlockP82Command();
        callbackByte(buf);
        logD("发送getPrintRequestNoBlockP83Command");
    }


    /**
     * Sets mStartPrint before the null check, so a dequeued null entry still arms completion
     * detection even though no bytes are sent.
     */
    private void sendBitmapData() {
        if (mSendData != null && mSendData.size() > 0) {
            final byte[] data = mSendData.remove(0);
            setStartPrint(true);
            if (data != null)
                callbackByte(data);
        }
    }

    /**
     * With no listener or a null buffer the command is dropped without any error.
     */
    private void callbackByte(byte[] buf) {
        if (buf != null && mCallbackCommandListener != null) {
            mCallbackCommandListener.onCallbackCommand(buf);
        }

    }

    /**
     * Reports to the listener stored by the last accepted print(), not to the caller of a rejected
     * one.
     */
    private void printInterrupt(int reason) {
        if (mCallbackCommandListener != null) {
            mCallbackCommandListener.onPrintInterrupt(reason);
        }
    }

    private void clearBitmapData() {
        mSendData.clear();
    }


    private void logD(String str) {
        if (mLog) {
            Log.d(TAG, str);
        }
    }


    /**
     * Only REQUEST_TASK_SUCCESS and TASK_FINISH have their own branches in handleData(); every
     * other value, including the failure codes and 0xff, takes the retry path.
     */
    private interface TASK_REQ_EVENT {
        int REQUEST_TASK_SUCCESS = 0;
        int REQUEST_TASK_FAIL_OVER_MAX = 1;
        int REQUEST_TASK_FAIL_OTHER_TASK = 2;
        int REQUEST_TASK_FAIL_CACHE_FULL = 3;
        int OTHER_FAIL = 0xff;
        int TASK_FINISH = 0xfe;
    }

    public interface ICallbackCommandListener {
        void onCallbackCommand(byte[] data);

        void onPrintInterrupt(int reason);
    }

    /**
     * Reason 0 goes to the stored listener after retries run out; reason 1 goes straight to the
     * listener passed to a rejected print().
     */
    public interface PrintInterruptP83Constant {
        //超过请求数
        int P83_REASON_REQUEST_TASK_COUNT_OVER_MAX = 0;
        //上个任务未完成
        int P83_REASON_LAST_TASK_NOT_FINISH = 1;
    }

    public P83Helper() {

    }

    /**
     * Returns the same object that handleData() reads after unpacking, so it reflects the latest
     * reply that was handled.
     */
    public YKPrinterInfoV2 getYkPrinterInfoV2() {
        return YkDataPacket.getPrinterInfoV2();
    }

    /**
     * @return 是否已经开始打印
     */
    public boolean isPrinting() {
        // Reports mStartPrint, which is set when queued data is sent and cleared only when a
        // status reply shows printing going from true to false.
        return mStartPrint;
    }

    /**
     * 打印
     *
     * @param data                   数据
     * @param callbackCommandListener 回调打印指令监听器
     */
    public void print(byte[] data, ICallbackCommandListener callbackCommandListener) {
        // Only one job is in flight at a time. A rejected call does not queue its data and does
        // not replace the current listener; its own listener gets the interrupt.
        if (mStep == STEP.READY) {
            setCallbackCommandListener(callbackCommandListener);

            mStep = STEP.WAIT_SEND_BITMAP;

            mSendData.add(data);
            currentRequestTaskCount = 1;
            callbackPrintRequestNoBlockP83Command();

        } else {
            if (callbackCommandListener != null) {
                callbackCommandListener.onPrintInterrupt(PrintInterruptP83Constant.P83_REASON_LAST_TASK_NOT_FINISH);
            }
        }
    }

    /**
     * An mtu of 0 is accepted; only negative values are rejected. One reply can set several flags,
     * and each is handled separately in the fixed order below.
     */
    public void handleData(byte[] data, int mtu) {
        if (data == null || data.length <= 0 || mtu < 0) {
            return;
        }
        YKMsgTypeInfoV2 ykMsgTypeInfo = new YKMsgTypeInfoV2();
        //解包
        YkDataPacket.unPkgMsgD82(data, mtu, ykMsgTypeInfo);
        // The unpack step fills this shared printer info; the flags in ykMsgTypeInfo tell which of
        // its fields came in this reply.
        YKPrinterInfoV2 mLyPrinterInfo = YkDataPacket.getPrinterInfoV2();
        if (ykMsgTypeInfo.isIfPrinterStatus()) {
            if (mPrinterStatusNotifyListener != null) {
                mPrinterStatusNotifyListener.onPrinterStatusNotify(mLyPrinterInfo);
            }

            boolean isPrinting = mLyPrinterInfo.isPrinting();
            // The status listener has already been called above, so it sees the new state before
            // completion is reported.
            if (mIsPrinting != isPrinting) {
                mIsPrinting = isPrinting;

                if (!mIsPrinting) {//打印完成
                    // This guard stops the completion callback when the printer goes idle after a
                    // print this helper never started.
                    if (mStartPrint) {
                        setStartPrint(false);

                        if (mPrintCompletedListener != null) {
                            mPrintCompletedListener.onPrintCompleted();
                        }
                    }
                }
            }
        }


        if (ykMsgTypeInfo.isIfVersion()) {
            String version = mLyPrinterInfo.getFirmwareVersion();
            if (version != null) {
                if (mGetFirmwareVersionListener != null) {
                    mGetFirmwareVersionListener.onGetFirmwareVersion(version);
                }
            }
        }

        if (ykMsgTypeInfo.isIfSerialNumber()) {
            if (mGetSnListener != null) {
                mGetSnListener.onGetSn(mLyPrinterInfo.getDeviceID());
            }
        }

        if (ykMsgTypeInfo.isIfTaskReqEvent()) {
            int taskReqEvent = mLyPrinterInfo.getTaskReqEvent();
            logD("taskReqEvent=" + taskReqEvent);
            if (taskReqEvent == TASK_REQ_EVENT.REQUEST_TASK_SUCCESS) {
                logD("发送打印任务");
                // Sends only the head of the queue; the next request or status reply decides what
                // follows.
                sendBitmapData();
            } else if (taskReqEvent == TASK_REQ_EVENT.TASK_FINISH) {
                // Ends the job but keeps mStartPrint, so completion is still reported by the next
                // status change to idle.
                mStep = STEP.READY;
                logD("任务结束");
            } else if (currentRequestTaskCount < MAX_REQUEST_TASK_COUNT) {
                currentRequestTaskCount++;
                logD("小于最大尝试次数，延迟3秒后发送，当前count为" + currentRequestTaskCount);
                //延迟3秒后再发送
                final Timer timer = new Timer();
                // Each retry creates a new Timer and cancels it inside its own task, so the
                // Timer's thread ends after the single run.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        callbackPrintRequestNoBlockP83Command();
                    }
                }, 3000);
            } else {
                logD("超过最大申请任务次数");
                // Goes back to READY and drops the queued data before reporting, so the interrupt
                // listener may start a new print() at once.
                mStep = STEP.READY;
                clearBitmapData();
                printInterrupt(PrintInterruptP83Constant.P83_REASON_REQUEST_TASK_COUNT_OVER_MAX);
            }
        }

        if (ykMsgTypeInfo.isIfAutoOffTime()) {
            if (mGetAutoOffTimeListener != null)
                mGetAutoOffTimeListener.onGetAutoOffTime(mLyPrinterInfo.getAutoOffTime());
        }

        if (ykMsgTypeInfo.isIfFirmwareUpgradeState()) {
            int updateStatus = mLyPrinterInfo.getUpdateStatus();
            logD("升级状态=" + updateStatus);
            // The upgrade listener stays null until startFirmwareUpgrade() succeeds, and until
            // then upgrade state and progress replies are ignored.
            if (callbackFirmwareUpgradeListener != null) {
                callbackFirmwareUpgradeListener.onAcceptUpgradeState(updateStatus);
            }
        }

        if (ykMsgTypeInfo.isIfOtaProgress()) {
            int updatePercentage = mLyPrinterInfo.getUpdatePercentage();
            logD("升级进度=" + updatePercentage);
            if (callbackFirmwareUpgradeListener != null) {
                callbackFirmwareUpgradeListener.onUpgradeProgress(updatePercentage);
            }
        }

        if (ykMsgTypeInfo.isIfCalibSwitch()) {
            boolean isOpen = mLyPrinterInfo.isCalibSwitchStatus();
            if (mGetCalibSwitchStateListener != null) {
                mGetCalibSwitchStateListener.onGetCalibSwitchState(isOpen);
            }
        }
    }

    private void setStartPrint(boolean startPrint) {
        mStartPrint = startPrint;
    }

    /**
     * onCallbackUpgradeData is called once, during startFirmwareUpgrade(), with the whole packaged
     * firmware; the other two methods are called later from handleData().
     */
    public interface IFirmwareUpgradeListener {
        void onCallbackUpgradeData(byte[] data);

        void onAcceptUpgradeState(int updateState);

        void onUpgradeProgress(int progress);
    }

    /*OTA升级过程状态宏定义*/
    public interface UPDATE_STATE {
        /**
         * These are the values passed to onAcceptUpgradeState(); startFirmwareUpgrade() itself
         * reports ERROR.
         */
        int START_ACCEPT = 0x00;
        int ACCEPT_FLASH = 0x01;
        int VERIFY_SUCCESS_START_UPGRADE = 0x02;
        int START_DOWNLOAD_FIRMWARE_FILE_BY_URL = 0x03;
        int ERROR = 0xff;

    }

    private IFirmwareUpgradeListener callbackFirmwareUpgradeListener;

    /**
     * 开始升级
     *
     * @param filePath 固件路径
     */
    public void startFirmwareUpgrade(@NonNull String filePath, @NonNull IFirmwareUpgradeListener callbackFirmwareUpgradeListener) {
        // @NonNull is not enforced at run time, so these checks throw before any file is read.
        if (filePath == null) {
            throw new IllegalArgumentException("filePath can't be null");
        }
        if (callbackFirmwareUpgradeListener == null) {
            throw new IllegalArgumentException("IFirmwareUpgradeListener can't be null");
        }
        byte[] firmwareByte = null;
        try {
            firmwareByte = YkUtil.readFileByBytes(filePath);
        } catch (IOException e) {
            logD("P83升级，读取固件文件失败:" + e.getMessage());
            e.printStackTrace();
        }
        // If reading fails or gives nothing, the listener gets UPDATE_STATE.ERROR and the method
        // returns without storing it.
        if (firmwareByte == null) {
            callbackFirmwareUpgradeListener.onAcceptUpgradeState(UPDATE_STATE.ERROR);
            return;
        }
        this.callbackFirmwareUpgradeListener = callbackFirmwareUpgradeListener;
        // The whole file and its length go into one packet; nothing here splits it by mtu.
        byte[] data = YkDataPacket.getFirmwareDataUpdateWithoutACK(firmwareByte, firmwareByte.length);
        this.callbackFirmwareUpgradeListener.onCallbackUpgradeData(data);
    }

    /**
     * Only delegates to YkDataPacket.release(); the queue, listeners and mStep of this helper are
     * left unchanged.
     */
    public void release() {
        YkDataPacket.release();
    }
}
