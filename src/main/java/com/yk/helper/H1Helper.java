/*
 * Connects an app to an H1 printer without touching the transport itself. The app passes received
 * bytes to handleData, which unpacks them through YkDataPacket into a shared YKPrinterInfoV2 and
 * sends each flagged field to whichever listener is set. Printing is a handshake: print queues one
 * image buffer, moves to WAIT_SEND_BITMAP and emits a task request. A success event sends the
 * buffer, a retryable failure re-requests after 3 s up to three requests in total, and a finish
 * event returns to READY. Outgoing bytes are only handed to the ICallbackCommandListener of the
 * current job, or to the upgrade listener for firmware data. Print completion is inferred from
 * status changes through mStartPrint, mIsPrinting and mIsPaperOut, which persist across calls.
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
 * Yk H1打印机的常用API
 */
public class H1Helper {

    /**
     * Tag for logD; it is a per-instance field, but its value is the same for every instance.
     */
    private String TAG = H1Helper.class.getSimpleName();
    /** 最大尝试请求打印任务次数 */
    private final int MAX_REQUEST_TASK_COUNT = 3;
    /** 日志开关 */
    private static boolean mLog;
    /** 发送打印数据集合 */
    private List<byte[]> mSendData = new ArrayList<>();
    /** 打印数据发送状态 */
    private int mStep = STEP.READY;
    /** 当前请求打印任务次数 */
    private int currentRequestTaskCount;
    /** P系列打印机状态 是否正在打印 */
    private boolean mIsPrinting;
    /** P系列打印机状态 是否缺纸 */
    private boolean mIsPaperOut;
    /** 是否开始打印 */
    private boolean mStartPrint;
    /** 命令回调监听 */
    protected ICallbackCommandListener mCallbackCommandListener;

    // region API回调
    /** 打印机事件通知监听 */
    private IPrinterStatusNotifyListener mPrinterStatusNotifyListener;
    /** 获取SN的监听 */
    private IGetSnListener mGetSnListener;
    /** 获取固件版本的监听 */
    private IGetFirmwareVersionListener mGetFirmwareVersionListener;
    /** 打印完成的监听 */
    private IPrintCompletedListener mPrintCompletedListener;
    /** 获取自动关机时间的监听 */
    private IGetAutoOffTimeListener mGetAutoOffTimeListener;
    /** 固件升级的监听 */
    private IFirmwareUpgradeListener callbackFirmwareUpgradeListener;
    /** 缺纸后重新装纸监听 */
    private IPaperLoadedListener mPaperLoadedListener;
    /** 获取校正标签状态监听 */
    private IGetCalibSwitchStateListener mGetCalibSwitchStateListener;
    //endregion

    /** 请求流程步骤 */
    private interface STEP {
        /** 准备状态 */
        int READY = 0;
        /** 等待发送位图数据 */
        int WAIT_SEND_BITMAP = 1;
    }

    /** 请求打印任务错误码 */
    private interface TASK_REQ_EVENT{
        /** 申请打印任务成功（收到该事件后，马上发送图片任务，需要将D82打印协议分包发送） */
        int REQUEST_TASK_SUCCESS = 0;
        /** 申请打印任务失败-打印数量超过最大缓存 */
        int REQUEST_TASK_FAIL_OVER_MAX = 1;
        /** 申请打印任务失败-已有其他包在打印，请稍等 */
        int REQUEST_TASK_FAIL_OTHER_TASK = 2;
        /** 申请打印任务失败-打印任务缓存已满，请等待堆栈完成 */
        int REQUEST_TASK_FAIL_CACHE_FULL = 3;
        /** 任务执行完成 */
        int TASK_FINISH = 0xFE;
        /** 任务执行失败-其他打印异常 */
        int OTHER_FAIL = 0xFF;
    }

    /**
     * @功能：打印中断原因
     */
    public interface PrintInterruptH1Constant {
        /** 申请打印任务错误，且尝试请求次数超过最大请求次数 */
        int H1_REASON_REQUEST_TASK_COUNT_OVER_MAX = 0;
        /** 申请打印任务错误，上次打印包完成包未发送 */
        int H1_REASON_LAST_TASK_NOT_FINISH = 1;
        /** 请求打印任务，缺纸中断 */
        int H1_REASON_PAPER_OUT = 2;
    }

    /**
     * ERROR is also reported by startFirmwareUpgrade itself when the firmware file cannot be read.
     */
    public interface UPDATE_STATE {

