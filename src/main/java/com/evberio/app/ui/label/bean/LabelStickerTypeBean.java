/*
 * Describes one sticker category and can be passed through a Bundle or Intent as a Parcelable.
 * writeToParcel and the Parcel constructor must handle fields in the same order (name, icon,
 * materialId, value, then the flag as one byte), or values land in the wrong fields when read
 * back.
 */
package com.evberio.app.ui.label.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class LabelStickerTypeBean implements Parcelable {

    private String name;

    private String icon;
    private String materialId;
    private String value;

    // 现用的标签
    private boolean isNearlyUseType;

    /**
     * The only public constructor; it sets the flag and leaves name, icon, materialId and value
     * null until their setters run.
     */
    public LabelStickerTypeBean(boolean isNearlyUseType) {
        this.isNearlyUseType = isNearlyUseType;
    }

    public String getIcon() {
        return icon;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isNearlyUseType() {
        return isNearlyUseType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int i) {
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.materialId);
        dest.writeString(this.value);
        // The boolean travels as a byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte((byte) (this.isNearlyUseType ? 1 : 0));
    }

    /**
     * Android's Parcelable support looks up this static field named CREATOR to rebuild instances
     * and arrays.
     */
    public static final Creator<LabelStickerTypeBean> CREATOR = new Creator<LabelStickerTypeBean>() {
        @Override
        public LabelStickerTypeBean createFromParcel(Parcel source) {
            return new LabelStickerTypeBean(source);
        }

        @Override
        public LabelStickerTypeBean[] newArray(int size) {
            return new LabelStickerTypeBean[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected LabelStickerTypeBean(Parcel in) {
        this.name = in.readString();
        this.icon = in.readString();
        this.materialId = in.readString();
        this.value = in.readString();
        this.isNearlyUseType = in.readByte() != 0;
    }
}
