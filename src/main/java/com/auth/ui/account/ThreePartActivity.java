/*
 * Shows and changes which social sign-in ways are linked to the current user. Each row's label
 * depends on whether the stored account list has an entry with that loginway. A tap either unbinds
 * the way or starts sign-in through UmengThreePartProxy, whose result comes in via
 * onActivityResult and returns through the listener to bind. Both paths end in save, which stores
 * the returned account list under "accountInfo" and redraws the labels.
 */
package com.auth.ui.account;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.auth.R;
import com.auth.api.AuthService;
import com.auth.proxy.UmengThreePartProxy;
import com.core.base.CoreActivity;
import com.core.base.CoreApplication;
import com.core.bean.AccountInfoBean;
import com.core.bean.ThirdPartUserInfo;
import com.core.http.ResponseSubscriber;
import com.core.rxjava.RxViewHelper;
import com.core.util.CoreUtil;
import com.core.util.ToastUtils;
import com.core.widget.TitleBar;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

/**
 * 第三方账号绑定：Facebook、Google、Twitter。未绑定的登录后绑定到当前用户，已绑定的解绑。
 */
@Route(extras = 0, path = "/auth/three_part")
public class ThreePartActivity extends CoreActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private TextView facebookState;
    private TextView googleState;
    private TextView twitterState;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_three_part;
    }

    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.mTitleBar);
        facebookState = findViewById(R.id.mTvFacebookState);
        googleState = findViewById(R.id.mTvGoogleState);
        twitterState = findViewById(R.id.mTvTwitterState);
        showBindings();
    }

    @Override
    protected void initListeners() {
        // The back arrow gets a plain listener, while the three rows are wired through
        // RxViewHelper.throttleClicks, whose returned disposables are kept with addDisposables.
        RxViewHelper.setOnClickListeners(this, titleBar.getLeftView());
        addDisposables(RxViewHelper.throttleClicks(this, findViewById(R.id.mLayoutFacebook),
                findViewById(R.id.mLayoutGoogle), findViewById(R.id.mLayoutTwitter)));
    }

    /**
     * Looks for any account whose loginway equals the argument; a null account list counts as
     * nothing bound.
     */
    private boolean isBound(String loginway) {
        List<AccountInfoBean> accounts = CoreUtil.getAccountInfoList();
        if (accounts != null) {
            for (AccountInfoBean account : accounts) {
                if (loginway.equals(account.getLoginway())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void showBindings() {
        // The label shows the action a tap will take: unbind for a linked way, bind otherwise.
        facebookState.setText(isBound("byfacebook") ? R.string.unbind : R.string.bind);
        googleState.setText(isBound("bygoogle") ? R.string.unbind : R.string.bind);
        twitterState.setText(isBound("bytwitter") ? R.string.unbind : R.string.bind);
    }

    /** A bound way is unbound; an unbound one is signed in with its service and bound. */
    private void toggle(String loginway) {
        if (isBound(loginway)) {
            save(AuthService.unbindThirdPart(loginway));
            return;
        }
        // The listener runs once the service returns the user's fields as a map, and turns them
        // into a bind request for this way.
        UmengThreePartProxy.IListener listener = map -> bind(loginway, map);
        if ("byfacebook".equals(loginway)) {
            UmengThreePartProxy.loginByFacebook(this, listener);
        } else if ("bygoogle".equals(loginway)) {
            UmengThreePartProxy.loginByGoogle(this, listener);
        } else {
            // Any way other than facebook or google falls through to Twitter; onClick only passes
            // the three known values.
            UmengThreePartProxy.loginByTwitter(this, listener);
        }
    }

    private void bind(String loginway, Map<String, String> map) {
        // The map from the sign-in service seeds the info, and loginway is then set explicitly so
        // the request names the way the user tapped.
        ThirdPartUserInfo info = new ThirdPartUserInfo(map);
        info.setLoginway(loginway);
        save(AuthService.bindThirdPart(info));
    }

    private void save(Observable<List<AccountInfoBean>> request) {
        // The progress message is shown before subscribing and is dismissed in both outcomes.
        showLoadingMessage(getString(R.string.please_wait));
        request.subscribe(new ResponseSubscriber<List<AccountInfoBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // The subscription is registered with addDisposable2 as soon as it starts.
                addDisposable2(d);
            }

            @Override
            public void onSuccess(List<AccountInfoBean> accounts) {
                dismissProgress();
                // The server's answer replaces the stored list, then showBindings reads the labels
                // again from CoreUtil.getAccountInfoList().
                CoreApplication.putUserObject("accountInfo", accounts);
                showBindings();
            }

            @Override
            public void onFail(int code, String message) {
                dismissProgress();
                ToastUtils.showMessage(message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The sign-in services report back through the activity result, so it is passed to the
        // proxy before the base class handles it.
        UmengThreePartProxy.onThirdPartResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left) {
            finish();
        } else if (id == R.id.mLayoutFacebook) {
            toggle("byfacebook");
        } else if (id == R.id.mLayoutGoogle) {
            toggle("bygoogle");
        } else if (id == R.id.mLayoutTwitter) {
            toggle("bytwitter");
        }
    }
}