        /** 开始升级 */
        int START_ACCEPT = 0;
        /** 升级文件转发已完成，正在校验固件一致性，请稍等 */
        int ACCEPT_FLASH = 1;
        /** 校验成功，升级开始，UpdateBlock 如果返回成功，等待打印机升级 */
        int VERIFY_SUCCESS_START_UPGRADE = 2;
        /** 开始通过URL下载固件，但要等到 updatePercentage 为 0 时，方可下载文件，并开始升级 */
        int START_DOWNLOAD_FIRMWARE_FILE_BY_URL = 3;
        /** 升级失败，需要重新升级。需要重新连接 */
        int ERROR = 0xFF;

    }

    /** 是否需要打印日志 */
    public static void setLog(boolean log) {
        // mLog is static, so this switches logging for every H1Helper instance at once.
        mLog = log;
    }

    /**
     * @功能 回调打印机指令数据
     * @param data 打印机指令数据
     */
    private void callbackByte(byte[] data) {
        if (data != null && mCallbackCommandListener != null) {
            // This is the only route by which task requests and image data leave the helper. Null
            // data is dropped, and so is any command sent while no listener is stored, such as
            // before the first accepted print.
            mCallbackCommandListener.onCallbackCommand(data);
        }
    }

    /**
     * @功能 H1请求打印接口指令
     */
    private void callbackPrintRequestNoBlockH1Command() {
        // The first attempt from print and each timed retry send this same request command.
        callbackByte(YkDataPacket.getPrintRequestNoBlockP82Command());
        logD("发送getPrintRequestNoBlockH1Command");
    }

    /**
     * @功能 清除打印数据
     */
    private void clearBitmapData() {
        // Called when retries run out, so a later success event cannot send a stale buffer from an
        // abandoned job.
        mSendData.clear();
    }
    /**
     * @功能 打印中断
     * @param reason 中断原因
     */
    private void printInterrupt(int reason) {
        if (mCallbackCommandListener != null) {
            // Goes to the listener stored by the last accepted print. A caller whose print was
            // rejected is told through its own listener instead.
            mCallbackCommandListener.onPrintInterrupt(reason);
        }
    }

    /**
     * @功能 设置打印开始
     * @param startPrint 是否开始
     */
    private void setStartPrint(boolean startPrint) {
        // mStartPrint is what isPrinting returns, and it gates both print-completed callbacks in
        // handleData.
        this.mStartPrint = startPrint;
    }

    /**
     * @功能 打印日志
     */
    private void logD(String msg) {
        if (mLog) {
            Log.d(TAG, msg);
        }
    }

    /**
     *
     * @功能 发送打印数据
     */
    private void sendBitmapData() {
        if (mSendData != null && mSendData.size() > 0) {
            // Removing the head means each success event sends one buffer. A success event with an
            // empty list sends nothing and leaves mStartPrint unchanged.
            byte[] bitmapData = mSendData.remove(0);
            // Set before the null check, so even a null buffer marks the job as started.
            setStartPrint(true);
            if (bitmapData != null) {
                callbackByte(bitmapData);
            }
        }
    }

    /**
     * @功能 获取打印机属性信息
     * @return 打印机属性信息
     */
    public YKPrinterInfoV2 getYkPrinterInfoV2() {
        // Returns the shared info object held by YkDataPacket; print reads its paper-out flag from
        // it.
        return YkDataPacket.getPrinterInfoV2();
    }

