/*
 * Splits a provisioning QR string on "::" into Bluetooth name, version, MAC, SN and a flag, and
 * carries the result between Android components as a Parcelable. A missing segment throws inside
 * the constructor; isError is then set, and fields parsed before it are kept. isError is written
 * to and read back from the parcel, so it survives transfer. toString prints every field,
 * including isError.
 */
package com.yk.blufi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/****************************************
 * 功能说明: D81等机型配网二维码
 * <p>
 * 类的介绍: 配网蓝牙二维码
 *****************************************/
public class D81BlufiQrCode implements Parcelable {
    private String blueToothName;//设备名称-蓝牙名
    private String version;//版本号
    private String mac;//蓝牙mac地址
    private String sn;//设备的sn号
    private boolean isTmall;
    private boolean isError = false;

    public D81BlufiQrCode(String qrCode) {
        try {
            // 例: BF6WT-CC01-AFB6::V1.0-32-03::94:5A:66:4E:70:32::
            String[] split = qrCode.split("::");
            this.blueToothName = split[0];
            this.version = split[1];
            this.mac = split[2];
            this.sn = split[3];
            // Only the exact text "1" sets isTmall; any other value gives false.
            this.isTmall = split[4].equals("1");
        } catch (Exception e) {
            isError = true;
            e.printStackTrace();
        }
    }

    /**
     * Reads in the same order as writeToParcel; each boolean comes back as true for any nonzero
     * byte.
     */
    protected D81BlufiQrCode(Parcel in) {
        this.blueToothName = in.readString();
        this.version = in.readString();
        this.mac = in.readString();
        this.sn = in.readString();
        this.isTmall = in.readByte() != 0;
        this.isError = in.readByte() != 0;
    }

    /**
     * Android uses this static CREATOR to rebuild instances through the protected Parcel
     * constructor.
     */
    public static final Creator<D81BlufiQrCode> CREATOR = new Creator<D81BlufiQrCode>() {
        @Override
        public D81BlufiQrCode createFromParcel(Parcel in) {
            return new D81BlufiQrCode(in);
        }

        @Override
        public D81BlufiQrCode[] newArray(int size) {
            return new D81BlufiQrCode[size];
        }
    };

    public String getBlueToothName() {
        return blueToothName;
    }

    public String getMac() {
        return mac;
    }

    public String getSn() {
        return sn;
    }

    public String getVersion() {
        return version;
    }

    public boolean isError() {
        return isError;
    }

    public boolean isTmall() {
        return isTmall;
    }

    @Override
    public String toString() {
        return "D81BlufiQrCode{" +
                "blueToothName='" + blueToothName + '\'' +
                ", version='" + version + '\'' +
                ", mac='" + mac + '\'' +
                ", sn='" + sn + '\'' +
                ", isTmall=" + isTmall +
                ", isError=" + isError +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeString(this.blueToothName);
        parcel.writeString(this.version);
        parcel.writeString(this.mac);
        parcel.writeString(this.sn);
        // Booleans are stored as single bytes, 1 or 0, matching the != 0 reads in the Parcel
        // constructor.
        parcel.writeByte((byte) (this.isTmall ? 1 : 0));
        parcel.writeByte((byte) (this.isError ? 1 : 0));
    }
}
