/*
 * Shows help pages for installing two paper types, roll paper and fold-mark paper, as web pages
 * under two swipeable tabs. initViews builds the tab labels and one CommonWebFragment per label.
 * Each fragment loads the H5 base URL joined with that paper's help path. initListeners links tab
 * taps to page changes and page swipes back to the tab highlight. A click on a view with id
 * title_left finishes the activity.
 */
package com.printer;

import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.BaseFragmentPagerAdapter;
import com.core.base.CommonWebFragment;
import com.core.base.CoreActivity;
import com.core.constants.CoreConstants;
import com.core.rxjava.RxViewHelper;
import com.google.android.material.tabs.TabLayout;
import com.printer.databinding.ActivityConsumablesInstallationGuideBinding;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/printer/consumables_installation_guide")
public class ConsumablesInstallationGuideActivity extends CoreActivity implements View.OnClickListener {

    private ActivityConsumablesInstallationGuideBinding binding;

    @Override
    protected void initViews() {
        // One titles array feeds both the tabs and the pager adapter, so each label stays matched
        // to the page at the same index.
        String[] titles = {getResources().getString(R.string.roll_paper), getResources().getString(R.string.fold_mark_paper)};
        binding.tabLayout.addTextTab(this, titles[0]);
        binding.tabLayout.addTextTab(this, titles[1]);

        List<Fragment> fragments = new ArrayList<>();
        // The base URL and the path are joined by plain string concatenation with no separator
        // added, so any slash between them must come from one of the two parts.
        fragments.add(CommonWebFragment.newInstance(CoreConstants.BaseUrl.H5() + CoreConstants.getRollPaperHelp()));
        fragments.add(CommonWebFragment.newInstance(CoreConstants.BaseUrl.H5() + CoreConstants.getFoldBlackPaperHelp()));
        BaseFragmentPagerAdapter paperPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        binding.viewPager.setAdapter(paperPagerAdapter);

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initListeners() {
        RxViewHelper.throttleClicks(this, binding.titleBar.getLeftView());
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // A tap on a tab moves the pager to the same index; index 0 is roll paper and 1 is
                // fold-mark paper.
                binding.viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Swiping the pager selects the matching tab; together with the tab listener, this keeps
        // the two in step both ways.
        binding.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout));
    }

    @Override
    protected void initStatusBar() {
        setStatusBarColor(Color.WHITE);
    }

    @Override
    protected View getCustomContentView() {
        binding = ActivityConsumablesInstallationGuideBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            finish();
        }
    }
}
