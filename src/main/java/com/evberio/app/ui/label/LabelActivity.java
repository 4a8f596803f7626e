/*
 * Label editor screen: it builds a label sticker view from the paper and optional draft passed in
 * the intent. The user can add text, stickers and pictures and change the paper width and height,
 * then save or print through LabelViewModel. After a save, the preview-url LiveData reports the
 * draft id; after printLabel calls submitLabel, the upload-result LiveData opens the print preview
 * with a LabelPrintConfig. A LabelDraftInfoBean snapshot, taken at load and after each save, is
 * compared with a fresh capture on exit to decide whether to ask about unsaved changes. RxBus
 * events switch the text font and trigger printUploadedLabel.
 */
package com.evberio.app.ui.label;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.bean.FontBean;
import com.core.constants.CoreConstants;
import com.core.rxjava.RxBus;
import com.core.rxjava.RxViewHelper;
import com.core.util.CoreUtil;
import com.core.util.DialogUtil;
import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.core.widget.CommonAlertDialog;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.printer.bean.LabelPrintConfig;
import com.printer.bean.PrintConfig;
import com.printer.utils.PrinterUtils;
import com.fendarel.Router;
import com.evlalor.Sticker;
import com.evlalor.StickerView;
import com.evlalor.label.LabelStickerView;
import com.evlalor.label.LabelTextSticker;
import com.evlalor.label.bean.LabelDraftInfoBean;
import com.evlalor.label.bean.LabelPaperBean;
import com.evlalor.label.utils.PaperUtil;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityLabelBinding;
import com.evberio.app.ui.label.bean.LabelStickerDetailBean;
import com.evberio.app.ui.label.dialog.LabelHeightSelectDialog;
import com.evberio.app.ui.label.dialog.LabelStickerDialogFragment;
import com.evberio.app.ui.label.dialog.LabelTextDialogFragment;
import com.evberio.app.ui.label.dialog.LabelWidthSelectDialog;
import com.evberio.app.ui.label.fragment.TextInputFragment;
import com.evberio.app.ui.label.fragment.TextStyleFragment;
import com.evberio.app.ui.label.utils.LabelUtil;
import com.evberio.app.ui.label.viewmodel.LabelViewModel;
import com.zhihu.matisse.ImagePicker;

import java.util.List;

@Route(path = "/app/label_create")
public class LabelActivity extends CoreActivity implements View.OnClickListener {

    private ActivityLabelBinding mBinding;
    private LabelViewModel viewModel;
    /**
     * All papers offered by the height dialog; the entry picked there is changed in place by
     * setWidth.
     */
    private List<LabelPaperBean> paperBeans;
    /**
     * Current paper; the width listener updates its width, and choosing a new height paper keeps
     * the old width.
     */
    private LabelPaperBean paperBean;
    /**
     * Baseline for isDraftChanged: the intent draft, or a capture taken after a new label is set
     * up or after a save. Null means no baseline yet, which counts as unchanged.
     */
    private LabelDraftInfoBean draftInfo;
    /**
     * Empty for a label never saved; replaced by the value the preview-url LiveData reports after
     * a successful save, and passed to the next save.
     */
    private String draftId;
    /**
     * Dialogs currently shown, or null; the dismiss helpers reset them, so at most one of each is
     * open.
     */
    private LabelTextDialogFragment textDialog;
    private LabelStickerDialogFragment stickerDialog;

    @Override
    public void onBackPressed() {
        // Back behaves like the title bar's left button, so unsaved changes are checked in both
        // cases.
        handleExit();
    }

