/*
 * Edits a landscape note whose entries sit in a RecyclerView, each holding text, left and right
 * frames and stickers, and saves, prints or reloads it through NoteViewModel. The paper width
 * comes from a stored preset (B5, A4 or A3 radio buttons) or a custom width dialog. It is
 * converted to printer units and sets paperLength and contentWidth, which refreshPage hands to the
 * adapter along with the current FontBean. Pictures, graffiti, QR codes and recordings arrive
 * through dialogs, activity results and RxBus events, then pass through uploadPicture to the view
 * model, whose LiveData results add stickers to the adapter. contentDirty records unsaved edits:
 * confirmExit uses it to offer a save before closing, and exitAfterSave makes the save observer
 * finish the page.
 */
package com.evberio.app.ui.note;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.core.base.CoreActivity;
import com.core.bean.FeedPicBean;
import com.core.bean.FontBean;
import com.core.bean.MaterialBean;
import com.core.bean.MaterialResBean;
import com.core.constants.CoreConstants;
import com.core.rxjava.RxBus;
import com.core.rxjava.RxViewHelper;
import com.core.util.ColorUtils;
import com.core.util.CoreJsonUtil;
import com.core.util.CorePermissionsUtil;
import com.core.util.CoreUtil;
import com.core.util.ObjectUtils;
import com.core.util.SPUtils;
import com.core.util.StatusBarUtil;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.core.util.XMediaStoreSaver;
import com.core.widget.CommonAlertDialog;
import com.core.widget.font.FontsDialog;
import com.core.widget.imageloader.CoreImageLoader;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fendarel.Router;
import com.evlalor.StickerBean;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityNoteLandscapeBinding;
import com.evberio.app.ui.note.adapter.NoteLandscapeAdapter;
import com.evberio.app.ui.note.bean.NoteLandscapeBean;
import com.evberio.app.ui.note.dialog.StickerDialog;
import com.evberio.app.ui.note.dialog.TextPrintCustomWidthDialog;
import com.evberio.app.ui.note.utils.NoteUtils;
import com.evberio.app.ui.note.viewmodel.NoteViewModel;
import com.evberio.app.ui.note.widget.QRCodeDialog;
import com.evberio.app.ui.note.widget.QRCodeTextDialog;
import com.evberio.app.ui.note.widget.RecordingDialog;
import com.evberio.app.ui.print.bean.DraftsBean;
import com.zhihu.matisse.ImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@Route(path = "/app/note_landscape")
public class NoteLandscapeActivity extends CoreActivity implements View.OnClickListener, FontsDialog.OnTextStyleChangedListener {

    /**
     * Preference key for the last width passed to setPaperWidth with a value other than -1;
     * initData falls back to 18 when it is absent.
     */
    private static final String PAGE_WIDTH_KEY = "KEY_LAND_PAGE_WIDTH";
    /**
     * Preference key for whether custom paper was last active; it is written only by
     * saveCustomPaperFlag and read in initData.
     */
    private static final String HAS_INPUT_CUSTOM_KEY = "KEY_LAND_HAS_INPUT_CUSTOM";
    private ActivityNoteLandscapeBinding mBinding;
    /**
     * Derived by applyPaperWidth from a printer-unit width, then passed to the adapter,
     * calculateLinesPerPage and renderNotePages.
     */
    private int paperLength; //   纸张长度
    /**
     * Set once in initData from NoteUtils.getBasePageWidth and only passed on to renderNotePages.
     */
    private int pageLimit;
    /**
     * Result of calculateLinesPerPage for the current paper and font; recomputed in both
     * initRecycler and refreshPage.
     */
    private int contentWidth;
    private List<NoteLandscapeBean> noteList;
    private NoteLandscapeAdapter noteAdapter;
    /**
     * Replaced as a whole by the font dialog callbacks and by a loaded draft; changeType edits it
     * in place instead.
     */
    private FontBean fontBean = new FontBean("FROM_NOTE_LANDSCAPE");
    /**
     * Set by loadDraft, read once by the download observer and then set to null, so print previews
     * started after a draft loads receive null.
     */
    private DraftsBean draftBean;
    private TextPrintCustomWidthDialog customWidthDialog;
    private boolean customPaper;
    /**
     * Width from fromPrinterUnits; shown in cm on the custom button and sent with every save.
     */
    private int paperCustomWidth;
    /**
     * Empty for a new note; filled from a save result or a type-0 draft and sent with later saves.
     */
    private String noteId = "";
    private boolean exitAfterSave = false;
    private boolean contentDirty = false;
    private FontsDialog fontsDialog;
    private NoteViewModel viewModel;
    private List<String> printPages;
    /**
     * Random value from 0 to 999 as text, given to the adapter and matched in setContentChanged so
     * that only this page's change events mark it dirty.
     */
    private String noteTag = String.valueOf(new Random().nextInt(1000));

