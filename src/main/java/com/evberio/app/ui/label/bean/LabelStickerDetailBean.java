/*
 * Describes one sticker: an id, an isNew int, a label and a ResDtoBean holding two FeedPicBean
 * pictures. Equality and hashing use only id, so beans with the same id count as one in sets and
 * list lookups, whatever their other fields hold.
 */
package com.evberio.app.ui.label.bean;

import com.core.bean.FeedPicBean;

import java.util.Objects;

public class LabelStickerDetailBean {

    private String id;
    private int isNew;
    private String label;
    private ResDtoBean resDto;

    /**
     * The getClass comparison means a subclass instance never equals this class even with the same
     * id; two null ids count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LabelStickerDetailBean bean = (LabelStickerDetailBean) o;
        return Objects.equals(id, bean.id);
    }

    public String getId() {
        return id;
    }

    public int getIsNew() {
        return isNew;
    }

    public String getLabel() {
        return label;
    }

    public ResDtoBean getResDto() {
        return resDto;
    }

    /**
     * Walks resDto to its listUrl picture and returns that picture's getPic; resUrl is not used,
     * and a null resDto or listUrl throws NullPointerException.
     */
    public String getUseUrl(){

        return getResDto().getListUrl().getPic();
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setResDto(ResDtoBean resDto) {
        this.resDto = resDto;
    }

    /**
     * Static, so it can be built without a sticker; with no setters, both pictures are fixed by
     * the constructor.
     */
    public static class ResDtoBean {

        private FeedPicBean resUrl;
        private FeedPicBean listUrl;

        public ResDtoBean(FeedPicBean resUrl, FeedPicBean listUrl) {
            this.resUrl = resUrl;
            this.listUrl = listUrl;
        }

        public FeedPicBean getListUrl() {
            return listUrl;
        }

        public FeedPicBean getResUrl() {
            return resUrl;
        }
    }
}
