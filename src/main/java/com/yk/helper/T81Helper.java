/*
 * Runs a query-then-print handshake for another printer model: print queues the bitmap, emits a
 * paper-type query and arms a timeout timer, and the bitmap reaches the caller's listener only
 * once handleData sees the paper-type reply and the remaining supplies cover at least one page.
 * The step is GET_PAPER_INFO_END while the query is out and returns to READY on the reply, the
 * timeout or a low-supply stop; in the last two cases the bitmap is dropped and onPrintInterrupt
 * gives the reason. print, tryPrintBitmap and the timeout task serialise on the T81Helper class
 * lock, shared by every instance, while the timer reference has its own lock. handleData also
 * reports status, paper-load, completion and firmware version to optional listeners.
 */
package com.yk.helper;

import com.yk.YkMsgTypeInfo;
import com.yk.YkPrinterInfo;
import com.yk.common.YkDataPacket;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class T81Helper {
    /**
     * 查询纸张类型超时时间
     * 默认3000毫秒
     */
    private long mQueryPaperOverTime = 3000;

    /**
     * 剩余耗材点数
     */
    private int remainingPoints;

    /**
     * Timer for the pending paper query, or null when none; the timeout task compares it by
     * identity to tell whether it is still current.
     */
    private Timer mQueryPaperTypeTimer;

    private IPaperLoadedListener mPaperLoadedListener;

    private IPrinterStatusNotifyListener mPrinterStatusNotifyListener;

    private IPrintCompletedListener mPrintCompletedListener;

    private IGetFirmwareVersionListener mGetFirmwareVersionListener;

    private IGetPaperInfoListener mGetPaperInfoListener;

    //等待回调的数据
    private List<byte[]> mSendData = new ArrayList<>();
    /**
     * 步骤
     */
    private int mStep = STEP.READY;
    protected ICallbackCommandListener mCallbackCommandListener;
    //纸张已装载
    private boolean mIsPaperLoaded;
    //打印中
    private boolean mIsPrinting;

    /**
     * Guards only the timer reference; mStep is guarded by the T81Helper class lock instead.
     */
    private final Object QUERY_PAPER_TYPE_LOCK = new Object();

    private boolean mStartPrint;

    /**
     * 回调
     * @param data 回调指令
     */
    private void callbackByte(byte[] data) {
        if (data != null) {
            if (mCallbackCommandListener != null) {
                mCallbackCommandListener.onCallbackCommand(data);
            }
        }
    }

    /**
     * 清空位图数据
     */
    private void clearBitmapData() {
        mSendData.clear();
    }

    /**
     * 获取第一条指令
     * @return 指令
     */
    private byte[] getFirstCmd() {
        // Reached from print only when mStep is READY, so the usual path sets GET_PAPER_INFO_END,
        // arms the timeout and returns the query command for print to send.
        switch (mStep) {
            case STEP.READY:
                mStep = STEP.GET_PAPER_INFO_END;
                startQueryPaperTypeTimerTask();
                return getPaperTypeCommand();

            // print() turns a job away before this while a query is pending.
            case STEP.GET_PAPER_INFO_END:
                //上次查询纸张尚未结束
                printInterrupt(PrintInterruptT81Constant.T81_REASON_10000);
                break;
        }
        return null;
    }

    /**
     * 打印中断
     * @param reason 中断原因
     */
    private void printInterrupt(int reason) {
        // The queue is cleared before the listener is told, so every interrupt leaves no bitmap
        // behind.
        clearBitmapData();
        if(mCallbackCommandListener != null) {
            mCallbackCommandListener.onPrintInterrupt(reason);
        }
    }

    /**
     * 发送位图指令
     */
    private void sendBitmapData() {
        // One bitmap is handed out per paper-type reply; mStartPrint is set first so the next fall
        // of the printing flag counts as completion.
        if (mSendData.size() > 0) {
            byte[] data = mSendData.remove(0);
            setStartPrint(true);
            if (data != null) {
                callbackByte(data);
            }
        }
    }

    /**
     * 设置是否开始打印
     * @param startPrint true or false
     */
    private void setStartPrint(boolean startPrint) {
        mStartPrint = startPrint;
    }

    /**
     * 开启查询纸类型定时任务
     */
    private void startQueryPaperTypeTimerTask() {
        synchronized (QUERY_PAPER_TYPE_LOCK) {
            // The delay is read when the timer is scheduled, so setQueryPaperOverTime affects only
            // later queries.
            final Timer timer = new Timer();
            mQueryPaperTypeTimer = timer;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (T81Helper.class) {
                        // Timer.cancel does not stop a task that has already started, so a task
                        // that lost the race to tryPrintBitmap, or was replaced by a newer timer,
                        // sees a different reference and returns without interrupting.
                        if (mQueryPaperTypeTimer != timer) {
                            return;
                        }
                        // Cancelling from inside run ends this timer's thread; the interrupt that
                        // follows clears the queued bitmap.
                        stopQueryPaperTypeTimerTask();
                        mStep = STEP.READY;
                        printInterrupt(PrintInterruptT81Constant.T81_REASON_10001);
                    }
                }
            }, mQueryPaperOverTime);
        }
    }

    /**
     * 停止查询纸类型定时任务
     */
    private void stopQueryPaperTypeTimerTask() {
        synchronized (QUERY_PAPER_TYPE_LOCK) {
            if (mQueryPaperTypeTimer != null) {
                mQueryPaperTypeTimer.cancel();
                mQueryPaperTypeTimer = null;
            }
        }
    }

    /**
     * 尝试打印位图
     */
    private void tryPrintBitmap() {
        synchronized (T81Helper.class) {
            // A paper-type packet arriving in READY, for example after the timeout, still updates
            // remainingPoints but sends nothing.
            if (mStep == STEP.GET_PAPER_INFO_END) {
                // The timer is stopped and the step reset before deciding, so both the refusal and
                // the send leave the helper ready for the next job.
                stopQueryPaperTypeTimerTask();
                mStep = STEP.READY;
                //存在打印低于一页，终止打印
                if (isCanPrintPageLessThanOne()) {
                    printInterrupt(PrintInterruptT81Constant.T81_REASON_INSUFFICIENT_CARBON_BELT);
                } else {
                    sendBitmapData();
                }
            }
        }
    }

    /**
     * 获取可打印页数
     * @return 页数
     */
    public int getCanPrintPage() {
        // Whole pages are the remaining length divided by 29.7 and truncated: 300.00 cm gives
        // 10.10, so 10.
        float pageHeight = getSuppliesRemainLength() / 29.7f;
        return (int) pageHeight;
    }

    /**
     * 获取查询纸张类型指令
     * @return 指令
     */
    public byte[] getPaperTypeCommand() {
        return YkDataPacket.getPaperTypeCommand();
    }

    /**
     * 获取剩余耗材长度，单位：厘米
     * @return 长度, 厘米
     */
    public float getSuppliesRemainLength() {
        // Worked example: 35400 points / 11.8 = 3000, / 10 = 300.00 after rounding to two decimals
        // half up; 3000 points gives 25.42, which is below one page.
        float rolledPaperRemainingLength = ((float) remainingPoints / 11.8f / 10.0f);
        BigDecimal b = new BigDecimal(rolledPaperRemainingLength);
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 获取YkPrinterInfo实体
     * @return YkPrinterInfo实体
     */
    public YkPrinterInfo getYkPrinterInfo() {
        return YkDataPacket.getPrinterInfo();
    }

    /**
     * 处理数据
     * @param data 数据
     * @param size 数据长度
     */
    public void handleData(byte[] data, int size) {
        // Null or empty arrays and a negative size are ignored; otherwise each flag in the parsed
        // packet is handled in turn, so one packet can trigger several callbacks.
        if (data != null && data.length > 0 && size >= 0) {
            YkMsgTypeInfo info = new YkMsgTypeInfo();
            //解析数据包
            YkDataPacket.unPkgMsg(data, size, info);

            //获取YkPrinterInfo实体
            YkPrinterInfo printerInfo = YkDataPacket.getPrinterInfo();

            //处理打印机状态
            boolean isIfPrinterStatus = info.isIfPrinterStatus();
            boolean isifPrinterStatus81 = info.isifPrinterStatus81();
            if (isIfPrinterStatus || isifPrinterStatus81) {
                if (mPrinterStatusNotifyListener != null) {
                    mPrinterStatusNotifyListener.onPrinterStatusNotify(printerInfo, isifPrinterStatus81);
                }
                //判断纸张是否装载
                boolean nowIsPaperLoaded = printerInfo.isPaperLoaded();
                // The stored flag updates for both status kinds, and a load is reported by
                // whichever status kind first shows it.
                if (mIsPaperLoaded != nowIsPaperLoaded) {
                    mIsPaperLoaded = nowIsPaperLoaded;
                    //判断纸张是否装载，装载后主动回调给上层
                    if (nowIsPaperLoaded) {
                        if (mPaperLoadedListener != null) {
                            mPaperLoadedListener.onPaperLoaded();
                        }
                    }
                }

                //是否正在打印
                boolean nowIsPrinting = printerInfo.isPrinting();
                if (mIsPrinting != nowIsPrinting) {
                    mIsPrinting = nowIsPrinting;
                    //判断上次是否打印，打印完成后主动回调给上层
                    if (!nowIsPrinting && mStartPrint) {
                        // Completion is reported by whichever status kind first shows the fall.
                        setStartPrint(false);
                        //打印完成
                        if (mPrintCompletedListener != null) {
                            mPrintCompletedListener.onPrintCompleted();
                        }
                    }
                }
            }

            //固件版本
            if (info.isIfFirmwareVersion()) {
                String firmwareVersion = printerInfo.getFirmwareVersion();
                if (firmwareVersion != null) {
                    // Every CR LF pair is removed before the version is forwarded.
                    firmwareVersion = firmwareVersion.replace("\r\n", "");
                    if (mGetFirmwareVersionListener != null) {
                        mGetFirmwareVersionListener.onGetFirmwareVersion(firmwareVersion);
                    }
                }
            }

            //纸类型
            if (info.isIfPaperType()) {
                // remainingPoints is updated before the paper-info listener runs, so supply
                // queries made from it already see the new value; tryPrintBitmap runs last.
                remainingPoints = YkDataPacket.getPaperTypeA4().getValidLength();
                if (mGetPaperInfoListener != null) {
                    mGetPaperInfoListener.onGetPaperInfo();
                }
                tryPrintBitmap();
            }
        }
    }

    /**
     * 打印的页数是否小于1
     * @return true or false
     */
    public boolean isCanPrintPageLessThanOne() {
        return (getCanPrintPage() < 1);
    }

    /**
     * 是否正在打印
     */
    public boolean isPrinting() {
        return mStartPrint;
    }

    /**
     * 碳带是否用完
     */
    public boolean isSuppliesExhaust() {
        // True until the first paper-type reply sets remainingPoints, since the field starts at 0.
        return remainingPoints <= 0;
    }

    /**
     * 打印
     * @param data 指令数据
     * @param listener ICallbackCommandListener实体
     */
    public void print(byte[] data, ICallbackCommandListener listener) {
        // The lock is the class object, so this also waits on jobs of any other T81Helper
        // instance.
        synchronized (T81Helper.class) {
            // A job that comes while the last paper query is pending is turned away; the pending job
            // keeps its bitmap and its listener.
            if (mStep == STEP.GET_PAPER_INFO_END) {
                //上次查询纸张尚未结束
                listener.onPrintInterrupt(PrintInterruptT81Constant.T81_REASON_10000);
                return;
            }
            setCallbackCommandListener(listener);
            // The bitmap is queued before the query goes out and stays queued until the reply
            // sends it or the timeout or low-supply check drops it.
            mSendData.add(data);
            byte[] cmd = getFirstCmd();
            if (cmd != null) {
                callbackByte(cmd);
            }
        }
    }

    /**
     * @param listener ICallbackCommandListener实体
     */
    protected void setCallbackCommandListener(ICallbackCommandListener listener) {
        mCallbackCommandListener = listener;
    }
    /**
     * 设置 获取固件版本号监听
     * @param listener IGetFirmwareVersionListener实体
     */
    public void setGetFirmwareVersionListener(IGetFirmwareVersionListener listener) {
        mGetFirmwareVersionListener = listener;
    }
    /**
     * 设置 获取纸张信息监听
     * @param listener IGetPaperInfoListener实体
     */
    public void setGetPaperInfoListener(IGetPaperInfoListener listener) {
        mGetPaperInfoListener = listener;
    }
    /**
     * 设置 纸张装载监听
     * @param listener IPaperLoadedListener实体
     */
    public void setPaperLoadedListener(IPaperLoadedListener listener) {
        mPaperLoadedListener = listener;
    }
    /**
     * 设置 打印完成监听
     * @param listener IPrintCompletedListener实体
     */
    public void setPrintCompletedListener(IPrintCompletedListener listener) {
        mPrintCompletedListener = listener;
    }
    /**
     * 设置 打印机状态通知监听
     * @param listener IPrinterStatusNotifyListener实体
     */
    public void setPrinterStatusNotifyListener(IPrinterStatusNotifyListener listener) {
        mPrinterStatusNotifyListener = listener;
    }

    /**
     * 设置查询纸类型超时
     * @param ms 需要超时的时间，单位毫秒
     */
    public void setQueryPaperOverTime(long ms) {
        // A negative value makes Timer.schedule throw IllegalArgumentException in the next print.
        mQueryPaperOverTime = ms;
    }



    /**
     * Codes passed to onPrintInterrupt: 10000 for a print refused during a pending query, 10001
     * for the timeout, 0 for the low-supply check.
     */
    public interface PrintInterruptT81Constant {
        //上次查询纸张尚未结束
        int T81_REASON_10000 = 10000;
        //查询纸张类型超时
        int T81_REASON_10001 = 10001;
        //碳带不足一页
        int T81_REASON_INSUFFICIENT_CARBON_BELT = 0;
    }

    /**
     * The caller writes each packet from onCallbackCommand to the printer and passes replies to
     * handleData; each accepted print replaces the listener.
     */
    public interface ICallbackCommandListener {
        /**
         * 回调指令
         * @param data 指令
         */
        void onCallbackCommand(byte[] data);

        /**
         * 打印中断
         * @param reason 中断原因
         */
        void onPrintInterrupt(int reason);
    }

    public interface IGetFirmwareVersionListener {
        /**
         * 获取固件版本号
         * @param firmwareVersion 固件版本号
         */
        void onGetFirmwareVersion(String firmwareVersion);
    }

    public interface IGetPaperInfoListener {
        /**
         * 获取纸张信息
         */
        void onGetPaperInfo();
    }

    public interface IPaperLoadedListener {
        /**
         * 纸张已装载
         */
        void onPaperLoaded();
    }

    /**
     * fromStatus81 carries isifPrinterStatus81 of the packet that triggered the call.
     */
    public interface IPrinterStatusNotifyListener{
        /**
         * 打印机状态通知
         */
        void onPrinterStatusNotify(YkPrinterInfo printerInfo, boolean fromStatus81);
    }

    public interface IPrintCompletedListener {
        /**
         * 打印完成
         */
        void onPrintCompleted();
    }

    private interface STEP {
        //准备
        int READY = 0;
        //查询纸张结束
        int GET_PAPER_INFO_END = 1;
    }
}
