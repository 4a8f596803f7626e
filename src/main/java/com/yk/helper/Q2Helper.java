/*
 * Parses Q2 printer notifications and passes them to listeners: status reports, disconnect
 * requests, Bluetooth flow-control token values, firmware version and serial number. Printing has
 * no handshake: print hands the image bytes straight to the command listener and marks a job as
 * started, and only a later status-81 report of not printing clears that mark and fires print
 * completion. Firmware upgrade is paced by the printer. startFirmwareUpgrade splits the file into
 * packets and sends the first, and each successful upgrade-state notification in handleData sends
 * the next one, with mPackPosition as the cursor both share.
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

/**
 * Q2 打印机协议助手
 * 处理打印机NOTIFY返回的数据，回调打印机状态、流量控制Token、固件版本、序列号和固件升级数据
 */

public class Q2Helper {
    private String TAG = "Q2Helper";
    /**
     * Static, so setLog affects all Q2Helper instances.
     */
    private static boolean mLog;
    private IPrinterStatusNotifyListener mPrinterStatusNotifyListener;
    private IPrintCompletedListener mPrintCompletedListener;

    /**
     * True from print until a status-81 notification reports that the printer is not printing;
     * isPrinting returns it.
     */
    private boolean mStartPrint;
    private IGetFirmwareVersionListener mGetFirmwareVersionListener;
    private IGetSnListener mGetSnListener;

    //固件升级数据与进度
    private ArrayList<byte[]> mFirmwareData = new ArrayList<>();//固件包集合
    /**
     * Index of the next packet to send. startFirmwareUpgrade resets it to 0, and it moves up by
     * one for each packet sent.
     */
    private int mPackPosition = 0;//记录当前已经送出的包位置
    private IFirmwareUpgradeListener mFirmwareUpgradeListener;//固件升级监听

    private ICallbackCommandQ2Listener mCallbackCommandListener;

    /**
     * Sends the packet at mPackPosition and moves the cursor on; once all packets are out, or
     * before any upgrade has loaded packets, it returns without touching the listener. The step
     * code depends on position: with 4 packets, index 0 is PREPARE_UPGRADE, 1 and 2 are SEND, and
     * 3 is UPGRADE. With a single packet, index 0 matches the first test, so it goes out as
     * PREPARE_UPGRADE and UPGRADE is never sent.
     */
    private void callbackFirmwareUpgrade() {
        if (mPackPosition >= mFirmwareData.size())
            return;
        byte[] data = mFirmwareData.get(mPackPosition);
        if (mPackPosition == 0) {//第一包
            mFirmwareUpgradeListener.onFirmwareUpgrade(IFirmwareUpgradeCode.PREPARE_UPGRADE, data, mPackPosition, mFirmwareData.size());
        } else if (mPackPosition == mFirmwareData.size() - 1) {
            mFirmwareUpgradeListener.onFirmwareUpgrade(IFirmwareUpgradeCode.UPGRADE, data, mPackPosition, mFirmwareData.size());
        } else {
            mFirmwareUpgradeListener.onFirmwareUpgrade(IFirmwareUpgradeCode.SEND, data, mPackPosition, mFirmwareData.size());
        }
        mPackPosition++;
    }

    private void logD(String msg) {
        if (mLog)
            Log.d(TAG, msg);
    }

    private void setCallbackCommandListener(ICallbackCommandQ2Listener listener) {
        mCallbackCommandListener = listener;
    }

    public static void setLog(boolean log) {
        mLog = log;
    }

    private void setStartPrint(boolean startPrint) {
        mStartPrint = startPrint;
    }

    /**
     * 获取打印机参数信息
     */
    public YkPrinterInfo getYkPrinterInfo() {
        // Delegates to YkDataPacket; handleData reads status through the same static getter.
        return YkDataPacket.getPrinterInfo();
    }

