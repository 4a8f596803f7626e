/*
 * Sits between an app and an A01C printer link without doing any I/O itself. Outgoing commands go
 * to listeners as byte arrays for the caller to send, and incoming bytes go to handleData, which
 * parses them through YkDataPacket and passes status, version, serial, upgrade and print-task
 * events to the registered listeners. A print call queues its payload and sends a print request;
 * the payload is released only when the printer reports a task opened with paper loaded. A
 * firmware upgrade starts with startFirmwareUpgrade, and each later printer reply moves
 * handleUpgrade through reading the file, sending packets by echoed index, and verifying.
 */
package com.yk.helper;

import android.util.Log;

import androidx.annotation.NonNull;

import com.yk.YkMsgTypeInfo;
import com.yk.YkPrinterInfo;
import com.yk.YkUtil;
import com.yk.common.YkDataPacket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A01C打印机helper
 *
 */
public class A01CHelper {

    /**
     * Static, so setLog switches logDebug output for every instance at once.
     */
    private static boolean mLog = false;
    private String TAG = "A01CHelper";
    /*固件更新代码*/
    public interface CusUpgradeCode {
        /**
         * Status passed to onFirmwareUpgrade: START, SEND and VERIFY come with a command to send,
         * while SUCCESS and both error codes come with an empty array.
         */
        int START = 0;
        int SEND = 1;
        int VERIFY = 2;
        int SUCCESS = 3;
        int ERROR_FILE = -2;
        int ERROR_VERIFY = -3;
    }

    /**
     * 定单打印过程中状态
     */
    public interface PrintStateTaskEvent{
        /*任务打开成功*/
        int OPEN_TASK_SUCCESS= 0;
        /*任务打开失败*/
        int OPEN_TASK_FAILURE= 1;
        /*任务打开成功且提示加载纸张*/
        int TASK_OPENED_AND_PAPER_LOADED = 2;
        /*打印任务等待纸张过程中取消*/
        int TASK_CANCELED_IN_PAPER_LOADING = 3;
        /*打印已完成*/
        int PRINT_COMPLETE = 4;
    }

    /**
     * A01C打印过程中打断原因
     */
    public interface PrintInterruptA01Constant{
        /*新任务不允许*/
        int A01_NEW_TASK_NOT_ALLOWED=0;

        /**
         * Reported when the printer sends the OPEN_TASK_FAILURE task event.
         */
        int A01_OPEN_TASK_FAILURE=1;

        /**
         * Reported when the printer sends the TASK_CANCELED_IN_PAPER_LOADING task event.
         */
        int A01_TASK_CANCEL_IN_PAPER_LOADING=2;
    }



//<editor-fold desc="====================================Interfaces====================================">

    /**
     * 任务已成功打开
     */
    public interface ITaskOpenedListener{
        void onTaskOpened();
    }

    /**
     * 纸张已加载
     */
    public interface IPaperLoadedListener{
        void onPaperLoaded();
    }

    public interface ICallbackCommandListener {
        /**
         * The print request arrives as CommandType.OTHER and the queued print payload with type 1,
         * matching PICTURE.
         */
        void onCallbackCommand(byte[] command, int commandType);

        /**
         * 打印被打断,可直接根据reason在各界面提示用户打断打印
         * @param reason {@link PrintInterruptA01Constant }
         */
        void onPrintInterrupt(int reason);
    }

    public interface IFirmwareUpgradeListener {
        /**
         * 打印机固件更新
         * @param status {@link CusUpgradeCode}
         * @param command 此数据由业务层发送给打印机
         */
        void onFirmwareUpgrade(int status, byte[] command);

        /**
         * 升级进度
         */
        void onUpgradeProgress(int progress);
    }

    public interface IPrintCompletedListener {
        /**
         * 打印完成
         */
        void onPrintCompleted();
    }

    public interface IGetSnListener {
        /**
         * @param sn 序列号
         */
        void onGetSn(String sn);
    }

    public interface IGetFirmwareVersionListener {
        /**
         * @param version 固件版本号
         */
        void onGetFirmwareVersion(String version);
    }
    public interface IPrinterStatusNotifyListener{
        /**
         * 打印机状态上报
         * @param printerInfo 打印机信息
         * @param ifPrinterStatus 是否为81状态上报
         */
        void onPrinterStatusNotify(YkPrinterInfo printerInfo, boolean ifPrinterStatus);
    }

//</editor-fold>

    public interface CommandType{
        int OTHER = 0;
        int PICTURE = 1;
    }

