/*
 * Parses D82 printer replies and runs a print flow that handles one task at a time. handleData
 * decodes each packet into YkDataPacket's shared printer info, then calls the registered listener
 * for every flag the message carries. print queues a bitmap and sends a task request. A success
 * reply sends the bitmap through ICallbackCommandListener, a failure reply retries after 3 s up to
 * three requests in all, and TASK_FINISH returns the step to READY. The class does no I/O itself:
 * outgoing bytes are handed to listeners, which carry them over BLE or Wi-Fi, and a firmware
 * upgrade is packed from a file and handed to its own listener.
 */
package com.yk.helper;

import android.util.Log;

import androidx.annotation.NonNull;

import com.yk.YKMsgTypeInfoV2;
import com.yk.YKPrinterInfoV2;
import com.yk.YkUtil;
import com.yk.YkWifiInfo;
import com.yk.common.YkDataPacket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 基于D82蓝牙及wifi打印的用户方法
 */
public class D82Helper {
    /**
     * Static, so setLog switches logging for every instance at once.
     */
    private static boolean mLog;
    /**
     * 保存bitmap数据
     */
    private List<byte[]> mSendData = new ArrayList<>();
    /**
     * True from the moment a bitmap is sent until a status reply shows printing going from true to
     * false. isPrinting reports this flag, not the printer's own one.
     */
    private boolean mStartPrint;
    /**
     * While not READY, print refuses new jobs; only TASK_FINISH or running out of retries resets
     * it.
     */
    private int mStep = 0;
    protected ICallbackCommandListener mCallbackCommandListener;
    private IServerConfigListener mServerConfigListener;
    private IWifiEventListener mWifiEventListener;
    private IFirmwareUpgradeListener callbackFirmwareUpgradeListener;
    private IPrinterStatusNotifyListener mPrinterStatusNotifyListener;
    private IScanWifiListener mScanWifiListener;
    private IGetSnListener mGetSnListener;
    private IGetCalibSwitchStateListener mGetCalibSwitchStateListener;
    private IPrintCompletedListener mPrintCompletedListener;
    private IGetFirmwareVersionListener mGetFirmwareVersionListener;
    private String TAG = "D82Helper";

    /**
     * 获取打印机的详细信息
     */
    public YKPrinterInfoV2 getYkPrinterInfoV2() {
        return YkDataPacket.getPrinterInfoV2();
    }

    /**
     * 当前打印机状态
     */
    private boolean mIsPrinting;
    /**
     * Counts requests including the first. print sets the count to 1, and failures raise it to 2
     * and then 3, each time sending again; a third failure finds 3 < 3 false and interrupts. That
     * makes three requests and two retries.
     */
    private final int MAX_REQUEST_TASK_COUNT = 3;
    private int currentRequestTaskCount;

    public interface IGetFirmwareVersionListener {
        void onGetFirmwareVersion(String firmwareVersion);
    }

    private interface STEP {
        int READY = 0;
        int WAIT_SEND_BITMAP = 1;
    }

    private interface TASK_REQ_EVENT {
        int REQUEST_TASK_SUCCESS = 0;           // 请求发送bitmap任务成功
        int REQUEST_TASK_FAIL_OVER_MAX = 1;     // 已超过最大申请任务次数
        int REQUEST_TASK_FAIL_OTHER_TASK = 2;   // 当前蓝牙于执行其他任务中
        int REQUEST_TASK_FAIL_CACHE_FULL = 3;   // 打印缓存已满
        /**
         * Any reply other than REQUEST_TASK_SUCCESS or TASK_FINISH, including OTHER_FAIL, takes
         * the retry path in handleData.
         */
        int TASK_FINISH = 0xFE;                 // 任务完成
        int OTHER_FAIL = 0xFF;                  // 其他错误
    }

