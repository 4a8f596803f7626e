/*
 * Drives print jobs and firmware upgrades for one printer model by producing command packets for
 * the caller to send and by parsing the packets the caller feeds back through handleData. print
 * queues one bitmap, moves from READY to WAIT_SEND_BITMAP and emits a print-request command. The
 * printer's task-request reply then releases the bitmap, returns the helper to READY when the task
 * ends, or triggers delayed re-requests until the job is interrupted. handleData also turns
 * status, version, serial, auto-off, calibration and upgrade packets into calls on whichever
 * listeners are set. startFirmwareUpgrade reads a file, wraps it with YkDataPacket and hands it to
 * the upgrade listener, which then gets state and progress from later packets.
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

public class S1Helper {
    /**
     * Static, so one setLog call switches debug logging for every instance; logD checks it before
     * each Log.d.
     */
    private static boolean mLog;
    private String TAG = "S1Helper";
    /**
     * Assigned only in startFirmwareUpgrade and never cleared in this class, so a later upgrade
     * replaces it.
     */
    private IFirmwareUpgradeListener callbackFirmwareUpgradeListener;
    //等待回调的数据
    private List<byte[]> mSendData = new ArrayList<>();
    /**
     * 步骤
     */
    private int mStep = STEP.READY;
    /**
     * Set through print only when a job is accepted; it receives every outgoing request and bitmap
     * packet as well as interrupts.
     */
    protected ICallbackCommandListener mCallbackCommandListener;
    //打印中
    private boolean mIsPrinting;
    /**
     * Caps print-request attempts per job at three: print sets the count to 1 and each refused
     * reply adds one before retrying.
     */
    private final int MAX_REQUEST_TASK_COUNT = 3;
    private int currentRequestTaskCount;

    private IPrinterStatusNotifyListener mPrinterStatusNotifyListener;

    private IPrintCompletedListener mPrintCompletedListener;

    private IGetFirmwareVersionListener mGetFirmwareVersionListener;

    private IGetSnListener mGetSnListener;

    private IGetAutoOffTimeListener mGetAutoOffTimeListener;

    private IGetCalibSwitchStateListener mGetCalibSwitchStateListener;

    /**
     * True from the moment a bitmap is handed out until a status packet shows printing has
     * stopped; it gates the completion callback and is what isPrinting returns.
     */
    private boolean mStartPrint;

    private void callbackByte(byte[] data) {
        if (data != null) {
                if (mCallbackCommandListener != null) {
                    mCallbackCommandListener.onCallbackCommand(data);
                }
        }
    }

    /**
     * 回调打印请求无阻塞指令
     */
    private void callbackPrintRequestNoBlockS1Command() {
        // Runs from print and, for retries, on the retry Timer's thread, so the listener may
        // receive this packet off the caller's thread.
        byte[] data = YkDataPacket.getPrintRequestNoBlockP82Command();
        callbackByte(data);
        logD("发送getPrintRequestNoBlockS1Command");
    }

    /**
     * 清空位图数据
     */
    private void clearBitmapData() {
        mSendData.clear();
    }
    private void logD(String log) {
        if (mLog) {
            Log.d(TAG, log);
        }
    }
    public static void setLog(boolean isLog) {
        mLog = isLog;
    }
    /**
     * 打印中断
     */
    private void printInterrupt(int reason) {
        // Only notifies; the caller resets the step and clears the queue first, as the over-max
        // branch of handleData does.
        if (mCallbackCommandListener != null) {
            mCallbackCommandListener.onPrintInterrupt(reason);
        }
    }

    /**
     * 发送位图
     */
    private void sendBitmapData() {
        if (mSendData != null && mSendData.size() > 0) {
            // Takes the oldest queued bitmap, one per REQUEST_TASK_SUCCESS reply; mStartPrint is
            // raised before the hand-off so the following stop in printing counts as completion.
            byte[] data = mSendData.remove(0);
            setStartPrint(true);
            if (data != null) {
                callbackByte(data);
            }
        }
    }

    /**
     * 设置是否开始打印
     */
    private void setStartPrint(boolean startPrint) {
        mStartPrint = startPrint;
    }

    /**
     * 获取YKPrinterInfoV2实体
     * @return YKPrinterInfoV2实体
     */
    public YKPrinterInfoV2 getYkPrinterInfoV2() {
        return YkDataPacket.getPrinterInfoV2();
    }

    /**
     * 处理数据
     * @param data 数据
     * @param size 数据长度
     */
    public void handleData(byte[] data, int size) {
        // Null or empty arrays and a negative size are ignored without any callback; otherwise
        // each flag set in the parsed packet is handled in turn, so one packet can trigger several
        // listeners.
        if (data != null && data.length > 0 && size >= 0) {
            YKMsgTypeInfoV2 info = new YKMsgTypeInfoV2();
            //解析数据包
            YkDataPacket.unPkgMsgD82(data, size, info);

            //获取YKPrinterInfoV2实体
            YKPrinterInfoV2 printerInfo = YkDataPacket.getPrinterInfoV2();

            //处理打印机状态
            if (info.isIfPrinterStatus()) {
                // The status listener runs before the completion check, so it sees the new
                // printing flag before onPrintCompleted fires.
                if (mPrinterStatusNotifyListener != null) {
                    mPrinterStatusNotifyListener.onPrinterStatusNotify(printerInfo);
                }
                //是否正在打印
                boolean nowIsPrinting = printerInfo.isPrinting();
                // For example, after sendBitmapData sets mStartPrint, a status with printing true
                // and then one with false gives exactly one onPrintCompleted and clears
                // mStartPrint; a stop in printing that this helper did not start is not reported.
                if (mIsPrinting != nowIsPrinting) {
                    mIsPrinting = nowIsPrinting;
                    //判断上次是否打印，打印完成后主动回调给上层
                    if (!nowIsPrinting && mStartPrint) {
                        setStartPrint(false);
                        //打印完成
                        if (mPrintCompletedListener != null) {
                            mPrintCompletedListener.onPrintCompleted();
                        }
                    }
                }
            }

            //固件版本
            if (info.isIfVersion()) {
                String firmwareVersion = printerInfo.getFirmwareVersion();
                // Versions that come back null are not forwarded.
                if (firmwareVersion != null && mGetFirmwareVersionListener != null) {
                    mGetFirmwareVersionListener.onGetFirmwareVersion(firmwareVersion);
                }
            }

            //序列号
            if (info.isIfSerialNumber()) {
                if (mGetSnListener != null) {
                    mGetSnListener.onGetSn(printerInfo.getDeviceID());
                }
            }

            //应答任务
            if (info.isIfTaskReqEvent()) {
                int taskReqEvent = printerInfo.getTaskReqEvent();

                logD("taskReqEvent=" + taskReqEvent);

                // Only 0 releases the bitmap and only 254 ends the task; every other code,
                // including 1, 2, 3 and 255, takes the retry path.
                switch (taskReqEvent) {
                    //允许请求任务
                    case TASK_REQ_EVENT.REQUEST_TASK_SUCCESS: {
                        logD("发送打印任务");
                        sendBitmapData();
                    }
                    break;

                    //任务结束
                    case TASK_REQ_EVENT.TASK_FINISH: {
                        // mStep stays WAIT_SEND_BITMAP from acceptance through the bitmap hand-off
                        // until this reply, so print refuses new jobs for the whole task.
                        mStep = STEP.READY;
                        logD("任务结束");
                    }
                    break;

                    //其他情况
                    default:
                        //允许重新请求
                        if (currentRequestTaskCount < MAX_REQUEST_TASK_COUNT) {
                            currentRequestTaskCount++;
                            logD("小于最大尝试次数，延迟3秒后发送，当前count为" + currentRequestTaskCount);
                            // A new Timer, and so a new thread, is made per retry; the task
                            // cancels its own timer after sending so that thread ends.
                            final Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    callbackPrintRequestNoBlockS1Command();
                                    timer.cancel();
                                }
                            }, 3000L);
                        } else {
                            logD("超过最大申请任务次数");
                            // Resetting the step and clearing the queue before notifying lets the
                            // listener start a new print from within onPrintInterrupt.
                            mStep = STEP.READY;
                            clearBitmapData();
                            printInterrupt(PrintInterruptS1Constant.S1_REASON_REQUEST_TASK_COUNT_OVER_MAX);
                        }

                        break;
                }
            }

            //自动关机时间
            if (info.isIfAutoOffTime()) {
                if (mGetAutoOffTimeListener != null) {
                    mGetAutoOffTimeListener.onGetAutoOffTime(printerInfo.getAutoOffTime());
                }
            }

            //升级状态
            if (info.isIfFirmwareUpgradeState()) {
                int updateStatus = printerInfo.getUpdateStatus();
                logD("升级状态=" + updateStatus);
                if (callbackFirmwareUpgradeListener != null) {
                    // Upgrade state and progress are dropped unless startFirmwareUpgrade has
                    // already stored a listener.
                    callbackFirmwareUpgradeListener.onAcceptUpgradeState(updateStatus);
                }
            }

            //升级进度
            if (info.isIfOtaProgress()) {
                int updatePercentage = printerInfo.getUpdatePercentage();
                logD("升级进度=" + updatePercentage);
                if (callbackFirmwareUpgradeListener != null) {
                    callbackFirmwareUpgradeListener.onUpgradeProgress(updatePercentage);
                }
            }

            if (info.isIfCalibSwitch()) {
                boolean calibSwitchState = printerInfo.isCalibSwitchStatus();
                if (mGetCalibSwitchStateListener != null) {
                    mGetCalibSwitchStateListener.onGetCalibSwitchState(calibSwitchState);
                }
            }
        }
    }

    /**
     * 是否正在打印
     */
    public boolean isPrinting() {
        // Reports the helper's own flag rather than the printer's flag kept in mIsPrinting, so it
        // is true from bitmap hand-off until completion is reported.
        return mStartPrint;
    }

    /**
     * 打印
     * @param data 位图数据
     * @param listener ICallbackCommandListener实体
     */
    public void print(byte[] data, ICallbackCommandListener listener) {
        // The listener is replaced only when the job is accepted, so a rejection goes to the new
        // caller's own listener. A call made while waiting is rejected with
        // S1_REASON_LAST_TASK_NOT_FINISH, and its data is not queued.
        switch (mStep) {
            // READY is the only state that accepts a job; resetting the count to 1 gives each job
            // a fresh three-request budget.
            case STEP.READY:
                setCallbackCommandListener(listener);
                mStep = STEP.WAIT_SEND_BITMAP;
                mSendData.add(data);
                currentRequestTaskCount = 1;
                callbackPrintRequestNoBlockS1Command();
                break;
            case STEP.WAIT_SEND_BITMAP:
                if (listener != null) {
                    listener.onPrintInterrupt(PrintInterruptS1Constant.S1_REASON_LAST_TASK_NOT_FINISH);
                }
                break;
        }
    }

    /**
     * 释放
     */
    public void release() {
        // Only YkDataPacket is released; this helper's step, queued bitmap and listeners keep
        // their values.
        YkDataPacket.release();
    }

    /**
     * @param listener ICallbackCommandListener实体
     */
    protected void setCallbackCommandListener(ICallbackCommandListener listener) {
        mCallbackCommandListener = listener;
    }

    /**
     * 设置 获取自动关机时间监听
     * @param listener IGetAutoOffTimeListener实体
     */
    public void setGetAutoOffTimeListener(IGetAutoOffTimeListener listener) {
        mGetAutoOffTimeListener = listener;
    }

    public void setGetCalibSwitchStateListener(IGetCalibSwitchStateListener listener) {
        mGetCalibSwitchStateListener = listener;
    }


    /**
     * 设置 获取固件版本号监听
     * @param listener IGetFirmwareVersionListener实体
     */
    public void setGetFirmwareVersionListener(IGetFirmwareVersionListener listener) {
        mGetFirmwareVersionListener = listener;
    }

    /**
     * 设置 获取序列号监听
     * @param listener IGetSnListener实体
     */
    public void setGetSnListener(IGetSnListener listener) {
        mGetSnListener = listener;
    }

    /**
     * 设置 打印完成监听
     * @param listener IPrintCompletedListener实体
     */
    public void setPrintCompletedListener(IPrintCompletedListener listener) {
        mPrintCompletedListener = listener;
    }

    /**
     * 设置 打印机状态通知监听
     * @param listener IPrinterStatusNotifyListener实体
     */
    public void setPrinterStatusNotifyListener(IPrinterStatusNotifyListener listener) {
        mPrinterStatusNotifyListener = listener;
    }

    /**
     * S1升级
     * @param filePath 固件文件路径
     * @param listener IFirmwareUpgradeListener实体
     *
     * */
    public void startFirmwareUpgrade(@NonNull String filePath, @NonNull IFirmwareUpgradeListener listener) {

        // @NonNull is not enforced at run time, so both arguments are checked here and a null
        // throws IllegalArgumentException.
        if (filePath == null) {
            throw new IllegalArgumentException("filePath can't be null");
        }

        if (listener == null) {
            throw new IllegalArgumentException("IFirmwareUpgradeListener can't be null");
        }

        byte[] subPackage = null;
        try {
            subPackage = YkUtil.readFileByBytes(filePath);
        } catch (IOException e) {
            // A read failure is only logged and printed; the listener is not stored and receives
            // no callback.
            logD("S1升级，读取固件文件失败:" + e.getMessage());
            e.printStackTrace();
        }

        if (subPackage != null) {
            callbackFirmwareUpgradeListener = listener;
            int firmwareFileSize = subPackage.length;

            // The file length is passed with the bytes and the wrapped result replaces subPackage,
            // so the listener gets the packaged upgrade data rather than the raw file.
            subPackage = YkDataPacket.getFirmwareDataUpdateWithoutACK(subPackage, firmwareFileSize);
            callbackFirmwareUpgradeListener.onCallbackUpgradeData(subPackage);
        }
    }

    //S1打印机打印中断原因
    public interface PrintInterruptS1Constant {
        //任务申请次数超过最大值
        int S1_REASON_REQUEST_TASK_COUNT_OVER_MAX = 0;
        //上次任务未结束
        int S1_REASON_LAST_TASK_NOT_FINISH = 1;
    }
    //S1打印机升级状态
    public interface UPDATE_STATE {
        int START_ACCEPT = 0x0000;
        int ACCEPT_FLASH = 0x0001;
        int VERIFY_SUCCESS_START_UPGRADE = 0x0002;
        int START_DOWNLOAD_FIRMWARE_FILE_BY_URL = 0x0003;
        int ERROR = 255;
    }

    //固件升级接口
    public interface IFirmwareUpgradeListener {
        //回调升级数据
        void onCallbackUpgradeData(byte[] subPackage);

        //升级状态
        void onAcceptUpgradeState(int state);

        /**
         * 升级百分比
         */
        void onUpgradeProgress(int progress);
    }




    /**
     * The caller writes each packet from onCallbackCommand to the printer and feeds replies back
     * to handleData; onPrintInterrupt gets the PrintInterruptS1Constant codes.
     */
    public interface ICallbackCommandListener {
        /**
         * 回调指令
         * @param data 指令
         */
        void onCallbackCommand(byte[] data);

        /**
         * 打印中断
         * @param reason 中断原因
         */
        void onPrintInterrupt(int reason);
    }

    public interface IPrinterStatusNotifyListener{
        /**
         * 打印机状态通知
         */
        void onPrinterStatusNotify(YKPrinterInfoV2 printerInfo);
    }

    public interface IPrintCompletedListener {
        /**
         * 打印完成
         */
        void onPrintCompleted();
    }

    public interface IGetFirmwareVersionListener {
        /**
         * 获取固件版本号
         * @param firmwareVersion 固件版本号
         */
        void onGetFirmwareVersion(String firmwareVersion);
    }

    public interface IGetSnListener {
        /**
         * 获取序列号
         * @param deviceID 序列号
         */
        void onGetSn(String deviceID);
    }

    public interface IGetAutoOffTimeListener {
        /**
         * 获取自动关机时间
         * @param time 时间
         */
        void onGetAutoOffTime(int time);
    }

    public interface IGetCalibSwitchStateListener {
        /**
         * 获取校准开关状态
         * @param state 状态
         */
        void onGetCalibSwitchState(boolean state);
    }

    /**
     * 任务请求事件
     */
    private interface TASK_REQ_EVENT {
        //任务请求成功
        int REQUEST_TASK_SUCCESS = 0;
        //超过最大申请任务次数
        int REQUEST_TASK_FAIL_OVER_MAX = 1;
        //其他任务正在打印
        int REQUEST_TASK_FAIL_OTHER_TASK = 2;
        //缓存已满
        int REQUEST_TASK_FAIL_CACHE_FULL = 3;
        //任务结束
        int TASK_FINISH = 254;

        /**
         * Like codes 1 to 3, this has no branch of its own in handleData and leads to a retry or
         * an interrupt.
         */
        int OTHER_FAIL = 255;
    }

    /**
     * 打印步骤
     */
    private interface STEP {
        //准备
        int READY = 0;
        //等待发送位图
        int WAIT_SEND_BITMAP = 1;
    }
}