    /**
     * Each listener kind holds one reference; a later setter or print call replaces the earlier
     * one.
     */
    private ICallbackCommandListener mCallbackCommandListener;
    private IFirmwareUpgradeListener mFirmwareUpgradeListener;
    private IPrintCompletedListener mPrintCompletedListener;
    private ITaskOpenedListener mTaskOpenedListener;
    private IPaperLoadedListener mPaperLoadedListener;
    private IPrinterStatusNotifyListener mPrinterStatusNotifyListener;
    private IGetSnListener mGetSnListener;
    private IGetFirmwareVersionListener mGetFirmwareVersionListener;
    /**
     * Set by startFirmwareUpgrade and read only when the printer answers with update status 0.
     */
    private String mFirmwarePath;
    /**
     * Replaced with freshly split packets on every status 0 reply.
     */
    private ArrayList<byte[]> mFirmwareData = new ArrayList<>();
    /**
     * Index of the last packet handed out; it moves only when the printer echoes a higher count.
     */
    private int mPackPosition = 0;
    /**
     * print clears this before adding, so it holds at most one payload from print.
     */
    private List<byte[]> mSendData = new ArrayList<>();
    /**
     * A static daemon Timer shared by all instances; completion callbacks run on its background
     * thread, not the caller's.
     */
    private static final Timer mTimer = new Timer(true);
    /**
     * True from the bitmap send (or startPrint) until a PRINT_COMPLETE event is handled; it gates
     * the completion callback.
     */
    private boolean mStartPrint;

    private void logD(String content) {
        if (mLog) {
            Log.d(TAG, content);
        }
    }

    /**
     * A null payload or a missing listener drops the command silently.
     */
    private void callbackByte(byte[] data, int type) {
        if (data != null && mCallbackCommandListener != null) {
            mCallbackCommandListener.onCallbackCommand(data, type);
        }
    }

    /**
     * 打断打印回调
     */
    public void callbackPrintInterrupt(int reason){
        if(mCallbackCommandListener!=null){
            mCallbackCommandListener.onPrintInterrupt(reason);
        }
    }

    private void callbackFirmwareUpgradeListener(int status, byte[] command) {
        if (mFirmwareUpgradeListener != null) {
            mFirmwareUpgradeListener.onFirmwareUpgrade(status, command);
        }
    }

    private void callbackFirmwareUpgradeProgressListener(int progress) {
        if (mFirmwareUpgradeListener != null) {
            mFirmwareUpgradeListener.onUpgradeProgress(progress);
        }
    }

    private void setStartPrint(boolean ifStart) {
        mStartPrint = ifStart;
    }

    /**
     * Removing the head means a payload is sent once; a repeated paper-loaded event with an empty
     * queue sends nothing and leaves mStartPrint unchanged.
     */
    private void sendBitmapData() {
        if (mSendData != null && mSendData.size() > 0) {
            byte[] data = mSendData.remove(0);
            setStartPrint(true);
            if (data != null) {
                callbackByte(data, 1);
            }
        }
    }

    private byte[] getPrintRequestA01Command() {
        return YkDataPacket.getPrintRequestA01Command();
    }


    private void setCallbackCommandListener(ICallbackCommandListener commandListener) {
        mCallbackCommandListener = commandListener;
    }

    /**
     * Returns with no callback at all when either argument is null.
     */
    public void print(byte[] commands, ICallbackCommandListener commandListener) {
        if (commands == null || commandListener == null) {
            return;
        }
        // The listener is stored only after the allowed check; a refused call's own listener gets
        // the interrupt below and the running job keeps its listener.
        //判断是否允许新任务
        if(!getYkPrinterInfo().isNewTaskAllowed()){
            commandListener.onPrintInterrupt(PrintInterruptA01Constant.A01_NEW_TASK_NOT_ALLOWED);
            return;
        }
        setCallbackCommandListener(commandListener);

        // Clearing first drops any earlier payload that was never sent, so only the latest job
        // goes out when paper loads.
        mSendData.clear();
        mSendData.add(commands);
        // The request goes first; the printer's TASK_OPENED_AND_PAPER_LOADED reply, handled in
        // handleData, releases the queued bitmap.
        commandListener.onCallbackCommand(getPrintRequestA01Command(), CommandType.OTHER);
    }

