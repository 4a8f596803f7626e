/*
 * Models paper data as a nested tree. PaperListBean holds one PaperBuyBean and a list of
 * PaperTypeBean, and each PaperTypeBean names a group and holds a list of PaperInfoBean. These are
 * plain holders with no validation, so any list or nested object may be null when its source
 * leaves it out.
 */
package com.evberio.app.ui.main.bean;

import java.util.List;

public class PaperListBean {

    private PaperBuyBean buyDto;
    private List<PaperTypeBean> paperTypeDto;

    public PaperBuyBean getBuyDto() {
        return buyDto;
    }

    public List<PaperTypeBean> getPaperTypeDto() {
        return paperTypeDto;
    }

    public void setBuyDto(PaperBuyBean buyDto) {
        this.buyDto = buyDto;
    }

    public void setPaperTypeDto(List<PaperTypeBean> paperTypeDto) {
        this.paperTypeDto = paperTypeDto;
    }


    /**
     * Holds a picture URL, a link URL, and the picture's width and height as ints; both sizes stay
     * 0 when unset, so a ratio computed from them needs a zero check.
     */
    public static class PaperBuyBean {

        private int height;
        private String pic;
        private String url;
        private int width;

        public int getHeight() {
            return height;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * Names one group of papers and holds the list of that group's entries.
     */
    public static class PaperTypeBean {

        private String name;
        private List<PaperInfoBean> paperInfoDto;

        public String getName() {
            return name;
        }

        public List<PaperInfoBean> getPaperInfoDto() {
            return paperInfoDto;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPaperInfoDto(List<PaperInfoBean> paperInfoDto) {
            this.paperInfoDto = paperInfoDto;
        }
    }

    public static class PaperInfoBean {

        private String icon;
        /**
         * iconRes and iconSelectedRes are int resource IDs alongside the string icon, so one entry
         * can carry a remote icon plus local normal and selected images; an unset ID stays 0.
         */
        private int iconRes;
        private int iconSelectedRes;
        /**
         * length, type and remark are stored exactly as given, and nothing in this class checks
         * their ranges.
         */
        private int length;
        private String name;
        private String remark;
        private int type;

        public String getIcon() {
            return icon;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getIconSelectedRes() {
            return iconSelectedRes;
        }

        public int getLength() {
            return length;
        }

        public String getName() {
            return name;
        }

        public String getRemark() {
            return remark;
        }

        public int getType() {
            return type;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setIconSelectedRes(int iconSelectedRes) {
            this.iconSelectedRes = iconSelectedRes;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
