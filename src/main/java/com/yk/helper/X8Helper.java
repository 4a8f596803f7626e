/*
 * Wraps a printer's packet protocol for the calling app, which moves the bytes in both directions.
 * print() checks the paper state and whether a job is pending, queues the image bytes and sends a
 * task-request command through the command listener. handleData() unpacks each reply with
 * YkDataPacket into a fresh set of message-type flags plus the printer info held by YkDataPacket,
 * then passes each matching part to its registered listener. A successful task reply sends the
 * queued image, while a failure is retried after a 3-second delay up to a limit. A task-finish
 * reply puts the step back to READY so that print() will accept the next job. Completion is
 * inferred from status reports while mStartPrint is set.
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
 * X8外设-封装打印机协议以及数据的解析
 *
 */
public class X8Helper {
    private String TAG = "X8Helper";
    /**
     * Static, so setLog switches debug output for every instance at once.
     */
    private static boolean mLog;
    /**
     * Gets outgoing command bytes and interrupt codes. print() sets it only when it accepts a job;
     * until then callbackByte drops every command.
     */
    protected ICallbackCommandListener mCallbackCommandListener;
    /**
     * Set when image bytes are sent and cleared by the first status report that shows suspend or
     * printing stopped, so onPrintCompleted fires at most once per sent image.
     */
    private boolean mStartPrint;

    /**
     * 存放待发送的图片数据
     */
    private List<byte[]> mSendData = new ArrayList<>();

    /**
     * Gate for print(): a new job is accepted only in READY.
     */
    private interface STEP {
        // 空闲状态，等待打印
        int READY = 0;
        // 等待发送图片数据状态
        int WAIT_SEND_BITMAP = 1;
    }

    /**
     * Starts at READY. It returns to READY only on a TASK_FINISH reply or when task-request
     * retries run out.
     */
    private int mStep = 0;

    /**
     * Printer's last reported printing flag, kept so that handleData reacts only to a change.
     */
    private boolean mIsPrinting;
    /**
     * Starts false, so a first report that paper is loaded fires no paper-loaded callback; only a
     * change from out to loaded does.
     */
    private boolean mIsPaperOut;

    private IPrintCompletedListener mPrintCompletedListener;
    private IGetSnListener mGetSnListener;
    private IGetAutoOffTimeListener mGetAutoOffTimeListener;
    private IGetCalibSwitchStateListener mGetCalibSwitchStateListener;
    private IPrinterStatusNotifyListener mPrinterStatusNotifyListener;
    private IFirmwareUpgradeListener callbackFirmwareUpgradeListener;
    private IPaperLoadedListener mPaperLoadedListener;
    private IGetFirmwareVersionListener mGetFirmwareVersionListener;

    /**
     * 当前申请打印任务的次数
     */
    private int currentRequestTaskCount;
    /**
     * With the count set to 1 on the first request, failures lead to two delayed retries. That
     * makes three requests in all before the job is interrupted.
     */
    private final int MAX_REQUEST_TASK_COUNT = 3;

    /**
     * handleData matches only REQUEST_TASK_SUCCESS and TASK_FINISH; every other value, listed here
     * or not, takes the failure and retry path.
     */
    private interface TASK_REQ_EVENT {
        // 申请任务成功
        int REQUEST_TASK_SUCCESS = 0x0;
        // 申请任务超过打印机最大的任务数量
        int REQUEST_TASK_FAIL_OVER_MAX = 0x01;
        // 正在进行另一次请求
        int REQUEST_TASK_FAIL_OTHER_TASK = 0x02;
        // 缓存已满
        int REQUEST_TASK_FAIL_CACHE_FULL = 0x03;
        // 任务结束
        int TASK_FINISH = 0xfe;
        // 其他错误
        int OTHER_FAIL = 0xff;
    }

    public interface UPDATE_STATE {
        int START_ACCEPT = 0;
        int ACCEPT_FLASH = 1;
        int VERIFY_SUCCESS_START_UPGRADE = 2;
        int START_DOWNLOAD_FIRMWARE_FILE_BY_URL = 3;
        int ERROR = 255;
    }

    /**
     * 打印中断的值
     */
    public interface PrintInterruptX8Constant {
        /**
         * 申请打印任务的次数超过最大值
         */
        int X8_REASON_REQUEST_TASK_COUNT_OVER_MAX = 0x0000;

        /**
         * 上一次打印任务未完成
         */
        int X8_REASON_LAST_TASK_NOT_FINISH = 0x0001;

        // 缺纸
        int X8_REASON_PAPER_OUT = 0x0002;
    }

