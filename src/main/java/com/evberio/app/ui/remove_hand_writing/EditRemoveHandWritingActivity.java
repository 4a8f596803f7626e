/*
 * Hosts a pager of picture-editing pages for the handwriting-removal flow, with one
 * EditRemoveHandWritingFragment per RemoveHandWritingPicBean read from the launching intent or a
 * later new intent. The fragments list sets the page order: every action reads the bean of the
 * page at the ViewPager's current index. Whenever the list changes, the adapter is rebuilt and the
 * navigation, remove and sort controls are refreshed from the list's size. Crop, eraser and sort
 * open other screens with request codes 703, 704 and 705, and onActivityResult writes their
 * results back into the matching fragments. Saving clones the beans and hands them to the
 * ViewModel, whose draft id LiveData updates draftId and closes the loading state.
 */
package com.evberio.app.ui.remove_hand_writing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.BaseFragmentStatePagerAdapter;
import com.core.base.CoreActivity;
import com.core.rxjava.RxViewHelper;
import com.core.util.ColorUtils;
import com.core.util.CoreUtil;
import com.core.util.ObjectUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.core.widget.CommonAlertDialog;
import com.printer.bean.PrintConfig;
import com.fendarel.Router;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityEditRemoveHandWritingBinding;
import com.evberio.app.ui.remove_hand_writing.bean.RemoveHandWritingPicBean;
import com.evberio.app.ui.remove_hand_writing.fragment.EditRemoveHandWritingFragment;
import com.evberio.app.ui.remove_hand_writing.viewmovel.RemoveHandWritingViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑去手写页container页，负责管理多个Fragment
 */
@Route(path = "/app/edit_remove_hand_writing")
public class EditRemoveHandWritingActivity extends CoreActivity implements View.OnClickListener {

    /**
     * Both are created in getCustomContentView, and initData and initListeners dereference them,
     * so those two depend on that method having run first.
     */
    private ActivityEditRemoveHandWritingBinding binding;
    private RemoveHandWritingViewModel viewModel;
    /**
     * Page list in display order: index i matches ViewPager position i, and every method casts its
     * elements to EditRemoveHandWritingFragment.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Set to true by saveDraft and never cleared in this class; while it is true, back skips the
     * save prompt and goes straight to the main screen.
     */
    private boolean saving;

    /**
     * 草稿id
     */
    private String draftId = "";

    @Override
    protected void initData(Bundle savedInstanceState) {
        initPages();
    }

    @Override
    protected void initListeners() {
        // Every view listed here reaches onClick, which dispatches by view id; a view left out of
        // this list gets no click handling.
        RxViewHelper.throttleClicks(this,
                binding.blackWhiteText,
                binding.colorfulText,
                binding.titleBar.getLeftView(),
                binding.takePicButton,
                binding.cropRotateButton,
                binding.rubberButton,
                binding.sortButton,
                binding.titleBar.getRightView(),
                binding.saveButton,
                binding.prevButton,
                binding.nextButton,
                binding.removeButton);

        // ViewPager页面滚动监听，用于更新按钮状态
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe changes which bean is current, so the mode labels, eraser state and
                // prev/next buttons are recomputed for the new page.
                updateCurrentShowType();
                updateNavButtons();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // An empty id is ignored so the earlier draft id is kept, but the loading state shown by
        // saveDraft is dismissed in every case.
        viewModel.getDraftIdLiveData().observe(this, draftIdStr -> {
            if (ObjectUtils.isNotEmpty(draftIdStr)) {
                draftId = draftIdStr;
            }
            dismissProgress();
        });
    }

