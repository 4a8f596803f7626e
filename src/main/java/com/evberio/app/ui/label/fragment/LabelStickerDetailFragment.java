/*
 * Shows one sticker category as a four-column grid, or the recently used stickers when the
 * category is the recent type. The recent list is read locally from LabelUtil with load-more off,
 * and it is reloaded each time the page becomes visible. Other categories request details from
 * LabelViewModel and feed each result into ListPageHelper through the LiveData observer. Tapping a
 * sticker reports it to the listener and records it as recent.
 */
package com.evberio.app.ui.label.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.core.base.CoreFragment;
import com.core.http.bean.CoreCallBackValue;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.core.util.list.ListPageHelper;
import com.core.widget.SpacesItemDecoration;
import com.evberio.app.databinding.FragmentLabelStickerDetailBinding;
import com.evberio.app.ui.label.adapter.LabelStickerContentAdapter;
import com.evberio.app.ui.label.bean.LabelStickerDetailBean;
import com.evberio.app.ui.label.bean.LabelStickerTypeBean;
import com.evberio.app.ui.label.utils.LabelUtil;
import com.evberio.app.ui.label.viewmodel.LabelViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签贴纸详情 Fragment。
 */
public class LabelStickerDetailFragment extends CoreFragment {

    private ListPageHelper<LabelStickerDetailBean> pageHelper;
    private LabelStickerTypeBean typeBean;
    private FragmentLabelStickerDetailBinding binding;
    private LabelViewModel viewModel;
    /**
     * Optional; when it is null, taps still record the sticker as recent.
     */
    private IClickListener clickListener;

    public interface IClickListener {
        void onSelect(LabelStickerDetailBean bean);
    }

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 初始化贴纸详情网格，并按类型选择最近使用或分类详情列表。
     */
    @Override
    protected void initViews() {
        // Arguments are set by newInstance; the type bean decides both the data source and paging.
        typeBean = getArguments().getParcelable("labelStickerTypeBean");
        boolean nearlyType = typeBean.isNearlyUseType();
        pageHelper = new ListPageHelper<>(binding.rvContent);
        ArrayList<LabelStickerDetailBean> dataList = new ArrayList<>();
        LabelStickerContentAdapter contentAdapter = new LabelStickerContentAdapter(dataList);
        contentAdapter.setClickListener(new LabelStickerContentAdapter.IClickListener() {
            @Override
            public void onItemClick(LabelStickerDetailBean bean) {
                if (clickListener != null) {
                    clickListener.onSelect(bean);
                }
                // Recorded after the listener runs, in every category including the recent one.
                LabelUtil.addRecentSticker(bean);
            }
        });
        binding.rvContent.addItemDecoration(new SpacesItemDecoration(SizeUtils.dp2px(5.0F)));
        pageHelper.setAdapter(contentAdapter)
                .setData(dataList)
                .setLayoutManager(new GridLayoutManager(getActivity(), 4))
                .build();
        // Recent stickers come in one local list, so paging is off for them; other categories can
        // load more.
        pageHelper.setLoadMoreEnabled(!nearlyType);
        pageHelper.getEmptyAdapter().setWidth(ScreenUtils.getScreenWidth());
        if (nearlyType) {
            loadNearlyUsed();
        } else {
            loadMaterials();
        }
    }

    /**
     * 每次页面可见时刷新最近使用贴纸列表。
     */
    @Override
    public void onVisible() {
        super.onVisible();
        // typeBean and pageHelper are set in initViews; before that, these checks make onVisible
        // do nothing.
        if (typeBean != null && typeBean.isNearlyUseType()) {
            loadNearlyUsed();
        }
    }


    /**
     * 用最近使用的贴纸刷新当前列表。
     */
    private void loadNearlyUsed() {
        if (pageHelper != null) {
            // Passes the locally stored list straight to the helper without going through the
            // ViewModel.
            pageHelper.loadData(LabelUtil.getRecentStickers());
        }
    }

    /**
     * 加载当前分类下的贴纸详情列表。
     */
    private void loadMaterials() {
        // Sends the category's material id and value; the result comes back through
        // getStickerDetailsLiveData.
        viewModel.loadStickerDetails(typeBean.getMaterialId(), typeBean.getValue());
    }

    /**
     * 接收详情列表加载结果并刷新当前分页内容。
     */
    @Override
    protected void initListeners() {
        // Registered for every category, though only non-recent categories request details; it
        // relies on viewModel from createContentView.
        viewModel.getStickerDetailsLiveData().observe(this, new Observer<CoreCallBackValue<List<LabelStickerDetailBean>>>() {
            @Override
            public void onChanged(CoreCallBackValue<List<LabelStickerDetailBean>> listCoreCallBackValue) {
                pageHelper.onDataLoaded(listCoreCallBackValue.getData(), listCoreCallBackValue.getErrorCode());
            }
        });
    }


    /**
     * 创建贴纸详情页布局，并初始化对应的 ViewModel。
     */
    @Override
    protected View createContentView() {
        binding = FragmentLabelStickerDetailBinding.inflate(getLayoutInflater());
        ViewModelProvider.NewInstanceFactory viewModelProvider = new ViewModelProvider.NewInstanceFactory();
        // Each fragment builds its own LabelViewModel instance here, and initViews and
        // initListeners read it later.
        viewModel = viewModelProvider.create(LabelViewModel.class);
        return binding.getRoot();
    }

    /**
     * 创建会接收 {@link LabelStickerTypeBean} 的贴纸详情 Fragment。
     */
    public static LabelStickerDetailFragment newInstance(LabelStickerTypeBean itemBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("labelStickerTypeBean", itemBean);
        LabelStickerDetailFragment fragment = new LabelStickerDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
