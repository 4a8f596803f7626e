/*
 * Describes one label paper: identifiers, Chinese and English titles, image and resource URLs,
 * printer type and colour code, and integer geometry such as size, print area, gap, direction and
 * material. Apart from parceling, the class computes nothing and only stores values through plain
 * getters and setters. equals compares all twenty-one fields and hashCode feeds the same fields to
 * Objects.hash, so any new field has to be added to equals, hashCode, writeToParcel and the parcel
 * constructor together. The one constructor reads from a Parcel, and the setters adjust an
 * instance afterwards.
 */
package com.evlalor.label.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Objects;

public class LabelPaperBean implements Parcelable {

	/**
	 * 标签纸有关信息
	 */
	private String printColorCode;
	private String printerType;
	private int type;
	private String imageUrl;
	private String nameLeftTop;
	/**
	 * printX, printY, printW and printH are separate ints compared exactly; nothing here checks
	 * that the print area lies within width and height.
	 */
	private int printY;
	private int printW;
	private int printX;
	private int printH;
	private String paperId;
	private int width;
	private int height;
	private String resUrl;
	/**
	 * isNew is an int, not a boolean, so any value is stored, parceled and compared as is, not
	 * just 0 or 1.
	 */
	private int isNew;
	private int direction;
	private String zhTitle;
	private String enTitle;
	private String name;
	private int gapWidth;
	private int material;
	private int colorNum;

	/**
	 * Reads fields in exactly the order writeToParcel writes them, strings with readString and
	 * ints with readInt; a mismatch in order or type shifts every later value, so both lists must
	 * change together.
	 */
	protected LabelPaperBean (Parcel in) {
		printColorCode = in.readString();
		printerType = in.readString();
		type = in.readInt();
		imageUrl = in.readString();
		nameLeftTop = in.readString();
		printY = in.readInt();
		printW = in.readInt();
		printX = in.readInt();
		printH = in.readInt();
		paperId = in.readString();
		width = in.readInt();
		height = in.readInt();
		resUrl = in.readString();
		isNew = in.readInt();
		direction = in.readInt();
		zhTitle = in.readString();
		enTitle = in.readString();
		name = in.readString();
		gapWidth = in.readInt();
		material = in.readInt();
		colorNum = in.readInt();
	}

	/**
	 * LabelDraftInfoBean's parcel constructor reaches this creator through readParcelable with
	 * this class's loader.
	 */
	public static final Creator<LabelPaperBean> CREATOR = new Creator<LabelPaperBean>() {
		@Override
		public LabelPaperBean createFromParcel (Parcel in) {
			return new LabelPaperBean(in);
		}

		@Override
		public LabelPaperBean[] newArray (int size) {
			return new LabelPaperBean[size];
		}
	};

	@Override
	public boolean equals (Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		LabelPaperBean that = (LabelPaperBean) o;
		// Objects.equals lets null strings match null, so an unset title equals another unset
		// title but not an empty string.
		return type == that.type && printY == that.printY && printW == that.printW && printX == that.printX &&
				printH == that.printH && width == that.width && height == that.height && isNew == that.isNew &&
				direction == that.direction && gapWidth == that.gapWidth && material == that.material && colorNum == that.colorNum &&
				Objects.equals(printColorCode, that.printColorCode) && Objects.equals(printerType, that.printerType) &&
				Objects.equals(imageUrl, that.imageUrl) && Objects.equals(nameLeftTop, that.nameLeftTop) &&
				Objects.equals(paperId, that.paperId) && Objects.equals(resUrl, that.resUrl) && Objects.equals(zhTitle, that.zhTitle) &&
				Objects.equals(enTitle, that.enTitle) && Objects.equals(name, that.name);
	}

	@Override
	public int hashCode () {
		// The same fields as equals are hashed, so equal papers always hash equal; the int fields
		// are boxed by Objects.hash.
		return Objects.hash(printColorCode, printerType, type, imageUrl, nameLeftTop, printY, printW, printX, printH, paperId, width, height, resUrl, isNew, direction, zhTitle, enTitle, name, gapWidth, material, colorNum);
	}

