/*
 * Describes one paper option: size type, name, pixel and millimetre dimensions, width text,
 * material type and default flag, plus a mutable length mode and an optional array of selectable
 * materials. The constructor derives the length mode from the size type and material through
 * PrinterUtils, and setPaperLength can override it. equals and hashCode cover the size type, name,
 * dimensions, material type and default flag. They ignore paperWidthDescribe, paperLength and the
 * material array, so changing those never changes equality. The Parcelable form writes every field
 * in a fixed order.
 */
package com.printer.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.printer.utils.PrinterUtils;

import java.util.Arrays;
import java.util.Objects;

public class PaperBean implements Parcelable {
    private final int paperSizeType;
    private final String paperName;
    private final int paperWidthPx;
    private final int paperHeightPx;
    private final String paperWidthDescribe;
    private final int paperWidthMm;
    private final int paperHeightMm;
    private final boolean isDefault;

    private int paperLength;
    private PaperMaterialBean[] paperMaterialBeans;


    /**
     * Not final, yet only the constructors assign it, because no setter exists here.
     */
    private int paperMaterialType;

    public PaperBean(int paperSizeType, String paperName, int paperWidthPx, int paperHeightPx, String paperWidthDescribe, int paperWidthMm, int paperHeightMm, int paperMaterialType, boolean isDefault) {
        this.paperSizeType = paperSizeType;
        this.paperName = paperName;
        this.paperWidthPx = paperWidthPx;
        this.paperHeightPx = paperHeightPx;
        this.paperWidthDescribe = paperWidthDescribe;
        this.paperWidthMm = paperWidthMm;
        this.paperHeightMm = paperHeightMm;
        this.paperMaterialType = paperMaterialType;
        this.isDefault = isDefault;
        // Must run last, because getDefaultPaperLength reads paperSizeType, paperHeightPx and
        // paperMaterialType, which are assigned above.
        this.paperLength = getDefaultPaperLength();
    }

    /**
     * Stores the array by reference and returns this, so a caller can write new
     * PaperBean(...).addSupportPaperMaterials(materials).
     */
    public PaperBean addSupportPaperMaterials(PaperMaterialBean[] paperMaterialBeans) {
        this.paperMaterialBeans = paperMaterialBeans;
        return this;
    }

    public PaperBean(int paperSizeType, String paperName, int paperWidthPx, String paperWidthDescribe) {
        // Short form: pixel height, both millimetre sizes and material type are 0, and the paper
        // is marked default.
        this(paperSizeType, paperName, paperWidthPx, 0, paperWidthDescribe, 0, 0, 0, true);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PaperBean paperBean = (PaperBean) o;
        return paperSizeType == paperBean.paperSizeType &&
                paperWidthPx == paperBean.paperWidthPx &&
                paperHeightPx == paperBean.paperHeightPx &&
                paperWidthMm == paperBean.paperWidthMm &&
                paperHeightMm == paperBean.paperHeightMm &&
                isDefault == paperBean.isDefault &&
                Objects.equals(paperName, paperBean.paperName) &&
                paperMaterialType == paperBean.paperMaterialType;
    }

    /**
     * Checks run in order. A flexible size type wins first. Otherwise continuous material with no
     * length choices is flexible, and everything else is fixed. Example: continuous material with
     * paperHeightPx 0 gives FLEXIABLE, while the same material with a height of 300 has length
     * choices and gives FIXED.
     */
    public int getDefaultPaperLength() {
        if (PrinterUtils.isFlexibleLengthPaperSize(paperSizeType)) {
            return PaperLength.FLEXIABLE;
        }

        if (!hasPaperLengthSelectItems()&& PrinterUtils.isContinuousPaperMaterial(paperMaterialType)) {
            return PaperLength.FLEXIABLE;
        }

        return PaperLength.FIXED;
    }

    public int getPaperHeightMm() {
        return paperHeightMm;
    }

    public int getPaperHeightPx() {
        return paperHeightPx;
    }

