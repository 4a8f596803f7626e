/*
 * Shows the account settings: the bound email and phone, a third-party entry that appears only on
 * the Google channel, account cancellation and logout. getCustomContentView creates the binding.
 * initViews sets the visibility of the third-party container, and initListeners registers the
 * clickable views with this activity as listener. onResume rereads the stored mobile and email
 * account info each time the screen returns, so values changed on the update screen show up on
 * return. Logout asks for confirmation before any stored state is cleared.
 */
package com.evberio.app.ui.setting;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.bean.AccountInfoBean;
import com.core.rxjava.RxViewHelper;
import com.core.util.CoreUtil;
import com.core.util.ObjectUtils;
import com.core.util.StringUtils;
import com.core.widget.CommonAlertDialog;
import com.printer.utils.PrinterUtils;
import com.fendarel.Router;
import com.evlato.EventUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivitySettingBinding;

@Route(extras = 0, path = "/app/setting")
public class SettingActivity extends CoreActivity implements View.OnClickListener {

    private ActivitySettingBinding binding;

    /**
     * A missing account bean and an empty account both show the to_be_bound text instead of an
     * address.
     */
    private void showAccount() {
        AccountInfoBean accountInfoBean = CoreUtil.getEmailAccountInfo();
        String account = accountInfoBean != null ? accountInfoBean.getAccount() : null;
        binding.tvMailUpdate.setText(!ObjectUtils.isNotEmpty(account) ? StringUtils.getString(R.string.to_be_bound) : account);
    }

    /**
     * Follows the same rule as showAccount, using the mobile account info and its number.
     */
    private void showMobile() {
        AccountInfoBean accountInfoBean = CoreUtil.getMobileAccountInfo();
        String mobile = accountInfoBean != null ? accountInfoBean.getMobile() : null;
        binding.tvPhoneUpdate.setText(!ObjectUtils.isNotEmpty(mobile) ? StringUtils.getString(R.string.to_be_bound) : mobile);
    }

    /**
     * Toggles the Google-channel container. It is visible only on that channel.
     */
    private void updateThreePartVisibility() {
        binding.layoutThreePart.setVisibility(CoreUtil.isGoogleChannel() ? View.VISIBLE : View.GONE);
    }

    private void showLogoutDialog() {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.logout_hint));
        builder.setNegativeButton(getResources().getString(R.string.cancel));
        // Only confirm closes the dialog, clears the account info, disconnects the printer and
        // finishes the screen, in that order; cancel only closes the dialog.
        builder.setPositiveButton(getResources().getString(R.string.confirm), (dialog, which) -> {
            dialog.cancel();
            CoreUtil.clearAccountInfo();
            PrinterUtils.disconnect();
            finish();
        });
        builder.show();
    }

    @Override
    protected void initViews() {
        updateThreePartVisibility();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Hands the listed views and this activity to RxViewHelper.throttleClicks; onClick below
        // switches on their ids.
        RxViewHelper.throttleClicks(this, binding.titleBar.getLeftView(), binding.tvMailUpdate, binding.tvPhoneUpdate,binding.tvCancellation, binding.btnLoginOut,binding.tvThreePart);
    }

    @Override
    protected View getCustomContentView() {
        binding = ActivitySettingBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.mTvMailUpdate:
                EventUtils.trackEvent("Account_Change_Phone_Click");
                // The email and phone rows open the same route and differ only in the INTENT_TYPE
                // extra.
                Router.createPostcard("/auth/update_mobile_email")
                        .withString("INTENT_TYPE", "TYPE_EMAIL")
                        .navigation();
                break;
            case R.id.mTvPhoneUpdate:
                EventUtils.trackEvent("Account_Change_Phone_Click");
                Router.createPostcard("/auth/update_mobile_email")
                        .withString("INTENT_TYPE", "TYPE_PHONE")
                        .navigation();
                break;

            case R.id.mTvThreePart: {
                EventUtils.trackEvent("Setting_ThirdParty");
                Router.navigate("/auth/three_part");
                break;
            }

            case R.id.mTvCancellation: {
                Router.navigate("/app/account_cancellation");
                break;
            }

            case R.id.mBtnLoginOut:
                EventUtils.trackEvent("Account_Logout_Click");
                showLogoutDialog();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showMobile();
        showAccount();
    }
}
