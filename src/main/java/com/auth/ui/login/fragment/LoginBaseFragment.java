/*
 * Base screen for one login form. Subclasses choose phone or email through isPhoneLogin and
 * password or code login through getLoginType. setupViewPager places a single LoginEditFragment in
 * the pager, and that child's validity callback turns the login button on and off. Clicks arrive
 * through the throttled listener set in initListeners and are handled in onClick. Login first
 * requires the agreement checkbox, then reads the child's values and hands them to LoginActivity.
 * The binding is created in createContentView and must exist before initViews, initListeners or
 * any click handler touch it.
 */
package com.auth.ui.login.fragment;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.auth.R;
import com.auth.databinding.FragmentPasswordLoginBinding;
import com.auth.ui.login.LoginActivity;
import com.core.base.BaseFragmentPagerAdapter;
import com.core.base.CoreFragment;
import com.core.constants.CoreConstants;
import com.core.rxjava.RxViewHelper;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.fendarel.Router;
import com.evlato.EventUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class LoginBaseFragment extends CoreFragment implements View.OnClickListener {

    /**
     * Holds exactly one child, added by setupViewPager. submitLogin casts index 0 to
     * LoginEditFragment, so it relies on setupViewPager having run first and on that entry being
     * that type.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Single-element array giving the adapter one page title; the element is never set, so it
     * stays null.
     */
    private String[] titles = new String[1];
    private FragmentPasswordLoginBinding binding;

    protected abstract boolean isPhoneLogin();
    protected abstract int getLoginType();

    /**
     * Stops with a toast if the agreement is unchecked, and does nothing when the host is not a
     * LoginActivity. The account itself is not passed here, because
     * LoginEditFragment.updateButtonState pushes it to the activity on every text change.
     */
    private void submitLogin() {
        if (!checkAgreement()) {
            return;
        }
        if (getActivity() instanceof LoginActivity) {
            LoginEditFragment fragment = (LoginEditFragment) fragments.get(0);
            String pass = fragment.getPassword();
            String nationCode = fragment.getNationCode();
            String verificationCode = fragment.getVerificationCode();
            Boolean isPhone = fragment.isPhoneMode();
            // Any login type other than MODE_CODE takes the password path, including
            // MODE_CODE_AND_PASSWORD.
            if (getLoginType() == LoginEditFragment.MODE_CODE) {
                ((LoginActivity) getActivity()).loginWithMobileOrMail(verificationCode.trim(), nationCode, isPhone);
            } else {
                ((LoginActivity) getActivity()).loginWithAccountReverse(pass.trim(), nationCode, isPhone);
            }
        }
    }

    /**
     * Builds "<prompt> <agreement>、<policy>" with two coloured, tappable ranges. For example, with
     * a 10-character prompt, index1 is 11 and the first range covers the agreement text plus its
     * trailing "、"; index2 starts right after that.
     */
    private void setupAgreementText() {
        SpannableStringBuilder spb = new SpannableStringBuilder();
        spb.append(StringUtils.getString(R.string.please_read_and_agree));
        spb.append(" ");
        int index1 = spb.length();
        String agreement1String = StringUtils.getString(R.string.user_agreement) + "、";
        spb.append(agreement1String);
        int index2 = spb.length();
        String agreement2String = StringUtils.getString(R.string.privacy_policy);
        spb.append(agreement2String);
        // Both range ends are computed from the appended strings, so the spans cover exactly the
        // agreement and policy text.
        spb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_3598E3)), index1, index1 + agreement1String.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_3598E3)), index2, index2 + agreement2String.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Opens the shared web route with a URL made of the H5 base plus the agreement path; the
        // second span does the same with the policy path.
        spb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Router.createPostcard("/app/common_web")
                        .withString("url", CoreConstants.BaseUrl.H5() + CoreConstants.getAgreement())
                        .navigation();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Removes the default link underline, so the link shows only the colour from the
                // ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        }, index1, index1 + agreement1String.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Router.createPostcard("/app/common_web")
                        .withString("url", CoreConstants.BaseUrl.H5() + CoreConstants.getPolicy())
                        .navigation();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, index2, index2 + agreement2String.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        binding.agreementText.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent)); // 去除默认背景色
        binding.agreementText.setText(spb);
        // A ClickableSpan only receives taps when the TextView has LinkMovementMethod set.
        binding.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setupForgotText() {
        binding.forgetText.setText(StringUtils.getString(R.string.password_forgot) + "?");
    }

    private boolean checkAgreement() {
        if (!binding.agreeCheckBox.isChecked()) {
            ToastUtils.showToast(R.string.toast_user_agree);
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_password_login;
    }

    @Override
    public void loadData() {
        setupForgotText();
    }

    protected void setupViewPager() {
        LoginEditFragment fragment = new LoginEditFragment();
        fragment.setUserVisibleHint(true);
        // The lambda ties the child's computed validity directly to the login button's enabled
        // state.
        fragment.configure(isPhoneLogin(), getLoginType(), enabled -> binding.loginButton.setEnabled(enabled));
        fragments.add(fragment);
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.setCurrentItem(0);
    }

    public void setAgreeChecked(boolean isChecked) {
        binding.agreeCheckBox.setChecked(isChecked);
    }

    @Override
    protected void initViews() {
        // Password login shows the switch-to-code label and the forgot link; every other type
        // shows the switch-to-password label and hides the forgot link.
        if (getLoginType() == LoginEditFragment.MODE_PASSWORD) {
            binding.changeTypeText.setText(StringUtils.getString(R.string.verification_code_login));
            binding.forgetText.setVisibility(View.VISIBLE);
        } else {
            binding.changeTypeText.setText(StringUtils.getString(R.string.password_login));
            binding.forgetText.setVisibility(View.GONE);
        }
        setupViewPager();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Every click comes through the throttled listener registered in
        // initListeners.
        if (view.getId() == R.id.mBtnLogin) {
            submitLogin();
            EventUtils.trackEvent("Login_Button_Click");
        } else if (view.getId() == R.id.mTvForget) {
            Router.createPostcard("/auth/reset_password")
                    .withBoolean("isPhone", isPhoneLogin())
                    .navigation();
            EventUtils.trackEvent("Login_Forget_Password_Click");
        } else if (view.getId() == R.id.mTvChangeType) {
            // Code login asks the activity for tab 1, and any other type asks for tab 0.
            if (getActivity() instanceof LoginActivity) {
                ((LoginActivity) getActivity()).switchTab(getLoginType() == LoginEditFragment.MODE_CODE ? 1 : 0);
            }
        } else if (view.getId() == R.id.mBoxAgree) {
            // Passes the checkbox state to the activity through setLoginTypeCheckedAll.
            if (getActivity() instanceof LoginActivity) {
                ((LoginActivity) getActivity()).setLoginTypeCheckedAll(binding.agreeCheckBox.isChecked());
            }
        }
    }

    @Override
    protected void initListeners() {
        // The returned subscriptions go to addDisposables, which ties their lifetime to this
        // fragment.
        addDisposables(RxViewHelper.throttleClicks(this, binding.forgetText, binding.loginButton, binding.changeTypeText, binding.agreeCheckBox));
        setupAgreementText();
    }

    @Override
    protected View createContentView() {
        binding = FragmentPasswordLoginBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    public boolean isAgreed() {
        return binding.agreeCheckBox.isChecked();
    }
}