    /**
     * A null material is ignored; otherwise its left and right URLs become the adapter's frames.
     */
    private void applyMaterial(MaterialBean mb) {
        if (ObjectUtils.isNull(mb)) return;
        MaterialResBean res = mb.getResDto();
        noteAdapter.setFrameBeans(res.getLeftUrl(), res.getRightUrl());
    }

    /**
     * Dispatches a selected material by subtype: 2 goes to the frames, 3 downloads its resource
     * picture directly as source 1, and any other subtype is left to loadLandscapeFeedPic.
     */
    private void handleStickerSelected(String json) {
        MaterialBean mb = CoreJsonUtil.fromJson(json, MaterialBean.class);
        if (ObjectUtils.isNull(mb)) return;

        int type = mb.getSubType();
        if (2 == type) { // 边框
            applyMaterial(mb);
            return;
        }

        FeedPicBean feedPic = mb.getResDto().getResUrl();
        String url = feedPic.getPic();

        if (type == 3) {
            uploadPicture(url, url, 1);
            return;
        }

        viewModel.loadLandscapeFeedPic(feedPic, url, type);
    }

    /**
     * Marks the note dirty before the download starts and shows a loading message, which the
     * sticker result observers dismiss. The adapter's current sticker slot count goes with the
     * request.
     */
    final void uploadPicture(String thumb, String original, int source) {
        contentDirty = true;
        showLoadingMessage(getString(R.string.please_wait));
        viewModel.downloadLandscapeSticker(thumb, original, source, noteAdapter.getStickerSlotCount());
    }

    /**
     * QR codes need a logged-in user; anyone else is sent to the login route instead.
     */
    private void showQrOrLogin() {
        if (CoreUtil.isLoggedIn()) {
            showQrDialog();
        } else {
            Router.navigate("/auth/login");
        }
    }


    /**
     * Ensures the list has at least one empty entry, so the adapter always shows something. It
     * builds a new adapter each time and is called from initData and again after a draft is
     * downloaded.
     */
    private void initRecycler() {
        if (ObjectUtils.isEmptyList(noteList)) {
            noteList = new ArrayList<>();
            noteList.add(new NoteLandscapeBean());
        }
        contentWidth = NoteUtils.calculateLinesPerPage(paperLength, fontBean.getTextSize(), fontBean.getSelectedFontUrl());
        noteAdapter = new NoteLandscapeAdapter(noteTag);
        // Tapping an entry scrolls the list to that position.
        noteAdapter.setItemListener((holder, position) -> {
            mBinding.recyclerView.scrollToPosition(position);
        });
        mBinding.recyclerView.setAdapter(noteAdapter);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        noteAdapter.setData(noteList, paperLength, contentWidth, fontBean);
        noteAdapter.setDownloadListener(path -> {
            savePictureToAlbum(path);
        });
    }

    /**
     * With custom paper on, refreshCustomPaperState unchecks all presets. Otherwise 42, 21 and 18
     * check A3, A4 and B5, and any other value leaves the radios as they are.
     */
    private void checkPaperSizeRadio(int lengthType) {
        if (customPaper) {
            refreshCustomPaperState();
        } else {
            switch (lengthType) {
                case 42:
                    mBinding.layoutTextPrintWidth.rbA3.setChecked(true);
                    break;
                case 21:
                    mBinding.layoutTextPrintWidth.rbA4.setChecked(true);
                    break;
                case 18:
                    mBinding.layoutTextPrintWidth.rbB5.setChecked(true);
                    break;
            }
        }
    }