    /**
     * 处理设备NOTIFY返回的数据
     *
     * @param buff 数据
     */
    public void handleData(byte[] buff) {
        // buff must not be null, since its length is read for the unpack call.
        YkMsgTypeInfo ykMsgTypeInfo = new YkMsgTypeInfo();
        YkDataPacket.unPkgMsg(buff, buff.length, ykMsgTypeInfo);
        YkPrinterInfo printerInfo = YkDataPacket.getPrinterInfo();
        //是否是打印机状态请求
        boolean ifPrinterStatus = ykMsgTypeInfo.isIfPrinterStatus();
        // Both status variants notify the status listener, but only the 81 variant can end a print
        // job.
        boolean isifPrinterStatus81 = ykMsgTypeInfo.isifPrinterStatus81();
        //是否是蓝牙流量控制初始化
        boolean isIfBleFlowCtrlInit = ykMsgTypeInfo.isIfBleFlowCtrlInit();
        //蓝牙连接断开请求
        boolean isIfBleDisconnectReq = ykMsgTypeInfo.isIfBleDisconnectReq();
        //是否是蓝牙流量控制
        boolean isIfBleFlowCtrlEvent = ykMsgTypeInfo.isIfBleFlowCtrlEvent();

        if (ifPrinterStatus || isifPrinterStatus81) {
            if (mPrinterStatusNotifyListener != null)
                mPrinterStatusNotifyListener.onPrinterStatusNotify(printerInfo);
            boolean isPrinting = printerInfo.isPrinting();
            // Example: after print, a plain status report of not printing leaves mStartPrint true.
            // A status-81 report of not printing clears it and fires onPrintCompleted once,
            // because later reports find mStartPrint false.
            if (isifPrinterStatus81 && !isPrinting && mStartPrint) {
                setStartPrint(false);
                if (mPrintCompletedListener != null)
                    mPrintCompletedListener.onPrintCompleted();
            }
        }
        //处理连接请求与流量控制
        logD("状态 [isIfBleDisconnectReq]=" + isIfBleDisconnectReq + " [isIfBleFlowCtrlInit]=" + isIfBleFlowCtrlInit + " [isIfBleFlowCtrlEvent]=" + isIfBleFlowCtrlEvent);
        //通知断开蓝牙
        if (isIfBleDisconnectReq) {
            if (mPrinterStatusNotifyListener != null)
                mPrinterStatusNotifyListener.onPrinterDisconnect();
        }

        // If both flags are set, only onTokenSet fires, because the event branch is an else.
        if (isIfBleFlowCtrlInit) {//蓝牙流量控制初始化值返回
            logD("初始值：" + printerInfo.getBleTokenBytes());
            if (mPrinterStatusNotifyListener != null)
                mPrinterStatusNotifyListener.onTokenSet(printerInfo.getBleTokenBytes());
        } else if (isIfBleFlowCtrlEvent) {//当前受流量控制
            if (mPrinterStatusNotifyListener != null)
                mPrinterStatusNotifyListener.onTokenUpdate(printerInfo.getBleTokenBytes());
        }

        //获取固件版本
        if (ykMsgTypeInfo.isIfFirmwareVersion()) {
            if (mGetFirmwareVersionListener != null)
                mGetFirmwareVersionListener.onGetFirmwareVersion(printerInfo.getFirmwareVersion());
        }
        //获取序列号
        if (ykMsgTypeInfo.isIfSerialNumber()) {
            if (mGetSnListener != null)
                mGetSnListener.onGetSn(printerInfo.getDeviceID());
        }
        //固件升级状态
        if (ykMsgTypeInfo.isIfFirmwareUpgradeState()) {
            int updateStatus = printerInfo.getUpdateStatus();
            int updatePkgCount = printerInfo.getUpdatePkgCount();
            // An updateStatus of 1 means the printer accepted the last packet. updatePkgCount is
            // only checked for being non-negative: the next packet is chosen by mPackPosition, not
            // by the index the printer reports.
            boolean success = updateStatus == 1;
            //返回收到的升级包下标
            boolean requestNextData = updatePkgCount >= 0;
            logD("收到固件升级消息...updateStatus=" + updateStatus + " updatePkgCount=" + updatePkgCount);
            if (success && requestNextData) {
                logD("回调升级指令...");
                callbackFirmwareUpgrade();
            }
        }
    }

    /**
     * 是否正在打印中..
     */
    public boolean isPrinting() {
        return mStartPrint;
    }

    /**
     * 打印Bitmap
     *
     * @param data Bitmap处理后的数据
     * @param l    发送数据到打印机的监听
     */
    public void print(byte[] data, ICallbackCommandQ2Listener l) {
        // A null data array or listener returns without marking a job as started.
        if (data == null || l == null)
            return;
        // There is no request/grant exchange and no busy check, so a call while a job is marked
        // started marks it again and sends at once.
        setStartPrint(true);
        setCallbackCommandListener(l);
        l.onCallbackCommand(data);
    }

    /**
     * 释放所有打印机资源
     */
    public void release() {
        YkDataPacket.release();
    }

