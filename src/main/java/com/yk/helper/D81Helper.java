/*
 * Runs a print job as a step machine READY → BEGIN → PRINT_BITMAP → END, emitting commands through
 * ICallbackCommandListener and advancing when the caller feeds printer replies to handleData.
 * print() queues a job and emits the start command; a print-status reply of 0 in BEGIN sends the
 * queued job bytes, a receive-status reply of 0 in PRINT_BITMAP sends the end command, and a print
 * status of 0 in END returns to READY, starts the next queued entry and reports completion. Any
 * non-zero status at those steps clears the queue and reports an interrupt reason. Heartbeat and
 * printer-info replies go straight to their own listeners, and step and queue changes mostly run
 * under a lock on D81Helper.class, shared by all instances.
 */
package com.yk.helper;

import android.util.Log;

import androidx.annotation.Nullable;

import com.yk.YkTcpMsgTypeInfo;
import com.yk.YkTcpPrinterInfo;
import com.yk.common.YkDataPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类处理 D81打印机 打印
 */
public class D81Helper {
    /**
     * Last receive status unpacked by handleData; doNext treats 0 as the job bytes having been
     * accepted.
     */
    private int mReceiverState;
    /**
     * Last print status unpacked by handleData; doNext treats 0 as idle.
     */
    private int mPrintCurrentState;
    private int mStep = STEP.READY;
    private boolean mLogEnable;
    /**
     * Backs isPrinting().
     */
    private boolean mStartPrint;
    private IPrintCompletedListener mPrintCompletedListener;
    private ICallbackCommandListener mCallbackCommandListener;
    private IPrinterStatusNotifyListener mPrinterStatusNotifyListener;
    private IQueryPrintInfoListener mQueryPrintInfoListener;
    /**
     * 待发送的打印数据
     */
    private List<List<byte[]>> sendData = new ArrayList<>();

    /**
     * Drops null, which getFirstCmd returns when the machine is not in READY.
     */
    private void callbackByte(byte[] bytes) {
        if (bytes != null && mCallbackCommandListener != null) {
            mCallbackCommandListener.onCallbackCommand(bytes);
        }
    }

    private void doNext() {
        synchronized (D81Helper.class) {
            switch (mStep) {
                // Status replies arriving outside a job are recorded by handleData but advance
                // nothing.
                case STEP.READY:
                    break;
                case STEP.BEGIN:
                    // In BEGIN the queue holds at least the entry whose start command led here, so
                    // sendBitmapData has an element to remove.
                    if (mPrintCurrentState == 0) {
                        logD("begin 状态为空闲");
                        mStep = STEP.PRINT_BITMAP;
                        setStartPrint(true);
                        sendBitmapData();
                    } else {
                        logD("begin 状态异常：" + mPrintCurrentState);
                        reset();
                        printInterrupt(PrintInterruptD81Constant.D81_REASON_DISABLE_BEGIN);
                    }
                    break;
                case STEP.PRINT_BITMAP:
                    if (mReceiverState == 0) {
                        logD("接受数据包成功");
                        mStep = STEP.END;
                        sendQueryEndCmd();
                    } else {
                        logD("接收状态异常：" + mReceiverState);
                        reset();
                        printInterrupt(PrintInterruptD81Constant.D81_REASON_RECEIVER_ERROR);
                    }
                    break;
                case STEP.END:
                    if (mPrintCurrentState == 0) {
                        logD("end 状态为空闲");
                        mStep = STEP.READY;
                        // mStep is READY before this call so getFirstCmd can move to BEGIN.
                        // Example: after a job with a queued cut entry, the start command for the
                        // cut goes out, then isPrinting turns false, then onPrintCompleted fires.
                        sendNextPrintDataIfNeed();
                        setStartPrint(false);
                        if (mPrintCompletedListener != null) {
                            mPrintCompletedListener.onPrintCompleted();
                        }
                    } else {
                        logD("end 状态异常：" + mPrintCurrentState);
                        reset();
                        printInterrupt(PrintInterruptD81Constant.D81_REASON_DISABLE_END);
                    }
                    break;
            }
        }
    }

