/*
 * Edits a scanned document image before it is sent to print preview or saved to the photo album.
 * The screen keeps two bitmap pairs: an unfiltered edit bitmap that feeds the doodle view and the
 * filters, and a base bitmap that the crop view shows. Text-clear mode swaps both for their
 * cleared versions. Opening the eliminate or enhance dialog hides the crop view and places a
 * DoodleView over the active edit bitmap, and dismissing the dialog copies the doodle result back
 * into the active base bitmap. Export and album save both take the cropped image together with the
 * crop view's fore view.
 */
package com.evberio.app.ui.scan_document;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.http.ResponseSubscriber;
import com.core.rxjava.RxSchedulersHelper;
import com.core.rxjava.RxViewHelper;
import com.core.util.CorePermissionsUtil;
import com.core.util.ImageUtils;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.core.util.XMediaStoreSaver;
import com.brarevio.DoodleColor;
import com.brarevio.DoodleOnTouchGestureListener;
import com.brarevio.DoodlePen;
import com.brarevio.DoodleShape;
import com.brarevio.DoodleTouchDetector;
import com.brarevio.DoodleView;
import com.brarevio.IDoodleListener;
import com.brarevio.core.IDoodle;
import com.brarevio.core.IDoodleItem;
import com.brarevio.core.IDoodleSelectableItem;
import com.printer.bean.PrintConfig;
import com.printer.utils.BinaryBitmapProcessUtils;
import com.fendarel.Router;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityScanDocumentBinding;
import com.evberio.app.ui.scan_document.dialog.ScanDocumentEliminateDialog;
import com.evberio.app.ui.scan_document.dialog.ScanDocumentTextEnhanceDialog;
import com.evberio.app.ui.text_clear.viewmodel.TextClearViewModel;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/scan_document")
public class ScanDocumentActivity extends CoreActivity implements View.OnClickListener {

    /**
     * Brush width in dp given to every new doodle view; it equals ERASE_SIZES[2].
     */
    public static final int PEN_SIZE_DP = 14;
    private DoodleView doodleView;
    private DoodleOnTouchGestureListener gestureListener;
    /**
     * Brush widths in dp, chosen by index from the eliminate dialog; an index outside 0 to 4
     * throws.
     */
    private static final int[] ERASE_SIZES = new int[]{4, 8, 14, 20, 24};
    private ActivityScanDocumentBinding binding;
    private String imagePath;
    /**
     * Decoded photo after the width limit. applyFilter always passes it to binary processing as
     * the first argument, in text-clear mode as well.
     */
    private Bitmap sourceBitmap;
    /**
     * Bitmap shown in the crop view outside text-clear mode; it is replaced by the doodle result
     * or by the filtered edit bitmap.
     */
    private Bitmap baseBitmap;
    private IDoodleViewPathStatusChangeListener pathStatusListener;
    /**
     * Strokes committed from the eliminate doodle. The list is handed to each new doodle view as
     * its history stack, so earlier strokes carry over to the next session.
     */
    private List<IDoodleItem> historyItems = new ArrayList<>();
    /**
     * Filter level that means no processing; at this level applyFilter returns its input
     * unchanged.
     */
    private final int defaultFilterMode = 3;
    private ScanDocumentEliminateDialog eliminateDialog;
    private TextClearViewModel textClearViewModel;
    /**
     * Unfiltered copy that the doodle view and the filters start from outside text-clear mode.
     */
    private Bitmap editBitmap;
    /**
     * Text-clear counterpart of baseBitmap, scaled to the source size; it stays null until the
     * first text-clear result arrives.
     */
    private Bitmap clearedBitmap;
    private boolean textClearMode;
    private ScanDocumentTextEnhanceDialog enhanceDialog;
    /**
     * Passed unchanged to every binary processing call.
     */
    private final int threshold = 18;
    /**
     * Current enhance level. It is applied again whenever text-clear mode switches or a doodle
     * view becomes ready.
     */
    private int filterMode = defaultFilterMode;
    /**
     * Unfiltered text-clear counterpart of editBitmap.
     */
    private Bitmap clearedEditBitmap;


