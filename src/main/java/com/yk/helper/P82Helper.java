/*
 * Runs a print-task handshake with a P82 printer and passes the printer's parsed replies to
 * optional listeners. handleData unpacks each incoming packet through YkDataPacket, reads the
 * shared printer info it fills in, and calls the listener for every message kind flagged in that
 * packet. print caches one bitmap, moves mStep to WAIT_SEND_BITMAP and emits a task-request
 * command through the command listener. A later success event sends the bitmap, a failure event
 * retries or gives up, and TASK_FINISH returns mStep to READY. startFirmwareUpgrade emits packaged
 * firmware bytes, and the printer's upgrade state and progress arrive later through handleData.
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
 * P82
 */
public class P82Helper {

    /**
     * Print-task state: READY accepts a new print, and WAIT_SEND_BITMAP lasts from the request
     * until TASK_FINISH or the retries give up.
     */
    private interface STEP {
        int READY = 0;
        int WAIT_SEND_BITMAP = 1;
    }

    /**
     * Event codes reported by the printer in answer to a task request. Any code not matched by a
     * case, OTHER_FAIL included, takes the retry path in handleData.
     */
    private interface TASK_REQ_EVENT {
        int REQUEST_TASK_SUCCESS = 0;
        int REQUEST_TASK_FAIL_OVER_MAX = 1;
        int REQUEST_TASK_FAIL_OTHER_TASK = 2;
        int REQUEST_TASK_FAIL_CACHE_FULL = 3;
        int TASK_FINISH = 254;
        int OTHER_FAIL = 255;
    }

    /**
     * Reasons passed to onPrintInterrupt: retries used up in handleData, or a print refused by
     * print while a task is still running.
     */
    public interface PrintInterruptP82Constant {
        int P82_REASON_REQUEST_TASK_COUNT_OVER_MAX = 0;
        int P82_REASON_LAST_TASK_NOT_FINISH = 1;
    }

    /**
     * Upgrade state codes as delivered to onAcceptUpgradeState; ERROR is also raised locally when
     * the firmware file cannot be read.
     */
    public interface UPDATE_STATE {
        int START_ACCEPT = 0;
        int ACCEPT_FLASH = 1;
        int VERIFY_SUCCESS_START_UPGRADE = 2;
        int START_DOWNLOAD_FIRMWARE_FILE_BY_URL = 3;
        int ERROR = 0xff;
    }

    /**
     * Link to the transport: onCallbackCommand receives both task-request commands and bitmap
     * bytes to send, in the order this class produces them.
     */
    public interface ICallbackCommandListener {
        void onCallbackCommand(@NonNull byte[] data);

        void onPrintInterrupt(int reason);
    }

    public interface IGetFirmwareVersionListener {
        void onGetFirmwareVersion(String version);
    }

    public interface IGetSnListener {
        void onGetSn(String sn);
    }

    public interface IGetAutoOffTimeListener {
        void onGetAutoOffTime(int time);
    }

    public interface IPrinterStatusNotifyListener {
        void onPrinterStatusNotify(YKPrinterInfoV2 ykPrinterInfoV2);
    }

    public interface IPrintCompletedListener {
        void onPrintCompleted();
    }

    public interface IGetCalibSwitchStateListener {
        void onGetCalibSwitchState(boolean isOn);
    }

    /**
     * Receives the packaged firmware bytes once, then state and progress updates parsed from later
     * packets in handleData.
     */
    public interface IFirmwareUpgradeListener {
        void onCallbackUpgradeData(byte[] data);

        void onUpgradeProgress(int percentage);

        void onAcceptUpgradeState(int updateState);

    }

    /**
     * Set only by print for the task it starts, so a refused print never replaces the listener of
     * the running task.
     */
    protected ICallbackCommandListener mCallbackCommandListener;

    private IGetFirmwareVersionListener mGetFirmwareVersionListener;

    private IGetSnListener mGetSnListener;

    private IPrintCompletedListener mPrintCompletedListener;

    private IPrinterStatusNotifyListener mPrinterStatusNotifyListener;

    private IGetAutoOffTimeListener mGetAutoOffTimeListener;

    private IGetCalibSwitchStateListener mGetCalibSwitchStateListener;

    private IFirmwareUpgradeListener callbackFirmwareUpgradeListener;