    @Override
    protected View getCustomContentView() {
        mBinding = ActivityLabelBinding.inflate(getLayoutInflater());
        // NewInstanceFactory builds a plain instance that is not kept in a ViewModelStore, so it
        // lives only as long as this activity object; initListeners observes it, so it must exist
        // by then.
        viewModel = new ViewModelProvider.NewInstanceFactory().create(LabelViewModel.class);
        return mBinding.getRoot();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the @Subscribe methods below receive events; onDestroy unregisters.
        RxBus.register(this);
        mBinding.labelStickerView.setRotate(false);
        paperBeans = PaperUtil.getPapers();
        // This is the same loader onNewIntent uses, so a new intent rebuilds the editor from its
        // extras.
        loadIntentData(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.unregister(this);
        LabelUtil.releaseCache();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadIntentData(intent);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        RxViewHelper.throttleClicks(this, mBinding.titleBar.getLeftView()
                , mBinding.textLayout, mBinding.stickerLayout, mBinding.picLayout
                , mBinding.widthText, mBinding.heightText
                , mBinding.draftImage, mBinding.saveImage, mBinding.printImage);
        viewModel.getPreviewUrlLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String url) {
                // A non-null value means the save succeeded. It becomes draftId, and a fresh
                // snapshot makes the saved state the new baseline, so leaving right after a save
                // asks nothing. Progress is dismissed in either case.
                if (url != null) {
                    draftId = url;
                    draftInfo = captureDraftInfo();
                    ToastUtils.showRes(R.string.save_success);
                }
                dismissProgress();
            }
        });
        viewModel.getUploadResultLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String path) {
                dismissProgress();
                // Null leaves the screen as it is. Otherwise the uploaded picture path and a
                // LabelPrintConfig built from the current paper go to the common print preview.
                if (path != null) {
                    PrintConfig printConfig = new PrintConfig();
                    printConfig.setPicPath(path);
                    printConfig.setPrintModel(0);
                    printConfig.setShare(false);
                    printConfig.setLabelPrintConfig(buildPrintConfig());
                    printConfig.setDensityLevel(PrintConfig.DensityLevel.MEDIUM);
                    printConfig.setPictureFrom(PrintConfig.PictureFrom.LABEL);
                    Router.createPostcard("/app/common_print_preview").withParcelable("print_config", printConfig).navigation();
                }
            }
        });
        viewModel.getPreparedLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean prepared) {
                // Closes the screen whatever value arrives.
                dismissProgress();
                finish();
            }
        });
        mBinding.labelStickerView.setWidthChangeListener(new LabelStickerView.IWidthChangeListener() {
            @Override
            public void onWidthChanged(int width) {
                // Storing the reported width in paperBean keeps the width label and a later print
                // config in step with the canvas.
                paperBean.setWidth(width);
                updatePaperLabels();
            }
        });
        mBinding.labelStickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerSelected(@NonNull Sticker sticker) {
                // Only text stickers open the text dialog; open dialogs are closed first, so the
                // new one edits the selected sticker.
                if (sticker instanceof LabelTextSticker) {
                    dismissDialogs();
                    showTextDialog((LabelTextSticker) sticker);
                }
            }

            @Override
            public void onStickerDeselected() {
                dismissDialogs();
            }

            @Override
            public void onStickerDragEnded(@NonNull Sticker sticker) {
                // Dragging, zooming and removing can change the content's extent, so the label
                // width is recomputed before the size labels are redrawn.
                mBinding.labelStickerView.refreshLabelWidth();
                updatePaperLabels();
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                mBinding.labelStickerView.refreshLabelWidth();
                updatePaperLabels();
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDragStarted(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerRemoved(@NonNull Sticker sticker) {
                mBinding.labelStickerView.refreshLabelWidth();
                updatePaperLabels();
            }

            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                updatePaperLabels();
            }

            @Override
            public void onLabelTextScaled(int level) {
                // Keeps the open text dialog's style index in step with scaling done on the
                // canvas.
                if (textDialog != null) {
                    textDialog.applyStyleIndex(level);
                }
            }

            @Override
            public void onStickerTouched(@NonNull Sticker sticker) {
                // Touching any sticker closes the text dialog but leaves the sticker dialog open.
                dismissTextDialog();
            }
        });
    }

    private void dismissDialogs() {
        dismissTextDialog();
        dismissStickerDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 98：返回所选图片，先进入裁剪；99：返回裁剪后的图片
            if (requestCode == CoreConstants.ACTIVITY_REQUEST_CODE.IMAGEPICKER) {
                List<String> pics = data.getStringArrayListExtra("pics");
                // Only the first picked picture is used, and an empty list leaves the editor
                // unchanged; the crop result comes back under IMAGE_CROP and is added as a type 1
                // picture sticker.
                if (ObjectUtils.isNotEmptyList(pics)) {
                    String path = pics.get(0);
                    Router.createPostcard("/imgpicker/image_crop")
                            .withString("srcPath", path)
                            .navigation(this, CoreConstants.ACTIVITY_REQUEST_CODE.IMAGE_CROP);
                }
            } else if (requestCode == CoreConstants.ACTIVITY_REQUEST_CODE.IMAGE_CROP) {
                String path = data.getStringExtra("path");
                addPicSticker(path, 1);
            }
        }
    }

    @Subscribe(tags = {
            @Tag("NOTE_EDIT_TYPEFACE_CHANGE")
    }, thread = EventThread.MAIN_THREAD)
    public void changeType(String typeFace) {
        // Called on the main thread for the NOTE_EDIT_TYPEFACE_CHANGE event; the typeface string
        // is applied by the sticker view.
        mBinding.labelStickerView.setTextFont(typeFace);
    }

    @Subscribe(tags = {
            @Tag("SAVE_HISTORY")
    }, thread = EventThread.MAIN_THREAD)
    public void saveToServer(String info) {
        // Uses the paper current when the SAVE_HISTORY event arrives and the current printer type.
        viewModel.printUploadedLabel(paperBean, PrinterUtils.getCurrentPrinter().getType());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            handleExit();
        } else if (v.getId() == R.id.iv_draft) {
            Router.navigate("/app/label_draft");
        } else if (v.getId() == R.id.fl_text) {
            // Passes false here, while the first text sticker of a new label is added with true in
            // loadIntentData.
            setTextMode(false);
        } else if (v.getId() == R.id.fl_sticker) {
            showStickerDialog();
        } else if (v.getId() == R.id.fl_pic) {
            ImagePicker.pickPictures(this, 1, 8);
        } else if (v.getId() == R.id.tv_w) {
            showWidthSelectDialog();
        } else if (v.getId() == R.id.tv_h) {
            showHeightSelectDialog();
        } else if (v.getId() == R.id.iv_save) {
            // Saving needs a login: without one the user goes to the login route and nothing is
            // saved. Printing has no such check.
            if (CoreUtil.isLoggedIn()) {
                saveDraft(false);
            } else {
                Router.navigate("/auth/login");
            }
        } else if (v.getId() == R.id.iv_print) {
            printLabel();
        }
    }

    private void handleExit() {
        // Three outcomes: unchanged closes at once, changed and logged in asks whether to save,
        // changed and logged out asks whether to discard.
        if (isDraftChanged()) {
            if (CoreUtil.isLoggedIn()) {
                showSaveDraftDialog();
            } else {
                showGiveUpDialog();
            }
        } else {
            finish();
        }
    }

    private void showGiveUpDialog() {
        new CommonAlertDialog.Builder(this)
                .setMessageRes(R.string.whether_to_give_up_this_edit)
                .setNegativeButton(getResources().getString(R.string.cancel))
                .setPositiveButton(getResources().getString(R.string.confirm), (dialog, which) -> {
                    finish();
                }).show();
    }

    private void loadIntentData(Intent intent) {
        // A draft extra takes priority: its paper is used and the labelPaperBean extra is ignored.
        LabelDraftInfoBean d = intent.getParcelableExtra("labelDraftInfoBean");
        draftId = intent.getStringExtra("id");
        if (draftId == null) {
            // A missing id becomes an empty string, so draftId is never null when passed to the
            // view model.
            draftId = "";
        }

        boolean hasDraft = d != null;
        // Automatic width is on only for a new label; a draft restores its stored width in
        // millimetres.
        boolean autoWidth = !hasDraft;

        if (hasDraft) {
            draftInfo = d;
            paperBean = d.getPaperBean();
        } else {
            paperBean = intent.getParcelableExtra("labelPaperBean");
        }

        // Deferred through the view's message queue. The view is reset and the paper applied
        // before the draft or the first text sticker is added.
        mBinding.labelStickerView.post(new Runnable() {
            @Override
            public void run() {
                mBinding.labelStickerView.resetView();
                mBinding.labelStickerView.addLabelSticker();
                mBinding.labelStickerView.setLabelStickerWidthAuto(autoWidth);
                applyPaper();

                if (hasDraft) {
                    mBinding.labelStickerView.setLabelStickerWidthMm(paperBean.getWidth());
                    mBinding.labelStickerView.loadDraft(d);
                } else {
                    // A new label starts with one deselected text sticker, and the snapshot is
                    // taken afterwards so this starting state counts as unchanged.
                    setTextMode(true);
                    mBinding.labelStickerView.deselectSticker();
                    draftInfo = captureDraftInfo();
                }
            }
        });
    }

    private void setTextMode(boolean auto) {
        mBinding.labelStickerView.addTextSticker(auto);
    }

    private void updateTextSticker(String text, LabelTextSticker s) {
        mBinding.labelStickerView.setTextContent(s, text);
        updatePaperLabels();
    }

    private void applyPaper() {
        mBinding.labelStickerView.applyPaper(paperBean);
    }

    private void updatePaperLabels() {
        mBinding.heightText.setText(String.format(StringUtils.getString(R.string.label_paper_height_format), paperBean.getZhTitle()));
        mBinding.widthText.setText(String.format(StringUtils.getString(R.string.label_paper_width_format), paperBean.getWidth()));
    }

    private void showWidthSelectDialog() {
        // The dialog starts from the sticker view's current width and auto flag; confirming sets
        // both and recomputes the label width.
        int w = mBinding.labelStickerView.getLabelStickerWidthMm();
        boolean auto = mBinding.labelStickerView.getLabelStickerWidthAuto();
        LabelWidthSelectDialog d = new LabelWidthSelectDialog(this, auto, w);
        d.setClickListener(new LabelWidthSelectDialog.IClickListener() {
            @Override
            public void onConfirm(boolean autoWidth, int widthMm) {
                mBinding.labelStickerView.setLabelStickerWidthAuto(autoWidth);
                mBinding.labelStickerView.setLabelStickerWidthMm(widthMm);
                mBinding.labelStickerView.refreshLabelWidth();
            }
        });
        d.show();
    }

    private void showHeightSelectDialog() {
        LabelHeightSelectDialog d = new LabelHeightSelectDialog(this, paperBeans);
        d.setClickListener(new LabelHeightSelectDialog.IClickListener() {
            @Override
            public void onPaperSelected(LabelPaperBean paperBean) {
                // The chosen paper replaces the current one but inherits its width: if the width
                // is 50, the new paper is set to 50 before it is applied.
                int width = LabelActivity.this.paperBean.getWidth();
                LabelActivity.this.paperBean = paperBean;
                LabelActivity.this.paperBean.setWidth(width);
                applyPaper();
                updatePaperLabels();
            }
        });
        DialogUtil.showAtView(d, mBinding.heightText, -SizeUtils.dp2px(106), SizeUtils.dp2px(2));
    }

    private void showSaveDraftDialog() {
        CommonAlertDialog.Builder b = new CommonAlertDialog.Builder(this);
        b.setMessage(getResources().getString(R.string.is_save_to_draft));
        // Not saving closes the screen; saving passes true as the finish argument to the view
        // model.
        b.setNegativeButton(getResources().getString(R.string.not_save), (dialog, which) -> {
            dialog.dismiss();
            finish();
        });
        b.setPositiveButton(getResources().getString(R.string.txt_save), (dialog, which) -> {
            dialog.dismiss();
            saveDraft(true);
        });
        b.show();
    }

    private boolean isDraftChanged() {
        // With no baseline yet, for example before the deferred setup for a new label has run, the
        // label counts as unchanged.
        if (draftInfo == null) {
            return false;
        }
        LabelDraftInfoBean d = captureDraftInfo();
        // Any difference from the baseline under LabelDraftInfoBean.equals counts as a change.
        return !d.equals(draftInfo);
    }

    private void saveDraft(boolean finish) {
        showLoading();
        // Selection is cleared before the sticker view is handed to the view model; the loading
        // shown here is dismissed in the LiveData observers.
        mBinding.labelStickerView.deselectSticker();
        viewModel.printLabel(draftId, mBinding.labelStickerView, paperBean, PrinterUtils.getCurrentPrinter().getType(), finish);
    }

    private void printLabel() {
        showLoading();
        // Clears the selection before submitting the view, as saveDraft does.
        mBinding.labelStickerView.deselectSticker();
        viewModel.submitLabel(mBinding.labelStickerView, paperBean);
    }

    private void showStickerDialog() {
        // Any earlier sticker dialog is closed first. A chosen sticker is added as an image
        // sticker from its URL with type 3, while cropped photos use type 1.
        dismissStickerDialog();
        stickerDialog = new LabelStickerDialogFragment();
        stickerDialog.setClickListener(new LabelStickerDialogFragment.IClickListener() {
            @Override
            public void onStickerSelected(LabelStickerDetailBean b) {
                addPicSticker(b.getUseUrl(), 3);
            }
        });
        stickerDialog.show(getSupportFragmentManager(), "LabelStickerDialogFragment");
    }

    private void addPicSticker(String path, int type) {
        mBinding.labelStickerView.addImageSticker(path, type);
    }

    private void showTextDialog(LabelTextSticker s) {
        dismissTextDialog();
        FontBean fontBean = mBinding.labelStickerView.getFontBean(s);
        // The listeners capture this sticker, so text and style changes go to the sticker selected
        // when the dialog opened; text edits also refresh the size labels.
        textDialog = new LabelTextDialogFragment(s.getText(), fontBean);
        textDialog.setInputListener(new TextInputFragment.ITextInputChangeListener() {
            @Override
            public void onTextInput(String text) {
                updateTextSticker(text, s);
            }
        });
        textDialog.setStyleListener(new TextStyleFragment.ITextStyleChangedListener() {
            @Override
            public void onStyleChanged(FontBean fontBean) {
                mBinding.labelStickerView.applyFontBean(s, fontBean);
            }
        });
        textDialog.show(getSupportFragmentManager(), "LabelTextDialogFragment");
    }

    private void dismissTextDialog() {
        if (textDialog != null) {
            textDialog.dismiss();
            // Clearing the field makes a second call do nothing and lets the listeners test
            // whether a dialog is open.
            textDialog = null;
        }
    }

    private void dismissStickerDialog() {
        if (stickerDialog != null) {
            stickerDialog.dismiss();
            stickerDialog = null;
        }
    }

    @NonNull
    private LabelDraftInfoBean captureDraftInfo() {
        // Snapshot of the current sticker view and paper; isDraftChanged compares against it, and
        // it becomes the baseline after load and after each save.
        return viewModel.buildDraftInfo(mBinding.labelStickerView, paperBean);
    }

    private LabelPrintConfig buildPrintConfig() {
        // Paper size, print area, bound points of picture stickers and the paper's getZhTitle
        // value, read when the upload result arrives.
        return new LabelPrintConfig(paperBean.getWidth(), paperBean.getHeight()
                , paperBean.getPrintX(), paperBean.getPrintY(), paperBean.getPrintW(), paperBean.getPrintH()
                , mBinding.labelStickerView.getPictureStickerPrintBoundPoints()
                , paperBean.getZhTitle());
    }
}