    public interface WIFI_EVENT {
        int WIFI_STA_START = 0;                 // STA 模式已启动
        int WIFI_STA_STOP = 1;                  // STA 模式已关闭
        int WIFI_STA_CONNECT_SUCC = 2;          // 已连接 Wi-Fi 热点
        int WIFI_STA_DISCONNECT = 3;            // STA 模式与 Wi-Fi 断开连接
        int WIFI_DHCP_SUCC = 4;                 // 分配IP成功
        int WIFI_ASSOCIAT_TIMEOUT = 5;          // 连接超时（密码错误）
        int WIFI_TIMEOUT_NOT_FOUND_SSID = 6;    // 找不到目标AP , 或未获取到IP
    }

    public interface UPDATE_STATE {
        int START_ACCEPT = 0;                    // 开始接收升级数据
        int ACCEPT_FLASH = 1;                    // 开始 flash
        int VERIFY_SUCCESS_START_UPGRADE = 2;           // 校验成功，准备升级
        int START_DOWNLOAD_FIRMWARE_FILE_BY_URL = 3;
        int ERROR = 0xFF;                        // 不同阶段的错误返回不同的错误码
    }

    public interface OTA_EVENT {
        int CREATE_UPGRADE_TASK_SUCCESS = 0;            // 创建升级任务成功
        int ANALYSIS_FIRMWARE_HEADER_SUCCESS = 1;       // 解析固件头成功
        int VERIFY_SUCCESS_REBOOT = 2;                  // 校验成功，即将重启
        int ERROR_VERIFY_FAILURE = 0xF1;                // 校验失败
        int ERROR_WRITE_FILE_FAILURE = 0xF2;            // 写文件失败
        int ERROR_NO_NETWORK = 0xF0;                    // 无网络
        int ERROR_OTHER = 0xFF;                         // 其他错误
    }

    private void logD(String msg) {
        if (mLog) {
            Log.d(TAG, msg);
        }
    }

    public static void setLog(boolean log) {
        mLog = log;
    }