    @Override
    protected View getCustomContentView() {
        binding = ActivityEditRemoveHandWritingBinding.inflate(getLayoutInflater());
        // The instance is held in this activity's ViewModelStore, so it is kept when the
        // activity is recreated.
        viewModel = new ViewModelProvider(this).get(RemoveHandWritingViewModel.class);
        return binding.getRoot();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request 703 comes from cropCurrentPic; the returned bean replaces the one on the
            // page that is current now, which must still be the page the crop was opened from.
            if (requestCode == 703) {
                //由编辑去手写页到裁剪旋转页
                RemoveHandWritingPicBean picBean =
                        data.getParcelableExtra("picBean");
                int currentItem = binding.viewPager.getCurrentItem();
                EditRemoveHandWritingFragment fragment = (EditRemoveHandWritingFragment) fragments.get(currentItem);
                // 重置Bean对象，以替换掉更新过的对象
                fragment.setPicBean(picBean);
            } else if (requestCode == 704) {
                //由编辑去手写页到涂写页
                String path = data.getStringExtra("path");
                int currentItem = binding.viewPager.getCurrentItem();
                EditRemoveHandWritingFragment fragment = (EditRemoveHandWritingFragment) fragments.get(currentItem);
                // Only the handwriting-removed picture path changes: the bean is edited in place
                // and then handed back to the fragment.
                RemoveHandWritingPicBean picBean = fragment.getPicBean();
                picBean.setRemoveHandWritingPicPath(path);
                // 重置Bean对象，以替换掉更新过的对象
                fragment.setPicBean(picBean);
            } else if (requestCode == 705) {
                //由编辑去手写页到排序页
                List<RemoveHandWritingPicBean> picBeanList = data.getParcelableArrayListExtra("picBeanList");
                // Beans are assigned by index, so the sorted order becomes the page order while
                // the fragment objects stay where they are; the returned list needs at least as
                // many entries as there are pages. Example: pages holding A, B, C sorted to C, A,
                // B leave page 0 showing C.
                for (int i = 0; i < fragments.size(); i++) {
                    EditRemoveHandWritingFragment fragment = (EditRemoveHandWritingFragment) fragments.get(i);
                    fragment.setPicBean(picBeanList.get(i));
                }
                // The current position may now hold a different bean, so the mode controls are
                // refreshed from it.
                updateCurrentShowType();
            }
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_black_white) {
            // 黑白灰模式
            applyColorMode(0);
        } else if (v.getId() == R.id.tv_colorful) {
            // 彩色模式
            applyColorMode(1);
        } else if (v.getId() == R.id.title_left) {
            // 返回
            handleBack();
        } else if (v.getId() == R.id.iv_take_pic) {
            // 拍照
            takePic();
        } else if (v.getId() == R.id.iv_crop_rotation) {
            // 裁剪旋转
            cropCurrentPic();
        } else if (v.getId() == R.id.iv_rubber) {
            // 橡皮擦
            openEraser();
        } else if (v.getId() == R.id.iv_sort) {
            // 排序
            openSortPage();
        } else if (v.getId() == R.id.title_right) {
            // 打印预览
            openPrintPreview();
        } else if (v.getId() == R.id.iv_save) {
            // 保存草稿
            if (CoreUtil.isLoggedIn()) {
                // Saving requires a login; otherwise the login screen opens and nothing is saved.
                saveDraft();
            } else {
                Router.navigate("/auth/login");
            }
        } else if (v.getId() == R.id.btn_prev) {
            // 上一张
            goPrevPage();
        } else if (v.getId() == R.id.btn_next) {
            // 下一张
            goNextPage();
        } else if (v.getId() == R.id.iv_remove) {
            // 删除
            removeCurrentPage();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 追加新传入的图片并刷新页面
        loadPicsFromIntent(intent);
        // New pages are appended after the existing ones, then a fresh adapter is set and the
        // pager jumps to the last page, which is the most recently added picture when the intent
        // carried any.
        BaseFragmentStatePagerAdapter adapter = new BaseFragmentStatePagerAdapter(getSupportFragmentManager(), fragments);
        binding.viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, so every fragment stays alive while the user
        // pages through.
        binding.viewPager.setOffscreenPageLimit(fragments.size());
        binding.viewPager.setCurrentItem(fragments.size() - 1);
        updateNavButtons();
        updateIndicatorVisibility();
        updateMultiPageActions();
    }

    private void initPages() {
        // Holds null if the launcher passed no draft id, because this replaces the empty default.
        draftId = getIntent().getStringExtra("draftId");
        // Builds the initial pages: a single picBean extra comes first, followed by any
        // picBeanList entries.
        loadPicsFromIntent(getIntent());

        BaseFragmentStatePagerAdapter adapter = new BaseFragmentStatePagerAdapter(getSupportFragmentManager(), fragments);
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.setOffscreenPageLimit(fragments.size());
        updateNavButtons();
        updateIndicatorVisibility();
        updateMultiPageActions();
        // The mode controls come from the launching intent here, not from a fragment.
        initShowType();
    }

