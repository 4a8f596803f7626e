/*
 * Runs print jobs, device queries and firmware upgrades for a printer whose transport belongs to
 * the caller. Outgoing commands leave through ICallbackCommandListener.onCallbackCommand, and the
 * caller passes every received buffer to handleData. handleData parses it through YkDataPacket
 * into a shared printer-info object and dispatches each part the packet carried to the registered
 * listeners. print queues one bitmap and sends a task request. A success event then sends the
 * bitmap, a finish event returns to READY, and any other event is retried on a 3-second timer
 * until the retry limit, after which the job is reported as interrupted. Completion is inferred
 * from later status packets once the bitmap has been sent.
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

public class KT88SHelper {
    private String TAG = "KT88SHelper";
    /**
     * Static, so the switch is shared by every instance.
     */
    private static boolean mLog = false;

    private interface STEP {
        int READY = 0;                          //空闲，可以开始新任务
        int WAIT_SEND_BITMAP = 1;               //等待发送打印数据
    }

    public interface PrintInterruptKT88SConstant {
        int KT88S_REASON_REQUEST_TASK_COUNT_OVER_MAX = 0;
        int KT88S_REASON_LAST_TASK_NOT_FINISH = 1;  //还有上一个任务未完成
        int KT88S_REASON_PAPER_OUT = 2;             //打印机缺纸
    }

    private List<byte[]> mSendData = new ArrayList<>();
    /**
     * Gates print: only READY accepts a new job. It returns to READY only on a TASK_FINISH event
     * or after the request retries run out, not when the printer merely stops printing.
     */
    private int mStep = STEP.READY;
    /**
     * True from the moment the bitmap is handed to the command listener until a status packet
     * shows the printer suspended or no longer printing. isPrinting reports this flag, not the
     * printer's own printing bit.
     */
    private boolean mStartPrint;   //已经开始打印了
    /**
     * Last seen paper-out and printing values, kept so handleData reacts only to transitions. Both
     * start false.
     */
    private boolean mIsPaperOut;
    private boolean mIsPrinting;

    protected ICallbackCommandListener mCallbackCommandListener;
    private IGetSnListener mGetSnListener;
    private IGetFirmwareVersionListener mGetFirmwareVersionListener;
    private IPrinterStatusNotifyListener mPrinterStatusNotifyListener;
    private IPrintCompletedListener mPrintCompletedListener;
    private IPaperLoadedListener mPaperLoadedListener;
    private IFirmwareUpgradeListener callbackFirmwareUpgradeListener;
    private IGetAutoOffTimeListener mGetAutoOffTimeListener;
    private IGetCalibSwitchStateListener mGetCalibSwitchStateListener;

    /**
     * print sets this to 1 and each failed request increments it. Trace with max 3: failure at 1
     * gives 2 and a retry, failure at 2 gives 3 and a retry, failure at 3 interrupts. That is
     * three requests in all.
     */
    private int currentRequestTaskCount = 0;  //当前申请任务次数
    private final int MAX_REQUEST_TASK_COUNT = 3;

    public static void setLog(boolean log) {
        mLog = log;
    }

    private void logD(String msg) {
        if (mLog) Log.d(TAG, msg);
    }

    private void setStartPrint(boolean startPrint) {
        this.mStartPrint = startPrint;
    }

    public boolean isPrinting() {
        return mStartPrint;
    }

    protected void setCallbackCommandListener(ICallbackCommandListener callbackCommandListener) {
        this.mCallbackCommandListener = callbackCommandListener;
    }

    /**
     * 释放资源
     */
    public void release() {

        // Releases YkDataPacket's static state, which every helper reading getPrinterInfoV2
        // shares.
        YkDataPacket.release();
    }

    /**************************************协议方法*******************************************/

    /**
     * 获取打印机信息
     *
     * @return YKPrinterInfoV2 对象
     */
    public YKPrinterInfoV2 getYkPrinterInfoV2() {
        return YkDataPacket.getPrinterInfoV2();
    }

    /**************************************协议方法（完)*******************************************/


    /**************************************	以下为process	*******************************************/
    /**
     * 解析并处理打印机返回的数据
     *
     * @param data   接收到的数据
     * @param length 数据长度
     */
    public void handleData(byte[] data, int length) {
        // A non-empty array with length 0 still passes and is handed to the parser.
        if (data == null || data.length <= 0 || length < 0) return;


        // A fresh flags object per packet records which sections this packet carried. printerInfo
        // is the shared object holding the latest parsed values, including ones from earlier
        // packets.
        YKMsgTypeInfoV2 msgTypeInfo = new YKMsgTypeInfoV2();
        YkDataPacket.unPkgMsgD82(data, length, msgTypeInfo);

        YKPrinterInfoV2 printerInfo = YkDataPacket.getPrinterInfoV2();

        if (msgTypeInfo.isIfPrinterStatus()) {
            //打印机状态
            if (mPrinterStatusNotifyListener != null)
                mPrinterStatusNotifyListener.onPrinterStatusNotify(printerInfo);

            // Either of two status conditions can end a job. Clearing mStartPrint before the
            // callback means only the first of them reports completion for a given job.
            if(printerInfo.isSuspent() && mStartPrint){
                setStartPrint(false);
                if (mPrintCompletedListener != null) {
                    logD("KT88S 根据挂起状态变化，回调打印完成");
                    mPrintCompletedListener.onPrintCompleted();
                }
            }

            boolean tmpIsPrinting = printerInfo.isPrinting();
            // mIsPrinting is updated even when no job is running. Completion is reported only on a
            // printing-to-idle transition after the bitmap was sent.
            if (this.mIsPrinting != tmpIsPrinting) {
                this.mIsPrinting = tmpIsPrinting;
                if (!tmpIsPrinting && mStartPrint) {
                    setStartPrint(false);
                    if (mPrintCompletedListener != null) {
                        logD("KT88S 根据打印中状态变化，回调打印完成");
                        mPrintCompletedListener.onPrintCompleted();
                    }
                }
            }
        }

        if (msgTypeInfo.isIfVersion()) {
            //固件版本
            String firmwareVersion = printerInfo.getFirmwareVersion();
            if (firmwareVersion != null) {
                if (mGetFirmwareVersionListener != null)
                    mGetFirmwareVersionListener.onGetFirmwareVersion(firmwareVersion);
            }
        }

        if (msgTypeInfo.isIfSerialNumber()) {
            if (mGetSnListener != null) mGetSnListener.onGetSn(printerInfo.getDeviceID());
        }

        if (msgTypeInfo.isIfTaskReqEvent()) {
            int taskReqEvent = printerInfo.getTaskReqEvent();
            logD("taskReqEvent=" + taskReqEvent);
            // Only SUCCESS and TASK_FINISH are compared here. Every other value, including each
            // failure code and OTHER_FAIL, falls to the retry branch.
            if (taskReqEvent == TASK_REQ_EVENT.TASK_FINISH) {
                //任务结束
                mStep = STEP.READY;
                logD("任务结束");
            } else if (taskReqEvent == TASK_REQ_EVENT.REQUEST_TASK_SUCCESS) {
                //申请成功，发送打印数据
                logD("发送打印任务");
                sendBitmapData();
            } else {
                if (currentRequestTaskCount < MAX_REQUEST_TASK_COUNT) {
                    currentRequestTaskCount++;
                    logD("小于最大尝试次数，延迟3秒后发送，当前count为" + currentRequestTaskCount);
                    // Each retry gets its own Timer, which cancels itself inside run so its thread
                    // ends. The retried request reaches the command listener on that timer thread,
                    // not the thread that called handleData.
                    final Timer retryTimer = new Timer();
                    retryTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            retryTimer.cancel();
                            callbackPrintRequestNoBlockKT88SCommand();
                        }
                    }, 3000);
                } else {
                    //超过最大申请任务次数
                    logD("超过最大申请任务次数");
                    // The step is reset and the queue cleared before the interrupt, so the
                    // listener can start a new print from inside onPrintInterrupt.
                    mStep = STEP.READY;
                    clearBitmapData();
                    printInterrupt(PrintInterruptKT88SConstant.KT88S_REASON_REQUEST_TASK_COUNT_OVER_MAX);
                }
            }
        }

        if (msgTypeInfo.isIfAutoOffTime()) {
            //自动关机时间
            if (mGetAutoOffTimeListener != null)
                mGetAutoOffTimeListener.onGetAutoOffTime(printerInfo.getAutoOffTime());
        }

        if (msgTypeInfo.isIfFirmwareUpgradeState()) {
            //固件升级状态
            int updateStatus = printerInfo.getUpdateStatus();
            logD("升级状态=" + updateStatus);
            if (callbackFirmwareUpgradeListener != null)
                callbackFirmwareUpgradeListener.onAcceptUpgradeState(updateStatus);
        }

        if (msgTypeInfo.isIfOtaProgress()) {
            //升级进度
            int percentage = printerInfo.getUpdatePercentage();
            logD("升级进度=" + percentage);
            if (callbackFirmwareUpgradeListener != null)
                callbackFirmwareUpgradeListener.onUpgradeProgress(percentage);
        }

        // Checked on every packet regardless of its flags. Only a paper-out-to-loaded transition
        // calls onPaperLoaded, so the first packet after construction reporting paper present does
        // nothing.
        boolean isPaperOut = printerInfo.isPaperOut();
        if (this.mIsPaperOut != isPaperOut) {
            this.mIsPaperOut = isPaperOut;
            if (!isPaperOut) {
                if (mPaperLoadedListener != null) mPaperLoadedListener.onPaperLoaded();
            }
        }

        if (msgTypeInfo.isIfCalibSwitch()) {
            boolean calibSwitchStatus = printerInfo.isCalibSwitchStatus();
            if (mGetCalibSwitchStateListener != null)
                mGetCalibSwitchStateListener.onGetCalibSwitchState(calibSwitchStatus);
        }
    }





    /**************************************	以下为KT88S专有方法	*******************************************/

    /**
     * 打印
     *
     * @param bitmapData 打印数据
     */
    public void print(byte[] bitmapData, ICallbackCommandListener callbackCommandListener) {
        // The command listener is replaced only when the job is accepted; a rejected call's own
        // listener gets the interrupt.
        YKPrinterInfoV2 printerInfoV2 = getYkPrinterInfoV2();
        // Uses the last parsed paper state and rejects before the step check, leaving the queue
        // and step untouched.
        if (printerInfoV2.isPaperOut()) {
            //处于缺纸状态
            callbackCommandListener.onPrintInterrupt(PrintInterruptKT88SConstant.KT88S_REASON_PAPER_OUT);
            return;
        }
        if (mStep == STEP.READY) {
            //允许操作
            //缓存数据
            setCallbackCommandListener(callbackCommandListener);
            // The step gate keeps mSendData to at most one pending bitmap. The count restarts at 1
            // for every accepted job.
            mStep = STEP.WAIT_SEND_BITMAP;
            mSendData.add(bitmapData);
            currentRequestTaskCount = 1;
            //申请发送打印数据
            callbackPrintRequestNoBlockKT88SCommand();
        } else if (callbackCommandListener != null) {
            //不允许操作
            callbackCommandListener.onPrintInterrupt(PrintInterruptKT88SConstant.KT88S_REASON_LAST_TASK_NOT_FINISH);
        }
    }

    /**
     * KT88S固件升级
     * 1.读取固件文件，通过IFirmwareUpgradeListener.onCallbackUpgradeData回调需要发送的升级数据，
     * 2.把收到的数据传入{@link KT88SHelper#handleData(byte[], int)},就会回调{@link IFirmwareUpgradeListener#onAcceptUpgradeState(int)}
     * 3.升级进度通过{@link IFirmwareUpgradeListener#onUpgradeProgress(int)}回调
     *
     * @param filePath                    固件文件路径
     * @param callbackFirmwareUpgradeListener 固件升级回调
     */
    public void startFirmwareUpgrade(@NonNull String filePath, @NonNull IFirmwareUpgradeListener callbackFirmwareUpgradeListener) {
        // The @NonNull annotations are not checked at runtime, so null is rejected here
        // explicitly.
        if (filePath == null) {
            throw new IllegalArgumentException("filePath can't be null");
        }
        if (callbackFirmwareUpgradeListener == null) {
            throw new IllegalArgumentException("IFirmwareUpgradeListener can't be null");
        }
        byte[] fileData = null;
        try {
            fileData = YkUtil.readFileByBytes(filePath);
        } catch (IOException e) {
            logD("KT88S升级，读取固件文件失败:" + e.getMessage());
            e.printStackTrace();
        }
        // A read failure is logged and reported as UPDATE_STATE.ERROR; the listener is not stored.
        if (fileData == null) {
            callbackFirmwareUpgradeListener.onAcceptUpgradeState(UPDATE_STATE.ERROR);
            return;
        }

        this.callbackFirmwareUpgradeListener = callbackFirmwareUpgradeListener;

        // The whole file is packed in one call, and the caller sends the result. State and
        // progress replies come back through handleData to this stored listener.
        byte[] upgradeData = YkDataPacket.getFirmwareDataUpdateWithoutACK(fileData, fileData.length);
        this.callbackFirmwareUpgradeListener.onCallbackUpgradeData(upgradeData);
    }

    /**
     * 设置打印完成监听
     */
    public void setPrintCompletedListener(IPrintCompletedListener printCompletedListener) {
        this.mPrintCompletedListener = printCompletedListener;
    }

    /**
     * 设置获取sn的监听
     */
    public void setGetSnListener(IGetSnListener getSnListener) {
        this.mGetSnListener = getSnListener;
    }

    /**
     * 设置获取固件版本的监听
     */
    public void setGetFirmwareVersionListener(IGetFirmwareVersionListener getFirmwareVersionListener) {
        this.mGetFirmwareVersionListener = getFirmwareVersionListener;
    }

    /**
     * 设置打印状态监听
     */
    public void setPrinterStatusNotifyListener(IPrinterStatusNotifyListener listener) {
        this.mPrinterStatusNotifyListener = listener;
    }

    /**
     * 设置纸张装充监听
     */
    public void setPaperLoadedListener(IPaperLoadedListener paperLoadedListener) {
        this.mPaperLoadedListener = paperLoadedListener;
    }

    /**
     * 设置获取自动关机时间长度的监听
     * 需要在监听回调后，调用{@link KT88SHelper#handleData(byte[], int)},传入协议数据，从而解析处理对应的数据
     */
    public void setGetAutoOffTimeListener(IGetAutoOffTimeListener getAutoOffTimeListener) {
        this.mGetAutoOffTimeListener = getAutoOffTimeListener;
    }

    /**
     * 设置获取校准开关状态的监听
     * 需要在监听回调后，调用{@link KT88SHelper#handleData(byte[], int)},传入协议数据，从而解析处理对应的数据
     */
    public void setGetCalibSwitchStateListener(IGetCalibSwitchStateListener getCalibSwitchStateListener) {
        this.mGetCalibSwitchStateListener = getCalibSwitchStateListener;
    }



    /**************************************	以下为内部方法	*******************************************/

    /**
     * 发送打印数据
     */
    private void sendBitmapData() {
        if (mSendData != null && mSendData.size() > 0) {
            // Takes the oldest queued bitmap. The job counts as started even if that element is
            // null and nothing is sent.
            byte[] bitmapData = mSendData.remove(0);
            setStartPrint(true);
            if (bitmapData != null) {
                callbackByte(bitmapData);
            }
        }
    }

    /**
     * 清空数据
     */
    private void clearBitmapData() {
        mSendData.clear();
    }

    /**
     * Goes to the listener stored by the last accepted print, not to a caller whose print was
     * rejected.
     */
    private void printInterrupt(int reason) {
        if (mCallbackCommandListener != null)
            mCallbackCommandListener.onPrintInterrupt(reason);
    }

    private void callbackPrintRequestNoBlockKT88SCommand() {
        callbackByte(YkDataPacket.getPrintRequestNoBlockP82Command());
        logD("发送getPrintRequestNoBlockKT88SCommand");
    }

    /**
     * Commands are dropped silently when null or when no command listener has been set.
     */
    private void callbackByte(byte[] command) {
        if (command == null) return;
        if (mCallbackCommandListener != null) mCallbackCommandListener.onCallbackCommand(command);
    }

    /**
     * Event codes read from printer info by handleData.
     */
    private interface TASK_REQ_EVENT {
        int REQUEST_TASK_SUCCESS = 0;
        int REQUEST_TASK_FAIL_OVER_MAX = 1;
        int REQUEST_TASK_FAIL_OTHER_TASK = 2;
        int REQUEST_TASK_FAIL_CACHE_FULL = 3;
        int TASK_FINISH = 254;
        int OTHER_FAIL = 255;
    }

    public interface ICallbackCommandListener {
        void onCallbackCommand(byte[] command);

        /**
         * 打印被中断
         * @param reason 中断原因
         */
        void onPrintInterrupt(int reason);
    }

    public interface IGetFirmwareVersionListener {
        void onGetFirmwareVersion(String firmwareVersion);
    }

    public interface IGetSnListener {
        void onGetSn(String sn);
    }

    public interface IPrinterStatusNotifyListener {
        void onPrinterStatusNotify(YKPrinterInfoV2 printerInfoV2);
    }

    public interface IPrintCompletedListener {
        void onPrintCompleted();
    }

    public interface IPaperLoadedListener {
        void onPaperLoaded();
    }

    /**
     * ERROR is also delivered locally by startFirmwareUpgrade when the firmware file cannot be
     * read.
     */
    public interface UPDATE_STATE {
        int START_ACCEPT = 0;              //开始接收
        int ACCEPT_FLASH = 1;               //接受数据中
        int VERIFY_SUCCESS_START_UPGRADE = 2;  //校验成功，开始升级
        int START_DOWNLOAD_FIRMWARE_FILE_BY_URL = 3;  //开始下载固件文件（url方式）
        int ERROR = 255;
    }

    public interface IFirmwareUpgradeListener {
        /**
         * OTA进度
         * @param percentage 进度(0-100)
         */
        void onUpgradeProgress(int percentage);

        /**
         * 收到固件升级状态
         * @param updateState 升级状态{@link UPDATE_STATE}， 如：{@link UPDATE_STATE#ACCEPT_FLASH}
         */
        void onAcceptUpgradeState(int updateState);

        /**
         * 回调需要发送的固件升级数据
         * @param data 升级数据
         */
        void onCallbackUpgradeData(byte[] data);

    }

    public interface IGetAutoOffTimeListener {
        /**
         * 获取关机时间的回调
         * @param autoOffTime 关机时间
         */
        void onGetAutoOffTime(int autoOffTime);
    }

    public interface IGetCalibSwitchStateListener {
        void onGetCalibSwitchState(boolean calibSwitchStatus);
    }

}
