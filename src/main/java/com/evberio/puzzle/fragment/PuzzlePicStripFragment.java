/*
 * Shows the puzzle items held by PuzzleTemplateEditActivity as a vertical or horizontal
 * RecyclerView strip and lets the user edit each one. Tapping an item stores its position in
 * selectedIndex and opens an edit dialog. From there the user can replace, filter, crop or mirror
 * the image, and each action acts on items.get(selectedIndex). The picker and crop results come
 * back through onActivityResult. Bottom-bar buttons cycle the frame spacing, switch orientation,
 * and toggle a preview that buildPreviewBitmap draws as one composite bitmap. loadData uses
 * recyclerView, so initViews must already have assigned it.
 */
package com.evberio.puzzle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.core.base.CoreFragment;
import com.core.constants.CoreConstants;
import com.core.rxjava.RxBus;
import com.core.rxjava.RxViewHelper;
import com.core.util.ImageUtils;
import com.core.util.ObjectUtils;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.core.widget.SpacesItemDecoration2;
import com.solbetix.ImageCropActivity;
import com.evberio.puzzle.R;
import com.evberio.puzzle.activity.PuzzleTemplateEditActivity;
import com.evberio.puzzle.adapter.PuzzleVerticalAdapter;
import com.evberio.puzzle.bean.FilterRunnable;
import com.evberio.puzzle.bean.ImageFilterEntity;
import com.evberio.puzzle.bean.PuzzleItemEntity;
import com.evberio.puzzle.utils.PuzzleUtils;
import com.evberio.puzzle.widget.PuzzleItemImageEditDialog;
import com.evberio.puzzle.widget.PuzzleItemImageFilterDialog;
import com.evberio.puzzle.widget.PuzzleTemplateLayout.FrameType;
import com.zhihu.matisse.ImagePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼图 排版 条
 *
 */