    /**
     * Each bean becomes one page appended to fragments. Both extras may be present, and an intent
     * with neither adds nothing.
     */
    private void loadPicsFromIntent(Intent intent) {
        RemoveHandWritingPicBean picBean =
                intent.getParcelableExtra("picBean");
        if (picBean != null) {
            Fragment fragment = EditRemoveHandWritingFragment.newInstance(picBean);
            fragment.setUserVisibleHint(true);
            fragments.add(fragment);
        }

        List<RemoveHandWritingPicBean> picBeanList =
                intent.getParcelableArrayListExtra("picBeanList");
        if (picBeanList != null) {
            for (RemoveHandWritingPicBean bean : picBeanList) {
                Fragment multiFragment = EditRemoveHandWritingFragment.newInstance(bean);
                multiFragment.setUserVisibleHint(true);
                fragments.add(multiFragment);
            }
        }
    }

    private void cropCurrentPic() {
        int currentItem = binding.viewPager.getCurrentItem();
        EditRemoveHandWritingFragment fragment = (EditRemoveHandWritingFragment) fragments.get(currentItem);
        RemoveHandWritingPicBean picBean = fragment.getPicBean();
        // 调转页面
        Router.createPostcard("/app/crop_rotate_remove_hand_writing")
                .withParcelable("picBean", picBean)
                .navigation(EditRemoveHandWritingActivity.this, 703);
    }

    private void openEraser() {
        int currentItem = binding.viewPager.getCurrentItem();
        EditRemoveHandWritingFragment fragment = (EditRemoveHandWritingFragment) fragments.get(currentItem);
        RemoveHandWritingPicBean picBean = fragment.getPicBean();
        String path = picBean.getRemoveHandWritingPicPath();
        // 调转页面
        Router.createPostcard("/app/eraser_pic")
                .withString("path", path)
                .navigation(EditRemoveHandWritingActivity.this, 704);
    }

    /**
     * Clones of the beans are uploaded rather than the instances the fragments hold. The loading
     * state shown here is dismissed by the draft id observer.
     */
    private void saveDraft() {
        showLoading();
        saving = true;
        List<RemoveHandWritingPicBean> picBeanList = collectPicBeans();
        ArrayList<RemoveHandWritingPicBean> saveList = new ArrayList<>();
        for (RemoveHandWritingPicBean removeHandWritingPicBean : picBeanList) {
            saveList.add(removeHandWritingPicBean.clone());
        }
        viewModel.uploadAndSaveDraft(draftId, saveList);
    }

    private void openPrintPreview() {
        PrintConfig printConfig = new PrintConfig();
        printConfig.setPrintModel(1);
        printConfig.setPictureFrom(PrintConfig.PictureFrom.REMOVE_HAND_WRITING);
        printConfig.setDensityLevel(PrintConfig.DensityLevel.MEDIUM);

        ArrayList<RemoveHandWritingPicBean> picBeans = collectPicBeans();

        // 调转页面
        Router.createPostcard("/app/a4_common_print_preview")
                .withParcelableArrayList("picBeanList", picBeans)
                .withParcelable("print_config", printConfig)
                .navigation();
    }

    /**
     * Before a save starts, back asks for confirmation: only confirming leaves, and cancelling
     * keeps the user here.
     */
    private void handleBack() {
        if (saving) {
            goToMain();
        } else {
            showSaveDraftDialog();
        }
    }

    /**
     * Returns the beans the fragments currently hold, in page order; the list is new, but the
     * beans are shared with the pages.
     */
    private ArrayList<RemoveHandWritingPicBean> collectPicBeans() {
        ArrayList<RemoveHandWritingPicBean> list = new ArrayList<>();
        for (Fragment fragment1 : fragments) {
            EditRemoveHandWritingFragment fragment = (EditRemoveHandWritingFragment) fragment1;
            list.add(fragment.getPicBean());
        }
        return list;
    }

    private void showSaveDraftDialog() {
        new CommonAlertDialog.Builder(this)
                .setTitle(StringUtils.getString(R.string.save_draft_hint))
                .setNegativeButton(getResources().getString(R.string.cancel))
                .setPositiveButton(getResources().getString(R.string.confirm), (dialog, which) ->
                        goToMain())
                .show();
    }

    private void goToMain() {
        Router.navigate("/app/main");
    }

    /**
     * A single picBean takes precedence over picBeanList. With a list, the first bean's show type
     * drives the controls; with neither extra, the controls keep their layout defaults.
     */
    private void initShowType() {
        RemoveHandWritingPicBean picBean =
                getIntent().getParcelableExtra("picBean");
        List<RemoveHandWritingPicBean> picBeanList =
                getIntent().getParcelableArrayListExtra("picBeanList");
        if (picBean != null) {
            applyShowType(picBean.getShowType());
        } else if (picBeanList != null && picBeanList.size() > 0) {
            applyShowType(picBeanList.get(0).getShowType());
        }
    }

