/*
 * Connects an app to a printer: incoming bytes go through handleData, where YkDataPacket decodes
 * them into shared printer info, and this class passes each decoded field to the matching
 * listener. Outgoing commands go to the ICallbackCommandListener stored by print. A print job runs
 * as a handshake. print queues the payload and sends a task request. handleData sends the payload
 * when the request succeeds, or retries after three seconds, up to a limit. A job counts as
 * finished when the printer reports suspend or stops printing. Firmware upgrade packs a file for
 * the caller to send, and handleData later reports its state and progress.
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

public class P84Helper {
    /**
     * Tag for logD; nothing is logged unless setLog(true) was called.
     */
    private String TAG = P84Helper.class.getSimpleName();
    private IPrinterStatusNotifyListener mPrinterStatusNotifyListener;
    private IGetFirmwareVersionListener mGetFirmwareVersionListener;
    private IGetAutoOffTimeListener mGetAutoOffTimeListener;
    private IGetSnListener mGetSnListener;
    /**
     * Set by print only when a job is accepted, and never cleared afterwards. Later retries,
     * interrupts and commands therefore go to the last accepted job's listener.
     */
    protected ICallbackCommandListener mCallbackCommandListener;
    private IPrintCompletedListener mPrintCompletedListener;
    private IPaperLoadedListener mPaperLoadedListener;

    /**
     * Static, so setLog switches logging for every instance at once.
     */
    private static boolean mLog = false;
    private IFirmwareUpgradeListener callbackFirmwareUpgradeListener;
    /**
     * Pending print payloads: print appends one, sendBitmapData removes the head, and
     * clearBitmapData empties the queue when retries run out.
     */
    private List<byte[]> mSendData = new ArrayList<>();
    /**
     * READY lets print accept a job; WAIT_SEND_BITMAP holds from acceptance until a TASK_FINISH
     * event or until retries are exhausted, and a completion callback alone does not reset it.
     */
    private int mStep = STEP.READY;
    /**
     * Request budget. print sets the count to 1 and each failure increments it before retrying
     * while it is below 3. Failures at counts 1 and 2 retry; the failure at 3 interrupts, so a job
     * sends three task requests in total.
     */
    private final int MAX_REQUEST_TASK_COUNT = 3;
    private int currentRequestTaskCount;
    /**
     * Last printing flag seen, kept so only changes trigger completion.
     */
    private boolean mIsPrinting;
    /**
     * Starts false, so a printer that already has paper at the first packet does not raise
     * onPaperLoaded; only a change from paper-out to paper present does.
     */
    private boolean mIsPaperOut;
    /**
     * True from the moment a payload is sent until a completion edge is detected; isPrinting
     * returns it.
     */
    private boolean mStartPrint;
    private IGetCalibSwitchStateListener mGetCalibSwitchStateListener;

    public interface PrintInterruptP84Constant {
        /**
         * Reason codes passed to onPrintInterrupt, either by print directly or by printInterrupt.
         */
        int P84_REASON_REQUEST_TASK_COUNT_OVER_MAX = 0;         //超过最大申请打印任务次数
        int P84_REASON_LAST_TASK_NOT_FINISH = 1;                //上一个任务尚未执行完毕
        int P84_REASON_PAPER_OUT = 2;                           //缺纸
    }

    private interface STEP {
        int READY = 0;
        int WAIT_SEND_BITMAP = 1;
    }

    public static void setLog(boolean log) {
        mLog = log;
    }

    public interface IPrinterStatusNotifyListener {
        /**
         * 获取打印机状态
         *
         * @param printerInfoV2
         */
        void onPrinterStatusNotify(YKPrinterInfoV2 printerInfoV2);
    }

    public interface IGetFirmwareVersionListener {
        /**
         * 获取固件版本号
         *
         * @param firmwareVersion
         */
        void onGetFirmwareVersion(String firmwareVersion);
    }

    public interface IGetAutoOffTimeListener {
        /**
         * 获取打印机自动关机时间
         *
         * @param offTime
         */
        void onGetAutoOffTime(int offTime);
    }

    public interface IGetSnListener {
        /**
         * 获取设备序列号
         *
         * @param sn
         */
        void onGetSn(String sn);
    }

    public interface ICallbackCommandListener {
        /**
         * 需要向打印机发送一个指令
         *
         * @param data
         */
        void onCallbackCommand(byte[] data);

        /**
         * 打印中断
         *
         * @param reason
         */
        void onPrintInterrupt(int reason);
    }

    public interface IFirmwareUpgradeListener {
        /**
         * 准备更新数据
         *
         * @param data
         */
        void onCallbackUpgradeData(byte[] data);

        /**
         * 更新状态
         *
         * @param state
         */
        void onAcceptUpgradeState(int state);

        /**
         * 升级进度
         *
         * @param percentage
         */
        void onUpgradeProgress(int percentage);
    }

    public interface IPrintCompletedListener {
        /**
         * 打印完成
         */
        void onPrintCompleted();
    }

    public interface IPaperLoadedListener{
        /**
         * 装纸完成
         */
        void onPaperLoaded();
    }
    public interface IGetCalibSwitchStateListener{
        /**
         * 获取校准开关状态   注意，如果设备不支持该功能则不会回调
         * @param state true：打开   false：关闭
         */
        void onGetCalibSwitchState(boolean state);
    }

    /**
     * Event codes decoded from the printer: handleData treats 0 as success and 254 as finish, and
     * retries on every other value, including 1, 2, 3 and 255.
     */
    private interface TASK_REQ_EVENT {
        int REQUEST_TASK_SUCCESS = 0;                   //申请打印任务返回成功
        int REQUEST_TASK_FAIL_OVER_MAX = 1;             //申请任务时,发现打印机打印次数为3次，需要等待
        int REQUEST_TASK_FAIL_OTHER_TASK = 2;           //申请打印任务时，设备正在执行其他打印任务，需要等待
        int REQUEST_TASK_FAIL_CACHE_FULL = 3;           //申请打印任务时，设备无可用空间，需要等待
        int TASK_FINISH = 254;                          //任务结束
        int OTHER_FAIL = 255;
    }

    /**
     * Values delivered to onAcceptUpgradeState; only ERROR is produced here, and handleData passes
     * the decoded status through unchanged.
     */
    public interface UPDATE_STATE {
        int START_ACCEPT = 0;               //开始接受数据
        int ACCEPT_FLASH = 1;               //正在接受刷机数据
        int VERIFY_SUCCESS_START_UPGRADE = 2;   //校验完成，开始升级
        int START_DOWNLOAD_FIRMWARE_FILE_BY_URL = 3;
        int ERROR = 255;
    }

    /**
     * 获取当前打印机信息
     *
     * @return
     */
    public YKPrinterInfoV2 getYkPrinterInfoV2() {
        // Reads the printer info held by YkDataPacket, the same one handleData updates on each
        // decode.
        return YkDataPacket.getPrinterInfoV2();
    }

    /**
     * 此函数内主要包含P84的解码逻辑
     *
     * @param data   解码数据
     * @param length 解码的长度
     */
    public void handleData(byte[] data, int length) {
        // Null, empty or negative-length input is ignored; a length of 0 with non-empty data still
        // reaches the decoder.
        if (data == null || data.length <= 0 || length < 0) return;
        YKMsgTypeInfoV2 ykMsgTypeInfo = new YKMsgTypeInfoV2();
        // Decoding sets flags in ykMsgTypeInfo naming which fields this packet carried and updates
        // the shared printer info read below.
        YkDataPacket.unPkgMsgD82(data, length, ykMsgTypeInfo);
        YKPrinterInfoV2 printerInfoV2 = YkDataPacket.getPrinterInfoV2();

        //返回来的数据有机器的状态
        if (ykMsgTypeInfo.isIfPrinterStatus()) {
            //回调机器的状态，可以刷新UI
            if (mPrinterStatusNotifyListener != null) {
                mPrinterStatusNotifyListener.onPrinterStatusNotify(printerInfoV2);
            }

            // First completion path: suspend seen while a job was sent. mStartPrint is cleared
            // first so the printing-edge check below cannot report the same job a second time in
            // this packet.
            if (printerInfoV2.isSuspent() && mStartPrint) {
                setStartPrint(false);
                //当暂停状态变成true 也就是暂停了，并且此时是在打印的时候，则回调打印完成
                if (mPrintCompletedListener != null) {
                    logD("P84 根据挂起状态变化，回调打印完成");
                    mPrintCompletedListener.onPrintCompleted();
                }
            }

            //比较当前状态和之前状态是否发生变化
            boolean printing = printerInfoV2.isPrinting();
            // Only transitions count; repeated reports of the same printing flag do nothing.
            if (mIsPrinting != printing) {
                mIsPrinting = printing;

                //当从true 变成false的时候,打印完成
                if (!printing && mStartPrint) {
                    setStartPrint(false);
                    //打印完成回调
                    if (mPrintCompletedListener != null) {
                        logD("P84 根据打印中状态变化，回调打印完成");
                        mPrintCompletedListener.onPrintCompleted();
                    }
                }
            }
        }

        //固件版本返回当前版本号
        if (ykMsgTypeInfo.isIfVersion()) {
            String firmwareVersion = printerInfoV2.getFirmwareVersion();
            if (firmwareVersion != null) {
                //获取到版本号后的回调
                if (mGetFirmwareVersionListener != null) {
                    mGetFirmwareVersionListener.onGetFirmwareVersion(firmwareVersion);
                }
            }
        }

        //包含序列号
        if (ykMsgTypeInfo.isIfSerialNumber()) {
            //设备序列号
            if (mGetSnListener != null) {
                mGetSnListener.onGetSn(printerInfoV2.getDeviceID());
            }
        }

        //任务返回，获取请求的结果
        if (ykMsgTypeInfo.isIfTaskReqEvent()) {
            int taskReqEvent = printerInfoV2.getTaskReqEvent();
            logD("taskReqEvent=" + taskReqEvent);
            // Success sends the queued payload, which sets mStartPrint and arms completion
            // detection.
            if (taskReqEvent == TASK_REQ_EVENT.REQUEST_TASK_SUCCESS) {
                //申请任务成功，则可以发送打印数据
                logD("发送打印任务");
                sendBitmapData();
            } else if (taskReqEvent == TASK_REQ_EVENT.TASK_FINISH) {
                //任务结束了，需要置零
                mStep = STEP.READY;
                logD("任务结束");
            } else {
                //任务失败，需要继续申请
                if (currentRequestTaskCount < MAX_REQUEST_TASK_COUNT) {
                    // The pre-increment sits inside the message string, which is built before logD
                    // checks mLog, so the count rises even with logging off.
                    logD("小于最大尝试次数，延迟3秒后发送，当前count为" + (++currentRequestTaskCount));
                    //如果不足最大次数，则延迟一段时间，继续执行任务申请
                    final Timer retryTimer = new Timer();
                    retryTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            retryTimer.cancel();
                            callbackPrintRequestNoBlockP84Command();
                        }
                    }, 3000);
                } else {
                    logD("超过最大申请任务次数");
                    //超过最大申请次数，需要通知上层
                    mStep = STEP.READY;
                    clearBitmapData();
                    printInterrupt(PrintInterruptP84Constant.P84_REASON_REQUEST_TASK_COUNT_OVER_MAX);
                }
            }
        }

        //返回的信息包含自动休眠的时间
        if (ykMsgTypeInfo.isIfAutoOffTime()) {
            //打印机闲置时间
            if (mGetAutoOffTimeListener != null) {
                mGetAutoOffTimeListener.onGetAutoOffTime(printerInfoV2.getAutoOffTime());
            }
        }

        //包含固件升级状态
        if (ykMsgTypeInfo.isIfFirmwareUpgradeState()) {
            int updateStatus = printerInfoV2.getUpdateStatus();
            logD("升级状态=" + updateStatus);
            if (callbackFirmwareUpgradeListener != null) {
                callbackFirmwareUpgradeListener.onAcceptUpgradeState(updateStatus);
            }
        }

        //包含固件升级进度
        if (ykMsgTypeInfo.isIfOtaProgress()) {
            int updatePercentage = printerInfoV2.getUpdatePercentage();
            logD("升级进度=" + updatePercentage);
            if (callbackFirmwareUpgradeListener != null) {
                //升级进度回调
                callbackFirmwareUpgradeListener.onUpgradeProgress(updatePercentage);
            }
        }

        // Runs on every packet, not only on status packets, comparing the current paper flag with
        // the last one seen.
        boolean paperOut = printerInfoV2.isPaperOut();
        if (mIsPaperOut != paperOut) {
            //纸张状态发生变化
            mIsPaperOut = paperOut;

            //纸张从缺纸   变为有纸，回调装纸成功
            if (!paperOut) {
                if (mPaperLoadedListener != null) {
                    mPaperLoadedListener.onPaperLoaded();
                }
            }
        }

        //包含校准开关状态
        if (ykMsgTypeInfo.isIfCalibSwitch()) {
            // The listener is called only when the packet carried this field, so a device that
            // never reports it never triggers the callback.
            boolean calibSwitchStatus = printerInfoV2.isCalibSwitchStatus();
            if(mGetCalibSwitchStateListener!=null){
                mGetCalibSwitchStateListener.onGetCalibSwitchState(calibSwitchStatus);
            }
        }
    }

    /**
     * 开始打印
     * <p>
     * 该协议可以一直独占打印机，所以此方法内逻辑会检测当前是否正在打印
     *
     * @param data                       打印数据
     * @param callbackCommandListener
     */
    public void print(byte[] data, ICallbackCommandListener callbackCommandListener) {
        YKPrinterInfoV2 ykPrinterInfoV2 = getYkPrinterInfoV2();
        // A rejected call's own listener receives the interrupt. A paper-out rejection leaves
        // mStep, the queue and the running job's listener unchanged.
        if (ykPrinterInfoV2.isPaperOut()) {
            callbackCommandListener.onPrintInterrupt(PrintInterruptP84Constant.P84_REASON_PAPER_OUT);
            return;
        }

        // Only one job at a time; a rejected call keeps the running job's listener and queue.
        if (mStep == STEP.READY) {
            setCallbackCommandListener(callbackCommandListener);
            mStep = STEP.WAIT_SEND_BITMAP;
            mSendData.add(data);
            // The count of 1 includes the request sent on the next line.
            currentRequestTaskCount = 1;
            //发送申请任务指令
            callbackPrintRequestNoBlockP84Command();
        } else {
            callbackCommandListener.onPrintInterrupt(PrintInterruptP84Constant.P84_REASON_LAST_TASK_NOT_FINISH);
        }
    }


    /**
     * 发送申请任务指令
     */
    private void callbackPrintRequestNoBlockP84Command() {
        byte[] p84Command = YkDataPacket.getPrintRequestNoBlockP82Command();
        callbackByte(p84Command);
        logD("发送getPrintRequestNoBlockP84Command");
    }

    /**
     * 发送位图信息
     */
    private void sendBitmapData() {
        // A success event with nothing queued sends nothing and leaves mStartPrint unchanged.
        if (mSendData == null || mSendData.size() <= 0) return;

        byte[] bytes = mSendData.remove(0);
        // Marked as printing before the send, even if the queued entry is null and nothing is
        // sent.
        setStartPrint(true);

        if (bytes != null) {
            callbackByte(bytes);
        }
    }

    /**
     * 开始固件升级
     *
     * @param filePath                    固件文件路径
     * @param callbackFirmwareUpgradeListener 回调
     */
    public void startFirmwareUpgrade(@NonNull String filePath, @NonNull IFirmwareUpgradeListener callbackFirmwareUpgradeListener) {
        // @NonNull is not checked at runtime, so null is rejected explicitly.
        if (filePath == null) {
            throw new IllegalArgumentException("filePath can't be null");
        }
        if (callbackFirmwareUpgradeListener == null) {
            throw new IllegalArgumentException("IFirmwareUpgradeListener can't be null");
        }

        byte[] file = null;
        // A read failure is only logged here; the null check below turns it into an ERROR
        // callback.
        try {
            file = YkUtil.readFileByBytes(filePath);
        } catch (IOException e) {
            logD("P84升级，读取固件文件失败:" + e.getMessage());
            e.printStackTrace();
        }
        // If the file cannot be read, the listener gets the ERROR state and is not stored.
        if (file == null) {
            callbackFirmwareUpgradeListener.onAcceptUpgradeState(UPDATE_STATE.ERROR);
            return;
        }

        this.callbackFirmwareUpgradeListener = callbackFirmwareUpgradeListener;
        // The whole file is packed into one buffer and handed to the upgrade listener to send; it
        // does not pass through callbackByte.
        byte[] firmwareDataUpdateWithoutACK = YkDataPacket.getFirmwareDataUpdateWithoutACK(file, file.length);
        this.callbackFirmwareUpgradeListener.onCallbackUpgradeData(firmwareDataUpdateWithoutACK);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Only releases YkDataPacket; this class's listeners, queue and step keep their values.
        YkDataPacket.release();
    }

    /**
     * 清空位图数据
     */
    private void clearBitmapData() {
        mSendData.clear();
    }

    /**
     * 打印中断回调
     *
     * @param reason
     */
    private void printInterrupt(int reason) {
        // With no command listener set, the interrupt is dropped silently.
        if (mCallbackCommandListener != null) {
            mCallbackCommandListener.onPrintInterrupt(reason);
        }
    }

    /**
     * 需要执行一个指令时的回调
     *
     * @param data
     */
    private void callbackByte(byte[] data) {
        // Null commands and a missing listener both drop the command without error.
        if (data != null && mCallbackCommandListener != null) {
            mCallbackCommandListener.onCallbackCommand(data);
        }
    }

    protected void setCallbackCommandListener(ICallbackCommandListener callbackCommandListener) {
        this.mCallbackCommandListener = callbackCommandListener;
    }

    private void logD(String msg) {
        if (mLog) {
            Log.d(TAG, msg);
        }
    }

    public void setPrinterStatusNotifyListener(IPrinterStatusNotifyListener printerStatusNotifyListener) {
        this.mPrinterStatusNotifyListener = printerStatusNotifyListener;
    }

    public void setGetFirmwareVersionListener(IGetFirmwareVersionListener getFirmwareVersionListener) {
        this.mGetFirmwareVersionListener = getFirmwareVersionListener;
    }

    public void setGetAutoOffTimeListener(IGetAutoOffTimeListener getAutoOffTimeListener) {
        this.mGetAutoOffTimeListener = getAutoOffTimeListener;
    }

    public void setGetSnListener(IGetSnListener getSnListener) {
        this.mGetSnListener = getSnListener;
    }

    public void setPrintCompletedListener(IPrintCompletedListener printCompletedListener) {
        this.mPrintCompletedListener = printCompletedListener;
    }

    public void setPaperLoadedListener(IPaperLoadedListener paperLoadedListener) {
        this.mPaperLoadedListener = paperLoadedListener;
    }

    public void setGetCalibSwitchStateListener(IGetCalibSwitchStateListener getCalibSwitchStateListener){
        this.mGetCalibSwitchStateListener = getCalibSwitchStateListener;
    }

    /**
     * 是否正在打印
     * 对于协议位P84的设备来说，打印数据发送后，可以理解为一直处于打印状态。
     * 当打印机变为挂起状态，或打印中状态结束的时候（此方法返回值变为false），可以理解为打印完成
     * @return
     */
    public boolean isPrinting() {
        // Reflects the window from sending data to a detected completion, not the printer's raw
        // printing flag.
        return mStartPrint;
    }

    /**
     * 设置当前是否真正在打印
     *
     * @param startPrint
     */
    private void setStartPrint(boolean startPrint) {
        mStartPrint = startPrint;
    }
}
