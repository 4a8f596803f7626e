/*
 * Shows stroke categories as tabs, with one paged fragment for each category. getCustomContentView
 * creates the binding and view model, and initData asks the view model for the category list. The
 * observer registered in initListeners adds a text tab and builds a BriefStrokesFragment for each
 * category, both in list order, so tab i and page i match. Swiping the pager updates the selected
 * tab, and selecting a tab moves the pager.
 */
package com.evberio.app.ui.brief_strokes;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.BaseFragmentPagerAdapter;
import com.core.base.CoreActivity;
import com.core.http.bean.CoreCallBackValue;
import com.core.rxjava.RxViewHelper;
import com.google.android.material.tabs.TabLayout;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityBriefStrokesBinding;
import com.evberio.app.ui.brief_strokes.bean.BriefStrokesTypeBean;
import com.evberio.app.ui.brief_strokes.fragment.BriefStrokesFragment;
import com.evberio.app.ui.brief_strokes.vm.BriefStrokesViewModel;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/brief_strokes")
public class BriefStrokesActivity extends CoreActivity implements View.OnClickListener {
    private ActivityBriefStrokesBinding binding;
    private BriefStrokesViewModel viewModel;

    private void loadStrokeTypes() {
        viewModel.loadBriefStrokeTypes();
    }

    /**
     * Builds one fragment per category, passing the category id, in the same order the tabs were
     * added. An offscreen limit of 3 keeps up to three pages on each side of the current page
     * alive.
     */
    private void setupTabPages(List<BriefStrokesTypeBean> data) {
        List<Fragment> fragments = new ArrayList<>();
        for (BriefStrokesTypeBean bean : data) {
            fragments.add(BriefStrokesFragment.newInstance(bean.getId()));
        }
        binding.mViewPager.setOffscreenPageLimit(3);
        PagerAdapter pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        binding.mViewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setStatusBarColor(Color.WHITE);
        loadStrokeTypes();
    }

    @Override
    protected void initListeners() {
        // Passes the title bar's left view to RxViewHelper with this activity as its click
        // listener; onClick finishes the screen for the title_left id.
        RxViewHelper.throttleClicks(this, binding.mTitleBar.getLeftView());
        viewModel.getTypesLiveData().observe(this, new Observer<CoreCallBackValue<List<BriefStrokesTypeBean>>>() {
            @Override
            public void onChanged(CoreCallBackValue<List<BriefStrokesTypeBean>> listCoreCallBackValue) {
                // A failed result leaves the screen with no tabs or pages, and nothing is shown to
                // the user here.
                if (listCoreCallBackValue.isSuccess()) {
                    List<BriefStrokesTypeBean> data = listCoreCallBackValue.getData();
                    for (int i1 = 0; i1 < data.size(); i1++) {
                        BriefStrokesTypeBean bean = data.get(i1);
                        binding.mTabs.addTextTab(BriefStrokesActivity.this, bean.getName());
                    }
                    setupTabPages(data);
                }
            }
        });
        // Together with the tab listener below, this keeps the tabs and the pager in step in both
        // directions.
        binding.mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(binding.mTabs));
        binding.mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                binding.mViewPager.setCurrentItem(position);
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
    protected View getCustomContentView() {
        // initData and initListeners use binding and viewModel, so they depend on this method
        // running first. NewInstanceFactory makes a fresh view model that is not kept in the
        // activity's ViewModelStore.
        binding = ActivityBriefStrokesBinding.inflate(getLayoutInflater());
        viewModel = new ViewModelProvider.NewInstanceFactory().create(BriefStrokesViewModel.class);
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_left) {
            finish();
        }
    }
}
