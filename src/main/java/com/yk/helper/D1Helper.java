/*
 * Parses the bytes a printer sends and passes each kind of content to its own listener, and drives
 * a print job through a request-and-retry handshake. handleData gives the raw bytes to
 * YkDataPacket.unPkgMsgD82, then reads the shared YKPrinterInfoV2 and checks each message-type
 * flag separately, so one packet can fire several listeners. print queues the data, moves mStep to
 * WAIT_SEND_BITMAP and sends a task request. A success reply sends the queued data, a failure
 * retries after 3 seconds up to a limit, and TASK_FINISH returns to READY. No bytes are written to
 * a link here; commands and firmware data go to ICallbackCommandListener or
 * IFirmwareUpgradeListener for the caller to send.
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
 * @Description: D1Helper, 处理与D1打印机交互的数据
 * @Usage: create() --> handleData / print / startFirmwareUpgrade
 */
public class D1Helper {

    private String TAG = "D1Helper";
    /**
     * Static, so it is shared by every instance; logD reads it.
     */
    private static boolean mLog;

    private IPrinterStatusNotifyListener mPrinterStatusNotifyListener;
    private IPrintCompletedListener mPrintCompletedListener;
    private IWifiEventListener mWifiEventListener;
    private IGetSnListener mGetSnListener;
    private IServerConfigListener mServerConfigListener;
    private IGetFirmwareVersionListener mGetFirmwareVersionListener;
    private IGetAutoOffTimeListener mGetAutoOffTimeListener;//p82 set the auto off time
    private IFirmwareUpgradeListener callbackFirmwareUpgradeListener;//固件升级
    protected ICallbackCommandListener mCallbackCommandListener;

    //打印中、打印完成回调标记
    private boolean mStartPrint;//是否开启打印
    /**
     * The last printing flag seen in a status report, kept so handleData can spot the switch from
     * printing to idle.
     */
    private boolean mIsPrinting;//打印机是否工作中
    /**
     * The queue of pending print payloads: print appends one and sendBitmapData removes the head.
     */
    private List<byte[]> mSendData = new ArrayList<>();
    /**
     * print accepts a new job only in READY; WAIT_SEND_BITMAP lasts until TASK_FINISH arrives or
     * the retries run out.
     */
    private int mStep = STEP.READY;
    /**
     * Set to 1 by print for the first request and raised by each retry.
     */
    private int currentRequestTaskCount;//当前请求任务次数

    /**
     * With 3, a job gets three requests in total: print sets the count to 1, a failure raises it
     * to 2 and then 3, and a third failure finds 3 < 3 false and interrupts the job.
     */
    private final int MAX_REQUEST_TASK_COUNT = 3;

    private interface STEP {
        int READY = 0;
        int WAIT_SEND_BITMAP = 1;
    }

    /**
     * handleData treats only REQUEST_TASK_SUCCESS and TASK_FINISH specially; every other value,
     * including CACHE_FULL and OTHER_FAIL, goes down the retry path.
     */
    private interface TASK_REQ_EVENT {
        /*
         * 请求已被执行-成功
         */
        int REQUEST_TASK_SUCCESS = 0x00;
        /*
         * 超过最大申请任务次数
         */
        int REQUEST_TASK_FAIL_OVER_MAX = 0x1;
        /*
         * 上一个任务未完成
         */
        int REQUEST_TASK_FAIL_OTHER_TASK = 0x2;
        /*
         * 缓存满
         */
        int REQUEST_TASK_FAIL_CACHE_FULL = 0x3;
        /**
         * 上一个任务结束
         */
        int TASK_FINISH = 0xFE;
        /**
         * 其他错误，未知错误
         */
        int OTHER_FAIL = 0xFF;
    }

    /**
     * ERROR is also raised locally by startFirmwareUpgrade when the firmware file cannot be read.
     */
    public interface UPDATE_STATE {
        int START_ACCEPT = 0x00;
        int ACCEPT_FLASH = 0x01;
        int VERIFY_SUCCESS_START_UPGRADE = 0x02;//校验成功，开始升级
        int START_DOWNLOAD_FIRMWARE_FILE_BY_URL = 0x03;//准备通过URL下载固件文件
        int ERROR = 0xFF;
    }

