/*
 * Pages a fixed list of prebuilt Views through a ViewPager, with optional titles. instantiateItem
 * adds the list's view for a position to the container and returns it as the page key, and
 * destroyItem removes that same view.
 */
package com.core.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.core.util.ObjectUtils;

import java.util.List;

public class BaseViewPagerAdapter extends PagerAdapter {
    private List<View> views;
    private String[] titles;

    public BaseViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    public BaseViewPagerAdapter(List<View> views, String[] titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return ObjectUtils.isEmpty(views) ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (ObjectUtils.isEmpty(titles)) {
            return "";
        }
        // Out-of-range positions get an empty title: with three titles, position 3 or -1 returns
        // "".
        return position > -1 && position < titles.length ? titles[position] : "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A View can have one parent at a time, so the same View must not appear twice in the
        // list.
        View view = views.get(position);
        view.setLayoutParams(layoutParams);
        container.addView(view);
        return view;
    }
}
