/*
 * Shows a two-column grid of fonts for text, starting with a default-font entry and followed by
 * fonts fetched from the material API. The materials list is passed to TxtTypefaceAdapter along
 * with the incoming FontBean. loadFonts fills that list in place and notifies the adapter once the
 * request succeeds.
 */
package com.evberio.app.ui.label.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.core.api.CoreApi;
import com.core.base.CoreFragment;
import com.core.bean.FontBean;
import com.core.bean.MaterialBean;
import com.core.http.ResponseSubscriber;
import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;
import com.core.widget.SpacesItemDecoration;
import com.core.widget.font.TxtTypefaceAdapter;
import com.evberio.app.databinding.FragmentFontTextBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本字体选择 Fragment。
 */
public class TextFontFragment extends CoreFragment {
    private FragmentFontTextBinding binding;
    /**
     * Passed to the adapter's constructor and then filled in place by loadFonts.
     */
    private List<MaterialBean> materials = new ArrayList<>();
    private TxtTypefaceAdapter adapter;
    private FontBean fontBean;

    /**
     * 创建页面内容。
     */
    @Override
    protected View createContentView() {
        binding = FragmentFontTextBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * 初始化字体列表外观和数据源。
     */
    @Override
    protected void initViews() {
        fontBean = getArguments().getParcelable("fontBean");
        // Padding and item spacing both use 6dp horizontally and 8dp vertically.
        binding.rvContent.setPadding(SizeUtils.dp2px(6.0F), SizeUtils.dp2px(8.0F), SizeUtils.dp2px(6.0F), SizeUtils.dp2px(8.0F));
        adapter = new TxtTypefaceAdapter(materials, fontBean);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        RecyclerView.ItemDecoration itemDecoration = new SpacesItemDecoration(SizeUtils.dp2px(6.0F), SizeUtils.dp2px(8.0F), SizeUtils.dp2px(6.0F), SizeUtils.dp2px(8.0F));

        binding.rvContent.addItemDecoration(itemDecoration);
        binding.rvContent.setLayoutManager(layoutManager);
        binding.rvContent.setAdapter(adapter);
        // Runs after setAdapter so the default entry and later results land in the list the
        // adapter was given.
        loadFonts();
    }

    /**
     * 创建文本字体页实例。
     */
    public static TextFontFragment newInstance(FontBean fontBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("fontBean", fontBean);
        TextFontFragment fragment = new TextFontFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * 加载字体列表数据。
     */
    private void loadFonts() {

        // Clearing first keeps the default entry at index 0 even if loadFonts is called again.
        materials.clear();
        // 默认字体占位。
        MaterialBean defaultBean = new MaterialBean();
        defaultBean.setName(TxtTypefaceAdapter.DEFAULT_FONT);
        materials.add(defaultBean);

        // 拉取字体素材，追加到默认字体之后。
        CoreApi.getMaterialList2("5b83aa4d443da3356cfbdf11", 0, 0)
                .subscribe(new ResponseSubscriber<List<MaterialBean>>() {
                    @Override
                    public void onSuccess(List<MaterialBean> data) {
                        if (ObjectUtils.isNotEmpty(data)
                                && ObjectUtils.isNotEmpty(data.get(0).getMaterialDto())
                                && ObjectUtils.isNotEmpty(data.get(0).getMaterialDto().get(0).getMaterialDto())) {
                            // Only the nested list data[0].materialDto[0].materialDto is used; an
                            // empty level anywhere along that path leaves the list with just the
                            // default font.
                            materials.addAll(data.get(0).getMaterialDto().get(0).getMaterialDto());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {

                    }
                });
    }
}