    /**
     * 回调字节数组
     */
    private void callbackByte(byte[] data) {
        if (data == null) {
            return;
        }

        // With no listener set, the packet is silently dropped.
        if (mCallbackCommandListener != null) {
            mCallbackCommandListener.onCallbackCommand(data);
        }
    }

    /**
     * 组包并回调申请打印内容的指令
     */
    private void callbackPrintRequestNoBlockX8Command() {
        byte[] data = YkDataPacket.getPrintRequestNoBlockP82Command();
        callbackByte(data);
        logD("发送getPrintRequestNoBlockX8Command");
    }

    private void clearBitmapData() {
        mSendData.clear();
    }

    /**
     * Sends only the oldest queued image, one per successful task reply.
     */
    private void sendBitmapData() {
        if (mSendData != null && mSendData.size() > 0) {
            byte[] data = mSendData.remove(0);
            // Arms completion detection before the bytes go out, so status reports that arrive
            // during printing can clear it.
            setStartPrint(true);
            if (data != null) {
                callbackByte(data);
            }
        }
    }

    private void printInterrupt(int code) {
        if (mCallbackCommandListener != null) {
            mCallbackCommandListener.onPrintInterrupt(code);
        }
    }

    public static void setLog(boolean enable) {
        mLog = enable;
    }

    private void logD(String msg) {
        if (mLog) {
            Log.d(TAG, msg);
        }
    }

    private void setStartPrint(boolean print) {
        mStartPrint = print;
    }

    /**
     * Reports this helper's own job flag, not the printing flag in the latest status report.
     */
    public boolean isPrinting() {
        return mStartPrint;
    }

