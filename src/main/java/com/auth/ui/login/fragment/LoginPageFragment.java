package com.auth.ui.login.fragment;

import android.os.Bundle;

/**
 * One page of a login tab: email or phone, logging in with a code or with a password.
 */
public class LoginPageFragment extends LoginBaseFragment {
    private static final String KEY_PHONE = "isPhone";
    private static final String KEY_LOGIN_TYPE = "loginType";

    public static LoginPageFragment newInstance(boolean isPhone, int loginType) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_PHONE, isPhone);
        args.putInt(KEY_LOGIN_TYPE, loginType);
        LoginPageFragment fragment = new LoginPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isPhoneLogin() {
        return requireArguments().getBoolean(KEY_PHONE);
    }

    @Override
    protected int getLoginType() {
        return requireArguments().getInt(KEY_LOGIN_TYPE);
    }
}