    /**
     * Each preset label has two lines with only the name in bold; for "B5" the span covers
     * characters 0 to 2, and "\n(18cm)" stays plain.
     */
    private void setPaperSizeLabels() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("B5");
        ssb.append("\n(18cm)");
        ssb.setSpan(new StyleSpan(Typeface.BOLD),
                0, "B5".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mBinding.layoutTextPrintWidth.rbB5.setText(ssb);

        ssb = new SpannableStringBuilder();
        ssb.append("A4");
        ssb.append("\n(21cm)");
        ssb.setSpan(new StyleSpan(Typeface.BOLD),
                0, "A4".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mBinding.layoutTextPrintWidth.rbA4.setText(ssb);

        ssb = new SpannableStringBuilder();
        ssb.append("A3");
        ssb.append("\n(42cm)");
        ssb.setSpan(new StyleSpan(Typeface.BOLD),
                0, "A3".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mBinding.layoutTextPrintWidth.rbA3.setText(ssb);
    }


    private boolean isContentEmpty() {
        return !hasContent();
    }

    /**
     * An empty list yields false because the loop never runs. Two or more entries count as content
     * without inspection. A single entry counts only if it has text, a frame on either side or at
     * least one sticker.
     */
    private boolean hasContent() {
        if (noteList.size() > 1) {
            return true; // 如果只有一组但是内容为空也不需要保存
        }

        for (NoteLandscapeBean data : noteList) {
            if (ObjectUtils.isNotEmptyString(data.getNoteContent())) {
                return true;
            }
            if (ObjectUtils.isNotNull(data.getLeftFrameBean())) {
                return true;
            }
            if (ObjectUtils.isNotNull(data.getRightFrameBean())) {
                return true;
            }
            List<StickerBean> mStickerList = data.getNoteStickers();
            if (ObjectUtils.isNotEmptyList(mStickerList) && mStickerList.size() > 0) {
                return true;
            }
        }

        return false;
    }

    private void observeViewModel() {
        // Pictures from uploadPicture arrive here; adding them closes the loading message started
        // there.
        viewModel.getLandscapeStickerResult().observe(this, sticker -> {
            dismissProgress();
            noteAdapter.addSticker(sticker);
        });

        // A generated QR code is uploaded as source 5, the same source used for recording results.
        viewModel.getQrCodeResult().observe(this, url -> {
            uploadPicture(url, url, 5);
        });

        // Image-filter edits replace an existing sticker rather than adding a new one.
        viewModel.getStickerPreview().observe(this, sticker -> {
            dismissProgress();
            noteAdapter.replaceSticker(sticker);
        });

        viewModel.getStickerResult().observe(this, sticker -> {
            dismissProgress();
            noteAdapter.addSticker(sticker);
        });

        viewModel.getSaveResult().observe(this, id -> {
            dismissProgress();
            // A null result clears no dirty state and skips the exit. A confirmed exit therefore
            // stays open when the save yields no id, and a later save does not close the page.
            if (id == null) {
                exitAfterSave = false;
                return;
            }
            contentDirty = false;
            // Any id other than "1" is split on "@#", and its third part becomes noteId; for
            // example, "a@#b@#c" gives "c". An id with fewer than three parts would throw here.
            if (!StringUtils.equals(id, "1")) {
                noteId = id.split("@#")[2];
            }
            if (exitAfterSave) {
                finish();
            }
            // The toast is shown even when the page has just been finished.
            ToastUtils.showShort(R.string.save_success);
        });

        // A downloaded draft replaces the font, paper settings and entry list; paper type 3
        // switches the page to custom paper and refreshes its label.
        viewModel.getDownloadResult().observe(this, dl -> {
            fontBean = dl.getFontBean();
            paperLength = dl.getPaperLength();
            paperCustomWidth = dl.getPaperCustomWidth();
            if (dl.getPaperType() == 3) {
                setCustomPaper(true);
                updatePuzzleLabel();
            }
            checkPaperSizeRadio(paperLength);
            noteList = dl.getNoteList();
            // Only type-0 drafts keep their id for later saves; other draft types start with an
            // empty id and so save as new.
            if (draftBean.getType() == 0) {
                noteId = draftBean.getId();
            } else {
                noteId = "";
            }
            draftBean = null;
            // The adapter is rebuilt because the entry list and paper settings have just been
            // replaced.
            initRecycler();
        });
    }

    /**
     * The prompt appears only for a dirty, non-empty note while logged in. Cancel discards and
     * finishes. Confirm sets exitAfterSave and saves 500 ms after the dialog is dismissed, so the
     * save observer closes the page.
     */
    private void confirmExit() {
        if (contentDirty && !isContentEmpty() && CoreUtil.isLoggedIn()) {
            CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
            builder.setContent(getResources().getString(R.string.note_draft_savn_hint));
            builder.setCancelButton(getResources().getString(R.string.cancel), (dialog, which) -> {
                dialog.dismiss();
                finish();
            });
            builder.setConfirmButton(getResources().getString(R.string.confirm), (dialog, which) -> {
                dialog.dismiss();
                mBinding.titleBar.postDelayed(() -> {
                    exitAfterSave = true;
                    saveNote();
                }, 500);
            });
            builder.show();
        } else {
            finish();
        }
    }

    /**
     * Applies the flag to the UI and stores it, so initData restores the same mode next time.
     */
    private void saveCustomPaperFlag(boolean custom) {
        setCustomPaper(custom);
        SPUtils.getInstance().putBoolean(HAS_INPUT_CUSTOM_KEY, customPaper);
    }

    /**
     * Denied permission only shows a hint toast; with permission granted, an empty path is
     * ignored.
     */
    private void savePictureToAlbum(String path) {
        CorePermissionsUtil.requestStoragePermission(this, new CorePermissionsUtil.PermissionsListener() {
            @Override
            public void onDenied(List<String> deniedPermissions, boolean neverAsk) {
                String antithetical_hint = getResources().getString(R.string.storage_permissions_hint);
                ToastUtils.showShortText(antithetical_hint);

            }

            @Override
            public void onGranted(List<String> grantedPermissions, boolean allGranted) {
                if (ObjectUtils.isEmptyString(path)) {
                    return;
                }

                // Remote paths are first fetched to a file by Glide. Anything else is taken as a
                // local file path. On failure the stack trace is printed and the error is shown.
                if (path.startsWith("http") || path.startsWith("https")) {
                    CoreImageLoader.getAppRequestManager().asFile().load(path).into(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            try {
                                XMediaStoreSaver.copyFileToPictures(NoteLandscapeActivity.this, resource);
                                ToastUtils.showShortText(StringUtils.getString(R.string.saved_to_mobile_album));
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showShortText(e.toString());
                            }
                        }
                    });
                } else {
                    try {
                        File file = new File(path);
                        XMediaStoreSaver.copyFileToPictures(NoteLandscapeActivity.this, file);
                        ToastUtils.showShortText(StringUtils.getString(R.string.saved_to_mobile_album));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showShortText(e.toString());
                    }
                }
            }
        });
    }

