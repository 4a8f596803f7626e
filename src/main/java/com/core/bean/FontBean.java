/*
 * Holds the text style for one editing source: bold, italic, underline and strike toggles,
 * gravity, size, color, font URL and align type. The source string, set once in the constructor,
 * is appended to the SharedPreferences keys. This gives each source its own remembered text size,
 * and each source and language pair its own remembered font URL. The label source is the
 * exception: it keeps its font URL only in the object. The bean is Parcelable, and writeToParcel
 * and the Parcel constructor must list the fields in the same order.
 */
package com.core.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.core.util.LanguageUtils;
import com.core.util.SPUtils;
import com.core.widget.font.TxtTypefaceAdapter;

public class FontBean implements Parcelable {
    /**
     * 来源
     */
    public static final String FROM_NOTE_PORTRAIT = "FROM_NOTE_PORTRAIT";
    public static final String FROM_NOTE_LANDSCAPE = "FROM_NOTE_LANDSCAPE";
    public static final String FROM_A4_TEXT_PRINT = "A4_FROM_TEXT_PRINT";
    public static final String FROM_TEXT_PRINT = "FROM_TEXT_PRINT";
    public static final String FROM_BANNER = "FROM_BANNER";
    public static final String FROM_LABEL = "FROM_LABEL";
    public static final String FROM_NORMAL = "FROM_NORMAL";

    /**
     * SharedPreferences key
     */
    public static final String SP_TEXT_STYLE_TEXT_SIZE = "SP_TEXT_STYLE_TEXT_SIZE";
    public static final String SP_TEXT_STYLE_FONT_URL = "SP_TEXT_STYLE_FONT_URL";

    /**
     * Default text size, used when no size has been stored for the source. The A4 text print
     * source uses 12 instead.
     */
    public static final int NORMAL = 20;

    private boolean isBold = false;
    private boolean isItalic = false;
    private boolean isUnderline = false;
    private boolean isStrike = false;

    /**
     * Starts as Gravity.START until setTextGravity changes it.
     */
    private int textGravity = Gravity.START;
    private int textSize;
    private int textColor;
    private String fontUrl;
    private String mFrom;
    /**
     * Starts at 1. This class gives no meaning to any align type value.
     */
    private int textAlignType = 1;


    /**
     * from must be non-null, because the constructor calls from.equals on it.
     */
    public FontBean(String from) {
        mFrom = from;
        // For example, a new FontBean for FROM_A4_TEXT_PRINT reads key "SP_TEXT_STYLE_TEXT_SIZE" +
        // "A4_FROM_TEXT_PRINT" and falls back to 12. FROM_BANNER reads its own key and falls back
        // to 20.
        int normalSize = from.equals(FROM_A4_TEXT_PRINT) ? 12 : NORMAL;
        textSize = SPUtils.getInstance().getInt(SP_TEXT_STYLE_TEXT_SIZE + mFrom, normalSize);
    }

    public boolean isBold() {
        return isBold;
    }

    public void changeBold() {
        isBold = !isBold;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public boolean isItalic() {
        return isItalic;
    }

    public void changeItalic() {
        isItalic = !isItalic;
    }

    public void setItalic(boolean italic) {
        isItalic = italic;
    }

    public boolean isUnderline() {
        return isUnderline;
    }

    public void changeUnderline() {
        isUnderline = !isUnderline;
    }

    public void setUnderline(boolean underline) {
        isUnderline = underline;
    }

    public boolean isStrike() {
        return isStrike;
    }


    public void changeStrike(){
        isStrike = !isStrike;
    }

    public void setStrike(boolean strike) {
        isStrike = strike;
    }

    public int getTextGravity() {
        return textGravity;
    }

    public void setTextGravity(int textGravity) {
        this.textGravity = textGravity;
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * Writes the new size to SharedPreferences straight away, so the next FontBean built for the
     * same source starts with this size.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        SPUtils.getInstance().put(SP_TEXT_STYLE_TEXT_SIZE + mFrom, textSize);
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getFontUrl() {
        return fontUrl;
    }

    /**
     * For the label source this returns the in-memory field. Every other source reads
     * SharedPreferences with a key made of prefix, current language and source, and falls back to
     * the adapter's default font URL. The result can therefore change when the app language
     * changes.
     */
    public String getSelectedFontUrl() {
        if (isFromLabel(mFrom)) {
            return fontUrl;
        } else {
            String language = LanguageUtils.getLanguage();
            return SPUtils.getInstance().getString(SP_TEXT_STYLE_FONT_URL + language + mFrom, TxtTypefaceAdapter.DEFAULT_FONT_URL);
        }
    }

    /**
     * Sets only the field. For sources other than the label source, getSelectedFontUrl never reads
     * this field, so use updateSelectedFontUrl to change the selection.
     */
    public void setFontUrl(String fontUrl) {
        this.fontUrl = fontUrl;
    }

    /**
     * Writes where getSelectedFontUrl reads: to the field for the label source, otherwise to the
     * language-and-source SharedPreferences key.
     */
    public void updateSelectedFontUrl(String fontUrl) {
        if (isFromLabel(mFrom)) {
            this.fontUrl = fontUrl;
        } else {
            String language = LanguageUtils.getLanguage();
            SPUtils.getInstance().put(SP_TEXT_STYLE_FONT_URL + language + mFrom, fontUrl);
        }
    }

    /**
     * Compares with FROM_LABEL.equals, so a null argument gives false rather than an exception.
     */
    public boolean isFromLabel(String from) {
        return FROM_LABEL.equals(from);
    }

    public int getTextAlignType() {
        return textAlignType;
    }

    public void setTextAlignType(int textAlignType) {
        this.textAlignType = textAlignType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in FontBean(Parcel). Reordering or adding a
     * field on one side only would shift every value read after it.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.mFrom);
        // Each boolean is written as byte 1 or 0 and read back as true for any non-zero byte.
        dest.writeByte((byte) (this.isBold ? 1 : 0));
        dest.writeByte((byte) (this.isItalic ? 1 : 0));
        dest.writeByte((byte) (this.isUnderline ? 1 : 0));
        dest.writeByte((byte) (this.isStrike ? 1 : 0));
        dest.writeInt(this.textGravity);
        dest.writeInt(this.textSize);
        dest.writeInt(this.textColor);
        dest.writeString(this.fontUrl);
        dest.writeInt(this.textAlignType);
    }

    /**
     * Restores fields in write order and does not touch SharedPreferences, so textSize comes from
     * the parcel, not from the stored preference.
     */
    protected FontBean(Parcel in) {
        this.mFrom = in.readString();
        this.isBold = in.readByte() != 0;
        this.isItalic = in.readByte() != 0;
        this.isUnderline = in.readByte() != 0;
        this.isStrike = in.readByte() != 0;
        this.textGravity = in.readInt();
        this.textSize = in.readInt();
        this.textColor = in.readInt();
        this.fontUrl = in.readString();
        this.textAlignType = in.readInt();
    }

    public static final Parcelable.Creator<FontBean> CREATOR = new Parcelable.Creator<FontBean>() {
        @Override
        public FontBean createFromParcel(Parcel source) {
            return new FontBean(source);
        }

        @Override
        public FontBean[] newArray(int size) {
            return new FontBean[size];
        }
    };
}
