package com.core.bean;

/**
 * The user's title (identity type) as the server sends it under "userTitleObj".
 */
public class UserIdentityBean {
    private String userType;

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
