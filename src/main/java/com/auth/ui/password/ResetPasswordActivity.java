/*
 * Lets the user reset a forgotten password by email or phone verification code, then logs in with
 * the new password straight away. Two LoginEditFragment pages, email then phone, sit in a
 * ViewPager with a tab strip, and currentIndex tracks the visible page. On submit, the visible
 * page's fields are sent to the matching reset call. If the reset succeeds, the matching login
 * call runs, the session is stored in CoreApplication, the app opens the main screen, and the
 * login and reset screens are closed.
 */
package com.auth.ui.password;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.auth.R;
import com.auth.api.AuthService;
import com.auth.databinding.ActivityResetPasswordBinding;
import com.auth.ui.login.LoginActivity;
import com.auth.ui.login.fragment.LoginEditFragment;
import com.core.base.BaseFragmentPagerAdapter;
import com.core.base.CoreActivity;
import com.core.base.CoreApplication;
import com.core.bean.UserBean;
import com.core.bean.UserLoginBean;
import com.core.http.ResponseSubscriber;
import com.core.http.response.CoreResponse;
import com.core.rxjava.RxViewHelper;
import com.core.util.CoreActivityManager;
import com.core.util.ToastUtils;
import com.core.widget.TabEntity;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.fendarel.Router;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 重置登录密码
 */
@Route(path = "/auth/reset_password")
public class ResetPasswordActivity extends CoreActivity implements View.OnClickListener {

    private ActivityResetPasswordBinding binding;

    private AuthService authService = new AuthService();

    private String[] titles = new String[2];

    private List<Fragment> fragments = new ArrayList<>();

