/*
 * A plain data holder for a named group of web print bookmarks: an id, a name, an integer default
 * flag and the list of bookmark entries in the group, each with a bare getter and setter.
 */
package com.evberio.app.ui.web.bean;

import java.util.List;

/**
 * web print group bean
 */
public class WebPrintGroupBean {

    private String id;
    /**
     * An int here, while the bookmark bean keeps its own isDefault as a String.
     */
    private int isDefault;
    private String name;
    private List<WebPrintIndexBean> pageList;

    public String getId() {
        return id;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getName() {
        return name;
    }

    public List<WebPrintIndexBean> getPageList() {
        return pageList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageList(List<WebPrintIndexBean> pageList) {
        this.pageList = pageList;
    }
}