    /**
     * 检测到任务开始时候的取消原因:用于调用打印操作时的提示
     * p82,d1 printer
     */
    public interface PrintInterruptD1Constant {
        /**
         * 原因1：上一个任务还没结束
         */
        int D1_REASON_LAST_TASK_NOT_FINISH = 1;

        /**
         * 原因2：申请打印任务次数超过最大值，请稍后重试
         */
        int D1_REASON_REQUEST_TASK_COUNT_OVER_MAX = 0;
    }

    /**
     * 获打印机wifi的状态
     */
    public interface WIFI_EVENT {
        int WIFI_STA_START = 0x00;
        int WIFI_STA_STOP = 0x01;
        int WIFI_STA_CONNECT_SUCC = 0x02;// 连接AP成功
        int WIFI_STA_DISCONNECT = 0x03;// 连接AP断开/连接AP失败
        int WIFI_DHCP_SUCC = 0x04;// 获取到IP成功
        /**
         * D1BlufiHelper ends its session as a failure on 0x05 or 0x06 and as a success on 0x04.
         */
        int WIFI_ASSOCIAT_TIMEOUT = 0x05;
        int WIFI_TIMEOUT_NOT_FOUND_SSID = 0x06;
    }

    /**
     * 回调打印sdu类型的数据
     */
    private void callbackByte(byte[] bytes) {
        // The bytes are dropped if they are null or no command listener is set, so nothing is sent
        // in either case.
        if (bytes == null) return;
        if (mCallbackCommandListener != null)
            mCallbackCommandListener.onCallbackCommand(bytes);
    }

    /**
     * 检测打印中断
     */
    private void printInterrupt(int printInterruptD1Constant) {
        if (mCallbackCommandListener != null)
            mCallbackCommandListener.onPrintInterrupt(printInterruptD1Constant);
    }

    /**
     * 设置是否开始打印，打印完成后变为false
     */
    private void setStartPrint(boolean startPrint) {
        mStartPrint = startPrint;
    }


    public interface IGetSnListener {
        void onGetSn(String sn);
    }

    public interface IWifiEventListener {
        void onWifiEventChange(int wifiEvent);
    }

    public interface IServerConfigListener {
        /**
         * Receives the server address and port that the printer reported.
         */
        void onServerConfig(String add, int port);
    }

    public interface IGetFirmwareVersionListener {
        void onGetFirmwareVersion(String firmwareVersion);
    }

    public interface IPrinterStatusNotifyListener {
        void onPrinterStatusNotify(YKPrinterInfoV2 ykPrinterInfoV2);
    }

    public interface IPrintCompletedListener {
        void onPrintCompleted();
    }

    public interface IGetAutoOffTimeListener {
        /**
         * p82 auto off time callback
         *
         * @param seconds, time of seconds to auto shutdown machine
         */
        void onGetAutoOffTime(int seconds);
    }

    /**
     * The implementer must send the bytes from onCallbackCommand to the printer; onPrintInterrupt
     * receives PrintInterruptD1Constant values.
     */
    public interface ICallbackCommandListener {
        /**
         * 打印指令回调接口
         *
         * @param data: 需要发送
         */
        void onCallbackCommand(byte[] data);

        /**
         * 检测到任务开始时候的取消原因
         *
         * @param constantOfPrintInterruptD70 : 取消原因
         */
        void onPrintInterrupt(int constantOfPrintInterruptD70);
    }

    public interface IFirmwareUpgradeListener {
        /**
         * 回调固件升级数据
         *
         * @param data 固件升级数据
         */
        void onCallbackUpgradeData(byte[] data);

        /**
         * 接收到升级状态
         * 具体状态见 UPDATE_STATE，注意0x00是开始接收升级，不能理解为开始升级
         *
         * @param upgradeState UPDATE_STATE
         */
        void onAcceptUpgradeState(int upgradeState);

