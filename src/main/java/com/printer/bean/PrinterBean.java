/*
 * Describes one printer, either a real device identified by serial number, MAC address, type and
 * Bluetooth name, or a demo entry identified by type alone, and can be written to and read from a
 * Parcel. equals uses demoFlag to choose which fields count. getShowPrinterName falls back to a
 * string resource when no name was set. The two-argument constructor builds demo entries, and the
 * empty one leaves every field to the setters.
 */
package com.printer.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.core.util.StringUtils;

import java.util.Objects;

public class PrinterBean implements Parcelable {

    private String printerSn;
    private String printerName;
    private String macAddress;
    private String type;
    private boolean demoFlag;
    private String bluetoothName;
    private String icon;
    private int printerNameResId;
    private String printerIp;
    private String printerPort;

    /**
     * Two demo beans match when their types are equal, and a demo bean never matches a non-demo
     * one. Two non-demo beans match when serial, MAC address, type and Bluetooth name are all
     * equal; name, icon, IP, port and resource id are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PrinterBean that = (PrinterBean) o;
        if (that.demoFlag && this.demoFlag) {
            return that.type.equals(this.type);
        } else if (this.demoFlag != that.demoFlag) {
            return false;
        } else {
            return Objects.equals(printerSn, that.printerSn) && Objects.equals(macAddress, that.macAddress) && Objects.equals(type, that.type) && Objects.equals(bluetoothName, that.bluetoothName);
        }
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public String getIcon() {
        return icon;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getPrinterIp() {
        return printerIp;
    }

    public String getPrinterName() {
        return printerName;
    }

    public int getPrinterNameResId() {
        return printerNameResId;
    }

    public String getPrinterPort() {
        return printerPort;
    }

    public String getPrinterSn() {
        return printerSn;
    }

    /**
     * 显示的printerName
     */
    public String getShowPrinterName() {
        // Only null triggers the resource lookup, so an empty name is returned as it is; if no
        // resource id was set, the id passed is 0.
        String name = getPrinterName();
        return name == null ? StringUtils.getString(getPrinterNameResId()) : name;
    }

    public String getType() {
        return type;
    }

    /**
     * Hashes demoFlag together with the four fields that non-demo equality compares.
     */
    @Override
    public int hashCode() {
        return Objects.hash(printerSn, macAddress, type, demoFlag, bluetoothName);
    }

    public boolean isDemoFlag() {
        return demoFlag;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public void setDemoFlag(boolean demoFlag) {
        this.demoFlag = demoFlag;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setPrinterIp(String printerIp) {
        this.printerIp = printerIp;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public void setPrinterNameResId(int printerNameResId) {
        this.printerNameResId = printerNameResId;
    }

    public void setPrinterPort(String printerPort) {
        this.printerPort = printerPort;
    }

    public void setPrinterSn(String printerSn) {
        this.printerSn = printerSn;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Lists all ten fields, including those that equals ignores.
     */
    @Override
    public String toString() {
        return "PrinterBean{" + "printerSn='" + printerSn + '\'' + ", printerName='" + printerName + '\'' + ", macAddress='" + macAddress + '\'' + ", type='" + type + '\'' + ", demoFlag=" + demoFlag + ", bluetoothName='" + bluetoothName + '\'' + ", icon='" + icon + '\'' + ", printerNameResId=" + printerNameResId + ", printerIp='" + printerIp + '\'' + ", printerPort='" + printerPort + '\'' + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor field by field; demoFlag travels as a 1 or
     * 0 byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(printerSn);
        dest.writeString(printerName);
        dest.writeString(macAddress);
        dest.writeString(type);
        dest.writeByte((byte) (demoFlag ? 1 : 0));
        dest.writeString(bluetoothName);
        dest.writeString(icon);
        dest.writeInt(printerNameResId);
        dest.writeString(printerIp);
        dest.writeString(printerPort);
    }

    /**
     * Creates a demo entry in which only type and the display name are set; serial, MAC address
     * and Bluetooth name stay null, so equality rests on type.
     */
    public PrinterBean(String type, String typeName) {
        this.setDemoFlag(true);
        this.type = type;
        this.printerName = typeName;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected PrinterBean(Parcel in) {
        printerSn = in.readString();
        printerName = in.readString();
        macAddress = in.readString();
        type = in.readString();
        demoFlag = in.readByte() != 0;
        bluetoothName = in.readString();
        icon = in.readString();
        printerNameResId = in.readInt();
        printerIp = in.readString();
        printerPort = in.readString();
    }

    public PrinterBean() {
    }

    public static final Creator<PrinterBean> CREATOR = new Creator<PrinterBean>() {
        @Override
        public PrinterBean createFromParcel(Parcel in) {
            return new PrinterBean(in);
        }

        @Override
        public PrinterBean[] newArray(int size) {
            return new PrinterBean[size];
        }
    };
}
