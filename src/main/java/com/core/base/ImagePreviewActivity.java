/*
 * Full-screen pager that previews image paths passed as intent extras, with optional deletion and
 * selection up to a maximum count. initData reads the extras and sets the title counter and check
 * icon, and a page listener keeps both in step with the shown page. onClick toggles selection,
 * deletes, or leaves. The selected list goes back as the activity result under "checkedPath" when
 * leaving through the title's left view or the back key. Each deletion is posted on RxBus under
 * "DELETE_PIC" with the removed path.
 */
package com.core.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.R;
import com.core.rxjava.RxBus;
import com.core.util.ColorUtils;
import com.core.util.ObjectUtils;
import com.core.util.StatusBarUtil;
import com.core.util.ToastUtils;
import com.core.widget.BottomAlertDialog;
import com.core.widget.SlideCloseLayout;
import com.core.widget.TitleBar;

import java.util.ArrayList;
import java.util.Locale;

/**
 * @Description : 图片预览界面(单张,多张图片预览).
 */
@Route(path = "/core/image_preview")
public class ImagePreviewActivity extends BaseImagePreviewActivity implements View.OnClickListener {

    //是否可以删除
    private boolean allowDelete;
    //是否可以选择
    private boolean allowSelect;
    //选择的最大数量
    private int maxCount;
    //当前的位置
    private int currentIndex;
    private TitleBar titleBar;
    private SlideCloseLayout slideCloseLayout;

    private ImageButton deleteButton;

    /**
     * Filled from the "paths" extra; deletion removes entries from this list and reloads the pager
     * with it.
     */
    private ArrayList<String> paths;
    /**
     * Starts empty and is replaced by the "checkedPath" extra when present; this same list is
     * returned as the result.
     */
    private ArrayList<String> checkedPaths = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        StatusBarUtil.setColor(this, ColorUtils.getColor(R.color.black));
        StatusBarUtil.applyStatusBarStyle(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            paths = bundle.getStringArrayList("paths");
            // Replaces the empty default list only when the extra is present.
            ArrayList<String> checked = bundle.getStringArrayList("checkedPath");
            if (checked != null) {
                checkedPaths = checked;
            }
            currentIndex = bundle.getInt("currentIndex", 0);
            allowDelete = bundle.getBoolean("allowDelete", false);
            allowSelect = bundle.getBoolean("allowSelect", true);
            // With no "maxCount" extra this is 0, so every attempt to select shows the limit
            // toast.
            maxCount = bundle.getInt("maxCount");
        }

        // With no paths, setup stops here: no counter, no page listener, and the delete button
        // stays in its layout state.
        if (ObjectUtils.isEmpty(paths))
            return;

        if (allowDelete) {
            deleteButton.setVisibility(View.VISIBLE);
        }

        if (!allowSelect) {
            titleBar.getRightView().setVisibility(View.GONE);
        }
        titleBar.getTitleText().setTextColor(getResources().getColor(R.color.white));
        // Example: currentIndex 2 with 5 paths shows "3/5".
        titleBar.getTitleText().setText(String.format(Locale.getDefault(), "%d/%d", currentIndex + 1, paths.size()));

