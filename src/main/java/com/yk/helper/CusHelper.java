/*
 * Hands print data straight back to the caller for sending, and turns each printer reply passed to
 * handleData into listener callbacks. A job counts as running from print or startPrint until a
 * status-81 reply shows the printer not printing, which reports completion once. Firmware upgrade
 * is a handshake: startFirmwareUpgrade emits the start command, and upgrade-state replies then
 * drive handleUpgrade. handleUpgrade loads and splits the file, hands out packages as the printer
 * acknowledges them, asks for verification after the last one, and reports success or error.
 * mPackPosition and mFirmwareData carry the state of that handshake between replies.
 */
package com.yk.helper;

import androidx.annotation.NonNull;

import com.yk.YkMsgTypeInfo;
import com.yk.YkPaperType;
import com.yk.YkPrinterInfo;
import com.yk.YkUtil;
import com.yk.common.YkDataPacket;

import java.io.IOException;
import java.util.ArrayList;

public class CusHelper {

    private ICallbackCommandListener mCallbackCommandListener;
    private boolean mStartPrint;
    private IPrinterStatusNotifyListener mPrinterStatusNotifyListener;
    private IPrintCompletedListener mPrintCompletedListener;
    private IGetFirmwareVersionListener mGetFirmwareVersionListener;
    private IFirmwareUpgradeListener mFirmwareUpgradeListener;
    private IGetPaperTypeListener mGetPaperTypeListener;
    private IGetSnListener mGetSnListener;
    /**
     * Read only when the printer reports state 0x00, so the file is loaded after the start command
     * is acknowledged, not in startFirmwareUpgrade.
     */
    private String mFirmwarePath;

    private void setCallbackCommandListener(ICallbackCommandListener callbackCommandListener) {
        mCallbackCommandListener = callbackCommandListener;
    }

    private void setStartPrint(boolean startPrint) {
        mStartPrint = startPrint;
    }

    /**
     * Index of the package last handed out. During an upgrade it only moves forward, and it is
     * reset to 0 when a new file is loaded.
     */
    private int mPackPosition = 0;
    private ArrayList<byte[]> mFirmwareData = new ArrayList<>();

    /**
     * START, SEND and VERIFY come with command bytes the listener must send, while SUCCESS and
     * both errors come with an empty array.
     */
    public interface CusUpgradeCode {

        int START = 0x00;
        int SEND = 0x01;
        int ERROR_FILE = -2;
        int ERROR_VERIFY = -3;
        int VERIFY = 0x02;
        int SUCCESS = 0x03;

    }

    public YkPrinterInfo getYkPrinterInfo() {
        return YkDataPacket.getPrinterInfo();
    }

    /**
     * A len of zero passes the guard. Any reply may carry several kinds of data, and each one
     * present triggers its own callback.
     */
    public void handleData(byte[] data, int len) {
        if (data == null || data.length <= 0 || len < 0) {
            return;
        }
        YkMsgTypeInfo reserve = new YkMsgTypeInfo();
        YkDataPacket.unPkgMsg(data, len, reserve);
        YkPrinterInfo ykPrinterInfo = YkDataPacket.getPrinterInfo();

        //系统状态回调
        if (reserve.isIfPrinterStatus() || reserve.isifPrinterStatus81()) {
            if (mPrinterStatusNotifyListener != null) {
                mPrinterStatusNotifyListener.onPrinterStatusNotify(ykPrinterInfo, reserve.isifPrinterStatus81());
            }
            boolean printing = ykPrinterInfo.isPrinting();
            //执行打印完成回调
            if (reserve.isifPrinterStatus81() && !printing) {
                if (mStartPrint) {
                    setStartPrint(false);
                    if (mPrintCompletedListener != null) {
                        mPrintCompletedListener.onPrintCompleted();
                    }
                }
            }
        }
        if (reserve.isIfFirmwareVersion()) {
            String firmwareVersion = ykPrinterInfo.getFirmwareVersion();
            if (firmwareVersion != null && mGetFirmwareVersionListener != null) {
                mGetFirmwareVersionListener.onGetFirmwareVersion(firmwareVersion);
            }
        }
        // The paper type is fetched only when a listener is set to receive it.
        if (reserve.isIfPaperType() && mGetPaperTypeListener != null) {
            YkPaperType paperType = YkDataPacket.getPaperType();
            mGetPaperTypeListener.onGetPaperType(paperType);
        }
        if (reserve.isIfFirmwareUpgradeState()) {
            handleUpgrade(ykPrinterInfo);
        }
        if (reserve.isIfSerialNumber()) {
            if (mGetSnListener != null) {
                mGetSnListener.onGetSn(ykPrinterInfo.getDeviceID());
            }
        }
    }

