/*
 * Holds the text style for notes: font URL and name, bold, italic, underline and strike flags,
 * text size and alignment. Alignment is stored as a string, either taken as given or converted
 * from an Android Gravity constant by the int overload of setGravity.
 */
package com.evberio.app.ui.note.bean;

import android.view.Gravity;

public class UploadFontBean {
    private String fontUrl;
    private String fontName;
    private boolean isBold;
    private boolean isItalic;
    private boolean isUnderline;
    private boolean isStrike;
    private int textSize;
    /**
     * Holds "center", "end" or "start" when set through the int overload, or any string passed to
     * the String overload.
     */
    private String gravity;

    public String getFontName() {
        return fontName;
    }

    public String getFontUrl() {
        return fontUrl;
    }

    public String getGravity() {
        return gravity;
    }

    public int getTextSize() {
        return textSize;
    }

    public boolean isBold() {
        return isBold;
    }

    public boolean isItalic() {
        return isItalic;
    }

    public boolean isStrike() {
        return isStrike;
    }

    public boolean isUnderline() {
        return isUnderline;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setFontUrl(String fontUrl) {
        this.fontUrl = fontUrl;
    }

    public void setGravity(String gravity) {
        this.gravity = gravity;
    }

    public void setItalic(boolean italic) {
        isItalic = italic;
    }

    public void setStrike(boolean strike) {
        isStrike = strike;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setUnderline(boolean underline) {
        isUnderline = underline;
    }

    /**
     * Compares for exact equality, so only Gravity.CENTER gives "center" and only Gravity.END
     * gives "end"; for example Gravity.CENTER_HORIZONTAL (1) or END combined with TOP falls
     * through to "start".
     */
    public void setGravity(int g) {
        if  (g == Gravity.CENTER) {
            this.gravity = "center";
        } else if (g == Gravity.END) {
            this.gravity = "end";
        } else {
            this.gravity = "start";
        }
    }
}
