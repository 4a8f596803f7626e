/*
 * Runs a print job for a multi-link printer as a small state machine. print() queues one bitmap
 * and sends either a status query or a task request through ICallbackCommandListener. handleData()
 * unpacks each reply with YkDataPacket and moves the job on: a status reply leads to a task
 * request, a granted request sends the queued bitmap, and refused requests are retried on a Timer
 * up to three times. When the printer's printing flag drops after a bitmap was sent, the job ends,
 * returns to READY and notifies listeners. The same replies also carry version, serial number,
 * auto-off time, upgrade and calibration data to their listeners.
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
 * PB821D帮助类
 * 1、计时超过25秒时先发送查询打印机状态
 * 2、否则直接发送申请打印任务
 *
 */

public class PB821DHelper {

    private String TAG = "PB821DHelper";

    /**
     * Static, so setLog switches logging for every helper instance at once, not just this one.
     */
    private static boolean mLog = false;

    // 延迟重新申请任务
    private Timer mTimer = new Timer();

    /**
     * 获取打印机基本信息
     */
    public YKPrinterInfoV2 getYkPrinterInfoV2() {
        // Reads from YkDataPacket, the same source handleData uses after unpacking each reply, so
        // it reflects the last reply handled.
        return YkDataPacket.getPrinterInfoV2();
    }

    // 暂存需要发送的打印数据，符合条件打印
    private List<byte[]> mSendData = new ArrayList<>();

    /**
     * These values are passed as the index argument of onCallbackCommand so the transport can tell
     * which kind of command bytes it received.
     */
    public interface COMMAND_TYPE {

        public static int TYPE_REQUEST_PRINT_TASK = 0;// 申请打印task
        public static int TYPE_PRINT_BITMAP = 1;// 发送打印图片
        public static int TYPE_QUERY_PRINTER_STATE = 2;// 查询打印机状态
        public static int TYPE_RELEASE_MULTILINK_DEVICE = 3;// 释放多链接打印机

    }

    /**
     * READY is the only step in which print() accepts data. WAIT_CHECK_STATUS moves to
     * WAIT_SEND_BITMAP on the next status reply. WAIT_SEND_BITMAP goes back to READY when the job
     * completes, when retries run out, or on cancelPrint().
     */
    private interface STEP {
        int READY = 0;// 准备发送申请打印任务指令
        int WAIT_SEND_BITMAP = 1;// 等待发送图片指令
        int WAIT_CHECK_STATUS = 2;// 等待查询打印机状态指令发送
    }

    public static void setLog(boolean isLog) {
        mLog = isLog;
    }

    private void logD(String msg) {
        if (mLog) {
            Log.d(TAG, msg);
        }
    }

    // 当前步骤
    private int mStep = STEP.READY;

    // 申请任务失败最大次数
    private final int MAX_REQUEST_TASK_COUNT = 3;

    // 查询打印机状态最大次数
    private final int MAX_CHECK_MULTILINK_AVALIABLE_COUNT = 3;

    // 记录申请任务次数
    private int currentRequestTaskCount;

    // 记录查询状态次数
    private int currentCheckMultiLinkAvaliableCount;

    /**
     * Decides whether a finished job also sends the release-multilink command; it is overwritten
     * by every accepted print call.
     */
    private boolean mIsPrintLast;// 是否已经到最后一张图了
    /**
     * Set when a bitmap is handed to the listener and cleared on completion or cancelPrint;
     * isPrinting() returns this flag.
     */
    private boolean mStartPrint;// 是否开始打印

    /**
     * Starts at 0, so before any bitmap has been sent isTimeOver25Sec() is true and the first
     * print always begins with a status query.
     */
    private long mStartSendBitmapTime;// 记录最近发送时间

    /**
     * 根据打印机主动上报信息进行判断是否全部打印完成
     */
    private boolean mIsPrinting;

    public PB821DHelper() {
    }