    private void handleUpgrade(YkPrinterInfo ykPrinterInfo) {
        int updateStatus = ykPrinterInfo.getUpdateStatus();
        // Upgrade states other than the four listed are ignored.
        switch (updateStatus) {
            // 开始升级接受
            case 0x00:
                // 解析固件文件
                mFirmwareData.clear();
                byte[] firmwareBinData = null;
                try {
                    // An IOException leaves mFirmwareData as the list just cleared, which the size
                    // check then reports as ERROR_FILE.
                    firmwareBinData = YkUtil.readFileByBytes(mFirmwarePath);
                    mFirmwareData =
                            YkDataPacket.getFirmwareData(firmwareBinData, firmwareBinData.length);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (mFirmwareData == null || mFirmwareData.size() <= 0) {
                    callbackFirmwareUpgradeListener(CusUpgradeCode.ERROR_FILE, new byte[0]);
                    break;
                }
                mPackPosition = 0;
                callbackFirmwareUpgradeListener(CusUpgradeCode.SEND, mFirmwareData.get(mPackPosition));
                callbackFirmwareUpgradeProgressListener(getUpgradeProgress());
                break;
            // 接收更新命令且升级数据接收文件
            case 0x01:
                int updatePkgCount = ykPrinterInfo.getUpdatePkgCount();
                // Counts not above the current position are ignored, so repeated acknowledgements
                // resend nothing. For example, with 3 packages: start sends package 0 (33), count
                // 1 sends package 1 (66), count 2 sends package 2 (100), and count 3 equals the
                // size and sends the verify command.
                if (updatePkgCount > mPackPosition) {
                    mPackPosition = updatePkgCount;
                    if (mPackPosition < mFirmwareData.size()) {
                        callbackFirmwareUpgradeListener(CusUpgradeCode.SEND, mFirmwareData.get(mPackPosition));
                        callbackFirmwareUpgradeProgressListener(getUpgradeProgress());
                    } else {
                        callbackFirmwareUpgradeListener(CusUpgradeCode.VERIFY, YkDataPacket.getVerifyAndUpgradeCommand());
                    }
                }
                break;
            // 数据校验成功开始升级
            case 0x02:
                callbackFirmwareUpgradeListener(CusUpgradeCode.SUCCESS, new byte[0]);
                break;
            // 出错
            case 0xFF:
                callbackFirmwareUpgradeListener(CusUpgradeCode.ERROR_VERIFY, new byte[0]);
                break;
        }
    }

    /**
     * Computes (position + 1) / total * 100, truncated. For example, position 0 of 3 gives 33 and
     * position 2 of 3 gives 100.
     */
    private int getUpgradeProgress() {
        //第几个包/总数据包
        return (int) (1f * (mPackPosition + 1) / mFirmwareData.size() * 1f * 100);
    }

    private void callbackFirmwareUpgradeListener(int code, byte[] data) {
        if (mFirmwareUpgradeListener != null) {
            mFirmwareUpgradeListener.onFirmwareUpgrade(code, data);
        }
    }

    private void callbackFirmwareUpgradeProgressListener(int progress) {
        if (mFirmwareUpgradeListener != null) {
            mFirmwareUpgradeListener.onUpgradeProgress(progress);
        }
    }

    public boolean isPrinting() {
        return mStartPrint;
    }

    /**
     * A null data or listener does nothing. Otherwise the job is marked started before the data is
     * handed back for sending.
     */
    public void print(byte[] data, ICallbackCommandListener callbackCommandListener) {
        if (data == null || callbackCommandListener == null) {
            return;
        }
        setStartPrint(true);
        setCallbackCommandListener(callbackCommandListener);
        callbackCommandListener.onCallbackCommand(data);
    }

    public void setGetFirmwareVersionListener(IGetFirmwareVersionListener getFirmwareVersionListener) {
        mGetFirmwareVersionListener = getFirmwareVersionListener;
    }

    public void setGetPaperTypeListener(IGetPaperTypeListener getPaperTypeListener) {
        mGetPaperTypeListener = getPaperTypeListener;
    }

    public void setGetSnListener(IGetSnListener getSnListener) {
        mGetSnListener = getSnListener;
    }

    public void setPrintCompletedListener(IPrintCompletedListener printCompletedListener) {
        mPrintCompletedListener = printCompletedListener;
    }

    public void setPrinterStatusNotifyListener(IPrinterStatusNotifyListener printerStatusNotifyListener) {
        mPrinterStatusNotifyListener = printerStatusNotifyListener;
    }

    /**
     * 开启固件升级，之后的升级回调由 handleData 触发
     *
     * @param path                        固件文件路径
     * @param firmwareUpgradeListener 升级回调
     */
    public void startFirmwareUpgrade(@NonNull String path, @NonNull IFirmwareUpgradeListener firmwareUpgradeListener) {
        if (path == null) {
            throw new IllegalArgumentException("filePath can't be null");
        }
        if (firmwareUpgradeListener == null) {
            throw new IllegalArgumentException("IFirmwareUpgradeListener can't be null");
        }
        // Path and listener are kept for handleUpgrade, which is driven later by replies to the
        // start command.
        this.mFirmwarePath = path;
        this.mFirmwareUpgradeListener = firmwareUpgradeListener;
        callbackFirmwareUpgradeListener(CusUpgradeCode.START, YkDataPacket.getStartUpgradeFirmwareCommand());
    }

    /**
     * Marks a job as running without sending any data, so a later status-81 idle reply reports
     * completion.
     */
    public void startPrint() {
        setStartPrint(true);
    }

    public interface ICallbackCommandListener {
        void onCallbackCommand(byte[] data);
    }

    public interface IPrinterStatusNotifyListener {
        void onPrinterStatusNotify(YkPrinterInfo ykPrinterInfo, boolean ifPrinterStatus81CompleteEvent);
    }

    public interface IPrintCompletedListener {
        void onPrintCompleted();
    }

    public interface IGetFirmwareVersionListener {
        void onGetFirmwareVersion(String firmwareVersion);
    }

    public interface IFirmwareUpgradeListener {
        void onFirmwareUpgrade(int code, byte[] data);

        void onUpgradeProgress(int progress);
    }

    public interface IGetPaperTypeListener {
        void onGetPaperType(YkPaperType ykPaperType);
    }

    public interface IGetSnListener {
        void onGetSn(String sn);
    }
}
