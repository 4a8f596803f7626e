/*
 * Provides the login screen behind the /auth/login route, with code and password tabs, Facebook,
 * Google and Twitter sign-in, and one-key login. Each login path calls an AuthService method and
 * subscribes with createLoginSubscriber. On success that subscriber posts LOGIN_SUCCESS, stores
 * the user in CoreApplication and finishes the activity after a delay. The two tab fragments call
 * public methods here to log in, switch tabs, and read or set the country code and email held in
 * fields. The one-key proxy is created and started at the end of initData, and its callbacks move
 * the pager and open this route again.
 */
package com.auth.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.auth.R;
import com.auth.api.AuthService;
import com.auth.databinding.ActivityLoginBinding;
import com.auth.proxy.OnekeyLoginUtilsProxy;
import com.auth.proxy.UmengThreePartProxy;
import com.auth.ui.login.fragment.LoginTypeFragment;
import com.auth.ui.login.fragment.PassFragment;
import com.auth.ui.login.fragment.SMSFragment;
import com.core.base.BaseFragmentPagerAdapter;
import com.core.base.CoreActivity;
import com.core.base.CoreApplication;
import com.core.bean.ThirdPartUserInfo;
import com.core.bean.UserBean;
import com.core.bean.UserLoginBean;
import com.core.http.ResponseSubscriber;
import com.core.listener.OnViewPagerPageChangeListener;
import com.core.rxjava.RxBus;
import com.core.rxjava.RxViewHelper;
import com.core.util.LogUtils;
import com.core.util.ToastUtils;
import com.core.widget.TabEntity;
import com.fendarel.Router;
import com.evlato.EventUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/auth/login")
public class LoginActivity extends CoreActivity implements View.OnClickListener {
  private ActivityLoginBinding binding;
  /**
   * Starts empty, so a mobile login made before setCountryCode runs sends "" as the country code.
   */
  private String countryCode = "";
  private String email = "";
  /**
   * Holds two titles, one per fragment, indexed the same way as the pager pages. initData sets
   * both to "", so the tab-select event records an empty Key_Name.
   */
  private String[] tabTitles = new String[2];
  private AuthService authService = new AuthService();
  private OnekeyLoginUtilsProxy onekeyProxy;
  /**
   * Index 0 is the SMSFragment and index 1 is the PassFragment. setLoginTypeSelected,
   * setLoginTypeCheckedAll and switchTab rely on this order and cast both entries to
   * LoginTypeFragment.
   */
  private List<Fragment> fragments = new ArrayList<>();

  /**
   * Wraps a provider's result map in ThirdPartUserInfo, tags it with the login way, shows the wait
   * message and submits it to AuthService. The same loginway string is passed to the subscriber so
   * it can be stored on success.
   */
  private void loginWithThirdPart(String loginway, Map<String, String> map) {
    ThirdPartUserInfo info = new ThirdPartUserInfo(map);
    info.setLoginway(loginway);
    showLoadingMessage(getResources().getString(R.string.please_wait));
    authService.thirdPartLogin(info)
      .subscribe(createLoginSubscriber(loginway));
  }

  private Fragment getCurrentFragment() {
    return fragments.get(binding.viewPager.getCurrentItem());
  }

  /**
   * Always returns true, so the agreement toast in both login methods is never shown.
   */
  private boolean isAgreed() {
    return true;
  }

