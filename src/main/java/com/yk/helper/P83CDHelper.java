/*
 * Runs a print handshake with a printer without writing to any link itself: command bytes go out
 * through ICallbackCommandListener, and printer replies must be passed back into handleData. print
 * queues one bitmap payload and starts either a status query or a multi-link A4 task request,
 * depending on whether 25 seconds have passed since the last bitmap was handed out. handleData
 * unpacks each reply through YkDataPacket and moves a three-state step (READY, WAIT_SEND_BITMAP,
 * WAIT_CHECK_STATUS) forward. It retries refused task requests on a Timer, hands out the queued
 * bitmap once a request succeeds, and reports completion when the printing flag falls. The same
 * replies feed optional listeners for status, version, serial, auto-off time, calibration and
 * firmware upgrade progress.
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

public class P83CDHelper {
    /**
     * Static, so one setLog call switches debug logging for every instance at once.
     */
    private static boolean mLog;
    private String TAG = P83CDHelper.class.getSimpleName();
    private void logD(String msg){
        if (mLog){
            Log.d(TAG,msg);
        }
    }

    public static void setLog(boolean log) {
        mLog = log;
    }

    /**
     * 打印中断原因
     */
    public interface PrintInterruptP83CDConstant {
        /**
         * 打印请求多链接A4任务，超过最大请求任务次数
         */
        int P83CD_REASON_REQUEST_TASK_COUNT_OVER_MAX = 0;
        /**
         * 上次的任务未完成的状态下多链接请求打印
         */
        int P83CD_REASON_LAST_TASK_NOT_FINISH = 1;
        /**
         * 打印机连接路由状态不可用
         */
        int P83CD_REASON_PRINTER_STATUS_UNMULTILINK_AVALIABLE = 2;
    }

    public interface ICallbackCommandListener{

        /**
         * 回调指令，构建byte[]的指令数据
         */
        void onCallbackCommand(byte[] data, int statusType);

        /**
         * 打印中断回调
         */
        void onPrintInterrupt(int reason);
    }

    public interface IPrinterStatusNotifyListener{
        /**
         * 打印机状态主动通知
         */
        void onPrinterStatusNotify(YKPrinterInfoV2 printerInfoV2);
    }

    public interface IPrintCompletedListener{
        /**
         * 打印完成回调
         */
        void onPrintCompleted();
    }

    public interface IGetFirmwareVersionListener{
        /**
         * 获取打印机固件版本
         */
        void onGetFirmwareVersion(String version);
    }

    public interface IGetSnListener{
        /**
         * 获取打印机SN
         */
        void onGetSn(String sn);
    }

    public interface IGetAutoOffTimeListener{
        /**
         * 获取打印机休眠时间
         */
        void onGetAutoOffTime(int time);
    }

    public interface IGetCalibSwitchStateListener{
        /**
         * 获取打印机校准状态
         */
        void onGetCalibSwitchState(boolean calibSwitchState);
    }

    protected ICallbackCommandListener mCallbackCommandListener;
    private IPrinterStatusNotifyListener mPrinterStatusNotifyListener;
    private IPrintCompletedListener mPrintCompletedListener;
    private IGetFirmwareVersionListener mGetFirmwareVersionListener;
    private IGetSnListener mGetSnListener;
    private IGetAutoOffTimeListener mGetAutoOffTimeListener;
    private IGetCalibSwitchStateListener mGetCalibSwitchStateListener;

    /**
     * mIsPrinting mirrors the printer's last reported printing flag and is only used to detect a
     * change in it; mStartPrint is this helper's own record that it handed out a bitmap.
     */
    private boolean mIsPrinting;
    private boolean mStartPrint;
    /**
     * Returns mStartPrint, not the printer's flag: true from the moment sendBitmapData hands out
     * data until handleData sees printing stop or cancelPrint runs.
     */
    public boolean isPrinting() {
        return mStartPrint;
    }
    /**
     * When true, the end of this print also sends the release-multilink command.
     */
    private boolean mIsPrintLast;
    /**
     * FIFO of pending bitmap payloads; print appends one entry and each successful task request
     * removes the head.
     */
    private List<byte[]> mSendData = new ArrayList<>();
    /**
     * Starts at 0, so the first print always finds more than 25 seconds elapsed and begins with a
     * status query rather than a task request.
     */
    private long mStartSendBitmapTime;

    /**
     * 每次开始发送bitmap数据起的计时25秒
     */
    private boolean isTimeOver25Sec(){
        // Example: last send at 100000 ms, now 124999 gives 24999 and false; now 125000 gives
        // exactly 25000 and true.
        if (getNowTime() - mStartSendBitmapTime >= 25 * 1000){//25秒
            return true;
        }
        return false;
    }

    /**
     * Only READY accepts a new print; the other two steps mean a reply from the printer is still
     * awaited.
     */
    private int mStep = STEP.READY;
    private interface STEP{
        int READY = 0;
        int WAIT_SEND_BITMAP = 1;
        int WAIT_CHECK_STATUS = 2;
    }

    /**
     * 指令类型
     */
    public interface COMMAND_TYPE{
        /**
         * 申请打印任务
         */
        int TYPE_REQUEST_PRINT_TASK = 0;
        /**
         * 发送bitmap数据
         */
        int TYPE_PRINT_BITMAP = 1;
        /**
         * 查询打印机状态
         */
        int TYPE_QUERY_PRINTER_STATE = 2;
        /**
         * 释放多链接设备
         */
        int TYPE_RELEASE_MULTILINK_DEVICE = 3;
    }

    /**
     * Data, the last flag and the command listener are taken only when no earlier task is in
     * progress. Otherwise the data is dropped and LAST_TASK_NOT_FINISH is reported to the given
     * listener.
     */
    public void print(byte[] data, boolean isPrintLast, ICallbackCommandListener callbackCommandListener){
        // Computed before any state changes so the choice below uses the window from the previous
        // bitmap send.
        boolean isTimeOver25Sec = isTimeOver25Sec();
        if (mStep == STEP.READY){//能发送指令
            mIsPrintLast = isPrintLast;
            setCallbackCommandListener(callbackCommandListener);
            mSendData.add(data);
            // Past the window the printer state is checked first; handleData then issues the task
            // request once a status reply arrives.
            if (isTimeOver25Sec){//从计时时间开始过了25秒，需要发送查询打印机状态指令
                logD("计时时间大于或等于25秒，发送查询打印机状态指令");
                doCallbackQueryPrinterStatusCommand();
            } else {//从计时时间开始小于25秒，可以直接发送多链接状态下的任务请求指令
                logD("计时时间小于于25秒，发送申请多链接任务指令");
                doCallbackPrintRequestMultiLinkA4Command();
            }
        } else {//不能发送指令,上次的任务未完成
            logD("打印中断，上次任务未完成");
            if (callbackCommandListener != null){
                callbackCommandListener.onPrintInterrupt(PrintInterruptP83CDConstant.P83CD_REASON_LAST_TASK_NOT_FINISH);
            }
        }
    }

    /**
     * 释放资源
     */
    public void release(){
        // Java's Timer cannot be restarted after cancel, so a retry scheduled after release would
        // throw IllegalStateException; the helper should not be driven by replies after this.
        cancelTimerTask();
        YkDataPacket.release();
    }

    private void setStartPrint(boolean startPrint){
        mStartPrint = startPrint;
    }

    /**
     * Enters WAIT_CHECK_STATUS before emitting the query, so the reply finds the step already set.
     */
    private void doCallbackQueryPrinterStatusCommand(){
        mStep = STEP.WAIT_CHECK_STATUS;
        currentCheckMultiLinkAvaliableCount = 1;
        callbackQueryPrinterStatusCommand();
    }

    private void callbackQueryPrinterStatusCommand(){
        callbackByte(YkDataPacket.getPrinterStatusCommand(), P83CDHelper.COMMAND_TYPE.TYPE_QUERY_PRINTER_STATE);
        logD("发送getPrinterStatusCommand");
    }

    /**
     * Sets the step and counts this request as attempt 1 before emitting it, so retries in
     * handleData continue from that count.
     */
    private void doCallbackPrintRequestMultiLinkA4Command(){
        mStep = STEP.WAIT_SEND_BITMAP;
        currentRequestTaskCount = 1;
        callbackPrintRequestMultiLinkA4Command();
    }

    private void callbackPrintRequestMultiLinkA4Command(){
        callbackByte(YkDataPacket.getPrintRequestMultiLinkA4Command(), P83CDHelper.COMMAND_TYPE.TYPE_REQUEST_PRINT_TASK);
        logD("发送getPrintRequestMultiLinkA4Command");
    }

    private int currentRequestTaskCount;
    /**
     * Allows three task requests in total: count 1 fails and becomes 2, 2 fails and becomes 3, and
     * on the third failure 3 < 3 is false, so the print is interrupted.
     */
    private final int MAX_REQUEST_TASK_COUNT = 3;
    private final int MAX_CHECK_MULTILINK_AVALIABLE_COUNT = 3;
    private int currentCheckMultiLinkAvaliableCount;
    private long getNowTime(){
        return System.currentTimeMillis();
    }

    public void handleData(byte[] data, int length) {
        // A length of zero with non-empty data still passes and is handed to the unpacker.
        if (data == null || data.length <= 0 || length < 0) {
            return;
        }

        YKMsgTypeInfoV2 infoV2 = new YKMsgTypeInfoV2();
        // Unpacking fills the flags in infoV2; the values are then read from the printer info held
        // by YkDataPacket, so they reflect the latest parsed reply.
        YkDataPacket.unPkgMsgD82(data, length, infoV2);
        YKPrinterInfoV2 printerInfoV2 = YkDataPacket.getPrinterInfoV2();
        //通知打印机状态
        if (infoV2.isIfPrinterStatus()){
            if (mPrinterStatusNotifyListener != null){
                mPrinterStatusNotifyListener.onPrinterStatusNotify(printerInfoV2);
            }
            //检测打印完成
            boolean isPrinting = printerInfoV2.isPrinting();
            // Acts only on a change of the printing flag, so repeated status reports with the same
            // value trigger nothing.
            if (mIsPrinting != isPrinting) {
                mIsPrinting = isPrinting;
                if (!mIsPrinting) {
                    //从打印中变成非打印中,执行多设备释放指令
                    if (mStartPrint) {
                        setStartPrint(false);
                        if (mIsPrintLast){
                            //发送指令，释放多链接设备
                            completePrint();
                        }
                        //重置状态可以继续下次打印
                        mStep = STEP.READY;
                        //回调外面的代码可以点击打印按钮继续打印,可判断是否全部打印完成
                        if (mPrintCompletedListener != null){
                            mPrintCompletedListener.onPrintCompleted();
                        }
                    }
                }
            }
            // In WAIT_CHECK_STATUS any status reply, whatever its content, moves on to the task
            // request, which switches the step to WAIT_SEND_BITMAP.
            if (mStep == STEP.WAIT_CHECK_STATUS){
                doCallbackPrintRequestMultiLinkA4Command();
            }
        }
        if (infoV2.isIfVersion()) {//表明这个指令能从打印机获取软件版本
            String hardwareVersion = printerInfoV2.getFirmwareVersion();
            if (hardwareVersion != null) {
                if (mGetFirmwareVersionListener != null){
                    mGetFirmwareVersionListener.onGetFirmwareVersion(hardwareVersion);
                }
            }
        }
        if (infoV2.isIfSerialNumber()){
            if (mGetSnListener != null){
                mGetSnListener.onGetSn(printerInfoV2.getDeviceID());
            }
        }
        // Checked after the status handling above, so a reply carrying both status and a task
        // event is handled against the step just set there.
        if (mStep == STEP.WAIT_SEND_BITMAP) {
            // Event 0 sends the bitmap and 254 only logs; any other code, including 1, 2, 3 and
            // 255, is treated as a refusal and retried.
            if (infoV2.isIfTaskReqEvent()) {
                int taskReqEvent = printerInfoV2.getTaskReqEvent();
                logD("taskReqEvent="+taskReqEvent);
                if (taskReqEvent == TASK_REQ_EVENT.REQUEST_TASK_SUCCESS) {
                    logD("发送打印任务");
                    //申请任务成功，发送bitmap数据
                    sendBitmapData();
                } else if (taskReqEvent == TASK_REQ_EVENT.TASK_FINISH) {
                    logD( "任务结束");
                } else {
                    if (currentRequestTaskCount < MAX_REQUEST_TASK_COUNT) {
                        currentRequestTaskCount++;
                        logD("小于最大尝试次数，延迟3秒后发送，当前count为"+currentRequestTaskCount);
                        // The retry runs on the Timer's background thread, so onCallbackCommand
                        // can be invoked off the thread that called handleData.
                        mTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                callbackPrintRequestMultiLinkA4Command();
                            }
                        },3000);
                    } else {
                        logD("打印中断，超过最大申请任务次数");
                        // Resets the step and drops queued bitmaps, so the next print starts from
                        // an empty queue.
                        mStep = STEP.READY;
                        clearBitmapData();
                        printInterrupt(PrintInterruptP83CDConstant.P83CD_REASON_REQUEST_TASK_COUNT_OVER_MAX);
                    }
                }
            }
        }
        if (infoV2.isIfAutoOffTime()){
            if (mGetAutoOffTimeListener != null){
                mGetAutoOffTimeListener.onGetAutoOffTime(printerInfoV2.getAutoOffTime());
            }
        }
        if (infoV2.isIfFirmwareUpgradeState()){
            int upgradeStatus = printerInfoV2.getUpdateStatus();
            //升级状态
            logD("升级状态="+upgradeStatus);
            if (callbackFirmwareUpgradeListener != null){
                callbackFirmwareUpgradeListener.onAcceptUpgradeState(upgradeStatus);
            }
        }
        if (infoV2.isIfOtaProgress()){
            int upgradeProgress = printerInfoV2.getUpdatePercentage();
            //升级进度
            logD("升级进度="+upgradeProgress);
            if (callbackFirmwareUpgradeListener != null){
                callbackFirmwareUpgradeListener.onUpgradeProgress(upgradeProgress);
            }
        }
        if (infoV2.isIfCalibSwitch()){
            boolean isCalibSwitchStatus = printerInfoV2.isCalibSwitchStatus();
            if (mGetCalibSwitchStateListener != null){
                mGetCalibSwitchStateListener.onGetCalibSwitchState(isCalibSwitchStatus);
            }
        }
    }

    /**
     * Reports to the listener given in the last accepted print call.
     */
    private void printInterrupt(int reason){
        if (mCallbackCommandListener != null){
            mCallbackCommandListener.onPrintInterrupt(reason);
        }
    }

    /**
     * Codes compared with getTaskReqEvent in handleData.
     */
    private interface TASK_REQ_EVENT{
        int REQUEST_TASK_SUCCESS = 0;
        int REQUEST_TASK_FAIL_OVER_MAX = 1;
        int REQUEST_TASK_FAIL_OTHER_TASK = 2;
        int REQUEST_TASK_FAIL_CACHE_FULL = 3;
        int TASK_FINISH = 254;
        int OTHER_FAIL = 255;
    }

    /**
     * One Timer serves all retry delays of this instance; release cancels it.
     */
    private Timer mTimer = new Timer();

    private void cancelTimerTask(){
        if (mTimer != null){
            mTimer.cancel();
        }
    }

    private void callbackByte(byte[] data, int type){
        // Null command bytes and a missing listener both drop the command without notice.
        if (data != null && mCallbackCommandListener != null){
            mCallbackCommandListener.onCallbackCommand(data, type);
        }
    }

    /**
     * 发送一条待打印的bitmap数据，并重新开始25秒计时
     */
    private void sendBitmapData(){
        // One payload per successful request: the head is removed and printing is marked as
        // started even when that entry is null.
        if (mSendData != null && mSendData.size() > 0){
            byte[] data = mSendData.remove(0);
            setStartPrint(true);
            if (data != null){
                callbackByte(data, P83CDHelper.COMMAND_TYPE.TYPE_PRINT_BITMAP);
            }
            // Restarts the 25-second window, which decides whether the next print starts with a
            // status query.
            mStartSendBitmapTime = getNowTime();
        }
    }

    private void clearBitmapData(){
        mSendData.clear();
    }

    /**
     * 发送释放多链接设备指令
     */
    public void completePrint(){
        // Also called from handleData when the last print finishes, so the release command can
        // reach the listener from either path.
        callbackByte(getReleaseMultiLinkDeviceCommand(), P83CDHelper.COMMAND_TYPE.TYPE_RELEASE_MULTILINK_DEVICE);
        logD("发送释放多链接设备指令");
    }

    /**
     * 释放多链接设备
     */
    private byte[] getReleaseMultiLinkDeviceCommand(){
        return YkDataPacket.getReleaseMultiLinkDeviceCommand();
    }

    /**
     * 距上次发送bitmap数据未超过25秒时，才发送释放多链接设备指令
     */
    public void cancelPrint() {
        // The release command is sent only within 25 s of the last bitmap send. Beyond that,
        // nothing is sent. Either way the step, queue and print flag are reset, so a new print is
        // accepted.
        if (!isTimeOver25Sec()){
            // The release command is skipped when the last bitmap was handed out 25 seconds or
            // more ago, or when none was handed out since the helper was created.
            completePrint();
        }
        mStep = STEP.READY;
        clearBitmapData();
        setStartPrint(false);
    }

    /**
     * Returns the printer info kept by YkDataPacket and refreshed by each handleData call.
     */
    public YKPrinterInfoV2 getYkPrinterInfoV2() {
        return YkDataPacket.getPrinterInfoV2();
    }

    /**
     * Every accepted print call replaces this listener, so commands and interrupts go to the most
     * recent caller.
     */
    protected void setCallbackCommandListener(ICallbackCommandListener callbackCommandListener){
        mCallbackCommandListener = callbackCommandListener;
    }

    public void setPrinterStatusNotifyListener(IPrinterStatusNotifyListener listener) {
        this.mPrinterStatusNotifyListener = listener;
    }

    /**
     * 完成打印的回调
     */
    public void setPrintCompletedListener(IPrintCompletedListener listener){
        mPrintCompletedListener = listener;
    }

    /**
     * 获取打印机固件版本
     */
    public void setGetFirmwareVersionListener(IGetFirmwareVersionListener listener) {
        this.mGetFirmwareVersionListener = listener;
    }

    /**
     * 获取获取打印机SN
     */
    public void setGetSnListener(IGetSnListener listener){
        mGetSnListener = listener;
    }

    /**
     * 获取打印机自动待机时间
     */
    public void setGetAutoOffTimeListener(IGetAutoOffTimeListener listener){
        mGetAutoOffTimeListener = listener;
    }

    /**
     * 获取打印机校准按键状态
     */
    public void setGetCalibSwitchStateListener(IGetCalibSwitchStateListener listener){
        mGetCalibSwitchStateListener = listener;
    }

    /* ====================================== OTA升级 ================================================*/

    public interface UPDATE_STATE {
        int START_ACCEPT = 0;   //开始接收
        int ACCEPT_FLASH = 1;   //接收完进行Flash写入
        int VERIFY_SUCCESS_START_UPGRADE = 2;   //升级校验通过，开始升级
        int START_DOWNLOAD_FIRMWARE_FILE_BY_URL = 3;    //开始根据URL下载固件
        int ERROR = 255;
    }

    public interface IFirmwareUpgradeListener{
        /**
         * 升级数据回调
         */
        void onCallbackUpgradeData(byte[] date);

        /**
         * 接受升级状态回调
         */
        void onAcceptUpgradeState(int upgradeState);

        /**
         * 升级进度
         */
        void onUpgradeProgress(int upgradePercentage);
    }

    private IFirmwareUpgradeListener callbackFirmwareUpgradeListener;

    /**
     * 开始固件升级
     */
    public void startFirmwareUpgrade(@NonNull String filePath, @NonNull IFirmwareUpgradeListener listener) {
        // The @NonNull annotations do not check anything at run time, so null is rejected here
        // explicitly.
        if (filePath == null){
            throw new IllegalArgumentException("filePath can't be null");
        }
        if (listener == null){
            throw new IllegalArgumentException("IFirmwareUpgradeListener can't be null");
        }

        byte[] fileData = null;
        try {
            // A read failure is only logged; fileData stays null and is handled below.
            fileData = YkUtil.readFileByBytes(filePath);
        } catch (IOException e) {
            logD("P83CD升级，读取固件文件失败:"+e.getMessage());
            e.printStackTrace();
        }

        // If the file cannot be read, the listener receives UPDATE_STATE.ERROR and the method
        // returns without storing the listener, so no further upgrade callbacks follow.
        if (fileData == null){
            listener.onAcceptUpgradeState(UPDATE_STATE.ERROR);
            return;
        }

        // Stored so handleData can forward upgrade state and progress replies to this listener.
        callbackFirmwareUpgradeListener = listener;

        //开始升级
        byte[] data = YkDataPacket.getFirmwareDataUpdateWithoutACK(fileData, fileData.length);
        callbackFirmwareUpgradeListener.onCallbackUpgradeData(data);
    }
}