    /**
     * The eliminate dialog uses DRAW and the enhance dialog uses ERASE. Only DRAW commits strokes
     * and the fore view on close, and only ERASE turns on the doodle view's edit mode.
     */
    public interface DOODLE_VIEW_TYPE {
        int DRAW = 0;
        int ERASE = 1;
    }

    /**
     * Converts the chosen width to pixels; for example, index 3 gives 20 dp.
     */
    public void setEraserSize(int index) {
        doodleView.setSize(SizeUtils.dp2px(ERASE_SIZES[index]));
    }

    public void setPathStatusListener(IDoodleViewPathStatusChangeListener listener) {
        this.pathStatusListener = listener;
    }

    /**
     * Scales the text-clear result to sourceBitmap's size so it lines up with the other bitmaps; a
     * 1024 by 768 result becomes 2048 by 1536 for a 2048 by 1536 source. An immutable copy is then
     * kept as the unfiltered edit version.
     */
    public void setClearedBitmap(Bitmap bitmap) {
        this.clearedBitmap = bitmap;
        this.clearedBitmap = Bitmap.createScaledBitmap(clearedBitmap, sourceBitmap.getWidth(), sourceBitmap.getHeight(), true);
        clearedEditBitmap = this.clearedBitmap.copy(Bitmap.Config.ARGB_8888, false);
    }



