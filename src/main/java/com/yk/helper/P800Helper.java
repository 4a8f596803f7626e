/*
 * Drives a P800 printer through a caller-supplied transport: outgoing bytes leave through
 * ICallbackCommandListener or IFirmwareUpgradeListener, and every reply must be passed to
 * handleData. print stores the bitmap command and sends a non-blocking print request. handleData
 * parses each reply into the printer info held by YkDataPacket, sends the stored bitmap once the
 * printer grants the task, retries refused requests on a timer, and reports completion when the
 * printer's printing flag drops. The fields mStep, mSendData, mStartPrint and mIsPrinting carry
 * state from one call to the next, so print must come before the replies it depends on.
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
 * P800打印机帮助类，包括打印处理，获取打印机信息
 */
public class P800Helper {


    /**
     * Values of getTaskReqEvent checked in handleData. Only REQUEST_TASK_SUCCESS and TASK_FINISH
     * are matched one by one; every other value, including the three fail codes and OTHER_FAIL,
     * takes the retry path.
     */
    private interface TASK_REQ_EVENT {
        int REQUEST_TASK_SUCCESS = 0;
        int REQUEST_TASK_FAIL_OVER_MAX = 1;
        int REQUEST_TASK_FAIL_OTHER_TASK = 2;
        int REQUEST_TASK_FAIL_CACHE_FULL = 3;
        int OTHER_FAIL = 255;

        /**
         * 任务结束
         */
        int TASK_FINISH = 254;
    }

    /**
     * READY lets print accept a new command. WAIT_SEND_BITMAP holds from print until TASK_FINISH
     * arrives or the retries run out.
     */
    private interface STEP {
        /**
         * 准备状态
         */
        int READY = 0;
        /**
         * 等待启动打印状态，等待请求这次请求事件
         */
        int WAIT_SEND_BITMAP = 1;
    }

    /**
     * 打印中断常量
     */
    public interface PrintInterruptP800Constant {
        /**
         * 请求任务次数超过一定值
         */
        int P800_REASON_REQUEST_TASK_COUNT_OVER_MAX = 0;
        /**
         * 上一个打印还未完成
         */
        int P800_REASON_LAST_TASK_NOT_FINISH = 1;
    }


    private String TAG = P800Helper.class.getSimpleName();
    /**
     * Static, so setLog switches debug logging for every helper instance at once.
     */
    private static boolean mLog = false;

    public static void setLog(boolean isOpen) {
        mLog = isOpen;
    }

    /**
     * 打印机状态信息变化通知接口
     */
    public interface IPrinterStatusNotifyListener {
        void onPrinterStatusNotify(YKPrinterInfoV2 printerInfoV2);
    }

    /**
     * 打印完成接口
     */
    public interface IPrintCompletedListener {
        /**
         * 打印完成
         */
        void onPrintCompleted();
    }

    /**
     * 获取到固件版本接口
     */
    public interface IGetFirmwareVersionListener {
        /**
         * 获取到固件版本
         *
         * @param firmwareVersion 固件版本
         */
        void onGetFirmwareVersion(String firmwareVersion);
    }

    /**
     * 获取序列号完成接口
     */
    public interface IGetSnListener {
        /**
         * 获取序列号完成
         *
         * @param sn 序列号
         */
        void onGetSn(String sn);
    }

    //  	获取打印机自动关机时间
    public interface IGetAutoOffTimeListener {
        void onGetAutoOffTime(int minute);
    }

    /**
     * 获取校准开关状态回调
     */
    public interface IGetCalibSwitchStateListener {
        /**
         * 获取校准开关状态回调
         *
         * @param onOff 校准开关的开关状态：true校准方式，false为自定义间距
         */
        void onGetCalibSwitchState(boolean onOff);
    }


    /**
     * 命令发送回调接口
     */
    public interface ICallbackCommandListener {

        /**
         * 打印器的命令需要发送的时候回调
         *
         * @param command 需要发送的命令
         */
        void onCallbackCommand(byte[] command);

        /**
         * reason is one of the PrintInterruptP800Constant values.
         */
        void onPrintInterrupt(int reason);
    }


    /**
     * 固件升级时，直接传入固件的二进制文件，回调升级进度
     */
    public interface IFirmwareUpgradeListener {
        /**
         * 回调数据，具体是请求数据还是升级数据，都通过此接口返回
         */
        void onCallbackUpgradeData(byte[] data);

        /**
         * 升级进度回调
         *
         * @param percent 0-100
         */
        void onUpgradeProgress(int percent);