  /**
   * Builds the shared subscriber for every login request. onFail dismisses the progress and shows
   * the server message. onSubscribe registers the subscription through addDisposable so the
   * activity tracks it.
   */
  private ResponseSubscriber<UserLoginBean> createLoginSubscriber(String loginway) {
    return new ResponseSubscriber<UserLoginBean>() {
      @Override
      public void onSuccess(UserLoginBean domain) {
        // Posts the event before the user data is written, so a subscriber to LOGIN_SUCCESS that
        // reads CoreApplication at once may not yet see the new user.
        RxBus.post("LOGIN_SUCCESS");
        onLoginSuccess(domain, loginway);
      }

      @Override
      public void onFail(int errorCode, String message) {
        onLoginFail(errorCode, message);
      }

      @Override
      public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        addDisposable(d);
      }
    };
  }

  private ViewPager.OnPageChangeListener createPageChangeListener() {
    return new OnViewPagerPageChangeListener() {
      @Override
      public void onPageSelected(int i) {
        EventUtils.trackEventParam("Login_Tab_Select", "Key_Name", tabTitles[i]);
      }
    };
  }

  /**
   * Shows or hides the title bar according to the proxy's availability. Because isAvailable
   * currently returns false, every one-key callback hides it.
   */
  private void updateOnekeyView() {
    int visibility = onekeyProxy.isAvailable() ? View.VISIBLE : View.GONE;
    binding.titleBar.setVisibility(visibility);
  }

  private void onLoginFail(int errorCode, String message) {
    dismissProgress();
    ToastUtils.showText(message);
    LogUtils.log(message);
  }

  /**
   * Copies the user id, login way, user info and account info from the response into
   * CoreApplication. These steps run before the delayed finish, so the data is in place when the
   * screen closes.
   */
  private void onLoginSuccess(UserLoginBean userLoginBean, String loginWay) {
    UserBean userInfoDto = userLoginBean.getUserInfoDto();
    CoreApplication.setUserId(userInfoDto.getUserId());
    CoreApplication.setLoginWay(loginWay);
    CoreApplication.setUserInfo(userInfoDto);
    CoreApplication.putUserObject("accountInfo", userLoginBean.getAccountInfoDto());
    // Waits 500 ms on the decor view before dismissing the progress and finishing. If the activity
    // is destroyed first, the posted action still runs against it.
    getWindow().getDecorView().postDelayed(() -> {
      dismissProgress();
      finish();
    }, 500);
  }

  public void setCountryCode(String code) {
    countryCode = code;
  }

  /**
   * Code login. flag true logs in by mobile number and code with the chosen country code. flag
   * false sends the input as the second emailLogin argument (the code) with an empty third. A null
   * flag throws on unboxing.
   */
  public void loginWithMobileOrMail(String mobileOrMail, String pswOrCode, Boolean flag) {
    if (!isAgreed()) {
      ToastUtils.showRes(R.string.toast_user_agree);
      return;
    }
    showLoadingMessage(getResources().getString(R.string.please_wait));
    if (flag) {
      authService.mobileCodeLogin(getCountryCode(), mobileOrMail, pswOrCode)
        .subscribe(createLoginSubscriber("bymobile"));
    } else {
      // emailLogin is called statically on AuthService, and the stored email is always the first
      // argument.
      AuthService.emailLogin(getEmail(), mobileOrMail, "")
        .subscribe(createLoginSubscriber("bymail"));
    }
  }

  public void loginByTwitter() {
    UmengThreePartProxy.loginByTwitter(this, (map) -> loginWithThirdPart("bytwitter", map));
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    tabTitles[0] = "";
    tabTitles[1] = "";
    ArrayList<TabEntity> tabEntities = new ArrayList<>();
    for (String title : tabTitles) {
      tabEntities.add(new TabEntity(title, 0, 0));
    }
    SMSFragment smsFragment = new SMSFragment();
    fragments.add(smsFragment);
    PassFragment passFragment = new PassFragment();
    // Marks only the password fragment as user-visible up front, although page 0 is the one first
    // shown.
    passFragment.setUserVisibleHint(true);
    fragments.add(passFragment);
    // Turns off swiping, so pages change only through setCurrentItem calls such as switchTab and
    // the one-key callbacks.
    binding.viewPager.setScroll(false);
    binding.viewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments,
      tabTitles));
    binding.viewPager.addOnPageChangeListener(createPageChangeListener());
    // A limit of 2 covers both pages, so neither fragment is torn down while the other is shown
    // and their page indexes survive switchTab.
    binding.viewPager.setOffscreenPageLimit(2);
    binding.viewPager.setCurrentItem(0);
    onekeyProxy = new OnekeyLoginUtilsProxy(this);
    onekeyProxy.setListener(new OnekeyLoginUtilsProxy.OnOnekeyloginProxyListener() {
      @Override
      public void onTokenReceived(String s) {
        updateOnekeyView();
        loginByOneKey(s);
      }

      @Override
      public void onSwitchLogin() {
        updateOnekeyView();
        binding.viewPager.setCurrentItem(0);
        binding.viewPager.setVisibility(View.VISIBLE);
        Router.createPostcard("/auth/login").navigation();
      }

      @Override
      public void onCancel() {
        updateOnekeyView();
        binding.viewPager.setCurrentItem(0);
        binding.viewPager.setVisibility(View.VISIBLE);
        finish();
      }

      @Override
      public void onOtherLogin() {
        updateOnekeyView();
        binding.viewPager.setCurrentItem(1);
        binding.viewPager.setVisibility(View.VISIBLE);
        Router.createPostcard("/auth/login").navigation();
      }
    });
    onekeyProxy.start();
  }

  @Override
  protected void initListeners() {
    // Passes this activity, which implements OnClickListener, for the title bar's left view, and
    // keeps the returned disposable. onClick matches that view by R.id.title_left.
    addDisposables(
      RxViewHelper.throttleClicks(this, binding.titleBar.getLeftView()));
  }

  @Override
  protected void initStatusBar() {
    setStatusBarColor(getResources().getColor(R.color.white));
  }

  @Override
  protected boolean isSwipeBackEnabled() {
    return false;
  }

  @Override
  protected View getCustomContentView() {
    // binding is assigned only here. initData, initListeners and most other methods dereference
    // it, so they fail if called before the content view is built.
    binding = ActivityLoginBinding.inflate(getLayoutInflater());
    return binding.getRoot();
  }

  /**
   * whichButton 2 updates the phone tab and any other value updates the password tab. hasFocus
   * selects inner page 1, otherwise page 0. For example, (true, 2) sets the phone tab to page 1.
   */
  public void setLoginTypeSelected(boolean hasFocus, int whichButton) {
    LoginTypeFragment phoneTab = (LoginTypeFragment) fragments.get(0);
    LoginTypeFragment passwordTab = (LoginTypeFragment) fragments.get(1);
    if (whichButton == 2) {
      phoneTab.setCurrentPage(hasFocus ? 1 : 0);
    } else {
      passwordTab.setCurrentPage(hasFocus ? 1 : 0);
    }
  }

  /**
   * Applies the same enabled state to both fragments' buttons, whichever tab is visible.
   */
  public void setLoginTypeCheckedAll(boolean checked) {
    LoginTypeFragment phoneTab = (LoginTypeFragment) fragments.get(0);
    LoginTypeFragment passwordTab = (LoginTypeFragment) fragments.get(1);
    passwordTab.setButtonEnabled(checked);
    phoneTab.setButtonEnabled(checked);
  }

  public void loginByFacebookAction() {
    UmengThreePartProxy.loginByFacebook(this, (map) -> loginWithThirdPart("byfacebook", map));
  }

  public String getEmail() {
    return email;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    UmengThreePartProxy.onThirdPartResult(this, requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.title_left) {
      onekeyProxy.prepare();
    }
  }

  public String getCountryCode() {
    return countryCode;
  }

  public void loginByGoogleAction() {
    UmengThreePartProxy.loginByGoogle(this, (map) -> loginWithThirdPart("bygoogle", map));
  }

  /**
   * Sends the one-key token as access_token through the same third-party endpoint. Unlike
   * loginWithThirdPart, it shows no wait message before the request.
   */
  public void loginByOneKey(String token) {
    Map<String, String> map = new HashMap<>();
    map.put("access_token", token);
    ThirdPartUserInfo info = new ThirdPartUserInfo(map);
    info.setLoginway("byymonekey");
    authService.thirdPartLogin(info)
      .subscribe(createLoginSubscriber("byymonekey"));
  }

  /**
   * Password login, mirroring loginWithMobileOrMail. Mobile uses the password login, and for email
   * the input goes in the third emailLogin argument (the password) with an empty second.
   */
  public void loginWithAccountReverse(String mobileOrMail, String pswOrCode, Boolean flag) {
    if (!isAgreed()) {
      ToastUtils.showRes(R.string.toast_user_agree);
      return;
    }
    showLoadingMessage(getResources().getString(R.string.please_wait));
    if (flag) {
      authService.mobilePasswordLogin(getCountryCode(), mobileOrMail, pswOrCode)
        .subscribe(createLoginSubscriber("bymobile"));
    } else {
      AuthService.emailLogin(getEmail(), "", mobileOrMail)
        .subscribe(createLoginSubscriber("bymail"));
    }
  }

  public void setEmail(String email) {
    this.email = email;
  }

  /**
   * Moves the pager, then copies the inner page index from the tab being left to the tab being
   * shown. For example, if the password tab is on page 1 and switchTab(0) runs, the phone tab is
   * set to page 1.
   */
  public void switchTab(int i) {
    binding.viewPager.setCurrentItem(i);
    LoginTypeFragment phoneTab = (LoginTypeFragment) fragments.get(0);
    LoginTypeFragment passwordTab = (LoginTypeFragment) fragments.get(1);
    if (i == 0) {
      phoneTab.setCurrentPage(passwordTab.getCurrentIndex());
    } else {
      passwordTab.setCurrentPage(phoneTab.getCurrentIndex());
    }
  }
}
