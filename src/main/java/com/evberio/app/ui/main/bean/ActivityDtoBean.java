/*
 * Holds a home-screen activity entry: a jump type and value, a name, a list of picture URLs and a
 * raw paramAndroid JSON string. getJumpBean turns that string into a JumpBean on first use and
 * caches it. If parsing yields nothing, it falls back to an empty JumpBean, so callers get an
 * object without a null check.
 */
package com.evberio.app.ui.main.bean;

import com.core.bean.JumpBean;
import com.core.util.CoreJsonUtil;
import com.core.util.ObjectUtils;

import java.util.List;

public class ActivityDtoBean {

    private int jumpType;
    private String jumpVal;
    private String name;
    private String paramAndroid;
    private List<String> pics;

    private JumpBean jumpBean;

    public JumpBean getJumpBean() {
        if(ObjectUtils.isNotEmpty(jumpBean)){
            return jumpBean;
        }
        // Parsing runs again only while the cached value fails the isNotEmpty check, so changing
        // paramAndroid after a successful call does not change the returned JumpBean.
        jumpBean = CoreJsonUtil.fromJson(paramAndroid, JumpBean.class);
        // 传进来的jumpBean为空时, 防止后续空指针
        if(ObjectUtils.isEmpty(jumpBean)){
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

    public List<String> getPics() {
        return pics;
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

    public void setPics(List<String> pics) {
        this.pics = pics;
    }
}
