/*
 * Holds a third-party login profile. The Map constructor fills it with fallbacks for missing
 * openid and access-token keys. The setters can overwrite or add the remaining fields, such as
 * phone, loginway and validatorcode. getAccount builds an account name from openid and loginway,
 * so loginway must be set before calling it.
 */
package com.core.bean;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Map;

public class ThirdPartUserInfo {
    private String headpic;
    private String loginway;
    private String name;
    private String openid;
    private String phone;
    private String sex;
    private String unionid;
    private String validatorcode;
    private String accesstoken;

    public String getAccesstoken() {
        return accesstoken;
    }

    /**
     * loginway must be non-null. "byweixin" becomes "wx", then every "by" is removed. For example,
     * openid "abc" with "byweixin" gives "abc_sadais_wx", and with "byqq" gives "abc_sadais_qq".
     */
    public String getAccount() {
        String theway = loginway;
        if (loginway.equals("byweixin")) {
            theway = "wx";
        }
        // replace removes every "by" in the string, not only a leading one.
        return String.format(Locale.getDefault(), "%s_sadais_%s", getOpenid(), theway.replace("by", ""));
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getLoginway() {
        return loginway;
    }

    public String getName() {
        return name;
    }

    public String getOpenid() {
        return openid;
    }

    public String getPhone() {
        return phone;
    }

    public String getSex() {
        return sex;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getValidatorcode() {
        return validatorcode;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public void setLoginway(String loginway) {
        this.loginway = loginway;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setValidatorcode(String validatorcode) {
        this.validatorcode = validatorcode;
    }

    /**
     * Reads the map keys "uid", "name", "gender", "iconurl", "openid" and "access_token".
     * loginway, phone and validatorcode are not filled here.
     */
    public ThirdPartUserInfo(Map<String, String> infoMap) {
        unionid = infoMap.get("uid");
        name = infoMap.get("name");
        sex = infoMap.get("gender");
        headpic = infoMap.get("iconurl");
        openid = infoMap.get("openid");
        // When openid is missing or empty, the uid value stands in for it, so getAccount still has
        // an id to use.
        if (TextUtils.isEmpty(openid)) openid = unionid;
        accesstoken = infoMap.get("access_token");
        // Falls back to the camel-case "accessToken" key when "access_token" is missing or empty.
        // If both are absent the token stays null.
        if (TextUtils.isEmpty(accesstoken)) accesstoken = infoMap.get("accessToken");
    }
}
