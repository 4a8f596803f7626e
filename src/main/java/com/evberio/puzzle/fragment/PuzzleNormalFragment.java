/*
 * Shows the pictures from the hosting PuzzleTemplateEditActivity inside a PuzzleTemplateLayout and
 * lets the user change aspect ratio, frame size, template style and individual pictures. loadData
 * reads the picture list and starts the template load, whose TemplateListSubscriber fills
 * templateList and sizes the layout. Ratio, frame and style changes rebuild the layout through
 * updateTemplateLayout or applyStyle. When preview mode is on, refreshPreview captures the layout
 * into a bitmap shown in place of the live template. selectedIndex links the layout's change-image
 * callback to onActivityResult, which swaps or re-crops that slot.
 */
package com.evberio.puzzle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.core.base.CoreFragment;
import com.core.constants.CoreConstants;
import com.core.rxjava.RxViewHelper;
import com.core.util.ColorUtils;
import com.core.util.CoreUtil;
import com.core.util.ImageUtils;
import com.core.util.ObjectUtils;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.core.widget.SpacesItemDecoration;
import com.evlato.EventUtils;
import com.evberio.puzzle.R;
import com.evberio.puzzle.activity.PuzzleTemplateEditActivity;
import com.evberio.puzzle.adapter.PuzzleNormalAdapter;
import com.evberio.puzzle.bean.PuzzleItemEntity;
import com.evberio.puzzle.bean.TemplateDataEntity;
import com.evberio.puzzle.utils.PuzzleUtils;
import com.evberio.puzzle.widget.PuzzleLinearLayout;
import com.evberio.puzzle.widget.PuzzleTemplateLayout;
import com.zhihu.matisse.ImagePicker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PuzzleNormalFragment extends CoreFragment implements View.OnClickListener {
    /**
     * Null until TemplateListSubscriber succeeds; applyStyle uses a style list position as an
     * index into it.
     */
    List<TemplateDataEntity.TemplateDataBean> templateList;
    PuzzleTemplateLayout templateLayout;
    List<PuzzleItemEntity> pictureList;
    /**
     * Advanced in enum declaration order by switchFrameType, wrapping back to the first constant.
     */
    private PuzzleTemplateLayout.FrameType frameType = PuzzleTemplateLayout.FrameType.NONE;
    /**
     * Screen width minus 15dp on each side, set in loadData. For example 1080 px at density 3
     * gives 1080 - 45 * 2 = 990.
     */
    private int templateWidth;
    private int selectedStyle;
    private PuzzleNormalAdapter styleAdapter;
    /**
     * While true, previewPicView shows a captured bitmap and the live template is INVISIBLE.
     */
    private boolean previewShown = false;
    private PuzzleLinearLayout rootLayout;
    private TextView ratio11View;
    private TextView ratio34View;
    private TextView ratio43View;
    private TextView ratio916View;
    private TextView ratio169View;
    private ImageView frameView;
    private ImageView previewView;
    private ImageView closeView;
    private ImageView previewPicView;
    private LinearLayout functionLayout;
    private RecyclerView styleRecyclerView;
    private final String assetBaseUrl = "file:///android_asset/";

    /**
     * When the flag is true the function layout is GONE and the icon is spell_open; when false the
     * layout is VISIBLE.
     */
    private void updateFunctionVisibility(boolean shown) {
        functionShown = shown;
        closeView.setImageResource(functionShown ? R.mipmap.spell_open : R.mipmap.spell_collect);
        functionLayout.setVisibility(functionShown ? View.GONE : View.VISIBLE);
    }

    private void switchFrameType() {
        EventUtils.trackEvent("Puzzle_Frame_Click");
        // Wraps to index 0 after the last constant, so repeated taps cycle through every frame
        // type.
        int index = frameType.ordinal() + 1;
        if (index >= PuzzleTemplateLayout.FrameType.values().length) {
            index = 0;
        }
        frameType = PuzzleTemplateLayout.FrameType.values()[index];
        switch (frameType) {
            case NONE:
                frameView.setImageResource(R.mipmap.layout_borderless);
                break;
            case SMALL:
                frameView.setImageResource(R.mipmap.layout_borderless_s_big);
                break;
            case LAGER:
                frameView.setImageResource(R.mipmap.layout_borderless_l_big);
                break;
        }
        // The preview listener is registered before updateTemplateLayout changes the size, so the
        // capture runs after the resulting layout pass.
        refreshPreview(true);
        updateTemplateLayout();
    }

    private void setPreviewState(boolean shown) {
        previewShown = shown;
        previewView.setImageResource(previewShown ? R.mipmap.spell_small : R.mipmap.spell_big);
        // Captures at once, before the template is hidden, using its current layout.
        refreshPreview(false);
        previewPicView.setVisibility(previewShown ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the template measured and in its place while the bitmap
        // covers it.
        templateLayout.setVisibility(previewShown ? View.INVISIBLE : View.VISIBLE);
    }

    private void updatePreviewPic() {
        Bitmap bitmap = createTemplateBitmap();
        previewPicView.setImageBitmap(bitmap);
    }

    private List<String> listAssetImages(String ratio, int picCount) {
        List<String> images = new ArrayList<>();
        final String basePath = assetBaseUrl + ratio + "/" + picCount + "/";
        try {
            String[] files = getActivity().getAssets().list(ratio + "/" + picCount);
            if (ObjectUtils.isNotEmpty(files)) {
                for (String file : files) {
                    images.add(basePath + file);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return images;
    }

    private void initStyleList() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        styleRecyclerView.setLayoutManager(manager);
        styleRecyclerView.addItemDecoration(new SpacesItemDecoration(SizeUtils.dp2px(2.5f)));
        // Thumbnails start from the default ratio's folder and the current picture count;
        // selectRatio swaps them later.
        styleAdapter = new PuzzleNormalAdapter(listAssetImages(ratioType.getLabel(), pictureList.size()));
        styleAdapter.setOnTemplateItemClickListener(position -> {
            EventUtils.trackEvent("Puzzle_Style_Click");
            // Registered before applyStyle so the capture waits for the new template's layout.
            refreshPreview(true);
            applyStyle(position, frameType);
            selectedStyle = position;
        });
        styleRecyclerView.setAdapter(styleAdapter);
        styleAdapter.notifyDataSetChanged();
    }


    /**
     * ratio is width divided by height, since updateTemplateLayout computes height = width /
     * ratio; label names the asset folder of style thumbnails.
     */
    public enum RatioType {
        RATIO_11(1f, "1to1"),
        RATIO_34(0.75f, "3to4"),
        RATIO_43(1.3333334f, "4to3"),
        RATIO_916(0.5625f, "9to16"),
        RATIO_169(1.7777778f, "16to9");
        float ratio;
        String label;


        RatioType(float ratio, String label) {
            this.ratio = ratio;
            this.label = label;
        }

        public float getRatio() {
            return ratio;
        }

        public String getLabel() {
            return label;
        }
    }

    private RatioType ratioType = RatioType.RATIO_11;

    public PuzzleNormalFragment() {
    }

    /**
     * Slot index reported by the template layout's change-image callback; onActivityResult
     * replaces or re-crops the picture at this index.
     */
    private int selectedIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_puzzle_normal;
    }

    @Override
    public void loadData() {
        // Requires the host to be a PuzzleTemplateEditActivity; the returned list is shared with
        // it and modified in onActivityResult.
        pictureList = ((PuzzleTemplateEditActivity) getActivity()).getItemList();
        templateWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(15f) * 2;
        // Results arrive through TemplateListSubscriber, which fills templateList and sizes the
        // template layout.
        PuzzleUtils.loadTemplates(pictureList.size())
                .subscribe(new TemplateListSubscriber(this));

        initStyleList();
    }

    private void pickImage() {
        ImagePicker.pickPuzzleReplacement(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CoreConstants.ACTIVITY_REQUEST_CODE.IMAGEPICKER) {
                String newImagePath = data.getStringExtra("pic");
                // Inserting at the index and then removing the shifted old entry replaces it in
                // place: [a, b, c] with index 1 becomes [a, new, b, c], then [a, new, c].
                pictureList.add(selectedIndex, new PuzzleItemEntity(newImagePath));
                pictureList.remove(selectedIndex + 1);
                templateLayout.reloadSelectedImage(newImagePath);
            } else if (requestCode == CoreConstants.ACTIVITY_REQUEST_CODE.IMAGE_CROP) {
                String imagePath = data.getStringExtra("path");
                Bitmap bitmap = ImageUtils.getBitmap(imagePath);

                PuzzleItemEntity currentItem = pictureList.get(selectedIndex);
                // Re-applies the slot's horizontal, then vertical flip so the cropped picture
                // keeps the mirroring already set on that item.
                Bitmap mirror = bitmap;
                if (currentItem.isMirrorHorizontal()) {
                    mirror = ImageUtils.mirrorHorizontal(mirror);
                }
                if (currentItem.isMirrorVertical()) {
                    mirror = ImageUtils.mirrorVertical(mirror);
                }

                templateLayout.setSelectedItemPicPath(imagePath);
                templateLayout.applyMirroredBitmap(mirror);
            }
        }
    }

    public static PuzzleNormalFragment newInstance() {
        return new PuzzleNormalFragment();
    }

    @Override
    protected void initViews() {
        functionLayout = (LinearLayout) findView(R.id.ll_function);
        frameView = (ImageView) findView(R.id.iv_frame);
        ratio11View = (TextView) findView(R.id.tv_ratio_11);
        ratio34View = (TextView) findView(R.id.tv_ratio_34);
        ratio43View = (TextView) findView(R.id.tv_ratio_43);
        ratio916View = (TextView) findView(R.id.tv_ratio_916);
        ratio169View = (TextView) findView(R.id.tv_ratio_169);
        styleRecyclerView = (RecyclerView) findView(R.id.recyclerView);
        previewView = (ImageView) findView(R.id.iv_preview);
        closeView = (ImageView) findView(R.id.iv_close);
        previewPicView = (ImageView) findView(R.id.iv_preview_pic);
        templateLayout = (PuzzleTemplateLayout) findView(R.id.layout_puzzle_template);
        templateLayout.setFragment(this);
        rootLayout = (PuzzleLinearLayout) findView(R.id.root_layout);
        // Touches reported by the root layout turn off the template's selection highlight.
        rootLayout.setOnSelectedStateChangedListener(() -> {
            templateLayout.setShowSelectedState(false);
        });
        // Sets the preview and function-panel icons and visibility. With preview off,
        // refreshPreview does no capture here.
        setPreviewState(false);
        updateFunctionVisibility(false);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_ratio_11) {
            selectRatio(RatioType.RATIO_11);
        } else if (view.getId() == R.id.tv_ratio_34) {
            selectRatio(RatioType.RATIO_34);
        } else if (view.getId() == R.id.tv_ratio_43) {
            selectRatio(RatioType.RATIO_43);
        } else if (view.getId() == R.id.tv_ratio_916) {
            selectRatio(RatioType.RATIO_916);
        } else if (view.getId() == R.id.tv_ratio_169) {
            selectRatio(RatioType.RATIO_169);
        } else if (view.getId() == R.id.iv_frame) {
            switchFrameType();
        } else if (view.getId() == R.id.iv_close) {
            updateFunctionVisibility(!functionShown);
        } else if (view.getId() == R.id.iv_preview) {
            setPreviewState(!previewShown);
        } else if (view.getId() == R.id.iv_preview_pic) {
            // The preview bitmap is not editable, so tapping it only shows a hint.
            ToastUtils.showShort(StringUtils.getString(R.string.preview_hint));
        }
    }

    private void selectRatio(RatioType ratio) {
        this.ratioType = ratio;
        // Thumbnails are reloaded from the new ratio's asset folder. The preview listener is
        // registered before updateTemplateLayout resizes the layout.
        styleAdapter.setTemplates(listAssetImages(ratioType.label, pictureList.size()));
        refreshPreview(true);
        updateTemplateLayout();
        // Each ratio tab is set to either highlighted or default colour and icon, so only the
        // chosen tab stays highlighted.
        ratio11View.setTextColor(ColorUtils.getColor(ratio == RatioType.RATIO_11 ? R.color.colorPrimary : R.color.color_444444));
        ratio11View.setCompoundDrawablesWithIntrinsicBounds(0, ratio == RatioType.RATIO_11 ? R.mipmap.layout_11_template_highlight : R.mipmap.layout_11_template, 0, 0);

        ratio34View.setTextColor(ColorUtils.getColor(ratio == RatioType.RATIO_34 ? R.color.colorPrimary : R.color.color_444444));
        ratio34View.setCompoundDrawablesWithIntrinsicBounds(0, ratio == RatioType.RATIO_34 ? R.mipmap.layout_34_template_highlight : R.mipmap.layout_34_template, 0, 0);

        ratio43View.setTextColor(ColorUtils.getColor(ratio == RatioType.RATIO_43 ? R.color.colorPrimary : R.color.color_444444));
        ratio43View.setCompoundDrawablesWithIntrinsicBounds(0, ratio == RatioType.RATIO_43 ? R.mipmap.layout_43_template_highlight : R.mipmap.layout_43_template, 0, 0);

        ratio916View.setTextColor(ColorUtils.getColor(ratio == RatioType.RATIO_916 ? R.color.colorPrimary : R.color.color_444444));
        ratio916View.setCompoundDrawablesWithIntrinsicBounds(0, ratio == RatioType.RATIO_916 ? R.mipmap.layout_916_template_highlight : R.mipmap.layout_916_template, 0, 0);

        ratio169View.setTextColor(ColorUtils.getColor(ratio == RatioType.RATIO_169 ? R.color.colorPrimary : R.color.color_444444));
        ratio169View.setCompoundDrawablesWithIntrinsicBounds(0, ratio == RatioType.RATIO_169 ? R.mipmap.layout_169_template_highlight : R.mipmap.layout_169_template, 0, 0);
    }

    private boolean functionShown;

    /**
     * Does nothing while preview mode is off. Pass true when the layout is about to change, so the
     * capture waits for the next layout pass instead of grabbing the old size.
     */
    private void refreshPreview(boolean isTemplateChanged) {
        if (previewShown) {
            if (isTemplateChanged) {
                //模版变化，preview更新需要等待模版布局完成
                templateLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so each registration captures only once, not on every
                        // later layout pass.
                        templateLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        updatePreviewPic();
                    }
                });
            } else {
                updatePreviewPic();
            }
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();

        // The null check covers calls before the views are bound. The activity's editing flag is
        // cleared after reloading, so images reload once per edit.
        if (ObjectUtils.isNotEmpty(templateLayout) && ((PuzzleTemplateEditActivity) getActivity()).isEditing()) {
            templateLayout.reloadAllImages();
            ((PuzzleTemplateEditActivity) getActivity()).setEditing(false);
        }
    }

    @Override
    protected void initListeners() {
        // Each throttled click is routed to onClick.
        RxViewHelper.throttleClicks(this,
                ratio11View,
                ratio34View,
                ratio43View,
                ratio916View,
                ratio169View,
                frameView,
                previewView,
                closeView,
                previewPicView
        );
        // Records which slot was tapped before opening the picker, because onActivityResult reads
        // selectedIndex.
        templateLayout.setPuzzleItemChangeImageListener(currentClickIndex -> {
            selectedIndex = currentClickIndex;
            pickImage();
        });
    }

    public void toggleFunction() {
        updateFunctionVisibility(!functionShown);
    }

    /**
     * Clears the selection highlight first so it does not appear in the captured bitmap.
     */
    public Bitmap createTemplateBitmap() {
        if (ObjectUtils.isNotEmpty(templateLayout)) {
            templateLayout.setShowSelectedState(false);
        }
        return CoreUtil.BitmapUtil.captureView(templateLayout);
    }

    public void applyStyle(int index, PuzzleTemplateLayout.FrameType frameType) {
        if (ObjectUtils.isEmpty(templateLayout))
            return;
        templateLayout.setTemplate(templateList.get(index), frameType);
    }

    public void updateTemplateLayout() {
        if (ObjectUtils.isEmpty(templateLayout))
            return;
        // The frame size is taken out of the width before the ratio is applied, then added back to
        // the view height and split as padding. For example 990 wide, frame 20, RATIO_34 gives
        // width 970, height 1293, view height 1313 and padding 10 on each side.
        int frameSize = frameType.getSize();

        int width = templateWidth - frameSize;
        int height = (int) (width / ratioType.ratio);
        templateLayout.getLayoutParams().height = height + frameSize;
        templateLayout.layoutForSize(width, height, frameType);
        int pad = frameSize / 2;
        templateLayout.setPadding(pad, pad, pad, pad);

    }
}