    /**
     * 添加打印数据并发送指令
     *
     * @param bData   打印图片数据
     * @param isLast  是否最后一张图
     * @param l       指令回调接口
     */
    public void print(byte[] bData, boolean isLast, ICallbackCommandListener l) {
        // New data is queued only in READY. In any other step bData is dropped, not queued, the
        // running job keeps its last flag and listener, and l gets
        // PB821D_REASON_LAST_TASK_NOT_FINISH.
        if (mStep == STEP.READY) {
            mIsPrintLast = isLast;
            // The listener is replaced on every accepted print, so interrupts and command bytes
            // for this job go only to the latest one.
            setCallbackCommandListener(l);
            mSendData.add(bData);
            // Worked example: the last bitmap went out at 10,000 ms and now is 30,000 ms, giving
            // 20,000 < 25,000, so the task is requested directly. At 40,000 ms the gap is 30,000,
            // so the status is queried first.
            if (isTimeOver25Sec()) {
                logD("计时时间大于或等于25秒，发送查询打印机状态指令");
                doCallbackQueryPrinterStatusCommand();
            } else {
                logD("计时时间小于于25秒，发送申请多链接任务指令");
                doCallbackPrintRequestMultiLinkA4Command();
            }
        } else {
            logD("打印中断，上次任务未完成");
            if (l != null) {
                l.onPrintInterrupt(PrintInterruptPB821DConstant.PB821D_REASON_LAST_TASK_NOT_FINISH);
            }
        }
    }

    public interface PrintInterruptPB821DConstant {
        public final static int PB821D_REASON_REQUEST_TASK_COUNT_OVER_MAX = 0;// 申请任务达到最大次数
        public final static int PB821D_REASON_LAST_TASK_NOT_FINISH = 1;// 上次任务未完成
        public final static int PB821D_REASON_PRINTER_STATUS_UNMULTILINK_AVALIABLE = 2;// 打印机状态不可多链接
    }

    /**
     * 发送查询打印机状态命令
     */
    private void doCallbackQueryPrinterStatusCommand() {
        // The step is set before the command goes out, so a reply handled during or after
        // onCallbackCommand already sees WAIT_CHECK_STATUS.
        mStep = STEP.WAIT_CHECK_STATUS;
        currentCheckMultiLinkAvaliableCount = 1;
        // 查询打印机状态
        callbackByte(YkDataPacket.getPrinterStatusCommand(), COMMAND_TYPE.TYPE_QUERY_PRINTER_STATE);
        logD("发送getPrinterStatusCommand");
    }

    /**
     * 发送申请多链接打印机任务
     */
    private void doCallbackPrintRequestMultiLinkA4Command() {
        // The counter starts at 1 to count this first request; the retry branch in handleData
        // raises it to at most 3.
        mStep = STEP.WAIT_SEND_BITMAP;
        currentRequestTaskCount = 1;
        callbackPrintRequestMultiLinkA4Command();
    }

    /**
     * 完成打印，释放多链接设备
     */
    private void completePrint() {
        // 释放多链接设备
        callbackByte(getReleaseMultiLinkDeviceCommand(), COMMAND_TYPE.TYPE_RELEASE_MULTILINK_DEVICE);
        logD("发送释放多链接设备指令");
    }

    /**
     * 请求发送打印任务指令
     */
    private void callbackPrintRequestMultiLinkA4Command() {
        // Also called from the Timer thread when a refused request is retried.
        callbackByte(YkDataPacket.getPrintRequestMultiLinkA4Command(), COMMAND_TYPE.TYPE_REQUEST_PRINT_TASK);
        logD("发送getPrintRequestMultiLinkA4Command");
    }

    /**
     * 获取释放多链接设备指令
     */
    private byte[] getReleaseMultiLinkDeviceCommand() {
        return YkDataPacket.getReleaseMultiLinkDeviceCommand();
    }