    @Override
    protected void initViews() {
        imagePath = getIntent().getStringExtra("path");
        // The path extra is required. The decoded image is limited to 2048 pixels wide before any
        // copy is made, so all later bitmaps share that size.
        sourceBitmap = BitmapFactory.decodeFile(imagePath);
        sourceBitmap = scaleToMaxWidth(sourceBitmap);

        // Base and edit start as separate immutable copies of the source.
        baseBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, false);
        editBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, false);
        binding.cropImageView.setImageBitmap(getActiveBaseBitmap());
        resetCropRect();
    }

    @Override
    protected void initListeners() {
        RxViewHelper.throttleClicks(ScanDocumentActivity.this, binding.titleBar.getLeftView(), binding.titleBar.getRightView(), binding.llAdjust, binding.llEliminate, binding.llTextClear, binding.llRotate, binding.ivDownload, binding.rootLayout);
        // Receives the result of the text-clear request started in runTextClear. The progress
        // shown there is always dismissed, and only a non-null bitmap is stored and switches the
        // screen into text-clear mode.
        textClearViewModel.getResultBitmap().observe(this, new Observer<Bitmap>() {
            @Override
            public void onChanged(Bitmap bitmap) {
                dismissProgress();
                if (bitmap != null) {
                    setClearedBitmap(bitmap);
                    switchTextClearMode(true);
                }
            }
        });
    }

    // The default filter level leaves the bitmap unchanged
    private Bitmap applyFilter(Bitmap source, int level) {
        // Any other level runs binary processing with sourceBitmap as the reference and the given
        // bitmap as the image to process.
        if (level != defaultFilterMode) {
            return BinaryBitmapProcessUtils.processBitmap(sourceBitmap, source, 0, threshold, level);
        }
        return source;
    }

    private Bitmap scaleToMaxWidth(Bitmap bitmap) {
        // Only images wider than 2048 pixels are scaled; a photo 4000 pixels wide comes out 2048
        // wide, and narrower ones are returned as they are.
        if (bitmap.getWidth() > 2048) {
            bitmap = ImageUtils.scaleToWidth(bitmap, 2048, true);
        }
        return bitmap;
    }

    private Bitmap getActiveBaseBitmap() {
        if (textClearMode) {
            return clearedBitmap;
        } else {
            return baseBitmap;
        }
    }

    /**
     * When on, any existing doodle view is replaced by a new one for doodleState. When off with
     * needSave, the doodle result is committed into the active base bitmap, and strokes and the
     * fore view are added only for DRAW. When off without needSave, the base is left unchanged.
     * Both off cases refresh the crop view. Callers that open a dialog pass on without saving, and
     * callers that close one pass off with saving.
     */
    public void switchDoodleMode(boolean on, boolean needSave, int doodleState) {
        if (on) {
            removeDoodleView();
            createDoodleView(doodleState);
        } else {
            if (needSave) {
                if (doodleState == DOODLE_VIEW_TYPE.DRAW) {
                    // Strokes kept here are handed back as the history stack when the eliminate
                    // doodle opens again.
                    historyItems.addAll(doodleView.getAllItem());
                    Bitmap foreBitmap = doodleView.getOriginFullForeViewBitmap();
                    binding.cropImageView.setForeViewBitmap(foreBitmap);
                }
                setActiveBaseBitmap(doodleView.getBitmap());
            }
            refreshCropBitmap();
        }
        // Only one of the crop view and the doodle container is visible at a time.
        binding.cropImageView.setVisibility(on ? View.GONE : View.VISIBLE);
        binding.layoutDoodleContainer.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    private void createDoodleView(int doodleState) {
        // Edit mode is on only for the enhance dialog's ERASE state.
        boolean editable = doodleState == DOODLE_VIEW_TYPE.ERASE;
        // The doodle starts from the active edit bitmap, so its image is unfiltered until
        // refreshDoodle applies filterMode.
        doodleView = new DoodleView(this, getActiveEditBitmap(), false, false, new IDoodleListener() {
            @Override
            public void onDoodleSaved(IDoodle doodle, Bitmap backgroundImg, Runnable changed) {
            }

            @Override
            public void onDoodleReady(IDoodle doodle) {
                doodleView.setSize(SizeUtils.dp2px(PEN_SIZE_DP));
                doodleView.setPen(DoodlePen.BRUSH);
                doodleView.setShape(DoodleShape.HAND_WRITE);
                doodleView.setColor(new DoodleColor(Color.WHITE));
                doodleView.setEditMode(editable);
                gestureListener.setSupportScale(true);
                doodleView.setDoodleRotation(binding.cropImageView.getRotatedDegrees());
                refreshDoodle();
            }

            @Override
            public void onStateChanged(boolean undo, boolean redo) {
                if (pathStatusListener != null) {
                    pathStatusListener.onPathStatusChanged(undo, redo);
                }
            }
        }, null);
        doodleView.setHistoryItemStack(historyItems);
        gestureListener = new DoodleOnTouchGestureListener(doodleView, new DoodleOnTouchGestureListener.ISelectionListener() {
            @Override
            public void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected) {
            }

            @Override
            public void onCreateSelectableItem(IDoodle doodle, float x, float y) {
            }
        });
        DoodleTouchDetector detector = new DoodleTouchDetector(this, gestureListener);
        doodleView.setDefaultTouchDetector(detector);
        binding.layoutDoodleContainer.addView(doodleView);
    }

    private void refreshDoodle() {
        applyFilterToDoodle(filterMode);
    }

    private Bitmap getActiveEditBitmap() {
        if (textClearMode) {
            return clearedEditBitmap;
        } else {
            return editBitmap;
        }
    }

    /**
     * Filters the active edit bitmap, not the doodle's current image, so choosing a new level
     * never stacks one filter on another.
     */
    private void applyFilterToDoodle(int level) {
        Bitmap editedBitmap = applyFilter(getActiveEditBitmap(), level);
        doodleView.setDrawBitmapAndRefresh(editedBitmap);
    }

    /**
     * Each dialog opening gets a fresh doodle view, and the old one is removed from the container
     * here.
     */
    private void removeDoodleView() {
        doodleView = null;
        binding.layoutDoodleContainer.removeAllViews();
    }

    @Override
    protected void initStatusBar() {
        super.setStatusBarColor(Color.WHITE);
    }

    @Override
    protected View getCustomContentView() {
        // Built directly by the factory, so this instance is not kept in the activity's
        // ViewModelStore. It must exist before initListeners observes it.
        textClearViewModel = new ViewModelProvider.NewInstanceFactory().create(TextClearViewModel.class);
        binding = ActivityScanDocumentBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_left) {
            finish();
        } else if (viewId == R.id.title_right) {
            exportToPrint();
        } else if (viewId == R.id.ll_adjust) {
            showEnhanceDialog();
        } else if (viewId == R.id.ll_eliminate) {
            showEliminateDialog();
        } else if (viewId == R.id.ll_text_clear) {
            runTextClear();
        } else if (viewId == R.id.ll_rotate) {
            rotateImage();
        } else if (viewId == R.id.iv_download) {
            saveToAlbum();
        } else if (viewId == R.id.ll_bg) {
            dismissAllDialogs();
        }
    }

    private void saveToAlbum() {
        dismissAllDialogs();
        requestStoragePermissionAndSave();
    }


    private void requestStoragePermissionAndSave() {
        // Saving runs only after storage permission is granted; a denial shows a hint instead.
        CorePermissionsUtil.requestStoragePermission(this, new CorePermissionsUtil.PermissionsListener() {
            @Override
            public void onDenied(List<String> deniedPermissions, boolean neverAskFlag) {
                ToastUtils.showToastRes(R.string.permissions_sd_card_hint);
            }

            @Override
            public void onGranted(List<String> grantedPermissions, boolean allGranted) {
                // A failed save is logged and a failure toast is shown.
                try {
                    XMediaStoreSaver.saveJpegToPictures(ScanDocumentActivity.this, binding.cropImageView.getCroppedImageIncludeForeView());
                    ToastUtils.showToast(StringUtils.getString(R.string.saved_to_mobile_album));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(StringUtils.getString(R.string.toast_save_fail));
                }
            }
        });
    }

    private void dismissAllDialogs() {
        dismissEliminateDialog();
        dismissEnhanceDialog();
    }

    /**
     * Closing the eliminate dialog commits its doodle in DRAW mode, so strokes and the fore view
     * reach the crop view. If the dialog is already closed, nothing is committed.
     */
    private void dismissEliminateDialog() {
        if (eliminateDialog != null && eliminateDialog.isShowing()) {
            eliminateDialog.dismiss();
            switchDoodleMode(false, true, DOODLE_VIEW_TYPE.DRAW);
        }
    }

    /**
     * Closing the enhance dialog commits the filtered doodle image as the active base bitmap.
     */
    private void dismissEnhanceDialog() {
        if (enhanceDialog != null && enhanceDialog.isShowing()) {
            enhanceDialog.dismiss();
            switchDoodleMode(false, true, DOODLE_VIEW_TYPE.ERASE);
        }
    }


    /**
     * Rotates only the crop view, by 90 degrees; a doodle view created later reads this rotation
     * in onDoodleReady.
     */
    private void rotateImage() {
        dismissAllDialogs();
        binding.cropImageView.rotateImage(90);
    }

    private void exportToPrint() {
        dismissAllDialogs();
        showLoading();
        // The cropped image is written to a file on an IO thread, and the preview opens on the
        // main thread with the returned path.
        Observable.just(0).map(new Function<Integer, String>() {
                    @Override
                    public String apply(Integer integer) {
                        return ImageUtils.saveBitmapToFile(binding.cropImageView.getCroppedImageIncludeForeView());
                    }
                })
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .subscribe(new ResponseSubscriber<String>() {
                    @Override
                    public void onSuccess(String path) {
                        dismissProgress();
                        PrintConfig config = new PrintConfig();
                        config.setPrintModel(99);
                        config.setPictureFrom(PrintConfig.PictureFrom.SCAN_DOCUMENT);
                        config.setDensityLevel(PrintConfig.DensityLevel.MEDIUM);
                        config.setPicPath(path);
                        Router.createPostcard("/app/a4_common_print_preview")
                                .withParcelable("print_config", config)
                                .navigation();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtils.showToast(msg);
                        dismissProgress();
                    }
                });
    }

    private void runTextClear() {
        dismissAllDialogs();
        // The first switch into text-clear mode sends the unfiltered edit bitmap for processing
        // and waits for the observer in initListeners. Later switches reuse the cached
        // clearedBitmap, and a tap while the mode is on turns it off.
        if (!textClearMode) {
            if (clearedBitmap == null) {
                showLoading();
                textClearViewModel.clearText(editBitmap);
            } else {
                switchTextClearMode(true);
            }
        } else {
            switchTextClearMode(false);
        }
    }

    private void setTextClearVisibility(boolean visible) {
        binding.ivTextClearSelected.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setEliminateBackground(boolean selecetd) {
        if (selecetd) {
            binding.flEliminate.setBackground(getResources().getDrawable(R.drawable.bg_f4f4f4_corner_6));
        } else {
            binding.flEliminate.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void setAdjustBackground(boolean selected) {
        if (selected) {
            binding.flAdjust.setBackground(getResources().getDrawable(R.drawable.bg_f4f4f4_corner_6));
        } else {
            binding.flAdjust.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void showEliminateDialog() {
        // A second tap on the eliminate button closes and commits the open dialog instead of
        // opening it again.
        if (eliminateDialog != null && eliminateDialog.isShowing()) {
            dismissEliminateDialog();
            return;
        }
        // Other dialogs are closed and committed before the doodle view is rebuilt, so their
        // changes reach the base bitmap first.
        dismissAllDialogs();
        switchDoodleMode(true, false, DOODLE_VIEW_TYPE.DRAW);

        eliminateDialog = new ScanDocumentEliminateDialog(ScanDocumentActivity.this);
        eliminateDialog.setClickListener(new ScanDocumentEliminateDialog.IClickListener() {
            @Override
            public void onLevelSelected(int level) {
                setEraserSize(level);
            }

            @Override
            public void onRestore() {
                clearDoodles();
            }

            @Override
            public void onBack() {
                undoDoodle();
            }

            @Override
            public void onNext() {
                redoDoodle();
            }
        });
        eliminateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                setEliminateBackground(true);
            }
        });
        eliminateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setEliminateBackground(false);
            }
        });
        eliminateDialog.show();
        // Set after show so the dialog's undo and redo buttons follow the doodle view's state
        // changes.
        setPathStatusListener(new IDoodleViewPathStatusChangeListener() {
            @Override
            public void onPathStatusChanged(boolean canUndo, boolean canRedo) {
                eliminateDialog.setUndoRedoState(canUndo, canRedo);
            }
        });
    }

    /**
     * The flag changes first so that getActiveEditBitmap returns the pair for the new mode. The
     * active base is then rebuilt from that edit bitmap with the current filter.
     */
    private void switchTextClearMode(boolean enable) {
        textClearMode = enable;
        Bitmap bitmap = getActiveEditBitmap();
        setActiveBaseBitmap(applyFilter(bitmap, filterMode));
        refreshCropBitmap();
        setTextClearVisibility(textClearMode);
    }

    private void refreshCropBitmap() {
        binding.cropImageView.setBitmapOnly(getActiveBaseBitmap());
    }

    /**
     * Writes to whichever base bitmap textClearMode currently selects, so callers must switch the
     * mode before storing.
     */
    private void setActiveBaseBitmap(Bitmap bitmap) {
        if (textClearMode) {
            clearedBitmap = bitmap;
        } else {
            baseBitmap = bitmap;
        }
    }

    private void showEnhanceDialog() {
        if (enhanceDialog != null && enhanceDialog.isShowing()) {
            dismissEnhanceDialog();
            return;
        }
        dismissAllDialogs();
        switchDoodleMode(true, false, DOODLE_VIEW_TYPE.ERASE);

        enhanceDialog = new ScanDocumentTextEnhanceDialog(ScanDocumentActivity.this, filterMode);
        enhanceDialog.setClickListener(new ScanDocumentTextEnhanceDialog.IClickListener() {
            @Override
            public void onLevelSelected(int level) {
                // The level is stored before the preview refresh so that later doodle views and
                // text-clear switches use it; the base bitmap changes only when the dialog closes.
                setFilterMode(level);
                applyFilterToDoodle(level);
            }
        });
        enhanceDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                setAdjustBackground(true);
            }
        });
        enhanceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setAdjustBackground(false);
            }
        });
        enhanceDialog.show();
    }

    /**
     * Undo, redo and clear need a doodle view, which exists only after a dialog has opened one.
     */
    public void undoDoodle() {
        doodleView.undo();
    }

    public void redoDoodle() {
        doodleView.redo();
    }

    private void clearDoodles() {
        doodleView.clear();
        // Both buttons are disabled after a clear because no strokes remain to undo or redo.
        eliminateDialog.setUndoRedoState(false, false);
    }

    private void resetCropRect() {
        binding.cropImageView.setCropRect(binding.cropImageView.getWholeImageRect());
    }

    private void setFilterMode(int level) {
        filterMode = level;
    }

    /**
     * Receives whether the doodle view can undo and redo each time its state changes; only the
     * eliminate dialog sets one.
     */
    public interface IDoodleViewPathStatusChangeListener {
        void onPathStatusChanged(boolean canUndo, boolean canRedo);
    }

}
