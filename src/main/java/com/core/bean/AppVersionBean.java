/*
 * Holds app version data: a channel, a version string, a download URL, a force-update flag, a
 * param string and a remark. Each field has a plain getter and setter. The class does no checking
 * or comparing of its own.
 */
package com.core.bean;

public class AppVersionBean {

    private String channel;
    /**
     * An int flag that stays 0 until set; this class does not interpret it.
     */
    private int needForceUpdate;
    private String url;
    /**
     * A raw string, so any ordering of versions must be done by the caller.
     */
    private String version;
    private String param;
    private String remark;

    public String getChannel() {
        return channel;
    }

    public int getNeedForceUpdate() {
        return needForceUpdate;
    }

    public String getParam() {
        return param;
    }

    public String getRemark() {
        return remark;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setNeedForceUpdate(int needForceUpdate) {
        this.needForceUpdate = needForceUpdate;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
