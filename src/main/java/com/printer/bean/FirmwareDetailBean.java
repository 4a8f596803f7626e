/*
 * Holds one firmware entry's details as plain mutable fields, each read and written through its
 * own getter and setter with no checks or conversion.
 */
package com.printer.bean;

/**
 * Has only the implicit no-argument constructor, so every field reads null or 0 until its setter
 * runs.
 */
public class FirmwareDetailBean {
    private String param;
    private String remark;
    private String title;
    private String url;
    /**
     * Kept as text, as is versionName; nothing here parses it, so any numeric ordering of versions
     * is left to callers.
     */
    private String versionCode;
    private String versionName;
    /**
     * 打印机型号
     */
    private String printerModel;
    /**
     * Both flags are raw ints; this class gives no meaning to their values and they default to 0.
     */
    private int needForceUpdate;
    private int needIndexShow;

    public int getNeedForceUpdate() {
        return needForceUpdate;
    }

    public int getNeedIndexShow() {
        return needIndexShow;
    }

    public String getParam() {
        return param;
    }

    public String getPrinterModel() {
        return printerModel;
    }

    public String getRemark() {
        return remark;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setNeedForceUpdate(int needForceUpdate) {
        this.needForceUpdate = needForceUpdate;
    }

    public void setNeedIndexShow(int needIndexShow) {
        this.needIndexShow = needIndexShow;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setPrinterModel(String printerModel) {
        this.printerModel = printerModel;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Like every setter here, it overwrites as given, so passing null clears the field.
     */
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