    /**
     * 处理消息
     *
     * @param data
     * @param len
     */
    public void handleData(byte[] data, int len) {
        // len is passed to unPkgMsgD82 as given; the guard only rejects a null or empty array and
        // a negative length.
        if (data != null && data.length > 0 && len >= 0) {
            YKMsgTypeInfoV2 msgTypeInfo = new YKMsgTypeInfoV2();
            YkDataPacket.unPkgMsgD82(data, len, msgTypeInfo);
            // Printer info is read from YkDataPacket's shared state after unpacking, so the
            // branches below see values left by this and earlier packets.
            YKPrinterInfoV2 printerInfoV2 = YkDataPacket.getPrinterInfoV2();
            // The flags are checked in independent ifs, so one packet can trigger several
            // listeners.
            if (msgTypeInfo.isIfPrinterStatus()) {
                if (mPrinterStatusNotifyListener != null) {
                    mPrinterStatusNotifyListener.onPrinterStatusNotify(printerInfoV2);
                }
                boolean printing = printerInfoV2.isPrinting();
                // Completion is detected only on a change. mIsPrinting starts false, so the
                // printer must report printing true and then false while mStartPrint is set.
                if (mIsPrinting != printing) {
                    mIsPrinting = printing;
                    if (!mIsPrinting && mStartPrint) {
                        // 打印的状态由true到false，表示打印完成
                        setStartPrint(false);
                        if (mPrintCompletedListener != null) {
                            mPrintCompletedListener.onPrintCompleted();
                        }
                    }
                }
            }
            if (msgTypeInfo.isIfVersion()) {
                String firmwareVersion = printerInfoV2.getFirmwareVersion();
                if (firmwareVersion != null && mGetFirmwareVersionListener != null) {
                    mGetFirmwareVersionListener.onGetFirmwareVersion(firmwareVersion);
                }
            }
            if (msgTypeInfo.isIfWifiEvent()) {
                // wifi事件
                int wifiEvent = printerInfoV2.getWifiEvent();
                logD("wifiEvent=" + wifiEvent);
                if (mWifiEventListener != null) {
                    mWifiEventListener.onWifiEventChange(wifiEvent);
                }
            }
            if (msgTypeInfo.isIfServerConfig()) {
                // 服务的事件的ip和端口返回（设置或获取）
                if (mServerConfigListener != null) {
                    mServerConfigListener.onServerConfig(printerInfoV2.getServerAddr(), printerInfoV2.getServerPort());
                }
            }
            if (msgTypeInfo.isIfSerialNumber()) {
                // 回复sn指令
                if (mGetSnListener != null) {
                    mGetSnListener.onGetSn(printerInfoV2.getDeviceID());
                }
            }
            if (msgTypeInfo.isIfTaskReqEvent()) {
                // 任务申请的状态信息
                int taskReqEvent = printerInfoV2.getTaskReqEvent();
                logD("taskReqEvent=" + taskReqEvent);
                if (taskReqEvent == TASK_REQ_EVENT.REQUEST_TASK_SUCCESS) {
                    logD("发送打印任务");
                    // Sends only the head bitmap; with an empty queue nothing is sent.
                    sendBitmapData();
                } else if (taskReqEvent == TASK_REQ_EVENT.TASK_FINISH) {
                    // Only this reply lets print accept a new job. mStartPrint is left for the
                    // status change to clear.
                    mStep = STEP.READY;
                    logD("任务结束");
                } else {
                    // 申请任务失败，延迟后重试
                    if (currentRequestTaskCount < MAX_REQUEST_TASK_COUNT) {
                        currentRequestTaskCount++;
                        logD("小于最大尝试次数，延迟3秒后发送，当前count为" + currentRequestTaskCount);
                        // Each retry gets its own Timer, cancelled inside run so its thread ends.
                        // The request is then sent from that Timer thread, so
                        // ICallbackCommandListener is called off the caller's thread.
                        final Timer retryTimer = new Timer();
                        retryTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                retryTimer.cancel();
                                callbackTcpLanPrintRequestD82NoBlockCommand();
                            }
                        }, 3000);
                    } else {
                        logD("超过最大申请任务次数");
                        mStep = STEP.READY;
                        // The queued bitmap is dropped before the current listener is told
                        // D82_REASON_REQUEST_TASK_COUNT_OVER_MAX.
                        clearBitmapData();
                        printInterrupt(PrintInterruptD82Constant.D82_REASON_REQUEST_TASK_COUNT_OVER_MAX);
                    }
                }
            }
            if (msgTypeInfo.isIfFirmwareUpgradeState()) {
                // 固件的升级的状态
                int updateStatus = printerInfoV2.getUpdateStatus();
                logD("升级状态=" + updateStatus);
                if (callbackFirmwareUpgradeListener != null) {
                    callbackFirmwareUpgradeListener.onAcceptUpgradeState(updateStatus);
                }
            }
            if (msgTypeInfo.isIfOtaProgress()) {
                // 固件的升级的进度
                int updatePercentage = printerInfoV2.getUpdatePercentage();
                logD("升级进度=" + updatePercentage);
                if (callbackFirmwareUpgradeListener != null) {
                    callbackFirmwareUpgradeListener.onUpgradeProgress(updatePercentage);
                }
            }
            if (msgTypeInfo.isIfWifiList()) {
                logD("搜网事件");
                // The Wi-Fi list is read from YkDataPacket directly, not from printerInfoV2.
                ArrayList<YkWifiInfo> wifiList = YkDataPacket.getWifiList();
                if (mScanWifiListener != null) {
                    mScanWifiListener.onScanWifi(wifiList);
                }
            }
            if (msgTypeInfo.isIfCalibSwitch()) {
                boolean calibSwitchStatus = printerInfoV2.isCalibSwitchStatus();
                if (mGetCalibSwitchStateListener != null) {
                    mGetCalibSwitchStateListener.onGetCalibSwitchState(calibSwitchStatus);
                }
            }
        }
    }

    /**
     * 是否正在打印中
     */
    public boolean isPrinting() {
        // Reflects mStartPrint, not mStep, so it is false during the task-request phase before the
        // bitmap goes out.
        return mStartPrint;
    }

    /**
     * 打印图片，自动判断是否可打印
     *
     * @param bitmap
     * @param listener
     */
    public void print(byte[] bitmap, ICallbackCommandListener listener) {
        // 判断是否处于其他状态中
        // A refused print leaves the running task's listener in place, and the interrupt goes to
        // the new listener. When not READY, the bitmap is not queued.
        if (mStep == STEP.READY) {
            // The command listener is replaced only here, for a job that is accepted.
            setCallbackCommandListener(listener);
            mStep = STEP.WAIT_SEND_BITMAP;
            // 缓存bitmap
            mSendData.add(bitmap);
            // The count starts at 1 for the request sent on the next line.
            currentRequestTaskCount = 1;
            callbackTcpLanPrintRequestD82NoBlockCommand();
        } else if (listener != null) {
            listener.onPrintInterrupt(PrintInterruptD82Constant.D82_REASON_LAST_TASK_NOT_FINISH);
        }
    }

    /**
     * 清除bitmap数据
     */
    private void clearBitmapData() {
        mSendData.clear();
    }

    /**
     * 中断打印的原因
     */
    public interface PrintInterruptD82Constant {
        int D82_REASON_REQUEST_TASK_COUNT_OVER_MAX = 0;     // 尝试申请打印任务的次数超过最大次数
        int D82_REASON_LAST_TASK_NOT_FINISH = 1;            // 上次任务仍未完成
    }

    /**
     * 发送bitmap数据
     */
    private void sendBitmapData() {
        if (mSendData != null && mSendData.size() > 0) {
            // The bitmap leaves the queue before sending; a null entry is still consumed and still
            // sets mStartPrint.
            byte[] bytes = mSendData.remove(0);
            setStartPrint(true);
            if (bytes != null) {
                callbackByte(bytes);
            }
        }
    }

    /**
     * 设置是否正在打印中
     *
     * @param print
     */
    private void setStartPrint(boolean print) {
        mStartPrint = print;
    }

    /**
     * 终止打印
     *
     * @param reason
     */
    private void printInterrupt(int reason) {
        if (mCallbackCommandListener != null) {
            mCallbackCommandListener.onPrintInterrupt(reason);
        }
    }

    private void callbackTcpLanPrintRequestD82NoBlockCommand() {
        // callbackByte drops a null command, and the request is lost if no listener is set.
        callbackByte(YkDataPacket.getTcpLanPrintRequestD82NoBlockCommand());
        logD("发送TcpLanPrintRequestD82NoBlockCommand");
    }

    /**
     * 设置回调监听
     *
     * @param listener 回调的数据，直接使用ble或者wifi传输，无感知地打印
     */
    protected void setCallbackCommandListener(ICallbackCommandListener listener) {
        mCallbackCommandListener = listener;
    }

    /**
     * 设置服务器的ip和端口的回调
     *
     * @param listener
     */
    public void setServerConfigListener(IServerConfigListener listener) {
        mServerConfigListener = listener;
    }

    /**
     * 设置wifi事件的回调
     *
     * @param listener
     */
    public void setWifiEventListener(IWifiEventListener listener) {
        mWifiEventListener = listener;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Releases YkDataPacket's shared state, which getYkPrinterInfoV2 reads. Listeners, the
        // queue and mStep are left as they are.
        YkDataPacket.release();
    }

    private void callbackByte(byte[] data) {
        if (data == null) return;
        if (mCallbackCommandListener != null) {
            mCallbackCommandListener.onCallbackCommand(data);
        }
    }

    /**
     * 设置监听打印状态
     *
     * @param listener
     */
    public void setPrinterStatusNotifyListener(IPrinterStatusNotifyListener listener) {
        mPrinterStatusNotifyListener = listener;
    }

    /**
     * 监听打印机的状态变化
     */
    public interface IPrinterStatusNotifyListener {
        void onPrinterStatusNotify(YKPrinterInfoV2 printerInfoV2);
    }

    /**
     * 设置监听搜网信息回调
     *
     * @param listener
     */
    public void setScanWifiListener(IScanWifiListener listener) {
        mScanWifiListener = listener;
    }

    /**
     * 启动固件的升级
     *
     * @param filePath 固件文件路径
     */
    public void startFirmwareUpgrade(@NonNull String filePath, @NonNull IFirmwareUpgradeListener listener) {
        // @NonNull does not enforce anything at runtime, so both arguments are checked here.
        if (filePath == null) {
            throw new IllegalArgumentException("filePath can't be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("IFirmwareUpgradeListener can't be null");
        }
        byte[] data = null;
        try {
            // The whole file is read into memory and packed into a single upgrade packet below.
            data = YkUtil.readFileByBytes(filePath);
        } catch (IOException e) {
            logD("D82局域网升级，读取固件文件失败:" + e.getMessage());
            e.printStackTrace();
        }
        // On a read failure the listener receives UPDATE_STATE.ERROR and is not stored.
        if (data == null) {
            listener.onAcceptUpgradeState(UPDATE_STATE.ERROR);
            return;
        }
        // Stored only after a successful read, so later state and progress replies in handleData
        // reach this listener.
        callbackFirmwareUpgradeListener = listener;
        byte[] wifiFirmwareDataUpdateWithoutACK = YkDataPacket.getFirmwareDataUpdateWithoutACK(data, data.length);
        // Upgrade bytes go to the upgrade listener, not ICallbackCommandListener, so the caller
        // must transmit them.
        callbackFirmwareUpgradeListener.onCallbackUpgradeData(wifiFirmwareDataUpdateWithoutACK);
    }

    /**
     * 设置监听获取sn回调
     *
     * @param listener
     */
    public void setGetSnListener(IGetSnListener listener) {
        mGetSnListener = listener;
    }

    /**
     * 设置监听获取进纸开关的状态回调
     *
     * @param listener
     */
    public void setGetCalibSwitchStateListener(IGetCalibSwitchStateListener listener) {
        mGetCalibSwitchStateListener = listener;
    }

    public void setPrintCompletedListener(IPrintCompletedListener listener) {
        mPrintCompletedListener = listener;
    }

    public void setGetFirmwareVersionListener(IGetFirmwareVersionListener listener) {
        mGetFirmwareVersionListener = listener;
    }

    /**
     * 打印完成的回调
     */
    public interface IPrintCompletedListener {
        /**
         * 打印完成
         */
        void onPrintCompleted();
    }

    public interface IGetCalibSwitchStateListener {
        /**
         * 获取进纸开关的状态
         *
         * @param open
         */
        void onGetCalibSwitchState(boolean open);
    }

    public interface IGetSnListener {
        /**
         * 获取sn回调
         *
         * @param sn
         */
        void onGetSn(String sn);
    }

    public interface ICallbackCloseD82CommandListener {
        /**
         * 回调关闭指令的数据
         *
         * @param closeACKEscCommand
         */
        void onCallbackCloseD82Command(byte[] closeACKEscCommand);
    }

    /**
     * onCallbackCommand receives the task requests and bitmap bytes; onPrintInterrupt receives
     * PrintInterruptD82Constant reasons.
     */
    public interface ICallbackCommandListener {
        /**
         * 回调发送数据，直接使用ble或者wifi传输，无感知地打印
         *
         * @param data
         */
        void onCallbackCommand(byte[] data);

        void onPrintInterrupt(int reason);
    }

    public interface IServerConfigListener {
        /**
         * 服务的接收ip和port的配置
         *
         * @param serverAddr
         * @param port
         */
        void onServerConfig(String serverAddr, int port);
    }

    public interface IWifiEventListener {
        /**
         * wifi事件的回调变化
         *
         * @param wifiEvent
         */
        void onWifiEventChange(int wifiEvent);
    }

    public interface IScanWifiListener {
        /**
         * 搜网信息回调
         *
         * @param wifiList 搜网列表
         */
        void onScanWifi(ArrayList<YkWifiInfo> wifiList);
    }

    public interface IFirmwareUpgradeListener {
        /**
         * 升级状态的接收
         *
         * @param state
         */
        void onAcceptUpgradeState(int state);

        /**
         * 升级进度
         *
         * @param progress
         */
        void onUpgradeProgress(int progress);

        /**
         * 发送数据
         *
         * @param data
         */
        void onCallbackUpgradeData(byte[] data);
    }

}