        /**
         * 通过打印机上报参数，返回升级百分比
         *
         * @param percentage 升级百分比
         */
        void onUpgradeProgress(int percentage);

    }

    /**
     * Sets up nothing; in the D1BlufiHelper flow, YkDataPacket.init runs just before this
     * constructor.
     */
    public D1Helper() {
    }

    /**
     * 获取打印机设备信息
     */
    public YKPrinterInfoV2 getYkPrinterInfoV2() {
        // This is the same shared object that handleData reads after each unpack.
        return YkDataPacket.getPrinterInfoV2();
    }

    /**
     * 使用ble交互数据方法，将收到的消息一并传入进行处理
     */
    public void handleData(byte[] data, int length) {
        // Null or empty input is ignored before any parsing.
        if ((data == null) || (data.length <= 0) || (length < 0))
            return;
        byte[] dst = data;
        int iSrcLen = length;

        YKMsgTypeInfoV2 YKMsgTypeInfoV2 = new YKMsgTypeInfoV2();
        // Fills the message-type flags and updates the shared printer info that pYKPrinterInfoV2
        // reads.
        YkDataPacket.unPkgMsgD82(dst, iSrcLen, YKMsgTypeInfoV2);
        YKPrinterInfoV2 pYKPrinterInfoV2;
        pYKPrinterInfoV2 = YkDataPacket.getPrinterInfoV2();

        //无论什么状态更新回调
        if (YKMsgTypeInfoV2.isIfPrinterStatus()) {
            if (mPrinterStatusNotifyListener != null)
                mPrinterStatusNotifyListener.onPrinterStatusNotify(pYKPrinterInfoV2);

            //打印中、打印完成状态回调
            boolean nowPrintingState = pYKPrinterInfoV2.isPrinting();//是否工作中
            // Acts only on a change. For example, the reports printing, printing, idle fire
            // completion once, at the idle report, and only if sendBitmapData has set mStartPrint.
            if (mIsPrinting != nowPrintingState) {
                mIsPrinting = nowPrintingState;
                if (!nowPrintingState) {//>>>>>正在打印->变为空闲<<<<<
                    //打印完成回调：1.开启打印，2.打印中，3.打印完成
                    if (mStartPrint) {
                        // Cleared here so that later idle reports do not fire completion again.
                        setStartPrint(false);
                        if (mPrintCompletedListener != null)
                            mPrintCompletedListener.onPrintCompleted();
                    }
                }
            }
        }

        //固件版本回调
        if (YKMsgTypeInfoV2.isIfVersion()) {
            final String typeVersionSnString = pYKPrinterInfoV2.getFirmwareVersion();
            // A null version is not passed on.
            if (typeVersionSnString != null && mGetFirmwareVersionListener != null) {
                mGetFirmwareVersionListener.onGetFirmwareVersion(typeVersionSnString);
            }
        }

        //wifi状态更新回调
        if (YKMsgTypeInfoV2.isIfWifiEvent()) {
            // The event is forwarded as a raw number; the listener decides what it means.
            final int wifiEvent = pYKPrinterInfoV2.getWifiEvent();
            logD("wifiEvent=" + wifiEvent);
            if (mWifiEventListener != null)
                mWifiEventListener.onWifiEventChange(wifiEvent);
        }

        //服务器配置回调
        if (YKMsgTypeInfoV2.isIfServerConfig()) {
            if (mServerConfigListener != null)
                mServerConfigListener.onServerConfig(pYKPrinterInfoV2.getServerAddr(), pYKPrinterInfoV2.getServerPort());
        }

        //序列号回调
        if (YKMsgTypeInfoV2.isIfSerialNumber()) {
            if (mGetSnListener != null)
                mGetSnListener.onGetSn(pYKPrinterInfoV2.getDeviceID());
        }

        //申请打印任务结果回调
        if (YKMsgTypeInfoV2.isIfTaskReqEvent()) {

            //判断状态
            int taskReqEvent = pYKPrinterInfoV2.getTaskReqEvent();
            logD("taskReqEvent=" + taskReqEvent);

            //申请回执判断
            if (taskReqEvent == TASK_REQ_EVENT.REQUEST_TASK_SUCCESS) {
                logD("发送打印任务");
                // Success sends the head of the queue, and sendBitmapData marks printing as
                // started.
                sendBitmapData();
            } else if (taskReqEvent == TASK_REQ_EVENT.TASK_FINISH) {//任务结束
                // TASK_FINISH only returns to READY, so the next print can begin.
                mStep = STEP.READY;
                logD("任务结束");
            } else {//申请失败
                // The task was rejected: it is retried while the count is below the limit,
                // otherwise the job is dropped.
                if (currentRequestTaskCount < MAX_REQUEST_TASK_COUNT) {
                    currentRequestTaskCount++;
                    logD("小于最大尝试次数，延迟3秒后发送，当前count为" + currentRequestTaskCount);
                    // Each retry gets its own Timer, cancelled in finally, so the Timer thread
                    // ends after its single run.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                // The retry runs on the Timer thread, so onCallbackCommand can be
                                // called off the caller's thread.
                                callbackPrintRequestNoBlockD1Command();
                            } finally {
                                timer.cancel();
                            }
                        }
                    }, 3000);
                } else {
                    logD("超过最大申请任务次数");
                    // Giving up returns to READY and empties the queue, so a later print starts
                    // fresh.
                    mStep = STEP.READY;
                    //清空bitmap数据
                    clearBitmapData();
                    //回调打印中断
                    printInterrupt(PrintInterruptD1Constant.D1_REASON_REQUEST_TASK_COUNT_OVER_MAX);
                }
            }
        }

        // auto off time callback
        if (YKMsgTypeInfoV2.isIfAutoOffTime()) {
            if (mGetAutoOffTimeListener != null)
                mGetAutoOffTimeListener.onGetAutoOffTime(pYKPrinterInfoV2.getAutoOffTime());
        }

        //固件升级，升级状态回调
        //状态返回结果：启动ota准备升级，ota校验失败结束升级，ota校验成功开始升级
        if (YKMsgTypeInfoV2.isIfFirmwareUpgradeState()) {
            // Reaches the listener only after a successful startFirmwareUpgrade has stored it.
            int updateState = pYKPrinterInfoV2.getUpdateStatus();
            logD("升级状态=" + updateState);
            if (callbackFirmwareUpgradeListener != null)
                callbackFirmwareUpgradeListener.onAcceptUpgradeState(updateState);
        }

        //固件升级，进度条回调
        if (YKMsgTypeInfoV2.isIfOtaProgress()) {
            // Percentages also need a listener stored by startFirmwareUpgrade.
            int updatePercentage = pYKPrinterInfoV2.getUpdatePercentage();
            logD("升级进度=" + updatePercentage);
            if (callbackFirmwareUpgradeListener != null)
                callbackFirmwareUpgradeListener.onUpgradeProgress(updatePercentage);
        }
    }

    /**
     * 设置log开关，当前为空实现
     */
    public static void setLog(boolean logEnable) {}

    /**
     * 通过回调，获取申请任务
     */
    private void callbackPrintRequestNoBlockD1Command() {
        //申请任务的时候不允许有block
        callbackByte(YkDataPacket.getPrintRequestNoBlockP82Command());
        logD("发送getPrintRequestNoBlockD1Command");
    }

    /**
     * 获取固件文件，将命令传递给ble
     */
    public void startFirmwareUpgrade(@NonNull String filePath,
                                     @NonNull IFirmwareUpgradeListener firmwareUpgradeListener) {
        // The @NonNull annotations are not enforced at run time, so the null checks are done by
        // hand.
        if (filePath == null) {
            throw new IllegalArgumentException("filePath can't be null");
        }
        if (firmwareUpgradeListener == null) {
            throw new IllegalArgumentException("IFirmwareUpgradeListener can't be null");
        }
        //读取文件
        byte[] bytes = null;
        try {
            bytes = YkUtil.readFileByBytes(filePath);
        } catch (IOException e) {
            // A read failure is logged; the listener is not stored and gets UPDATE_STATE.ERROR.
            logD("D1升级，读取固件文件失败:" + e.getMessage());
            e.printStackTrace();
        }

        if (bytes != null) {
            this.callbackFirmwareUpgradeListener = firmwareUpgradeListener;

            // The whole file is packed into one buffer in a single call.
            byte[] outData = YkDataPacket.getFirmwareDataUpdateWithoutACK(bytes, bytes.length);

            // Delivered synchronously, before this method returns; state and progress arrive later
            // through handleData.
            this.callbackFirmwareUpgradeListener.onCallbackUpgradeData(outData);
        } else {
            firmwareUpgradeListener.onAcceptUpgradeState(UPDATE_STATE.ERROR);
        }
    }

    /**
     * D1/P82 打印，先申请打印任务，申请成功后发送打印数据
     * 注意：若上一个任务未结束就再次调用，则中断任务。
     */
    public void print(byte[] data, ICallbackCommandListener callbackCommandListener) {
        // A rejected call leaves the running job's listener in place; the interrupt goes to this
        // call's own listener.
        if (mStep == STEP.READY) {
            // The listener is replaced only when the job is accepted.
            setCallbackCommandListener(callbackCommandListener);
            mStep = STEP.WAIT_SEND_BITMAP;
            mSendData.add(data);
            // The count starts at 1 because the request sent below is the first attempt.
            currentRequestTaskCount = 1;

            //调用申请打印任务
            callbackPrintRequestNoBlockD1Command();
        } else if (callbackCommandListener != null) {
            //回调打印中断
            callbackCommandListener.onPrintInterrupt(PrintInterruptD1Constant.D1_REASON_LAST_TASK_NOT_FINISH);
        }
    }

    /**
     * 是否在打印
     */
    public boolean isPrinting() {
        // Returns true from the moment the data is sent until a status report shows printing
        // switching to idle; it does not re-query the printer.
        return mStartPrint;
    }

    /**
     * 清空Bitmap数据
     */
    private void clearBitmapData() {
        mSendData.clear();
    }

    /**
     * 日志D
     */
    private void logD(String msg) {
        if (mLog)
            Log.d(TAG, msg);
    }

    /**
     * 发送bitmap数据
     */
    private void sendBitmapData() {
        // On an empty queue nothing is sent and mStartPrint keeps its value.
        if (mSendData != null && mSendData.size() > 0) {
            // Payloads leave in the order print queued them.
            byte[] data = mSendData.remove(0);

            //打印开始
            setStartPrint(true);

            if (data != null)
                callbackByte(data);
        }
    }

    protected void setCallbackCommandListener(ICallbackCommandListener listener) {
        mCallbackCommandListener = listener;
    }

    public void setPrinterStatusNotifyListener(IPrinterStatusNotifyListener printerStatusNotify) {
        this.mPrinterStatusNotifyListener = printerStatusNotify;
    }

    public void setPrintCompletedListener(IPrintCompletedListener printCompletedListener) {
        this.mPrintCompletedListener = printCompletedListener;
    }

    public void setWifiEventListener(IWifiEventListener wifiEventListener) {
        this.mWifiEventListener = wifiEventListener;
    }

    public void setGetSnListener(IGetSnListener getSnListener) {
        this.mGetSnListener = getSnListener;
    }

    public void setServerConfigListener(IServerConfigListener serverConfigListener) {
        this.mServerConfigListener = serverConfigListener;
    }

    public void setGetFirmwareVersionListener(IGetFirmwareVersionListener getFirmwareVersionListener) {
        this.mGetFirmwareVersionListener = getFirmwareVersionListener;
    }

    public void setGetAutoOffTimeListener(IGetAutoOffTimeListener getAutoOffTimeListener) {
        this.mGetAutoOffTimeListener = getAutoOffTimeListener;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Delegates to YkDataPacket.release; the listeners, queue and step held here keep their
        // values.
        YkDataPacket.release();
    }
}