        picPager.setItems(paths);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentIndex = position;
                // Shows the title bar again on every page change, undoing any hide done by
                // setBarsVisible.
                titleBar.setVisibility(View.VISIBLE);
                // The icon is the filled check only when the page's path is in checkedPaths.
                if (ObjectUtils.isEmpty(checkedPaths)) {
                    ((android.widget.ImageView) titleBar.getRightView()).setImageResource(R.mipmap.common_ic_choice_transparent);
                } else {
                    ((android.widget.ImageView) titleBar.getRightView()).setImageResource(checkedPaths.indexOf(paths.get(currentIndex)) > -1 ? R.mipmap.common_ic_choice_sure : R.mipmap.common_ic_choice_transparent);
                }
                titleBar.getTitleText().setText(String.format(Locale.getDefault(), "%d/%d", currentIndex + 1, paths.size()));
            }
        });
        // Moving to a nonzero index fires onPageSelected in the listener above, which sets the
        // icon. Index 0 is already the current page, so its icon is set just below.
        viewPager.setCurrentItem(currentIndex);
        if (ObjectUtils.isEmpty(checkedPaths)) {
            ((android.widget.ImageView) titleBar.getRightView()).setImageResource(R.mipmap.common_ic_choice_transparent);
        } else {
            if (currentIndex == 0) {
                if (checkedPaths.indexOf(paths.get(currentIndex)) > -1) {
                    ((android.widget.ImageView) titleBar.getRightView()).setImageResource(R.mipmap.common_ic_choice_sure);
                }
            }
        }
        titleBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        slideCloseLayout = findViewById(R.id.layout_slide_close);
        deleteButton = findViewById(R.id.btn_delete);
        // Removes everything the base class placed in the bottom bar.
        bottomBar.removeAllViews();

        // Gives the slide layout an opaque black background and passes that background to
        // setGradualBackground.
        slideCloseLayout.setBackgroundColor(0xFF000000);
        slideCloseLayout.setGradualBackground(slideCloseLayout.getBackground());
        slideCloseLayout.setLayoutScrollListener(new SlideCloseLayout.LayoutScrollListener() {
            @Override
            public void onSlideClosed() {
                // Sliding the layout closed ends the activity.
                finish();
            }
        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        deleteButton.setOnClickListener(this);
        titleBar.getLeftView().setOnClickListener(this);
        titleBar.getRightView().setOnClickListener(this);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        // Swipe-back is turned off; the slide-close layout finishes the activity instead.
        return false;
    }

    @Override
    public String getImagePath(int position) {
        if (ObjectUtils.isNull(position))
            return "";
        // Any index outside the list yields an empty string rather than an exception.
        if (position > -1 && position < paths.size())
            return paths.get(position);
        return "";
    }

    /**
     * Flips the title bar between visible and gone on every call; the toVisible value is not read.
     */
    @Override
    protected void setBarsVisible(boolean toVisible) {
        //切换 TitleBar 的显示状态
        titleBar.setVisibility(titleBar.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_delete) {
            deleteCurrentImage();
        } else if (view.getId() == R.id.title_left) {
            // Sets the result before finishing so the caller receives the current selection.
            returnCheckedPaths();
            finish();
        } else if (view.getId() == R.id.title_right) {
            // Tapping the right view unselects a selected image, or selects it while under the
            // limit.
            if (checkedPaths.indexOf(paths.get(currentIndex)) > -1) {
                checkedPaths.remove(paths.get(currentIndex));
                ((android.widget.ImageView) titleBar.getRightView()).setImageResource(R.mipmap.common_ic_choice_transparent);
            } else {
                // Example: with maxCount 3 and 3 paths already selected, the toast shows instead
                // of adding.
                if (maxCount > checkedPaths.size()) {
                    checkedPaths.add(paths.get(currentIndex));
                    ((android.widget.ImageView) titleBar.getRightView()).setImageResource(R.mipmap.common_ic_choice_sure);
                } else {
                    ToastUtils.showShort(String.format(getResources().getString(R.string.up_to_count_hint), maxCount));
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The result is set before the base class handles the key, so it is in place when back
            // closes the activity.
            returnCheckedPaths();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void returnCheckedPaths() {
        // When selection is off, no result is set.
        if (allowSelect) {
            Intent data = new Intent();
            data.putExtra("checkedPath", checkedPaths);
            setResult(RESULT_OK, data);
        }
    }

    /**
     * 删除当前图片,并更新TitleBar状态
     */
    private void deleteCurrentImage() {
        // Example: with 3 images and currentIndex 2, the path is removed and the index moves to 1;
        // at index 0 it stays 0.
        if (picPager.getCount() > 1) {
            String str = paths.get(currentIndex);
            paths.remove(currentIndex);
            checkedPaths.remove(str);
            currentIndex = Math.max(0, currentIndex -1);
            reloadImages(paths);
            viewPager.setCurrentItem(currentIndex);
            titleBar.getTitleText().setText(String.format(Locale.getDefault(), "%d/%d", currentIndex + 1, paths.size()));
            RxBus.post("DELETE_PIC", str);
        } else {
            // With one image left the list is not changed; its path is posted and the activity
            // closes.
            RxBus.post("DELETE_PIC", getImagePath(0));
            finish();
        }
    }

    /**
     * 删除提示对话框
     */
    private void showDeleteDialog() {
        // The dialog has one item; choosing it closes the dialog and then deletes the current
        // image.
        BottomAlertDialog deleteDialog = new BottomAlertDialog(this);
        deleteDialog.setItems(new String[]{"删除"}, (view, position) -> {
            deleteDialog.close();
            deleteCurrentImage();
        });
        deleteDialog.show();
    }

}
