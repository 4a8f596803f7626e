/*
 * Holds a user's account details as plain fields: account, login way, mobile number with a
 * separate nation code, name, and an int flag for whether a password is set. Every field has a
 * plain getter and setter. Nothing here checks, combines or defaults the values.
 */
package com.core.bean;

public class AccountInfoBean {

    private String account;
    /**
     * Stored as an int rather than a boolean and left at 0 until set. This class gives no meaning
     * to any value.
     */
    private int isSetupPwd;
    private String loginway;
    private String mobile;
    private String name;
    /**
     * Kept apart from the mobile number; no code here joins the two.
     */
    private String nationCode;

    public String getAccount() {
        return account;
    }

    public int getIsSetupPwd() {
        return isSetupPwd;
    }

    public String getLoginway() {
        return loginway;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getNationCode() {
        return nationCode;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setIsSetupPwd(int isSetupPwd) {
        this.isSetupPwd = isSetupPwd;
    }

    public void setLoginway(String loginway) {
        this.loginway = loginway;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }
}