        /**
         * 接收升级过程状态，具体看UPDATE_STATE
         * '0xFF'，表示接纳升级包数据流程失败
         * '2'，表示校验成功，即将烧录并开始升级流程。届时，需要等候完成升级的`'0xFE'`异步信息。
         * '1'，表示可以继续接收升级包数据
         * '0'，表示可以开始接收升级包数据
         * '3'，表示通知开始接收URL升级包，此时需要去官网下载该固件用以升级，需要用到一个MD5值。
         *
         * @see UPDATE_STATE
         */
        void onAcceptUpgradeState(int state);
    }

    public interface UPDATE_STATE {
        /**
         * 可以开始接收升级包数据
         */
        int START_ACCEPT = 0;
        /**
         * 可以继续接收升级包数据
         */
        int ACCEPT_FLASH = 1;
        /**
         * 校验成功，即将烧录并开始升级流程。
         */
        int VERIFY_SUCCESS_START_UPGRADE = 2;
        /**
         * 通知开始接收URL升级包，此时需要去官网下载该固件用以升级，需要用到一个MD5值。
         */
        int START_DOWNLOAD_FIRMWARE_FILE_BY_URL = 3;
        /**
         * 接纳升级包数据流程失败 0xFF
         */
        int ERROR = 0xFF;
    }

    /**
     * Set when the bitmap is handed out and cleared when a status report shows printing stopped;
     * isPrinting returns it.
     */
    private boolean mStartPrint;
    protected ICallbackCommandListener mCallbackCommandListener;
    /**
     * Pending bitmap commands: print adds one per accepted call, sendBitmapData takes the head,
     * and clearBitmapData empties the list when the retries are exhausted.
     */
    private List<byte[]> mSendData;
    private IPrinterStatusNotifyListener mPrinterStatusNotifyListener;
    private IPrintCompletedListener mPrintCompletedListener;
    private IGetFirmwareVersionListener mGetFirmwareVersionListener;
    private IGetSnListener mGetSnListener;
    private IGetAutoOffTimeListener mGetAutoOffTimeListener;
    /**
     * Compared with each status report, so only a change of state can trigger completion.
     */
    private boolean mIsPrinting; // 打印机内部的打印状态
    /**
     * Stored only after startFirmwareUpgrade has read the file; later upgrade-state and progress
     * replies go to it.
     */
    private IFirmwareUpgradeListener callbackFirmwareUpgradeListener;
    private IGetCalibSwitchStateListener mGetCalibSwitchStateListener;

    public void setGetAutoOffTimeListener(IGetAutoOffTimeListener getAutoOffTimeListener) {
        mGetAutoOffTimeListener = getAutoOffTimeListener;
    }

    public void setPrinterStatusNotifyListener(IPrinterStatusNotifyListener statusListener) {
        mPrinterStatusNotifyListener = statusListener;
    }

    public void setPrintCompletedListener(IPrintCompletedListener printCompletedListener) {
        mPrintCompletedListener = printCompletedListener;
    }

    public void setGetFirmwareVersionListener(IGetFirmwareVersionListener getFirmwareVersionListener) {
        mGetFirmwareVersionListener = getFirmwareVersionListener;
    }

    public void setGetSnListener(IGetSnListener getSnListener) {
        mGetSnListener = getSnListener;
    }

    public void setGetCalibSwitchStateListener(IGetCalibSwitchStateListener getCalibSwitchStateListener) {
        mGetCalibSwitchStateListener = getCalibSwitchStateListener;
    }