    private int currentIndex = 0;

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // The isPhone extra picks the starting page: true gives index 1 (phone), false or missing
        // gives 0 (email).
        currentIndex = getIntent().getBooleanExtra("isPhone", false) ? 1 : 0;
        setupViewPager();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        RxViewHelper.throttleClicks(this, binding.btnOk);
        RxViewHelper.setOnClickListeners(this, binding.titleBar.getLeftView());
    }

    @Override
    protected void initStatusBar() {
        setStatusBarColor(getResources().getColor(R.color.white));
    }

    @Override
    protected View getCustomContentView() {
        binding = ActivityResetPasswordBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            submitPasswordReset();

        } else if (id == binding.titleBar.getTitleLeftId()) {
            finish();
        }
    }

    /**
     * Shared by both login paths; loginType is stored as the login way, "bymobile" or "bymail".
     */
    private ResponseSubscriber<UserLoginBean> createLoginCallback(final String loginType) {
        return new ResponseSubscriber<UserLoginBean>() {
            @Override
            public void onSuccess(UserLoginBean userLoginBean) {
                onLoginSuccess(userLoginBean, loginType);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                // Registers the request with the activity's disposables so it is tied to this
                // screen.
                addDisposable(disposable);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                dismissProgress();
                ToastUtils.showMessage(errorMsg);
            }
        };
    }

    private ViewPager.OnPageChangeListener createPageChangeListener() {
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Also written by the tab listener, so submitPasswordReset always reads the
                // visible page.
                currentIndex = position;
                binding.tabLayout.setCurrentTab(position);
                LoginEditFragment loginEditFragment = (LoginEditFragment) fragments.get(position);
                // Both pages drive the same OK button, so the newly shown page re-reports its own
                // state; otherwise the button would keep whatever the other page last reported.
                loginEditFragment.updateButtonState();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
    }

    private OnTabSelectListener createTabSelectListener() {
        return new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                currentIndex = position;
                binding.viewPager.setCurrentItem(position);
            }
        };
    }

    private void setupViewPager() {
        // 3: the forgotten-password mode of the edit fragment
        LoginEditFragment phoneFragment = new LoginEditFragment();
        phoneFragment.configure(true, LoginEditFragment.MODE_CODE_AND_PASSWORD, enabled -> binding.btnOk.setEnabled(enabled));
        LoginEditFragment emailFragment = new LoginEditFragment();
        emailFragment.configure(false, LoginEditFragment.MODE_CODE_AND_PASSWORD, enabled -> binding.btnOk.setEnabled(enabled));
        // Adding email before phone makes index 0 email and 1 phone, matching the tab icons and
        // the isPhone mapping.
        fragments.add(emailFragment);
        fragments.add(phoneFragment);
        binding.viewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles));
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        tabEntities.add(new TabEntity(null, R.mipmap.ic_login_email_1, R.mipmap.ic_login_email_0));
        tabEntities.add(new TabEntity(null, R.mipmap.ic_login_phone_1, R.mipmap.ic_login_phone_0));
        binding.tabLayout.setTabData(tabEntities);
        binding.tabLayout.setOnTabSelectListener(createTabSelectListener());
        // Keeps both pages alive so neither loses its typed input when the user switches.
        binding.viewPager.setOffscreenPageLimit(fragments.size());
        binding.viewPager.addOnPageChangeListener(createPageChangeListener());
        // The starting page is selected 200 ms later through the pager's queue, while currentIndex
        // already holds it for any earlier submit.
        binding.viewPager.postDelayed(() -> binding.viewPager.setCurrentItem(currentIndex), 200);
    }

    private void onLoginSuccess(UserLoginBean userLoginBean, final String loginType) {
        dismissProgress();
        // Saves user id, login way, user info and the account object before navigating, so the
        // main screen finds the session in place.
        UserBean userInfo = userLoginBean.getUserInfoDto();
        CoreApplication.setUserId(userInfo.getUserId());
        CoreApplication.setLoginWay(loginType);
        CoreApplication.setUserInfo(userInfo);
        CoreApplication.putUserObject("accountInfo", userLoginBean.getAccountInfoDto());
        Router.navigate("/app/main");
        // Closing both screens 1000 ms later, not at once, lets the navigation to main start
        // first.
        this.getWindow().getDecorView().postDelayed(() -> {
            CoreActivityManager.getInstance().finishActivity(LoginActivity.class);
            CoreActivityManager.getInstance().finishActivity(ResetPasswordActivity.class);
        }, 1000);
    }

    private void submitPasswordReset() {
        // All fields are read from the visible page, and its own phone-mode flag decides which
        // reset API is called.
        LoginEditFragment loginEditFragment = (LoginEditFragment) fragments.get(currentIndex);
        final String phone = loginEditFragment.getPhone();
        final String email = loginEditFragment.getEmail();
        final String code = loginEditFragment.getVerificationCode();
        // The second password field is both the new password and the one used for the follow-up
        // login.
        final String pwd = loginEditFragment.getSecondPassword();
        final String areaCode = loginEditFragment.getNationCode();
        final Boolean isPhoneMode = loginEditFragment.isPhoneMode();
        showLoadingMessage(getResources().getString(R.string.please_wait));
        if (isPhoneMode) {
            authService.resetPasswordByPhone(phone, pwd, code, areaCode).subscribe(new ResponseSubscriber<CoreResponse>() {
                @Override
                public void onFail(int errorCode, String errorMsg) {
                    dismissProgress();
                }

                @Override
                public void onSuccess(CoreResponse coreResponse) {
                    dismissProgress();
                    // A reply can arrive without an error yet still report failure; in that case
                    // the server's head message is shown and no login is attempted.
                    if (coreResponse.isSuccess()) {
                        ToastUtils.showMessage(getResources().getString(R.string.setting_successful));
                        showLoadingMessage(getResources().getString(R.string.please_wait));
                        // Logs in with the same phone, new password and area code, replacing the
                        // dismissed progress with a fresh loading message.
                        authService.mobilePasswordLogin(phone, pwd, areaCode).subscribe(createLoginCallback("bymobile"));
                    } else {
                        ToastUtils.showMessage(coreResponse.getHead().getMsg());
                    }
                }
            });
        } else {
            AuthService.resetPasswordByEmail(email, pwd, code).subscribe(new ResponseSubscriber<CoreResponse>() {
                @Override
                public void onFail(int errorCode, String errorMsg) {
                    dismissProgress();
                }

                @Override
                public void onSuccess(CoreResponse coreResponse) {
                    dismissProgress();
                    if (coreResponse.isSuccess()) {
                        ToastUtils.showMessage(getResources().getString(R.string.setting_successful));
                        showLoadingMessage(getResources().getString(R.string.please_wait));
                        // The email login passes an empty string as its second argument, along
                        // with the email and the new password.
                        AuthService.emailLogin(email, "", pwd).subscribe(createLoginCallback("bymail"));
                    } else {
                        ToastUtils.showMessage(coreResponse.getHead().getMsg());
                    }
                }
            });
        }
    }
}
