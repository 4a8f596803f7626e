/*
 * Shows the about screen: the installed version name, links to the privacy policy and user
 * agreement pages, and a version row that becomes a store link when a newer release is found.
 * getCustomContentView creates the binding and the MainViewModel. initData prints the version and
 * asks the view model to load versions. initListeners observes the version list and passes the
 * result to updateVersionView, which decides whether the version row can be clicked. A click on
 * that row opens the market details page for this app's own package.
 */
package com.evberio.app.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.constants.CoreConstants;
import com.core.rxjava.RxViewHelper;
import com.core.util.AppUtils;
import com.core.util.CoreUtil;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.fendarel.Router;
import com.evlato.EventUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityAboutAppBinding;
import com.evberio.app.ui.main.utils.MainHomeUtils;
import com.evberio.app.ui.main.viewmodel.MainViewModel;

import java.util.Locale;

@Route(path = "/app/about_app")
public class AboutAppActivity extends CoreActivity implements View.OnClickListener {

    private MainViewModel viewModel;
    private ActivityAboutAppBinding binding;

    private void checkNewVersion() {
        viewModel.loadVersions();
    }

    private void openAppMarket(String appPackage, String marketPackage) {
        try {
            if (!TextUtils.isEmpty(appPackage)) {
                String uri = "market://details?id=" + appPackage;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                if (!TextUtils.isEmpty(marketPackage)) {
                    intent.setPackage(marketPackage);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showVersion() {
        // Prefixes the version name with V, so a version name of 2.3.1 shows as V2.3.1.
        binding.mTvCurVersion.setText(String.format(Locale.getDefault(), "V%s", AppUtils.getAppVersionName()));
    }

    /**
     * The row is clickable only when a newer version exists, so the store case in onClick can only
     * fire then; title is appended directly after the has_new_version text.
     */
    private void updateVersionView(boolean findNewVersion, String title) {
        if (findNewVersion) {
            binding.clCheckVersion.setClickable(true);
            binding.viewRedPoint.setVisibility(View.VISIBLE);
            binding.tvVersionMsg.setText(StringUtils.getString(R.string.has_new_version) + title);
        } else {
            binding.clCheckVersion.setClickable(false);
            binding.viewRedPoint.setVisibility(View.GONE);
            binding.tvVersionMsg.setText(StringUtils.getString(R.string.newest_version));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        showVersion();
        // A long press on the version text shows debug info in a toast; returning false leaves the
        // event unconsumed.
        binding.mTvCurVersion.setOnLongClickListener(v -> {
            ToastUtils.show(CoreUtil.getDebugInfo());
            return false;
        });

        checkNewVersion();
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        RxViewHelper.throttleClicks(this,
                binding.mTitleBar.getLeftView(),
                binding.mTvAgreementUser,
                binding.mTvAgreementPrivacy,
                binding.clCheckVersion);

        // findNewerVersionIndex gives an index into list and is negative when nothing is newer.
        // For example, index 2 holding version 1.4.0 gives the title v1.4.0, while -1 gives an
        // empty title and the up-to-date text.
        viewModel.getVersionData().observe(this, list -> {
            int findNewVersion = MainHomeUtils.findNewerVersionIndex(list);
            updateVersionView(findNewVersion >= 0, findNewVersion >= 0 ? "v" + list.get(findNewVersion).getVersion() : "");
        });
    }

    @Override
    protected View getCustomContentView() {
        // Both fields are assigned here, so initData and initListeners depend on this method
        // having run before them.
        binding = ActivityAboutAppBinding.inflate(getLayoutInflater());
        viewModel = new ViewModelProvider.NewInstanceFactory().create(MainViewModel.class);
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.mTvAgreementPrivacy://隐私协议
                EventUtils.trackEvent("Me_Privacy_Click");
                // Both agreement rows open the common web route, with the H5 base URL joined to
                // the policy or agreement path.
                Router.createPostcard("/app/common_web")
                        .withString("url", CoreConstants.BaseUrl.H5() + CoreConstants.getPolicy())
                        .navigation();
                break;

            case R.id.mTvAgreementUser://用户协议
                EventUtils.trackEvent("Me_User_Agreement_Click");
                Router.createPostcard("/app/common_web")
                        .withString("url", CoreConstants.BaseUrl.H5() + CoreConstants.getAgreement())
                        .navigation();
                break;
            case R.id.cl_check_version:
                // Passes this app's own package and a fixed market package, so the details page
                // opens only in that market app.
                openAppMarket(getApplication().getPackageName(), "com.android.vending");
                break;
        }
    }
}
