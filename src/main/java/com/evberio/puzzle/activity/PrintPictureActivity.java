/*
 * Shows one picture, lets the user edit it with five mutually exclusive tools (white-brush
 * doodling, filters, brightness and contrast, crop and rotate, mirroring) and then sends the
 * result to a print preview. currentBitmap is the base image, and renderPreview redraws it each
 * time from the shared settings brightnessOffset, contrastScale, the two flip flags and
 * selectedFilter, so the settings never stack on one another. Leaving doodle mode and finishing a
 * crop both write the rendered result into currentBitmap and clear the settings it already
 * contains. Every checkbox change first leaves doodle mode and then unchecks the other tools.
 * Printing leaves doodle mode, renders, saves the bitmap asynchronously and routes to an A4 or a
 * common print preview.
 */
package com.evberio.puzzle.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.http.ResponseSubscriber;
import com.core.rxjava.RxSchedulersHelper;
import com.core.rxjava.RxViewHelper;
import com.core.util.CoreDrawableUtils;
import com.core.util.CoreUtil;
import com.core.util.FragmentUtils;
import com.core.util.ImageUtils;
import com.core.util.ObjectUtils;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.core.widget.CommonAlertDialog;
import com.core.widget.DashLineView;
import com.core.widget.TitleBar;
import com.solbetix.CropImageView;
import com.solbetix.ImageCropFragment;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.brarevio.DoodleColor;
import com.brarevio.DoodleOnTouchGestureListener;
import com.brarevio.DoodlePen;
import com.brarevio.DoodleShape;
import com.brarevio.DoodleTouchDetector;
import com.brarevio.DoodleView;
import com.brarevio.IDoodleListener;
import com.brarevio.core.IDoodle;
import com.brarevio.core.IDoodleSelectableItem;
import com.printer.bean.PrintConfig;
import com.printer.utils.PrinterUtils;
import com.fendarel.Router;
import com.evlato.EventUtils;
import com.evberio.puzzle.R;
import com.evberio.puzzle.bean.FilterRunnable;
import com.evberio.puzzle.bean.ImageFilterEntity;
import com.evberio.puzzle.utils.PuzzleUtils;
import com.evberio.puzzle.widget.PuzzleAdjustDialog;
import com.evberio.puzzle.widget.PuzzleItemImageFilterDialog;
import com.evberio.puzzle.widget.PuzzleMirrorDialog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this route path so other modules can open it through the router, passing
 * "srcPath" and optionally "from" as extras.
 */
