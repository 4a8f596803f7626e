/*
 * Shows drafts and print history as two DraftsListFragment pages in a ViewPager linked to a
 * two-tab layout. initData reads "type" and "isModify" from the intent before creating both pages,
 * so they share those values and differ only in index 0 or 1. Selecting a tab moves the pager, and
 * paging moves the tab indicator. A TemplateHistoryViewModel holds a dialog-visible flag that the
 * manage button flips and that picks the button's icon.
 */
package com.evberio.app.ui.print;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.BaseFragmentPagerAdapter;
import com.core.base.CoreActivity;
import com.core.base.CoreFragment;
import com.core.listener.OnViewPagerPageChangeListener;
import com.core.widget.tablayout.CustomerTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.evberio.app.R;
import com.evberio.app.ui.print.fragment.DraftsListFragment;
import com.evberio.app.ui.template.vm.TemplateHistoryViewModel;

import java.util.ArrayList;

/**
 * Displays drafts and print history inside a two-tab shell.
 * 在双标签容器中展示草稿和打印历史。
 */
@Route(path = "/app/drafts_list", extras = 0)
public class DraftsActivity extends CoreActivity {

    private CustomerTabLayout tabLayout;
    private ViewPager pager;
    private int type;
    private boolean isModify;

    private ImageView manageButton;
    private ImageView closeButton;

    private TemplateHistoryViewModel viewModel;

    /**
     * Needs type and isModify already read from the intent. Index 0 builds the drafts page and
     * index 1 the history page, in tab order.
     */
    private ArrayList<Fragment> createFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        CoreFragment drafts = DraftsListFragment.newInstanceWithModify(0, type, isModify);
        CoreFragment history = DraftsListFragment.newInstanceWithModify(1, type, isModify);

        drafts.setUserVisibleHint(true);
        history.setUserVisibleHint(true);

        fragments.add(drafts);
        fragments.add(history);

        return fragments;
    }

    @Override
    protected int getLayoutId() {
        // The view model is scoped to this activity; initListeners toggles and observes its dialog
        // flag.
        viewModel = new ViewModelProvider(this).get(TemplateHistoryViewModel.class);
        return R.layout.activity_drafts;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both extras must be read before createFragments uses them.
        type = getIntent().getIntExtra("type", 0);
        isModify = getIntent().getBooleanExtra("isModify", false);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.drafts));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.print_history));
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), createFragments());
        pager.setAdapter(adapter);
        // When the user changes page, the manage button is hidden if that page's shouldHideManage
        // returns true.
        pager.addOnPageChangeListener(new OnViewPagerPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Fragment fragment = adapter.getItem(position);
                if (fragment instanceof DraftsListFragment) {
                    setManageVisibility(((DraftsListFragment) fragment).shouldHideManage());
                }
            }
        });
        // Keeps the tab indicator in step when the user swipes between pages.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        pager.setCurrentItem(0);
    }

    @Override
    protected void initViews() {
        // Looks up the views used by initData and initListeners.
        pager = findViewById(R.id.viewpager);
        closeButton = findViewById(R.id.iv_close);
        manageButton = findViewById(R.id.iv_manage);
        tabLayout = findViewById(R.id.tl_indicator);
    }

    @Override
    protected void initListeners() {
        final DraftsActivity activity = this;

        closeButton.setOnClickListener(v -> activity.finish());
        
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        
        // getValue() is auto-unboxed, so the LiveData must already hold a value before the first
        // tap.
        manageButton.setOnClickListener(v -> activity.viewModel.setDialogVisible(!activity.viewModel.getDialogVisible().getValue()));
        
        // The close icon shows while the flag is true, the manage icon otherwise.
        viewModel.getDialogVisible().observe(this, value -> {
            if (value) {
                activity.manageButton.setImageResource(R.mipmap.icon_close);
            } else {
                activity.manageButton.setImageResource(R.mipmap.icon_manage);
            }
        });
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * true hides the button (GONE) and false shows it.
     */
    public void setManageVisibility(boolean hide) {
        manageButton.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}
