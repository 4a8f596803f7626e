/*
 * Lays out a puzzle collage as one image view per slot, placed from normalized template points,
 * and handles selecting, editing, filtering, mirroring and drag-swapping the slot images.
 * setImagePathList supplies the entities and setTemplate parses the template into four points per
 * slot. layoutItems scales those points by the frame size, which only layoutForSize stores.
 * Touches pass first through onInterceptTouchEvent, which tracks the selected slot by hit-testing
 * itemRects. A long press lifts a translucent copy into a WindowManager overlay, onTouchEvent then
 * moves it, and releasing it over another slot swaps the two slots' entities. itemEntities,
 * itemViews and itemRects are kept index-aligned, and both dialogs act on curSelectedIndex.
 */
package com.evberio.puzzle.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.core.constants.CoreConstants;
import com.core.rxjava.RxBus;
import com.core.util.CoreJsonUtil;
import com.core.util.ImageUtils;
import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;
import com.core.util.ToastUtils;
import com.core.widget.imageloader.CoreImageLoader;
import com.solbetix.ImageCropActivity;
import com.evlato.EventUtils;
import com.evberio.puzzle.R;
import com.evberio.puzzle.bean.AdjustLine;
import com.evberio.puzzle.bean.FilterRunnable;
import com.evberio.puzzle.bean.ImageFilterEntity;
import com.evberio.puzzle.bean.PuzzleItemEntity;
import com.evberio.puzzle.bean.TemplateDataEntity;
import com.evberio.puzzle.utils.PuzzleUtils;
import com.evberio.puzzle.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PuzzleTemplateLayout extends RelativeLayout {

    /**
     * Gap between slots in pixels: each slot shrinks by the size in both dimensions and shifts by
     * half of it, so neighbouring slots end up the full size apart. Example: with a size of 10px a
     * 200x100 slot becomes 190x90 and moves 5px right and 5px down.
     */
    public enum FrameType {
        NONE(0), SMALL(SizeUtils.dpToPx(5.0F)), LAGER(SizeUtils.dpToPx(10.0F));
        int size;

        FrameType(int i) {
            size = i;
        }

        public int getSize() {
            return size;
        }
    }

    /**
     * 按当前相框类型重新布局
     */
    private void relayoutWithFrame(int frameWidth, int frameHeight) {
        layoutForSize(frameWidth, frameHeight, frameType);
    }

    /**
     * Window parameters of the floating drag image, kept so moveDragView can change x and y and
     * push them to the window manager.
     */
    private WindowManager.LayoutParams dragLayoutParams;

    private Context context;

    //拖拽布局管理器
    private WindowManager wm;
    //拖拽布局
    private ImageView dragView;

    /**
     * The drag image window is 5% larger than the snapshot, e.g. a 200x100 bitmap gives a 210x105
     * window.
     */
    private static final float DRAG_SCALE = 1.05f;

    //模板框边数据
    private FrameType frameType = FrameType.NONE;
    /**
     * Frame size in pixels that the normalized template coordinates are multiplied by; it is
     * changed only in layoutForSize, so it stays 0 until that is called with non-zero values.
     */
    private int frameWidth, frameHeight;

    //模板框点数据
    private List<String> templatePoints;
    //模板框矩形数据
    private List<Rect> itemRects;
    //模板框实体数据
    private List<PuzzleItemEntity> itemEntities;
    //模板框视图数据
    private List<PuzzleItemView> itemViews;

    //触屏按下坐标
    private int downX, downY, rawDownX, rawDownY;
    //点击的模板框位置
    private int pressedIndex = -1;
    //模板框拖拽坐标偏移量
    private int dragOffsetX;
    /**
     * Together with dragOffsetX, this is where the finger sits inside the pressed slot; it is
     * subtracted from raw screen coordinates so the overlay keeps the same spot of the image under
     * the finger.
     */
    private int dragOffsetY;
    //当前选中的模板框位置
    private int curSelectedIndex = -1;
    //当前选中的模板框视图
    private PuzzleItemView curItemView;
    //是否是拖拽模式
    private boolean isDragView = false;

    //上一次模板框的状态
    private List<Bundle> savedItemStates;

    /**
     * Both filter lists are built once in initViews; an entity stores a position into each, and -1
     * in one list means the other list's filter is active.
     */
    private List<ImageFilterEntity> imageFilters;
    private List<ImageFilterEntity> textFilters;

    /**
     * Both dialogs are created on first show and reused afterwards.
     */
    private PuzzleItemImageEditDialog editDialog;
    private PuzzleItemImageFilterDialog filterDialog;

    private Fragment fragment;

    private PuzzleItemChangeImageListener changeImageListener;

    /**
     * True when exactly one entity was given; layoutItems then clones it to fill every slot of the
     * template.
     */
    private boolean isSingleItem = false;

    public PuzzleTemplateLayout(Context context) {
        this(context, null);
    }

    public PuzzleTemplateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PuzzleTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context is stored before initViews, which inflates the layout with it.
        this.context = context;
        initViews();
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The list is kept by reference, not copied: single-entity mode clears and refills it and
     * swaps reorder it, so the caller sees those changes.
     */
    public void setImagePathList(List<PuzzleItemEntity> list) {
        itemEntities = list;
        isSingleItem = list.size() == 1;
    }

    //更新模板数据
    public void setTemplateEntity(TemplateDataEntity.TemplateDataBean t) {
        if (t != null) {
            // A null template leaves the previous points in place.
            templatePoints = parsePoints(t.getPoints(), t.getPolygons());
        }
    }

    /**
     * points is a comma-separated list of x:y pairs and polygons a slash-separated list of
     * comma-separated indices into it; each polygon's points are appended in order. Example:
     * points "0:0,0.5:0,0.5:1,0:1,1:0,1:1" with polygons "0,1,2,3/1,4,5,2" give eight entries, the
     * second slot being 0.5:0, 1:0, 1:1, 0.5:1. Indices can be shared between polygons; a
     * non-numeric index throws NumberFormatException and an out-of-range one throws an index
     * exception.
     */
    private List<String> parsePoints(String points, String polygons) {
        List<String> templatePoints = new ArrayList<>();
        // 拿到每一个点
        String[] itemPoints = points.split(",");
        // 拿到需要重啊能够构成封闭图像的 点
        String[] itemRats = polygons.split("/");
        for (int i = 0; i < itemRats.length; i++) {
            // 把模板点下标拆成单个下标
            String[] aloneRobot = itemRats[i].split(",");
            int[] rotArrs = new int[aloneRobot.length];
            for (int j = 0; j < rotArrs.length; j++) {
                //组成int数组
                rotArrs[j] = Integer.parseInt(aloneRobot[j]);
            }
            for (int j = 0; j < rotArrs.length; j++) {
                //根据下标拿到对应的点
                templatePoints.add(itemPoints[rotArrs[j]]);
            }
        }
        return templatePoints;
    }

    /**
     * Only the entity's path changes; the view and its bitmaps are untouched, and the call does
     * nothing when no slot is selected.
     */
    public void setSelectedItemPicPath(String picPath) {
        if (ObjectUtils.isNotEmpty(itemEntities)) {
            if (curSelectedIndex > -1) {
                itemEntities.get(curSelectedIndex).setPicPath(picPath);
            }
        }
    }

    //将模板框位置与大小量化
    public void layoutForSize(int frameWidth, int frameHeight, FrameType frameType) {
        // Empty entities or a zero dimension return early, keeping the previous layout and frame
        // size.
        if (ObjectUtils.isEmpty(itemEntities)) {
            return;
        }
        if (frameWidth == 0 || frameHeight == 0) {
            return;
        }
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        layoutItems(frameType);
    }

    /**
     * Only false has an effect: every slot loses its boundary and the filter dialog closes, while
     * curSelectedIndex is left as it is.
     */
    public void setShowSelectedState(boolean curItem) {
        if (!curItem) {
            for (PuzzleItemView tmp : itemViews) {
                tmp.setIsDrawBoundary(false);
                tmp.invalidate();
            }
            dismissFilterDialog();
        }
    }

    public void setPuzzleItemChangeImageListener(PuzzleItemChangeImageListener listener) {
        changeImageListener = listener;
    }

    //刷新当前图片
    public void refreshSelectedItem(Bitmap bmp) {
        // The image shown comes from the selected entity's filter bitmap, loaded through the image
        // loader; curSelectedIndex must be a valid slot here.
        PuzzleItemEntity itemEntity = itemEntities.get(curSelectedIndex);
        PuzzleItemView itemView = curItemView;
        loadItemImage(itemView, itemEntity);
    }

    //重新加载一组图像
    public void reloadAllImages() {
        // Views and entities are paired by index, so there must be at least as many entities as
        // views.
        if (ObjectUtils.isNotEmpty(itemViews)) {
            for (int i = 0; i < itemViews.size(); i++) {
                loadItemImage(itemViews.get(i), itemEntities.get(i));
            }
        }
    }

    //加载单个图像
    private void loadItemImage(PuzzleItemView itemView, PuzzleItemEntity itemEntity) {
        // Loads the entity's filtered bitmap, not its picture path, into the view.
        CoreImageLoader.getAppRequestManager().asBitmap().load(itemEntity.getFilterBitmap()).into(itemView);
    }

    //更新动画
    private static final int ANIMATE_MINOR_CONTROL_VALUE = 0;

    /**
     * Sees every touch before the slot views do. It returns true only while a drag is active, so
     * after a long press the remaining events go to onTouchEvent, while before that the slots
     * still receive the down needed for their long click.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                rawDownX = (int) ev.getRawX();
                rawDownY = (int) ev.getRawY();
                int clickIndex = -1;
                // 再次点击相同位置相当于取消编辑
                if (curSelectedIndex == findItemIndex(downX, downY)) {
                    curSelectedIndex = -1;
                    if (curItemView != null) {
                        curItemView.setIsDrawBoundary(false);
                    }
                    dismissEditDialog();
                } else if ((clickIndex = findItemIndex(downX, downY)) != -1) {
                    PuzzleItemView itemView = itemViews.get(clickIndex);
                    curItemView = itemView;
                    curSelectedIndex = clickIndex;
                    if (curItemView != null) {
                        curItemView.setIsDrawBoundary(true);
                    }
                } else {
                    //未点中任何模板框
                    curSelectedIndex = -1;
                    dismissEditDialog();
                }
                // The slot under the finger is recorded as the drag source for endDrag, even when
                // the tap just deselected it.
                pressedIndex = findItemIndex(downX, downY);
                //隐藏滤镜对话框
                dismissFilterDialog();
                break;
            case MotionEvent.ACTION_UP:
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                boolean clickEvent = false;
                // A release within touch slop of the down point on both axes counts as a tap.
                // Example: with a slop of 16, moving 10px across and 3px down is a tap, while 20px
                // across is not.
                if (Math.abs(downX - moveX) > ViewConfiguration.get(context).getScaledTouchSlop()
                        || Math.abs(downY - moveY) > ViewConfiguration.get(context).getScaledTouchSlop()) {
                } else {
                    clickEvent = true;
                }

                // A tap with a slot selected opens the edit dialog; a drag still flagged at this
                // point is cancelled instead.
                if (curSelectedIndex != -1 && clickEvent && !isDragView) {
                    showEditDialog();
                } else if (isDragView) {
                    cancelDrag();
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                if (isDragView) {
                    cancelDrag();
                }
                break;
            default:
                break;
        }
        return isDragView;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        for (int i = savedItemStates.size() - 1; i >= 0; i--) {
            itemViews.get(i).restoreState(savedItemStates.get(i));
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        if (savedItemStates == null) {
            savedItemStates = new ArrayList<>();
        } else {
            savedItemStates.clear();
        }
        for (PuzzleItemView itemView : itemViews) {
            savedItemStates.add(itemView.saveState());
        }
        return super.onSaveInstanceState();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The overlay exists only after a long press. Moves use raw screen coordinates because the
        // overlay window is placed in screen space, while the drop uses local x and y to hit-test
        // against itemRects.
        if (dragView == null) {
            return super.onTouchEvent(event);
        } else {
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    return true;
                case MotionEvent.ACTION_MOVE:
                    moveDragView((int) event.getRawX(), (int) event.getRawY());
                    return true;
                case MotionEvent.ACTION_UP:
                    // The overlay goes before endDrag fades the source slot back in.
                    removeDragView();
                    endDrag(x, y);
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    cancelDrag();
                    return true;
            }
            return super.onTouchEvent(event);
        }
    }

    //选择模板
    public void setTemplate(TemplateDataEntity.TemplateDataBean templateData, FrameType type) {
        // Selection is cleared because indices refer to the old set of slots; the layout uses the
        // frame size already stored.
        curSelectedIndex = -1;
        setTemplateEntity(templateData);
        //重新布局样板
        layoutItems(type);
    }

    /**
     * The lists are created here so later code can use them without null checks.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.touch_slot_layout, this);
        imageFilters = PuzzleUtils.createImageFilters(null);
        textFilters = PuzzleUtils.createTextFilters(null);
        itemRects = new ArrayList<>();
        itemViews = new ArrayList<>();
        savedItemStates = new ArrayList<>();
    }

    private View.OnClickListener clickListener = v -> showEditDialog();

    /**
     * Registered on every slot view. It relies on curItemView, which the ACTION_DOWN in
     * onInterceptTouchEvent has set before the child saw the down. Example: slot at left 100, top
     * 50, touched at local 130,80 and raw 330,480, gives an offset of 30,30 and an overlay at
     * 300,450, right over the slot. Fading the slot out makes it look lifted, and setting
     * isDragView makes the parent take the rest of the gesture.
     */
    private View.OnLongClickListener longClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            //隐藏编辑dialog
            dismissEditDialog();
            //隐藏滤镜dialog
            dismissFilterDialog();
            curItemView.setIsDrawBoundary(true);
            Bitmap bmp = curItemView.getDrawingCacheBitmap();
            dragOffsetX = downX - v.getLeft();
            dragOffsetY = downY - v.getTop();
            showDragView(bmp, rawDownX, rawDownY);
            ViewUtils.fadeOut(context, curItemView, 0);
            isDragView = true;
            return true;
        }
    };

    //排列View
    private void layoutItems(FrameType frameType) {
        //清空模板矩形缓存
        if (itemRects == null) {
            itemRects = new ArrayList<>();
        } else {
            itemRects.clear();
        }
        this.frameType = frameType;
        int curFrameSize = frameType.getSize();
        // When the slot count changes, the single entity is cloned once per slot through a JSON
        // round trip, so each slot gets an independent object. Its bitmaps are nulled before
        // serializing. The views are dropped so the branch below rebuilds them.
        if (isSingleItem && itemEntities.size() != templatePoints.size() / 4) {
            removeAllViews();
            itemViews.clear();
            itemRects.clear();
            PuzzleItemEntity entity = itemEntities.get(0);
            entity.setFilterBitmap(null);
            entity.setMirrorRotatoBitmap(null);
            String entityString=CoreJsonUtil.toJson(entity);
            itemEntities.clear();
            // One clone per four template points, e.g. eight points give two entities.
            for (int i = 0; i < templatePoints.size() / 4; i++) {
                itemEntities.add(CoreJsonUtil.fromJson(entityString, PuzzleItemEntity.class));
            }
        }
        // Existing views are reused with new layout params; otherwise views are created, given the
        // long-click listener and added.
        if (ObjectUtils.isNotEmpty(itemViews)) {
            itemRects.clear();
            for (int i = 0; i < itemEntities.size(); i++) {

                PuzzleItemView tempItem = itemViews.get(i);
                tempItem.setPicPath(itemEntities.get(i).getPicPath());

                // Normalized corners are scaled by the frame size and truncated. Example: corners
                // "0.5:0" and "1:1" in a 1000x800 frame give left 500, top 0, right 1000, bottom
                // 800; with a frame size of 10 the view is 490x790 at margins 505,5.
                int itemLeft = (int) (Float.parseFloat(this.templatePoints.get(i * 4).split(":")[0]) * this.frameWidth);

                int itemTop = (int) (Float.parseFloat(this.templatePoints.get(i * 4).split(":")[1]) * this.frameHeight);

                int itemRight = (int) (Float.parseFloat(this.templatePoints.get(i * 4 + 2).split(":")[0]) * this.frameWidth);

                int itemBottom = (int) (Float.parseFloat(this.templatePoints.get(i * 4 + 2).split(":")[1]) * this.frameHeight);

                int itemWidth = Math.abs(itemRight - itemLeft);
                int itemHeight = Math.abs(itemBottom - itemTop);
                LayoutParams params = new LayoutParams(itemWidth - curFrameSize, itemHeight - curFrameSize);
                params.leftMargin = itemLeft + curFrameSize / 2;
                params.topMargin = itemTop + curFrameSize / 2;
                updateViewLayout(tempItem, params);

                tempItem.setImageBitmap(itemEntities.get(i).getFilterBitmap());
                // itemRects keeps the unshrunk rectangle, so touches in the gap still hit the
                // slot.
                itemRects.add(new Rect(itemLeft, itemTop, itemRight, itemBottom));
            }
        } else {
            for (
                    int i = 0;
                    i < itemEntities.size(); i++) {
                PuzzleItemView tempItem = new PuzzleItemView(context);
                tempItem.setPicPath(itemEntities.get(i).getPicPath());

                int itemLeft = (int) (Float.parseFloat(this.templatePoints.get(i * 4).split(":")[0]) * this.frameWidth);

                int itemTop = (int) (Float.parseFloat(this.templatePoints.get(i * 4).split(":")[1]) * this.frameHeight);

                int itemRight = (int) (Float.parseFloat(this.templatePoints.get(i * 4 + 2).split(":")[0]) * this.frameWidth);

                int itemBottom = (int) (Float.parseFloat(this.templatePoints.get(i * 4 + 2).split(":")[1]) * this.frameHeight);

                int itemWidth = Math.abs(itemRight - itemLeft);
                int itemHeight = Math.abs(itemBottom - itemTop);
                LayoutParams params = new LayoutParams(itemWidth - curFrameSize, itemHeight - curFrameSize);
                params.leftMargin = itemLeft + curFrameSize / 2;
                params.topMargin = itemTop + curFrameSize / 2;
                tempItem.setLayoutParams(params);

                tempItem.setOnLongClickListener(longClickListener);
                addView(tempItem);

                tempItem.setImageBitmap(itemEntities.get(i).getFilterBitmap());
                itemRects.add(new Rect(itemLeft, itemTop, itemRight, itemBottom));
                itemViews.add(tempItem);
            }
        }
    }

    /**
     * The listener reads curSelectedIndex when an item is clicked, so it always acts on the
     * current selection and only shows a hint toast when none is selected.
     */
    private void showEditDialog() {
        if (editDialog == null) {
            editDialog = new PuzzleItemImageEditDialog(getContext());
            editDialog.setItemViewClickListener(id -> {
                if (curSelectedIndex == -1) {
                    ToastUtils.show(getResources().getString(R.string.select_module_hint));
                    return;
                }
                RxBus.post("EXIT_WARNING");
                if (id == R.id.tv_image_change) {
                    EventUtils.trackEvent("Puzzle_Picture_Change_Click");
                    if (changeImageListener != null) {
                        changeImageListener.onImageChangeRequested(curSelectedIndex);
                    }
                } else if (id == R.id.tv_filter) {
                    EventUtils.trackEvent("Puzzle_Picture_Filter_Click");
                    showFilterDialog();
                } else if (id == R.id.tv_crop_and_rotate) {
                    EventUtils.trackEvent("Puzzle_Picture_Crop_Rotate_Click");
                    // The crop screen starts only when a fragment was set, so its result goes to
                    // that fragment.
                    Intent intent = new Intent(PuzzleTemplateLayout.this.getContext(), ImageCropActivity.class);
                    intent.putExtra("srcPath", itemEntities.get(curSelectedIndex).getPicPath());
                    if (ObjectUtils.isNotNull(fragment)) {
                        fragment.startActivityForResult(intent, CoreConstants.ACTIVITY_REQUEST_CODE.IMAGE_CROP);
                    }
                } else if (id == R.id.iv_close) {
                    dismissFilterDialog();
                } else if (id == R.id.tv_mirror_horizontal) {//水平镜像
                    EventUtils.trackEvent("Puzzle_Picture_Mirror_Horizontal_Click");

                    PuzzleItemEntity itemEntity = itemEntities.get(curSelectedIndex);
                    // The entity's mirror flag is toggled and the mirror/rotate base bitmap is
                    // flipped; any id not matched above is treated as a vertical mirror.
                    itemEntity.updateMirrorHorizontal();
                    Bitmap newBitmap = ImageUtils.mirrorHorizontal(itemEntity.getMirrorRotatoBitmap());
                    applyMirroredBitmap(newBitmap);

                } else {//垂直镜像
                    EventUtils.trackEvent("Puzzle_Picture_Mirror_Vertical_Click");
                    PuzzleItemEntity itemEntity = itemEntities.get(curSelectedIndex);
                    itemEntity.updateMirrorVertical();
                    Bitmap newBitmap = ImageUtils.mirrorVertical(itemEntity.getMirrorRotatoBitmap());
                    applyMirroredBitmap(newBitmap);
                }
            });
        }
        if (!editDialog.isShowing()) {
            editDialog.show();
        }
    }

    /**
     * Stores the new base bitmap and re-runs the slot's current filter on it. Example: image
     * position -1 and text position 3 apply textFilters.get(3). The filtered result is then
     * reloaded into the selected view.
     */
    public void applyMirroredBitmap(Bitmap newBitmap) {
        PuzzleItemEntity itemEntity = itemEntities.get(curSelectedIndex);
        itemEntity.setMirrorRotatoBitmap(newBitmap);

        if (itemEntity.getImageFilterPosition() == -1) {
            ImageFilterEntity entity = textFilters.get(itemEntity.getTextFilterPosition());
            applyFilter(itemViews.get(curSelectedIndex), itemEntity, entity);
        } else {
            ImageFilterEntity entity = imageFilters.get(itemEntity.getImageFilterPosition());
            applyFilter(itemViews.get(curSelectedIndex), itemEntity, entity);
        }
        refreshSelectedItem(itemEntity.getFilterBitmap());
    }

    private void showFilterDialog() {
        // Thumbnails are pointed at the selected slot's picture each time the dialog opens.
        PuzzleUtils.setThumbnailPaths(imageFilters, itemEntities.get(curSelectedIndex).getPicPath());
        PuzzleUtils.setThumbnailPaths(textFilters, itemEntities.get(curSelectedIndex).getPicPath());

        if (filterDialog == null) {
            filterDialog = new PuzzleItemImageFilterDialog(getContext(), imageFilters, textFilters);
            filterDialog.setFilterCheckedListener(entity -> {
                // Position 0 resets both lists to 0; choosing an image filter sets the text
                // position to -1 and vice versa, so the entity names at most one active non-zero
                // filter.
                if (entity.getPosition() == 0) {
                    itemEntities.get(curSelectedIndex).setImageFilterPosition(0);
                    itemEntities.get(curSelectedIndex).setTextFilterPosition(0);
                    filterDialog.selectTextFilter(0);
                    filterDialog.selectImageFilter(0);
                } else {
                    if (entity.getType().equals("image")) {
                        itemEntities.get(curSelectedIndex).setImageFilterPosition(entity.getPosition());
                        itemEntities.get(curSelectedIndex).setTextFilterPosition(-1);
                        filterDialog.selectTextFilter(-1);
                    } else {
                        itemEntities.get(curSelectedIndex).setTextFilterPosition(entity.getPosition());
                        itemEntities.get(curSelectedIndex).setImageFilterPosition(-1);
                        filterDialog.selectImageFilter(-1);
                    }
                }
                applyFilter(curItemView, itemEntities.get(curSelectedIndex), entity);
            });
        }
        if (!filterDialog.isShowing()) {
            // On each reopen the dialog shows the selected slot's stored positions.
            filterDialog.selectImageFilter(itemEntities.get(curSelectedIndex).getImageFilterPosition());
            filterDialog.selectTextFilter(itemEntities.get(curSelectedIndex).getTextFilterPosition());
            filterDialog.show();
        }
    }

    /**
     * The filter's runnable is fed a bitmap, run and read back on the calling thread; its result
     * becomes the entity's filter bitmap and is shown in the given view.
     */
    private void applyFilter(PuzzleItemView itemView, PuzzleItemEntity itemEntity, ImageFilterEntity entity) {
        FilterRunnable runnable = entity.getRunnable();
        // The filter runs on a mutable RGB_565 copy, so the mirror/rotate base is left unchanged;
        // that base must not be null, and alpha is dropped.
        runnable.setBitmap(itemEntity.getMirrorRotatoBitmap().copy(Bitmap.Config.RGB_565, true));
        runnable.run();

        itemEntity.setFilterBitmap(runnable.getBitmap());
        itemView.setImageBitmap(runnable.getBitmap());
    }

    /**
     * Any earlier overlay is removed first, so at most one exists.
     */
    private void showDragView(Bitmap viewBmp, int point_X, int point_Y) {
        removeDragView();
        dragLayoutParams = new WindowManager.LayoutParams();
        dragLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        dragLayoutParams.x = point_X - dragOffsetX;
        dragLayoutParams.y = point_Y - dragOffsetY;
        dragLayoutParams.width = (int) (viewBmp.getWidth() * DRAG_SCALE);
        dragLayoutParams.height = (int) (viewBmp.getHeight() * DRAG_SCALE);
        // Not focusable and not touchable, so touches keep reaching this layout; LAYOUT_IN_SCREEN
        // makes x and y screen coordinates matching getRawX and getRawY.
        dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dragLayoutParams.format = PixelFormat.TRANSLUCENT;
        dragLayoutParams.windowAnimations = 0;
        dragLayoutParams.alpha = 0.6f;

        ImageView iv = new ImageView(context);
        iv.setImageBitmap(viewBmp);

        // The window manager is kept for moveDragView and removeDragView.
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.addView(iv, dragLayoutParams);
        dragView = iv;
    }

    // Ends a drag without a drop: the overlay goes and the dragged item shows again.
    private void cancelDrag() {
        removeDragView();
        ViewUtils.fadeIn(context, curItemView, ANIMATE_MINOR_CONTROL_VALUE);
        isDragView = false;
    }

    /**
     * Does nothing when there is no overlay, so it can be called more than once.
     */
    private void removeDragView() {
        if (dragView != null) {
            wm.removeView(dragView);
            dragView = null;
        }
    }

    private void moveDragView(int point_X, int point_Y){
        if (dragView != null) {
            dragLayoutParams.alpha = 0.6f;
            dragLayoutParams.x = point_X - dragOffsetX;
            dragLayoutParams.y = point_Y - dragOffsetY;
            wm.updateViewLayout(dragView, dragLayoutParams);
        }
    }

    /**
     * A drop on a different slot swaps it with pressedIndex; a drop outside every slot or on the
     * same slot keeps the order. The source slot fades back in either way.
     */
    private void endDrag(int point_X, int point_Y) {
        int moveIndex = findItemIndex(point_X, point_Y);
        if (moveIndex >= 0) {
            if ((moveIndex != pressedIndex) && (pressedIndex != -1)) {
                swapItems(moveIndex, pressedIndex);
            }
        }
        ViewUtils.fadeIn(context, curItemView, ANIMATE_MINOR_CONTROL_VALUE);
        isDragView = false;
    }

    /**
     * Only the entities are swapped; both views stay in place and reload their images, then every
     * boundary is cleared and the filter dialog closes.
     */
    private void swapItems(int pressedIndex, int curPressIndex) {
        Collections.swap(itemEntities, pressedIndex, curPressIndex);
        PuzzleItemView itemView1 = itemViews.get(pressedIndex);
        PuzzleItemView itemView2 = itemViews.get(curPressIndex);
        loadItemImage(itemView1, itemEntities.get(pressedIndex));
        loadItemImage(itemView2, itemEntities.get(curPressIndex));
        setShowSelectedState(false);
    }

    /**
     * Searches from the last slot down, so a later slot wins where rectangles overlap;
     * Rect.contains includes the left and top edges but not the right and bottom ones.
     */
    private int findItemIndex(int x, int y) {
        for (int i = itemRects.size() - 1; i >= 0; i--) {
            Rect rec = itemRects.get(i);
            if (rec.contains(x, y)) {
                return i;
            }
        }
        return -1;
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

    private AdjustLine findAdjustLine(float downX, float downY) {
        if (downX == 0 || downX == frameWidth || downY == 0 || downY == frameHeight) {
            return null;
        }
        for (int i = 0; i < templatePoints.size(); i++) {
            String[] linePoint = templatePoints.get(i).split(":");

            float x = Float.parseFloat(linePoint[0]) * frameWidth;
            float y = Float.parseFloat(linePoint[1]) * frameHeight;

            if (x > downX - 20 && x < downX + 20) {
                AdjustLine adjustLine = new AdjustLine();
                adjustLine.setAdjustDirection(0);
                adjustLine.setAdjustPoint(Float.parseFloat(linePoint[0]));
                return adjustLine;
            }
            if (y > downY - 20 && y < downY + 20) {
                AdjustLine adjustLine = new AdjustLine();
                adjustLine.setAdjustDirection(1);
                adjustLine.setAdjustPoint(Float.parseFloat(linePoint[1]));
                return adjustLine;
            }
        }
        return null;
    }

    AdjustLine adjustLine;

    private void moveAdjustLine(AdjustLine adjustLine, float offset) {
        for (int i = 0; i < templatePoints.size(); i++) {
            String[] split = templatePoints.get(i).split(":");
            float x = Float.parseFloat(split[0]);
            float y = Float.parseFloat(split[1]);
            if (adjustLine.getAdjustDirection() == 0 && adjustLine.getAdjustPoint() == x) {
                String point = x + offset + ":" + y;
                templatePoints.set(i, point);
            } else if (adjustLine.getAdjustDirection() == 1 && adjustLine.getAdjustPoint() == y) {
                String point = x + ":" + (y + offset);
                templatePoints.set(i, point);
            }
        }
        relayoutWithFrame(frameWidth, frameHeight);
    }

    public void reloadSelectedImage(String picPath) {
        if (curItemView != null) {
            curItemView.setPicPath(picPath);
            curItemView.setCurFilterPosition(0);
            CoreImageLoader.displayIfValid(itemEntities.get(curSelectedIndex).getPicPath(), curItemView);
        }
    }

    /**
     * Called with the selected slot index when the change-image action is tapped.
     */
    public interface PuzzleItemChangeImageListener {
        void onImageChangeRequested(int position);
    }
}
