/*
 * Serves a caller-owned list of fragments, with optional titles, to a ViewPager through
 * FragmentPagerAdapter, which keeps created fragments in the FragmentManager. The list is held by
 * reference, so changes to the caller's list change what the adapter reports.
 */
package com.core.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 自定义viewpager的adapter，注意、这种adapter的碎片和容器不会被销毁和重新生成
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    // 碎片集合
    protected List<Fragment> fragments;
    // 标题集合
    private String[] titles;

    /**
     * 用一个集合构造viewpager的adapter
     *
     * @param fm        管理器
     * @param fragments 碎片集合
     */
    public BaseFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * 用一个集合构造viewpager的adapter
     *
     * @param fm        管理器
     * @param fragments 碎片集合
     * @param titles    标题集合
     */
    public BaseFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public long getItemId(int position) {
        // 用当前碎片的identityHashCode作为ID
        return System.identityHashCode(this.fragments.get(position));
    }


    @Override
    public int getCount() {
        return fragments.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Only the three-argument constructor sets titles. After the two-argument one, titles is
        // null and this throws a NullPointerException.
        return titles[position];
    }
}
