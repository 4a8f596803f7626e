/*
 * Supplies the code-login tab: its type is MODE_CODE, with an email page first and a phone page
 * second, both new LoginPageFragment instances on every call.
 */
package com.auth.ui.login.fragment;

import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.List;

/**
 * 验证码登录：邮箱、手机号两页
 */
public class SMSFragment extends LoginTypeFragment {

    @Override
    protected int getLoginType() {
        return LoginEditFragment.MODE_CODE;
    }

    @Override
    protected List<Fragment> getFragments() {
        return Arrays.asList(LoginPageFragment.newInstance(false, LoginEditFragment.MODE_CODE),
                LoginPageFragment.newInstance(true, LoginEditFragment.MODE_CODE));
    }
}
