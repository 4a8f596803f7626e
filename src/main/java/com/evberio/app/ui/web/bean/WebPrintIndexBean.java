/*
 * A plain data holder for one web print bookmark. WebAdapter shows name as the row label and loads
 * iconUrl as a round image. It passes codeId to the delete and item callbacks and linkUrl to the
 * item callback. groupId and isDefault are only stored and returned.
 */
package com.evberio.app.ui.web.bean;

/***
 * web print bookmark
 */
public class WebPrintIndexBean {

    private String codeId;
    private String name;
    private String groupId;
    private String linkUrl;
    /**
     * A String, unlike the int isDefault in the group bean.
     */
    private String isDefault;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Declared after its accessors; field order has no effect on them.
     */
    private String iconUrl;

    public String getCodeId() {
        return codeId;
    }

    public String getName() {
        return name;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
