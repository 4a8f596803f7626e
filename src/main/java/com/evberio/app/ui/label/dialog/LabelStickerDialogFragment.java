/*
 * Bottom sheet showing sticker categories as a horizontal tab strip above a ViewPager with one
 * page per category. A sticker picked on any page is forwarded to a single listener. Each emitted
 * category list gets a recently-used entry inserted at index 0. Tabs and pages stay in step:
 * tapping a tab moves the pager, and swiping the pager updates the selected tab.
 */
package com.evberio.app.ui.label.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.core.base.BaseFragmentPagerAdapter;
import com.core.util.SizeUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.DialogLabelStickerBinding;
import com.evberio.app.ui.label.adapter.LabelStickerAdapter;
import com.evberio.app.ui.label.bean.LabelStickerDetailBean;
import com.evberio.app.ui.label.bean.LabelStickerTypeBean;
import com.evberio.app.ui.label.fragment.LabelStickerDetailFragment;
import com.evberio.app.ui.label.viewmodel.LabelViewModel;

import java.util.ArrayList;
import java.util.List;

public class LabelStickerDialogFragment extends DialogFragment {

    private DialogLabelStickerBinding binding;
    private LabelStickerAdapter adapter;

    private IClickListener clickListener;
    /**
     * NewInstanceFactory().create builds a fresh LabelViewModel by reflection rather than taking
     * one from a ViewModelStore.
     */
    private LabelViewModel viewModel;

    private void requestData() {
        viewModel.loadStickerTypes();
    }

    /**
     * Runs from onActivityCreated, after the dialog and its window exist.
     */
    private void setupWindow() {
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setWindowAnimations(R.style.Animation_Bottom);
        // Assigning with = replaces any flags already in lp. FLAG_NOT_TOUCH_MODAL lets touches
        // outside the window reach the windows behind it.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 396 dp converted to pixels, across the full width.
        lp.height = SizeUtils.dp2px(396);
        window.setAttributes(lp);
    }

    private void setupViews() {
        binding.flDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Tied to the view lifecycle, so updates stop once the fragment's view is destroyed.
        viewModel.getStickerTypesLiveData().observe(getViewLifecycleOwner(), new Observer<List<LabelStickerTypeBean>>() {
            @Override
            public void onChanged(List<LabelStickerTypeBean> labelStickerTypeBeans) {

                // A null list leaves the tabs and pages as they were.
                if (labelStickerTypeBeans != null) {
                    // leading tab for recently used stickers
                    labelStickerTypeBeans.add(0, new LabelStickerTypeBean(true));
                    // Because of the insertion, tab i and page i refer to the same bean. For
                    // example, 3 categories from the view model become 4 tabs and 4 pages, with
                    // the recent entry at 0. The insertion changes the emitted list itself, so
                    // that list must accept add.
                    adapter = new LabelStickerAdapter(labelStickerTypeBeans);
                    adapter.setClickListener(new LabelStickerAdapter.IClickListener() {
                        @Override
                        public void onItemSelected(int position) {
                            // Tab taps drive the pager; the pager listener below drives the tab
                            // highlight back.
                            binding.viewPager.setCurrentItem(position);
                        }
                    });

                    binding.rvContent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                    binding.rvContent.setAdapter(adapter);

                    List<Fragment> fragments = new ArrayList<>();
                    // One page per bean, including the recent entry. Each page's listener reads
                    // clickListener at selection time, so a listener set later still receives
                    // picks.
                    for (LabelStickerTypeBean bean : labelStickerTypeBeans) {
                        LabelStickerDetailFragment fragment = LabelStickerDetailFragment.newInstance(bean);
                        fragment.setClickListener(new LabelStickerDetailFragment.IClickListener() {
                            @Override
                            public void onSelect(LabelStickerDetailBean labelStickerDetailBean) {
                                if (clickListener != null) {
                                    clickListener.onStickerSelected(labelStickerDetailBean);
                                }
                            }
                        });
                        fragments.add(fragment);
                    }

                    binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {

                        }

                        @Override
                        public void onPageSelected(int i) {
                            // Keeps the tab highlight on the page reached by swiping.
                            adapter.setSelectedPosition(i);
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }
                    });
                    // The limit equals the page count, so every page stays alive once created
                    // instead of being torn down when scrolled away.
                    binding.viewPager.setOffscreenPageLimit(fragments.size());
                    binding.viewPager.setAdapter(new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments));
                }
            }
        });
    }

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup order matters: the view model must exist before setupViews observes it.
        viewModel = new ViewModelProvider.NewInstanceFactory().create(LabelViewModel.class);
        setupWindow();
        setupViews();
        // Loading starts last, after the observer from setupViews is attached, so the first result
        // is received.
        requestData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, hence onCreate.
        setStyle(STYLE_NORMAL, R.style.TransparentDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The returned root becomes the dialog's content view.
        binding = DialogLabelStickerBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    public interface IClickListener {
        void onStickerSelected(LabelStickerDetailBean bean);
    }
}
