package com.core.bean;

import java.util.List;

/**
 * A login answer, also the user-info answer: the user (userInfoDto) and every account the user logs in
 * with (accountInfoDto, stored as "accountInfo" for the token refresh and the settings screen).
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
