/*
 * Holds one banner item's display and navigation data (picture, name, jump type and value, share
 * text and flag). getJumpBean turns the paramAndroid JSON string into a JumpBean on first use and
 * keeps the result, so later calls return the same object.
 */
package com.evberio.app.widget.banner.bean;

import com.core.bean.JumpBean;
import com.core.util.CoreJsonUtil;
import com.core.util.ObjectUtils;

public class BannerBean {

    //首页
    public static final String TYPE_HOME = "home";
    //首页 A4
    public static final String TYPE_HOME_A4 = "home_a4";

    private String name;
    /**
     * 图片url
     */
    private String pics;

    private int jumpType;

    private String jumpVal;

    /**
     * 跳转时参数
     */
    private String paramAndroid;


    private String shareTitle;

    private String shareContent;

    /**
     * 1:分享 0：不分享
     */
    private int shareFlag;

    private JumpBean jumpBean;

    /**
     * Returns the cached bean if there is one. Otherwise it parses paramAndroid and stores the
     * result. Once a bean is cached, a later setParamAndroid no longer changes what this method
     * returns.
     */
    public JumpBean getJumpBean() {
        if (ObjectUtils.isNotEmpty(jumpBean)) {
            return jumpBean;
        } else {
            jumpBean = CoreJsonUtil.fromJson(paramAndroid, JumpBean.class);
        }
        // If parsing produced nothing usable, a blank JumpBean is stored and returned, so callers
        // always get an object to read from.
        if (ObjectUtils.isEmpty(jumpBean)) {
            jumpBean = new JumpBean();
        }
        return jumpBean;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getJumpVal() {
        return jumpVal;
    }

    public String getName() {
        return name;
    }

    public String getParamAndroid() {
        return paramAndroid;
    }

    public String getPics() {
        return pics;
    }

    public String getShareContent() {
        return shareContent;
    }


    public int getShareFlag() {
        return shareFlag;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    /**
     * Only a flag of exactly 1 means share: 0, 2 or -1 all return false.
     */
    public boolean isShare() {
        return shareFlag == 1;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpVal(String jumpVal) {
        this.jumpVal = jumpVal;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParamAndroid(String paramAndroid) {
        this.paramAndroid = paramAndroid;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareFlag(int shareFlag) {
        this.shareFlag = shareFlag;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }
}