    /**
     * 接收返回数据
     *
     * @param buf 返回数据
     * @param len 返回数据长度
     */
    public void handleData(byte[] buf, int len) {
        // Null or empty buffers and a negative length are ignored without any callback.
        if (buf != null && buf.length > 0 && len >= 0) {
            YKMsgTypeInfoV2 mi = new YKMsgTypeInfoV2();
            // Fills mi with flags telling which kinds of data this reply carried; several flags
            // can be set at once, and each is checked in turn below.
            YkDataPacket.unPkgMsgD82(buf, len, mi);
            YKPrinterInfoV2 pi = YkDataPacket.getPrinterInfoV2();
            // 查询当前打印机状态
            if (mi.isIfPrinterStatus()) {
                if (mPrinterStatusNotifyListener != null) {
                    // Called on every status reply, before the completion logic runs.
                    mPrinterStatusNotifyListener.onPrinterStatusNotify(pi);
                }
                boolean printing = pi.isPrinting();// 当前是否正在打印
                // Only a change in the printing flag counts. A drop to not printing while this
                // helper has sent no bitmap (mStartPrint false) just updates mIsPrinting.
                if (mIsPrinting != printing) {
                    mIsPrinting = printing;
                    if (!printing && mStartPrint) {// 已经发送过指令，当前不是正在打印，则回调完成打印接口
                        setStartPrint(false);
                        // The release command is sent only after the last image. Otherwise the
                        // link is kept, so a print() within 25 s requests the task directly.
                        if (mIsPrintLast) {
                            completePrint();
                        }
                        // The step is reset before onPrintCompleted, so that listener may call
                        // print() again and have it accepted.
                        mStep = STEP.READY;
                        if (mPrintCompletedListener != null) {
                            mPrintCompletedListener.onPrintCompleted();
                        }
                    }
                }
                // 只有在查询状态指令发送后，打印机状态才可变为WAIT_SEND_BITMAP
                if (mStep == STEP.WAIT_CHECK_STATUS) {
                    // Any status reply advances the job here; its contents are not checked for
                    // multi-link availability.
                    doCallbackPrintRequestMultiLinkA4Command();// 执行申请任务指令
                }
            }
            if (mi.isIfVersion()) {
                String v = pi.getFirmwareVersion();
                if (v != null) {
                    if (mGetFirmwareVersionListener != null) {
                        mGetFirmwareVersionListener.onGetFirmwareVersion(v);
                    }
                }
            }
            // 获取SN码
            if (mi.isIfSerialNumber()) {
                if (mGetSnListener != null) {
                    mGetSnListener.onGetSn(pi.getDeviceID());
                }
            }
            // 任务申请结果和指令接受反馈
            if (mStep == STEP.WAIT_SEND_BITMAP && mi.isIfTaskReqEvent()) {// 任务申请返回数据
                int taskReqEvent = pi.getTaskReqEvent();
                logD("taskReqEvent=" + taskReqEvent);
                if (taskReqEvent == TASK_REQ_EVENT.REQUEST_TASK_SUCCESS) {
                    logD("发送打印任务");
                    // Removes and sends the oldest queued bitmap, then records the send time.
                    sendBitmapData();
                } else if (taskReqEvent == TASK_REQ_EVENT.TASK_FINISH) {
                    // Only logged; the step stays WAIT_SEND_BITMAP.
                    logD("任务结束");
                } else {
                    // Any other code, including unknown ones, counts as a refusal. Trace: count 1
                    // fails and becomes 2, with a retry in 3 s; that fails and becomes 3, with
                    // another retry; the third failure finds 3 < 3 false and interrupts. That
                    // makes three requests in all.
                    if (currentRequestTaskCount < MAX_REQUEST_TASK_COUNT) {
                        currentRequestTaskCount++;
                        logD("小于最大尝试次数，延迟3秒后发送，当前count为" + currentRequestTaskCount);
                        // The retry runs on the Timer's own thread. Once release() has cancelled
                        // the Timer, schedule throws IllegalStateException.
                        mTimer.schedule(new TimerTask() {

                            @Override
                            public void run() {
                                callbackPrintRequestMultiLinkA4Command();
                            }
                        }, 3 * 1000);
                    } else {
                        logD("打印中断，超过最大申请任务次数");
                        // The step and queue are reset before the interrupt callback, so the
                        // listener can start a new print from onPrintInterrupt.
                        mStep = STEP.READY;
                        clearBitmapData();
                        printInterrupt(PrintInterruptPB821DConstant.PB821D_REASON_REQUEST_TASK_COUNT_OVER_MAX);
                    }
                }
            }
            // 获取自动关机时间回调
            if (mi.isIfAutoOffTime()) {
                if (mGetAutoOffTimeListener != null) {
                    mGetAutoOffTimeListener.onGetAutoOffTime(pi.getAutoOffTime());
                }
            }
            // 下位机升级状态回调
            if (mi.isIfFirmwareUpgradeState()) {
                // Upgrade state and progress reach only the listener stored by a successful
                // startFirmwareUpgrade.
                int state = pi.getUpdateStatus();
                logD("升级状态=" + state);
                if (callbackFirmwareUpgradeListener != null) {
                    callbackFirmwareUpgradeListener.onAcceptUpgradeState(state);
                }
            }
            // 下位机进度回调
            if (mi.isIfOtaProgress()) {
                int progress = pi.getUpdatePercentage();
                logD("升级进度=" + progress);
                if (callbackFirmwareUpgradeListener != null) {
                    callbackFirmwareUpgradeListener.onUpgradeProgress(progress);
                }
            }
            // 获取打印机校准状态
            if (mi.isIfCalibSwitch()) {
                boolean calibStatus = pi.isCalibSwitchStatus();
                if (mGetCalibSwitchStateListener != null) {
                    mGetCalibSwitchStateListener.onGetCalibSwitchState(calibStatus);
                }
            }
        }
    }

