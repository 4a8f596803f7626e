/*
 * Holds the settings for one print job and can be written to and read back from a Parcel: mode,
 * density, copies, page selection, margin, cutting, paper and label settings, and the picture path
 * or bitmap. The no-argument constructor takes the paper from PrinterUtils. The Parcel constructor
 * instead restores every field from the stream, in exactly the order writeToParcel writes them.
 * Nested constant holders give the int values used by densityLevel, printRange, pictureFrom,
 * printModel, margin and textEnhanceValue, and two getters turn density and mode into localized
 * text. clone gives a copy with its own page list, while the other object fields stay shared.
 */
package com.printer.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.core.R;
import com.core.util.ObjectUtils;
import com.core.util.StringUtils;
import com.printer.utils.PrinterUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrintConfig implements Parcelable, Cloneable {
    private String mPicPath;
    private Bitmap printBitmap;
    private int printModel;//打印模式，文字、照片、图片
    private boolean isPrintWhite=false;
    private boolean isShare;//是否是分享的照片
    private boolean isVertical;//是否是竖版
    private int pictureFrom;//照片来自哪里
    /**
     * Starts at DensityLevel.POOR; getDensityString shows the medium text for any value outside
     * DensityLevel.
     */
    private int densityLevel = DensityLevel.POOR;
    private int amount = 1; //份数
    private int count = 1; //拷贝数
    /**
     * This object keeps the same list instance, because setPrintPages refills it rather than
     * replacing it and only clone gives the copy a new list. The list is not written to the
     * Parcel, so a config rebuilt from a Parcel starts with it empty.
     */
    private List<Integer> printPages = new ArrayList<>(); //需要打印的页数
    private int pageCount; //总页数
    /**
     * Holds one of the PrintRange constants; it starts at 0, which none of them uses.
     */
    private int printRange; //打印范围
    private String printRemark;
    private boolean isCustomLength=false;// 是否自定义长度
    private boolean isSettingCustomLength=false;
    /**
     * The values match Margin.ORIGINAL and Margin.NARROW.
     */
    private int margin=0;  // 0:原图 1:窄边
    private boolean isNeedCut = true;// 是否切纸
    private PaperBean paperBean;//打印纸信息
    private int column = 2;
    private LabelPrintConfig labelPrintConfig;
    private boolean isFirst = true;//是否是第一张
    private boolean isLast = true;//是否是最后一张
    private int textEnhanceValue = TextEnhanceValue.POOR;//文字颜色增强

    /**
     * The paper comes from resetPaperBean, so a new config reflects whatever PrinterUtils returns
     * at that moment; the Parcel constructor skips this and takes paperBean from the stream.
     */
    public PrintConfig() {
        resetPaperBean();
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Appends the localized unit string to the number; for example, amount 3 gives "3" followed by
     * the amount_unit text.
     */
    public String getAmountString() {
        return amount + StringUtils.getString(R.string.amount_unit);
    }

    public int getColumn() {
        return column;
    }

    public int getCount() {
        return count;
    }

    public int getDensityLevel() {
        return densityLevel;
    }

    /**
     * POOR, MEDIUM and THICK map to their own strings; any other value, such as 0, falls back to
     * the medium text rather than failing.
     */
    public String getDensityString() {
        switch (densityLevel) {
            case DensityLevel.POOR:
                return StringUtils.getString(R.string.poor);
            case DensityLevel.MEDIUM:
                return StringUtils.getString(R.string.medium);
            case DensityLevel.THICK:
                return StringUtils.getString(R.string.dark);
            default:
                return StringUtils.getString(R.string.medium);
        }
    }

    public LabelPrintConfig getLabelPrintConfig() {
        return labelPrintConfig;
    }

    public int getMargin() {
        return margin;
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * May be null, because setPaperBean stores its argument without a check and readParcelable
     * returns null when null was written.
     */
    @Nullable
    public PaperBean getPaperBean() {
        return paperBean;
    }

    public String getPicPath() {
        return mPicPath;
    }

    public int getPictureFrom() {
        return pictureFrom;
    }

    public Bitmap getPrintBitmap() {
        return printBitmap;
    }

    public int getPrintModel() {
        return printModel;
    }

    /**
     * TEXT and any unlisted value, such as NOT_DEAL, fall through to the text string.
     */
    public String getPrintModelString() {
        switch (printModel) {
            case PrinterModel.IMAGE:
                return StringUtils.getString(R.string.image);
            case PrinterModel.PHOTO:
                return StringUtils.getString(R.string.photo);
            case PrinterModel.HD:
                return StringUtils.getString(R.string.hd);
            case PrinterModel.NORMAL:
                return StringUtils.getString(R.string.normal);
            case PrinterModel.TEXT:
            default:
                return StringUtils.getString(R.string.text);
        }
    }

    public List<Integer> getPrintPages() {
        return printPages;
    }

    /**
     * Collapses the selected pages into a range string: it sorts the list, turns each run of
     * consecutive pages into start-end, and joins the runs with commas. It returns null when the
     * list is empty.
     */
    public String getPrintPagesToString() {
        if (ObjectUtils.isEmpty(printPages)) {
            return null;
        }
        // Sorting changes the stored list itself, so getPrintPages returns it in ascending order
        // afterwards.
        Collections.sort(printPages);
        StringBuilder builder = new StringBuilder();
        // start is the first page of the current run and size counts the pages in that run; a page
        // extends the run when value - start equals size.
        int start = printPages.get(0);
        builder.append(start);
        int size = 1;
        // Trace for [1,2,3,5]: 2 and 3 extend the run (size becomes 2, then 3), then 5 gives diff
        // 4, so "-3,5" is appended and a new run starts at 5, giving "1-3,5". A single page such
        // as [4] skips the loop and yields "4".
        for (int i = 1; i < printPages.size(); i++) {
            int value = printPages.get(i);
            int diff = value - start;
            if (diff == size) {
                size++;
                // 到达尾部
                if (i == printPages.size() - 1) {
                    builder.append("-");
                    builder.append(value);
                }
            } else {
                // 表示存在 1-2,3 或 1-2, 即至少有一个 -
                if (printPages.get(i - 1) - start > 0) {
                    builder.append("-");
                    builder.append(printPages.get(i - 1));
                    builder.append(",");
                    builder.append(value);
                } else if (printPages.get(i - 1) - start == 0) {
                    // 1,3 或 1,3,4
                    builder.append(",");
                    builder.append(value);
                }
                // The page that broke the run starts the next one.
                start = value;
                size = 1;
            }
        }
        return builder.toString();
    }

    public int getPrintRange() {
        return printRange;
    }

    public String getPrintRemark() {
        return printRemark;
    }

    public int getTextEnhanceValue() {
        return textEnhanceValue;
    }

    public boolean isCustomLength() {
        return isCustomLength;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isLast() {
        return isLast;
    }

    public boolean isNeedCut() {
        return isNeedCut;
    }

    public boolean isPrintWhite() {
        return isPrintWhite;
    }

    public boolean isSettingCustomLength() {
        return isSettingCustomLength;
    }

    public boolean isShare() {
        return isShare;
    }

    public boolean isVertical() {
        return isVertical;
    }

    /**
     * Replaces paperBean with PrinterUtils.getCurrentPaperBean and passes that same object to
     * applySavedPaperLength; unlike setPaperBean, it does not call savePaperBean.
     */
    public void resetPaperBean (){
        this.paperBean = PrinterUtils.getCurrentPaperBean();
        PrinterUtils.applySavedPaperLength(this.paperBean);
    }

    /**
     * One float per density level; the values fall as the level darkens (POOR 0.75, MEDIUM 0.5,
     * THICK 0.25), the reverse of DensityLevel's rising ints.
     */
    public static class DensityAFour {
        public static final float MEDIUM = 0.5f;
        public static final float POOR = 0.75f;
        public static final float THICK = 0.25f;
    }

    /**
     * Values stored in densityLevel; TextEnhanceValue uses the same 1 to 3 numbering.
     */
    public static class DensityLevel {
        public static final int MEDIUM = 2;
        public static final int POOR = 1;
        public static final int THICK = 3;
    }

    public static final class PrintRange {
        public static final int PRINT_ALL = 1;
        public static final int PRINT_CURRENT = 2;
        public static final int PRINT_CUSTOMIZE = 3;
    }

    /**
     * Values for pictureFrom; the numbering skips 16.
     */
    public static final class PictureFrom {
        public static final int LARGE_BANNER = 1;
        public static final int TEMPLATE = 2;
        public static final int CHAT = 3;
        public static final int FEED_PIC = 4;
        public static final int DRAFTS = 5;
        public static final int WEB = 6;
        public static final int SEARCH_SUBJECT = 7;
        public static final int NOTE = 8;
        public static final int BIG_PICTURE = 9;
        public static final int DOCUMENT = 10;
        public static final int ENGLISH = 11;
        public static final int ERROR_BOOK = 12;
        public static final int ERROR_SUBJECT_EDIT = 13;
        public static final int TEXT_LAND = 14;
        public static final int TEMPLATE_CLASS = 15;
        public static final int LEARN_CHINESE = 17;
        public static final int LEARN_CHINESE_ARTICLE = 18;
        public static final int PICTURE = 19;
        public static final int TABLE = 20;
        public static final int TALENT = 21;
        public static final int TAKE_PICTURE = 22;
        public static final int QUESTION_GROUP = 23;
        public static final int AUDIO = 24;
        public static final int ORAL_ARITHMETIC = 25;
        public static final int REMOVE_HAND_WRITING = 26;
        public static final int IDENTITY_CARD = 27;
        public static final int OCR = 28;
        public static final int PICTURE_QR = 29;
        public static final int POEM = 30;
        public static final int CN_FONT = 31;
        public static final int CN_PHRASE = 32;
        public static final int TEMPLATE_LEARN = 33;
        public static final int QUAN_PIN_TEST_PAPER = 34;
        public static final int LABEL = 35;
        public static final int BRIEF_STROKES = 36;
        public static final int SCAN_DOCUMENT = 37;
    }

    /**
     * Each constant holds three ints, one per density level, read through getPoor, getMedium and
     * getThick; in every constant they rise from poor to thick.
     */
    public enum DensityType {
        DENSITY_7_12_15(7, 12, 15),
        DENSITY_5_9_13(5, 9, 13),
        DENSITY_6_10_14(6, 10, 14),
        DENSITY_0_10_26(0, 10, 26);

        private int poor;
        private int medium;
        private int thick;

        DensityType(int poor, int medium, int thick) {
            this.poor = poor;
            this.medium = medium;
            this.thick = thick;
        }

        public int getMedium() {
            return medium;
        }

        public int getPoor() {
            return poor;
        }

        public int getThick() {
            return thick;
        }
    }

    /**
     * Values for printModel, which getPrintModelString turns into text; the field starts at TEXT
     * because an int field defaults to 0.
     */
    public interface PrinterModel {
        int TEXT = 0;
        int IMAGE = 1;
        int PHOTO = 2;
        int NORMAL = 4;
        int HD = 5;
        int NOT_DEAL = 99;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCustomLength(boolean customLength) {
        isCustomLength = customLength;
    }

    public void setDensityLevel(int densityLevel) {
        this.densityLevel = densityLevel;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setLabelPrintConfig(LabelPrintConfig labelPrintConfig) {
        this.labelPrintConfig = labelPrintConfig;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setNeedCut(boolean needCut) {
        isNeedCut = needCut;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPaperBean(PaperBean paperBean) {
        setPaperBean(paperBean, true);
    }

    /**
     * The paper is passed to PrinterUtils.savePaperBean only when save is true. The one-argument
     * setter always passes true.
     */
    public void setPaperBean(PaperBean paperBean, boolean save) {
        this.paperBean = paperBean;
        if (save) {
            PrinterUtils.savePaperBean(this.paperBean);
        }
    }

    public void setPicPath(String path) {
        mPicPath = path;
    }

    public void setPictureFrom(int pictureFrom) {
        this.pictureFrom = pictureFrom;
    }

    public void setPrintBitmap(Bitmap printBitmap) {
        this.printBitmap = printBitmap;
    }

    public void setPrintModel(int printModel) {
        this.printModel = printModel;
    }

    /**
     * Copies pages into the existing list instead of keeping the caller's list, so later edits to
     * the argument do not reach this config. Passing the list returned by getPrintPages empties
     * it, because clear runs before addAll. A null argument makes ArrayList.addAll throw
     * NullPointerException.
     */
    public void setPrintPages(List<Integer> pages) {
        printPages.clear();
        printPages.addAll(pages);
    }

    public void setPrintRange(int printRange) {
        this.printRange = printRange;
    }

    public void setPrintRemark(String printRemark) {
        this.printRemark = printRemark;
    }

    public void setPrintWhite(boolean printWhite) {
        isPrintWhite = printWhite;
    }

    public void setSettingCustomLength(boolean settingCustomLength) {
        isSettingCustomLength = settingCustomLength;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public void setTextEnhanceValue(int textEnhanceValue) {
        this.textEnhanceValue = textEnhanceValue;
    }

    public void setVertical(boolean vertical) {
        isVertical = vertical;
    }

    /**
     * Booleans travel as bytes, where non-zero means true. A field added here must be added at the
     * same position in writeToParcel, or every later field is misread.
     */
    protected PrintConfig(Parcel in) {
        mPicPath = in.readString();
        printBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        printModel = in.readInt();
        isPrintWhite = in.readByte() != 0;
        isVertical = in.readByte() != 0;
        isShare = in.readByte() != 0;
        margin = in.readInt();
        pictureFrom = in.readInt();
        densityLevel = in.readInt();
        amount = in.readInt();
        count = in.readInt();
        pageCount = in.readInt();
        printRange = in.readInt();
        printRemark = in.readString();
        isCustomLength = in.readByte() != 0;
        isSettingCustomLength = in.readByte() != 0;
        isNeedCut = in.readByte() != 0;
        // The class loader lets readParcelable find the nested bean class while reading.
        paperBean = in.readParcelable(PaperBean.class.getClassLoader());
        column = in.readInt();
        labelPrintConfig = in.readParcelable(LabelPrintConfig.class.getClassLoader());
        isFirst = in.readByte() != 0;
        isLast = in.readByte() != 0;
        textEnhanceValue = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable records each nested bean's class so readParcelable can rebuild it, and it
     * also accepts null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPicPath);
        dest.writeParcelable(printBitmap, flags);
        dest.writeInt(printModel);
        dest.writeByte((byte) (isPrintWhite ? 1 : 0));
        dest.writeByte((byte) (isVertical ? 1 : 0));
        dest.writeByte((byte) (isShare ? 1 : 0));
        dest.writeInt(margin);
        dest.writeInt(pictureFrom);
        dest.writeInt(densityLevel);
        dest.writeInt(amount);
        dest.writeInt(count);
        dest.writeInt(pageCount);
        dest.writeInt(printRange);
        dest.writeString(printRemark);
        dest.writeByte((byte) (isCustomLength ? 1 : 0));
        dest.writeByte((byte) (isSettingCustomLength ? 1 : 0));
        dest.writeByte((byte) (isNeedCut ? 1 : 0));
        dest.writeParcelable(paperBean, flags);
        dest.writeInt(column);
        dest.writeParcelable(labelPrintConfig, flags);
        dest.writeByte((byte) (isFirst ? 1 : 0));
        dest.writeByte((byte) (isLast ? 1 : 0));
        dest.writeInt(textEnhanceValue);
    }

    /**
     * Parcel uses this to rebuild configs and arrays of them; createFromParcel goes through the
     * Parcel constructor, so no paper is loaded from PrinterUtils.
     */
    public static final Creator<PrintConfig> CREATOR = new Creator<PrintConfig>() {
        @Override
        public PrintConfig createFromParcel(Parcel in) {
            return new PrintConfig(in);
        }

        @Override
        public PrintConfig[] newArray(int size) {
            return new PrintConfig[size];
        }
    };

    @Nullable
    @Override
    public PrintConfig clone() {
        PrintConfig object = null;
        try {
            object = (PrintConfig) super.clone();
            object.printPages = new ArrayList<>(printPages);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Values for margin; DEFAULT is the same 0 as ORIGINAL, which is also the field's starting
     * value.
     */
    public static class Margin {
        public static final int ORIGINAL = 0;
        public static final int NARROW = 1;
        public static final int DEFAULT = 0;
    }

    public static final String PRINT_CONFIG_KEY = "print_config";

    /**
     * Values for textEnhanceValue, which starts at POOR.
     */
    public static class TextEnhanceValue {
        public static final int POOR = 1;// 非常淡
        public static final int MEDIUM = 2;// 适中
        public static final int THICK = 3;// 非常深
    }
}
