/*
 * Describes the content of a draft: an optional flower border material, one text block and a list
 * of stickers, each a plain holder of values. DraftsTextBean stores alignment as the strings
 * "center", "right" or "left". Its gravity accessors translate between those strings and Android
 * Gravity constants, so views and the stored form stay in step. The nested TxtFont holds a font
 * name and url, and TxtStyle holds a style type with a range string.
 */
package com.evberio.app.ui.print.bean;

import android.view.Gravity;

import com.core.bean.FontBean;
import com.core.bean.MaterialBean;

import java.util.List;

public class DraftsDataBean {

    private MaterialBean flowerBorder;
    private DraftsTextBean textInfo;
    private List<DraftsStickerBean> stickers;

    /**
     * One placed sticker: rotation (roate), scale, centre point, displayed and original width, and
     * an image url or text. It also carries a type, a horizontal-flip flag, a text area string and
     * a text-bubble flag.
     */
    public static class DraftsStickerBean {

        private float roate;
        private float scale;
        /**
         * The getter returns this same array rather than a copy, so writing into the returned
         * array changes this sticker.
         */
        private float[] centerPoint;
        private float width;
        private float realWidth;//原始宽
        private String url;
        private int stickerType;
        private String text;

        private boolean isFlippedHorizontally;
        private String textArea;
        private boolean isTextBubble;

        public float[] getCenterPoint() {
            return centerPoint;
        }

        public float getRealWidth() {
            return realWidth;
        }

        public float getRoate() {
            return roate;
        }

        public float getScale() {
            return scale;
        }

        public int getStickerType() {
            return stickerType;
        }

        public String getText() {
            return text;
        }

        public String getTextArea() {
            return textArea;
        }

        public String getUrl() {
            return url;
        }

        public float getWidth() {
            return width;
        }

        public boolean isFlippedHorizontally() {
            return isFlippedHorizontally;
        }

        public boolean isTextBubble() {
            return isTextBubble;
        }

        public void setCenterPoint(float[] centerPoint) {
            this.centerPoint = centerPoint;
        }

        public void setFlippedHorizontally(boolean flippedHorizontally) {
            isFlippedHorizontally = flippedHorizontally;
        }

        public void setRealWidth(float realWidth) {
            this.realWidth = realWidth;
        }

        public void setRoate(float roate) {
            this.roate = roate;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        public void setStickerType(int stickerType) {
            this.stickerType = stickerType;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTextArea(String textArea) {
            this.textArea = textArea;
        }

        public void setTextBubble(boolean textBubble) {
            isTextBubble = textBubble;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(float width) {
            this.width = width;
        }
    }


    public static class DraftsTextBean {

        private float fontSize;
        private TxtFont font;
        private String textAlign;
        private String text;
        private List<TxtStyle> styles;
        private FontBean fontBean;

        public TxtFont getFont() {
            return font;
        }

        public FontBean getFontBean() {
            return fontBean;
        }

        public float getFontSize() {
            return fontSize;
        }

        public List<TxtStyle> getStyles() {
            return styles;
        }

        public String getText() {
            return text;
        }

        public String getTextAlign() {
            return textAlign;
        }

        /**
         * Maps textAlign to a gravity: "center" gives CENTER, "right" gives END, and anything
         * else, including null or "left", gives START. The literal is on the left of equals so
         * that a null textAlign does not throw.
         */
        public int getTextGravity() {
            int textGravity;
            if ("center".equals(textAlign)) {
                textGravity = Gravity.CENTER;
            } else if ("right".equals(textAlign)) {
                textGravity = Gravity.END;
            } else {
                textGravity = Gravity.START;
            }
            return textGravity;
        }

        public void setFont(TxtFont font) {
            this.font = font;
        }

        public void setFontBean(FontBean fontBean) {
            this.fontBean = fontBean;
        }

        /**
         * Takes an int, which is widened into the float field, while getFontSize returns a float.
         */
        public void setFontSize(int fontSize) {
            this.fontSize = fontSize;
        }

        public void setStyles(List<TxtStyle> styles) {
            this.styles = styles;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTextAlign(String textAlign) {
            this.textAlign = textAlign;
        }

        /**
         * Inverse of getTextGravity: CENTER sets "center", END sets "right", and every other value
         * falls through default into the START case and sets "left". A round trip keeps "center"
         * and "right" but turns null or any unknown string into "left".
         */
        public void setTextGravity(int textGravity) {
            switch (textGravity) {
                case Gravity.CENTER:
                    textAlign = "center";
                    break;
                case Gravity.END:
                    textAlign = "right";
                    break;
                default:
                case Gravity.START:
                    textAlign = "left";
            }
        }

        public static class TxtFont {

            private String name;
            private String url;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Style entry with an int type and a range kept as a string; neither value is parsed in
         * this class.
         */
        public static class TxtStyle {

            private int type;
            private String range;

            public String getRange() {
                return range;
            }

            public int getType() {
                return type;
            }

            public void setRange(String range) {
                this.range = range;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }

    public MaterialBean getFlowerBorder() {
        return flowerBorder;
    }

    /**
     * May be null when no stickers were set, so callers must check before iterating.
     */
    public List<DraftsStickerBean> getStickers() {
        return stickers;
    }

    public DraftsTextBean getTextInfo() {
        return textInfo;
    }

    public void setFlowerBorder(MaterialBean flowerBorder) {
        this.flowerBorder = flowerBorder;
    }

    public void setStickers(List<DraftsStickerBean> stickers) {
        this.stickers = stickers;
    }

    public void setTextInfo(DraftsTextBean textInfo) {
        this.textInfo = textInfo;
    }
}