    /**
     * 设置获取固件版本监听 数据返回后会通过IGetFirmwareVersionListener回调
     *
     * @param getFirmwareVersionListener
     */
    public void setGetFirmwareVersionListener(IGetFirmwareVersionListener getFirmwareVersionListener) {
        mGetFirmwareVersionListener = getFirmwareVersionListener;
    }

    /**
     * 设置获取Sn监听
     *
     * @param getSnListener
     */
    public void setGetSnListener(IGetSnListener getSnListener) {
        mGetSnListener = getSnListener;
    }

    /**
     * 设置打印完成监听
     *
     * @param printCompletedListener
     */
    public void setPrintCompletedListener(IPrintCompletedListener printCompletedListener) {
        mPrintCompletedListener = printCompletedListener;
    }

    /**
     * 设置打印机状态通知监听
     *
     * @param printerStatusNotifyListener
     */
    public void setPrinterStatusNotifyListener(IPrinterStatusNotifyListener printerStatusNotifyListener) {
        mPrinterStatusNotifyListener = printerStatusNotifyListener;
    }


    /**
     * 开始升级固件
     *
     * @param filePath         文件路径
     * @param firmwareListener 升级监听
     */
    public void startFirmwareUpgrade(@NonNull String filePath, @NonNull IFirmwareUpgradeListener firmwareListener) {
        // Despite @NonNull, nulls are checked at runtime and rejected with
        // IllegalArgumentException.
        if (filePath == null)
            throw new IllegalArgumentException("filePath can't be null");
        if (firmwareListener == null)
            throw new IllegalArgumentException("IFirmwareUpgradeListener can't be null");
        byte[] file = null;
        try {
            file = YkUtil.readFileByBytes(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On a read failure the error is only logged: the listener gets no callback, and the
        // previous upgrade's packets and cursor stay as they were.
        if (file == null) {
            logD("读取文件" + filePath + "失败");
            return;
        }
        mFirmwareUpgradeListener = firmwareListener;
        // The list is cleared and the cursor reset before the first send, so a new upgrade always
        // starts from packet 0 of the new file.
        mFirmwareData.clear();
        ArrayList<byte[]> pkgList = YkDataPacket.getFirmwareDataH702(file, file.length);
        mFirmwareData.addAll(pkgList);
        mPackPosition = 0;
        // Only the first packet goes out here; each later packet waits for a successful
        // upgrade-state notification in handleData.
        callbackFirmwareUpgrade();
    }


    /**
     * 打印机状态通知监听
     */
    public interface IPrinterStatusNotifyListener {
        /**
         * 打印机状态通知监听
         *
         * @param ykPrinterInfo 打印机状态
         */
        void onPrinterStatusNotify(YkPrinterInfo ykPrinterInfo);

        /**
         * 收到打印机断开请求
         */
        void onPrinterDisconnect();

        /**
         * 收到设置初始许可值
         *
         * @param initLic 初始许可值
         */
        void onTokenSet(int initLic);

        /**
         * 更新Token
         */
        void onTokenUpdate(int token);
    }

    /**
     * 打印进程回调
     */
    public interface IPrintCompletedListener {
        /**
         * 打印完成
         */
        void onPrintCompleted();
    }

    /**
     * Step codes passed to onFirmwareUpgrade, chosen by each packet's position in
     * callbackFirmwareUpgrade.
     */
    public interface IFirmwareUpgradeCode {
        int PREPARE_UPGRADE = 0;
        int SEND = 1;
        int UPGRADE = 2;
    }

    /**
     * 传输固件到打印机的接口
     */
    public interface IFirmwareUpgradeListener {
        /**
         * 固件升级回调接口
         *
         * @param step      阶段，用于判断bytes作用 @see IFirmwareUpgradeCode
         * @param bytes     需要发送到打印机上的数据
         * @param pkgIndex  发送包的下标
         * @param pkgAmount 一共需要发送的包
         */
        void onFirmwareUpgrade(int step, byte[] bytes, int pkgIndex, int pkgAmount);
    }

    /**
     * 获取固件版本监听
     */
    public interface IGetFirmwareVersionListener {
        /**
         * @param firmwareVersion 从打印机读到的数据
         */
        void onGetFirmwareVersion(String firmwareVersion);
    }

    /**
     * 获取Sn监听
     */
    public interface IGetSnListener {
        /**
         * @param sn 从打印机读到的数据
         */
        void onGetSn(String sn);
    }


    /**
     * 回调需要发送给打印机的指令
     */
    public interface ICallbackCommandQ2Listener {

        /**
         * Receives the image bytes from print on the caller's thread, for writing to the printer.
         */
        void onCallbackCommand(byte[] buff);
    }
}
