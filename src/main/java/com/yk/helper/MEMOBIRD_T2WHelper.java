/*
 * Runs one print job at a time for a printer reached through byte commands passed to a listener,
 * and routes the printer's replies to listeners. print queues one data block, enters
 * WAIT_SEND_BITMAP and emits a non-blocking task request. handleData unpacks each incoming packet
 * into a fresh flag object plus the shared YKPrinterInfoV2, then runs every block whose flag is
 * set. A task-success event sends the queued block, and failures retry after 3 seconds until the
 * cap, then clear the queue and interrupt. Completion fires on a printing-to-idle transition, but
 * only once data has been sent.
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
 * MEMOBIRD_T2W操作回调
 * <p>
 * 处理顺序：
 * print [callbackPrintRequestNoBlockMEMOBIRD_T2WCommand]
 * 收到任务事件REQUEST_TASK_SUCCESS，开始发送打印任务：onCallbackCommand
 * 打印任务进入打印机
 * 订阅收到打印机状态，isPrinting=true
 * 打印机开始打印
 * 订阅收到打印机状态，isPrinting=false
 * 回调，打印任务完成
 */
public class MEMOBIRD_T2WHelper {
    /**
     * Static, so setLog switches logging for every instance at once.
     */
    private static boolean mLog = false;
    private String TAG = MEMOBIRD_T2WHelper.class.getSimpleName();
    /**
     * Receives both the outgoing command bytes and interrupt codes; print replaces it only when a
     * job is accepted in READY.
     */
    protected ICallbackCommandListener mCallbackCommandListener;
    private IPrinterStatusNotifyListener mPrinterStatusNotifyListener;
    private IWifiEventListener mWifiEventListener;
    private IServerConfigListener mServerConfigListener;
    private IGetSnListener mGetSnListener;
    private IPrintCompletedListener mPrintCompletedListener;
    /**
     * Assigned only by startFirmwareUpgrade after the firmware file was read; later upgrade-state
     * and OTA-progress packets go to it.
     */
    private IFirmwareUpgradeListener callbackFirmwareUpgradeListener;
    private IGetFirmwareVersionListener mGetFirmwareVersionListener;
    private IGetAutoOffTimeListener mGetAutoOffTimeListener;
    /**
     * 缓存数据
     */
    private List<byte[]> mSendData = new ArrayList<>();
    /**
     * 当前打印机打印状态
     */
    private boolean mIsPrinting;
    /**
     * 当前步骤
     */
    private int mStep = STEP.READY;
    /**
     * 正在打印
     */
    private boolean mStartPrint;
    /**
     * The count includes the first request, because print sets the counter to 1. Failures then go
     * 1→2 and 2→3, each rescheduling; a third failure finds 3, which is not less than 3, so the
     * job is interrupted after three requests in all.
     */
    private final int MAX_REQUEST_TASK_COUNT = 3;
    /**
     * Reset to 1 by each accepted print; only the retry branch of handleData increments it.
     */
    private int currentRequestTaskCount;

    /**
     * 回调byte数据
     *
     * @param data data
     */
    private void callbackByte(byte[] data) {
        // A null array is dropped without calling the listener, so nothing is sent.
        if (null != data) {
            if (null != mCallbackCommandListener) {
                mCallbackCommandListener.onCallbackCommand(data);
            }
        }
    }

    /**
     * 回调非阻塞式打印请求命令
     */
    private void callbackPrintRequestNoBlockMEMOBIRD_T2WCommand() {
        // The command bytes come from YkDataPacket; the printer answers with a task event that
        // handleData reads.
        callbackByte(YkDataPacket.getPrintRequestNoBlockP82Command());
        logD("发送getPrintRequestNoBlockMEMOBIRD_T2WCommand");
    }

    /**
     * 清除数据
     */
    private void clearBitmapData() {
        // Drops every queued block, including ones never sent.
        mSendData.clear();
    }

    /**
     * 日志打印
     *
     * @param log log
     */
    private void logD(String log) {
        // Messages are built by the caller even when logging is off; only the Log.d call is
        // skipped.
        if (mLog) {
            Log.d(TAG, log);
        }
    }

    /**
     * 打印中断
     *
     * @param type type
     */
    private void printInterrupt(int type) {
        // With no listener registered the interrupt is silently lost.
        if (null != mCallbackCommandListener) {
            mCallbackCommandListener.onPrintInterrupt(type);
        }
    }