    /**
     * 获取开始指令
     */
    private byte[] getBeginCmd() {
        byte[] cmd = YkDataPacket.getTcpStartOfDataCommand();
        logD("获取start指令");
        return cmd;
    }

    /**
     * 获取第一条指令
     */
    private byte[] getFirstCmd() {
        // Only READY may start a job; any other step returns null so a second start command is not
        // sent mid-job.
        if (mStep == STEP.READY) {
            mStep = STEP.BEGIN;
            return getBeginCmd();
        }
        return null;
    }

    private void logD(String log) {
        if (mLogEnable) {
            Log.d(TAG, log);
        }
    }

    private void logE(String log) {
        if (mLogEnable) {
            Log.e(TAG, log);
        }
    }

    private void printInterrupt(int reason) {
        if (mCallbackCommandListener != null) {
            mCallbackCommandListener.onPrintInterrupt(reason);
        }
    }

    /**
     * 重置
     */
    private void reset() {
        // Clearing the queue also discards entries added by addCutData, so print() drops any cut
        // queued before it.
        mStep = STEP.READY;
        setStartPrint(false);
        sendData.clear();
    }

    /**
     * 发送图片数据指令
     */
    private void sendBitmapData() {
        // Takes the head entry and concatenates its arrays in order. Example: arrays of 3 and 5
        // bytes give an 8-byte buffer, the second copied at offset 3.
        List<byte[]> oldByteList = sendData.remove(0);
        int size = 0;
        for (byte[] data : oldByteList) {
            size += data.length;
        }
        byte[] sendByte = new byte[size];
        int count = 0;
        for (byte[] data : oldByteList) {
            System.arraycopy(data, 0, sendByte, count, data.length);
            count += data.length;
        }
        callbackByte(sendByte);
    }

    /**
     * 发送下一个打印数据
     */
    private void sendNextPrintDataIfNeed() {
        // With an empty queue the machine stays in READY.
        if (sendData.size() > 0) {
            callbackByte(getFirstCmd());
        }
    }

    /**
     * 发送结束查询指令
     */
    private void sendQueryEndCmd() {
        byte[] cmd = YkDataPacket.getTcpEndOfDataCommand();
        logD("获取end指令");
        callbackByte(cmd);
    }

    /**
     * 获取切纸指令
     */
    private byte[] setCut() {
        return YkDataPacket.getCutCommand();
    }

    private void setStartPrint(boolean startPrint) {
        mStartPrint = startPrint;
    }

    /**
     * 添加切纸数据
     */
    public void addCutData() {
        // The cut goes in as its own queue entry, so after the current job finishes it runs a full
        // BEGIN/bitmap/END cycle of its own; call after print(), since print() resets the queue.
        synchronized (D81Helper.class) {
            List<byte[]> oldByteList = new ArrayList<>();
            oldByteList.add(setCut());
            sendData.add(oldByteList);
        }
    }

    /**
     * 获取打印机详细信息
     */
    @Nullable
    public YkTcpPrinterInfo getYkTcpPrinterInfo() {
        // Reads the same YkDataPacket printer info that handleData consults after unpacking.
        return YkDataPacket.getTcpPrinterInfo();
    }