    public YKPrinterInfoV2 getYkPrinterInfoV2(){
        return YkDataPacket.getPrinterInfoV2();
    }
    /**
     * 处理打印机打印过程中返回的数据
     */
    public void handleData(byte[] data, int length) {
        // A negative length is rejected, but a length of zero still reaches the unpacker.
        if (data == null || data.length <= 0 || length < 0) {
            return;
        }

        // A new flags object for each call, so type flags from an earlier packet never carry over.
        YKMsgTypeInfoV2 ykMsgTypeInfo = new YKMsgTypeInfoV2();
        YkDataPacket.unPkgMsgD82(data, length, ykMsgTypeInfo);

        // Read after unpacking, so it reflects this packet.
        YKPrinterInfoV2 ykPrinterInfo = YkDataPacket.getPrinterInfoV2();
        // 打印机状态主动上报
        if (ykMsgTypeInfo.isIfPrinterStatus()) {
            if (mPrinterStatusNotifyListener != null) {
                mPrinterStatusNotifyListener.onPrinterStatusNotify(ykPrinterInfo);
            }

            // 打印过程中进入挂起状态，视为打印完成
            if (ykPrinterInfo.isSuspent() && mStartPrint) {
                setStartPrint(false);
                if (mPrintCompletedListener != null) {
                    logD("X8 根据挂起状态变化，回调打印完成");
                    mPrintCompletedListener.onPrintCompleted();
                }
            }

            boolean isPrinting = ykPrinterInfo.isPrinting();
            // Example: previously true, now false, with an image sent. The flag changes,
            // mStartPrint is true, so completion is reported.
            if (mIsPrinting != isPrinting) {
                mIsPrinting = isPrinting;
                // 打印完成
                if (!isPrinting && mStartPrint) {
                    setStartPrint(false);
                    if (mPrintCompletedListener != null) {
                        logD("X8 根据打印中状态变化，回调打印完成");
                        mPrintCompletedListener.onPrintCompleted();
                    }
                }
            }
        }

        // 当前版本
        if (ykMsgTypeInfo.isIfVersion()) {
            String version = ykPrinterInfo.getFirmwareVersion();
            if (version != null) {
                if (mGetFirmwareVersionListener != null) {
                    mGetFirmwareVersionListener.onGetFirmwareVersion(version);
                }
            }
        }

        // 打印机SN信息
        if (ykMsgTypeInfo.isIfSerialNumber()) {
            if (mGetSnListener != null) {
                mGetSnListener.onGetSn(ykPrinterInfo.getDeviceID());
            }
        }

        if (ykMsgTypeInfo.isIfTaskReqEvent()) {
            int event = ykPrinterInfo.getTaskReqEvent();
            logD("taskReqEvent=" + event);
            if (event == TASK_REQ_EVENT.REQUEST_TASK_SUCCESS) {
                // 申请成功，可以发送图片信息
                logD("发送打印任务");
                // The image queued by print() goes out only now, after the printer has accepted
                // the task.
                sendBitmapData();
            } else if (event == TASK_REQ_EVENT.TASK_FINISH) {
                // 所有任务结束
                mStep = STEP.READY;
                logD("任务结束");
            } else {
                // 申请失败
                if (currentRequestTaskCount >= MAX_REQUEST_TASK_COUNT) {
                    logD("超过最大申请任务次数");
                    mStep = STEP.READY;
                    clearBitmapData();
                    printInterrupt(PrintInterruptX8Constant.X8_REASON_REQUEST_TASK_COUNT_OVER_MAX);
                } else {
                    // 延迟3秒后再次申请
                    currentRequestTaskCount = currentRequestTaskCount + 1;
                    logD("小于最大尝试次数，延迟3秒后发送，当前count为" + currentRequestTaskCount);
                    // The retry command is emitted from the Timer's own thread, not the thread
                    // that called handleData. Cancelling inside run() ends that thread after its
                    // single run.
                    final Timer retryTimer = new Timer();
                    retryTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            retryTimer.cancel();
                            callbackPrintRequestNoBlockX8Command();
                        }
                    }, 3 * 1000);
                }
            }
        }

        if (ykMsgTypeInfo.isIfAutoOffTime()) {
            if (mGetAutoOffTimeListener != null) {
                mGetAutoOffTimeListener.onGetAutoOffTime(ykPrinterInfo.getAutoOffTime());
            }
        }

        // 升级状态
        if (ykMsgTypeInfo.isIfFirmwareUpgradeState()) {
            int state = ykPrinterInfo.getUpdateStatus();
            logD("升级状态=" + state);
            if (callbackFirmwareUpgradeListener != null) {
                callbackFirmwareUpgradeListener.onAcceptUpgradeState(state);
            }
        }

        // 升级进度
        if (ykMsgTypeInfo.isIfOtaProgress()) {
            int progress = ykPrinterInfo.getUpdatePercentage();
            logD("升级进度=" + progress);
            if (callbackFirmwareUpgradeListener != null) {
                callbackFirmwareUpgradeListener.onUpgradeProgress(progress);
            }
        }

        // 缺纸
        boolean isPaperOut = ykPrinterInfo.isPaperOut();
        if (mIsPaperOut != isPaperOut) {
            mIsPaperOut = isPaperOut;
            // 回调装纸
            if (!isPaperOut && mPaperLoadedListener != null) {
                mPaperLoadedListener.onPaperLoaded();
            }
        }

        // 获取校准开关状态
        if (ykMsgTypeInfo.isIfCalibSwitch()) {
            boolean state = ykPrinterInfo.isCalibSwitchStatus();
            // 回调校准开关状态
            if (mGetCalibSwitchStateListener != null) {
                mGetCalibSwitchStateListener.onGetCalibSwitchState(state);
            }
        }
    }

    /**
     * 发送打印指令
     */
    public void print(byte[] data, ICallbackCommandListener listener) {
        // The listener is stored only when the job is accepted, so later interrupts and commands
        // for this job go to it; a rejected call's interrupt goes to its own listener.
        // 判断是否缺纸
        if (getYkPrinterInfoV2().isPaperOut()) {
            // Paper-out is checked before the pending-job state. A rejected call changes no state
            // and does not replace the stored listener.
            listener.onPrintInterrupt(PrintInterruptX8Constant.X8_REASON_PAPER_OUT);
        } else {
            if (mStep == STEP.READY) {
                setCallbackCommandListener(listener);
                mStep = STEP.WAIT_SEND_BITMAP;
                // 申请任务成功后再发送图片信息
                mSendData.add(data);
                // Resets the retry count for this job's first task request.
                currentRequestTaskCount = 1;
                callbackPrintRequestNoBlockX8Command();
            } else {
                listener.onPrintInterrupt(PrintInterruptX8Constant.X8_REASON_LAST_TASK_NOT_FINISH);
            }
        }
    }


    /**
     * 设置字节回调监听
     */
    protected void setCallbackCommandListener(ICallbackCommandListener listener) {
        mCallbackCommandListener = listener;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Delegates to YkDataPacket.
        YkDataPacket.release();
    }

    /**
     * X8打印机字节回调监听
     */
    public interface ICallbackCommandListener {
        /**
         * 回调打印机指令数据
         */
        void onCallbackCommand(byte[] data);

        /**
         * 回调打印中断事件,参照{@link PrintInterruptX8Constant}
         */
        void onPrintInterrupt(int code);
    }

    /**
     * 获取固件版本号
     */
    public interface IGetFirmwareVersionListener {
        /**
         * 获取固件版本号回调
         */
        void onGetFirmwareVersion(String holderVersion);
    }

    /**
     * 是否放纸了的回调
     */
    public interface IPaperLoadedListener {
        void onPaperLoaded();
    }

    /**
     * 打印机打印完成回调
     */
    public interface IPrintCompletedListener {
        void onPrintCompleted();
    }

    /**
     * 获取打印机SN回调
     */
    public interface IGetSnListener {
        void onGetSn(String sn);
    }

    /**
     * 获取自动关机时间
     */
    public interface IGetAutoOffTimeListener {
        void onGetAutoOffTime(int seconds);
    }

    /**
     * 获取校准开关状态
     */
    public interface IGetCalibSwitchStateListener {
        void onGetCalibSwitchState(boolean opened);
    }

    /**
     * 获取打印机监听
     */
    public interface IPrinterStatusNotifyListener {
        // 获取打印机回调
        void onPrinterStatusNotify(YKPrinterInfoV2 ykPrinterInfo);
    }

    /**
     * The packed firmware comes from startFirmwareUpgrade, while accept state and progress arrive
     * later through handleData.
     */
    public interface IFirmwareUpgradeListener {

        /**
         * 设备升级状态回调，参照{@link UPDATE_STATE}
         */
        void onAcceptUpgradeState(int state);

        /**
         * 回调升级数据，需将该数据发送给打印机
         */
        void onCallbackUpgradeData(byte[] data);

        /**
         * 回调升级进度
         */
        void onUpgradeProgress(int progress);

    }

    /**
     * 外设固件升级
     *
     * @param filePath                      本地固件存放完整路径
     * @param callbackFirmwareUpgradeListener 供开发者回调指令的接口
     */
    public void startFirmwareUpgrade(@NonNull String filePath,
                                     @NonNull IFirmwareUpgradeListener callbackFirmwareUpgradeListener) {
        // @NonNull is not enforced at run time, so null arguments are checked explicitly.
        if (filePath == null) {
            throw new IllegalArgumentException("filePath can't be null");
        }

        if (callbackFirmwareUpgradeListener == null) {
            throw new IllegalArgumentException("IFirmwareUpgradeListener can't be null");
        }

        // An IOException is logged and swallowed; the null check below then reports it as ERROR.
        byte[] firmwareData = null;
        try {
            firmwareData = YkUtil.readFileByBytes(filePath);
        } catch (IOException e) {
            logD("X8升级，读取固件文件失败:" + e.getMessage());
            e.printStackTrace();
        }

        // If the file cannot be read, the listener is told UPDATE_STATE.ERROR and is not stored.
        if (firmwareData == null) {
            callbackFirmwareUpgradeListener.onAcceptUpgradeState(UPDATE_STATE.ERROR);
            return;
        }

        // Stored only after a successful read, so that handleData can forward the upgrade state
        // and progress to this listener.
        this.callbackFirmwareUpgradeListener = callbackFirmwareUpgradeListener;
        // The whole file is packed into one buffer, which the listener must send to the printer
        // itself.
        byte[] sendData = YkDataPacket.getFirmwareDataUpdateWithoutACK(firmwareData, firmwareData.length);
        callbackFirmwareUpgradeListener.onCallbackUpgradeData(sendData);
    }

    /**
     * 设置获取自动关机时间监听
     */
    public void setGetAutoOffTimeListener(IGetAutoOffTimeListener listener) {
        // Each setter replaces the previous listener. Passing null turns that callback off, since
        // handleData checks for null before each call.
        mGetAutoOffTimeListener = listener;
    }

    /**
     * 设置获取打印机SN监听
     */
    public void setGetSnListener(IGetSnListener listener) {
        mGetSnListener = listener;
    }

    /**
     * 获取校准开关的监听
     */
    public void setGetCalibSwitchStateListener(IGetCalibSwitchStateListener listener) {
        mGetCalibSwitchStateListener = listener;
    }

    /**
     * 设置打印完成监听
     */
    public void setPrintCompletedListener(IPrintCompletedListener listener) {
        mPrintCompletedListener = listener;
    }

    /**
     * 设置打印机主动上报状态监听
     */
    public void setPrinterStatusNotifyListener(IPrinterStatusNotifyListener listener) {
        mPrinterStatusNotifyListener = listener;
    }

    /**
     * 设置装纸回调
     */
    public void setPaperLoadedListener(IPaperLoadedListener listener) {
        mPaperLoadedListener = listener;
    }

    /**
     * 设置获取固件版本号监听
     */
    public void setGetFirmwareVersionListener(IGetFirmwareVersionListener listener) {
        mGetFirmwareVersionListener = listener;
    }
}
