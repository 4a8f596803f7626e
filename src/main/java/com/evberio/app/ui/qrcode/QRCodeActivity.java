/*
 * Routed at /app/qr_code, this screen holds a text tab and a voice tab, each backed by a fragment
 * in a ViewPager. Tab taps move the pager and pager swipes select the tab, so the two stay in
 * step. The binding is created only in getCustomContentView, which must run before initViews and
 * initListeners use it.
 */
package com.evberio.app.ui.qrcode;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.BaseFragmentPagerAdapter;
import com.core.base.CoreActivity;
import com.core.rxjava.RxViewHelper;
import com.core.util.StringUtils;
import com.google.android.material.tabs.TabLayout;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityQrCodeBinding;
import com.evberio.app.ui.qrcode.fragment.QRCodeTextFragment;
import com.evberio.app.ui.qrcode.fragment.QRCodeVoiceFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 二维码页面
 *
 */
@Route(path = "/app/qr_code")
public class QRCodeActivity extends CoreActivity implements View.OnClickListener {

    private ActivityQrCodeBinding binding;

    /**
     * Tabs and fragments are added in the same order because the selected tab's position is used
     * directly as the page index.
     */
    private void setupTabs() {
        binding.tabLayout.addTab(binding.tabLayout.newTab()
                .setCustomView(binding.tabLayout.createTabView(this, StringUtils.getString(R.string.text))));
        binding.tabLayout.addTab(binding.tabLayout.newTab()
                .setCustomView(binding.tabLayout.createTabView(this, StringUtils.getString(R.string.txt_voice))));

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(QRCodeTextFragment.newInstance());
        fragmentList.add(QRCodeVoiceFragment.newInstance());
        binding.viewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
    }

    @Override
    protected void initViews() {
        setupTabs();
    }

    @Override
    protected void initListeners() {
        RxViewHelper.throttleClicks(this, binding.titleBar.getLeftView());
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing false switches pages without a scroll animation.
                binding.viewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Keeps the selected tab in line with pages changed by swiping.
        binding.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout));
    }

    @Override
    protected View getCustomContentView() {
        binding = ActivityQrCodeBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Only the title bar's left view is wired to this listener, so the back action is the only
        // case handled.
        if (vId == R.id.title_left) {
            finish();
        }
    }


}
