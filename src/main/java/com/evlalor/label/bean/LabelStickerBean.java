/*
 * Describes one sticker placed on a label: image resource or text content, text style flags, font,
 * size, scale, type, alignment, dimensions and centre point. equals compares every field exactly
 * except the centre point, whose first two coordinates are rounded to two decimals first, so tiny
 * drift in position does not make stickers differ; hashCode applies the same rounding so equal
 * stickers hash equal. LabelDraftInfoBean relies on these two methods to match stickers between
 * drafts. Parceling writes the fourteen fields in one order and the parcel constructor reads them
 * back in that order.
 */
package com.evlalor.label.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Objects;

public class LabelStickerBean implements Parcelable {

	private float scale;
	/**
	 * 贴纸资源加载路径
	 */
	private String resUrl;
	/**
	 * 文本贴纸 文本内容
	 */
	private String textContent;
	/**
	 * 加粗
	 */
	private boolean isBold;
	/**
	 * 斜体
	 */
	private boolean isItalic;
	/**
	 * 下划线
	 */
	private boolean isUnderline;

	/**
	 * 删除线
	 */
	private boolean isStrike;

	/**
	 * 文本 贴纸字号
	 */
	private int textSize;

	/**
	 * 当前贴纸的字体文件路径
	 */
	private String fontUrl;

	/**
	 * 贴纸中心位置
	 */
	private float[] centerPoint;

	/**
	 * 贴纸类型
	 */
	private int stickerType;

	/**
	 * 文本贴纸 文本排列方式
	 */
	private int textAlignType;

	private float width;
	private float height;

	public LabelStickerBean() {

	}

