/*
 * Runs a portrait note editor in which a rich text editor sits under a layer of movable stickers
 * inside a scroll view, with an optional decorative frame drawn around the text. Requests for
 * stickers, frames, QR codes and drafts go to NoteViewModel, and the results come back through the
 * LiveData observers set up in observeViewModel, which place the stickers. RxBus events bring in
 * font changes, sticker picks, close requests and the history upload. Font dialog callbacks act on
 * the selected text sticker when there is one and otherwise on the editor. contentChanged records
 * edits but is held off by restoringDraft while a draft loads, and it decides whether leaving the
 * page asks to save first.
 */
package com.evberio.app.ui.note;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.core.base.CoreActivity;
import com.core.bean.FeedPicBean;
import com.core.bean.FontBean;
import com.core.bean.MaterialBean;
import com.core.bean.MaterialResBean;
import com.core.constants.CoreConstants;
import com.core.http.ResponseSubscriber;
import com.core.rxjava.RxBus;
import com.core.rxjava.RxViewHelper;
import com.core.util.ColorUtils;
import com.core.util.CoreJsonUtil;
import com.core.util.CorePermissionsUtil;
import com.core.util.CoreUtil;
import com.core.util.FileIOUtils;
import com.core.util.FileUtils;
import com.core.util.ImageUtils;
import com.core.util.KeyboardUtils;
import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;
import com.core.util.StatusBarUtil;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.core.util.XMediaStoreSaver;
import com.core.widget.CommonAlertDialog;
import com.core.widget.font.FontsDialog;
import com.core.widget.font.TxtTypefaceAdapter;
import com.core.widget.imageloader.CoreImageLoader;
import com.core.widget.richedit.CustomHtml;
import com.core.widget.richedit.RichEditImageGetter;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.printer.bean.PrintConfig;
import com.fendarel.Router;
import com.evlalor.DownloadEvent;
import com.evlalor.Sticker;
import com.evlalor.StickerBean;
import com.evlalor.StickerView;
import com.evlalor.TextSticker;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityNotePortraitBinding;
import com.evberio.app.ui.note.dialog.StickerDialog;
import com.evberio.app.ui.note.dialog.TextStickerInputDialog;
import com.core.listener.OnEditTextWatcher;
import com.evberio.app.ui.note.viewmodel.NoteViewModel;
import com.evberio.app.ui.note.widget.QRCodeDialog;
import com.evberio.app.ui.note.widget.QRCodeTextDialog;
import com.evberio.app.ui.note.widget.RecordingDialog;
import com.evberio.app.ui.print.bean.DraftsBean;
import com.evberio.app.ui.print.bean.DraftsDataBean;
import com.zhihu.matisse.ImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reached by the router at /app/note_portrait. It handles every toolbar click in onClick and
 * receives FontsDialog's size, gravity and style callbacks.
 */
