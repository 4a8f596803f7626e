/*
 * Carries image selection state between Android components as a Parcelable: a gray-processing
 * flag, paths to a gray and an original image, a center point, two widths and a scale.
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same order, since
 * a parcel stores values by position, not by name.
 */
package com.evberio.app.ui.recognition.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PictureSelectBean implements Parcelable {

    private boolean isGrayProcessing;
    private String grayImagePath;
    private String originalImagePath;
    private float[] centerPoint;
    private float stickerViewWidth;
    private float realWidth;
    private float scale;

    /**
     * Leaves both paths and centerPoint null and the numeric fields at zero until the setters run.
     */
    public PictureSelectBean() {
    }

    public float[] getCenterPoint() {
        return centerPoint;
    }

    public String getGrayImagePath() {
        return grayImagePath;
    }

    public String getOriginalImagePath() {
        return originalImagePath;
    }

    public float getRealWidth() {
        return realWidth;
    }

    public float getScale() {
        return scale;
    }

    public float getStickerViewWidth() {
        return stickerViewWidth;
    }

    public boolean isGrayProcessing() {
        return isGrayProcessing;
    }

    /**
     * Stores the caller's array itself, so later changes to it show through this bean.
     */
    public void setCenterPoint(float[] centerPoint) {
        this.centerPoint = centerPoint;
    }

    public void setGrayImagePath(String grayImagePath) {
        this.grayImagePath = grayImagePath;
    }

    public void setGrayProcessing(boolean grayProcessing) {
        isGrayProcessing = grayProcessing;
    }

    public void setOriginalImagePath(String originalImagePath) {
        this.originalImagePath = originalImagePath;
    }

    public void setRealWidth(float realWidth) {
        this.realWidth = realWidth;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setStickerViewWidth(float stickerViewWidth) {
        this.stickerViewWidth = stickerViewWidth;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag travels as byte 1 or 0 and is read back with any nonzero byte meaning true.
        dest.writeByte(this.isGrayProcessing ? (byte) 1 : (byte) 0);
        dest.writeString(this.grayImagePath);
        dest.writeString(this.originalImagePath);
        // writeFloatArray accepts null and createFloatArray returns null for it, so an unset
        // center point survives the round trip.
        dest.writeFloatArray(this.centerPoint);
        dest.writeFloat(this.stickerViewWidth);
        dest.writeFloat(this.realWidth);
        dest.writeFloat(this.scale);
    }

    protected PictureSelectBean(Parcel in) {
        this.isGrayProcessing = in.readByte() != 0;
        this.grayImagePath = in.readString();
        this.originalImagePath = in.readString();
        this.centerPoint = in.createFloatArray();
        this.stickerViewWidth = in.readFloat();
        this.realWidth = in.readFloat();
        this.scale = in.readFloat();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances, and uses newArray
     * for typed arrays.
     */
    public static final Parcelable.Creator<PictureSelectBean> CREATOR = new Parcelable.Creator<PictureSelectBean>() {
        @Override
        public PictureSelectBean createFromParcel(Parcel source) {
            return new PictureSelectBean(source);
        }

        @Override
        public PictureSelectBean[] newArray(int size) {
            return new PictureSelectBean[size];
        }
    };
}