    public void handleData(byte[] data, int length) {
        // A length of 0 is still passed on to unPkgMsg; only negative lengths and empty arrays
        // are dropped.
        if (data == null || data.length <= 0 || length < 0) {
            return;
        }
        // Fresh flags per call, so one packet may set several flags, and every matching branch
        // below runs in turn.
        YkMsgTypeInfo msgTypeInfo = new YkMsgTypeInfo();
        YkDataPacket.unPkgMsg(data, length, msgTypeInfo);
        // The same shared object getYkPrinterInfo returns, read after unPkgMsg has parsed this
        // packet.
        YkPrinterInfo printerInfo = YkDataPacket.getPrinterInfo();
        boolean ifPrinterStatus = msgTypeInfo.isIfPrinterStatus();
        boolean ifPrinterStatus81 = msgTypeInfo.isifPrinterStatus81();
        //状态上报
        if (ifPrinterStatus || ifPrinterStatus81) {
            if (mPrinterStatusNotifyListener != null) {
                // The boolean passed on is the 81 flag only, so a plain status report arrives as
                // false.
                mPrinterStatusNotifyListener.onPrinterStatusNotify(printerInfo, ifPrinterStatus81);
            }
        }
        //固件版本
        if (msgTypeInfo.isIfFirmwareVersion()) {
            String firmwareVersion = printerInfo.getFirmwareVersion();
            if (firmwareVersion != null && mGetFirmwareVersionListener != null) {
                mGetFirmwareVersionListener.onGetFirmwareVersion(firmwareVersion);
            }
        }
        //固件升级
        if (msgTypeInfo.isIfFirmwareUpgradeState()) {
            handleUpgrade(printerInfo);
        }
        //设备号
        if (msgTypeInfo.isIfSerialNumber()) {
            if (mGetSnListener != null) {
                mGetSnListener.onGetSn(printerInfo.getDeviceID());
            }
        }
        //打印状态
        if (msgTypeInfo.isIfPrintTaskEvent()) {
            int event = printerInfo.getPrintTaskEvent();

            // Clearing mStartPrint before scheduling means repeated PRINT_COMPLETE reports produce
            // one callback until printing starts again.
            if (event == PrintStateTaskEvent.PRINT_COMPLETE && mStartPrint) {
                //打印完成,延迟200毫秒后再回调
                setStartPrint(false);
                // Runs 200 ms later on the shared timer thread and reads the listener field then,
                // so a listener set in the meantime receives it.
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (mPrintCompletedListener != null ) {
                            mPrintCompletedListener.onPrintCompleted();
                        }
                    }
                }, 200);
            }
            if (event == PrintStateTaskEvent.OPEN_TASK_SUCCESS) {
                //打开成功
                if (mTaskOpenedListener != null) {
                    mTaskOpenedListener.onTaskOpened();
                }
            }
            if (event == PrintStateTaskEvent.TASK_OPENED_AND_PAPER_LOADED) {
                //纸张加载,发位图
                if (mPaperLoadedListener != null) {
                    mPaperLoadedListener.onPaperLoaded();
                }
                // The bitmap is sent after the paper listener returns.
                sendBitmapData();
            }
            if(event==PrintStateTaskEvent.OPEN_TASK_FAILURE){
                callbackPrintInterrupt(PrintInterruptA01Constant.A01_OPEN_TASK_FAILURE);
            }
            if(event==PrintStateTaskEvent.TASK_CANCELED_IN_PAPER_LOADING){
                callbackPrintInterrupt(PrintInterruptA01Constant.A01_TASK_CANCEL_IN_PAPER_LOADING);
            }
        }
    }


    /**
     * Progress counts the packet at mPackPosition as done; with 3 packets, position 1 gives 2 / 3
     * = 0.666, truncated to 66, and position 2 gives 100.
     */
    private int getUpgradeProgress() {
        //计算进度
        float every = (mPackPosition + 1) * 1.0f;
        float all = mFirmwareData.size() * 1.0f;
        float result = 1.0f * every / all;
        int progress = (int) (result * 100);
        return progress;
    }

    private void handleUpgrade(YkPrinterInfo printerInfo) {
        //固件升级返回
        int updateStatus = printerInfo.getUpdateStatus();
        switch (updateStatus) {
            case 0:
                //准备升级,读文件
                mFirmwareData.clear();
                try {
                    // If reading throws, mFirmwareData stays the cleared list and the check below
                    // reports ERROR_FILE; a null result from getFirmwareData ends the same way.
                    byte[] firmwareFile = YkUtil.readFileByBytes(mFirmwarePath);
                    mFirmwareData = YkDataPacket.getFirmwareData(firmwareFile, firmwareFile.length);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (mFirmwareData != null && mFirmwareData.size() > 0) {
                    // Packet 0 is sent at once without waiting for an echo.
                    mPackPosition = 0;
                    //直接发送第一包
                    callbackFirmwareUpgradeListener(CusUpgradeCode.SEND, mFirmwareData.get(mPackPosition));
                    callbackFirmwareUpgradeProgressListener(getUpgradeProgress());
                } else {
                    callbackFirmwareUpgradeListener(CusUpgradeCode.ERROR_FILE, new byte[0]);
                }
                break;
            case 1:
                //发送升级包
                int indexEcho = printerInfo.getUpdatePkgCount();
                if (indexEcho > mPackPosition) {
                    //判断前，上次发和现在的序号，如果不对等，不下一个指令
                    mPackPosition = indexEcho;
                    //判断小于，是因为等于时下面发送验证指令，省去一次数组大小判断
                    if (mPackPosition < mFirmwareData.size()) {
                        callbackFirmwareUpgradeListener(CusUpgradeCode.SEND, mFirmwareData.get(mPackPosition));
                        callbackFirmwareUpgradeProgressListener(getUpgradeProgress());
                    } else {
                        // Reached when the echo equals the packet count, e.g. echo 5 with 5
                        // packets, so the verify command replaces a further packet.
                        callbackFirmwareUpgradeListener(CusUpgradeCode.VERIFY, YkDataPacket.getVerifyAndUpgradeCommand());
                    }
                }
                break;
            //升级完成
            case 2:
                // SUCCESS and ERROR_VERIFY carry an empty array, since there is nothing left to
                // send.
                callbackFirmwareUpgradeListener(CusUpgradeCode.SUCCESS, new byte[0]);
                break;
            case 255:
                callbackFirmwareUpgradeListener(CusUpgradeCode.ERROR_VERIFY, new byte[0]);
                break;
        }
    }

    /**
     * Sets the flag without sending anything, so a later PRINT_COMPLETE event schedules the
     * completion callback.
     */
    public void startPrint() {
        //开始打印,用于查看打印状态
        setStartPrint(true);
    }

    /**
     * 开始打印机固件更新
     */
    public void startFirmwareUpgrade(@NonNull String filePath,
                                     @NonNull IFirmwareUpgradeListener upgradeListener) {
        // The @NonNull annotations are not checked at runtime, hence these explicit checks.
        if (filePath == null) throw new IllegalArgumentException("filePath can't be null");
        if (upgradeListener == null)
            throw new IllegalArgumentException("IFirmwareUpgradeListener can't be null");
        mFirmwarePath = filePath;
        mFirmwareUpgradeListener = upgradeListener;
        // Only the start command is sent here; the file is read when the printer replies with
        // update status 0.
        callbackFirmwareUpgradeListener(CusUpgradeCode.START, YkDataPacket.getStartUpgradeFirmwareCommand());
    }

    public YkPrinterInfo getYkPrinterInfo() {
        // Returns the state shared through YkDataPacket, which print consults to decide whether a
        // new task is allowed.
        return YkDataPacket.getPrinterInfo();
    }

    public void setTaskOpenedListener(ITaskOpenedListener taskOpenedListener) {
        mTaskOpenedListener = taskOpenedListener;
    }

    public void setPaperLoadedListener(IPaperLoadedListener paperLoadedListener) {
        mPaperLoadedListener = paperLoadedListener;
    }

    public void setPrintCompletedListener(IPrintCompletedListener printCompletedListener) {
        mPrintCompletedListener = printCompletedListener;
    }

    public void setPrinterStatusNotifyListener(IPrinterStatusNotifyListener printerStatusNotifyListener) {
        mPrinterStatusNotifyListener = printerStatusNotifyListener;
    }

    /**
     * 是否正在打印
     */
    public boolean isPrinting() {
        // Reflects mStartPrint, set by a bitmap send or startPrint and cleared when PRINT_COMPLETE
        // is handled.
        return mStartPrint;
    }


    public void setGetSnListener(IGetSnListener getSnListener) {
        mGetSnListener = getSnListener;
    }

    public void setGetFirmwareVersionListener(IGetFirmwareVersionListener getFirmwareVersionListener) {
        mGetFirmwareVersionListener = getFirmwareVersionListener;
    }

    /**
     * Static, so it affects logging in every instance.
     */
    public static void setLog(boolean log) {
        mLog = log;
    }
}
