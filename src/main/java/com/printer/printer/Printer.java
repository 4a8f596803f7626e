/*
 * Holds one printer's identity and live state: MAC, name, bind code, connection and print state,
 * auto-close mode and firmware info. Command building, print-job building and byte writing are
 * left to subclasses. The printer type is resolved from typeCode, which only the constructors set,
 * through PrinterConstants.PrinterType. The type's name feeds the firmware request and its feature
 * type gives the printer code. Firmware lookup stores the server result and posts a message to the
 * PrinterManager handler when a download URL exists. Parceling keeps a subset of fields, in a
 * fixed order shared by writeToParcel and Printer(Parcel).
 */
package com.printer.printer;

import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.core.base.CoreApplication;
import com.core.http.ResponseSubscriber;
import com.core.http.response.CoreResponse;
import com.core.util.CoreUtil;
import com.core.util.ObjectUtils;
import com.core.util.StringUtils;
import com.printer.PrinterConstants;
import com.printer.PrinterManager;
import com.printer.R;
import com.printer.api.ApiPrinter;
import com.printer.bean.FirmwareBean;
import com.printer.bean.PrintConfig;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public abstract class Printer implements Parcelable
{

    public String deviceMac; // 设备物理地址
    public String deviceName; // 设备名称
    public String bindCode; // 绑定码
    public int connectState; // 连接状态, 未连接, 连接中, 已连接
    public int printState; // 打印状态
    public boolean authorized;
    public boolean selected; // 是否选中
    public String version;
    /**
     * -1 marks an unknown mode: getAutoCloseIndex returns -1 and getAutoCloseText returns an empty
     * string for it.
     */
    public int autoCloseMode = -1;
    public short signalStrength;
    public String serialNumber;
    /**
     * A percentage, shown truncated by getProgressText.
     */
    public float progress;

    private String firmwareKey;
    private String modelName;
    private FirmwareBean firmware;
    private int modelCode;
    /**
     * Only set by the constructors; getPrinterType resolves it on every call.
     */
    private int typeCode;

    public Printer()
    {
    }

    public abstract void writeBytes(byte[] bytes, int command);

    public String getProgressText()
    {
        // The cast truncates rather than rounds: 42.9 becomes "42%".
        return (int) progress + "%";
    }

    /**
     * Maps a mode to its option position, with 10 minutes first and never-close last. Mode 1 gives
     * 0, 3 gives 1, 6 gives 2, 18 gives 3, 30 gives 4, 60 gives 5 and 0 gives 6. The modes 5 and
     * 10 and any unknown mode give -1.
     */
    public int getAutoCloseIndex()
    {
        switch (autoCloseMode) {
            case 0:
                return 6;
            case 1:
                return 0;
            case 3:
                return 1;
            case 6:
                return 2;
            case 18:
                return 3;
            case 30:
                return 4;
            case 60:
                return 5;
            default:
                return -1;
        }
    }

    public String getAutoCloseText()
    {
        // The mode counts in 10-minute units, matching the labels: 1 is 10 minutes, 6 is 1 hour,
        // 18 is 180 minutes or 3 hours; a CusV2 printer's counts plain minutes, 5 or 10. Unknown modes give "".
        switch (autoCloseMode) {
            case 0:
                return StringUtils.getString(R.string.not_close);
            case 1:
                return StringUtils.getString(R.string.minute_10);
            // Modes 1 and 10 both yield the 10-minute label.
            case 5:
                return StringUtils.getString(R.string.minute_5);
            case 10:
                return StringUtils.getString(R.string.minute_10);
            case 3:
                return StringUtils.getString(R.string.minute_30);
            case 6:
                return StringUtils.getString(R.string.hour_1);
            case 18:
                return StringUtils.getString(R.string.hour_3);
            case 30:
                return StringUtils.getString(R.string.hour_5);
            case 60:
                return StringUtils.getString(R.string.hour_10);
            default:
                return "";
        }
    }

    /**
     * 构建特定指令
     */
    public abstract byte[] buildCommand(int command);

    /**
     * 构建初始化命令
     */
    public abstract byte[] buildInitCommand();

    /**
     * 构建状态查询命令
     */
    public abstract byte[] buildStatusCommand();

    /**
     * 构造打印任务
     */
    public abstract ArrayList<byte[]> buildPrintJobs(PrintConfig printConfig);

    public interface IPrintCompletedListener
    {
        void onPrintCompleted();
    }

    /**
     * Holds a single listener: setCompletedListener replaces any earlier one, and
     * notifyPrintCompleted skips the call when none is set.
     */
    private IPrintCompletedListener completedListener;

    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof Printer) {
            Printer printer = (Printer) obj;
            // Two printers are equal when both name and MAC match, and TextUtils.equals treats two
            // nulls as equal. Any object that is not a Printer, including null, compares as false.
            return TextUtils.equals(printer.getDeviceName(), deviceName) && TextUtils.equals(printer.getDeviceMac(), deviceMac);
        }
        return super.equals(obj);
    }

    public void setProgress(float progress)
    {
        this.progress = progress;
    }

    public void setFirmware(FirmwareBean firmware)
    {
        this.firmware = firmware;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public void setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
    }

    public void setDeviceMac(String deviceMac)
    {
        this.deviceMac = deviceMac;
    }

    public void setBindCode(String bindCode)
    {
        this.bindCode = bindCode;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public void setFirmwareKey(String firmwareKey)
    {
        this.firmwareKey = firmwareKey;
    }

    public void setModelName(String modelName)
    {
        this.modelName = modelName;
    }

    public void setModelCode(int modelCode)
    {
        this.modelCode = modelCode;
    }

    public void setSignalStrength(short signalStrength)
    {
        this.signalStrength = signalStrength;
    }

    public void setSerialNumber(String serialNumber)
    {
        this.serialNumber = serialNumber;
    }

    public void setCompletedListener(IPrintCompletedListener listener)
    {
        this.completedListener = listener;
    }

    public void setAuthorized(boolean authorized)
    {
        this.authorized = authorized;
    }

    public void setAutoCloseMode(int autoCloseMode)
    {
        this.autoCloseMode = autoCloseMode;
    }

    public void setConnectState(int connectState)
    {
        this.connectState = connectState;
    }

    public void setPrintState(int printState)
    {
        this.printState = printState;
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onReady()
    {

    }

    /**
     * 通知打印完成
     */
    protected void notifyPrintCompleted()
    {
        if (completedListener != null) {
            completedListener.onPrintCompleted();
        }
    }

    public String getModelName()
    {
        return modelName;
    }

    public String getDeviceMac()
    {
        return deviceMac;
    }

    public String getVersion()
    {
        return version;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public FirmwareBean getFirmware()
    {
        return firmware;
    }

    public String getFirmwareKey()
    {
        return firmwareKey;
    }

    public int getModelCode()
    {
        return modelCode;
    }

    public int getPrinterCode()
    {
        // Both this method and getPrinterTypeName go through getPrinterType, so both follow
        // typeCode.
        return getPrinterType().getFeatureType();
    }

    public String getPrinterTypeName()
    {
        return getPrinterType().getPrinterBean().getType();
    }

    public String getType()
    {
        return getPrinterTypeName();
    }

    public int getAutoCloseMode()
    {
        return autoCloseMode;
    }

    public String getShutdownTimeText()
    {
        return getAutoCloseText();
    }

    public PrinterConstants.PrinterType getPrinterType()
    {
        return PrinterConstants.PrinterType.fromId(typeCode);
    }

    public boolean isSelected()
    {
        return selected;
    }

    public String getSerialNumber()
    {
        return serialNumber;
    }

    public short getSignalStrength()
    {
        return signalStrength;
    }

    public String getBindCode()
    {
        return bindCode;
    }

    public int getConnectState()
    {
        return connectState;
    }

    public String getConnectStateText()
    {
        String connectStateText;
        // A state of 2 reads as connected and 1 as connecting; any other value reads as
        // disconnected.
        switch (connectState) {
            case 2:
                connectStateText = StringUtils.getString(R.string.connected);
                break;
            case 1:
                connectStateText = StringUtils.getString(R.string.connecting);
                break;

            default:
                connectStateText = StringUtils.getString(R.string.disconnect);
                break;
        }
        return connectStateText;
    }

    @NotNull
    @Override
    public String toString()
    {
        // Reports only the MAC and name, under the DeviceBean label.
        return "DeviceBean{" +
                "deviceMac='" + deviceMac + '\'' +
                ", deviceName='" + deviceName + '\'' +
                '}';
    }

    /**
     * 是否存在下载url
     */
    public boolean hasFirmwareUrl()
    {
        // False when no firmware has been stored or when its URL is empty.
        if (firmware == null) {
            return false;
        }
        return ObjectUtils.isNotEmpty(firmware.getUrl());
    }

    // 上报链接信息给服务器
    public void reportToServer()
    {
        // Only logged-in users report. The save callbacks are empty, so both success and failure
        // are ignored.
        if (!CoreUtil.isLoggedIn()) {
            return;
        }
        ApiPrinter.saveConnlog(CoreApplication.getAppUserId(), deviceMac, firmwareKey, bindCode, version).subscribe(new ResponseSubscriber<CoreResponse>()
        {
            @Override
            public void onSuccess(CoreResponse response)
            {

            }

            @Override
            public void onFail(int code, String message)
            {

            }
        });
    }

    /**
     * 向服务器请求固件url
     */
    protected void requestFirmware()
    {
        // The query is built from the type name, current version and firmware key. The response is
        // stored even when it has no URL, but only a non-empty URL posts message code 2 to the
        // PrinterManager handler. A failed request changes nothing.
        ApiPrinter.getFirmwares(getPrinterTypeName(), this.getVersion(), getFirmwareKey()).subscribe(new ResponseSubscriber<FirmwareBean>()
        {
            @Override
            public void onSuccess(FirmwareBean firmware)
            {
                setFirmware(firmware);
                if (hasFirmwareUrl()) {
                    Message message = new Message();
                    message.what = 2;
                    PrinterManager.INSTANCE.getHandler().postMessage(message);
                }
            }

            @Override
            public void onFail(int status, String message)
            {

            }
        });
    }

    /**
     * Fields not passed here keep their defaults, so autoCloseMode stays -1 until it is set.
     */
    public Printer(String deviceMac, String deviceName, String bindCode, int typeCode)
    {
        this.deviceMac = deviceMac;
        this.deviceName = deviceName;
        this.bindCode = bindCode;
        this.typeCode = typeCode;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes only these ten fields. authorized, signalStrength, serialNumber, firmwareKey,
        // modelName, firmware, modelCode and the completion listener are not parceled, so they
        // return as defaults after a round trip. The order must match Printer(Parcel) exactly.
        dest.writeString(this.deviceMac);
        dest.writeString(this.deviceName);
        dest.writeString(this.bindCode);
        dest.writeInt(this.connectState);
        // selected travels as one byte: 1 for true, 0 for false.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.printState);
        dest.writeInt(this.autoCloseMode);
        dest.writeString(this.version);
        dest.writeFloat(this.progress);
        dest.writeInt(this.typeCode);
    }

    protected Printer(Parcel in)
    {
        // Reads fields in the same order writeToParcel writes them. The parceled autoCloseMode
        // replaces the -1 field default.
        this.deviceMac = in.readString();
        this.deviceName = in.readString();
        this.bindCode = in.readString();
        this.connectState = in.readInt();
        this.selected = in.readByte() != 0;
        this.printState = in.readInt();
        this.autoCloseMode = in.readInt();
        this.version = in.readString();
        this.progress = in.readFloat();
        this.typeCode = in.readInt();
    }

}