@Route(path = "/app/note_portrait")
public class NotePortraitActivity extends CoreActivity implements View.OnClickListener,
        FontsDialog.OnTextStyleChangedListener {

    /**
     * Request codes for screens opened for a result. onActivityResult handles them together with
     * CoreConstants' IMAGEFILTER and IMAGEPICKER codes.
     */
    public static final class ACTIVITY_REQUEST_CODE {

        public static final int TEXT_EDIT_REQUEST = 0x21;

        public static final int PIC_REQUEST = 0x2;
    }

    private ActivityNotePortraitBinding binding;
    /**
     * Current editor font settings. A dialog callback replaces the whole object when no text
     * sticker is selected, and a restored draft can replace it too. It is sent with every save.
     */
    private FontBean fontBean = new FontBean("FROM_NOTE_PORTRAIT");
    private FontsDialog fontsDialog;
    private NoteViewModel viewModel;
    /**
     * An empty value means the note is not yet a stored draft. It is set from a loaded type 0
     * draft or from the third field of a save result, and it is passed to saveNote so that field
     * can identify the existing draft.
     */
    private String draftId = "";
    /**
     * 内容是否已修改（修改过字体、样式等才保存草稿）
     */
    private boolean contentChanged = false;
    /**
     * 正在从草稿恢复内容中（屏蔽编辑器/贴纸的 watcher 触发的 contentChanged）
     */
    private boolean restoringDraft = false;
    /**
     * 保存成功后是否关闭页面
     */
    private boolean finishAfterSave = false;
    /**
     * pendingId and shareUrl come from the first two fields of a save result and are read later by
     * saveToHistory. pendingId is cleared at the start of each saveNote.
     */
    private String pendingId;
    private String shareUrl;
    /**
     * Passed as the id argument to downloadFeedPic and uploadDraft.
     */
    private final int invalidId = -1;
    /**
     * The frame material that is currently applied. A non-null value counts as content in
     * isContentEmpty and is sent with saves. resetContent clears it.
     */
    private MaterialBean material;
    /**
     * Visible window bottom minus 164 dp, measured once in initStickerView. It is the sticker
     * view's minimum height, and applyMaterial reduces it by the frame heights.
     */
    private int stickerAreaHeight = 0;
    /**
     * Base editor padding of 16 dp. applyMaterial adds the side frame widths to the left and right
     * padding.
     */
    private int contentPadding = SizeUtils.dp2px(16f);
    /**
     * Set to 0 in initViews and passed unchanged to saveNote and uploadDraft.
     */
    private int saveSource;
    private String draftPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_note_portrait;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // onNewIntent runs the same handler, so a relaunch with new extras is processed the same
        // way.
        Bundle bundle = getIntent().getExtras();
        handleIntentBundle(bundle);
    }

    @Override
    protected void initViews() {
        initFontsDialog();

        initTextWatcher();

        initStickerView();

        // NewInstanceFactory builds the view model directly. Every observer and request in this
        // class uses this single instance.
        viewModel = new ViewModelProvider.NewInstanceFactory().create(NoteViewModel.class);
        saveSource = 0;
    }

    private void initFontsDialog() {
        //设置字体监听
        fontsDialog = new FontsDialog(this, 2, "FROM_NOTE_PORTRAIT");
        fontsDialog.setStyleChangedListener(this);
        // The keyboard button closes the dialog, makes the editor focusable and focused, and sets
        // the window's soft input mode to ALWAYS_VISIBLE so the keyboard shows.
        fontsDialog.setShowKeyboardClickListener(v -> {
            fontsDialog.dismiss();
            binding.editContent.setFocusable(true);
            binding.editContent.setFocusableInTouchMode(true);
            binding.editContent.requestFocus();
            NotePortraitActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        });
        // The text menu item is highlighted while the font dialog is showing and turns transparent
        // again when the dialog is dismissed.
        fontsDialog.setOnShowListener(dialog -> binding.tvMenuText.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_f5f5f5_corner_5, null)));
        fontsDialog.setOnDismissListener(dialog -> binding.tvMenuText.setBackgroundColor(ColorUtils.getColor(R.color.transparent)));

    }

    private void initTextWatcher() {
        // Every edit goes through markContentChanged, so text set while restoringDraft is true
        // does not count as a change.
        binding.editContent.addTextChangedListener(new OnEditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                markContentChanged();
            }
        });
        // Delayed by 100 ms. It applies the source tag, the stored text size and the stored
        // typeface. markDirty is false, so setting up the initial typeface does not count as a
        // user change.
        binding.editContent.postDelayed(() -> {
            binding.editContent.setFrom("FROM_NOTE_PORTRAIT");
            binding.editContent.setFontSize(fontBean.getTextSize());
            applyTypeface(fontBean.getSelectedFontUrl(), false);
        }, 100L);
    }

    private void initStickerView() {
        Rect frame = new Rect();
        // Example: a frame bottom of 2000 px on a density 3 screen takes away 492 px, which leaves
        // a stickerAreaHeight of 1508.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        stickerAreaHeight = frame.bottom - SizeUtils.dp2px(164f);
        binding.stickerView.setPaddingBottom(SizeUtils.dp2px(12f));
        binding.stickerView.setMinHeight(stickerAreaHeight);
        binding.stickerView.updateMinHeight();
        // Tapping a sticker's download icon saves that sticker's image path to the gallery through
        // saveImage.
        binding.stickerView.setDownloadEvent(new DownloadEvent() {

            @Override
            public void onIconClick(StickerView stickerView, MotionEvent event) {
                saveImage(stickerView.getCurrentSticker().getPath());
            }
        });
        binding.stickerView.initDefaultIcons();
        binding.stickerView.setLocked(false);
        binding.stickerView.setConstrained(true);
        // Adding, finishing a drag, flipping and finishing a zoom all mark the note as changed.
        // Adding, clicking, removing and deselecting a sticker all refresh the up/down layer
        // buttons.
        binding.stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                markContentChanged();
                updateStickerControls();
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                updateStickerControls();
            }

            @Override
            public void onStickerDragStarted(@NonNull Sticker sticker) {
                // While a sticker is dragged, the scroll view is blocked from taking the gesture
                // only when isCurrentStickerTop returns true. Ending the drag releases the block.
                binding.scrollView.requestDisallowInterceptTouchEvent(binding.stickerView.isCurrentStickerTop());
            }

            @Override
            public void onStickerDragEnded(@NonNull Sticker sticker) {
                markContentChanged();
                binding.scrollView.requestDisallowInterceptTouchEvent(false);
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                markContentChanged();
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                markContentChanged();
            }

            @Override
            public void onStickerRemoved(@NonNull Sticker sticker) {
                updateStickerControls();
            }

            @Override
            public void onStickerTouched(@NonNull Sticker sticker) {
                // A touch on a sticker stops the scroll view from intercepting, so the sticker
                // gets the gesture instead of the page scrolling.
                binding.scrollView.requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onStickerSelected(@NonNull Sticker sticker) {
                // Only text stickers react to selection. They open an input dialog filled with the
                // current text, and a confirmed edit updates the text and refreshes the sticker.
                if (sticker instanceof TextSticker) {
                    TextStickerInputDialog dialog = new TextStickerInputDialog(NotePortraitActivity.this, ((TextSticker) sticker).getText());
                    dialog.setCallback(text -> {
                        TextSticker textSticker = ((TextSticker) sticker);
                        textSticker.setText(text);
                        textSticker.refresh();
                    });
                    dialog.show();
                }
            }

            @Override
            public void onStickerDeselected() {
                updateStickerControls();
            }

            @Override
            public void onLabelTextScaled(int flag) {
            }
        });
    }

    @Override
    public void onTextSizeChanged(FontBean fontBean) {
        // Size changes always go to the editor and the stored fontBean, even when a text sticker
        // is selected.
        markContentChanged();
        this.fontBean = fontBean;
        binding.editContent.setFontSize(fontBean.getTextSize());
    }

    @Override
    public void onGravityChanged(FontBean fontBean) {
        markContentChanged();
        // With a text sticker selected, the gravity is mapped to a text alignment: CENTER to
        // ALIGN_CENTER, START to ALIGN_NORMAL and END to ALIGN_OPPOSITE. The stored fontBean is
        // left unchanged in this branch.
        if (binding.stickerView.getCurrentSticker() instanceof TextSticker) {
            ((TextSticker) binding.stickerView.getCurrentSticker()).refresh();
            // Any other gravity leaves the sticker's alignment unchanged.
            switch (fontBean.getTextGravity()) {
                case Gravity.CENTER:
                    ((TextSticker) binding.stickerView.getCurrentSticker()).setTextAlign(Layout.Alignment.ALIGN_CENTER);
                    break;
                case Gravity.START:
                    ((TextSticker) binding.stickerView.getCurrentSticker()).setTextAlign(Layout.Alignment.ALIGN_NORMAL);
                    break;
                case Gravity.END:
                    ((TextSticker) binding.stickerView.getCurrentSticker()).setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
                    break;
            }
            ((TextSticker) binding.stickerView.getCurrentSticker()).refresh();
            binding.stickerView.invalidate();
        } else {
            this.fontBean = fontBean;
            // TOP is always included, so the editor's text stays anchored at the top while the
            // horizontal placement follows the chosen gravity.
            binding.editContent.setGravity(Gravity.TOP | fontBean.getTextGravity());
        }
    }

    @Override
    public void onStyleChanged(FontBean fontBean) {
        markContentChanged();
        // A selected text sticker receives all four flags at once. Otherwise the editor gets each
        // flag separately, and this.fontBean is already the new object by the time the later flags
        // are read.
        if (binding.stickerView.getCurrentSticker() instanceof TextSticker) {
            ((TextSticker) binding.stickerView.getCurrentSticker()).setTextStyle(fontBean.isBold(),
                    fontBean.isItalic(), fontBean.isUnderline(), fontBean.isStrike());
            binding.stickerView.invalidate();
        } else {
            this.fontBean = fontBean;
            binding.editContent.setBold(fontBean.isBold());
            binding.editContent.setItalic(this.fontBean.isItalic());
            binding.editContent.setUnderline(this.fontBean.isUnderline());
            binding.editContent.setStreak(this.fontBean.isStrike());
        }
    }

    @Override
    protected void initListeners() {
        // All buttons go through RxViewHelper to onClick. Tapping the empty content root opens the
        // keyboard for the editor.
        RxViewHelper.setOnClickListeners(this, binding.titleBar.getLeftView(), binding.btnDown, binding.btnUp, binding.ivDraft,
                binding.ivPrint, binding.tvMenuText, binding.tvMenuPicture,
                binding.tvMenuSticker, binding.tvMenuPaint, binding.tvMenuCode,
                binding.ivSave, binding.tvSwitch,binding.layoutContentRoot);

        // Observers are attached with this activity as the lifecycle owner, so results are
        // delivered only while it is active.
        observeViewModel();
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.page_color_gray), 0);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected View getCustomContentView() {
        // binding is assigned here, and every other method reads it, so they depend on this having
        // run first.
        binding =  ActivityNotePortraitBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * Font choices arriving on this tag count as user edits, unlike the initial typeface applied
     * from initTextWatcher.
     */
    @Subscribe(tags = @Tag("NOTE_EDIT_TYPEFACE_CHANGE"), thread = EventThread.MAIN_THREAD)
    public void changeType(String path) {
        applyTypeface(path, true);
    }

    /**
     * The default typeface is applied at once. Any other path is resolved by its file name inside
     * CoreConstants.Path.FONTS; for example, a path ending in x.ttf is looked up as FONTS +
     * "x.ttf". A local file found there goes to the selected text sticker as a Typeface, or to the
     * editor as the path string. A missing file shows a toast and asks the view model to delete
     * the download record for that path.
     */
    private void applyTypeface(String path, boolean markDirty) {
        if (markDirty) {
            markContentChanged();
        }
        if (TxtTypefaceAdapter.DEFAULT_TYPEFACE.equals(path)) {
            if (binding.stickerView.getCurrentSticker() instanceof TextSticker) {
                ((TextSticker) binding.stickerView.getCurrentSticker()).setTypeface(Typeface.DEFAULT);
                ((TextSticker) binding.stickerView.getCurrentSticker()).refresh();
                binding.stickerView.invalidate();
            } else {
                binding.editContent.setTypeface(TxtTypefaceAdapter.DEFAULT_TYPEFACE);
            }
            return;
        }

        // txtFont only holds the name and url here. Its url is the same string as path.
        DraftsDataBean.DraftsTextBean.TxtFont txtFont = new DraftsDataBean.DraftsTextBean.TxtFont();
        txtFont.setName(FileUtils.getFileName(path));
        txtFont.setUrl(path);
        String filePath = CoreConstants.Path.FONTS + FileUtils.getFileName(path);
        if (FileUtils.isFileExists(filePath)) {
            if (binding.stickerView.getCurrentSticker() instanceof TextSticker) {
                ((TextSticker) binding.stickerView.getCurrentSticker()).setTypeface(Typeface.createFromFile(filePath));
                ((TextSticker) binding.stickerView.getCurrentSticker()).refresh();
                binding.stickerView.invalidate();
            } else {
                binding.editContent.setTypeface(txtFont.getUrl());
            }
        } else {
            ToastUtils.showShort(getResources().getString(R.string.font_library_no_hint));
            if (ObjectUtils.isNotEmpty(viewModel)) {
                viewModel.deleteDownload(txtFont.getUrl());
            }
        }
    }

    /**
     * Any ADD_NOTE event closes this page, whatever message it carries.
     */
    @Subscribe(tags = @Tag("ADD_NOTE"), thread = EventThread.MAIN_THREAD)
    public void closeActivity(String msg) {
        this.finish();
    }

    @Override
    public void onClick(View view) {
        // Reset on every click, so only the save chosen in the exit dialog sets it to true before
        // saving.
        finishAfterSave = false;
        switch (view.getId()) {
            case R.id.title_left:
                confirmExit();
                break;
            case R.id.tv_menu_text:
                // The keyboard is hidden before the dialog opens. The dialog is bound to the style
                // under the editor's cursor so it shows the current formatting.
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(this);
                }
                if (!fontsDialog.isShowing()) {
                    fontsDialog.bindFont(binding.editContent.getCurrentFontStyle());
                    fontsDialog.show();
                }
                break;
            case R.id.tv_menu_code:
                showQrOrLogin();
                break;
            case R.id.tv_menu_sticker:
                showStickerDialog();
                break;
            case R.id.tv_menu_picture:
                ImagePicker.pickNotePictures(this, 3);
                break;
            case R.id.tv_menu_paint:
                // The drawing screen returns its image in the "pic" extra under PIC_REQUEST, and
                // that image becomes a sticker of type 4.
                Router.createPostcard("/app/graffiti").navigation(this, ACTIVITY_REQUEST_CODE.PIC_REQUEST);
                break;
            // The up/down layer is visible only while a sticker is selected, so the index is
            // found. Example: with stickers [A, B, C] and B selected, B moves from index 1 to 2,
            // after which updateStickerControls disables btn_up because B is last.
            case R.id.btn_up: {
                int currentPosition = binding.stickerView.getStickers().indexOf(binding.stickerView.getCurrentSticker());
                binding.stickerView.moveSticker(currentPosition, currentPosition + 1);
                updateStickerControls();
                break;
            }
            case R.id.btn_down: {
                Sticker currentSticker = binding.stickerView.getCurrentSticker();
                int currentPosition = binding.stickerView.getStickers().indexOf(currentSticker);
                binding.stickerView.moveSticker(currentPosition, currentPosition - 1);
                updateStickerControls();
                break;
            }
            case R.id.iv_draft:
                // isModify tells the drafts list whether the editor currently holds any text,
                // stickers or frame.
                Router.createPostcard("/app/drafts_list")
                        .withInt("type", 0)
                        .withBoolean("isModify", hasContent())
                        .navigation();
                break;
            case R.id.iv_save:
                if (CoreUtil.isLoggedIn()) {
                    saveNote(0);
                } else {
                    Router.navigate("/auth/login");
                }
                break;
            case R.id.iv_print:
                // This check ignores the frame material, so a note with only a frame is still
                // treated as empty. A logged-in user saves in mode 1; otherwise a local preview
                // image is built and printed without saving.
                if (binding.editContent.getText().toString().isEmpty() && binding.stickerView.getStickerCount() == 0) {
                    ToastUtils.showShort(getResources().getString(R.string.enter_the_content));
                } else {
                    if (CoreUtil.isLoggedIn()) {
                        saveNote(1);
                    } else {
                        previewImage();
                    }
                }
                break;
            case R.id.tv_switch:
                confirmSwitchToLandscape();
                break;
            case R.id.layout_content_root:
                KeyboardUtils.showSoftInput(binding.editContent);
                break;

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered before super.onCreate so the RxBus subscribers exist from the start.
        // onDestroy unregisters them.
        RxBus.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        RxBus.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // super.onNewIntent does not replace getIntent(), so saveNote keeps reading nickName from
        // the original launch intent.
        handleIntentBundle(intent.getExtras());
    }

    /**
     * Extras select a mode through "type". Type 1 adds picPath as a type 1 sticker from source 3.
     * Type 2 resets the page and loads a draft. Type 3 puts plain text in the editor. A missing
     * "type" reads as 0 and does nothing.
     */
    private void handleIntentBundle(Bundle bundle) {
        if (ObjectUtils.isEmpty(bundle) || bundle.isEmpty()) {
            return;
        }
        int type = bundle.getInt("type");
        switch (type) {
            case 1: {
                if (ObjectUtils.isNotEmptyText(bundle.getString("picPath"))) {
                    String localPath = bundle.getString("picPath");
                    submitMaterial(localPath, localPath, 1, 3);
                }
                break;
            }
            case 2: {
                resetContent();
                String jsonString = bundle.getString("data");
                DraftsBean bean = CoreJsonUtil.fromJson(jsonString, DraftsBean.class);
                if (ObjectUtils.isNotEmpty(bean)) {
                    // Only drafts of type 0 keep their id. Any other draft type opens as a new
                    // note that is saved under a fresh id.
                    if (bean.getType() == 0) {
                        draftId = bean.getId();
                    } else {
                        draftId = "";
                    }
                    showLoadingMessage(getString(R.string.please_wait));
                    // The draft's data is fetched into a file, and getStringResult then hands its
                    // path to loadDraft.
                    viewModel.fetchText(bean.getData());
                }
                break;
            }
            case 3: {
                String content = bundle.getString("content");
                if (ObjectUtils.isNotEmptyText(content)) {
                    binding.editContent.setText(content);
                }
                break;
            }
        }
    }

    @SuppressLint("WrongConstant")
    private void observeViewModel() {
        viewModel.getStringResult().observe(this, path -> {
            dismissProgress();
            String jsonString = FileIOUtils.readFileToString(path);
            // The file's text is parsed in loadDraft after a 10 ms post on the sticker view.
            binding.stickerView.postDelayed(() -> loadDraft(jsonString), 10L);
        });

        // Restores draft stickers with their saved scale, position and angle. Clearing
        // restoringDraft here ends the restore window that loadDraft opened, even when the list is
        // null.
        viewModel.getStickerList().observe(this, stickerList -> {
            dismissProgress();
            if (stickerList != null) {
                for (StickerBean sticker : stickerList) {
                    binding.stickerView.addStickerWithTransform(sticker.getSticker(), sticker.getScale(), sticker.getPosition(), sticker.getAngle());
                }
            }
            restoringDraft = false;
        });

        viewModel.getStickerResult().observe(this, stickerBean -> {
            // A single new sticker is stacked by its group type and layer, and the page then
            // scrolls toward the lowest sticker.
            binding.stickerView.addStickerStacked(stickerBean.getSticker(), stickerBean.getGroupType(), stickerBean.getLayer());
            scrollToLowestSticker();
        });

        viewModel.getStickerListResult().observe(this, stickerBeans -> {
            dismissProgress();
            for (StickerBean stickerBean : stickerBeans) {
                // Picked pictures are aligned relative to the editor's measured height at the
                // moment the results arrive.
                binding.stickerView.addStickerWithAlignment(stickerBean.getSticker(), stickerBean.getGroupType(),
                        stickerBean.getLayer(), binding.editContent.getMeasuredHeight());
            }
            scrollToLowestSticker();
        });

        viewModel.getStickerPreview().observe(this, sticker -> {
            dismissProgress();
            // The edited image from the filter screen replaces the selected sticker in place.
            binding.stickerView.replaceCurrentSticker(sticker);
        });

        viewModel.getSaveResult().observe(this, string -> {
            dismissProgress();
            if (string != null) {
                // "1" only restores the editor hint that buildPreviewBitmap cleared.
                if (StringUtils.equals(string, "1")) {
                    binding.editContent.setHint(getResources().getString(R.string.note_edit_content));
                } else {
                    // Any other value must have at least three "@#" separated fields, for example
                    // "p1@#url@#d7", giving pendingId, shareUrl and draftId. The note then counts
                    // as saved, and the page closes if the exit dialog requested the save.
                    String[] params = string.split("@#");
                    pendingId = params[0];
                    shareUrl = params[1];
                    draftId = params[2];
                    contentChanged = false;
                    if (finishAfterSave) {
                        finish();
                    }
                }
            }
        });

        viewModel.getQrCodeResult().observe(this, pic -> {
            // A generated QR image becomes a sticker of type 5 from source 0, the same type used
            // for recordings.
            submitMaterial(pic, pic, 5, 0);
        });
    }

    private void applyMaterial(MaterialBean response) {
        // A null material leaves the current frame untouched. resetContent is what clears a frame.
        if (ObjectUtils.isEmpty(response)) {
            return;
        }

        // Stored so later saves include it and isContentEmpty treats it as content.
        material = response;

        MaterialResBean sticker = response.getResDto();
        // 内容区域宽度
        int contentRootWidth = binding.layoutContentRoot.getWidth();
        // 原图宽度
        int contentOriginWidth;
        // 压缩后的宽度
        int contentZoomWidth;
        // 压缩的比例
        float ratio;
        int topHeight = 0;
        int bottomHeight = 0;

        // The top image is scaled to the content width. Example: a root width of 1080 and a
        // 540x200 image give a ratio of 2.0 and a top height of 400. With no top image, the ratio
        // starts at 1.0.
        FeedPicBean top = sticker.getTopUrl();
        if (ObjectUtils.isEmpty(top)) {
            binding.imgFrameTop.setVisibility(View.GONE);
            ratio = 1.0F;
        } else {
            contentOriginWidth = top.getWidth();
            ratio = (float) contentRootWidth / (float) contentOriginWidth;
            ViewGroup.LayoutParams layoutParams = binding.imgFrameTop.getLayoutParams();
            topHeight = (int) (top.getHeight() * ratio);
            layoutParams.height = topHeight;
            binding.imgFrameTop.setVisibility(View.VISIBLE);
            CoreImageLoader.displayIfValid(top.getPic(), binding.imgFrameTop);
        }

        // The editor starts below the top frame. A missing top frame gives a margin of 0.
        ViewGroup.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.editContent.getLayoutParams();
        layoutParams.setMargins(0, topHeight, 0, 0);
        binding.editContent.setLayoutParams(layoutParams);

        // The bottom image uses its own width ratio and overwrites ratio. The side frames end
        // their bottom margin at the bottom frame's height.
        FeedPicBean bottom = sticker.getDownUrl();
        if (ObjectUtils.isEmpty(bottom)) {
            binding.imgFrameBottom.setVisibility(View.GONE);
        } else {
            contentOriginWidth = bottom.getWidth();
            ratio = (float) contentRootWidth / (float) contentOriginWidth;
            ViewGroup.LayoutParams layoutParams1 = binding.imgFrameBottom.getLayoutParams();
            bottomHeight = (int) (bottom.getHeight() * ratio);
            layoutParams1.height = bottomHeight;
            ((RelativeLayout.LayoutParams) binding.imgFrameLeft.getLayoutParams()).bottomMargin = bottomHeight;
            ((RelativeLayout.LayoutParams) binding.imgFrameRight.getLayoutParams()).bottomMargin = bottomHeight;
            binding.imgFrameBottom.setVisibility(View.VISIBLE);
            CoreImageLoader.displayIfValid(bottom.getPic(), binding.imgFrameBottom);
        }

        // The side frames have no ratio of their own. They use the last one computed: the bottom's
        // if present, otherwise the top's, otherwise 1.0.
        FeedPicBean left = sticker.getLeftUrl();
        if (ObjectUtils.isEmpty(left)) {
            binding.imgFrameLeft.setVisibility(View.GONE);
        } else {
            contentOriginWidth = left.getWidth();
            contentZoomWidth = (int) (ratio * contentOriginWidth);
            binding.imgFrameLeft.getLayoutParams().width = contentZoomWidth;
            binding.imgFrameLeft.setVisibility(View.VISIBLE);
            CoreImageLoader.displayIfValid(left.getPic(), binding.imgFrameLeft);
        }

        FeedPicBean right = sticker.getRightUrl();
        if (ObjectUtils.isEmpty(right)) {
            binding.imgFrameRight.setVisibility(View.GONE);
        } else {
            contentOriginWidth = right.getWidth();
            contentZoomWidth = (int) (ratio * contentOriginWidth);
            binding.imgFrameRight.getLayoutParams().width = contentZoomWidth;
            binding.imgFrameRight.setVisibility(View.VISIBLE);
            CoreImageLoader.displayIfValid(right.getPic(), binding.imgFrameRight);
        }
        // The left and right padding add the side frame layout widths to the 16 dp base, so the
        // text stays inside the frame.
        binding.editContent.setPadding(contentPadding + binding.imgFrameLeft.getLayoutParams().width, contentPadding,
                contentPadding + binding.imgFrameRight.getLayoutParams().width, contentPadding);

        // Example: a stickerAreaHeight of 1508 with a top of 400 and a bottom of 300 gives 808.
        // The minimum height is raised to this only when the current content is shorter.
        int maxHeight = stickerAreaHeight - (topHeight + bottomHeight);
        if (getContentHeight() < maxHeight) {
            binding.stickerView.setMinHeight(maxHeight);
        }
    }

    /**
     * 当前界面贴纸及编辑框内容总高度
     */
    private int getContentHeight() {
        // The larger of the lowest sticker bottom and the top frame height plus the editor's
        // measured height. Example: a sticker bottom of 900 against 400 + 600 gives 1000.
        int stickerHeight = binding.stickerView.getMaxStickerBottom();
        int topHeight = 0;
        if (binding.imgFrameTop.getVisibility() == View.VISIBLE) {
            topHeight = binding.imgFrameTop.getLayoutParams().height;
        }

        int textHeight = topHeight + binding.editContent.getMeasuredHeight();
        return Math.max(stickerHeight, textHeight);
    }

    private void scrollToLowestSticker() {
        // The offset is read right away, and the scroll is applied 500 ms later.
        int scrollOffset = binding.stickerView.getLowestStickerTop();
        binding.stickerView.postDelayed(() -> {
            binding.scrollView.scrollTo(0, scrollOffset);
        }, 500L);
    }

    private void showQrOrLogin() {
        if (CoreUtil.isLoggedIn()) {
            showQrDialog();
        } else {
            Router.navigate("/auth/login");
        }
    }

    private void showQrDialog() {
        QRCodeDialog qrCodeDialog = new QRCodeDialog(this);
        qrCodeDialog.setOnShowListener(dialog -> {
            binding.tvMenuCode.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_f5f5f5_corner_5, null));
        });
        qrCodeDialog.setOnDismissListener(dialog -> {
            binding.tvMenuCode.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
        });
        // The first option opens text input for a QR code. The second asks for microphone
        // permission and then records.
        qrCodeDialog.setConversionClickListener(new QRCodeDialog.IOnConversionClick() {
            @Override
            public void onPrimaryClick() {
                showTextQrDialog();
            }

            @Override
            public void onSecondaryClick() {
                requestRecordPermission();
            }
        });
        qrCodeDialog.show();
    }

    private void requestRecordPermission() {
        CorePermissionsUtil.requestMicrophonePermission(this, new CorePermissionsUtil.PermissionsListener() {
            @Override
            public void onDenied(List<String> deniedList, boolean isAllDenied) {
                ToastUtils.showShort(getResources().getString(R.string.recording_permission_hint));
            }

            @Override
            public void onGranted(List<String> grantedList, boolean isAllGranted) {
                RecordingDialog recordingDialog = new RecordingDialog(NotePortraitActivity.this);
                recordingDialog.setProgressListener(new RecordingDialog.IProgressListener() {
                    @Override
                    public void onProgressStart() {
                        showLoading();
                    }

                    @Override
                    public void onProgressEnd() {
                        dismissProgress();
                    }
                });
                // A recording's result path becomes a type 5 sticker from source 0, the same as a
                // QR image.
                recordingDialog.setOnResultListener(path -> {
                    NotePortraitActivity.this.submitMaterial(path, path, 5, 0);
                });
                recordingDialog.show(NotePortraitActivity.this.getSupportFragmentManager(), "RecordingDialog");
            }
        });
    }

    private void showTextQrDialog() {
        QRCodeTextDialog codeTextDialog = new QRCodeTextDialog(this);
        // The entered text goes to fetchQrCode, and the resulting image arrives through
        // getQrCodeResult.
        codeTextDialog.setListener(text -> {
            showLoadingMessage(getString(R.string.please_wait));
            viewModel.fetchQrCode(text);
        });
        codeTextDialog.show();
    }

    /**
     * While the sticker dialog is open, the scroll view's bottom margin grows by the dialog height
     * so the content stays visible above it. Dismissing the dialog restores the margin.
     */
    private void showStickerDialog() {
        Dialog stickerDialog = new StickerDialog(this, 0);
        stickerDialog.setOnShowListener(dialog -> {
            binding.tvMenuSticker.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_f5f5f5_corner_5, null));
            setStickerBarMargin(true);
            scrollToLowestSticker();
        });
        stickerDialog.setOnDismissListener(dialog -> {
            binding.tvMenuSticker.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
            setStickerBarMargin(false);
        });
        stickerDialog.show();
    }


    private void setStickerBarMargin(boolean sticker) {
        // Example: the bar height alone when closed, or the bar height plus
        // StickerDialog.dialogHeight when open. It is applied only when the scroll view has margin
        // layout params.
        int dimen = (int) getResources().getDimension(R.dimen.print_bar_height);
        if (sticker) {
            dimen += StickerDialog.dialogHeight;
        }
        ViewGroup.LayoutParams layoutParams = binding.scrollView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, 0, 0, dimen);
            binding.scrollView.requestLayout();
        }
    }

    private void confirmSwitchToLandscape() {
        final CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
        builder.setMessageRes(R.string.switch_note_tip);
        builder.setNegativeButtonRes(R.string.cancel);
        // Confirming closes this page without saving and opens the landscape editor.
        builder.setPositiveButtonRes(R.string.confirm, (dialog, which) -> {
            dialog.dismiss();
            finish();
            Router.navigate("/app/note_landscape");
        });
        builder.show();
    }

    private void confirmExit() {
        // Asks to save only when there are changes, content and a logged-in user. Cancel discards
        // and closes. Confirm saves with finishAfterSave set, and the save result observer then
        // closes the page.
        if (contentChanged && hasContent() && CoreUtil.isLoggedIn()) {
            final CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.note_draft_savn_hint));
            builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> {
                dialog.dismiss();
                finish();
            });
            builder.setPositiveButton(getResources().getString(R.string.confirm), (dialog, which) -> {
                dialog.dismiss();
                finishAfterSave = true;
                saveNote(0);
            });
            builder.show();
        } else {
            finish();
        }
    }

    private void applyTextFromIntent(Intent data) {
        // Sets the flag directly, bypassing restoringDraft. The text is applied only when the
        // selected sticker is a text sticker.
        contentChanged = true;
        String text = data.getStringExtra("content");
        Sticker currentSticker = binding.stickerView.getCurrentSticker();
        if (ObjectUtils.isNotEmpty(currentSticker) && currentSticker instanceof TextSticker) {
            ((TextSticker) currentSticker).setText(text);
            ((TextSticker) currentSticker).refresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so cancelled screens change nothing.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case ACTIVITY_REQUEST_CODE.TEXT_EDIT_REQUEST:
                    applyTextFromIntent(data);
                    break;
                case ACTIVITY_REQUEST_CODE.PIC_REQUEST:
                    String pic = data.getStringExtra("pic");
                    submitMaterial(pic, pic, 4, 0);
                    break;
                // Crop, rotation, ratio and filter settings go to saveStickerPreview, whose result
                // replaces the selected sticker.
                case CoreConstants.ACTIVITY_REQUEST_CODE.IMAGEFILTER: {
                    showLoadingMessage(getString(R.string.please_wait));
                    String cropImagePath = data.getStringExtra("pic");
                    String originImagePath = data.getStringExtra("originPath");
                    int widthHeightRatio = data.getIntExtra("position", 0);
                    float rotatedDegree = data.getFloatExtra("rotation", 0f);
                    float[] cropFactor = data.getFloatArrayExtra("cropRect");
                    int currentFilterImagePosition = data.getIntExtra("filterImagePosition", 0);
                    int currentFilterTextPosition = data.getIntExtra("filterTextPosition", 0);
                    viewModel.saveStickerPreview(cropImagePath, originImagePath, widthHeightRatio, rotatedDegree, cropFactor, currentFilterImagePosition, currentFilterTextPosition);
                }
                break;
                // Picked paths and their backup paths are submitted together as one batch of
                // stickers.
                case CoreConstants.ACTIVITY_REQUEST_CODE.IMAGEPICKER: {
                    ArrayList<String> stickerPics = data.getStringArrayListExtra("pics");
                    ArrayList<String> backupPics = data.getStringArrayListExtra("backupPaths");
                    submitPics(stickerPics, backupPics);
                    break;
                }
            }
        }
    }

    final void submitMaterial(String localPath, String remotePath, int stickerType, int stickerSource) {
        // The same local path is passed as both the local and the remote path. stickerType and
        // stickerSource tell the view model where the image came from.
        showLoadingMessage(getString(R.string.please_wait));
        viewModel.downloadStickers(localPath, remotePath, stickerType, 16, stickerSource);
    }

    private void submitPics(List<String> pics, List<String> backUpPics) {
        showLoadingMessage(getString(R.string.please_wait));
        viewModel.downloadStickerLists(pics, backUpPics, 1, 16, 3);
    }

    /**
     * Sticker list JSON is dispatched on subType: 2 applies a frame, 3 is handled like a picked
     * picture (type 1, source 3), and anything else is downloaded through downloadFeedPic.
     * Unparsable JSON is ignored.
     */
    private void handleStickerJson(String json) {
        MaterialBean materialBean = CoreJsonUtil.fromJson(json, MaterialBean.class);
        if (ObjectUtils.isEmpty(materialBean)) return;

        int subType = materialBean.getSubType();
        if (2 == subType) {
            applyMaterial(materialBean);
        } else {
            FeedPicBean pic = materialBean.getResDto().getResUrl();
            String path = pic.getPic();
            if (subType == 3) {
                submitMaterial(path, path, 1, 3);
            } else {
                viewModel.downloadFeedPic(pic, path, subType, invalidId);
            }
        }
    }

    @Subscribe(tags = @Tag("STICKER_LIST_CLICK"), thread = EventThread.MAIN_THREAD)
    public void onAcceptSticker(String json) {
        handleStickerJson(json);
    }

    private boolean isContentEmpty() {
        // Empty means no text, no stickers and no frame material. All three must be absent.
        return ObjectUtils.isEmptyText(binding.editContent.getText().toString()) && binding.stickerView.getStickerCount() == 0 && material == null;
    }

    private boolean hasContent() {
        return !isContentEmpty();
    }

    private void previewImage() {
        // For a logged-out print, the preview bitmap is written to a file, and that file is opened
        // in print preview as a NOTE picture with model 1 and medium density.
        ImageUtils.saveBitmapToFileAsync(buildPreviewBitmap()).subscribe(new ResponseSubscriber<String>() {
            @Override
            public void onSuccess(String data) {
                PrintConfig printConfig = new PrintConfig();
                printConfig.setPicPath(data);
                printConfig.setPrintModel(1);
                printConfig.setPictureFrom(PrintConfig.PictureFrom.NOTE);
                printConfig.setDensityLevel(PrintConfig.DensityLevel.MEDIUM);
                Router.createPostcard("/app/common_print_preview")
                        .withParcelable("print_config", printConfig)
                        .navigation();
            }

            @Override
            public void onFail(int errorCode, String msg) {
                ToastUtils.showShort(StringUtils.getString(R.string.preview_image_upload_failed));
            }
        });
    }

    private void saveImage(String path) {
        CorePermissionsUtil.requestStoragePermission(this, new CorePermissionsUtil.PermissionsListener() {
            @Override
            public void onDenied(List<String> deniedList, boolean isAllDenied) {
                ToastUtils.showShort(getResources().getString(R.string.storage_permissions_hint));
            }

            @Override
            public void onGranted(List<String> grantedList, boolean isAllGranted) {
                // An empty path is ignored, but only after permission has been granted.
                if (ObjectUtils.isEmptyText(path)) {
                    return;
                }
                // A remote image is first downloaded through Glide as a file and then copied to
                // Pictures. A local path is copied directly. Failures show the exception text.
                if (path.startsWith("http") || path.startsWith("https")) {
                    CoreImageLoader.getAppRequestManager().asFile().load(path).into(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            try {
                                XMediaStoreSaver.copyFileToPictures(NotePortraitActivity.this, resource);
                                ToastUtils.showShort(StringUtils.getString(R.string.saved_to_mobile_album));
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showShort(e.toString());
                            }
                        }
                    });
                } else {
                    try {
                        XMediaStoreSaver.copyFileToPictures(NotePortraitActivity.this, new File(path));
                        ToastUtils.showShort(StringUtils.getString(R.string.saved_to_mobile_album));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showShort(e.toString());
                    }
                }

            }
        });

    }

    private void saveNote(int previewOrDetail) {
        // Saving an empty note only shows a hint.
        if (isContentEmpty()) {
            ToastUtils.showShort(getResources().getString(R.string.note_content_no_hint));
            return;
        }
        // Cleared so saveToHistory cannot reuse the previous save's id before the new result
        // arrives.
        pendingId = "";
        showLoadingMessage(getResources().getString(R.string.please_wait));
        // The editor content is sent as HTML. previewOrDetail is 0 for a plain save and 1 for a
        // save before printing.
        String text = CustomHtml.toHtml(binding.editContent.getEditableText(), 0);
        Bundle extras = getIntent().getExtras();
        // nickName comes from the launch extras and defaults to an empty string.
        String nick = extras == null ? "" : extras.getString("nickName", "");
        viewModel.saveNote(buildPreviewBitmap(), previewOrDetail, binding.stickerView.getStickers(),
                material, fontBean, text, null, nick, draftId, -1, saveSource);
    }

    private Bitmap buildPreviewBitmap() {
        // Focus, cursor, hint and sticker selection are cleared so the capture shows only the
        // content.
        binding.editContent.clearFocus();
        binding.editContent.setCursorVisible(false);
        binding.editContent.setHint("");
        binding.stickerView.deselectSticker();
        int contentHeight = getContentHeight();
        // Over 20000 px only triggers a warning, and the capture still goes ahead.
        if (binding.layoutContentRoot.getHeight() > 20000) {
            ToastUtils.showLong(getResources().getString(R.string.image_large_hint));
        }
        List<Sticker> stickerList = binding.stickerView.getStickers();
        // Text stickers are switched into capture mode just around the capture and switched back
        // right after.
        for (Sticker sticker : stickerList) {
            if (sticker instanceof TextSticker) {
                ((TextSticker) sticker).onCaptureStart();
            }
        }

        Bitmap bitmap = CoreUtil.BitmapUtil.captureView(binding.layoutContent);
        binding.editContent.setCursorVisible(true);
        for (Sticker sticker : stickerList) {
            if (sticker instanceof TextSticker) {
                ((TextSticker) sticker).onCaptureEnd();
            }
        }
        if (bitmap == null) {
            ToastUtils.showShortRes(R.string.preview_failed_to_generate);
            return null;
        }

        binding.editContent.setHint(getResources().getString(R.string.note_edit_content));
        binding.editContent.setFocusable(true);

        // With a top frame, the capture is cut to the content height and the separately captured
        // bottom frame is drawn under it. Example: a 1080x3000 capture, a content height of 1400
        // and a 1080x300 bottom give a 1080x1700 result.
        if (binding.imgFrameTop.getVisibility() == View.VISIBLE) {
            // 头部画框出现了
            if (contentHeight > bitmap.getHeight()) {
                contentHeight = bitmap.getHeight();
            }
            Bitmap generateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), contentHeight);
            Bitmap captureView = CoreUtil.BitmapUtil.captureView(binding.imgFrameBottom);
            if (captureView == null) {
                ToastUtils.showShortRes(R.string.preview_failed_to_generate);
                return null;
            }

            Bitmap bmp = Bitmap.createBitmap(generateBitmap.getWidth(),
                    generateBitmap.getHeight() + captureView.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bmp);
            canvas.drawBitmap(generateBitmap, 0, 0, null);
            canvas.drawBitmap(captureView, 0, generateBitmap.getHeight(), null);

            // Only the bottom frame capture is recycled here. bmp is returned to the caller.
            captureView.recycle();
            return bmp;
        } else {
            // Without a top frame, the capture is clipped to the content height, capped at the
            // bitmap height. No bottom frame is appended.
            return ImageUtils.clip(bitmap, 0, 0, bitmap.getWidth(), contentHeight > bitmap.getHeight() ? bitmap.getHeight() : contentHeight, true);
        }
    }

    private void resetContent() {
        // The whole reset runs with restoringDraft set, so clearing stickers and text does not
        // mark the note as changed.
        restoringDraft = true;
        binding.stickerView.removeAllStickers();

        material = null;
        binding.imgFrameTop.setVisibility(View.GONE);
        binding.imgFrameBottom.setVisibility(View.GONE);
        binding.imgFrameLeft.setVisibility(View.GONE);
        binding.imgFrameRight.setVisibility(View.GONE);
        // The editor margins and padding go back to the no-frame layout that applyMaterial
        // changes.
        ViewGroup.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.editContent.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        binding.editContent.setLayoutParams(layoutParams);
        binding.editContent.setPadding(contentPadding, contentPadding, contentPadding, contentPadding);

        binding.editContent.setText("");
        restoringDraft = false;
    }

    /**
     * 标记内容已修改（恢复草稿期间不标记）
     */
    private void markContentChanged() {
        // Edits made while a draft is being restored are not counted.
        if (!restoringDraft) {
            contentChanged = true;
        }
    }

    private void loadDraft(String json) {
        // The restore window stays open until the stickers are placed in the getStickerList
        // observer. It closes early only when parsing fails or the draft has no stickers.
        restoringDraft = true;
        DraftsDataBean draftsData = CoreJsonUtil.fromJson(json, DraftsDataBean.class);

        if (ObjectUtils.isEmpty(draftsData)) {
            restoringDraft = false;
            return;
        }

        showLoadingMessage(getResources().getString(R.string.please_wait));
        // The frame is applied first, then the text, and the stickers are loaded last and
        // asynchronously, sized against the sticker view's current width.
        applyMaterial(draftsData.getFlowerBorder());
        applyTextInfo(draftsData.getTextInfo());

        List<DraftsDataBean.DraftsStickerBean> stickers = draftsData.getStickers();
        if (ObjectUtils.isEmptyList(stickers)) {
            dismissProgress();
            restoringDraft = false;
            return;
        }

        float width = binding.stickerView.getWidth();
        viewModel.uploadDraftStickers(stickers, width);
    }

    private void applyTextInfo(DraftsDataBean.DraftsTextBean textInfo) {
        if (!ObjectUtils.isEmpty(textInfo)) {
            // A stored FontBean drives the gravity, and markContentChanged is suppressed during
            // restore. Older drafts carry only a size and a gravity, which are copied into the
            // current fontBean.
            if (ObjectUtils.isNotEmpty(textInfo.getFontBean())) {
                onGravityChanged(textInfo.getFontBean());
                this.fontBean = textInfo.getFontBean();
            } else {
                fontBean.setTextSize((int) textInfo.getFontSize());
                fontBean.setTextGravity(textInfo.getTextGravity());
            }
            String richTextContent = textInfo.getText();
            if (!TextUtils.isEmpty(richTextContent)) {
                // The HTML is turned back into styled text, and images are loaded into the editor
                // through RichEditImageGetter.
                Spanned spanned = CustomHtml.fromHtml(richTextContent,
                        0, new RichEditImageGetter(this, binding.editContent), null);
                binding.editContent.setText(spanned);
            }
            if (!ObjectUtils.isNotEmpty(fontsDialog)) {
                return;
            }
            // The font dialog is bound to the restored font so it shows the draft's style when it
            // next opens.
            fontsDialog.bindFont(fontBean);
        }
    }

    private void updateStickerControls() {
        Sticker currentSticker = binding.stickerView.getCurrentSticker();
        // With no selection, the whole up/down layer is hidden.
        if (ObjectUtils.isEmpty(currentSticker)) {
            binding.layoutUpDown.setVisibility(View.GONE);
            return;
        }

        int stickerCount = binding.stickerView.getStickerCount();
        // A single sticker has nowhere to move, so both buttons are shown disabled.
        if (stickerCount == 1) {
            binding.btnDown.setEnabled(false);
            binding.btnUp.setEnabled(false);
            binding.layoutUpDown.setVisibility(View.VISIBLE);
            return;
        }

        // Index 0 is the bottom of the stack and the last index is the top. Example: with 3
        // stickers, index 0 disables down and index 2 disables up.
        int currentPosition = binding.stickerView.getStickers().indexOf(currentSticker);
        binding.btnDown.setEnabled(currentPosition != 0);
        binding.btnUp.setEnabled(currentPosition != binding.stickerView.getStickerCount() - 1);
        binding.layoutUpDown.setVisibility(View.VISIBLE);
    }

    @Subscribe(tags = @Tag("SAVE_HISTORY"), thread = EventThread.MAIN_THREAD)
    public void saveToHistory(String drafts) {
        // Uses the ids left by the last save result together with the draft bean from the event.
        // The note then counts as unchanged.
        String id = pendingId;
        String url = shareUrl;
        DraftsBean draftsBean = CoreJsonUtil.fromJson(drafts, DraftsBean.class);
        contentChanged = false;
        viewModel.uploadDraft(invalidId, "", id, url, draftsBean, saveSource);
    }

    @Override
    public void onBackPressed() {
        // The system back button goes through the same save prompt as the title bar's back button.
        confirmExit();
    }
}
