/*
 * Hosts two tabs, drafts and print history, each backed by a LabelDraftFragment, and keeps a
 * manage mode shared by both pages. The title bar's right button flips the mode, and each flip is
 * pushed to every fragment and mirrored in the right icon. Picking another tab leaves manage mode
 * before the pager moves, so a page never keeps a selection state it did not start. The tab layout
 * and the view pager follow each other through a listener pair: swipes update the tabs, and tab
 * taps set the pager page.
 */
package com.evberio.app.ui.label;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.BaseFragmentPagerAdapter;
import com.core.base.CoreActivity;
import com.core.rxjava.RxViewHelper;
import com.core.util.ColorUtils;
import com.core.util.StringUtils;
import com.google.android.material.tabs.TabLayout;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityLabelDraftBinding;
import com.evberio.app.ui.label.fragment.LabelDraftFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：标签草稿
 */
@Route(extras = 0, path = "/app/label_draft")
public class LabelDraftActivity extends CoreActivity implements View.OnClickListener {

    /**
     * Assigned in getCustomContentView; every other method reads it, so it must be set before they
     * run.
     */
    private ActivityLabelDraftBinding binding;

    /**
     * Kept in the same order as the tabs added in initViews, so tab position N shows fragment N.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * True while the pages show their selection controls; toggleManageMode inverts it.
     */
    private boolean manageMode;

    /**
     * 退出管理模式，如果处于管理模式中的话
     */
    private void exitManageModeIfActive() {
        // Toggling only when the flag is set makes this a no-op outside manage mode.
        if (manageMode) {
            toggleManageMode();
        }
    }

    /**
     * 切换管理模式
     */
    private void toggleManageMode() {
        // The flag is flipped before notifying and before the icon update, because both of those
        // read the new value.
        manageMode = !manageMode;

        notifyFragmentsManageMode();
        updateRightIcon();
    }

    /**
     * 向片段通知管理模式。
     */
    private void notifyFragmentsManageMode() {
        // Only LabelDraftFragment instances are told the mode; any other fragment in the list is
        // skipped.
        for (Fragment fragment : fragments) {
            if (fragment instanceof LabelDraftFragment) {
                ((LabelDraftFragment) fragment).setSelectionMode(manageMode);
            }
        }
    }

    /**
     * 更新右侧图标。
     */
    private void updateRightIcon() {
        // The close icon shows while managing and the manage icon otherwise, so the same button
        // enters and leaves the mode.
        binding.titleBar.setRightIcon(manageMode ? R.mipmap.icon_close : R.mipmap.icon_manage);
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {
        super.initViews();

        binding.tabLayout.addTextTab(this, StringUtils.getString(R.string.drafts));
        binding.tabLayout.addTextTab(this, StringUtils.getString(R.string.print_history));
        // The strings "0" and "1" are passed in the same order as the drafts and print-history
        // tabs above.
        fragments.add(LabelDraftFragment.newInstance("0"));
        fragments.add(LabelDraftFragment.newInstance("1"));
        // Keeps the tab indicator in step when the user swipes between pages.
        binding.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout));
        binding.viewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments));
    }

    /**
     * 初始化侦听器。
     */
    @Override
    protected void initListeners() {
        RxViewHelper.throttleClicks(this, binding.titleBar.getLeftView(), binding.titleBar.getRightView());
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Manage mode is left before the page changes, so both fragments drop their
                // selection mode.
                exitManageModeIfActive();
                int position = tab.getPosition();
                binding.viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * 初始化状态栏。
     */
    @Override
    protected void initStatusBar() {
        super.setStatusBarColor(ColorUtils.getColor(R.color.white));
    }

    /**
     * 获取自定义布局视图
     */
    @Override
    protected View getCustomContentView() {
        binding = ActivityLabelDraftBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * 设置管理模式
     */
    public void setManageMode(boolean manageMode) {
        // Sets the flag and the icon only; unlike toggleManageMode, it does not call
        // notifyFragmentsManageMode.
        this.manageMode = manageMode;
        updateRightIcon();
    }

    /**
     * 点击监听器
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Left title view closes the screen, and the right one toggles manage mode.
        if (viewId == R.id.title_left) {
            finish();
        } else if (viewId == R.id.title_right) {
            toggleManageMode();
        }
    }
}
