/*
 * Describes a floating activity entry with an icon, a URL and a paramAndroid JSON string.
 * getJumpBean lazily parses that string into a cached JumpBean and substitutes a new empty one
 * when parsing yields nothing, so the result is never null.
 */
package com.evberio.app.ui.main.bean;

import com.core.bean.JumpBean;
import com.core.util.CoreJsonUtil;
import com.core.util.ObjectUtils;

public class FloatActivityBean {

    private String paramAndroid;
    private String url;
    private String icon;


    private JumpBean jumpBean;

    public String getIcon() {
        return icon;
    }

    public JumpBean getJumpBean() {
        if (ObjectUtils.isNotEmpty(jumpBean)) {
            return jumpBean;
        }
        // Once a value is cached, a later setParamAndroid call no longer affects what getJumpBean
        // returns.
        jumpBean = CoreJsonUtil.fromJson(paramAndroid, JumpBean.class);
        // 传进来的jumpBean为空时, 防止后续空指针
        if (ObjectUtils.isEmpty(jumpBean)) {
            jumpBean = new JumpBean();
        }
        return jumpBean;
    }

    public String getParamAndroid() {
        return paramAndroid;
    }

    public String getUrl() {
        return url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setParamAndroid(String paramAndroid) {
        this.paramAndroid = paramAndroid;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