    /**
     * 处理接收到的数据
     */
    public void handleData(byte[] data, int size) {
        // Null or empty data and a negative size are ignored; size is handed to the unpacker
        // together with data.
        if (data != null && data.length > 0 && size >= 0) {
            YkTcpMsgTypeInfo ykTcpMsgTypeInfo = new YkTcpMsgTypeInfo();
            // 解包
            YkDataPacket.unPkgTcpMsg(data, size, ykTcpMsgTypeInfo);
            // 获取打印机详细数据
            YkTcpPrinterInfo ykTcpPrinterInfo = YkDataPacket.getTcpPrinterInfo();
            // 检测打印机空闲状态
            if (ykTcpMsgTypeInfo.isIfPrintStatus()) {
                mPrintCurrentState = ykTcpPrinterInfo.getPrintStatus();
                logD("打印机空闲状态=" + mPrintCurrentState);
                doNext();
            }
            // 检测接受数据状态
            if (ykTcpMsgTypeInfo.isIfDataSendStatus()) {
                mReceiverState = ykTcpPrinterInfo.getReceiveStatus();
                logD("打印机接收数据状态=" + mReceiverState);
                doNext();
            }
            // 检测打印机状态
            if (ykTcpMsgTypeInfo.isIfHeartbeat()) {
                if (mPrinterStatusNotifyListener != null) {
                    mPrinterStatusNotifyListener.onPrinterStatusNotify(ykTcpPrinterInfo);
                }
            }
            // 检测打印机相关信息
            if (ykTcpMsgTypeInfo.isIfPrinterInfo()) {
                if (mQueryPrintInfoListener != null) {
                    mQueryPrintInfoListener.onQueryPrintInfo(ykTcpPrinterInfo);
                }
            }
        }
    }

    /**
     * True from the moment the bitmap is sent until END reports the printer idle or the job is reset.
     */
    public boolean isPrinting() {
        return mStartPrint;
    }

    /**
     * 打印(无切纸)
     */
    public void print(byte[] data, ICallbackCommandListener callbackCommandListener) {
        // Installs the command listener and replaces any running or queued job with this single
        // entry.
        synchronized (D81Helper.class) {
            mCallbackCommandListener = callbackCommandListener;
            reset();
            List<byte[]> oldByteList = new ArrayList<>();
            oldByteList.add(data);
            sendData.add(oldByteList);
        }
        // reset has just set READY, so getFirstCmd moves to BEGIN and the start command reaches
        // the listener.
        callbackByte(getFirstCmd());
    }

    public void setLogEnable(boolean enable) {
        mLogEnable = enable;
    }

    /**
     * 设置打印完成监听
     */
    public void setPrintCompletedListener(IPrintCompletedListener listener) {
        this.mPrintCompletedListener = listener;
    }

    /**
     * 设置打印机状态监听器
     */
    public void setPrinterStatusNotifyListener(IPrinterStatusNotifyListener listener) {
        this.mPrinterStatusNotifyListener = listener;
    }

    /**
     * 设置查询打印机信息的回调
     */
    public void setQueryPrintInfoListener(IQueryPrintInfoListener listener) {
        this.mQueryPrintInfoListener = listener;
    }

    /**
     * onCallbackCommand receives every outgoing command for the caller to send; onPrintInterrupt
     * receives a PrintInterruptD81Constant reason after the queue was cleared.
     */
    public interface ICallbackCommandListener {
        void onCallbackCommand(byte[] data);

        void onPrintInterrupt(int reason);
    }

    /**
     * 打印完成监听
     */
    public interface IPrintCompletedListener {
        void onPrintCompleted();
    }

    /**
     * 监听打印机状态
     */
    public interface IPrinterStatusNotifyListener {
        void onPrinterStatusNotify(YkTcpPrinterInfo ykTcpPrinterInfo);
    }

    /**
     * 接收打印机信息的回调
     */
    public interface IQueryPrintInfoListener {
        void onQueryPrintInfo(YkTcpPrinterInfo ykTcpPrinterInfo);
    }

    /**
     * 打印中断D81常量
     */
    public interface PrintInterruptD81Constant {
        /**
         * 接收数据状态异常
         */
        int D81_REASON_RECEIVER_ERROR = 1;
        /**
         * begin指令异常
         */
        int D81_REASON_DISABLE_BEGIN = 0;
        /**
         * end指令异常
         */
        int D81_REASON_DISABLE_END = 2;
    }

    /**
     * 步骤
     */
    private interface STEP {
        /**
         * 空闲
         */
        int READY = 0;
        /**
         * 开始指令
         */
        int BEGIN = 1;
        /**
         * 打印图片
         */
        int PRINT_BITMAP = 2;
        /**
         * 结束指令
         */
        int END = 3;
    }

    /**
     * Log tag for logD and logE, which only log when setLogEnable(true) was called.
     */
    private String TAG = "D81Helper";
}
