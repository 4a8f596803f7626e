/*
 * Fragment pager adapter for a fragment list that may change after creation. Item ids follow each
 * fragment instance, not its position, and getItemPosition reports fragments no longer in the list
 * as POSITION_NONE. After notifyDataSetChanged, the ViewPager drops those pages and moves the rest
 * to their new indices.
 */
package com.core.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * @Description : 当Fragment数据源发生变化时，使用{@link RefreshFragmentPagerAdapter}更合适
 */
public class RefreshFragmentPagerAdapter extends BaseFragmentPagerAdapter {

    public RefreshFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }

    public RefreshFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }

    @Override
    public long getItemId(int position) {
        // A new fragment at the same position gets a different id, since the id comes from the
        // instance's hashCode.
        long index = fragments.get(position).hashCode();
        return index;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        if (fragments.contains(object)) {
            return fragments.indexOf(object);
        } else {
            return PagerAdapter.POSITION_NONE;
        }
    }

}