    /**
     * Non-continuous material shows width*height in mm, and continuous material shows only the
     * width, since its length varies. Both use full-width parentheses.
     */
    public String getPaperItemDescribe() {
        if (!PrinterUtils.isContinuousPaperMaterial(paperMaterialType)) {
            return "（" + paperWidthMm + "*" + paperHeightMm + "mm）";
        } else {
            return "（" + paperWidthMm + "mm）";
        }
    }

    public int getPaperLength() {
        return paperLength;
    }


    @Nullable
    public PaperMaterialBean[] getPaperMaterialBeans() {
        return paperMaterialBeans;
    }

    public int getPaperMaterialType() {
        return paperMaterialType;
    }

    public String getPaperName() {
        return paperName;
    }

    public int getPaperSizeType() {
        return paperSizeType;
    }

    public String getPaperWidthDescribe() {
        return paperWidthDescribe;
    }

    public int getPaperWidthMm() {
        return paperWidthMm;
    }

    public int getPaperWidthPx() {
        return paperWidthPx;
    }

    /**
     * Returns the material type of the first entry marked selected, so if several are selected the
     * earliest wins. It returns 0 when the array is null or nothing is selected.
     */
    public int getSelectedPaperMaterialType() {
        PaperMaterialBean[] paperMaterialBeans = getPaperMaterialBeans();
        if (paperMaterialBeans != null) {
            for (PaperMaterialBean bean : paperMaterialBeans) {
                if (bean.isSelected()) {
                    return bean.getPaperMaterialType();
                }
            }
        }
        return 0;
    }

    public boolean hasPaperLengthSelectItems() {
        // Needs both a non-zero pixel height and continuous material. Either one alone gives
        // false.
        return paperHeightPx != 0 && PrinterUtils.isContinuousPaperMaterial(paperMaterialType);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal beans always produce equal
        // hashes.
        return Objects.hash(paperSizeType, paperName, paperWidthPx, paperHeightPx, paperWidthMm, paperHeightMm, isDefault,paperMaterialType);
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setPaperLength(int paperLength) {
        this.paperLength = paperLength;
    }

    public static class PaperLength {
        public final static int FIXED = 0;
        public final static int FLEXIABLE = 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeInt(this.paperSizeType);
        parcel.writeString(this.paperName);
        parcel.writeInt(this.paperWidthPx);
        parcel.writeInt(this.paperHeightPx);
        parcel.writeString(this.paperWidthDescribe);
        parcel.writeInt(this.paperWidthMm);
        parcel.writeInt(this.paperHeightMm);
        // The boolean is written as a byte and read back as true for any non-zero value.
        parcel.writeByte((byte) (this.isDefault ? 1 : 0));
        parcel.writeInt(this.paperLength);
        // Writing null is allowed here, and the reading constructor then leaves paperMaterialBeans
        // null.
        parcel.writeParcelableArray(this.paperMaterialBeans, i);
        parcel.writeInt(this.paperMaterialType);
    }

    protected PaperBean(Parcel in) {
        this.paperSizeType = in.readInt();
        this.paperName = in.readString();
        this.paperWidthPx = in.readInt();
        this.paperHeightPx = in.readInt();
        this.paperWidthDescribe = in.readString();
        this.paperWidthMm = in.readInt();
        this.paperHeightMm = in.readInt();
        this.isDefault = in.readByte() != 0;
        // paperLength is read back rather than recomputed, so a value set through setPaperLength
        // survives the parcel round trip.
        this.paperLength = in.readInt();
        // readParcelableArray returns Parcelable[], which cannot be cast to PaperMaterialBean[],
        // so the elements are copied into an array of the right type.
        Parcelable[] parcelables = in.readParcelableArray(PaperMaterialBean.class.getClassLoader());
        if (parcelables != null) {
            this.paperMaterialBeans = Arrays.copyOf(parcelables, parcelables.length, PaperMaterialBean[].class);
        }

        this.paperMaterialType = in.readInt();
    }

    public static final Creator<PaperBean> CREATOR = new Creator<PaperBean>() {
        @Override
        public PaperBean createFromParcel(Parcel source) {
            return new PaperBean(source);
        }

        @Override
        public PaperBean[] newArray(int size) {
            return new PaperBean[size];
        }
    };

}
