/*
 * Holds the original, cropped and handwriting-removed image paths for one picture, together with a
 * show type that picks which path to preview. In COLORFUL mode the preview is the cropped image.
 * Any other value gives the removed-handwriting image. The bean is Parcelable so it can travel in
 * a Bundle, and Cloneable for field-by-field copies.
 */
package com.evberio.app.ui.remove_hand_writing.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RemoveHandWritingPicBean implements Parcelable, Cloneable {
    private String originPicPath;
    private String cropedPicPath;
    //去笔迹后图片路径
    private String removeHandWritingPicPath;
    /**
     * Because of this default, a new bean previews the removed-handwriting image.
     */
    private int showType = ShowType.BLACK_WHITE;

    public RemoveHandWritingPicBean(String originPicPath, String cropedPicPath, String removeHandWritingPicPath) {
        this.originPicPath = originPicPath;
        this.cropedPicPath = cropedPicPath;
        this.removeHandWritingPicPath = removeHandWritingPicPath;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: three strings, then the int.
     * Changing one order means changing the other.
     */
    protected RemoveHandWritingPicBean(Parcel in) {
        originPicPath = in.readString();
        cropedPicPath = in.readString();
        removeHandWritingPicPath = in.readString();
        showType = in.readInt();
    }

    public static final Creator<RemoveHandWritingPicBean> CREATOR = new Creator<RemoveHandWritingPicBean>() {
        @Override
        public RemoveHandWritingPicBean createFromParcel(Parcel in) {
            return new RemoveHandWritingPicBean(in);
        }

        @Override
        public RemoveHandWritingPicBean[] newArray(int size) {
            return new RemoveHandWritingPicBean[size];
        }
    };

    public String getCropedPicPath() {
        return cropedPicPath;
    }

    public String getOriginPicPath() {
        return originPicPath;
    }

    /**
     * Any int other than COLORFUL, including values outside ShowType, falls through to the
     * removed-handwriting path.
     */
    public String getPreviewImgPath(){
        if(showType == ShowType.COLORFUL){
            return cropedPicPath;
        }else{
            return removeHandWritingPicPath;
        }
    }

    public String getRemoveHandWritingPicPath() {
        return removeHandWritingPicPath;
    }

    public int getShowType() {
        return showType;
    }

    public void setCropedPicPath(String cropedPicPath) {
        this.cropedPicPath = cropedPicPath;
    }

    public void setOriginPicPath(String originPicPath) {
        this.originPicPath = originPicPath;
    }

    public void setRemoveHandWritingPicPath(String removeHandWritingPicPath) {
        this.removeHandWritingPicPath = removeHandWritingPicPath;
    }

    /**
     * Any int is accepted, because ShowType is a set of int constants and not an enum.
     */
    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order must match the Parcel constructor above.
        parcel.writeString(originPicPath);
        parcel.writeString(cropedPicPath);
        parcel.writeString(removeHandWritingPicPath);
        parcel.writeInt(showType);
    }

    @Override
    public RemoveHandWritingPicBean clone() {
        try {
            RemoveHandWritingPicBean clone = (RemoveHandWritingPicBean) super.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public interface ShowType{
        int BLACK_WHITE = 0;
        int COLORFUL = 1;
    }
}
