/*
 * Holds one material column entry: id, icon url or icon resource, name, main type, subtype and a
 * has-content flag. The nested classes hold only int constants for those type fields and for draft
 * and sticker records. The same name can carry different values in different groups; for example,
 * TEMPLATE_A4 is 5 in MAIN_TYPE but 11 in DRAFTS_SUBTYPE.
 */
package com.evberio.app.ui.print.bean;

public class MaterialColumnBean {

    public static class MAIN_TYPE{
        //笔记编辑
        public static final int NOTE_EDIT = 1;
        //模板
        public static final int TEMPLATE = 2;
        //草稿箱
        public static final int DRAFTS = 3;
        //历史记录
        public static final int HISTORY = 4;

        public static final int TEMPLATE_A4 = 5;

        public static final int US_LETTER = 6;
    }

    public static class SUB_TYPE{
        //文字
        public static final int TXT = 1;
        //图形
        public static final int PIC = 2;
        //贴纸
        public static final int STICKER = 3;
        //涂鸦
        public static final int GRAFFIT = 4;
        //纸盒
        public static final int PAPERBOX = 6;
        //二维码
        public static final int QRCODE = 5;
    }

    public static class DRAFTS_TYPE{
        //草稿
        public static final int DRAFTS = 0;
        //历史
        public static final int HISTORY = 1;
    }

    /**
     * EDIT_NOTE is 0, the same as an unset int field, so a record whose subtype was never set
     * reads as EDIT_NOTE.
     */
    public static class DRAFTS_SUBTYPE{
        //代办
        public static final int TODOLIST = 1;
        //笔记
        public static final int NOTE = 2;
        //横幅
        public static final int BANNER = 3;
        //网页
        public static final int WEB = 4;
        //班级
        public static final int CLASS = 5;
        //商业
        public static final int BUSINESS = 6;
        //识别打印
        public static final int DISCERN = 7;
        //编辑笔记 竖式
        public static final int EDIT_NOTE = 0;
        //编辑 笔记横式
        public static final int EDIT_NOTE_LANDSCAPE = 8;

        //表格竖式
        public static final int TABLE_PORTRAIT = 10;

        //表格横式
        public static final int TABLE_LANDSCAPE = 9;

        //TEMPLATE_A4
        public static final int TEMPLATE_A4 = 11;
        /**
         * LEARN shares the value 11 with TEMPLATE_A4. A comparison against 11 cannot tell them
         * apart, and the two cannot both be case labels in one switch.
         */
        public static final int LEARN=11;

        public static final int NAME_CARD=12;

        //移除手写
        public static final int REMOVE_HAND_WRITING=13;

        //音乐
        public static final int MUSIC=14;
    }

    public static class STICKER_SUBTYPE{
        //贴纸
        public static final int OTHER = 0;
        //文字框
        public static final int TXT = 1;
        //花框
        public static final int FRAME = 2;
        //爱心
        public static final int LIKE = 3;
    }

    private String id;
    private String icon;
    private String name;
    private int type;// 类件：1-笔记编辑 2-模板 3-草稿箱 4-历史记录
    private int subType;
    private int hasContent;//是否有内容

    /**
     * Int resource id filled by the four-argument constructor, kept apart from the icon string set
     * through setIcon.
     */
    private int iconResource;

    public MaterialColumnBean() {

    }

    /**
     * Entries built here always have main type NOTE_EDIT and are marked as having content (1). The
     * no-argument constructor leaves type and hasContent at 0.
     */
    public MaterialColumnBean(String id, String name, int subType, int iconResource) {
        this.id = id;
        this.name = name;
        this.subType = subType;
        this.iconResource = iconResource;
        this.type = MAIN_TYPE.NOTE_EDIT;
        this.hasContent = 1;
    }

    public int getHasContent() {
        return hasContent;
    }

    public String getIcon() {
        return icon;
    }

    public int getIconResource() {
        return iconResource;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSubType() {
        return subType;
    }

    public int getType() {
        return type;
    }

    public void setHasContent(int hasContent) {
        this.hasContent = hasContent;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