    private void applyShowType(int showType) {
        // Show type 0 highlights the black-and-white label and enables the eraser; any other value
        // highlights the colourful label and disables it. Example: showType 1 gives the colourful
        // label the dark background with white text and dims the eraser to 0.3 alpha.
        boolean isBlackWhite = showType == 0;
        binding.blackWhiteText.setBackground(isBlackWhite ? getResources().getDrawable(R.drawable.bg_solid_222_corner_16) : null);
        binding.blackWhiteText.setTextColor(ColorUtils.getColor(isBlackWhite ? R.color.white : R.color.color_222222));
        binding.colorfulText.setBackground(!isBlackWhite ? getResources().getDrawable(R.drawable.bg_solid_222_corner_16) : null);
        binding.colorfulText.setTextColor(ColorUtils.getColor(!isBlackWhite ? R.color.white : R.color.color_222222));
        setActionEnabled(isBlackWhite);
    }

    private void setActionEnabled(boolean enabled) {
        binding.rubberButton.setEnabled(enabled);
        binding.rubberButton.setAlpha(enabled ? 1.0f : 0.3f);
    }

    private void applyColorMode(int mode) {
        int currentItem = binding.viewPager.getCurrentItem();
        EditRemoveHandWritingFragment fragment = (EditRemoveHandWritingFragment) fragments.get(currentItem);
        // The controls are refreshed only when the fragment returns true from changeShowType.
        if (fragment.changeShowType(mode)) {
            updateCurrentShowType();
        }
    }

    private void updateCurrentShowType() {
        int currentItem = binding.viewPager.getCurrentItem();
        EditRemoveHandWritingFragment fragment = (EditRemoveHandWritingFragment) fragments.get(currentItem);
        applyShowType(fragment.getShowType());
    }

    private void openSortPage() {
        ArrayList<RemoveHandWritingPicBean> list = collectPicBeans();
        Router.createPostcard("/app/sort_remove_hand_writing")
                .withParcelableArrayList("picBeanList", list)
                .navigation(EditRemoveHandWritingActivity.this, 705);
    }

    private void takePic() {
        // At most nine pages are allowed: with nine or more, a toast is shown and the capture
        // screen is not opened.
        if (fragments.size() >= 9) {
            ToastUtils.show(R.string.max_edit_pic_num_hint);
            return;
        }
        Router.navigate("/app/take_pic");
    }

    private void goPrevPage() {
        int currentItem = binding.viewPager.getCurrentItem();
        int prevItem = currentItem - 1;
        // Clamped at the first page, so from position 0 the pager stays at 0.
        if (prevItem < 0) {
            prevItem = 0;
        }
        binding.viewPager.setCurrentItem(prevItem);
    }

    private void goNextPage() {
        int currentItem = binding.viewPager.getCurrentItem();
        int nextItem = currentItem + 1;
        int lastItem = fragments.size() - 1;
        // Clamped at the last page: with 3 pages at position 2, nextItem 3 becomes 2.
        if (nextItem > lastItem) {
            nextItem = lastItem;
        }
        binding.viewPager.setCurrentItem(nextItem);
    }

    private void removeCurrentPage() {
        int currentItem = binding.viewPager.getCurrentItem();
        // The remove button is visible only while more than one page exists, so a removal
        // triggered from it leaves at least one page.
        fragments.remove(currentItem);
        // A new adapter is set because the list changed size, and the controls are then recomputed
        // for the shorter list.
        BaseFragmentStatePagerAdapter adapter = new BaseFragmentStatePagerAdapter(getSupportFragmentManager(), fragments);
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.setOffscreenPageLimit(fragments.size());

        updateIndicatorVisibility();
        updateMultiPageActions();
        updateCurrentShowType();
        updateNavButtons();
    }

    private void updateNavButtons() {
        int currentItem = binding.viewPager.getCurrentItem();
        int count = fragments.size();
        // Prev is enabled above position 0 and next below count - 1; with one page, both are
        // disabled.
        binding.prevButton.setEnabled(currentItem > 0);
        binding.nextButton.setEnabled(currentItem < count - 1);
    }

    private void updateIndicatorVisibility() {
        int count = fragments.size();
        binding.removeButton.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
    }

    private void updateMultiPageActions() {
        // Sorting needs at least two pages, so the sort button is disabled and dimmed otherwise.
        boolean multi = fragments.size() > 1;
        binding.sortButton.setEnabled(multi);
        binding.sortButton.setAlpha(multi ? 1.0f : 0.3f);
    }

}
