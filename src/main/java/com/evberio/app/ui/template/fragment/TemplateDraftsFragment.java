/*
 * Hosts one tab per material column in a ViewPager, each page a DraftsListFragment built from the
 * shared type and that column's subtype. The columns arrive as a JSON string in the arguments set
 * by newInstance and are parsed in loadData. An empty bundle or empty column list returns before
 * any tab or adapter is created. Tabs and pages are linked both ways. Each page selection asks the
 * shown list whether it has drafts and passes the answer to the hosting TemplateDraftsActivity as
 * the visibility of its manage control. loadData relies on the views bound in initViews.
 */
package com.evberio.app.ui.template.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.core.base.BaseFragmentPagerAdapter;
import com.core.base.CoreFragment;
import com.core.util.CoreJsonUtil;
import com.core.util.ObjectUtils;
import com.core.widget.tablayout.CustomerTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.evberio.app.R;
import com.evberio.app.ui.print.bean.MaterialColumnBean;
import com.evberio.app.ui.print.fragment.DraftsListFragment;
import com.evberio.app.ui.template.TemplateDraftsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板和草稿
 */

public class TemplateDraftsFragment extends CoreFragment {
    private CustomerTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Set only at the end of column setup in loadData; selectPage and refreshCurrentTab read it.
     */
    private BaseFragmentPagerAdapter pagerAdapter;


    public static TemplateDraftsFragment newInstance(int type, String categoryJson) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("data", categoryJson);
        TemplateDraftsFragment fragment = new TemplateDraftsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing when the host is not a TemplateDraftsActivity, including when the fragment is
     * detached and getActivity returns null.
     */
    public void notifyActivityEditable(boolean visible) {
        if (getActivity() instanceof TemplateDraftsActivity) {
            ((TemplateDraftsActivity) getActivity()).setManageVisible(visible);
        }
    }

    /**
     * Re-runs the drafts check for the shown page, so the manage control follows changes to that
     * page's drafts without a swipe.
     */
    public void refreshCurrentTab() {
        selectPage(viewPager.getCurrentItem());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_template_drafts;
    }

    @Override
    public void loadData() {
        Bundle bundle = getArguments();
        if (ObjectUtils.isEmpty(bundle)) {
            return;
        }

        int type = bundle.getInt("type");

        List<MaterialColumnBean> materialColumnList =
                CoreJsonUtil.jsonToList(bundle.getString("data"), MaterialColumnBean.class);
        if (ObjectUtils.isEmpty(materialColumnList)) {
            return;
        }

        List<String> tabTitles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();

        // Titles, tabs and pages are added in one loop, so index i in each refers to the same
        // column.
        for (MaterialColumnBean columnBean : materialColumnList) {
            tabTitles.add(columnBean.getName());
            tabLayout.addTab(tabLayout.newTab()
                    .setCustomView(tabLayout.createTabView(getActivity(), columnBean.getName())));

            // Every page shares the fragment's type and takes its column's subtype. For example,
            // type 2 with columns of subtype 1 and 11 gives pages (2,1) and (2,11).
            fragments.add(DraftsListFragment.newInstance(type, columnBean.getSubType()));
        }

        pagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments,
                tabTitles.toArray(new String[tabTitles.size()]));
        viewPager.setAdapter(pagerAdapter);
        // 增加监听器
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reached both by swiping and by tapping a tab, since the tab listener below moves
                // the pager.
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Keeps the tab indicator in step with swipes, while the tab listener below moves the
        // pager on a tap.
        viewPager.addOnPageChangeListener(
                new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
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
    protected void initViews() {
        tabLayout = (CustomerTabLayout) findView(R.id.layout_tab);
        viewPager = (ViewPager) findView(R.id.viewPager);
    }

    public void selectPage(int index) {
        Fragment fragment = pagerAdapter.getItem(index);
        // Only a DraftsListFragment page updates the manage control; any other page leaves it as
        // it was.
        if (fragment instanceof DraftsListFragment) {
            notifyActivityEditable(((DraftsListFragment) fragment).hasDrafts());
        }
    }

}
