/*
 * Holds one saved label draft as plain fields: picture strings, a raw data string, an id and two
 * time strings, plus nested paper and picture descriptions. Values are only stored and returned.
 * No setter checks or converts its input, so null, empty strings and zero or negative ints pass
 * through unchanged. getPaperObj and getPicVo return null until the matching setter has run.
 */
package com.evberio.app.ui.label.bean;

public class LabelDraftBean {

    private String picPrint;
    private String pic;
    private PicVo picVo;
    private PaperObj paperObj;
    /**
     * Held as an opaque string; nothing in this class parses or validates it.
     */
    private String data;
    private String id;
    /**
     * createTime and fmtTime are independent strings; setting one never updates the other.
     */
    private String createTime;
    private String fmtTime;

    public String getCreateTime() {
        return createTime;
    }

    public String getData() {
        return data;
    }

    public String getFmtTime() {
        return fmtTime;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored object itself, so changes made through it show up in this draft.
     */
    public PaperObj getPaperObj() {
        return paperObj;
    }

    public String getPic() {
        return pic;
    }

    public String getPicPrint() {
        return picPrint;
    }

    public PicVo getPicVo() {
        return picVo;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setFmtTime(String fmtTime) {
        this.fmtTime = fmtTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPaperObj(PaperObj paperObj) {
        this.paperObj = paperObj;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPicPrint(String picPrint) {
        this.picPrint = picPrint;
    }

    public void setPicVo(PicVo picVo) {
        this.picVo = picVo;
    }

    /**
     * Non-static inner class, so each instance carries a reference to an enclosing LabelDraftBean
     * and must be created from one, as draft.new PaperObj().
     */
    public class PaperObj {

        /**
         * height and width are kept apart from paperLength and paperWidth; nothing here derives
         * one pair from the other.
         */
        private int height;
        /**
         * The length type is a string while paperLength is an int; the two are not checked against
         * each other.
         */
        private String lengthType;
        private String name;
        private String paperColor;
        private int paperLength;
        private int paperType;
        private int paperWidth;
        private int width;

        public int getHeight() {
            return height;
        }

        public String getLengthType() {
            return lengthType;
        }

        public String getName() {
            return name;
        }

        public String getPaperColor() {
            return paperColor;
        }

        public int getPaperLength() {
            return paperLength;
        }

        public int getPaperType() {
            return paperType;
        }

        public int getPaperWidth() {
            return paperWidth;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setLengthType(String lengthType) {
            this.lengthType = lengthType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPaperColor(String paperColor) {
            this.paperColor = paperColor;
        }

        public void setPaperLength(int paperLength) {
            this.paperLength = paperLength;
        }

        public void setPaperType(int paperType) {
            this.paperType = paperType;
        }

        public void setPaperWidth(int paperWidth) {
            this.paperWidth = paperWidth;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * Also an inner class bound to an enclosing draft, grouping a picture string with its width,
     * height and size.
     */
    public class PicVo {

        private int width;
        private int size;
        private String pic;
        private int height;
        /**
         * Start and end points are stored as strings and are not parsed into coordinates here.
         */
        private String endPoint;
        private String startPoint;

        public String getEndPoint() {
            return endPoint;
        }

        public int getHeight() {
            return height;
        }

        public String getPic() {
            return pic;
        }

        public int getSize() {
            return size;
        }

        public String getStartPoint() {
            return startPoint;
        }

        public int getWidth() {
            return width;
        }

        public void setEndPoint(String endPoint) {
            this.endPoint = endPoint;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setStartPoint(String startPoint) {
            this.startPoint = startPoint;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
