/*
 * Drives a P81 printer. print hands the command straight to the caller's listener and marks
 * printing as started, without a request or retry step. handleData parses each reply through
 * YkDataPacket.unPkgMsg, passes status reports to the status listener, and signals completion when
 * a P81-specific status shows printing stopped after a print. Firmware version replies are
 * stripped of CRLF before they are forwarded.
 */
package com.yk.helper;

import com.yk.YkMsgTypeInfo;
import com.yk.YkPrinterInfo;
import com.yk.common.YkDataPacket;

/**
 * P81打印机帮助类，包括打印处理，获取打印机信息
 */
public class P81Helper {

    /**
     * isPrintCompleted is true only for a P81-specific status report that shows the printer not
     * printing.
     */
    public interface IPrinterStatusNotifyListener {
        void onPrinterStatusNotify(YkPrinterInfo printerInfo, boolean isPrintCompleted);
    }

    // 打印完成接口
    public interface IPrintCompletedListener {
        // 打印完成
        void onPrintCompleted();
    }

    // 获取到固件版本接口
    public interface IGetFirmwareVersionListener {
        // 获取到固件版本
        void onGetFirmwareVersion(String firmwareVersion);
    }

    public interface ICallbackCommandListener {

        void onCallbackCommand(byte[] command);

        void onPrintInterrupt(int reason);
    }

    /**
     * Set by print and cleared by the first P81 status report that shows printing stopped.
     */
    private boolean mStartPrint;
    protected ICallbackCommandListener mCallbackCommandListener;
    private IPrinterStatusNotifyListener mPrinterStatusNotifyListener;
    private IPrintCompletedListener mPrintCompletedListener;
    private IGetFirmwareVersionListener mGetFirmwareVersionListener;

    public void setPrinterStatusNotifyListener(IPrinterStatusNotifyListener statusListener) {
        mPrinterStatusNotifyListener = statusListener;
    }

    public void setPrintCompletedListener(IPrintCompletedListener printCompletedListener) {
        mPrintCompletedListener = printCompletedListener;
    }

    public void setGetFirmwareVersionListener(IGetFirmwareVersionListener getFirmwareVersionListener) {
        mGetFirmwareVersionListener = getFirmwareVersionListener;
    }


    public P81Helper() {
    }

    public YkPrinterInfo getYkPrinterInfo() {
        return YkDataPacket.getPrinterInfo();
    }

    /**
     * 处理返回数据
     *
     * @param data   原始数据
     * @param length 有效数据长度
     */
    public void handleData(byte[] data, int length) {
        // Empty or null input is ignored; a length of 0 still reaches the parser.
        if (data == null || data.length <= 0 || length < 0) {
            return;
        }
        YkMsgTypeInfo msgType = new YkMsgTypeInfo();
        YkDataPacket.unPkgMsg(
                data,
                length,
                msgType
        );
        YkPrinterInfo printerInfo = YkDataPacket.getPrinterInfo();
        boolean isPrinterStatus = msgType.isIfPrinterStatus();
        // The second flag marks a P81-specific status report. Together with a not-printing state
        // it is passed to the listener as isPrintCompleted.
        boolean isifPrinterStatus81 = msgType.isifPrinterStatus81();
        if (isPrinterStatus || isifPrinterStatus81) {
            if (mPrinterStatusNotifyListener != null) {
                mPrinterStatusNotifyListener.onPrinterStatusNotify(printerInfo, isifPrinterStatus81 && !printerInfo.isPrinting());
            }

            boolean isPrinting = printerInfo.isPrinting();
            // Generic status reports only notify the listener. Completion needs the P81 flag with
            // printing=false, and fires once because mStartPrint is cleared here.
            if (isifPrinterStatus81 && !isPrinting) { // 打印完成
                if (mStartPrint) {
                    setStartPrint(false);
                    if (mPrintCompletedListener != null) {
                        mPrintCompletedListener.onPrintCompleted();
                    }
                }
            }
        }
        if (msgType.isIfFirmwareVersion()) {
            String firmwareVersion = printerInfo.getFirmwareVersion();
            // Returning here ends handleData early, which is harmless only because this is the
            // last block.
            if (firmwareVersion == null) {
                return;
            }

            // Removes every CRLF pair, for example "V1.0\r\n" becomes "V1.0".
            firmwareVersion = firmwareVersion.replace("\r\n", "");
            if (mGetFirmwareVersionListener != null) {
                mGetFirmwareVersionListener.onGetFirmwareVersion(firmwareVersion);
            }
        }
    }

    /**
     * 判定当前处于打印状态
     */
    public boolean isPrinting() {
        return mStartPrint;
    }

    /**
     * 打印位图
     *
     * @param command  打印的位图命令数据
     * @param listener 数据回调接口
     */
    public void print(byte[] command, ICallbackCommandListener listener) {
        // A null command or listener is ignored without any callback. There is no busy check, so a
        // second call replaces the listener and sends at once.
        if (command == null || listener == null) {
            return;
        }
        setStartPrint(true);
        setCallbackCommandListener(listener);
        listener.onCallbackCommand(command);
    }

    /**
     * 设置打印器命令发送接口
     */
    protected void setCallbackCommandListener(ICallbackCommandListener callback) {
        mCallbackCommandListener = callback;
    }

    private void setStartPrint(boolean isStart) {
        mStartPrint = isStart;
    }

}
