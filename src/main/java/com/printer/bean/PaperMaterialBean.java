/*
 * One selectable paper material option: a material type code, a string resource id for its name,
 * and a selected flag. Only the selected flag can change after construction.
 * PaperBean.getSelectedPaperMaterialType scans an array of these for the first selected entry. The
 * Parcelable methods write and read the three fields in the same order.
 */
package com.printer.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class PaperMaterialBean implements Parcelable {
    private int paperMaterialType;
    private int nameResId;

    private boolean isSelected;

    public PaperMaterialBean(int paperMaterialType, int nameResId, boolean isSelected) {
        this.paperMaterialType = paperMaterialType;
        this.nameResId = nameResId;
        this.isSelected = isSelected;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getPaperMaterialType() {
        return paperMaterialType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Changes only this entry. Other entries in the same array stay as they were, so the caller
     * decides whether only one stays selected.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        // The field order here must match the Parcel constructor below, and the boolean travels as
        // a byte that reads back as true when non-zero.
        parcel.writeInt(this.paperMaterialType);
        parcel.writeInt(this.nameResId);
        parcel.writeByte((byte) (this.isSelected ? 1 : 0));
    }

    protected PaperMaterialBean(Parcel in) {
        this.paperMaterialType = in.readInt();
        this.nameResId = in.readInt();
        this.isSelected = in.readByte() != 0;
    }

    public static final Creator<PaperMaterialBean> CREATOR = new Creator<PaperMaterialBean>() {
        @Override
        public PaperMaterialBean createFromParcel(Parcel source) {
            return new PaperMaterialBean(source);
        }

        @Override
        public PaperMaterialBean[] newArray(int size) {
            return new PaperMaterialBean[size];
        }
    };
}
