/*
 * Bottom dialog with two tabs of filter thumbnails, image and text, each shown in its own
 * horizontal list. Picking an entry in either list passes that entity to one
 * FilterCheckedListener. All views are built in the constructor, so selectImageFilter and
 * selectTextFilter work even before the first show. show() uses the remembered indexes to choose
 * the tab and scroll both lists, and the tab listener swaps which list is visible.
 */
package com.evberio.puzzle.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.core.widget.tablayout.CustomerTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.evberio.puzzle.R;
import com.evberio.puzzle.adapter.FilterAdapter;
import com.evberio.puzzle.bean.ImageFilterEntity;

import java.util.List;

public class PuzzleItemImageFilterDialog extends Dialog {

    private RecyclerView imageRecycler;
    private RecyclerView textRecycler;
    private CustomerTabLayout tabLayout;
    private FilterAdapter imageAdapter;
    private FilterAdapter textAdapter;

    private FilterCheckedListener listener;

    private List<ImageFilterEntity> imageFilters;
    private List<ImageFilterEntity> textFilters;

    public PuzzleItemImageFilterDialog(@NonNull Context context, List<ImageFilterEntity> imageFilters, List<ImageFilterEntity> textFilters) {
        super(context, R.style.FontsDialogStyle);
        this.imageFilters = imageFilters;
        this.textFilters = textFilters;

        // Order matters: initViews assigns tabLayout and both recyclers, which initTabs and later
        // show depend on.
        initWindow();
        initViews();
        initTabs();
    }

    private void initWindow() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setWindowAnimations(R.style.Animation_Bottom);
        // Assigning replaces the existing flags, leaving only FLAG_NOT_TOUCH_MODAL so the screen
        // behind still takes touches.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.y = SizeUtils.dp2px(50f);
        window.setAttributes(lp);
    }

    private void initViews() {
        setContentView(R.layout.dialog_puzzle_filter);
        imageRecycler = findViewById(R.id.rv_filter_image);
        textRecycler = findViewById(R.id.rv_filter_text);
        tabLayout = findViewById(R.id.tl_indicator);
        // Tab position 0 is the image list and position 1 the text list; initTabs and show rely on
        // this order.
        tabLayout.addTextTab(getContext(), StringUtils.getString(R.string.puzzle_image));
        tabLayout.addTextTab(getContext(), StringUtils.getString(R.string.puzzle_text));

        // Each RecyclerView needs its own LayoutManager, because one instance cannot be attached
        // to two lists.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageRecycler.setLayoutManager(linearLayoutManager);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        textRecycler.setLayoutManager(linearLayoutManager2);

        // The listener field is read at click time, so it can be set after construction and still
        // be called.
        imageAdapter = new FilterAdapter(imageFilters, entity -> {
            if(listener != null){
                listener.onFilterChecked(entity);
            }
        }, 0);
        imageAdapter.setModel(FilterAdapter.MODEL.MODEL_2);
        imageRecycler.setAdapter(imageAdapter);

        textAdapter = new FilterAdapter(textFilters, entity -> {
            if(listener != null){
                listener.onFilterChecked(entity);
            }
        }, 0);

        textAdapter.setModel(FilterAdapter.MODEL.MODEL_2);
        textRecycler.setAdapter(textAdapter);
    }

    private void initTabs() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    imageRecycler.setVisibility(View.VISIBLE);
                    textRecycler.setVisibility(View.GONE);
                } else {
                    imageRecycler.setVisibility(View.GONE);
                    textRecycler.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Last indexes passed to the select methods, starting at 0; show reads them to pick the tab
     * and scroll positions.
     */
    private int imageIndex = 0;
    private int textIndex = 0;

    public void setFilterCheckedListener(FilterCheckedListener listener) {
        this.listener = listener;
    }

    public interface FilterCheckedListener {
        void onFilterChecked(ImageFilterEntity filterEntity);
    }

    public void selectImageFilter(int index) {
        if (imageAdapter != null) {
            imageIndex = index;
            imageAdapter.setSelectedIndex(index);
        }
    }

    public void selectTextFilter(int index) {
        if (textAdapter != null) {
            textIndex = index;
            textAdapter.setSelectedIndex(index);
        }
    }

    @Override
    public void show() {
        // A negative imageIndex opens the text tab: after selectImageFilter(-1) and
        // selectTextFilter(3), tab 1 is selected and the text list is scrolled to 3.
        final boolean showImage = imageIndex >= 0;
        super.show();
        // Visibility is also set directly below, because selecting the tab that is already
        // selected fires onTabReselected, not onTabSelected.
        tabLayout.getTabAt(showImage ? 0 : 1).select();
        if (showImage) {
            imageRecycler.setVisibility(View.VISIBLE);
            textRecycler.setVisibility(View.GONE);
        } else {
            imageRecycler.setVisibility(View.GONE);
            textRecycler.setVisibility(View.VISIBLE);
        }
        // Both lists are scrolled so that switching tabs shows the remembered entry.
        imageRecycler.scrollToPosition(imageIndex);
        textRecycler.scrollToPosition(textIndex);
    }
}