    private String TAG = "P82Helper";

    /**
     * Static, so setLog switches debug logging for every instance at once.
     */
    private static boolean mLog = false;

    /**
     * Cap on task requests per print, counting the first one sent by print.
     */
    private final int MAX_REQUEST_TASK_COUNT = 3;

    /**
     * Set to 1 by print and raised by each retry in handleData.
     */
    private int currentRequestTaskCount;

    /**
     * Bitmaps waiting for a successful task request; print adds one and sendBitmapData takes the
     * oldest.
     */
    private List<byte[]> mSendData = new ArrayList<>();

    /**
     * 状态
     */
    private int mStep = STEP.READY;

    /**
     * Printing flag from the last status message, kept so completion is detected only on a change.
     */
    private boolean mIsPrinting;
    /**
     * True from the moment a bitmap is handed over until a status message shows printing has
     * stopped.
     */
    private boolean mStartPrint;

    public static void setLog(boolean isLog) {
        mLog = isLog;
    }


    public P82Helper() {
    }

    protected void setCallbackCommandListener(ICallbackCommandListener callbackCommandListener) {
        mCallbackCommandListener = callbackCommandListener;
    }

    /**
     * 打印完成监听
     *
     * @param printCompletedListener 监听
     */
    public void setPrintCompletedListener(IPrintCompletedListener printCompletedListener) {
        mPrintCompletedListener = printCompletedListener;
    }

    /**
     * 打印机状态监听
     *
     * @param printerStatusNotifyListener 监听
     */
    public void setPrinterStatusNotifyListener(IPrinterStatusNotifyListener printerStatusNotifyListener) {
        mPrinterStatusNotifyListener = printerStatusNotifyListener;
    }


    /**
     * 获取固件版本号监听
     *
     * @param getFirmwareVersionListener 监听
     */
    public void setGetFirmwareVersionListener(IGetFirmwareVersionListener getFirmwareVersionListener) {
        mGetFirmwareVersionListener = getFirmwareVersionListener;
    }

    /**
     * 获取自动关机时间监听
     *
     * @param getAutoOffTimeListener 监听
     */
    public void setGetAutoOffTimeListener(IGetAutoOffTimeListener getAutoOffTimeListener) {
        mGetAutoOffTimeListener = getAutoOffTimeListener;
    }

    /**
     * 获取校准开关状态监听
     *
     * @param getCalibSwitchStateListener 监听
     */
    public void setGetCalibSwitchStateListener(IGetCalibSwitchStateListener getCalibSwitchStateListener) {
        mGetCalibSwitchStateListener = getCalibSwitchStateListener;
    }

    /**
     * 获取SN监听
     *
     * @param getSnListener 监听
     */
    public void setGetSnListener(IGetSnListener getSnListener) {
        mGetSnListener = getSnListener;
    }


    private void logD(String msg) {
        if (mLog)
            Log.d(TAG, msg);
    }

    /**
     * Releases state held by YkDataPacket, which this helper reads through getPrinterInfoV2.
     */
    public void release() {
        YkDataPacket.release();
    }

    /**
     * 获取打印机信息
     */
    public YKPrinterInfoV2 getYkPrinterInfoV2() {
        return YkDataPacket.getPrinterInfoV2();
    }

