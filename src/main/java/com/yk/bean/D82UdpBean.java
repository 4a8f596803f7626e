/*
 * Builds a device record from a JSON UDP message and lets it travel between Android components as
 * a Parcelable. The JSON constructor fills fields through private setters one key at a time.
 * org.json getString and getInt throw on a missing key, so parsing stops at the first one, later
 * fields keep their defaults and isError is set. The Parcel constructor and writeToParcel must
 * list the same fields in the same order. isError is not written to the parcel, so an unparcelled
 * copy always reports false.
 */
package com.yk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import org.json.JSONObject;

public class D82UdpBean implements Parcelable {
    private String ip;
    private int port;
    private String productModel;
    private String softwareVersion;
    private String hardwareVersion;
    private String btMac;
    private String printerStatus;
    private String devId;
    /**
     * Raw flag from the JSON; isConnectable() treats only 1 as true.
     */
    private int isConnectable;
    private boolean isError = false;

    public D82UdpBean(String data) {
        try {
            // Malformed JSON throws JSONException here, before any field is set.
            JSONObject jsonObject = new JSONObject(data);
            setIp(jsonObject.getString("ip"));
            setPort(jsonObject.getInt("port"));
            setProductModel(jsonObject.getString("productModel"));
            setSoftwareVersion(jsonObject.getString("softwareVersion"));
            setHardwareVersion(jsonObject.getString("hardwareVersion"));
            setBtMac(jsonObject.getString("btMac"));
            setPrinterStatus(jsonObject.getString("printerStatus"));
            setDevId(jsonObject.getString("devId"));
            setIsConnectable(jsonObject.getInt("isConnectable"));
        } catch (Exception e) {
            isError = true;
            e.printStackTrace();
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
     * place requires the same change in the other.
     */
    protected D82UdpBean(Parcel in) {
        ip = in.readString();
        port = in.readInt();
        productModel = in.readString();
        softwareVersion = in.readString();
        hardwareVersion = in.readString();
        btMac = in.readString();
        printerStatus = in.readString();
        devId = in.readString();
        // isError is not read, so it keeps its initializer value of false.
        isConnectable = in.readInt();
    }

    public boolean isError() {
        return isError;
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel, through the protected
     * Parcel constructor.
     */
    public static final Creator<D82UdpBean> CREATOR = new Creator<D82UdpBean>() {
        @Override
        public D82UdpBean createFromParcel(Parcel in) {
            return new D82UdpBean(in);
        }

        @Override
        public D82UdpBean[] newArray(int size) {
            return new D82UdpBean[size];
        }
    };

    public String getBtMac() {
        return btMac;
    }

    public String getDevId() {
        return devId;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public String getIp() {
        return ip;
    }

    public int getIsConnectable() {
        return isConnectable;
    }

    public int getPort() {
        return port;
    }

    public String getPrinterStatus() {
        return printerStatus;
    }

    public String getProductModel() {
        return productModel;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    /**
     * Returns true only for the value 1; 0, 2 or a value left at 0 by a failed parse all give
     * false.
     */
    public boolean isConnectable(){
        return isConnectable == 1;
    }

    /**
     * The setters are private, so field values change only while the JSON constructor runs.
     */
    private void setBtMac(String btMac) {
        this.btMac = btMac;
    }

    private void setDevId(String devId) {
        this.devId = devId;
    }

    private void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    private void setIp(String ip) {
        this.ip = ip;
    }

    private void setIsConnectable(int isConnectable) {
        this.isConnectable = isConnectable;
    }

    private void setPort(int port) {
        this.port = port;
    }

    private void setPrinterStatus(String printerStatus) {
        this.printerStatus = printerStatus;
    }

    private void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    private void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and ints, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order here must match the reads in the Parcel constructor: ip, port, the six strings,
        // then isConnectable.
        parcel.writeString(ip);
        parcel.writeInt(port);
        parcel.writeString(productModel);
        parcel.writeString(softwareVersion);
        parcel.writeString(hardwareVersion);
        parcel.writeString(btMac);
        parcel.writeString(printerStatus);
        parcel.writeString(devId);
        parcel.writeInt(isConnectable);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        D82UdpBean that = (D82UdpBean) o;
        // The string fields are compared with Objects.equals, so null values from a failed parse
        // are tolerated. isError is ignored here,
        // just as in hashCode.
        return port == that.port &&
                Objects.equals(printerStatus, that.printerStatus) &&
                isConnectable == that.isConnectable &&
                Objects.equals(ip, that.ip) &&
                Objects.equals(productModel, that.productModel) &&
                Objects.equals(softwareVersion, that.softwareVersion) &&
                Objects.equals(hardwareVersion, that.hardwareVersion) &&
                Objects.equals(btMac, that.btMac) &&
                Objects.equals(devId, that.devId);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal beans give equal hash codes.
        return Objects.hash(ip, port, productModel, softwareVersion, hardwareVersion, btMac, printerStatus, devId, isConnectable);
    }
}
