/*
 * Serves a list of fragments and optional titles through FragmentStatePagerAdapter, which removes
 * fragments that leave the page window and keeps only their saved state. getItem is called again
 * to recreate a page, and it returns the list entry each time.
 */
package com.core.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 通用的碎片式stateviewpager adapter
 */
public class BaseFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    // 碎片的集合
    private List<Fragment> fragments;
    // 标题的集合
    private String[] titles;

    /**
     * 带碎片集合的构造
     *
     * @param fm        管理器
     * @param fragments 碎片集合
     */
    public BaseFragmentStatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * 带碎片和标题集合的构造
     *
     * @param fm        管理器
     * @param fragments 碎片集合
     * @param titles    标题集合
     */
    public BaseFragmentStatePagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Needs the three-argument constructor. With two arguments, titles stays null and this
        // throws a NullPointerException.
        return titles[position];
    }
}
