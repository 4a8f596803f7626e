/*
 * Carries one label layout: the label size in millimetres, the print rectangle, an optional flat
 * array of picture sticker bound points, and a title. It is passed between components as a
 * Parcelable and copied with clone. The static scalingPointsWithHeight rescales such point arrays
 * when the bitmap's height differs from the height actually printed.
 */
package com.printer.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class LabelPrintConfig implements Parcelable, Cloneable {
    private int widthMm;
    private int heightMm;

    private int printX;
    private int printY;
    private int printW;
    private int printH;

    /**
     * bounds points for picture sticker
     */
    private float[] pictureStickerPrintBoundPoints;
    private String zhTitle;

    /**
     * Points are stored as x,y pairs and are scaled only when the array length is a multiple of
     * eight. The method works on a copy, so the source array is never changed. Example: a 200x100
     * bitmap with actualPrintH 150 gives heightRate 1.5 and round(300)/200, so widthRate is 1.5,
     * and the point (10,20) becomes (15,30). Because the width uses the rounded pixel width, a 3x2
     * bitmap scaled to a height of 3 gets widthRate 5/3 rather than 1.5.
     */
    public static float[] scalingPointsWithHeight(Bitmap bitmap, float actualPrintH, float[] sourcePoints) {
        // A null source gives an empty array rather than null, so callers can always iterate over
        // the result.
        if (sourcePoints == null) return new float[0];
        float[] points = sourcePoints.clone();
        // The int height is compared exactly with the float target. A null bitmap, an equal height
        // or a length that is not a multiple of eight returns the copy unscaled.
        if (bitmap == null || (bitmap.getHeight() == actualPrintH || points.length % 8 != 0)) {
            return points;
        }
        int w = bitmap.getWidth();
        float heightRate = (actualPrintH / bitmap.getHeight());
        float widthRate = Math.round(w * heightRate) / (float) w;
        for (int i = 0; i < points.length / 2; i++) {
            float x = points[2 * i];
            float y = points[2 * i + 1];
            points[2*i] = (x * widthRate);
            points[2*i+1]=(y * heightRate);
        }
        return points;
    }

    public LabelPrintConfig(int widthMm, int heightMm, int printX, int printY, int printW, int printH,
                            float[] pictureStickerPrintBoundPoints, String zhTitle) {
        this.widthMm = widthMm;
        this.heightMm = heightMm;
        this.printX = printX;
        this.printY = printY;
        this.printW = printW;
        this.printH = printH;
        // The array is stored by reference, and the getter returns that same array.
        this.pictureStickerPrintBoundPoints = pictureStickerPrintBoundPoints;
        this.zhTitle = zhTitle;
    }

    public int getHeightMm() {
        return heightMm;
    }

    public float[] getPictureStickerPrintBoundPoints() {
        return pictureStickerPrintBoundPoints;
    }

    public int getPrintH() {
        return printH;
    }

    public int getPrintW() {
        return printW;
    }

    public int getPrintX() {
        return printX;
    }

    public int getPrintY() {
        return printY;
    }

    public int getWidthMm() {
        return widthMm;
    }

    public String getZhTitle() {
        return zhTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field, otherwise values land
        // in the wrong fields.
        dest.writeInt(this.widthMm);
        dest.writeInt(this.heightMm);
        dest.writeInt(this.printX);
        dest.writeInt(this.printY);
        dest.writeInt(this.printW);
        dest.writeInt(this.printH);
        // writeFloatArray accepts null, and createFloatArray then returns null, so a missing
        // points array survives the round trip.
        dest.writeFloatArray(this.pictureStickerPrintBoundPoints);
        dest.writeString(this.zhTitle);
    }

    public static final Creator<LabelPrintConfig> CREATOR = new Creator<LabelPrintConfig>() {
        @Override
        public LabelPrintConfig createFromParcel(Parcel source) {
            return new LabelPrintConfig(source);
        }

        @Override
        public LabelPrintConfig[] newArray(int size) {
            return new LabelPrintConfig[size];
        }
    };

    /**
     * A shallow copy: the clone shares the same points array. The null return is reached only if
     * CloneNotSupportedException is thrown, which implementing Cloneable prevents.
     */
    @Override
    public LabelPrintConfig clone() {
        try {
            return (LabelPrintConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected LabelPrintConfig(Parcel in) {
        this.widthMm = in.readInt();
        this.heightMm = in.readInt();
        this.printX = in.readInt();
        this.printY = in.readInt();
        this.printW = in.readInt();
        this.printH = in.readInt();
        this.pictureStickerPrintBoundPoints = in.createFloatArray();
        this.zhTitle = in.readString();
    }
}