@Route(path = "/puzzle/print_picture")
public class PrintPictureActivity extends CoreActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TitleBar titleBar;
    private SubsamplingScaleImageView scaleImageView;
    private DashLineView dashLineView;
    private CheckBox eraserCheckBox;
    private CheckBox filterCheckBox;
    private CheckBox adjustCheckBox;
    private CheckBox cropRotateCheckBox;
    private CheckBox mirrorCheckBox;

    private LinearLayout paintSelectLayout;
    private DoodleView doodleView;
    private DoodleOnTouchGestureListener doodleTouchListener;
    private FrameLayout doodleContainer;
    private FrameLayout paintSelectRoot;
    private ImageView withdrawnView;
    private ImageView restoreView;
    private FrameLayout cropMenuLayout;
    private ImageCropFragment cropFragment;

    private PuzzleMirrorDialog mirrorDialog;
    private PuzzleAdjustDialog adjustDialog;
    /**
     * Image-type and text-type filters built from the source path; the filter dialog shows them as
     * two separate lists.
     */
    private List<ImageFilterEntity> filterEntities;
    private List<ImageFilterEntity> alternateFilterEntities;
    private PuzzleItemImageFilterDialog filterDialog;

    /**
     * Filled in initViews; onCheckedChanged walks it so that at most one tool stays checked.
     */
    private List<CheckBox> toolCheckBoxes = new ArrayList<>();
    /**
     * Filter applied last by renderPreview; null means no filter. It is cleared whenever a render
     * is written into currentBitmap, so the filter is not applied twice.
     */
    private ImageFilterEntity selectedFilter;

    public static final int defaultSize = 14;
    /**
     * Brush sizes in dp, indexed by paint-select child position minus one; index 2 is defaultSize.
     */
    private static final int[] sizeOptions = new int[]{4, 8, defaultSize, 20, 24};
    /**
     * Value of the "from" extra, which getPictureType maps to the print config's picture type.
     */
    private int pictureFrom;
    /**
     * Unfiltered base image that every preview is rendered from; it is replaced after a crop or
     * when doodle mode is left.
     */
    private Bitmap currentBitmap;
    /**
     * Brush size in pixels, kept outside the doodle view so each new doodle session starts with
     * the last size picked.
     */
    private int printSize;
    private boolean verticalFlip;
    private boolean horizontalFlip;
    /**
     * Mirrors the doodle view's undo state; together with hasEdits it decides whether confirmExit
     * asks before finishing.
     */
    private boolean canUndo = false;
    /**
     * Set on any tool checkbox change, including unchecks.
     */
    private boolean hasEdits = false;
    /**
     * Added to each RGB channel by buildFilteredBitmap; 0 together with contrastScale 1.0 leaves
     * colors unchanged.
     */
    private int brightnessOffset = 0;
    private float contrastScale = 1.0f;
    /**
     * Number of segments requested from ImageUtils.splitByCount in splitAndSaveBitmap.
     */
    private int splitCount = 1;

    /**
     * Values of the "from" extra: SECOND maps to picture type 36, and any other value to 19.
     */
    public interface FROM_TYPE {
        int FIRST = 0;
        int SECOND = 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_print_picture;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        String path = getIntent().getStringExtra("srcPath");
        // Defaults to 0 (FIRST) when the extra is missing.
        pictureFrom = getIntent().getIntExtra("from", 0);
        titleBar.setTitle(StringUtils.getString(R.string.picture_single));
        // Short-circuit: the decode runs only for an image path. The target width is the screen
        // minus 24dp, e.g. 1080 - 72 = 1008 px at density 3; a null decode closes the screen just
        // like a non-image path.
        if (!ImageUtils.isImage(path) || (currentBitmap = CoreUtil.decodeSampledBitmap(path, ScreenUtils.getScreenWidth() - SizeUtils.dp2px(24.0F))) == null) {
            ToastUtils.showShort(R.string.image_not_exist_corrupt_hint);
            finish();
        } else {
            // The decoded bitmap is replaced by a mutable copy, and the filter lists are built
            // from the path only once the image is known to be good.
            currentBitmap = ImageUtils.copyMutable(currentBitmap);
            filterEntities = PuzzleUtils.createImageFilters(path);
            alternateFilterEntities = PuzzleUtils.createTextFilters(path);
            // Matches defaultSize (14dp), the middle entry of sizeOptions.
            printSize = SizeUtils.dp2px(14.0F);
            // Guards a null from copyMutable with the same toast and finish.
            if (currentBitmap != null) {
                scaleImageView.setImage(ImageSource.cachedBitmap(currentBitmap));
                // Posting waits for layout so the measured height is real; the dash line view is
                // then sized to the image view's height.
                scaleImageView.post(() -> {
                    dashLineView.getLayoutParams().height = scaleImageView.getMeasuredHeight();
                    dashLineView.requestLayout();
                });
            } else {
                ToastUtils.showShort(R.string.image_not_exist_corrupt_hint);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    public void confirmExit() {
        // Asks only when a tool was touched or the doodle can still be undone; the positive button
        // finishes without saving.
        if (hasEdits || canUndo) {
            new CommonAlertDialog.Builder(this).setMessage(R.string.whether_to_give_up_this_edit)
                    .setNegativeButton(getResources().getString(R.string.cancel))
                    .setPositiveButton(getResources().getString(R.string.confirm), (dialog, which) -> finish()).show();
        } else {
            finish();
        }
    }

    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.title_bar);
        scaleImageView = findViewById(R.id.scaleImageView);
        dashLineView = findViewById(R.id.view_dashline);
        eraserCheckBox = findViewById(R.id.cb_eraser);
        filterCheckBox = findViewById(R.id.cb_filter);
        adjustCheckBox = findViewById(R.id.cb_adjust);
        cropRotateCheckBox = findViewById(R.id.cb_crop_rotate);
        mirrorCheckBox = findViewById(R.id.cb_mirror);
        doodleContainer = findViewById(R.id.layout_doodle_container);
        paintSelectRoot = findViewById(R.id.layout_paint_select_root);
        paintSelectLayout = findViewById(R.id.layout_paint_select);
        withdrawnView = findViewById(R.id.iv_withdrawn);
        restoreView = findViewById(R.id.iv_restore);
        cropMenuLayout = findViewById(R.id.layout_menu_crop);

        // The list order only sets the order in which onCheckedChanged visits the boxes.
        toolCheckBoxes.add(eraserCheckBox);
        toolCheckBoxes.add(filterCheckBox);
        toolCheckBoxes.add(adjustCheckBox);
        toolCheckBoxes.add(cropRotateCheckBox);
        toolCheckBoxes.add(mirrorCheckBox);

        int drawableWidth = SizeUtils.dp2px(28.0F);
        int drawableHeight = SizeUtils.dp2px(25.0F);

        CoreDrawableUtils.setDrawable(R.mipmap.tool_chart_rubber, drawableWidth, drawableHeight, eraserCheckBox);
        CoreDrawableUtils.setDrawable(R.mipmap.tool_chart_filter, drawableWidth, drawableHeight, filterCheckBox);
        CoreDrawableUtils.setDrawable(R.mipmap.tool_chart_adjust, drawableWidth, drawableHeight, adjustCheckBox);
        CoreDrawableUtils.setDrawable(R.mipmap.tool_chart_crop_rotation, drawableWidth, drawableHeight, cropRotateCheckBox);
        CoreDrawableUtils.setDrawable(R.mipmap.tool_chart_mir, drawableWidth, drawableHeight, mirrorCheckBox);

        // The crop UI is added once into layout_menu_crop and stays attached; it is shown or
        // hidden by changing cropMenuLayout's visibility.
        cropFragment = ImageCropFragment.newInstance();
        cropFragment.setUserVisibleHint(true);
        FragmentUtils.add(getSupportFragmentManager(), cropFragment, R.id.layout_menu_crop, false);

    }

    @Override
    protected void initListeners() {

        // Title bar left and right clicks reach onClick through RxViewHelper.throttleClicks with
        // this activity as the listener.
        RxViewHelper.throttleClicks(this, titleBar.getLeftView(), titleBar.getRightView());
        eraserCheckBox.setOnCheckedChangeListener(this);
        filterCheckBox.setOnCheckedChangeListener(this);
        adjustCheckBox.setOnCheckedChangeListener(this);
        cropRotateCheckBox.setOnCheckedChangeListener(this);
        mirrorCheckBox.setOnCheckedChangeListener(this);

        // Child 0 of the size row is skipped, so child i maps to sizeOptions[i - 1]; e.g. child 3
        // picks index 2, which is 14dp. pos is a fresh variable each pass, so each lambda keeps
        // its own index.
        for (int i = 1; i < paintSelectLayout.getChildCount(); i++) {
            View itemView = paintSelectLayout.getChildAt(i);
            int pos = i - 1;
            itemView.setOnClickListener(v -> selectPrintSize(pos));
        }

        // Undo and redo work on the doodle view of the current eraser session.
        withdrawnView.setOnClickListener(v -> doodleView.undo());
        restoreView.setOnClickListener(v -> doodleView.redo());

        cropFragment.setClickListener(new ImageCropFragment.IClickListener() {
            @Override
            public void onClose() {
                initStatusBar();
                cropRotateCheckBox.setChecked(false);
                cropFragment.resetCrop();
                cropMenuLayout.setVisibility(View.GONE);
            }

            @Override
            public void onComplete(CropImageView cropImageView) {
                initStatusBar();
                applyCrop(cropImageView);
            }
        });
    }

    private void selectPrintSize(int i) {
        // Converts the chosen dp size to pixels and saves it in printSize so a later doodle
        // session reuses it, as well as applying it to the live doodle view.
        int size = SizeUtils.dp2px(sizeOptions[i]);
        printSize = size;
        doodleView.setSize(size);
        for (int j = 1; j < paintSelectLayout.getChildCount(); j++) {
            FrameLayout childAt = (FrameLayout) paintSelectLayout.getChildAt(j);
            // The first child of each option shows the selection: purple for the chosen one and
            // light grey for the rest.
            if (i != j - 1) {
                childAt.getChildAt(0).setBackground(getResources().getDrawable(R.drawable.point_e6e6e6));
            } else {
                childAt.getChildAt(0).setBackground(getResources().getDrawable(R.drawable.point_purple));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            confirmExit();
        } else if (v.getId() == R.id.title_right) {
            EventUtils.trackEvent("Original_Print_Click");
            submitPrint();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Also runs for unchecks and programmatic setChecked calls, so closing a dialog counts as
        // an edit.
        hasEdits = true;
        // Any doodle in progress is written into currentBitmap before the new tool state applies;
        // checking the eraser again starts a fresh doodle over the updated image.
        exitDoodleMode();

        // Unchecking another box re-enters this method with isChecked false; that nested call runs
        // the whole method and closes that tool's dialog before this call continues. The clicked
        // box is already checked, so setting it true again changes nothing.
        if (isChecked) {
            for (CheckBox cb : toolCheckBoxes) {
                cb.setChecked(cb.getId() == buttonView.getId());
            }
        }
        // The eraser shows the brush size row, hides the dash line and opens a new doodle view.
        if (eraserCheckBox.isChecked()) {
            EventUtils.trackEvent("Original_Eraser_Click");
            paintSelectRoot.setVisibility(View.VISIBLE);
            dashLineView.setVisibility(View.GONE);
            startDoodleMode();
        } else {
            dashLineView.setVisibility(View.VISIBLE);
        }

        if (filterCheckBox.isChecked()) {
            EventUtils.trackEvent("Original_Filter_Click");
            // Created lazily once and then reused; dismissing it unchecks the box, which runs this
            // method again with the filter off.
            if (filterDialog == null) {
                filterDialog = new PuzzleItemImageFilterDialog(this, filterEntities, alternateFilterEntities);
                filterDialog.setFilterCheckedListener(entity -> {
                    // Position 0 selects the first entry in both lists. An "image" entry deselects
                    // the text list with -1, and any other type deselects the image list.
                    if (entity.getPosition() == 0) {
                        filterDialog.selectTextFilter(0);
                        filterDialog.selectImageFilter(0);
                    } else if (entity.getType().equals("image")) {
                        filterDialog.selectImageFilter(entity.getPosition());
                        filterDialog.selectTextFilter(-1);
                    } else {
                        filterDialog.selectTextFilter(entity.getPosition());
                        filterDialog.selectImageFilter(-1);
                    }
                    selectedFilter = entity;
                    // Each choice is rendered from currentBitmap again, so switching filters
                    // replaces the old one instead of adding to it.
                    Bitmap bmp = renderPreview();
                    scaleImageView.setImage(ImageSource.cachedBitmap(bmp));
                });
                filterDialog.setOnDismissListener(dialog -> filterCheckBox.setChecked(false));
            }

            // Guards against a second show when this method runs again while the dialog is already
            // open.
            if (!filterDialog.isShowing()) {
                filterDialog.show();
            }
        } else if (filterDialog != null) {
            filterDialog.dismiss();
        }

        if (adjustCheckBox.isChecked()) {
            EventUtils.trackEvent("Original_Adjust_Click");
            if (adjustDialog == null) {
                adjustDialog = new PuzzleAdjustDialog(this);
                // Each slider change stores both values and renders a fresh preview from the base
                // image.
                adjustDialog.setFilterChangeListener((brightness, contrast) -> {
                    brightnessOffset = brightness;
                    contrastScale = contrast;
                    Bitmap bmp = renderPreview();
                    scaleImageView.setImage(ImageSource.cachedBitmap(bmp));
                });
                adjustDialog.setOnDismissListener(dialog -> adjustCheckBox.setChecked(false));
            }
            if (!adjustDialog.isShowing()) {
                adjustDialog.show();
            }
        } else if (adjustDialog != null) {
            adjustDialog.dismiss();
        }

        if (cropRotateCheckBox.isChecked()) {
            EventUtils.trackEvent("Original_Crop_Rotate_Click");
            // Cropping uses a black status bar; onClose and onComplete restore it through
            // initStatusBar. The fragment gets the rendered preview, so the crop includes all
            // current edits.
            setStatusBarColor(Color.BLACK);
            cropMenuLayout.setVisibility(View.VISIBLE);
            cropFragment.setImageBitmap(renderPreview());
        }

        // The mirror dialog is reused like the others; each button flips one axis and renders
        // again.
        if (mirrorCheckBox.isChecked()) {
            if (mirrorDialog == null) {
                mirrorDialog = new PuzzleMirrorDialog(this);
                mirrorDialog.setClickListener(new PuzzleMirrorDialog.IClickListener() {
                    @Override
                    public void onVerticalMirror() {
                        toggleVerticalFlip();
                    }

                    @Override
                    public void onHorizontalMirror() {
                        toggleHorizontalFlip();
                    }
                });
                mirrorDialog.setOnDismissListener(dialog -> mirrorCheckBox.setChecked(false));
            }
            if (!mirrorDialog.isShowing()) {
                mirrorDialog.show();
            }
        }
    }

    /**
     * Brightness and contrast are only changed by the adjust dialog's listener, so the values need
     * resetting only when a dialog exists. Dropping the dialog means the next adjust session
     * builds a new one.
     */
    private void resetAdjustState() {
        if (adjustDialog != null) {
            adjustDialog = null;
            brightnessOffset = 0;
            contrastScale = 1.0f;
        }
    }

    @NonNull
    private Bitmap buildFilteredBitmap(int brightness, float contrast, boolean hFlip, boolean vFlip) {
        // 4x5 color matrix that scales R, G and B by contrast and then adds brightness, with alpha
        // unchanged. For example, with contrast 1.2 and brightness 10, a red value of 200 becomes
        // 200 * 1.2 + 10 = 250; results above 255 are clamped.
        float[] matrixValues = {
                contrast, 0, 0, 0, brightness,
                0, contrast, 0, 0, brightness,
                0, 0, contrast, 0, brightness,
                0, 0, 0, 1, 0};
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.set(matrixValues);

        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

        // A new RGB_565 bitmap is drawn each call, so currentBitmap is never changed here; any
        // alpha in the source is dropped.
        Bitmap result = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(currentBitmap, 0, 0, paint);

        // Flips run after the color pass, each returning a new bitmap from ImageUtils.
        if (hFlip) {
            result = ImageUtils.mirrorHorizontal(result);
        }
        if (vFlip) {
            result = ImageUtils.mirrorVertical(result);
        }
        return result;
    }

    private Bitmap renderPreview() {
        // The bitmap given to the filter runnable is the one returned, so changes the runnable
        // makes to it in place are in the result.
        Bitmap bitmap = buildFilteredBitmap(brightnessOffset, contrastScale, horizontalFlip, verticalFlip);
        if (selectedFilter != null) {
            FilterRunnable runnable = selectedFilter.getRunnable();
            runnable.setBitmap(bitmap);
            runnable.run();
        }
        return bitmap;
    }

    private void applyCrop(CropImageView view) {
        // Unchecking re-enters onCheckedChanged, which leaves doodle mode before the crop is read.
        cropRotateCheckBox.setChecked(false);
        Bitmap result = view.getCroppedImage();
        if (ObjectUtils.isNotEmpty(result)) {
            // The crop was taken from renderPreview output, so it already carries the adjustments,
            // flips and filter. A mutable RGB_565 copy becomes the new base, and the flips are
            // cleared so they are not applied a second time.
            currentBitmap = result.copy(Bitmap.Config.RGB_565, true);
            verticalFlip = false;
            horizontalFlip = false;
            selectedFilter = null;
        }
        if (ObjectUtils.isNotEmpty(selectedFilter)) {
            selectedFilter.getRunnable().setBitmap(result);
            selectedFilter.getRunnable().run();
        }
        // The view drops its old image before the new one is set, and the dash line is resized
        // afterwards because a crop can change the image height.
        scaleImageView.recycle();
        scaleImageView.setImage(ImageSource.cachedBitmap(result));
        scaleImageView.post(() -> {
            dashLineView.getLayoutParams().height = scaleImageView.getMeasuredHeight();
            dashLineView.requestLayout();
        });
        view.clearImage();
        cropMenuLayout.setVisibility(View.GONE);
        // Brightness and contrast are already part of the cropped bitmap, so they are reset to
        // neutral values.
        resetAdjustState();
    }

    private void toggleHorizontalFlip() {
        // Only the flag changes; the preview is rendered from currentBitmap again, so flipping
        // twice returns to the unflipped image.
        horizontalFlip = !horizontalFlip;
        Bitmap bitmap = renderPreview();
        scaleImageView.setImage(ImageSource.cachedBitmap(bitmap));
    }

    private void toggleVerticalFlip() {
        verticalFlip = !verticalFlip;
        Bitmap bitmap = renderPreview();
        scaleImageView.setImage(ImageSource.cachedBitmap(bitmap));
    }

    private void startDoodleMode() {
        // The doodle view is drawn on the rendered preview, so strokes land on top of every
        // current edit; the zoom view is hidden while it is shown.
        scaleImageView.setVisibility(View.GONE);
        canUndo = false;
        Bitmap preview = renderPreview();
        doodleView = new DoodleView(this, preview, true, false, new IDoodleListener() {
            @Override
            public void onDoodleSaved(IDoodle doodle, Bitmap bitmap, Runnable runnable) {

            }

            @Override
            public void onDoodleReady(IDoodle doodle) {
                doodleView.setSize(printSize);
                doodleView.setPen(DoodlePen.BRUSH);
                doodleView.setShape(DoodleShape.HAND_WRITE);
                doodleView.setColor(new DoodleColor(Color.WHITE));
                doodleView.setEditMode(false);
                doodleTouchListener.setSupportScale(true);
            }

            @Override
            public void onStateChanged(boolean canUndo, boolean canRedo) {
                // Updates the outer field (the parameter has the same name) and switches the undo
                // and redo icons between their highlighted and plain versions.
                PrintPictureActivity.this.canUndo = canUndo;
                withdrawnView.setImageResource(canUndo ? R.mipmap.tool_img_revoke_highlight : R.mipmap.tool_img_revoke);
                restoreView.setImageResource(canRedo ? R.mipmap.tool_img_forward_highlight : R.mipmap.tool_img_forward);
            }
        }, null);

        doodleTouchListener = new DoodleOnTouchGestureListener(doodleView, new DoodleOnTouchGestureListener.ISelectionListener() {
            @Override
            public void onSelectedItem(IDoodle doodle, IDoodleSelectableItem item, boolean fromDoodle) {
            }

            @Override
            public void onCreateSelectableItem(IDoodle doodle, float touchX, float touchY) {
            }
        });
        // Clears any loading message, such as the one submitPrint shows.
        dismissProgress();
        DoodleTouchDetector detector = new DoodleTouchDetector(getApplicationContext(), doodleTouchListener);
        doodleView.setDefaultTouchDetector(detector);
        doodleContainer.addView(doodleView);
    }

    private void exitDoodleMode() {
        if (doodleView != null) {
            // The doodle result becomes the new base. The flips are cleared even when the bitmap
            // is null, because a preview with the flips applied was handed to the doodle view.
            Bitmap bitmap = doodleView.getDoodleBitmap();
            verticalFlip = false;
            horizontalFlip = false;
            if (bitmap != null) {
                currentBitmap = bitmap;
            }
            // The doodle view is removed and cleared, and doodleView is set to null so a later
            // call skips this block.
            doodleContainer.removeAllViews();
            doodleView.clear();
            doodleView = null;
            paintSelectRoot.setVisibility(View.GONE);

            scaleImageView.recycle();
            scaleImageView.setVisibility(View.VISIBLE);
            scaleImageView.setImage(ImageSource.cachedBitmap(currentBitmap));

            // Brightness, contrast and the filter are already in the doodle bitmap, so they are
            // cleared.
            resetAdjustState();
            selectedFilter = null;
        }

        // Runs whether or not doodle mode was active.
        if (adjustDialog != null && adjustDialog.isShowing()) {
            adjustDialog.dismiss();
        }
    }

    private void submitPrint() {
        showLoadingMessage(getResources().getString(R.string.please_wait));
        // Leaving doodle mode first puts the strokes into currentBitmap before the print bitmap is
        // rendered.
        exitDoodleMode();
        Bitmap printBitmap = renderPreview();
        // Unchecking the filter box runs onCheckedChanged only if the box was checked, which
        // dismisses the filter dialog.
        filterCheckBox.setChecked(false);
        ImageUtils.saveToImageDirAsync(printBitmap).subscribe(new ResponseSubscriber<String>() {
            @Override
            public void onSuccess(String s) {
                dismissProgress();
                PrintConfig config = new PrintConfig();
                // The saved file path goes into the config; the target route depends on whether
                // the printer is A4.
                config.setPicPath(s);
                config.setPrintModel(1);
                config.setShare(false);
                config.setPictureFrom(getPictureType());
                config.setDensityLevel(PrintConfig.DensityLevel.MEDIUM);
                Router.createPostcard(PrinterUtils.isA4Printer() ? "/app/a4_common_print_preview" : "/app/common_print_preview")
                        .withParcelable("print_config", config)
                        .navigation();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                dismissProgress();
                // Shows the save error message after the loading message is cleared.
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    private int getPictureType() {
        if (pictureFrom == FROM_TYPE.SECOND) {
            return 36;
        }
        return 19;
    }

    /**
     * The first path is the whole image, followed by one path per segment from ImageUtils.splitByCount with
     * splitCount. The work runs on an IO thread and the result arrives on the main thread.
     */
    private Observable<List<String>> splitAndSaveBitmap(Bitmap bitmap) {
        return Observable.just(bitmap).map(b -> {
            List<String> paths = new ArrayList<>();
            paths.add(ImageUtils.saveBitmap(b));
            for (Bitmap segment : ImageUtils.splitByCount(b, splitCount)) {
                paths.add(ImageUtils.saveBitmap(segment));
            }
            return paths;
        }).compose(RxSchedulersHelper.ioToMainTransformer());
    }
}