public class PuzzlePicStripFragment extends CoreFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private FrameLayout frameContainer, verticalContainer, horizontalContainer;
    private PuzzleVerticalAdapter adapter;
    private ImageView frameIcon, verticalIcon, horizontalIcon, previewIcon, closeIcon, previewImage;
    private LinearLayout bottomLayout;
    /**
     * True while the bottom bar is collapsed; it is flipped both by the close icon and by
     * toggleBottomHidden.
     */
    private boolean bottomHidden;
    /**
     * Starts true to match the default vertical LinearLayoutManager set in loadData, because
     * setOrientation does nothing when the value is unchanged.
     */
    private boolean isVertical = true;
    /**
     * refreshPreview rebuilds the composite image only while this is true.
     */
    private boolean previewEnabled;

    /**
     * The edit dialog's listener shows a toast and does nothing while this is -1.
     */
    private int selectedIndex = -1; // 选择View的索引 无选中为 -1
    private PuzzleItemImageEditDialog editDialog;
    private PuzzleItemImageFilterDialog filterDialog;
    /**
     * Each item stores one position into imageFilters and one into textFilters, and -1 in one of
     * them means the filter from the other list is active.
     */
    private List<ImageFilterEntity> imageFilters;
    private List<ImageFilterEntity> textFilters;
    /**
     * Advanced through FrameType.values() in declaration order by cycleFrameType; its getSize() is
     * the pixel spacing used both for the list decoration and for the preview borders.
     */
    private FrameType frameType = FrameType.NONE;

    private List<PuzzleItemEntity> items;

    /**
     * Keeps the flag, the close icon and the bar's visibility in step.
     */
    private void setBottomHidden(boolean hidden) {
        bottomHidden = hidden;
        closeIcon.setImageResource(bottomHidden ? R.mipmap.spell_open : R.mipmap.spell_collect);
        bottomLayout.setVisibility(bottomHidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Moves to the next constant and wraps to the first, so with three constants ordinal 2 gives
     * index 3, which is not less than 3 and becomes 0.
     */
    private void cycleFrameType() {
        int index = frameType.ordinal() + 1;
        if (index >= FrameType.values().length) {
            index = 0;
        }
        frameType = FrameType.values()[index];

        switch (frameType) {
            case NONE:
                frameIcon.setImageResource(R.mipmap.layout_remove_nothing);
                break;
            case SMALL:
                frameIcon.setImageResource(R.mipmap.layout_s_highlight);
                break;
            case LAGER:
                frameIcon.setImageResource(R.mipmap.layout_l_highlight);
                break;
        }

        // Drops the spacing decoration added on an earlier call so that spacings do not stack.
        int count = recyclerView.getItemDecorationCount();
        for (int i = 0; i < count; i++) {
            recyclerView.removeItemDecorationAt(i);
        }

        // A size of 0 adds no decoration, so the items sit edge to edge.
        int space = frameType.getSize();
        if (space > 0) {
            recyclerView.addItemDecoration(new SpacesItemDecoration2(space));
        }

        // The preview is deferred to the next global layout, which the requestLayout below
        // triggers.
        refreshPreview(true);
        recyclerView.requestLayout();
    }

    /**
     * The adapter is told to use full width only in vertical mode; the preview refresh is
     * registered before the layout manager swap, so it fires on the layout that follows the swap.
     */
    private void setOrientation(boolean vertical) {

        if (vertical == isVertical) {
            return;
        }
        isVertical = vertical;

        adapter.setFullWidth(isVertical);

        verticalIcon.setImageResource(isVertical ? R.mipmap.layout_vertical_highlight : R.mipmap.layout_vertical);
        horizontalIcon.setImageResource(!isVertical ? R.mipmap.layout_transverse_highlight : R.mipmap.layout_transverse);

        refreshPreview(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), isVertical ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false));
    }

    /**
     * The RecyclerView is made INVISIBLE rather than GONE, so it keeps its place in the layout
     * while the preview image covers it.
     */
    private void setPreviewMode(boolean preview) {

        previewEnabled = preview;
        previewIcon.setImageResource(previewEnabled ? R.mipmap.spell_small : R.mipmap.spell_big);

        // previewEnabled is already set, so this builds the image immediately when preview is
        // turned on and does nothing when it is turned off.
        refreshPreview(false);
        previewImage.setVisibility(previewEnabled ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(previewEnabled ? View.INVISIBLE : View.VISIBLE);
    }

    private void dismissFilterDialog() {
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.dismiss();
        }
    }

    private void dismissEditDialog() {
        if (editDialog != null && editDialog.isShowing()) {
            editDialog.dismiss();
        }
    }

    private void updatePreviewImage() {
        Bitmap bitmap = buildPreviewBitmap();
        previewImage.setImageBitmap(bitmap);
    }

    /**
     * Hands a bitmap to the filter entity's runnable, runs it on the calling thread, and returns
     * whatever bitmap the runnable holds afterwards.
     */
    private Bitmap applyFilter(PuzzleItemEntity entity, ImageFilterEntity imageFilterEntity) {
        FilterRunnable runnable = imageFilterEntity.getRunnable();
        // The filter runs on a mutable RGB_565 copy, so the mirrored and rotated bitmap stays
        // unfiltered and another filter can be applied to it later.
        Bitmap bitmap = entity.getMirrorRotatoBitmap().copy(Bitmap.Config.RGB_565, true);
        runnable.setBitmap(bitmap);
        runnable.run();
        return runnable.getBitmap();
    }

    // 获取间距
    private int getFrameSpacing() {
        return frameType.getSize();
    }

    private boolean isVertical() {
        return isVertical;
    }

    private void pickImage() {
        ImagePicker.pickPuzzleReplacement(this);
    }

    public static PuzzlePicStripFragment newInstance() {
        return new PuzzlePicStripFragment();
    }

    /**
     * The thumbnails of both lists are recomputed from the selected item's picture every time,
     * because the one dialog instance is reused for all items.
     */
    private void showFilterDialog() {
        PuzzleUtils.setThumbnailPaths(imageFilters, items.get(selectedIndex).getPicPath());
        PuzzleUtils.setThumbnailPaths(textFilters, items.get(selectedIndex).getPicPath());
        if (filterDialog == null) {
            filterDialog = new PuzzleItemImageFilterDialog(getContext(), imageFilters, textFilters);
            // The listener reads selectedIndex when it fires, not when it is created, so it always
            // acts on the item selected at that moment.
            filterDialog.setFilterCheckedListener(entity -> {
                // Position 0 from either list resets both stored positions and both dialog
                // selections to 0.
                if (entity.getPosition() == 0) {
                    items.get(selectedIndex).setImageFilterPosition(0);
                    items.get(selectedIndex).setTextFilterPosition(0);
                    filterDialog.selectTextFilter(0);
                    filterDialog.selectImageFilter(0);
                } else {
                    // Choosing in one list clears the other to -1, so at most one list holds a
                    // nonzero choice, and updateEntityBitmap relies on this.
                    if (entity.getType().equals("image")) {
                        items.get(selectedIndex).setImageFilterPosition(entity.getPosition());
                        items.get(selectedIndex).setTextFilterPosition(-1);
                        filterDialog.selectTextFilter(-1);
                    } else {
                        items.get(selectedIndex).setTextFilterPosition(entity.getPosition());
                        items.get(selectedIndex).setImageFilterPosition(-1);
                        filterDialog.selectImageFilter(-1);
                    }
                }
                // The payload 0 asks the adapter for a partial rebind of that row only.
                items.get(selectedIndex).setFilterBitmap(applyFilter(items.get(selectedIndex), entity));
                adapter.notifyItemChanged(selectedIndex, 0);
            });
        }

        // The shared dialog is set to the current item's saved positions before it is shown.
        if (!filterDialog.isShowing()) {
            filterDialog.selectImageFilter(items.get(selectedIndex).getImageFilterPosition());
            filterDialog.selectTextFilter(items.get(selectedIndex).getTextFilterPosition());
            filterDialog.show();
        }
    }

    /**
     * Created once; each action in the listener except close ends by marking the activity as
     * editing.
     */
    private void showEditDialog() {
        if (editDialog == null) {
            editDialog = new PuzzleItemImageEditDialog(getContext());
            // 弹窗 点击事件
            editDialog.setItemViewClickListener(view -> {
                if (selectedIndex == -1) {
                    ToastUtils.show(getResources().getString(R.string.select_module_hint));
                    return;
                }

                // Posted for every action that passes the selection check, including close.
                RxBus.post("EXIT_WARNING");
                // The listener receives a view id, which is compared against the dialog's R.id
                // values.
                if (view == R.id.tv_image_change) {
                    // 切换图片
                    pickImage();
                } else if (view == R.id.tv_filter) {
                    // 滤镜
                    showFilterDialog();
                } else if (view == R.id.tv_crop_and_rotate) {
                    // 裁切旋转
                    Intent intent = new Intent(getContext(), ImageCropActivity.class);
                    // The cropper is given the item's source file path, not its mirrored bitmap;
                    // the IMAGE_CROP branch of onActivityResult puts the mirroring back.
                    intent.putExtra("srcPath", items.get(selectedIndex).getPicPath());
                    startActivityForResult(intent, CoreConstants.ACTIVITY_REQUEST_CODE.IMAGE_CROP);
                } else if (view == R.id.iv_close) {
                    // 关闭
                    dismissFilterDialog();
                    // Returns before setEditing(true), so closing the dialog does not mark the
                    // template as edited.
                    return;
                } else if ((view == R.id.tv_mirror_horizontal)) {
                    // The mirror flag is recorded on the entity so that a later crop result can be
                    // mirrored the same way, and then the current bitmap is flipped.
                    PuzzleItemEntity entity = items.get(selectedIndex);
                    entity.updateMirrorHorizontal();
                    Bitmap bitmap = ImageUtils.mirrorHorizontal(entity.getMirrorRotatoBitmap());
                    updateEntityBitmap(bitmap);
                } else {
                    // Any id not matched above is treated as a vertical mirror.
                    PuzzleItemEntity entity = items.get(selectedIndex);
                    entity.updateMirrorVertical();
                    Bitmap bitmap = ImageUtils.mirrorVertical(entity.getMirrorRotatoBitmap());
                    updateEntityBitmap(bitmap);
                }
                ((PuzzleTemplateEditActivity) getActivity()).setEditing(true);
            });
        }
        if (!editDialog.isShowing()) {
            editDialog.show();
        }
    }

    /**
     * Replaces the selected item's base bitmap, then reruns its stored filter so that the shown
     * filtered bitmap matches the new base.
     */
    private void updateEntityBitmap(Bitmap bitmap) {
        PuzzleItemEntity entity = items.get(selectedIndex);
        entity.setMirrorRotatoBitmap(bitmap);

        // The -1 rule from the filter dialog decides which filter list to reapply. When both
        // positions are 0, the image list's entry 0 is reapplied.
        if (entity.getImageFilterPosition() == -1) {
            entity.setFilterBitmap(applyFilter(entity, textFilters.get(entity.getTextFilterPosition())));
        } else {
            entity.setFilterBitmap(applyFilter(entity, imageFilters.get(entity.getImageFilterPosition())));
        }

        adapter.notifyItemChanged(selectedIndex, 0);
        ((PuzzleTemplateEditActivity) getActivity()).setEditing(true);
    }

    /**
     * With delay true, a one-shot global layout listener removes itself on the first callback and
     * then rebuilds, so the preview reflects the new layout.
     */
    private void refreshPreview(boolean delay) {
        if (previewEnabled) {
            if (delay) {
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        updatePreviewImage();
                    }
                });
            } else {
                updatePreviewImage();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_puzzle_pic_strip;
    }

    @Override
    public void loadData() {

        // The same list object the activity holds, so edits made here change the activity's items.
        items = ((PuzzleTemplateEditActivity) getActivity()).getItemList();

        imageFilters = PuzzleUtils.createImageFilters(null);
        textFilters = PuzzleUtils.createTextFilters(null);

        adapter = new PuzzleVerticalAdapter(items, getContext()); // 创建adapter
        // Tapping the selected item again, or a position of -1, clears the selection and closes
        // the edit dialog. Any other position selects it and opens the dialog. The filter dialog
        // is closed in every case.
        adapter.setClickListener(position -> {
            // 点击选择 显示 编辑弹窗
            if (selectedIndex == position) {
                selectedIndex = -1;
                dismissEditDialog();
            } else {
                if (position != -1) {
                    selectedIndex = position;
                    showEditDialog();
                } else {
                    selectedIndex = -1;
                    dismissEditDialog();
                }
            }
            dismissFilterDialog();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext())); // 默认 纵向
        recyclerView.setHasFixedSize(true); // 设置固定大小
        recyclerView.setNestedScrollingEnabled(false); // 不需要滑动效果

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Sets the initial icons and visibility through the same paths the buttons use.
        setPreviewMode(false);
        setBottomHidden(false);
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findView(R.id.rv_puzzle);
        frameContainer = (FrameLayout) findView(R.id.fl_frame);
        verticalContainer = (FrameLayout) findView(R.id.fl_vertical);
        horizontalContainer = (FrameLayout) findView(R.id.fl_horizontal);
        frameIcon = (ImageView) findView(R.id.iv_frame);
        verticalIcon = (ImageView) findView(R.id.iv_vertical);
        horizontalIcon = (ImageView) findView(R.id.iv_horizontal);
        bottomLayout = (LinearLayout) findView(R.id.ll_bottom);
        previewIcon = (ImageView) findView(R.id.iv_preview);
        closeIcon = (ImageView) findView(R.id.iv_close);
        previewImage = (ImageView) findView(R.id.iv_preview_pic);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A new picture resets the item: both bitmaps are cleared and both filter positions return
        // to 0. The rebind has no payload, so it is a full one.
        if (resultCode == Activity.RESULT_OK && requestCode == CoreConstants.ACTIVITY_REQUEST_CODE.IMAGEPICKER) {
            String mPhotoPath = data.getStringExtra("pic");
            items.get(selectedIndex).setPicPath(mPhotoPath);
            items.get(selectedIndex).setFilterBitmap(null);
            items.get(selectedIndex).setMirrorRotatoBitmap(null);
            items.get(selectedIndex).setImageFilterPosition(0);
            items.get(selectedIndex).setTextFilterPosition(0);
            adapter.notifyItemChanged(selectedIndex);
        } else if (resultCode == Activity.RESULT_OK && requestCode == CoreConstants.ACTIVITY_REQUEST_CODE.IMAGE_CROP) {
            // The cropped file comes from the unmirrored source, so the entity's current mirror
            // flags are applied again before updateEntityBitmap reruns the filter.
            Bitmap bitmap = ImageUtils.getBitmap(data.getStringExtra("path"));
            PuzzleItemEntity entity = items.get(selectedIndex);
            if (entity.isMirrorHorizontal()) {
                bitmap = ImageUtils.mirrorHorizontal(bitmap);
            }
            if (entity.isMirrorVertical()) {
                bitmap = ImageUtils.mirrorVertical(bitmap);
            }
            updateEntityBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        // Reached through the throttled click bindings set up in initListeners.
        if (v.getId() == R.id.fl_frame) {
            // 四边边框
            cycleFrameType();
        } else if (v.getId() == R.id.fl_vertical) {
            // 竖向
            setOrientation(true);
        } else if (v.getId() == R.id.fl_horizontal) {
            // 横向
            setOrientation(false);
        } else if (v.getId() == R.id.iv_close) {
            // 关闭收起 操作栏
            setBottomHidden(!bottomHidden);
        } else if (v.getId() == R.id.iv_preview) {
            // 大图预览/整体预览
            setPreviewMode(!previewEnabled);
        } else if (v.getId() == R.id.iv_preview_pic) {
            // 提示点击图片预览
            ToastUtils.show(StringUtils.getString(R.string.preview_hint));
        }

    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Skipped until loadData has created the adapter; otherwise all rows are rebound each time
        // the fragment becomes visible.
        if (ObjectUtils.isNotEmpty(adapter)) {
            adapter.notifyDataSetChanged();
        }
    }

    public void toggleBottomHidden() {
        setBottomHidden(!bottomHidden);
    }

    /**
     * Scales every item to a common size, adds a border of frameSpacing around each, and stacks
     * the results so that neighbours overlap by one border width, giving single-width seams.
     */
    public Bitmap buildPreviewBitmap() {
        List<Bitmap> bitmaps = new ArrayList<>();
        int frameSpacing = getFrameSpacing();
        boolean vertical = isVertical();

        // Reads the activity's list directly instead of the items field.
        List<PuzzleItemEntity> itemEntities = ((PuzzleTemplateEditActivity) getActivity()).getItemList();
        for (PuzzleItemEntity entity : itemEntities) {
            Bitmap bitmap = entity.getMirrorRotatoBitmap();
            int previewHeight = PuzzleVerticalAdapter.PREVIEW_SIZE_PX;
            if (!vertical) {
                // In horizontal mode each image is scaled to PREVIEW_SIZE_PX minus both borders,
                // so after addBorder every piece is exactly PREVIEW_SIZE_PX high.
                bitmap = ImageUtils.scaleToHeight(bitmap, previewHeight - frameSpacing * 2);
            } else {
                // Subtracts a 15dp margin on each side of the screen.
                int screenWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(15.0F) * 2; // 屏幕宽度 - 左右 margin
                bitmap = ImageUtils.scaleToWidth(bitmap, screenWidth - frameSpacing * 2);
            }

            bitmap = ImageUtils.addBorder(bitmap, frameSpacing);
            // Items whose bordered bitmap comes back empty are left out of both the size sum and
            // the drawing.
            if (ObjectUtils.isEmpty(bitmap)) {
                continue;
            }
            bitmaps.add(bitmap);
        }

        // Example for vertical mode with spacing 10 and bordered heights 200 and 300: the height
        // is 200 + 300 - 10 = 490. The width is taken from each bitmap in turn, and all of them
        // were scaled to the same width.
        int resultWidth = 0;
        int resultHeight = 0;
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            if (vertical) {
                resultWidth = bitmap.getWidth();
                resultHeight += bitmap.getHeight();
                if (i != 0) {
                    resultHeight -= frameSpacing;
                }
            } else {
                resultWidth += bitmap.getWidth();
                if (i != 0) {
                    resultWidth -= frameSpacing;
                }
                resultHeight = bitmap.getHeight();
            }
        }

        // RGB_565 has no alpha channel, so the result is fully opaque.
        Bitmap resultBitmap = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(resultBitmap);
        int l = 0;
        int t = 0;
        // Each piece is drawn at the running offset, which then advances by its size minus
        // frameSpacing. In the example above, the second piece is drawn at t = 190, so its top
        // border lies over the first piece's bottom border.
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            canvas.drawBitmap(bitmap, l, t, null);
            if (vertical) {
                t += bitmap.getHeight() - frameSpacing;
            } else {
                l += bitmap.getWidth() - frameSpacing;
            }
        }

        return resultBitmap;
    }

    @Override
    protected void initListeners() {
        // Registers this fragment as the click handler for these six views through the throttling
        // helper.
        RxViewHelper.throttleClicks(this, frameContainer, verticalContainer, horizontalContainer, previewIcon, closeIcon, previewImage);
    }
}
