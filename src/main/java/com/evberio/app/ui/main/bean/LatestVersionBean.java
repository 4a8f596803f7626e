/*
 * Holds the newest app version as the string androidVer along with its remark text; nothing here
 * parses the version, so any comparison is left to the caller.
 */
package com.evberio.app.ui.main.bean;

public class LatestVersionBean {
    private String androidRemark;
    private String androidVer;

    public String getAndroidRemark() {
        return androidRemark;
    }

    public String getAndroidVer() {
        return androidVer;
    }

    public void setAndroidRemark(String androidRemark) {
        this.androidRemark = androidRemark;
    }

    public void setAndroidVer(String androidVer) {
        this.androidVer = androidVer;
    }
}
