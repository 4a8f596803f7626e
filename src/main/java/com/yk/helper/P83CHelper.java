/*
 * Runs the print and firmware-upgrade protocol for one printer connection. print queues one bitmap
 * payload and sends a print request through the command listener. handleData unpacks each incoming
 * message with YkDataPacket and routes it to listeners by the message's type flags. A granted task
 * sends the queued payload, a rejection retries the request after three seconds up to a cap, and a
 * finish event frees the helper for the next job. A print-completed event fires when the printer
 * moves from printing to not printing after a payload was sent.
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

public class P83CHelper {
    /**
     * P83C中断打印原因
     */
    public interface PrintInterruptP83CConstant {
        /**
         * Reason codes for onPrintInterrupt: 0 when handleData runs out of request retries, 1 when
         * print is called while an earlier job is still active.
         */
        int P83C_REASON_REQUEST_TASK_COUNT_OVER_MAX = 0;//请求任务数量超出最大数
        int P83C_REASON_LAST_TASK_NOT_FINISH = 1;//上一个任务未正常结束
    }

    /**
     * 步骤
     */
    private interface STEP {
        /**
         * In READY, print accepts a new job. print sets WAIT_SEND_BITMAP, and handleData sets
         * READY again only on TASK_FINISH or when the retry limit is reached.
         */
        int READY = 0;
        int WAIT_SEND_BITMAP = 1;
    }

    /**
     * 任务请求事件
     */
    private interface TASK_REQ_EVENT {
        /**
         * Compared with getTaskReqEvent() in handleData. Only SUCCESS and TASK_FINISH have their
         * own branches; every other value, including the listed failure codes, takes the retry
         * path.
         */
        int REQUEST_TASK_SUCCESS = 0x00;
        int REQUEST_TASK_FAIL_OVER_MAX = 0x01;
        int REQUEST_TASK_FAIL_OTHER_TASK = 0x02;
        int REQUEST_TASK_FAIL_CACHE_FULL = 0x03;
        int TASK_FINISH = 0xFE;
        int OTHER_FAIL = 0xFF;
    }

    /**
     * 固件升级
     */
    public interface UPDATE_STATE {
        /**
         * These values reach onAcceptUpgradeState unchanged from handleData. startFirmwareUpgrade
         * also reports ERROR itself when the firmware file can't be read.
         */
        int START_ACCEPT = 0x00;//开始接收升级包
        int ACCEPT_FLASH = 0x01;//接收刷机完成
        int VERIFY_SUCCESS_START_UPGRADE = 0x02;//校验成功，开始升级过程
        int START_DOWNLOAD_FIRMWARE_FILE_BY_URL = 0x03;//start download the firmware file by url
        int ERROR = 0xFF;//升级过程错误
    }

    private String TAG = "P83CHelper";
    /**
     * Static, so setLog turns debug logging on or off for every instance at once.
     */
    private static boolean mLog = false;

    /**
     * Pending bitmap payloads: print appends one, a task grant removes the oldest, and the list is
     * cleared when retries run out.
     */
    private List<byte[]> mSendData = new ArrayList<>();
    private int mStep = STEP.READY;
    /**
     * True from the moment a payload is handed out until a status message shows printing stopped;
     * isPrinting returns this flag.
     */
    private boolean mStartPrint;
    /**
     * Last printing flag reported by the device, kept so that only changes trigger completion
     * handling.
     */
    private boolean mIsPrinting;
    private final int MAX_REQUEST_TASK_COUNT = 3;
    /**
     * Counts requests sent for the current job, including the first one. With a limit of 3: print
     * sets 1, the first rejection makes 2, the second makes 3, and the third rejection interrupts
     * the job, so there are three requests in all.
     */
    private int currentRequestTaskCount;

    /**
     * 命令发送及中断打印回调
     */
    public interface ICallbackCommandListener {
        /**
         * 回调出去发送
         */
        void onCallbackCommand(byte[] data);

        /**
         * 打印中断
         */
        void onPrintInterrupt(int reason);
    }

    /**
     * Receives outgoing packets and interrupt notices; each accepted print replaces it.
     */
    protected ICallbackCommandListener mCallbackCommandListener;

    protected void setCallbackCommandListener(ICallbackCommandListener listener) {
        mCallbackCommandListener = listener;
    }

    public static void setLog(boolean mlog) {
        mLog = mlog;
    }

    private void setStartPrint(boolean isPrint) {
        mStartPrint = isPrint;
    }

    /**
     * Null data or no listener drops the packet without any notice.
     */
    private void callbackByte(byte[] data) {
        if (data != null && mCallbackCommandListener != null) {
            mCallbackCommandListener.onCallbackCommand(data);
        }
    }

    private void printInterrupt(int reason) {
        if (mCallbackCommandListener != null) {
            mCallbackCommandListener.onPrintInterrupt(reason);
        }
    }

    /**
     * Sets the started flag before handing out the payload, so a later status showing printing
     * stopped can fire completion. With an empty queue nothing changes. A null payload still sets
     * the flag.
     */
    private void sendBitmapData() {
        if (mSendData == null || mSendData.size() <= 0) {
            return;
        }
        byte[] bytes = mSendData.remove(0);
        setStartPrint(true);
        if (bytes != null) {
            callbackByte(bytes);
        }
    }

    /**
     * 清空位图数据
     */
    private void clearBitmapData() {
        // Used when retries run out, so a later job's grant doesn't send this abandoned payload,
        // which would sit at the head of the list.
        mSendData.clear();
    }

    /**
     * 获取打印申请命令
     */
    private void callbackPrintRequestNoBlockP83CCommand() {
        // The printer answers with a task request event that handleData handles. This is used both
        // for the first request and for each timed retry.
        callbackByte(YkDataPacket.getPrintRequestNoBlockP82Command());
        logD("发送getPrintRequestNoBlockP83CCommand");
    }

    /*************对外接口*************/
    /**
     * 释放资源
     */
    public void release() {
        // Delegates only to YkDataPacket; the listeners and the queued payloads stay as they are.
        YkDataPacket.release();
    }

    /**
     * 获取打印机的信息
     */
    public YKPrinterInfoV2 getYkPrinterInfoV2() {
        return YkDataPacket.getPrinterInfoV2();
    }

    /**
     * 处理数据
     */
    public void handleData(byte[] data, int size) {
        // Null, empty or negative-size input is ignored. size is not compared with data.length
        // here.
        if (data == null || data.length <= 0 || size < 0) {
            return;
        }

        // A new flag holder for each call, so flags from an earlier message don't carry over;
        // unPkgMsgD82 fills it.
        YKMsgTypeInfoV2 msgTypeInfo = new YKMsgTypeInfoV2();
        YkDataPacket.unPkgMsgD82(data, size, msgTypeInfo);
        YKPrinterInfoV2 printerInfo = YkDataPacket.getPrinterInfoV2();
        //处理打印机状态
        if (msgTypeInfo.isIfPrinterStatus()) {
            if (mPrinterStatusNotifyListener != null) {
                mPrinterStatusNotifyListener.onPrinterStatusNotify(printerInfo);
            }
            boolean isPrinting = printerInfo.isPrinting();
            if (mIsPrinting != isPrinting) {
                mIsPrinting = isPrinting;
                if (!isPrinting && mStartPrint) {
                    setStartPrint(false);
                    if (mPrintCompletedListener != null) {
                        mPrintCompletedListener.onPrintCompleted();
                    }
                }
            }
        }
        //处理固件版本
        if (msgTypeInfo.isIfVersion()) {
            String firmwareVersion = printerInfo.getFirmwareVersion();
            // The version is forwarded only when it is non-null.
            if (firmwareVersion != null && mGetFirmwareVersionListener != null) {
                mGetFirmwareVersionListener.onGetFirmwareVersion(firmwareVersion);
            }
        }
        //处理sn码
        if (msgTypeInfo.isIfSerialNumber()) {
            if (mGetSnListener != null) {
                mGetSnListener.onGetSn(printerInfo.getDeviceID());
            }
        }
        //如果有任务请求事件，证明是打印申请
        if (msgTypeInfo.isIfTaskReqEvent()) {
            int taskReqEvent = printerInfo.getTaskReqEvent();
            logD("taskReqEvent=" + taskReqEvent);
            if (taskReqEvent == TASK_REQ_EVENT.REQUEST_TASK_SUCCESS) {
                //获取任务成功，发送图片数据
                logD("发送打印任务");
                // The step stays WAIT_SEND_BITMAP after the payload is sent, until the printer
                // reports TASK_FINISH.
                sendBitmapData();
            } else if (taskReqEvent == TASK_REQ_EVENT.TASK_FINISH) {
                mStep = STEP.READY;
                logD("任务结束");
            } else {
                if (currentRequestTaskCount < MAX_REQUEST_TASK_COUNT) {
                    currentRequestTaskCount += 1;
                    logD("小于最大尝试次数，延迟3秒后发送，当前count为" + currentRequestTaskCount);
                    // A one-shot Timer: the task cancels its own timer after firing, and the retry
                    // request is sent from the timer's background thread, not from the caller's
                    // thread.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            callbackPrintRequestNoBlockP83CCommand();
                        }
                    }, 3000);
                } else {
                    // The job is abandoned: the step resets, the payload is dropped, and the
                    // command listener of the current job gets the interrupt.
                    logD("超过最大申请任务次数");
                    mStep = STEP.READY;
                    clearBitmapData();
                    printInterrupt(PrintInterruptP83CConstant.P83C_REASON_REQUEST_TASK_COUNT_OVER_MAX);
                }

            }
        }
        //自动关机时间
        if (msgTypeInfo.isIfAutoOffTime()) {
            if (mGetAutoOffTimeListener != null) {
                mGetAutoOffTimeListener.onGetAutoOffTime(printerInfo.getAutoOffTime());
            }
        }
        //固件升级状态
        if (msgTypeInfo.isIfFirmwareUpgradeState()) {
            // The raw state is forwarded, but only after startFirmwareUpgrade has stored a
            // listener.
            int updateState = printerInfo.getUpdateStatus();
            logD("升级状态=" + updateState);
            if (callbackFirmwareUpgradeListener != null) {
                callbackFirmwareUpgradeListener.onAcceptUpgradeState(updateState);
            }
        }
        //固件升级进度
        if (msgTypeInfo.isIfOtaProgress()) {
            int percentage = printerInfo.getUpdatePercentage();
            logD("升级进度=" + percentage);
            if (callbackFirmwareUpgradeListener != null) {
                callbackFirmwareUpgradeListener.onUpgradeProgress(percentage);
            }
        }
        //校准开关状态
        if (msgTypeInfo.isIfCalibSwitch()) {
            boolean calibSwitchStatus = printerInfo.isCalibSwitchStatus();
            if (mGetCalibSwitchStateListener != null) {
                mGetCalibSwitchStateListener.onGetCalibSwitchState(calibSwitchStatus);
            }
        }
    }

    /**
     * Reports whether a payload was sent and not yet seen finished, not the device's own printing
     * flag held in mIsPrinting.
     */
    public boolean isPrinting() {
        return mStartPrint;
    }

    /**
     * 打印位图数据
     */
    public void print(byte[] data, ICallbackCommandListener listener) {
        // A rejected job leaves the running job's listener in place; the interrupt goes to the
        // newest caller's own listener.
        // A new job is accepted only in READY. The step returns to READY only when the printer
        // reports TASK_FINISH or the retries run out, not when data is sent, so a second print
        // before then is rejected.
        if (mStep == STEP.READY) {
            setCallbackCommandListener(listener);
            mStep = STEP.WAIT_SEND_BITMAP;//添加任务
            mSendData.add(data);
            // Starts at 1 because the request sent next counts as the first attempt.
            currentRequestTaskCount = 1;
            callbackPrintRequestNoBlockP83CCommand();
        } else if (listener != null) {
            //打印中断
            listener.onPrintInterrupt(PrintInterruptP83CConstant.P83C_REASON_LAST_TASK_NOT_FINISH);
        }
    }

    /**
     * 打印完成监听
     */
    public interface IPrintCompletedListener {
        /**
         * 打印完成
         */
        void onPrintCompleted();
    }

    /**
     * 打印完成监听
     */
    private IPrintCompletedListener mPrintCompletedListener;

    /**
     * Setting null turns completion notices off; handleData checks for null before each call, as
     * it does for every listener setter below.
     */
    public void setPrintCompletedListener(IPrintCompletedListener listener) {
        mPrintCompletedListener = listener;
    }

    /**
     * P83C打印机状态监听器
     */
    public interface IPrinterStatusNotifyListener {
        /**
         * 返回打印机信息
         */
        void onPrinterStatusNotify(YKPrinterInfoV2 printerInfo);
    }

    private IPrinterStatusNotifyListener mPrinterStatusNotifyListener;

    /**
     * P83C打印机状态监听器
     */
    public void setPrinterStatusNotifyListener(IPrinterStatusNotifyListener listener) {
        mPrinterStatusNotifyListener = listener;
    }

    /**
     * 获取sn码回调
     */
    public interface IGetSnListener {
        /**
         * 获取sn码回调
         */
        void onGetSn(String sn);
    }

    /**
     * sn码回调
     */
    private IGetSnListener mGetSnListener;

    /**
     * 设置获取sn码回调
     */
    public void setGetSnListener(IGetSnListener listener) {
        mGetSnListener = listener;
    }

    /**
     * 固件版本回调
     */
    public interface IGetFirmwareVersionListener {
        /**
         * 获取固件版本
         *
         * @param firmwareVersion 固件版本
         */
        void onGetFirmwareVersion(String firmwareVersion);
    }

    /**
     * 固件版本监听
     */
    private IGetFirmwareVersionListener mGetFirmwareVersionListener;

    /**
     * 设置固件版本监听
     */
    public void setGetFirmwareVersionListener(IGetFirmwareVersionListener listener) {
        mGetFirmwareVersionListener = listener;
    }


    /**
     * 自动关机时间回调
     */
    public interface IGetAutoOffTimeListener {
        /**
         * 获取自动关机时间回调
         */
        void onGetAutoOffTime(int autoOffTime);
    }

    /**
     * 自动关机回调
     */
    private IGetAutoOffTimeListener mGetAutoOffTimeListener;

    /**
     * 设置回调
     */
    public void setGetAutoOffTimeListener(IGetAutoOffTimeListener listener) {
        mGetAutoOffTimeListener = listener;
    }

    /**
     * 固件升级监听
     */
    public interface IFirmwareUpgradeListener {
        /**
         * 请使用这些数据发送给打印机
         */
        void onCallbackUpgradeData(byte[] data);

        /**
         * 固件升级状态，见UPDATE_STATE
         */
        void onAcceptUpgradeState(int state);


        /**
         * 固件升级进度
         */
        void onUpgradeProgress(int percentage);
    }

    /**
     * 固件升级监听器
     */
    private IFirmwareUpgradeListener callbackFirmwareUpgradeListener;

    public void startFirmwareUpgrade(@NonNull String firmwareFilePath, @NonNull IFirmwareUpgradeListener callbackUpgradeListener) {
        if (firmwareFilePath == null) {
            throw new IllegalArgumentException("filePath can't be null");
        }
        if (callbackUpgradeListener == null) {
            throw new IllegalArgumentException("IFirmwareUpgradeListener can't be null");
        }
        byte[] firmwareData = null;
        try {
            firmwareData = YkUtil.readFileByBytes(firmwareFilePath);
        } catch (IOException e) {
            logD("P83C升级，读取固件文件失败:" + e.getMessage());
            e.printStackTrace();
        }
        // A read failure reports the error state and returns without storing the listener, so no
        // later state or progress callbacks reach it.
        if (firmwareData == null) {
            callbackUpgradeListener.onAcceptUpgradeState(UPDATE_STATE.ERROR);
            return;
        }
        this.callbackFirmwareUpgradeListener = callbackUpgradeListener;
        byte[] data = YkDataPacket.getFirmwareDataUpdateWithoutACK(firmwareData, firmwareData.length);
        callbackFirmwareUpgradeListener.onCallbackUpgradeData(data);
    }

    /**
     * 校准开关状态接口
     */
    public interface IGetCalibSwitchStateListener {
        void onGetCalibSwitchState(boolean isOpen);
    }

    /**
     * 校准开关状态接口
     */
    private IGetCalibSwitchStateListener mGetCalibSwitchStateListener;

    /**
     * 设置校准开关状态接口
     */
    public void setGetCalibSwitchStateListener(IGetCalibSwitchStateListener listener) {
        mGetCalibSwitchStateListener = listener;
    }

    /**
     * Writes under TAG only while the static flag set by setLog is true.
     */
    private void logD(String msg) {
        if (mLog) {
            Log.d(TAG, msg);
        }
    }
}
