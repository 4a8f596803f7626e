package com.core.listener;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager page listener whose callers override only the methods they need.
 */
public class OnViewPagerPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
