/*
 * Bottom sheet that fetches sticker materials and shows them as category tabs above a swipeable
 * pager of four-column sticker grids. The constructor sizes the window and starts the request at
 * once. On success, the first returned item's nested list supplies the categories, and
 * setupContent builds one tab and one grid page per category. Tab clicks move the pager and page
 * changes highlight the tab, which keeps the two in step. A failed request only shows the error
 * message as a toast.
 */
package com.evberio.app.ui.note.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.core.api.CoreApi;
import com.core.base.BaseViewPagerAdapter;
import com.core.bean.MaterialBean;
import com.core.http.ResponseSubscriber;
import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;
import com.core.widget.SpacesItemDecoration;
import com.evberio.app.R;
import com.evberio.app.databinding.DialogStickerBinding;
import com.evberio.app.ui.note.adapter.StickerListAdapter;
import com.evberio.app.ui.note.adapter.StickerTitleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸素材弹窗
 */

public class StickerDialog extends Dialog {

    /**
     * Shared public height in pixels, computed once from 375dp when the class loads.
     */
    public static int dialogHeight = SizeUtils.dp2px(375);

    private Context context;
    private int materialType;
    private DialogStickerBinding binding;

    public StickerDialog(@NonNull Context context, int materialType) {
        super(context, R.style.FontsDialogStyle);
        this.context = context;
        this.materialType = materialType;
        // initWindow assigns binding, which bindCloseButton then needs. It also fires the network
        // request, so the request starts before the dialog is shown.
        initWindow(context);
        bindCloseButton();
    }


    private void loadMaterials() {
        CoreApi.getMaterialList2("5b83a4d9443da3356cfbdeed", -1, materialType)
                .subscribe(new ResponseSubscriber<List<MaterialBean>>() {
                    @Override
                    public void onSuccess(List<MaterialBean> data) {
                        // An empty or missing result leaves the sheet without tabs or pages.
                        if (ObjectUtils.isEmpty(data)) {
                            return;
                        }
                        // Only the first item is used; its nested list holds the categories, and
                        // each category carries its own sticker list.
                        setupContent(data.get(0).getMaterialDto());
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void initWindow(Context context) {
        binding = DialogStickerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window w = getWindow();
        w.setGravity(Gravity.BOTTOM);
        View parentView = w.getDecorView();
        parentView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = w.getAttributes();
        w.setWindowAnimations(R.style.Animation_Bottom);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = dialogHeight;
        // With bottom gravity, y lifts the window up from the bottom edge by the print bar height,
        // so the sheet sits above that bar.
        lp.y = (int) context.getResources().getDimension(R.dimen.print_bar_height);
        w.setAttributes(lp);
        loadData();
    }


    private void loadData() {
        loadMaterials();
    }

    private void bindCloseButton() {
        binding.flDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Tabs and pages are built from the same list, so tab i always corresponds to page i.
     */
    private void setupContent(List<MaterialBean> data) {
        StickerTitleAdapter titleAdapter = new StickerTitleAdapter(data);
        titleAdapter.setClickListener(new StickerTitleAdapter.IClickListener() {
            @Override
            public void onItemClick(MaterialBean bean, int position) {
                binding.viewPager.setCurrentItem(position);
            }
        });

        binding.rvTitle.addItemDecoration(new SpacesItemDecoration(SizeUtils.dp2px(10),
                0, SizeUtils.dp2px(10), 0));
        binding.rvTitle.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        binding.rvTitle.setAdapter(titleAdapter);

        List<View> pages = new ArrayList<>(data.size());
        String[] titles = new String[data.size()];
        int spaceDim = SizeUtils.dp2px(5);
        // The default page is the last category whose isChoose is 1, or 0 if none has it; for
        // flags 0,1,1 the loop ends with defaultPage 2.
        int defaultPage = 0;
        for (int i = 0; i < data.size(); i++) {
            MaterialBean bean = data.get(i);
            titles[i] = bean.getName();
            RecyclerView rv = new RecyclerView(context);
            rv.setLayoutManager(new GridLayoutManager(context, 4));
            rv.addItemDecoration(new SpacesItemDecoration(spaceDim));
            rv.setClipToPadding(false);
            final List<MaterialBean> list = bean.getMaterialDto();
            // Each grid's adapter also receives the category name, the same string used as that
            // page's title.
            rv.setAdapter(new StickerListAdapter(list, titles[i]));
            pages.add(rv);
            if (bean.getIsChoose() == 1) {
                defaultPage = i;
            }
        }

        binding.viewPager.setAdapter(new BaseViewPagerAdapter(pages, titles));
        binding.viewPager.setCurrentItem(defaultPage);
        // The page listener is attached only after the initial setCurrentItem, so the starting tab
        // is highlighted explicitly here.
        titleAdapter.selectItem(defaultPage);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                titleAdapter.selectItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
