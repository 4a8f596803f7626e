/*
 * Holds one country for the indexed picker: a display name, an integer phone code and a sort key.
 * The sort key, not the name, is what getTarget reports to the BaseIndexPinyinBean base class.
 */
package com.auth.ui.login.bean;

import com.core.widget.indexbar.bean.BaseIndexPinyinBean;

public class CountryCodeBean extends BaseIndexPinyinBean {

    private String name;
    private int phoneCode;
    private String sort;

    public String getName() {
        return name;
    }

    public int getPhoneCode() {
        return phoneCode;
    }

    public String getSort() {
        return sort;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneCode(int phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * Returns sort rather than name, so index grouping follows sort. It is null when setSort was
     * never called.
     */
    @Override
    public String getTarget() {
        return sort;
    }
}