	public int getColorNum () {
		return colorNum;
	}

	public int getDirection () {
		return direction;
	}

	public String getEnTitle () {
		return enTitle;
	}

	public int getGapWidth () {
		return gapWidth;
	}

	public int getHeight () {
		return height;
	}

	public String getImageUrl () {
		return imageUrl;
	}

	public int getIsNew () {
		return isNew;
	}

	public int getMaterial () {
		return material;
	}

	public String getName () {
		return name;
	}

	public String getNameLeftTop () {
		return nameLeftTop;
	}

	public String getPaperId () {
		return paperId;
	}

	public String getPrintColorCode () {
		return printColorCode;
	}

	public int getPrintH () {
		return printH;
	}

	public int getPrintW () {
		return printW;
	}

	public int getPrintX () {
		return printX;
	}

	public int getPrintY () {
		return printY;
	}

	public String getPrinterType () {
		return printerType;
	}

	public String getResUrl () {
		return resUrl;
	}

	public int getType () {
		return type;
	}

	public int getWidth () {
		return width;
	}

	public String getZhTitle () {
		return zhTitle;
	}

	public void setColorNum (int colorNum) {
		this.colorNum = colorNum;
	}

	public void setDirection (int direction) {
		this.direction = direction;
	}

	public void setEnTitle (String enTitle) {
		this.enTitle = enTitle;
	}

	public void setGapWidth (int gapWidth) {
		this.gapWidth = gapWidth;
	}

	public void setHeight (int height) {
		this.height = height;
	}

	public void setImageUrl (String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setIsNew (int isNew) {
		this.isNew = isNew;
	}

	public void setMaterial (int material) {
		this.material = material;
	}

	public void setName (String name) {
		this.name = name;
	}

	public void setNameLeftTop (String nameLeftTop) {
		this.nameLeftTop = nameLeftTop;
	}

	public void setPaperId (String paperId) {
		this.paperId = paperId;
	}

	public void setPrintColorCode (String printColorCode) {
		this.printColorCode = printColorCode;
	}

	public void setPrintH (int printH) {
		this.printH = printH;
	}

	public void setPrintW (int printW) {
		this.printW = printW;
	}

	public void setPrintX (int printX) {
		this.printX = printX;
	}

	public void setPrintY (int printY) {
		this.printY = printY;
	}

	public void setPrinterType (String printerType) {
		this.printerType = printerType;
	}

	public void setResUrl (String resUrl) {
		this.resUrl = resUrl;
	}

	public void setType (int type) {
		this.type = type;
	}

	public void setWidth (int width) {
		this.width = width;
	}

	public void setZhTitle (String zhTitle) {
		this.zhTitle = zhTitle;
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents () {
		return 0;
	}

	@Override
	public void writeToParcel (@NonNull Parcel dest, int flags) {
		// writeString also carries null, so unset URLs and titles come back as null after the
		// round trip.
		dest.writeString(this.printColorCode);
		dest.writeString(this.printerType);
		dest.writeInt(this.type);
		dest.writeString(this.imageUrl);
		dest.writeString(this.nameLeftTop);
		dest.writeInt(this.printY);
		dest.writeInt(this.printW);
		dest.writeInt(this.printX);
		dest.writeInt(this.printH);
		dest.writeString(this.paperId);
		dest.writeInt(this.width);
		dest.writeInt(this.height);
		dest.writeString(this.resUrl);
		dest.writeInt(this.isNew);
		dest.writeInt(this.direction);
		dest.writeString(this.zhTitle);
		dest.writeString(this.enTitle);
		dest.writeString(this.name);
		dest.writeInt(this.gapWidth);
		dest.writeInt(this.material);
		dest.writeInt(this.colorNum);
	}
}
