/*
 * Holds the description of a firmware update: integer flags for stop, index display, forced update
 * and power check, a power value, several display texts, the package MD5 and URL, and the target
 * printer model and version. Every field is a plain getter/setter pair with no validation, so the
 * meaning of the integer flags and any comparison of versions is left to the callers.
 */
package com.printer.bean;

public class FirmwareBean {


    /**
     * These flags are ints rather than booleans and are stored as given, with no range check, so
     * any non-zero value is passed through unchanged.
     */
    private int stopFlag;
    private int needIndexShow;
    private int needForceUpdate;
    /**
     * needCheckPower and powerValue are separate fields. Setting one never changes the other, so a
     * caller has to read both.
     */
    private int needCheckPower;
    private int powerValue;
    private String remark;
    private String describe;
    private String param;
    private String title;
    private String md5;
    private String url;
    private String printerModel;
    private String versionName;
    /**
     * versionCode is a String here, so any numeric comparison between versions needs the caller to
     * parse it first.
     */
    private String versionCode;

    public int getStopFlag() {
        return stopFlag;
    }

    public int getNeedIndexShow() {
        return needIndexShow;
    }

    public int getNeedForceUpdate() {
        return needForceUpdate;
    }

    public int getNeedCheckPower() {
        return needCheckPower;
    }

    /**
     * 校验电量
     */
    public int getPowerValue() {
        return powerValue;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * 描述
     */
    public String getDescribe() {
        return describe;
    }

    public String getParam() {
        return param;
    }

    /**
     * 升级标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 升级包MD5
     */
    public String getMd5() {
        return md5;
    }

    /**
     * 升级包地址
     */
    public String getUrl() {
        return url;
    }

    public String getPrinterModel() {
        return printerModel;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setStopFlag(int stopFlag) {
        this.stopFlag = stopFlag;
    }

    public void setNeedIndexShow(int needIndexShow) {
        this.needIndexShow = needIndexShow;
    }

    /**
     * The parameter is named forceUpdate, but it is written to needForceUpdate, the field returned
     * by getNeedForceUpdate.
     */
    public void setNeedForceUpdate(int forceUpdate) {
        this.needForceUpdate = forceUpdate;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setNeedCheckPower(int needCheckPower) {
        this.needCheckPower = needCheckPower;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setPowerValue(int powerValue) {
        this.powerValue = powerValue;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPrinterModel(String printerModel) {
        this.printerModel = printerModel;

    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