    private void clearBitmapData() {
        mSendData.clear();
    }

    /**
     * 打印中断
     *
     * @param reason 中断原因
     */
    private void printInterrupt(int reason) {
        // Goes to the listener passed with the most recently accepted print call.
        if (mCallbackCommandListener != null) {
            mCallbackCommandListener.onPrintInterrupt(reason);
        }
    }

    /**
     * 发送bitmap数据
     */
    private void sendBitmapData() {
        // With an empty queue nothing is sent, mStartPrint stays false and the step remains
        // WAIT_SEND_BITMAP.
        if (mSendData != null && mSendData.size() > 0) {
            byte[] data = mSendData.remove(0);
            // 标记已经发送过指令了
            setStartPrint(true);
            callbackByte(data, COMMAND_TYPE.TYPE_PRINT_BITMAP);
            // The timestamp is taken after handing off the bytes, and it is what the 25-second
            // check measures from.
            mStartSendBitmapTime = getNowTime();
        }
    }

    protected ICallbackCommandListener mCallbackCommandListener;

    /**
     * 设置打印机回调指令的监听
     */
    protected void setCallbackCommandListener(ICallbackCommandListener l) {
        mCallbackCommandListener = l;
    }

    /**
     * 设置是否开始打印
     */
    private void setStartPrint(boolean b) {
        mStartPrint = b;
    }

    /**
     * 指令回调接口
     */
    public interface ICallbackCommandListener {

        /**
         * index is one of the COMMAND_TYPE values.
         */
        void onCallbackCommand(byte[] data, int index);


        /**
         * 打印中断
         * {@link PrintInterruptPB821DConstant}
         *
         * @param reason 中断原因
         */
        void onPrintInterrupt(int reason);
    }

    /**
     * 回调bytes
     *
     * @param bytes 指令数据
     * @param type  指令type
     */
    private void callbackByte(byte[] bytes, int type) {
        // A null command from YkDataPacket, or a missing listener, drops the command silently.
        if (bytes != null) {
            if (mCallbackCommandListener != null) {
                mCallbackCommandListener.onCallbackCommand(bytes, type);
            }
        }
    }