	/**
	 * Two null arrays match and a null array never matches a non-null one. Non-null arrays must
	 * hold at least two elements, or this throws. Only indices 0
	 * and 1 are compared; any further elements are ignored. Example: 12.341 and 12.338 both become
	 * 12.34 and match.
	 */
	private boolean equalLocation(float[] srcCenterPoint, float[] dstCenterPoint) {
		if (srcCenterPoint == null || dstCenterPoint == null) {
			return srcCenterPoint == dstCenterPoint;
		}
		// 四舍五入保留两位小数后再比较中心位置

		float[] srcTransform = new float[]{
				getFloatWithTwoDecimal(srcCenterPoint[0]),
				getFloatWithTwoDecimal(srcCenterPoint[1])
		};


		float[] dstTransform = new float[]{
				getFloatWithTwoDecimal(dstCenterPoint[0]),
				getFloatWithTwoDecimal(dstCenterPoint[1])
		};

		// Arrays.equals compares floats by bit pattern, so two points match only when both
		// coordinates round to the same float.
		if (Arrays.equals(srcTransform, dstTransform)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Rounds half-up on the exact binary value of the float, since new BigDecimal(float) widens to
	 * double without adding decimal error; 0.125f is exact, so it becomes 0.13, and floatValue
	 * returns the nearest float to that decimal.
	 */
	private static float getFloatWithTwoDecimal(float source) {
		BigDecimal decimals = new BigDecimal(source);
		BigDecimal rounded = decimals.setScale(2,
				BigDecimal.ROUND_HALF_UP);
		return rounded.floatValue();
	}


	@Override
	public boolean equals (Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		LabelStickerBean that = (LabelStickerBean) o;
		// scale, width and height go through Float.compare, so NaN equals NaN while 0.0 and -0.0
		// differ; the boxed Float hashes in hashCode follow the same rule.
		return Float.compare(that.scale, scale) == 0 && isBold == that.isBold && isItalic == that.isItalic && isUnderline == that.isUnderline && isStrike == that.isStrike && textSize == that.textSize && stickerType == that.stickerType && textAlignType == that.textAlignType && Float.compare(that.width, width) == 0 && Float.compare(that.height, height) == 0 && Objects.equals(resUrl, that.resUrl) && Objects.equals(textContent, that.textContent) && Objects.equals(fontUrl, that.fontUrl) && equalLocation(centerPoint, that.centerPoint);
	}

	@Override
	public int hashCode () {
		// Multiplying by 31 and adding the location hash lets the rounded centre affect the hash;
		// int overflow just wraps. The rounding matches equalLocation, so stickers equal after
		// rounding hash alike.
		return Objects.hash(scale, resUrl, textContent, isBold, isItalic, isUnderline, isStrike, textSize, fontUrl, stickerType, textAlignType, width, height) * 31 + locationHash();
	}

	private int locationHash() {
		// A null array hashes to 0, and a shorter array hashes its raw elements because there are
		// not two coordinates to round.
		if (centerPoint == null || centerPoint.length < 2) {
			return Arrays.hashCode(centerPoint);
		}
		return Arrays.hashCode(new float[]{
				getFloatWithTwoDecimal(centerPoint[0]),
				getFloatWithTwoDecimal(centerPoint[1])
		});
	}

	public float[] getCenterPoint () {
		return centerPoint;
	}

	public String getFontUrl () {
		return fontUrl;
	}

	public float getHeight () {
		return height;
	}

	public String getResUrl () {
		return resUrl;
	}

	public float getScale () {
		return scale;
	}

	public int getStickerType () {
		return stickerType;
	}

	public int getTextAlignType () {
		return textAlignType;
	}

	public String getTextContent () {
		return textContent;
	}

	public int getTextSize () {
		return textSize;
	}

	public float getWidth () {
		return width;
	}

	public boolean isBold () {
		return isBold;
	}

	public boolean isItalic () {
		return isItalic;
	}

	public boolean isStrike () {
		return isStrike;
	}

	public boolean isUnderline () {
		return isUnderline;
	}

	public void setBold (boolean bold) {
		isBold = bold;
	}

	public void setCenterPoint (float[] centerPoint) {
		// The array is stored by reference, so changing its elements afterwards moves the sticker
		// and changes its equality and hash.
		this.centerPoint = centerPoint;
	}

	public void setFontUrl (String fontUrl) {
		this.fontUrl = fontUrl;
	}

	public void setHeight (float height) {
		this.height = height;
	}

	public void setItalic (boolean italic) {
		isItalic = italic;
	}

	public void setResUrl (String resUrl) {
		this.resUrl = resUrl;
	}

	public void setScale (float scale) {
		this.scale = scale;
	}

	public void setStickerType (int stickerType) {
		this.stickerType = stickerType;
	}

	public void setStrike (boolean strike) {
		isStrike = strike;
	}

	public void setTextAlignType (int textAlignType) {
		this.textAlignType = textAlignType;
	}

	public void setTextContent (String textContent) {
		this.textContent = textContent;
	}

	public void setTextSize (int textSize) {
		this.textSize = textSize;
	}

	public void setUnderline (boolean underline) {
		isUnderline = underline;
	}

	public void setWidth (float width) {
		this.width = width;
	}

	@Override
	public int describeContents () {
		return 0;
	}

	@Override
	public void writeToParcel (@NonNull Parcel dest, int flags) {
		// Booleans travel as bytes 1 or 0, and the parcel constructor treats any nonzero byte as
		// true. writeFloatArray also carries a null centre point, which createFloatArray returns
		// as null.
		dest.writeFloat(this.scale);
		dest.writeString(this.resUrl);
		dest.writeString(this.textContent);
		dest.writeByte((byte) (this.isBold ? 1 : 0));
		dest.writeByte((byte) (this.isItalic ? 1 : 0));
		dest.writeByte((byte) (this.isUnderline ? 1 : 0));
		dest.writeByte((byte) (this.isStrike ? 1 : 0));
		dest.writeInt(this.textSize);
		dest.writeString(this.fontUrl);
		dest.writeFloatArray(this.centerPoint);
		dest.writeInt(this.stickerType);
		dest.writeInt(this.textAlignType);
		dest.writeFloat(this.width);
		dest.writeFloat(this.height);
	}


	/**
	 * Must read in exactly the order and types that writeToParcel writes; a single shift misreads
	 * every later field, including the centre point array.
	 */
	protected LabelStickerBean (Parcel in) {
		this.scale = in.readFloat();
		this.resUrl = in.readString();
		this.textContent = in.readString();
		this.isBold = in.readByte() != 0;
		this.isItalic = in.readByte() != 0;
		this.isUnderline = in.readByte() != 0;
		this.isStrike = in.readByte() != 0;
		this.textSize = in.readInt();
		this.fontUrl = in.readString();
		this.centerPoint = in.createFloatArray();
		this.stickerType = in.readInt();
		this.textAlignType = in.readInt();
		this.width = in.readFloat();
		this.height = in.readFloat();
	}

	public static final Creator<LabelStickerBean> CREATOR = new Creator<LabelStickerBean>() {
		@Override
		public LabelStickerBean createFromParcel (Parcel source) {
			return new LabelStickerBean(source);
		}

		@Override
		public LabelStickerBean[] newArray (int size) {
			return new LabelStickerBean[size];
		}
	};
}