    /**
     * A null or empty array, or a negative length, is ignored; a length of 0 with a non-empty
     * array is still passed to the parser.
     */
    public void handleData(byte[] data, int length) {
        if (data == null || data.length <= 0 || length < 0) {
            return;
        }

        // A fresh flags object per call, so flags from an earlier packet never carry over; one
        // packet can set several flags, and the blocks below then run in the order written.
        YKMsgTypeInfoV2 msgTypeInfoV2 = new YKMsgTypeInfoV2();
        YkDataPacket.unPkgMsgD82(data, length, msgTypeInfoV2);
        YKPrinterInfoV2 info = YkDataPacket.getPrinterInfoV2();

        if (msgTypeInfoV2.isIfPrinterStatus()) {
            // 打印机状态通知
            if (mPrinterStatusNotifyListener != null) {
                mPrinterStatusNotifyListener.onPrinterStatusNotify(info);
            }

            boolean isPrinting = info.isPrinting();
            if (mIsPrinting != isPrinting) {
                mIsPrinting = isPrinting;
                // 由printing->not printing，打印完成
                // 由not printing->printing，正在打印
                if (!mIsPrinting) {
                    // Completion is reported only for a print this helper started, e.g. printing
                    // true then false after sendBitmapData fires onPrintCompleted once, because
                    // mStartPrint is cleared here.
                    if (mStartPrint) {
                        mStartPrint = false;
                        if (mPrintCompletedListener != null) {
                            mPrintCompletedListener.onPrintCompleted();
                        }
                    }
                }
            }
        }

        if (msgTypeInfoV2.isIfVersion()) {
            String version = info.getFirmwareVersion();
            if (version != null && mGetFirmwareVersionListener != null) {
                mGetFirmwareVersionListener.onGetFirmwareVersion(version);
            }
        }

        if (msgTypeInfoV2.isIfSerialNumber()) {
            if (mGetSnListener != null) {
                mGetSnListener.onGetSn(info.getDeviceID());
            }
        }

        if (msgTypeInfoV2.isIfTaskReqEvent()) {
            int event = info.getTaskReqEvent();
            logD("taskReqEvent=" + event);
            switch (event) {
                // The request was granted, so the cached bitmap is sent now; if the cache is empty
                // nothing is sent.
                case TASK_REQ_EVENT.REQUEST_TASK_SUCCESS:
                    // 申请打印任务成功，发送bitmap
                    logD("发送打印任务");
                    sendBitmapData();
                    break;

                // Makes print accept a new bitmap again.
                case TASK_REQ_EVENT.TASK_FINISH:
                    mStep = STEP.READY;
                    logD("任务结束");
                    break;

                case TASK_REQ_EVENT.REQUEST_TASK_FAIL_OVER_MAX:
                case TASK_REQ_EVENT.REQUEST_TASK_FAIL_OTHER_TASK:
                case TASK_REQ_EVENT.REQUEST_TASK_FAIL_CACHE_FULL:
                default:
                    // 申请失败，未超过最大次数时延迟重试
                    if (currentRequestTaskCount < MAX_REQUEST_TASK_COUNT) {
                        // Worked count: print sets 1, the first failure raises it to 2 and the
                        // second to 3, each with a retry; the third failure finds 3 not below 3
                        // and gives up, so at most three requests go out.
                        currentRequestTaskCount++;
                        logD("小于最大尝试次数，延迟3秒后发送，当前count为" + currentRequestTaskCount);
                        // One Timer per retry; it runs the task on the Timer's own background
                        // thread, so the request and onCallbackCommand happen off the caller's
                        // thread.
                        final Timer retryTimer = new Timer();
                        retryTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Cancelling inside run ends that Timer's thread after its single
                                // task.
                                retryTimer.cancel();
                                callbackPrintRequestNoBlockP82Command();
                            }
                        }, 3000);
                    } else {
                        logD("超过最大申请任务次数");
                        // Giving up resets the state and drops the cached bitmap so the next print
                        // starts clean.
                        mStep = STEP.READY;
                        clearBitmapData();
                        printInterrupt(PrintInterruptP82Constant.P82_REASON_REQUEST_TASK_COUNT_OVER_MAX);
                    }
                    break;
            }
        }
        if (msgTypeInfoV2.isIfAutoOffTime()) {
            if (mGetAutoOffTimeListener != null) {
                mGetAutoOffTimeListener.onGetAutoOffTime(info.getAutoOffTime());
            }
        }

        // State and progress go only to the listener stored by a successful startFirmwareUpgrade.
        if (msgTypeInfoV2.isIfFirmwareUpgradeState()) {
            int updateStatus = info.getUpdateStatus();
            logD("升级状态=" + updateStatus);
            if (callbackFirmwareUpgradeListener != null) {
                callbackFirmwareUpgradeListener.onAcceptUpgradeState(updateStatus);
            }
        }
        if (msgTypeInfoV2.isIfOtaProgress()) {
            int percentage = info.getUpdatePercentage();
            logD("升级进度=" + percentage);
            if (callbackFirmwareUpgradeListener != null) {
                callbackFirmwareUpgradeListener.onUpgradeProgress(percentage);
            }
        }
        if (msgTypeInfoV2.isIfCalibSwitch()) {
            boolean calibSwitchStatus = info.isCalibSwitchStatus();
            if (mGetCalibSwitchStateListener != null) {
                mGetCalibSwitchStateListener.onGetCalibSwitchState(calibSwitchStatus);
            }
        }
    }

    /**
     * P82打印机是否正在打印
     *
     * @return 是/否
     */
    public boolean isPrinting() {
        // Reports whether a print started here is still under way, not the printer's own flag held
        // in mIsPrinting.
        return mStartPrint;
    }

    /**
     * 打印图片
     *
     * @param bitmapData      图片数据
     * @param callbackListener 回调方法
     */
    public void print(byte[] bitmapData, ICallbackCommandListener callbackListener) {
        // While a task is in progress, a new print is refused rather than queued; the running
        // task keeps its listener and the LAST_TASK_NOT_FINISH interrupt goes to the new one.
        if (mStep == STEP.READY) {
            setCallbackCommandListener(callbackListener);
            // 进入等待发送bitmap状态
            mStep = STEP.WAIT_SEND_BITMAP;
            // 缓存当前的bitmap数据
            mSendData.add(bitmapData);
            // 发送申请命令
            currentRequestTaskCount = 1;
            callbackPrintRequestNoBlockP82Command();
        } else if (callbackListener != null) {
            callbackListener.onPrintInterrupt(PrintInterruptP82Constant.P82_REASON_LAST_TASK_NOT_FINISH);
        }
    }

    /**
     * The reason goes to the command listener of the current task, or nowhere if none is set.
     */
    private void printInterrupt(int reason) {
        if (mCallbackCommandListener != null) {
            mCallbackCommandListener.onPrintInterrupt(reason);
        }
    }

    private void clearBitmapData() {
        mSendData.clear();
    }

    /**
     * Takes only the oldest cached bitmap, so each granted request sends one image.
     */
    private void sendBitmapData() {
        if (mSendData != null && mSendData.size() > 0) {
            byte[] data = mSendData.remove(0);
            // Set before the bytes go out, so a status message arriving during or after sending
            // can report completion.
            setStartPrint(true);
            if (data != null) {
                // 回调bitmap数据
                callbackByte(data);
            }
        }
    }

    private void callbackByte(byte[] data) {
        if (data != null && mCallbackCommandListener != null)
            mCallbackCommandListener.onCallbackCommand(data);
    }


    private void setStartPrint(boolean isStartPrint) {
        mStartPrint = isStartPrint;
    }


    /**
     * Used both for the first request from print and for each delayed retry.
     */
    private void callbackPrintRequestNoBlockP82Command() {
        byte[] commStr = YkDataPacket.getPrintRequestNoBlockP82Command();
        callbackByte(commStr);
        logD("发送getPrintRequestNoBlockP82Command");
    }

    /**
     * 开始升级固件
     *
     * @param filePath                       固件文件路径
     * @param callbackFirmwareUpgradeListener 回调
     */
    public void startFirmwareUpgrade(@NonNull String filePath, @NonNull IFirmwareUpgradeListener callbackFirmwareUpgradeListener) {
        // @NonNull is not enforced at run time, so null is still checked here.
        if (filePath == null) {
            throw new IllegalArgumentException("filePath can't be null");
        }
        if (callbackFirmwareUpgradeListener == null) {
            throw new IllegalArgumentException("IFirmwareUpgradeListener can't be null");
        }
        // Stays null when reading fails, which leads to the ERROR report below.
        byte[] data = null;
        try {
            data = YkUtil.readFileByBytes(filePath);
        } catch (IOException e) {
            logD("P82升级，读取固件文件失败:" + e.getMessage());
            e.printStackTrace();
        }
        // When the file cannot be read, the given listener receives UPDATE_STATE.ERROR and any
        // earlier upgrade listener stays in place.
        if (data == null) {
            callbackFirmwareUpgradeListener.onAcceptUpgradeState(UPDATE_STATE.ERROR);
            return;
        }
        this.callbackFirmwareUpgradeListener = callbackFirmwareUpgradeListener;
        // The whole file is packaged in one call and handed to the listener as a single byte
        // array.
        byte[] firmwareDataUpdateWithoutACK50B = YkDataPacket.getFirmwareDataUpdateWithoutACK(data, data.length);
        this.callbackFirmwareUpgradeListener.onCallbackUpgradeData(firmwareDataUpdateWithoutACK50B);
    }


}