    /**
     * @功能 处理接收的P系列数据
     * @param data P系列数据
     * @param dataLen 数据长度
     */
    public void handleData(byte[] data, int dataLen) {
        // The guard rejects only null or empty arrays and negative lengths. A dataLen of 0 passes,
        // and dataLen is not compared with data.length here.
        if (data != null && data.length > 0 && dataLen >= 0) {
            YKMsgTypeInfoV2 ykMsgInfo = new YKMsgTypeInfoV2();
            // unPkgMsgD82 sets flags in ykMsgInfo that mark which fields this packet carried. Each
            // branch below acts only when its flag is set, except the paper-out check, which runs
            // on every packet.
            YkDataPacket.unPkgMsgD82(data, dataLen, ykMsgInfo);
            YKPrinterInfoV2 printerInfo = YkDataPacket.getPrinterInfoV2();
            if (ykMsgInfo.isIfPrinterStatus()) { // 处理打印机状态
                if (mPrinterStatusNotifyListener != null) {
                    // The status listener is notified before any completion logic runs, so it sees
                    // the raw status first.
                    mPrinterStatusNotifyListener.onPrinterStatusNotify(printerInfo);
                }
                // 处理 P 系列特有的 挂起 状态
                if (printerInfo.isSuspent() && mStartPrint) {
                    // Clearing mStartPrint here makes completion fire once per job, even if the
                    // same packet also shows printing has stopped.
                    setStartPrint(false); // 修改状态
                    if (mPrintCompletedListener != null) {
                        logD("H1 根据挂起状态变化，回调打印完成");
                        mPrintCompletedListener.onPrintCompleted();
                    }
                }
                // 判断打印状态是否有变化
                boolean isCurrentPrinting = printerInfo.isPrinting();
                // For example, if mIsPrinting was true and this packet reports false while
                // mStartPrint is true, completion fires. If the suspend branch already cleared
                // mStartPrint, only mIsPrinting is updated.
                if (mIsPrinting != isCurrentPrinting) {
                    mIsPrinting = isCurrentPrinting;
                    if (!mIsPrinting && mStartPrint) {
                        setStartPrint(false); // 修改状态
                        if (mPrintCompletedListener != null) {
                            logD("H1 根据打印中状态变化，回调打印完成");
                            mPrintCompletedListener.onPrintCompleted();
                        }
                    }
                }
            }
            if (ykMsgInfo.isIfVersion()) {
                final String firmwareVersion = printerInfo.getFirmwareVersion();
                if (firmwareVersion != null && mGetFirmwareVersionListener != null) {
                    mGetFirmwareVersionListener.onGetFirmwareVersion(firmwareVersion);
                }
            }
            if (ykMsgInfo.isIfSerialNumber()) {
                if (mGetSnListener != null) {
                    mGetSnListener.onGetSn(printerInfo.getDeviceID());
                }
            }
            if (ykMsgInfo.isIfTaskReqEvent()) {
                int result = printerInfo.getTaskReqEvent();
                logD("taskReqEvent=" + result);
                switch (result) {
                    case TASK_REQ_EVENT.REQUEST_TASK_SUCCESS:
                        logD("发送打印任务");
                        // mStep stays WAIT_SEND_BITMAP after sending, so print keeps rejecting new
                        // jobs until TASK_FINISH or retry exhaustion.
                        sendBitmapData();
                        break;
                    case TASK_REQ_EVENT.TASK_FINISH:
                        // Only this event and exhausted retries return to READY. Codes 1 to 3 and
                        // OTHER_FAIL (0xFF) all fall into the retry branch below.
                        mStep = STEP.READY;
                        logD("任务结束");
                        break;
                    default:
                        // 可重试的分支
                        if (currentRequestTaskCount < MAX_REQUEST_TASK_COUNT) {
                            currentRequestTaskCount++;
                            logD("小于最大尝试次数，延迟3秒后发送，当前count为" + currentRequestTaskCount);
                            // A new Timer is created for each retry, and run cancels it so its
                            // thread ends after one run. The re-request is therefore emitted on
                            // the timer thread, not on the caller's thread.
                            final Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    callbackPrintRequestNoBlockH1Command();
                                }
                            }, 3000);
                        } else {
                            // 超出尝试次数
                            logD("超过最大申请任务次数");
                            // Resetting the step lets the next print be accepted. Clearing the
                            // data and reporting the interrupt end the current job through its
                            // stored listener.
                            mStep = STEP.READY;
                            clearBitmapData();
                            printInterrupt(PrintInterruptH1Constant.H1_REASON_REQUEST_TASK_COUNT_OVER_MAX);
                        }
                        break;
                }
            }
            if (ykMsgInfo.isIfAutoOffTime()) {
                if (mGetAutoOffTimeListener != null) {
                    mGetAutoOffTimeListener.onGetAutoOffTime(printerInfo.getAutoOffTime());
                }
            }
            if (ykMsgInfo.isIfFirmwareUpgradeState()) {
                // The state reaches only the listener stored by a successful startFirmwareUpgrade;
                // a failed file read does not store one.
                final int updateState = printerInfo.getUpdateStatus();
                logD("升级状态=" + updateState);
                if (callbackFirmwareUpgradeListener != null) {
                    callbackFirmwareUpgradeListener.onAcceptUpgradeState(updateState);
                }
            }
            if (ykMsgInfo.isIfOtaProgress()) {
                final int updatePercentage = printerInfo.getUpdatePercentage();
                logD("升级进度=" + updatePercentage);
                if (callbackFirmwareUpgradeListener != null) {
                    callbackFirmwareUpgradeListener.onUpgradeProgress(updatePercentage);
                }
            }
            // 处理缺纸
            boolean paperOut = printerInfo.isPaperOut();
            // Edge detection: only a change from out to loaded calls the listener. Because
            // mIsPaperOut starts false, a first packet with paper present calls nothing.
            if (mIsPaperOut != paperOut) {
                mIsPaperOut = paperOut;
                if (!mIsPaperOut && mPaperLoadedListener != null) {
                    mPaperLoadedListener.onPaperLoaded();
                }
            }
            // 获取校正标签开关状态
            if (ykMsgInfo.isIfCalibSwitch()) {
                // Forwarded only when this packet carried the calibration flag.
                boolean calibSwitchState = printerInfo.isCalibSwitchStatus();
                if (mGetCalibSwitchStateListener != null) {
                    mGetCalibSwitchStateListener.onGetCalibSwitchState(calibSwitchState);
                }
            }
        }
    }

    /**
     * 处理打印命令分包
     *
     * @param data                   打印的图片数据
     * @param cbCommandListener 监听回调，开发者可直接调用onCallbackCommand的方法发送数据给打印机
     * 中断时通过onPrintInterrupt回调原因：1 上次打印任务未完成，2 缺纸
     */
    public void print(byte[] data, ICallbackCommandListener cbCommandListener) {
        // The listener is stored only when the job is accepted, so later interrupts and commands
        // for this job go to it; a rejected call's interrupt goes to its own listener. The paper
        // check uses the passed listener directly, so a null listener is not tolerated here.
        if (getYkPrinterInfoV2().isPaperOut()) {
            cbCommandListener.onPrintInterrupt(PrintInterruptH1Constant.H1_REASON_PAPER_OUT);
        } else {
            // A job is accepted only in READY. Accepting it stores this listener, queues the
            // buffer and sends the first task request, in that order, so the request cannot be
            // answered before the data is queued.
            if (mStep == STEP.READY) {
                setCallbackCommandListener(cbCommandListener);
                mStep = STEP.WAIT_SEND_BITMAP;
                mSendData.add(data);
                // Counting this first request as 1 is what caps the total at three requests.
                currentRequestTaskCount = 1;
                callbackPrintRequestNoBlockH1Command();
            } else if (cbCommandListener != null) {
                // A rejected call leaves the stored listener and queued data of the running job
                // untouched.
                cbCommandListener.onPrintInterrupt(PrintInterruptH1Constant.H1_REASON_LAST_TASK_NOT_FINISH);
            }
        }
    }

    /**
     * 设置打印监听回调
     */
    protected void setCallbackCommandListener(ICallbackCommandListener listener) {
        // Replaces the target of every later command and interrupt, including a retry still
        // pending on a timer.
        this.mCallbackCommandListener = listener;
    }

    /** 打印回调接口 */
    public interface ICallbackCommandListener {
        /**
         * 回调打印机指令
         *
         * @param command P系列打印机指令
         */
        void onCallbackCommand(byte[] command);
        /**
         * 打印中断
         * @param reason 打印中断原因
         */
        void onPrintInterrupt(int reason);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Delegates to YkDataPacket only; mStep, queued data and stored listeners keep their
        // values.
        YkDataPacket.release();
    }

    /**
     * 打印机推送事件监听回调
     */
    public interface IPrinterStatusNotifyListener {
        /**
         * 回调事件
         * @param printerStatus P系列属性
         */
        void onPrinterStatusNotify(YKPrinterInfoV2 printerStatus);
    }

    /** 打印完成接口 */
    public interface IPrintCompletedListener {
        /** 打印完成回调 */
        void onPrintCompleted();
    }

    /**
     * @功能 设置打印机状态变化监听
     * @param listener 状态变化回调
     */
    public void setPrinterStatusNotifyListener(IPrinterStatusNotifyListener listener) {
        this.mPrinterStatusNotifyListener = listener;
    }

    /** 获取SN接口回调 */
    public interface IGetSnListener {
        /**
         * 回调SN
         * @param sn P系列打印机的SN
         */
        void onGetSn(String sn);
    }

    /** 获取固件版本接口 */
    public interface IGetFirmwareVersionListener {
        /**
         * 回调固件版本
         * @param version P系列打印机固件版本
         */
        void onGetFirmwareVersion(String version);
    }

    /** 获取自动关机时间回调接口 */
    public interface IGetAutoOffTimeListener {
        /**
         * 回调自动关机时间
         * @param time P系列打印机自动关机时间
         */
        void onGetAutoOffTime(int time);
    }

    /** 固件升级接口 */
    public interface IFirmwareUpgradeListener {
        /**
         * 回调P系列数据用于发送给打印机执行固件升级
         * @param command P系列固件升级数据
         */
        void onCallbackUpgradeData(byte[] command);

        /**
         * 接受升级状态
         * @param state P系列升级状态
         */
        void onAcceptUpgradeState(int state);

        /**
         * 打印机升级分包接受
         * @param percentage 打印机接受的百分比
         */
        void onUpgradeProgress(int percentage);
    }

    /**
     * @功能 设置监听
     * @param listener 打印完成回调
     */
    public void setPrintCompletedListener(IPrintCompletedListener listener) {
        this.mPrintCompletedListener = listener;
    }

    /**
     * @功能 判断打印机是否正在打印
     * @return 正在打印返回true，否则返回false
     */
    public boolean isPrinting() {
        // Returns mStartPrint, not the printer's reported printing flag. It is true from the
        // moment a buffer is sent until handleData infers completion.
        return mStartPrint;
    }

    /**
     * @功能 设置获取SN的监听
     * @param listener 获取SN的监听
     */
    public void setGetSnListener(IGetSnListener listener) {
        this.mGetSnListener = listener;
    }

    /**
     * @功能 获取固件版本的监听
     * @param listener 固件版本回调接口
     */
    public void setGetFirmwareVersionListener(IGetFirmwareVersionListener listener) {
        this.mGetFirmwareVersionListener = listener;
    }

    /**
     * @功能 获取自动关机时间的监听
     * @param listener 自动关机回调监听
     */
    public void setGetAutoOffTimeListener(IGetAutoOffTimeListener listener) {
        this.mGetAutoOffTimeListener = listener;
    }

    /**
     * @功能 开始固件升级
     * @param filePath 固件路径
     * @param listener 固件升级监听
     */
    public void startFirmwareUpgrade(@NonNull String filePath, @NonNull IFirmwareUpgradeListener listener) {
        // @NonNull is not enforced at run time, so null is checked explicitly before any file
        // access.
        if (filePath == null) {
            throw new IllegalArgumentException("filePath can't be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("IFirmwareUpgradeListener can't be null");
        }
        byte[] fileData = null;
        try {
            // The whole firmware file is read into memory; an IOException leaves fileData null.
            fileData = YkUtil.readFileByBytes(filePath);
        } catch (IOException e) {
            logD("H1升级，读取固件文件失败:" + e.getMessage());
            e.printStackTrace();
        }
        // A failed read is logged and reported to the listener as UPDATE_STATE.ERROR; the
        // previously stored upgrade listener stays in place.
        if (fileData == null) {
            listener.onAcceptUpgradeState(UPDATE_STATE.ERROR);
            return;
        }
        this.callbackFirmwareUpgradeListener = listener;
        // The entire file goes into one command, with its full length passed as the data length.
        final byte[] command = YkDataPacket.getFirmwareDataUpdateWithoutACK(fileData, fileData.length);
        // Upgrade data goes to the upgrade listener, not to the print command listener, so it can
        // be sent with no print job ever accepted.
        callbackFirmwareUpgradeListener.onCallbackUpgradeData(command);
    }

    /** 缺纸后重新装纸的监听接口 */
    public interface IPaperLoadedListener {
        /** 打印机重新装纸成功 */
        void onPaperLoaded();
    }

    /**
     * @功能 设置缺纸监听
     * @param listener 缺纸监听
     */
    public void setPaperLoadedListener(IPaperLoadedListener listener) {
        this.mPaperLoadedListener = listener;
    }

    /**
     * @功能 设置获取校正标签开关状态监听
     * @param listener 获取校正标签开关状态监听
     */
    public void setGetCalibSwitchStateListener(IGetCalibSwitchStateListener listener) {
        this.mGetCalibSwitchStateListener = listener;
    }

    /** 获取校正标签开关状态 */
    public interface IGetCalibSwitchStateListener {
        /**
         * 获取校正标签开关状态
         * @param state true：开，false：关
         */
        void onGetCalibSwitchState(boolean state);
    }
}
