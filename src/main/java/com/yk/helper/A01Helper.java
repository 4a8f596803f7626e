/*
 * Turns raw A01 printer replies into listener callbacks, and hands outgoing command bytes to
 * listeners instead of sending them itself, so the caller must transmit those bytes and feed each
 * reply back through handleData. A print job runs in this order: print() queues the image and
 * emits the print request, the printer reports the task opened and the paper loaded, the queued
 * image is then emitted as PICTURE data, and a completion event fires the completion listener 200
 * ms later. A firmware upgrade starts with the START command from startFirmwareUpgrade. Each
 * upgrade-state reply then drives handleUpgrade, which loads the file as packets, emits the packet
 * the printer asks for and finally the verify command. Printer state is read back from
 * YkDataPacket.getPrinterInfo() after each parse; this class keeps only listeners, the pending
 * image, the print flag and the upgrade position.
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

public class A01Helper {


    /**
     * Static, so one call to setLog switches logging for every instance.
     */
    private static boolean mLog;
    private String TAG = "A01Helper";



    /**
     * Set when the queued image is emitted or startPrint() is called, and cleared by the
     * completion event; it gates the completion callback and is what isPrinting() reports.
     */
    private boolean mStartPrint;
    private ITaskOpenedListener mTaskOpenedListener;
    private IPaperLoadedListener mPaperLoadedListener;
    private IPrintCompletedListener mPrintCompletedListener;
    private IGetFirmwareVersionListener mGetFirmwareVersionListener;
    private IGetSnListener mGetSnListener;
    private IGetServerSnListener mGetServerSnListener;
    private IFirmwareUpgradeListener mFirmwareUpgradeListener;
    private IPrinterStatusNotifyListener mPrinterStatusNotifyListener;
    /**
     * Replaced on each accepted print() call; handleData later sends the image bytes and interrupt
     * codes to whichever listener was set last.
     */
    private ICallbackCommandListener mCallbackCommandListener;

    /**
     * Read only when the printer reports upgrade state 0, so startFirmwareUpgrade must have set it
     * first.
     */
    private String mFirmwarePath;
    // 升级的固件
    private ArrayList<byte[]> mFirmwareData = new ArrayList<>();
    // 升级固件包位置
    private int mPackPosition = 0;

    // 发送数据列表
    private List<byte[]> mSendData = new ArrayList<>();

    /**
     * Static daemon timer: all instances share its single thread, which runs the delayed
     * completion callbacks and does not keep the process alive.
     */
    private static final Timer mTimer = new Timer(true);


    /**
     * 设置是否打印软件内部日志。此日志仅用于调试使用。
     *
     * @param isLog 是否打印日志
     */
    public static void setLog(boolean isLog) {
        mLog = isLog;
    }

    private void logD(String msg) {
        if (mLog) {
            Log.d(TAG, msg);
        }
    }

    private void setStartPrint(boolean startPrint) {
        mStartPrint = startPrint;
    }

    public YkPrinterInfo getYkPrinterInfo() {
        return YkDataPacket.getPrinterInfo();
    }

    /**
     * Emits the first queued image and removes it, so a repeated paper-loaded event with no new
     * print() emits nothing; the print flag is set even if the removed entry is null.
     */
    private void sendBitmapData() {
        if (mSendData == null || mSendData.size() <= 0) {
            return;
        }
        byte[] bytes = mSendData.remove(0);
        setStartPrint(true);
        if (bytes != null) {
            callbackByte(bytes, CommandType.PICTURE);
        }
    }

    /**
     * 获取打印请求指令
     */
    private byte[] getPrintRequestA01Command() {
        byte[] bytes = YkDataPacket.getPrintRequestA01Command();
        return bytes;
    }

    /**
     * 处理数据
     *
     * @param data    收到的数据
     * @param dataLen 数据长度
     */
    public void handleData(byte[] data, int dataLen) {
        // A non-empty array is required, but a dataLen of zero still goes on to parsing.
        if (data == null || data.length <= 0 || dataLen < 0) {
            return;
        }

        YkMsgTypeInfo msgTypeInfo = new YkMsgTypeInfo();
        // Parsing fills the flags in msgTypeInfo; one message may raise several flags, so each
        // section below is checked on its own, in this order.
        YkDataPacket.unPkgMsg(data, dataLen, msgTypeInfo);
        YkPrinterInfo printerInfo = YkDataPacket.getPrinterInfo();

        boolean ifPrinterStatus = msgTypeInfo.isIfPrinterStatus();
        boolean ifPrinterStatus81 = msgTypeInfo.isifPrinterStatus81();
        if (ifPrinterStatus || ifPrinterStatus81) {
            if (mPrinterStatusNotifyListener != null) {
                // The second argument is true when the message carried the 81-type status flag
                // rather than the plain status flag.
                mPrinterStatusNotifyListener.onPrinterStatusNotify(printerInfo, ifPrinterStatus81);
            }
        }

        // 获取打印机固件版本。
        boolean ifFirmwareVersion = msgTypeInfo.isIfFirmwareVersion();
        if (ifFirmwareVersion) {
            String firmwareVersion = printerInfo.getFirmwareVersion();
            if (firmwareVersion != null) {
                if (mGetFirmwareVersionListener != null) {
                    mGetFirmwareVersionListener.onGetFirmwareVersion(firmwareVersion);
                }
            }
        }

        // 处理固件升级
        boolean ifFirmwareUpgradeState = msgTypeInfo.isIfFirmwareUpgradeState();
        if (ifFirmwareUpgradeState) {
            handleUpgrade(printerInfo);
        }

        // 获取打印机SN
        boolean ifSerialNumber = msgTypeInfo.isIfSerialNumber();
        if (ifSerialNumber) {
            String deviceID = printerInfo.getDeviceID();

            // Unlike the firmware version above, the device ID is passed on even when it is null.
            if (mGetSnListener != null) {
                mGetSnListener.onGetSn(deviceID);
            }
        }

        // 获取服务器SN
        boolean ifServerSerialNumber = msgTypeInfo.isIfServerSerialNumber();
        if (ifServerSerialNumber) {
            // Passed to the listener without a null check.
            String serverSn = printerInfo.getServerSnCode();
            if (mGetServerSnListener != null) {
                mGetServerSnListener.onGetServerSn(serverSn);
            }
        }

        // 监听打印机的打印状态
        boolean ifPrintTaskEvent = msgTypeInfo.isIfPrintTaskEvent();
        if (ifPrintTaskEvent) {
            int printTaskEvent = printerInfo.getPrintTaskEvent();
            if (printTaskEvent == PrintStateTaskEvent.PRINT_COMPLETE) {
                // Completion is reported only while mStartPrint is set. The flag is cleared now, so
                // a job started within the next 200 ms keeps its own flag; the listener is called
                // 200 ms later on the Timer thread.
                if (mStartPrint) {
                    setStartPrint(false);
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (mPrintCompletedListener != null) {
                                mPrintCompletedListener.onPrintCompleted();
                            }
                        }
                    }, 200);

                }
            }

            // A single event value matches at most one of these branches.
            if (printTaskEvent == PrintStateTaskEvent.OPEN_TASK_SUCCESS) {
                if (mTaskOpenedListener != null) {
                    mTaskOpenedListener.onTaskOpened();
                }
            }

            if (printTaskEvent == PrintStateTaskEvent.TASK_OPENED_AND_PAPER_LOADED) {
                if (mPaperLoadedListener != null) {
                    mPaperLoadedListener.onPaperLoaded();
                }
                // The image goes out only after the paper-loaded listener has run, and only
                // through the listener set by the last accepted print().
                sendBitmapData();
            }

            if (printTaskEvent == PrintStateTaskEvent.OPEN_TASK_FAILURE) {
                // Interrupt codes reach the listener only if a print() call has been accepted
                // before; otherwise they are dropped.
                callbackPrintInterrupt(PrintInterruptA01Constant.A01_OPEN_TASK_FAILURE);
            }

            if (printTaskEvent == PrintStateTaskEvent.TASK_CANCELED_IN_PAPER_LOADING) {
                callbackPrintInterrupt(PrintInterruptA01Constant.A01_TASK_CANCEL_IN_PAPER_LOADING);
            }
        }
    }


    /**
     * 回调打印停止原因。
     */
    public void callbackPrintInterrupt(int errorCode) {
        if (mCallbackCommandListener != null) {
            mCallbackCommandListener.onPrintInterrupt(errorCode);
        }
    }


    /**
     * 处理固件升级
     */
    private void handleUpgrade(YkPrinterInfo ykPrinterInfo) {
        // Printer upgrade states: 255 means the check failed, 0 asks for transfer to begin, 1
        // acknowledges packets, and 2 means the firmware was received; other values are ignored.
        int updateStatus = ykPrinterInfo.getUpdateStatus();
        switch (updateStatus) {
            case 255:// 校验失败
                callbackFirmwareUpgradeListener(CusUpgradeCode.ERROR_VERIFY, new byte[0]);
                break;
            case 0: // 开始传输
                // Reset before reading, so a read that throws leaves an empty list and the check
                // below reports ERROR_FILE instead of reusing old packets.
                mFirmwareData = new ArrayList<>();
                try {
                    byte[] fileByBytes = YkUtil.readFileByBytes(mFirmwarePath);
                    mFirmwareData = YkDataPacket.getFirmwareData(fileByBytes, fileByBytes.length);
                } catch (IOException ignored) {
                    ignored.printStackTrace();
                }
                if (mFirmwareData == null || mFirmwareData.size() <= 0) {
                    callbackFirmwareUpgradeListener(CusUpgradeCode.ERROR_FILE, new byte[0]);
                } else {
                    // Transfer restarts at packet 0 on every state-0 reply.
                    mPackPosition = 0;
                    callbackFirmwareUpgradeListener(CusUpgradeCode.SEND, mFirmwareData.get(mPackPosition));
                    callbackFirmwareUpgradeProgressListener(getUpgradeProgress());
                }
                break;
            case 1:
                // The printer's count is used as the index of the next packet it wants; equal or
                // lower counts are ignored, so duplicate acknowledgements resend nothing. Example
                // with 10 packets: a count of 3 emits packet index 3 with progress 40, and a count
                // of 10 emits the verify command.
                int updatePkgCount = ykPrinterInfo.getUpdatePkgCount();
                if (updatePkgCount > mPackPosition) {
                    mPackPosition = updatePkgCount;
                    if (mPackPosition < mFirmwareData.size()) {
                        callbackFirmwareUpgradeListener(CusUpgradeCode.SEND, mFirmwareData.get(mPackPosition));
                        // 进度显示
                        callbackFirmwareUpgradeProgressListener(getUpgradeProgress());
                    } else {// 发送完毕
                        byte[] firmwareCommand = YkDataPacket.getVerifyAndUpgradeCommand();
                        callbackFirmwareUpgradeListener(CusUpgradeCode.VERIFY, firmwareCommand);
                    }
                }
                break;
            case 2:// 固件传输完成，准备安装。
                callbackFirmwareUpgradeListener(CusUpgradeCode.SUCCESS, new byte[0]);
                break;
            default:
                break;
        }
    }

    private int getUpgradeProgress() {
        // Progress counts the packet just emitted, one-based, and truncates to an int: with 3
        // packets, index 0 gives 33, index 1 gives 66 and index 2 gives 100.
        float progress = (mPackPosition + 1) * 1f;
        int pro = (int) ((progress / mFirmwareData.size() * 1.0f) * 100);
        return pro;
    }


    /**
     * 回调数据方法
     *
     * @param bytes 回调数据
     * @param type 数据类型。是普通数据还是图片数据。
     */
    private void callbackByte(byte[] bytes, int type) {
        // Null data or a missing listener drops the bytes silently.
        if (bytes != null && mCallbackCommandListener != null) {
            mCallbackCommandListener.onCallbackCommand(bytes, type);
        }
    }

    /**
     * 回调固件升级界面
     *
     * @param cmd  升级码
     * @param data 具体的数据
     */
    private void callbackFirmwareUpgradeListener(int cmd, byte[] data) {
        if (mFirmwareUpgradeListener != null) {
            mFirmwareUpgradeListener.onFirmwareUpgrade(cmd, data);
        }
    }

    /**
     * 回调固件进度
     *
     * @param progress 当前升级进度
     */
    private void callbackFirmwareUpgradeProgressListener(int progress) {
        if (mFirmwareUpgradeListener != null) {
            mFirmwareUpgradeListener.onUpgradeProgress(progress);
        }
    }

    /**
     * 是否正在打印。
     */
    public boolean isPrinting() {
        return mStartPrint;
    }

    /**
     * 打印二维码/图片
     *
     * @param printData 打印数据
     */
    public void print(byte[] printData, ICallbackCommandListener callbackListener) {
        // Null arguments return with no callback at all, unlike the not-allowed case below.
        if (printData == null || callbackListener == null) {
            return;
        }
        YkPrinterInfo ykPrinterInfo = getYkPrinterInfo();
        // 打印机不允许新任务时，不能打印。
        if (!ykPrinterInfo.isNewTaskAllowed()) {
            callbackListener.onPrintInterrupt(PrintInterruptA01Constant.A01_NEW_TASK_NOT_ALLOWED);
            return;
        }
        // The most recent accepted print() caller receives all later image data and interrupt
        // codes.
        setCallbackCommandListener(callbackListener);

        // Only one image is pending, so a second print() before the paper-loaded event replaces
        // the first.
        mSendData.clear();
        mSendData.add(printData);
        byte[] printRequestA01Command = getPrintRequestA01Command();
        // The request goes straight to the given listener as OTHER data; the print flag is not set
        // until the image itself is emitted.
        callbackListener.onCallbackCommand(printRequestA01Command, CommandType.OTHER);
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

    public void setGetFirmwareVersionListener(IGetFirmwareVersionListener getFirmwareVersionListener) {
        mGetFirmwareVersionListener = getFirmwareVersionListener;
    }

    public void setGetSnListener(IGetSnListener getSnListener) {
        mGetSnListener = getSnListener;
    }

    public void setGetServerSnListener(IGetServerSnListener getServerSnListener) {
        mGetServerSnListener = getServerSnListener;
    }

    private void setCallbackCommandListener(ICallbackCommandListener callbackCommandListener) {
        mCallbackCommandListener = callbackCommandListener;
    }

    public void setPrinterStatusNotifyListener(IPrinterStatusNotifyListener printerStatusNotifyListener) {
        mPrinterStatusNotifyListener = printerStatusNotifyListener;
    }

    /**
     * 开始固件升级
     *
     * @param filePath                固件文件路径
     * @param firmwareUpgradeListener 升级的回调
     */
    public void startFirmwareUpgrade(@NonNull String filePath, @NonNull IFirmwareUpgradeListener firmwareUpgradeListener) {
        // The NonNull annotations are not enforced at run time, so the nulls are rejected here.
        if (filePath == null) {
            throw new IllegalArgumentException("filePath can't be null");
        }
        if (firmwareUpgradeListener == null) {
            throw new IllegalArgumentException("IFirmwareUpgradeListener can't be null");
        }

        this.mFirmwarePath = filePath;
        this.mFirmwareUpgradeListener = firmwareUpgradeListener;
        byte[] bytes = YkDataPacket.getStartUpgradeFirmwareCommand();
        // Only the START command is emitted here; packets follow only after the printer replies
        // with upgrade state 0 through handleData.
        callbackFirmwareUpgradeListener(CusUpgradeCode.START, bytes);
    }

    /**
     * 开始打印
     */
    public void startPrint() {
        // Setting the flag by hand lets a completion event be reported even when the image was not
        // emitted by sendBitmapData.
        setStartPrint(true);
    }


    /**
     * 打印指令类型
     */
    public interface CommandType {
        // 其他
        int OTHER = 0;
        // 图片
        int PICTURE = 1;
    }

    /**
     * 回调打印指令
     */
    public interface ICallbackCommandListener {
        /**
         * 回调数据包
         */
        void onCallbackCommand(byte[] bytes, int type);

        /**
         * 回调打印中断原因。
         */
        void onPrintInterrupt(int errorCode);
    }

    /**
     * 打印失败，或者打印机任务取消回调原因
     */
    public interface PrintInterruptA01Constant {
        // 新任务不允许
        int A01_NEW_TASK_NOT_ALLOWED = 0;
        // 打开任务失败
        int A01_OPEN_TASK_FAILURE = 1;
        // 取消任务
        int A01_TASK_CANCEL_IN_PAPER_LOADING = 2;
    }

    /**
     * 打印状态
     */
    public interface PrintStateTaskEvent {
        // 打开任务成功
        int OPEN_TASK_SUCCESS = 0;
        // 打开任务时失败
        int OPEN_TASK_FAILURE = 1;
        // 打开任务时加载纸
        int TASK_OPENED_AND_PAPER_LOADED = 2;
        // 加载纸时任务已取消
        int TASK_CANCELED_IN_PAPER_LOADING = 3;
        // 任务完成
        int PRINT_COMPLETE = 4;
    }

    /**
     * 任务打开后回调
     */
    public interface ITaskOpenedListener {
        void onTaskOpened();
    }

    /**
     * 任务打开以后纸张加载完成后回调
     */
    public interface IPaperLoadedListener {
        /**
         * Called before the queued image is handed to the print callback listener.
         */
        void onPaperLoaded();
    }

    /**
     * 打印任务完成后回调
     */
    public interface IPrintCompletedListener {
        /**
         * Runs on the shared timer thread, not on the thread that called handleData.
         */
        void onPrintCompleted();
    }

    /**
     * 获取固件版本
     */
    public interface IGetFirmwareVersionListener {
        /**
         * Called only when the parsed version is non-null.
         */
        void onGetFirmwareVersion(String version);
    }

    /**
     * A01获取SN
     */
    public interface IGetSnListener {
        void onGetSn(String sn);
    }

    /**
     * A01获取服务器SN
     */
    public interface IGetServerSnListener {
        void onGetServerSn(String serverSn);
    }

    /**
     * 打印机状态回调
     */
    public interface IPrinterStatusNotifyListener {
        /**
         * isFC is true when the reply carried the 81-type status flag.
         */
        void onPrinterStatusNotify(YkPrinterInfo ykPrinterInfo, boolean isFC);
    }

    /**
     * 自定义升级码
     */
    public interface CusUpgradeCode {
        // 开始升级码
        int START = 0;
        // 发送固件数据包
        int SEND = 1;
        // 发送完毕，校验并升级
        int VERIFY = 2;
        // 升级成功
        int SUCCESS = 3;
        // 固件文件错误
        int ERROR_FILE = -2;
        // 校验失败
        int ERROR_VERIFY = -3;
    }

    /**
     * 升级后回调
     */
    public interface IFirmwareUpgradeListener {
        /**
         * 升级回调接口
         *
         * @param cmd             当前回调code CusUpgradeCode
         * @param firmwareCommand 具体的数据指令
         */
        void onFirmwareUpgrade(int cmd, byte[] firmwareCommand);

        /**
         * 进度
         *
         * @param progress 当前升级进度
         */
        void onUpgradeProgress(int progress);
    }


}