    /**
     * Renders the on-screen list into page strings first and then saves them with flag 0 and the
     * current noteId. The save observer dismisses the loading message.
     */
    private void saveNote() {
        showLoadingMessage(getString(R.string.please_wait));
        List<String> pages = NoteUtils.renderNotePages(mBinding.recyclerView, paperLength, pageLimit, noteList);
        viewModel.saveLandscapeNote(pages, 0, noteList, fontBean, noteId, paperCustomWidth);
    }

    private void setCustomPaper(boolean yes) {
        customPaper = yes;
        refreshCustomPaperState();
    }

    /**
     * -1 opens the custom width dialog, created once and reused. Its callback re-enters this
     * method with the entered width, so that width is also stored under PAGE_WIDTH_KEY before
     * custom mode is flagged. Any other value is stored, converted to printer units, applied and
     * rendered.
     */
    private void setPaperWidth(int checkId) {
        if (checkId == -1) {
            if (ObjectUtils.isNull(customWidthDialog)) {
                customWidthDialog = new TextPrintCustomWidthDialog(this);
                customWidthDialog.setCallBack(data -> {
                    setPaperWidth(data);
                    saveCustomPaperFlag(true);
                });
            }
            if (!customWidthDialog.isShowing()) {
                customWidthDialog.show();
            }
        } else {
            SPUtils.getInstance().putInt(PAGE_WIDTH_KEY, checkId);
            int printerWidth = NoteUtils.toPrinterUnits(checkId);
            applyPaperWidth(printerWidth);
            refreshPage();
        }
    }

    /**
     * Both fields come from the same printer-unit width: one scaled for layout, the other
     * converted back for saving and the custom label.
     */
    private void applyPaperWidth(int printerWidth) {
        paperLength = NoteUtils.scaleToPrinterWidth(printerWidth);
        paperCustomWidth = NoteUtils.fromPrinterUnits(printerWidth);
    }

