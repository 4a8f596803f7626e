/*
 * A help screen with three tabs (video tutorials, hardware specs, common problems), each backed by
 * a fragment in a ViewPager. initData adds the tab titles and the pages in the same order, so tab
 * i always shows page i. initListeners links the two both ways: a swipe selects the matching tab
 * through TabLayoutOnPageChangeListener, and a tab selection moves the pager and logs an analytics
 * event. The binding created in getCustomContentView must exist before initData runs.
 */
package com.evberio.app.ui.mine;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.BaseFragmentPagerAdapter;
import com.core.base.CoreActivity;
import com.core.rxjava.RxViewHelper;
import com.core.util.ColorUtils;
import com.core.util.StringUtils;
import com.google.android.material.tabs.TabLayout;
import com.evlato.EventUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityStrategyBinding;
import com.evberio.app.ui.mine.fragment.FeedbackQuestionsFragment;
import com.evberio.app.ui.mine.fragment.HardSpecFragment;
import com.evberio.app.ui.mine.fragment.VideoStrategyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 攻略
 */
@Route(path = "/app/strategy")
public class StrategyActivity extends CoreActivity implements View.OnClickListener {

    private ActivityStrategyBinding binding;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // 新增tab数据
        // 视频教程
        // 硬件参数
        // 常见问题
        final String[] tabTitles = new String[]{
                StringUtils.getString(R.string.video_tutorial),
                StringUtils.getString(R.string.hard_spec),
                StringUtils.getString(R.string.common_problem)
        };
        // Tab order must match the fragments list below, because the tab and the page share
        // positions.
        for (String tabTitle : tabTitles) {
            binding.tabLayout.addTextTab(this, tabTitle);
        }
        List<Fragment> fragments = new ArrayList<>();
        VideoStrategyFragment fragment = VideoStrategyFragment.newInstance();
        HardSpecFragment fragment2 = HardSpecFragment.newInstance();
        FeedbackQuestionsFragment fragment3 = FeedbackQuestionsFragment.newInstance();
        fragments.add(fragment);
        fragments.add(fragment2);
        fragments.add(fragment3);
        BaseFragmentPagerAdapter pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        // With a limit of 3 and only three pages, all three are created up front and kept while
        // the user switches tabs.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.setAdapter(pagerAdapter);
    }


    @Override
    protected void initListeners() {
        RxViewHelper.throttleClicks(
                this,
                binding.titleBar.getLeftView());
        binding.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout));
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0 and 1 log the tutorial and hardware labels, and any other position
                // logs the common-problems label. A swipe also lands here because the page
                // listener selects the tab, so swipes are logged too.
                EventUtils.trackEventParam("Help_Type",
                        "Key_Value",
                        tab.getPosition() == 0 ? "教程攻略" : tab.getPosition() == 1 ? "硬件参数" : "常见问题");
                int position = tab.getPosition();
                // After a swipe the pager is already at this position, so this call does not move
                // it further.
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

    @Override
    protected void initStatusBar() {
        // Gives the screen a white status bar to match its white title area.
        setStatusBarColor(ColorUtils.getColor(R.color.white));
    }

    @Override
    protected View getCustomContentView() {
        binding = ActivityStrategyBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            finish();
        }
    }
}