    /**
     * 发送bitmap打印数据给打印机，发送之后清除该数据，并置加入打印任务发送位图状态为true
     */
    private void sendBitmapData() {
        // Only the head block is taken, one per task-success event. mStartPrint is set before the
        // send, and even when the removed entry is null, which arms completion detection.
        if (null != mSendData && mSendData.size() > 0) {
            byte[] data = mSendData.remove(0);
            setStartPrint(true);
            if (data != null) {
                callbackByte(data);
            }
        }
    }

    /**
     * 日志开关
     *
     * @param log log
     */
    public static void setLog(boolean log) {
        // Affects all instances because mLog is static.
        mLog = log;
    }

    /**
     * 设置打印标志
     *
     * @param startPrint startPrint
     */
    private void setStartPrint(boolean startPrint) {
        mStartPrint = startPrint;
    }

    //============供外部调用的方法==================

    public void handleData(byte[] data, int len) {
        // A null, empty or negative-length input is ignored, while len == 0 with a non-empty array
        // still goes on to unpacking.
        if (null == data || data.length <= 0 || len < 0) {
            return;
        }
        // A new flag object is built per packet, so flags from an earlier packet never carry over;
        // the printer info, by contrast, is fetched from YkDataPacket after unpacking and is the
        // same object getYkPrinterInfoV2 returns.
        YKMsgTypeInfoV2 ykMsgTypeInfoV2 = new YKMsgTypeInfoV2();
        YkDataPacket.unPkgMsgD82(data, len, ykMsgTypeInfoV2);
        YKPrinterInfoV2 ykPrinterInfoV2 = YkDataPacket.getPrinterInfoV2();
        //======工作状态==========
        if (ykMsgTypeInfoV2.isIfPrinterStatus()) {
            if (null != mPrinterStatusNotifyListener) {
                mPrinterStatusNotifyListener.onPrinterStatusNotify(ykPrinterInfoV2);
            }
            //记录打印机状态
            boolean isPrinting = ykPrinterInfoV2.isPrinting();
            // Only a change counts, and repeated identical status reports do nothing. Example:
            // false→true records printing; a later true→false with mStartPrint true fires
            // onPrintCompleted once.
            if (mIsPrinting != isPrinting) {
                // The stored value is updated even when no job is running, so an idle-to-printing
                // change from another source still shifts the baseline.
                mIsPrinting = isPrinting;
                //从打印变为未打印，说明打印结束
                if (!mIsPrinting) {
                    //只有startPrint置为true后，才进入检查打印完毕
                    if (mStartPrint) {
                        //重置打印
                        setStartPrint(false);
                        // mStartPrint is cleared before the callback, so a listener that calls
                        // isPrinting sees false.
                        if (null != mPrintCompletedListener) {
                            mPrintCompletedListener.onPrintCompleted();
                        }
                    }
                }
            }
        }
        //===========获取版本==========
        if (ykMsgTypeInfoV2.isIfVersion()) {
            String firmwareVersion = ykPrinterInfoV2.getFirmwareVersion();
            // A null version is skipped, so the listener never receives null.
            if (null != firmwareVersion) {
                if (null != mGetFirmwareVersionListener) {
                    mGetFirmwareVersionListener.onGetFirmwareVersion(firmwareVersion);
                }
            }
        }
        //===========wifi事件==========
        if (ykMsgTypeInfoV2.isIfWifiEvent()) {
            // The raw event code is passed on; WIFI_EVENT lists the codes 0 to 6.
            int wifiEvent = ykPrinterInfoV2.getWifiEvent();
            logD("wifiEvent=" + wifiEvent);
            if (null != mWifiEventListener) {
                mWifiEventListener.onWifiEventChange(wifiEvent);
            }
        }
        //===========服务器配置==========
        if (ykMsgTypeInfoV2.isIfServerConfig()) {
            if (null != mServerConfigListener) {
                // Address and port are passed exactly as the printer info holds them.
                mServerConfigListener.onServerConfig(ykPrinterInfoV2.getServerAddr(), ykPrinterInfoV2.getServerPort());
            }
        }
        //===========获取sn==========
        if (ykMsgTypeInfoV2.isIfSerialNumber()) {
            if (null != mGetSnListener) {
                mGetSnListener.onGetSn(ykPrinterInfoV2.getDeviceID());
            }
        }
        //=========任务事件=========
        if (ykMsgTypeInfoV2.isIfTaskReqEvent()) {
            // A value of 0 means the printer accepted the task request, 254 means the task ended,
            // and any other code is taken as a failed request.
            int taskReqEvent = ykPrinterInfoV2.getTaskReqEvent();
            logD("taskReqEvent=" + taskReqEvent);
            //收到单字节0的时候，开始发送打印任务
            if (taskReqEvent == TASK_REQ_EVENT.REQUEST_TASK_SUCCESS) {
                //回调发送数据打印
                logD("发送打印任务");
                // Sends the queued block through mCallbackCommandListener; printing state then
                // comes back through status packets.
                sendBitmapData();
            }
            //打印完成
            else if (taskReqEvent == TASK_REQ_EVENT.TASK_FINISH) {
                // Returning to READY is what lets print accept the next job; the queue is not
                // cleared here.
                mStep = STEP.READY;
                logD("任务结束");
            } else {
                //任务申请失败后，若没超过最大尝试次数，延迟3秒后再申请
                if (currentRequestTaskCount < MAX_REQUEST_TASK_COUNT) {
                    // Codes 1, 2, 3 and 255, and any unknown value, all land in this retry path.
                    currentRequestTaskCount++;
                    logD("小于最大尝试次数，延迟3秒后发送，当前count为" + currentRequestTaskCount);
                    // 创建定时器
                    final Timer timer = new Timer();
                    // 安排定时任务
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Cancelling inside run ends this one-shot Timer's thread; a new Timer
                            // is made for each retry.
                            timer.cancel();
                            // Runs on the Timer's own thread, so onCallbackCommand is invoked off
                            // the caller's thread.
                            callbackPrintRequestNoBlockMEMOBIRD_T2WCommand();
                        }
                    }, 3000);//3000毫秒ms后发送
                } else {
                    logD("超过最大申请任务次数");
                    // Goes back to READY and empties the queue so a new job can start, then
                    // reports the reason code 0 to the current listener.
                    mStep = STEP.READY;
                    //清除数据
                    clearBitmapData();
                    printInterrupt(PrintInterruptMEMOBIRD_T2WConstant.MEMOBIRD_T2W_REASON_REQUEST_TASK_COUNT_OVER_MAX);
                }
            }
        }
        //====================获取自动关机时间=====================
        if (ykMsgTypeInfoV2.isIfAutoOffTime()) {
            if (mGetAutoOffTimeListener != null) {
                // The value is forwarded untouched; no unit conversion is done here.
                mGetAutoOffTimeListener.onGetAutoOffTime(ykPrinterInfoV2.getAutoOffTime());
            }
        }

        //=========固件升级过程中的状态=========
        if (ykMsgTypeInfoV2.isIfFirmwareUpgradeState()) {
            // UPDATE_STATE lists the known state codes, with 255 as the error state.
            int updateStatus = ykPrinterInfoV2.getUpdateStatus();
            logD("升级状态=" + updateStatus);
            if (null != callbackFirmwareUpgradeListener) {
                callbackFirmwareUpgradeListener.onAcceptUpgradeState(updateStatus);
            }
        }
        //=========固件升级中的反馈进度=========
        if (ykMsgTypeInfoV2.isIfOtaProgress()) {
            int updatePercentage = ykPrinterInfoV2.getUpdatePercentage();
            logD("升级进度=" + updatePercentage);
            // Progress packets are dropped when no upgrade has been started in this instance.
            if (null != callbackFirmwareUpgradeListener) {
                callbackFirmwareUpgradeListener.onUpgradeProgress(updatePercentage);
            }
        }
    }

    /**
     * 是否正在打印
     *
     * @return true打印中，false没有打印
     */
    public boolean isPrinting() {
        // This returns mStartPrint, not the printer's own flag: true from sending data until the
        // printer reports printing then idle.
        return mStartPrint;
    }

    /**
     * 发送给打印机
     *
     * @param data                  data
     * @param callbackCommandListener callbackCommandListener
     */
    public void print(byte[] data, ICallbackCommandListener callbackCommandListener) {
        // The listener is replaced only when the job is accepted; a rejected job's interrupt goes
        // to its own listener.
        if (mStep == STEP.READY) {
            // The new listener is stored only for an accepted job; a rejected caller is notified
            // directly below and the active listener is kept.
            setCallbackCommandListener(callbackCommandListener);
            mStep = STEP.WAIT_SEND_BITMAP;
            // The array reference is queued as is, so changing it before the task-success event
            // changes what is sent.
            mSendData.add(data);
            //请求回调。
            currentRequestTaskCount = 1;
            // The first of up to three requests; the data waits in mSendData until the printer
            // answers with the task-success event.
            callbackPrintRequestNoBlockMEMOBIRD_T2WCommand();
        } else if (null != callbackCommandListener) {
            //上一个打印任务未完成，中断新的打印任务请求
            callbackCommandListener.onPrintInterrupt(PrintInterruptMEMOBIRD_T2WConstant.MEMOBIRD_T2W_REASON_LAST_TASK_NOT_FINISH);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Delegates to YkDataPacket; the listeners and queue of this object are left as they are.
        YkDataPacket.release();
    }

    /**
     * 设置打印机回调监听
     *
     * @param callbackCommandListener commandListener
     */
    protected void setCallbackCommandListener(ICallbackCommandListener callbackCommandListener) {
        this.mCallbackCommandListener = callbackCommandListener;
    }

    /**
     * 设置获取自动关机时间监听
     *
     * @param getAutoOffTimeListener the listener
     */
    public void setGetAutoOffTimeListener(IGetAutoOffTimeListener getAutoOffTimeListener) {
        mGetAutoOffTimeListener = getAutoOffTimeListener;
    }

    /**
     * 设置获取设备版本监听
     *
     * @param getFirmwareVersionListener getFirmwareVersionListener
     */
    public void setGetFirmwareVersionListener(IGetFirmwareVersionListener getFirmwareVersionListener) {
        mGetFirmwareVersionListener = getFirmwareVersionListener;
    }

    /**
     * 设置获取sn监听
     *
     * @param getSnListener getSnListener
     */
    public void setGetSnListener(IGetSnListener getSnListener) {
        this.mGetSnListener = getSnListener;
    }

    /**
     * 设置打印完毕回调监听
     *
     * @param printCompletedListener printCompletedListener
     */
    public void setPrintCompletedListener(IPrintCompletedListener printCompletedListener) {
        this.mPrintCompletedListener = printCompletedListener;
    }

    /**
     * 设置打印机状态变动监听
     *
     * @param printerStatusNotifyListener printerStatusNotifyListener
     */
    public void setPrinterStatusNotifyListener(IPrinterStatusNotifyListener printerStatusNotifyListener) {
        this.mPrinterStatusNotifyListener = printerStatusNotifyListener;
    }

    /**
     * 设置服务器配置监听
     *
     * @param serverConfigListener serverConfigListener
     */
    public void setServerConfigListener(IServerConfigListener serverConfigListener) {
        this.mServerConfigListener = serverConfigListener;
    }

    /**
     * 获得打印机信息
     *
     * @return YKPrinterInfoV2
     */
    public YKPrinterInfoV2 getYkPrinterInfoV2() {
        // Returns the same shared object that handleData updates and hands to the status listener.
        return YkDataPacket.getPrinterInfoV2();
    }

    /**
     * 设置wifi事件变化监听
     *
     * @param wifiEventListener wifiEventListener
     */
    public void setWifiEventListener(IWifiEventListener wifiEventListener) {
        this.mWifiEventListener = wifiEventListener;
    }

    /**
     * 启动固件升级
     *
     * @param path         升级固件文件地址
     * @param upgradeListener 升级的监听
     */
    public void startFirmwareUpgrade(@NonNull String path, @NonNull IFirmwareUpgradeListener upgradeListener) {
        // @NonNull is only an annotation, so these runtime checks still reject null with
        // IllegalArgumentException.
        if (path == null) {
            throw new IllegalArgumentException("filePath can't be null");
        }
        if (upgradeListener == null) {
            throw new IllegalArgumentException("IFirmwareUpgradeListener can't be null");
        }
        byte[] data = null;
        try {
            // Reads the whole file into memory before packaging.
            data = YkUtil.readFileByBytes(path);
        } catch (IOException e) {
            logD("MEMOBIRD_T2W升级，读取固件文件失败:" + e.getMessage());
            e.printStackTrace();
        }
        // A read failure is logged and reported to this listener as UPDATE_STATE.ERROR; the
        // previous upgrade listener stays in place.
        if (data == null) {
            // On a failed read the given listener gets ERROR and the previous upgrade listener
            // stays registered.
            upgradeListener.onAcceptUpgradeState(UPDATE_STATE.ERROR);
            return;
        }
        callbackFirmwareUpgradeListener = upgradeListener;
        // The packaged bytes are not sent here; the listener gets them through
        // onCallbackUpgradeData and must deliver them.
        byte[] arrays = YkDataPacket.getFirmwareDataUpdateWithoutACK(data, data.length);
        callbackFirmwareUpgradeListener.onCallbackUpgradeData(arrays);
    }

    //===========定义变量==================
    //interface

    /**
     * 固件升级回调接口
     */
    public interface IFirmwareUpgradeListener {

        /**
         * 升级反馈状态
         */
        void onAcceptUpgradeState(int firmwareUpgradeState);


        /**
         * 升级反馈进度
         */
        void onUpgradeProgress(int progress);


        /**
         * 回调升级数据
         */
        void onCallbackUpgradeData(byte[] data);

    }

    /**
     * onCallbackCommand carries bytes to write to the printer; onPrintInterrupt carries a
     * PrintInterruptMEMOBIRD_T2WConstant reason.
     */
    public interface ICallbackCommandListener {
        void onCallbackCommand(byte[] data);

        void onPrintInterrupt(int type);
    }

    /**
     * 获取自动关机时间接口
     */
    public interface IGetAutoOffTimeListener {
        /**
         * Receives the raw auto-off value from the printer info.
         */
        void onGetAutoOffTime(int autoOffTime);
    }

    /**
     * 获取设备版本监听接口
     */
    public interface IGetFirmwareVersionListener {
        void onGetFirmwareVersion(String version);
    }

    /**
     * 打印中断接口
     */
    public interface PrintInterruptMEMOBIRD_T2WConstant {
        /**
         * 打印请求超过最大响应次数
         */
        int MEMOBIRD_T2W_REASON_REQUEST_TASK_COUNT_OVER_MAX = 0;
        /**
         * 上一个打印任务没有完成
         */
        int MEMOBIRD_T2W_REASON_LAST_TASK_NOT_FINISH = 1;


    }

    public interface IPrintCompletedListener {
        /**
         * Called at most once per sent job, when a printing-to-idle change is seen while
         * mStartPrint is true.
         */
        void onPrintCompleted();
    }

    public interface IGetSnListener {
        /**
         * Receives the device ID string from the printer info.
         */
        void onGetSn(String sn);
    }

    public interface IServerConfigListener {
        void onServerConfig(String serverAddr, int port);
    }

    public interface IWifiEventListener {
        void onWifiEventChange(int eventCode);
    }

    public interface IPrinterStatusNotifyListener {
        /**
         * Called for every status packet, before the printing-state comparison, with the shared
         * info object.
         */
        void onPrinterStatusNotify(YKPrinterInfoV2 ykPrinterInfoV2);
    }

    //内部步骤
    private interface STEP {
        /**
         * The only state in which print accepts a job; set again by TASK_FINISH or after retries
         * run out.
         */
        int READY = 0;
        /**
         * Set by print; while here, further print calls are rejected with reason 1.
         */
        int WAIT_SEND_BITMAP = 1;
    }

    //接收的任务事件
    private interface TASK_REQ_EVENT {
        /**
         * 请求成功，好了，开始发送数据了
         */
        int REQUEST_TASK_SUCCESS = 0;
        /**
         * 请求失败，超过最大数量
         */
        int REQUEST_TASK_FAIL_OVER_MAX = 1;
        /**
         * 向缓存区传送数据量大于缓存区空闲量，请重试
         */
        int REQUEST_TASK_FAIL_CACHE_FULL = 3;
        /**
         * 请求失败，当前存在另外任务
         */
        int REQUEST_TASK_FAIL_OTHER_TASK = 2;

        /**
         * 其他情况申请失败（保护机制）
         */
        int OTHER_FAIL = 255;
        /**
         * 任务结束.
         */
        int TASK_FINISH = 254;

    }

    /**
     * 升级状态
     */
    public interface UPDATE_STATE {
        int START_ACCEPT = 0;
        int ACCEPT_FLASH = 1;
        int VERIFY_SUCCESS_START_UPGRADE = 2;
        int START_DOWNLOAD_FIRMWARE_FILE_BY_URL = 3;
        /**
         * Sent both by the printer and by startFirmwareUpgrade when the file can't be read.
         */
        int ERROR = 255;
    }

    /**
     * wifi状态
     */
    public interface WIFI_EVENT {
        /**
         * 0:wifi station发起连接
         */
        int WIFI_STA_START = 0;
        /**
         * 1:wifi station断开连接
         */
        int WIFI_STA_STOP = 1;
        /**
         * 2:wifi station连接成功
         */
        int WIFI_STA_CONNECT_SUCC = 2;
        /**
         * 3:wifi station断开连接，是异常事件。
         */
        int WIFI_STA_DISCONNECT = 3;
        /**
         * 4:DHCP设备IP分配成功
         */
        int WIFI_DHCP_SUCC = 4;
        /**
         * 5 : wifi station 连接 AP 失败
         */
        int WIFI_ASSOCIAT_TIMEOUT = 5;
        /**
         * 6 : wifi station 没搜到要连的AP的SSID
         */
        int WIFI_TIMEOUT_NOT_FOUND_SSID = 6;
    }
}