    public void startFirmwareUpgrade(@NonNull String firmwareBinFilePath, @NonNull IFirmwareUpgradeListener listener) {
        if (firmwareBinFilePath == null) {
            throw new IllegalArgumentException("filePath can't be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("IFirmwareUpgradeListener can't be null");
        }

        byte[] firmwareDataUpdateWithoutACK = null;
        byte[] firmwareFileBytes = null;
        try {
            firmwareFileBytes = YkUtil.readFileByBytes(firmwareBinFilePath);
        } catch (IOException e) {
            logD("P800升级，读取固件文件失败:" + e.getMessage());
            e.printStackTrace();
        }
        // Covers both a caught IOException and a null result; the listener gets ERROR and is not
        // stored, so later upgrade replies are not forwarded to it.
        if (firmwareFileBytes == null) {
            listener.onAcceptUpgradeState(UPDATE_STATE.ERROR);
            return;
        }
        callbackFirmwareUpgradeListener = listener;
        firmwareDataUpdateWithoutACK = YkDataPacket.getFirmwareDataUpdateWithoutACK(firmwareFileBytes, firmwareFileBytes.length);
        callbackFirmwareUpgradeListener.onCallbackUpgradeData(firmwareDataUpdateWithoutACK);
    }


    public P800Helper() {
        mSendData = new ArrayList<>();
        mStep = STEP.READY;
    }

    /**
     * Reads the printer info from YkDataPacket through the same accessor that handleData uses
     * after each parse.
     */
    public YKPrinterInfoV2 getYkPrinterInfoV2() {
        return YkDataPacket.getPrinterInfoV2();
    }

    /**
     * 处理返回数据
     *
     * @param data   原始数据
     * @param length 有效数据长度
     */
    public void handleData(byte[] data, int length) {
        // A length of 0 still passes this guard and reaches the parser.
        if (data == null || data.length <= 0 || length < 0) {
            return;
        }
        // A new flag holder for each call. One reply can set several flags, so the blocks below
        // are independent ifs rather than else-ifs.
        YKMsgTypeInfoV2 msgType = new YKMsgTypeInfoV2();
        YkDataPacket.unPkgMsgD82(
                data,
                length,
                msgType
        );
        YKPrinterInfoV2 printerInfoV2 = YkDataPacket.getPrinterInfoV2();
        if (msgType.isIfPrinterStatus()) {
            if (mPrinterStatusNotifyListener != null) {
                mPrinterStatusNotifyListener.onPrinterStatusNotify(printerInfoV2);
            }
            boolean isPrinting = printerInfoV2.isPrinting();

            // For example, status reports of printing=true and then printing=false while
            // mStartPrint is set fire completion once. Repeated false reports fire nothing more,
            // because mIsPrinting no longer changes.
            if(mIsPrinting != isPrinting){
                mIsPrinting = isPrinting;
                // The mStartPrint check keeps jobs that print did not start from triggering
                // onPrintCompleted.
                if(!isPrinting && mStartPrint ){
                    setStartPrint(false);
                    if(mPrintCompletedListener != null){
                        mPrintCompletedListener.onPrintCompleted();
                    }
                }
            }

        }
        if (msgType.isIfVersion()) {
            String firmwareVersion = printerInfoV2.getFirmwareVersion();
            if (firmwareVersion != null) {
                if (mGetFirmwareVersionListener != null) {
                    mGetFirmwareVersionListener.onGetFirmwareVersion(firmwareVersion);
                }
            }
        }
        if (msgType.isIfSerialNumber()) {
            String deviceID = printerInfoV2.getDeviceID();
            if (mGetSnListener != null) {
                mGetSnListener.onGetSn(deviceID);
            }
        }
        if (msgType.isIfTaskReqEvent()) {
            int taskEvent = printerInfoV2.getTaskReqEvent();
            logD("taskReqEvent=" + taskEvent);
            // The grant sends the queued bitmap, but mStep stays WAIT_SEND_BITMAP until
            // TASK_FINISH, so print keeps refusing new work while the job runs.
            if (taskEvent == TASK_REQ_EVENT.REQUEST_TASK_SUCCESS) {
                logD("发送打印任务");
                sendBitmapData();
            } else if (taskEvent == TASK_REQ_EVENT.TASK_FINISH) {
                // 任务结束
                mStep = STEP.READY;
                logD("任务结束");
            } else {
                // print sets the count to 1. The first refusal raises it to 2 and retries, and the
                // second raises it to 3 and retries. A third refusal finds 3, not below 3, and
                // gives up, so at most three requests are sent in all.
                if (currentRequestTaskCount < MAX_REQUEST_TASK_COUNT) {
                    ++currentRequestTaskCount;
                    logD("小于最大尝试次数，延迟3秒后发送，当前count为" + currentRequestTaskCount);
                    // A new Timer for each retry, cancelled inside its own run so its thread ends.
                    // The request is therefore sent from the timer thread, not the thread that
                    // called handleData.
                    final Timer retryTimer = new Timer();
                    retryTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            retryTimer.cancel();
                            callbackPrintRequestNoBlockP800Command();
                        }
                    }, 3000);
                } else {
                    logD("超过最大申请任务次数");
                    // Giving up returns to READY and drops the stored bitmap so the next print
                    // starts clean. The interrupt goes to the listener of the abandoned task.
                    mStep = STEP.READY;
                    clearBitmapData();
                    printInterrupt(PrintInterruptP800Constant.P800_REASON_REQUEST_TASK_COUNT_OVER_MAX);
                }
            }
        }
        if (msgType.isIfAutoOffTime()) {
            if (mGetAutoOffTimeListener != null) {
                int autoOffTime = printerInfoV2.getAutoOffTime();
                mGetAutoOffTimeListener.onGetAutoOffTime(autoOffTime);
            }
        }

        // Forwarded only if an earlier startFirmwareUpgrade stored a listener.
        if (msgType.isIfFirmwareUpgradeState()) {
            int updateStatus = printerInfoV2.getUpdateStatus();
            logD("升级状态=" + updateStatus);
            if (callbackFirmwareUpgradeListener != null) {
                callbackFirmwareUpgradeListener.onAcceptUpgradeState(updateStatus);
            }

        }
        if (msgType.isIfOtaProgress()) {
            int updatePercentage = printerInfoV2.getUpdatePercentage();
            logD("升级进度=" + updatePercentage);
            if (callbackFirmwareUpgradeListener != null) {
                callbackFirmwareUpgradeListener.onUpgradeProgress(updatePercentage);
            }
        }

        if (msgType.isIfCalibSwitch()) {
            boolean calibSwitchStatus = printerInfoV2.isCalibSwitchStatus();
            if (mGetCalibSwitchStateListener != null) {
                mGetCalibSwitchStateListener.onGetCalibSwitchState(calibSwitchStatus);
            }
        }
    }


    // 打印流程状态，取值见STEP
    private int mStep;
    /**
     * Upper bound on print requests per task, counting the first one sent by print.
     */
    private final int MAX_REQUEST_TASK_COUNT = 3;
    private int currentRequestTaskCount;

    /**
     * 判定当前处于打印状态
     */
    public boolean isPrinting() {
        // Reflects mStartPrint, not the printer-reported mIsPrinting: true from the grant until a
        // status report shows printing stopped.
        return mStartPrint;
    }

    /**
     * 打印位图
     *
     * @param command  打印的位图命令数据
     * @param listener 数据回调接口
     */
    public void print(byte[] command, ICallbackCommandListener listener) {
        // Only one task can be in flight. While a request or task is pending, the new command is
        // not queued, the running task keeps its listener and the caller's own listener gets
        // LAST_TASK_NOT_FINISH.
        if (mStep == STEP.READY) {
            // The command listener is replaced only when a task is accepted, so a refused call
            // cannot take over the running task's callbacks.
            setCallbackCommandListener(listener);
            mStep = STEP.WAIT_SEND_BITMAP;
            mSendData.add(command);
            currentRequestTaskCount = 1;
            callbackPrintRequestNoBlockP800Command(); // 等待状态
            return;
        }
        if (listener != null) {
            listener.onPrintInterrupt(PrintInterruptP800Constant.P800_REASON_LAST_TASK_NOT_FINISH);
        }
    }

    /**
     * Drops null commands, and sends nothing when no listener has been set.
     */
    private void callbackByte(byte[] command) {
        if (command != null && mCallbackCommandListener != null) {
            mCallbackCommandListener.onCallbackCommand(command);
        }
    }

    private void callbackPrintRequestNoBlockP800Command() {
        byte[] printRequestNoBlockP82Command = YkDataPacket.getPrintRequestNoBlockP82Command();

        callbackByte(printRequestNoBlockP82Command);
        logD("发送getPrintRequestNoBlockP800Command");
    }

    /**
     * mStartPrint is set even if the removed entry is null. When the list is empty, as after a
     * second success event, nothing is sent.
     */
    private void sendBitmapData() {
        if (mSendData != null && mSendData.size() > 0) {
            byte[] data = mSendData.remove(0);
            setStartPrint(true);
            if(data != null){
                callbackByte(data);
            }
        }
    }

    /**
     * 释放数据
     */
    public void release() {
        // Delegates to YkDataPacket, whose printer info is also read by getYkPrinterInfoV2 and
        // handleData.
        YkDataPacket.release();
    }

    /**
     * 设置打印器命令发送接口
     */
    protected void setCallbackCommandListener(ICallbackCommandListener callback) {
        mCallbackCommandListener = callback;
    }

    private void setStartPrint(boolean isStart) {
        mStartPrint = isStart;
    }

    private void clearBitmapData() {
        if (mSendData != null) {
            mSendData.clear();
        }
    }

    /**
     * Reports to whichever listener the last accepted print installed.
     */
    private void printInterrupt(int reason) {
        if (mCallbackCommandListener != null) {
            mCallbackCommandListener.onPrintInterrupt(reason);
        }
    }

    private void logD(String msg) {
        if (mLog) {
            Log.d(TAG, msg);
        }
    }

}