    /**
     * 申请释放多链接设备指令
     */
    public void cancelPrint() {
        // Within 25 s of the last bitmap the release command is sent. After that no command is
        // sent at all. Either way the step, queue and print flag are reset, so a new print is
        // accepted.
        boolean isTimeOut = isTimeOver25Sec();
        if (isTimeOut) {
            // 不释放保留连接
        } else {
            // 释放多链接设备
            completePrint();
        }
        mStep = STEP.READY;
        clearBitmapData();
        setStartPrint(false);
    }

    /**
     * 距离最近发送图片时间是否超过25秒
     *
     * @return true超过，false没超过
     */
    private boolean isTimeOver25Sec() {
        // Example: with mStartSendBitmapTime at 0, the difference is the whole epoch time, so this
        // is true until a bitmap is sent. A clock set backwards gives a negative difference, which
        // reads as false.
        if (getNowTime() - mStartSendBitmapTime >= 25 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * 获取当前时间戳
     *
     * @return 毫秒
     */
    private long getNowTime() {
        return System.currentTimeMillis();
    }

    /**
     * Compared with getTaskReqEvent() in handleData, where only REQUEST_TASK_SUCCESS and
     * TASK_FINISH are handled apart from the failure path.
     */
    private interface TASK_REQ_EVENT {
        int REQUEST_TASK_SUCCESS = 0;// 申请任务成功
        int REQUEST_TASK_FAIL_OVER_MAX = 1;// 申请任务失败，超过最大连接数量
        int REQUEST_TASK_FAIL_OTHER_TASK = 2;// 申请任务失败，其他连接任务
        int REQUEST_TASK_FAIL_CACHE_FULL = 3;// 申请任务失败，任务栈满
        int TASK_FINISH = 254;// 任务完成
        int OTHER_FAIL = 255;// 其他原因申请任务失败
    }

    /**
     * 当前是否在打印
     *
     * @return true正在打印 ，false没有打印
     */
    public boolean isPrinting() {
        // Returns mStartPrint, not the printer-reported mIsPrinting. It is true from sending a
        // bitmap until the printer reports idle or cancelPrint runs.
        return mStartPrint;
    }

    /**
     * Timer.cancel is permanent, so after this call any refused task request that tries to
     * schedule a retry throws.
     */
    public void release() {
        cancelTimerTask();
        YkDataPacket.release();
    }

    private void cancelTimerTask() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private IGetFirmwareVersionListener mGetFirmwareVersionListener;

    public void setGetFirmwareVersionListener(IGetFirmwareVersionListener l) {
        mGetFirmwareVersionListener = l;
    }

    public interface IGetFirmwareVersionListener {
        void onGetFirmwareVersion(String version);
    }

    private IGetSnListener mGetSnListener;


    public void setGetSnListener(IGetSnListener l) {
        mGetSnListener = l;
    }

    public interface IGetSnListener {
        void onGetSn(String sn);
    }

    private IGetAutoOffTimeListener mGetAutoOffTimeListener;

    /**
     * 设置自动关机时间监听
     */
    public void setGetAutoOffTimeListener(IGetAutoOffTimeListener l) {
        mGetAutoOffTimeListener = l;
    }

    public interface IGetAutoOffTimeListener {
        /**
         * 返回自动关机时间
         *
         * @param time 自动关机时间
         */
        void onGetAutoOffTime(int time);
    }

    private IFirmwareUpgradeListener callbackFirmwareUpgradeListener;


    /**
     * 开始升级固件
     *
     * @param filePath 升级文件本地路径
     */
    public void startFirmwareUpgrade(@NonNull String filePath, @NonNull IFirmwareUpgradeListener l) {
        // @NonNull is not enforced at runtime, so nulls are rejected explicitly with
        // IllegalArgumentException.
        if (filePath == null) {
            throw new IllegalArgumentException("filePath can't be null");
        }
        if (l == null) {
            throw new IllegalArgumentException("IFirmwareUpgradeListener can't be null");
        }
        byte[] data = null;
        try {
            // The whole firmware file is read into memory. An IOException is only logged, which
            // leaves data null for the check below.
            data = YkUtil.readFileByBytes(filePath);
        } catch (IOException e) {
            logD("PB821D升级，读取固件文件失败:" + e.getMessage());
            e.printStackTrace();
        }
        // If the file cannot be read, this reports UPDATE_STATE.ERROR to the listener and returns
        // without storing the listener.
        if (data == null) {
            l.onAcceptUpgradeState(UPDATE_STATE.ERROR);
            return;
        }
        // The listener is stored only after a successful read, so later state and progress replies
        // in handleData reach it.
        callbackFirmwareUpgradeListener = l;
        // The full image is wrapped in a single packet and given to the listener to transmit; this
        // helper does not send it.
        byte[] bytes = YkDataPacket.getFirmwareDataUpdateWithoutACK(data, data.length);
        callbackFirmwareUpgradeListener.onCallbackUpgradeData(bytes);
    }

    /**
     * 固件升级回调
     */
    public interface IFirmwareUpgradeListener {
        /**
         * 升级指令，该方法会回调固件更新包和升级指令
         */
        void onCallbackUpgradeData(byte[] bytes);

        /**
         * 升级状态回调，int状态如下：
         *
         * @param state {@link UPDATE_STATE}
         */
        void onAcceptUpgradeState(int state);

        /**
         * 下位机升级进度
         */
        void onUpgradeProgress(int percent);
    }

    /**
     * Values come from getUpdateStatus() in handleData; ERROR is also reported locally when the
     * firmware file cannot be read.
     */
    public interface UPDATE_STATE {
        int START_ACCEPT = 0;// 准备接收固件文件
        int ACCEPT_FLASH = 1;// 正在写入接收固件文件
        int VERIFY_SUCCESS_START_UPGRADE = 2;// 固件校验完毕开始升级
        int START_DOWNLOAD_FIRMWARE_FILE_BY_URL = 3;// 开始下载固件文件
        int ERROR = 255;// 任何阶段发生error
    }

    private IPrintCompletedListener mPrintCompletedListener;

    /**
     * 设置打印完成回调
     */
    public void setPrintCompletedListener(IPrintCompletedListener l) {
        // Called from handleData after the step has returned to READY and, for the last image,
        // after the release command.
        mPrintCompletedListener = l;
    }

    /**
     * 打印完成回调
     */
    public interface IPrintCompletedListener {
        void onPrintCompleted();
    }

    private IPrinterStatusNotifyListener mPrinterStatusNotifyListener;

    /**
     * 设置打印机状态回调监听
     */
    public void setPrinterStatusNotifyListener(IPrinterStatusNotifyListener l) {
        // Invoked with the shared printer info on every status reply, whether or not a print is
        // running.
        mPrinterStatusNotifyListener = l;
    }

    /**
     * 打印机状态回调
     */
    public interface IPrinterStatusNotifyListener {
        /**
         * 回调打印机状态
         */
        void onPrinterStatusNotify(YKPrinterInfoV2 ykPrinterInfoV2);
    }

    private IGetCalibSwitchStateListener mGetCalibSwitchStateListener;

    /**
     * Receives pi.isCalibSwitchStatus() whenever a reply carries the calibration flag.
     */
    public void setGetCalibSwitchStateListener(IGetCalibSwitchStateListener l) {
        mGetCalibSwitchStateListener = l;
    }

    public interface IGetCalibSwitchStateListener {
        /**
         * 回调校准开关状态
         *
         * @param isOpen 校准开关是否打开
         */
        void onGetCalibSwitchState(boolean isOpen);
    }
}
