/*
 * Lets the signed-in user set a new mobile number or email. The INTENT_TYPE extra picks the mode,
 * and an embedded LoginEditFragment in code mode collects the address, code and nation code while
 * enabling the OK button through a callback. A valid OK tap sends bindMobile or bindEmail; on
 * success the activity stores the returned accounts under "accountInfo" and closes.
 */
package com.auth.ui.account;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.auth.R;
import com.auth.api.AuthService;
import com.auth.ui.login.fragment.LoginEditFragment;
import com.core.base.CoreActivity;
import com.core.base.CoreApplication;
import com.core.bean.AccountInfoBean;
import com.core.http.ResponseSubscriber;
import com.core.rxjava.RxViewHelper;
import com.core.util.ToastUtils;
import com.core.widget.TitleBar;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 绑定或更换手机号/邮箱：输入新的号码或邮箱与收到的验证码。
 * Extra INTENT_TYPE: TYPE_PHONE or TYPE_EMAIL.
 */
@Route(extras = 0, path = "/auth/update_mobile_email")
public class UpdateMobileEmailActivity extends CoreActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private View okButton;
    private LoginEditFragment editFragment;
    private boolean isPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_mobile_email;
    }

    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.mTitleBar);
        okButton = findViewById(R.id.btn_ok);
    }

    @Override
    protected void initListeners() {
        RxViewHelper.setOnClickListeners(this, titleBar.getLeftView());
        addDisposables(RxViewHelper.throttleClicks(this, okButton));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Only the exact string "TYPE_PHONE" selects phone mode; a missing or different value
        // falls back to email. titleBar and okButton must already have been found by initViews.
        isPhone = "TYPE_PHONE".equals(getIntent().getStringExtra("INTENT_TYPE"));
        titleBar.getTitleText().setText(isPhone ? R.string.update_mobile : R.string.update_email);
        editFragment = new LoginEditFragment();
        editFragment.setUserVisibleHint(true);
        // okButton::setEnabled lets the fragment switch the button on and off as the input
        // changes.
        editFragment.configure(isPhone, LoginEditFragment.MODE_CODE, okButton::setEnabled);
        // commitNow attaches the fragment at once, so it exists before any OK tap reaches
        // getVerificationCode.
        getSupportFragmentManager().beginTransaction().replace(R.id.mLayoutEdit, editFragment).commitNow();
    }

    private void bind() {
        ResponseSubscriber<List<AccountInfoBean>> subscriber = new ResponseSubscriber<List<AccountInfoBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable2(d);
            }

            @Override
            public void onSuccess(List<AccountInfoBean> accounts) {
                dismissProgress();
                CoreApplication.putUserObject("accountInfo", accounts);
                ToastUtils.showMessage(getString(R.string.setting_successful));
                finish();
            }

            @Override
            public void onFail(int code, String message) {
                dismissProgress();
                ToastUtils.showMessage(message);
            }
        };
        showLoadingMessage(getString(R.string.please_wait));
        // The code and the phone or email are trimmed, so spaces typed around them are not sent;
        // the nation code is passed untouched.
        String code = editFragment.getVerificationCode().trim();
        if (isPhone) {
            AuthService.bindMobile(editFragment.getPhone().trim(), code, editFragment.getNationCode()).subscribe(subscriber);
        } else {
            AuthService.bindEmail(editFragment.getEmail().trim(), code).subscribe(subscriber);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left) {
            finish();
        } else if (id == R.id.btn_ok && editFragment.validateInput()) {
            bind();
        }
    }
}