    /**
     * The dialog is built once and bound to the fontBean current at that time; later calls reuse
     * it. The text menu item stays highlighted while it is showing.
     */
    private void showFontDialog() {
        if (ObjectUtils.isNull(fontsDialog)) {
            fontsDialog = new FontsDialog(this, 2, "FROM_NOTE_LANDSCAPE");
            fontsDialog.bindFont(fontBean);
            fontsDialog.setStyleChangedListener(this);
            fontsDialog.setOnShowListener(dialog -> {
                mBinding.tvMenuText.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_f5f5f5_corner_5, null));
            });
            fontsDialog.setOnDismissListener(dialog -> {
                mBinding.tvMenuText.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
            });
        }
        if (!fontsDialog.isShowing()) {
            fontsDialog.show();
        }
    }

    /**
     * The entered text is turned into a QR code by the view model; the getQrCodeResult observer
     * uploads it.
     */
    private void showTextQrDialog() {
        QRCodeTextDialog dialog = new QRCodeTextDialog(this);
        dialog.setListener(text -> {
            showLoadingMessage(getString(R.string.please_wait));
            viewModel.fetchQrCode(text);
        });
        dialog.show();
    }

    /**
     * The primary action asks for text to encode; the secondary one asks for the microphone so a
     * recording can be converted.
     */
    private void showQrDialog() {
        QRCodeDialog dialog = new QRCodeDialog(this);
        dialog.setOnShowListener(d -> {
            mBinding.tvMenuCode.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_f5f5f5_corner_5, null));
        });

        dialog.setOnDismissListener(d -> {
            mBinding.tvMenuCode.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
        });

        dialog.setConversionClickListener(new QRCodeDialog.IOnConversionClick() {
            @Override
            public void onPrimaryClick() {
                showTextQrDialog();
            }

            @Override
            public void onSecondaryClick() {
                requestRecordPermission();
            }
        });
        dialog.show();
    }

    /**
     * Recording runs only with microphone permission. Its progress callbacks show and hide
     * loading, and its response is uploaded as source 5.
     */
    private void requestRecordPermission() {
        CorePermissionsUtil.requestMicrophonePermission(this, new CorePermissionsUtil.PermissionsListener() {
            @Override
            public void onDenied(List<String> deniedPermissions, boolean neverAsk) {
                String antithetical_hint = getResources().getString(R.string.recording_permission_hint);
                ToastUtils.showShortText(antithetical_hint);
            }

            @Override
            public void onGranted(List<String> grantedPermissions, boolean allGranted) {
                RecordingDialog dialog = new RecordingDialog(NoteLandscapeActivity.this);
                dialog.setProgressListener(new RecordingDialog.IProgressListener() {
                    @Override
                    public void onProgressStart() {
                        showLoading();
                    }

                    @Override
                    public void onProgressEnd() {
                        dismissProgress();
                    }
                });
                dialog.setOnResultListener(response -> {
                    uploadPicture(response, response, 5);
                });
                dialog.show(getSupportFragmentManager(), "RecordingDialog");
            }
        });
    }

    /**
     * The sticker menu item is highlighted only while the dialog is showing.
     */
    private void showStickerDialog() {
        StickerDialog dialog = new StickerDialog(this, 1);
        dialog.setOnShowListener(d -> {
            mBinding.tvMenuSticker.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_f5f5f5_corner_5, null));
        });
        dialog.setOnDismissListener(d -> {
            mBinding.tvMenuSticker.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
        });
        dialog.show();
    }

    /**
     * Confirming closes this page without saving and opens the portrait note route.
     */
    private void showSwitchPortraitDialog() {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
        builder.setContentRes(R.string.switch_note_tip);
        builder.setCancelRes(R.string.cancel);
        builder.setConfirmRes(R.string.confirm, (dialog, which) -> {
            dialog.dismiss();
            finish();
            Router.navigate("/app/note_portrait");
        });
        builder.show();
    }

    /**
     * Does nothing before the adapter exists; otherwise it recomputes the line layout for the
     * current paper and font and resets the adapter data.
     */
    private void refreshPage() {
        if (ObjectUtils.isNull(noteAdapter)) return;
        contentWidth = NoteUtils.calculateLinesPerPage(paperLength, fontBean.getTextSize(), fontBean.getSelectedFontUrl());
        noteAdapter.setData(noteList, paperLength, contentWidth, fontBean);
    }

    /**
     * Styles the custom button according to the flag and unchecks every preset only when custom is
     * on; turning custom off leaves the presets untouched.
     */
    private void refreshCustomPaperState() {
        mBinding.layoutTextPrintWidth.rbCustomSetting.setTextColor(ColorUtils.getColor(customPaper ? R.color.color_E3B57B : R.color.color_222222));
        mBinding.layoutTextPrintWidth.rbCustomSetting.setBackground(getResources().getDrawable(customPaper ? R.drawable.bg_solid_e3b57b_conner_18_stroke_transparent_6 : R.drawable.bg_solid_white_conner_18_stroke_f0f0f0));
        updatePuzzleLabel();
        if (customPaper) {
            mBinding.layoutTextPrintWidth.rbB5.setChecked(false);
            mBinding.layoutTextPrintWidth.rbA4.setChecked(false);
            mBinding.layoutTextPrintWidth.rbA3.setChecked(false);
        }
    }

    /**
     * Bold covers only the label text. With custom paper on and paperCustomWidth 30, the second
     * line reads "(30cm)"; with it off, no second line is added.
     */
    private void updatePuzzleLabel() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String text = StringUtils.getString(R.string.picture_custom_puzzle);
        ssb.append(text);
        int pos = ssb.length();
        if (customPaper) {
            ssb.append("\n(" + paperCustomWidth + "cm)");
        }
        ssb.setSpan(new StyleSpan(Typeface.BOLD),
                0, pos, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mBinding.layoutTextPrintWidth.rbCustomSetting.setText(ssb);
    }


    @Override
    public void onStyleChanged(FontBean fontBean) {
        contentDirty = true;
        this.fontBean = fontBean;
        refreshPage();
    }

    @Override
    protected int getLayoutId() {
        // NewInstanceFactory builds a plain new NoteViewModel, so it is not kept in the activity's
        // ViewModelStore.
        viewModel = new ViewModelProvider.NewInstanceFactory().create(NoteViewModel.class);

        return R.layout.activity_note_landscape;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        pageLimit = NoteUtils.getBasePageWidth();
        int checkId = SPUtils.getInstance().getInt(PAGE_WIDTH_KEY, 18);
        customPaper = SPUtils.getInstance().getBoolean(HAS_INPUT_CUSTOM_KEY);

        applyPaperWidth(NoteUtils.toPrinterUnits(checkId));
        checkPaperSizeRadio(checkId);
        setPaperSizeLabels();
        updatePuzzleLabel();

        initRecycler();
        loadDraft(getIntent());
    }

    @Override
    public void onTextSizeChanged(FontBean fontBean) {
        contentDirty = true;
        this.fontBean = fontBean;
        refreshPage();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // These throttled clicks all go to onClick below.
        RxViewHelper.throttleClicks(this, mBinding.titleBar.getLeftView(), mBinding.draftImage, mBinding.printImage,
                mBinding.tvMenuText, mBinding.tvMenuPicture, mBinding.tvMenuSticker, mBinding.tvMenuPaint,
                mBinding.tvMenuCode, mBinding.saveImage, mBinding.tvSwitch);

        observeViewModel();

        // The custom button always opens the width dialog, even when custom paper is already
        // active.
        mBinding.layoutTextPrintWidth.rbCustomSetting.setOnClickListener(v -> setPaperWidth(-1));

        mBinding.layoutTextPrintWidth.rbB5.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Requiring isPressed makes only user taps change the width; the setChecked calls in
            // checkPaperSizeRadio and refreshCustomPaperState do not trigger it.
            if (isChecked && buttonView.isPressed()) {
                setPaperWidth(18);
                saveCustomPaperFlag(false);
            }
        });

        mBinding.layoutTextPrintWidth.rbA4.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked && buttonView.isPressed()) {
                setPaperWidth(21);
                saveCustomPaperFlag(false);
            }
        });

        mBinding.layoutTextPrintWidth.rbA3.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked && buttonView.isPressed()) {
                setPaperWidth(42);
                saveCustomPaperFlag(false);
            }
        });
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
        mBinding = ActivityNoteLandscapeBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Subscribe(tags = {@Tag("NOTE_EDIT_TYPEFACE_CHANGE")}, thread = EventThread.MAIN_THREAD)
    public void changeType(String url) {
        contentDirty = true;
        fontBean.setFontUrl(url);
        refreshPage();
    }

    @Override
    public void onGravityChanged(FontBean fontBean) {
        contentDirty = true;
        this.fontBean = fontBean;
        refreshPage();
    }

    // 接收更换框架或者插图事件
    @Subscribe(tags = {@Tag("STICKER_LIST_CLICK")}, thread = EventThread.MAIN_THREAD)
    public void onAcceptSticker(String data) {
        handleStickerSelected(data);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            contentDirty = true;
            if (requestCode == NotePortraitActivity.ACTIVITY_REQUEST_CODE.PIC_REQUEST) {
                String url = data.getStringExtra("pic");
                uploadPicture(url, url, 4);
            } else if (requestCode == CoreConstants.ACTIVITY_REQUEST_CODE.IMAGEFILTER) {
                showLoadingMessage(getString(R.string.please_wait));

                String url = data.getStringExtra("pic");
                String originPath = data.getStringExtra("originPath");
                String stickerId = data.getStringExtra("stickerId");
                int position = data.getIntExtra("position", 0);
                float rotation = data.getFloatExtra("rotation", 0);
                float[] cropRect = data.getFloatArrayExtra("cropRect");
                int imageFilter = data.getIntExtra("filterImagePosition", 0);
                int textFilter = data.getIntExtra("filterTextPosition", 0);
                viewModel.saveLandscapePreview(url, originPath, stickerId, position, rotation, cropRect, imageFilter, textFilter);
            } else if (requestCode == CoreConstants.ACTIVITY_REQUEST_CODE.IMAGEPICKER) {
                ArrayList<String> backupPath = data.getStringArrayListExtra("backupPaths");
                ArrayList<String> imgList = data.getStringArrayListExtra("pics");
                uploadPicture(imgList.get(0), backupPath.get(0), 1);
            }
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left) {
            confirmExit();
        } else if (id == R.id.iv_draft) {
            Router.createPostcard("/app/drafts_list").withInt("type", 8)
                    .withBoolean("isModify", hasContent()).navigation();
        } else if (id == R.id.tv_menu_text) {
            showFontDialog();
        } else if (id == R.id.tv_menu_picture) {
            ImagePicker.pickNotePictures(this, 1);
        } else if (id == R.id.tv_menu_sticker) {
            showStickerDialog();
        } else if (id == R.id.tv_menu_paint) {
            Router.createPostcard("/app/graffiti").navigation(this, NotePortraitActivity.ACTIVITY_REQUEST_CODE.PIC_REQUEST);
        } else if (id == R.id.tv_menu_code) {
            showQrOrLogin();
        } else if (id == R.id.iv_print) {
            showLoadingMessage(getString(R.string.please_wait));
            mBinding.printImage.postDelayed(() -> {
                List<String> pages = NoteUtils.renderNotePages(mBinding.recyclerView, paperLength, pageLimit, noteList);
                printPages = pages;
                NoteUtils.openPrintPreview(pages, draftBean);
                dismissProgress();
            }, 500);
        } else if (id == R.id.iv_save) {
            if (CoreUtil.isLoggedIn()) {
                saveNote();
            } else {
                Router.navigate("/auth/login");
            }
        } else if (id == R.id.tv_switch) {
            showSwitchPortraitDialog();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        RxBus.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        RxBus.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadDraft(intent);
    }

    /**
     * Drafts load from an intent (the starting one or a new one) with a non-empty "data" JSON. A
     * payload that parses to null would fail on getData.
     */
    private void loadDraft(Intent intent) {
        String json = intent.getStringExtra("data");
        if (!StringUtils.isEmpty(json)) {
            draftBean = CoreJsonUtil.fromJson(json, DraftsBean.class);
            viewModel.fetchDownloadInfo(draftBean.getData());
        }
    }

    @Subscribe(tags = {@Tag("SAVE_HISTORY")}, thread = EventThread.MAIN_THREAD)
    public void saveToHistory(String json) {
        DraftsBean bean = CoreJsonUtil.fromJson(json, DraftsBean.class);
        if (ObjectUtils.isNotNull(bean)) {
            contentDirty = false;
            viewModel.removeLandscapeDraft(bean);
        } else if (ObjectUtils.isNotEmptyList(printPages)) {
            contentDirty = false;
            showLoadingMessage(getString(R.string.please_wait));
            viewModel.saveLandscapeNote(printPages, 1, noteList, fontBean, "", paperCustomWidth);
        }
    }

    @Subscribe(tags = {@Tag("NOTE_IS_CONTENT_CHANGED")}, thread = EventThread.MAIN_THREAD)
    public void setContentChanged(String tag) {
        if (!contentDirty && StringUtils.equals(tag, noteTag)) {
            contentDirty = true;
        }
    }
}
