package com.core.bean;

import java.util.List;

/**
 * The reply to a login or user look-up: the user's profile and the accounts (mobile, e-mail ...)
 * bound to the user.
 */
public class UserLoginBean {
    private UserBean userInfoDto;
    private List<AccountInfoBean> accountInfoDto;

    public UserBean getUserInfoDto() {
        return userInfoDto;
    }

    public List<AccountInfoBean> getAccountInfoDto() {
        return accountInfoDto;
    }
}
