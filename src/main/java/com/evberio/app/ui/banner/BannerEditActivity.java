/*
 * Lets the user type up to 30 characters of banner text and previews each character as a large
 * tile in a horizontal list. The result can be printed as an image of that list or saved as a
 * draft. The EditText watcher copies the split characters into textSegments, the same list the
 * adapter shows, and a 50 ms debounced runnable refreshes the counter and the list. Font changes
 * arrive through changeType, at start-up or as an RxBus event, and resize the tiles to the font's
 * line height.
 */
package com.evberio.app.ui.banner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.bean.FontBean;
import com.core.constants.CoreConstants;
import com.core.http.ResponseSubscriber;
import com.core.rxjava.RxBus;
import com.core.rxjava.RxViewHelper;
import com.core.util.ColorUtils;
import com.core.util.CoreUtil;
import com.core.util.EmojiUtil;
import com.core.util.FileUtils;
import com.core.util.ImageUtils;
import com.core.util.KeyboardUtils;
import com.core.util.ObjectUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.core.widget.CommonAlertDialog;
import com.core.widget.font.FontsDialog;
import com.core.widget.font.TxtTypefaceAdapter;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.printer.bean.PrintConfig;
import com.fendarel.Router;
import com.evberio.app.R;
import com.evberio.app.api.PrintApi;
import com.evberio.app.databinding.ActivityBannerEditBinding;
import com.evberio.app.ui.print.bean.DraftsDataBean;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/banner_edit")
public class BannerEditActivity extends CoreActivity implements View.OnClickListener {
    /**
     * Cap on split characters, counted by EmojiUtil so that an emoji counts as one; input past it
     * is clipped back in the watcher.
     */
    private static final int MAX_COUNT = 30;
    private ActivityBannerEditBinding binding;
    private BannerEditTextAdapter textAdapter;
    /**
     * Same list instance handed to the adapter in initViews. The watcher rewrites its contents and
     * the debounced runnable tells the adapter it changed.
     */
    private List<String> textSegments = new ArrayList<>();

    /**
     * Main-thread handler used only to post updateCountRunnable, so clearing all of its callbacks
     * only drops a pending count refresh.
     */
    private Handler handler = new Handler();
    private FontsDialog fontsDialog;
    /**
     * Set by any text change and cleared after a successful save or after loading a draft;
     * confirmExit uses it to decide whether to offer saving.
     */
    private boolean hasEdits;
    private DraftsDataBean.DraftsTextBean.TxtFont selectedFont;
    /**
     * Id of the draft being edited, passed to each save. A successful save stores the id the
     * server returns, and an empty value means the save carries no id.
     */
    private String draftId = "";
    /**
     * Text captured when printing starts, sent again by saveToServer when a SAVE_HISTORY event
     * arrives.
     */
    private String bannerText = "";
    /**
     * Set when the user chooses to save from the exit prompt, so that a successful save also
     * closes the screen.
     */
    private boolean finishAfterSave = false;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        textAdapter = new BannerEditTextAdapter(textSegments);
        binding.rvContent.setLayoutManager(layoutManager);
        binding.rvContent.setAdapter(textAdapter);

        fontsDialog = new FontsDialog(this, 1, 0, "FROM_BANNER");
        // Showing and dismissing the dialog swaps the font button's background, marking it
        // selected while the dialog is open.
        fontsDialog.setOnShowListener(dialog -> binding.mLayoutFont.setBackground(getResources().getDrawable(R.drawable.shape_print_bottom_menu_sel_dark)));
        fontsDialog.setOnDismissListener(dialog -> binding.mLayoutFont.setBackground(getResources().getDrawable(R.drawable.shape_print_bottom_menu_nor)));
        // Applies the font FontBean reports as selected for this screen, so the tiles get their
        // height before any text is typed.
        changeType(new FontBean("FROM_BANNER").getSelectedFontUrl());
    }


    @Override
    protected void initListeners() {
        super.initListeners();
        // These views send throttled clicks to this activity's onClick.
        RxViewHelper.throttleClicks(this, binding.titleBar.getLeftView(), binding.ivPrint, binding.mLayoutFont,
                binding.ivDraft, binding.ivSave, binding.mLayoutVer, binding.mLayoutHor);

        binding.editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d(className, "onTextChanged() charSequence: " + s.length());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hasEdits = true;
                // Trimming means leading or trailing spaces never become tiles.
                String input = s.toString().trim();
                List<String> chars = EmojiUtil.splitChars(input);
                // For example, 35 typed characters are clipped to 30, and setText then re-enters
                // this watcher with the clipped text.
                if (chars.size() > MAX_COUNT) {
                    CharSequence cs = EmojiUtil.subChars(input, MAX_COUNT);

                    binding.editContent.setText(cs);
                    // Moves the cursor back to the end of the clipped text.
                    binding.editContent.setSelection(cs.length());
                    textSegments.clear();
                    textSegments.addAll(chars.subList(0, MAX_COUNT));
                    binding.textNumOfWords.setTextColor(Color.RED);
                } else {
                    textSegments.clear();
                    textSegments.addAll(chars);
                    binding.textNumOfWords.setTextColor(ColorUtils.getColor(R.color.text_content));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: each change drops the pending refresh and schedules a new one 50 ms
                // out, so a burst of typing updates the counter and the list once.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(updateCountRunnable, 50);
            }
        });

        // 输入键盘键 点击回调
        fontsDialog.setShowKeyboardClickListener(v -> {
            // The dialog's keyboard button closes it and gives focus back to the editor with the
            // soft keyboard forced visible.
            fontsDialog.dismiss();
            binding.editContent.setFocusable(true);
            binding.editContent.setFocusableInTouchMode(true);
            binding.editContent.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        });

    }

    private Runnable updateCountRunnable = new Runnable() {
        @Override
        public void run() {
            // Counts characters the same way as the watcher, so 12 typed characters display 12/30,
            // then rebinds every tile from textSegments.
            String input = binding.editContent.getText().toString().trim();
            int wordsCount = EmojiUtil.getCharCount(input);

            binding.textNumOfWords.setText(String.format("%s/%s", wordsCount, MAX_COUNT));
            textAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected View getCustomContentView() {
        // Inflates the view binding that every other method reads through binding.
        binding = ActivityBannerEditBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * 字体改变
     */
    @Subscribe(tags = {
            @Tag("NOTE_EDIT_TYPEFACE_CHANGE"),
    }, thread = EventThread.MAIN_THREAD)
    public void changeType(String fontPath) {
        // The default-font marker clears selectedFont and is passed on unchanged;
        // measureTextHeight and the adapter treat it as Typeface.DEFAULT.
        if (TxtTypefaceAdapter.DEFAULT_FONT.equals(fontPath)) {
            selectedFont = null;
        } else {
            // 自己构造使用的字体字段
            selectedFont = new DraftsDataBean.DraftsTextBean.TxtFont();
            selectedFont.setName(FileUtils.getFileName(fontPath));
            selectedFont.setUrl(fontPath);
            // Any other value is reduced to its file name under the local fonts directory, so a
            // URL ending in a.ttf becomes FONTS plus a.ttf. If that file is missing, the default
            // typeface is used.
            fontPath = CoreConstants.Path.FONTS + FileUtils.getFileName(fontPath);

        }
        // The measured line height becomes both the scroll view's height and the width of rotated
        // tiles, so a tile fits the strip in either orientation.
        int h = measureTextHeight(fontPath);
        binding.hsv.getLayoutParams().height = h;
        binding.hsv.requestLayout();
        // setItemWidth does not refresh the list; setFontPath right after it triggers the rebind
        // that applies both values.
        textAdapter.setItemWidth(h);
        textAdapter.setFontPath(fontPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 666 is the request code used when opening the draft list from onClick. A draft returned
        // with type 0 keeps its id for later saves, and any other type clears the id.
        if (resultCode == Activity.RESULT_OK && requestCode == 666) {
            String content = data.getStringExtra("content");
            int tab = data.getIntExtra("type", 1);
            if (tab == 0) {
                draftId = data.getStringExtra("draftsId");
            } else {
                draftId = "";
            }
            binding.editContent.setText(content);
            // setText above fires the watcher, which sets hasEdits, so it is cleared afterwards to
            // treat the loaded text as unchanged.
            hasEdits = false;
        }
    }

    private int measureTextHeight(String fontPath) {
        Paint paint = new Paint();
        // Falls back to Typeface.DEFAULT for an empty path, the default marker or a missing file,
        // matching the choice the adapter makes.
        if (fontPath.isEmpty() || TxtTypefaceAdapter.DEFAULT_FONT.equals(fontPath) || !FileUtils.isFileExists(fontPath)) {
            paint.setTypeface(Typeface.DEFAULT);
        } else {
            paint.setTypeface(Typeface.createFromFile(fontPath));
        }
        // Measured at the pixel size the adapter draws with, so bottom minus top is the tile's
        // line height; for example, top -240 and bottom 60 give 300.
        paint.setTextSize(BannerEditTextAdapter.DEFAULT_TEXT_SIZE);
        Paint.FontMetrics mFontMetrics = paint.getFontMetrics();
        return (int) (mFontMetrics.bottom - mFontMetrics.top);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same exit prompt as the title bar's left button.
        confirmExit();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                confirmExit();
                break;
            case R.id.iv_print:
                printBanner();
                break;
            case R.id.mLayoutFont:
                // The keyboard is hidden so that it is not left open under the font dialog.
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(this);
                }
                fontsDialog.show();
                break;
            case R.id.mLayoutVer:
                // Rotation 0 shows upright tiles; 270 turns each glyph, and the adapter treats it
                // as rotated because it is above 0.
                textAdapter.setRotation(0);
                binding.mLayoutVer.setBackground(getResources().getDrawable(R.drawable.shape_print_bottom_menu_sel_dark));
                binding.mLayoutHor.setBackground(getResources().getDrawable(R.drawable.shape_print_bottom_menu_nor));
                break;
            case R.id.mLayoutHor:
                textAdapter.setRotation(270);
                binding.mLayoutHor.setBackground(getResources().getDrawable(R.drawable.shape_print_bottom_menu_sel_dark));
                binding.mLayoutVer.setBackground(getResources().getDrawable(R.drawable.shape_print_bottom_menu_nor));
                break;

            case R.id.iv_draft:
                // Opens the draft list for a result with request code 666, handled in
                // onActivityResult.
                Router.createPostcard("/app/drafts_list").withInt("type", 3)
                        .navigation(this, 666);
                break;
            case R.id.iv_save:
                // Saving needs a logged-in user; otherwise the login screen opens and nothing is
                // saved.
                if (CoreUtil.isLoggedIn()) {
                    saveIfNotEmpty();
                } else {
                    Router.navigate("/auth/login");
                }
                break;
        }
    }

    /**
     * 打印banner
     */
    private void printBanner() {
        // The empty check uses the tiles, not the EditText, so whitespace-only input counts as
        // empty.
        if (ObjectUtils.isEmpty(textAdapter.getItems())) {
            ToastUtils.showShort(getResources().getString(R.string.enter_the_content));
            return;
        }
        bannerText = binding.editContent.getText().toString();

        showLoadingMessage(StringUtils.getString(R.string.please_wait));
        // The tile strip is rendered to a bitmap, rotated 90 degrees and saved asynchronously, and
        // the saved path goes to print preview.
        Bitmap bitmap = ImageUtils.viewToBitmap(binding.rvContent);
        ImageUtils.rotateAndSaveAsync(bitmap, 90).subscribe(new ResponseSubscriber<String>() {
            @Override
            public void onSuccess(String newPath) {
                dismissProgress();
                PrintConfig config = new PrintConfig();
                config.setDensityLevel(PrintConfig.DensityLevel.MEDIUM);
                config.setPrintModel(0);
                config.setShare(false);
                config.setPicPath(newPath);
                config.setPictureFrom(PrintConfig.PictureFrom.LARGE_BANNER);
                Router.createPostcard("/app/common_print_preview").withParcelable("print_config", config).navigation();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                dismissProgress();
                ToastUtils.showLong(errMsg);
            }
        });
    }

    /**
     * 保存至草稿箱
     */
    private void saveDraft() {
        // This check is on the untrimmed text, unlike saveIfNotEmpty; confirmExit reaches this
        // method directly.
        String input = binding.editContent.getText().toString();
        if (StringUtils.isEmpty(input)) {
            ToastUtils.showShort(getResources().getString(R.string.conten_empty));
            return;
        }
        showLoadingMessage(getString(R.string.please_wait));
        PrintApi.saveContent(draftId, 0, 3, 0, " ", input, 0)
                .subscribe(new ResponseSubscriber<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        // Storing the returned id means a repeat save passes this id rather than
                        // the earlier one.
                        draftId = data.get("id").getAsString();
                        dismissProgress();
                        hasEdits = false;
                        // The flag is set only by the exit prompt, and in that case the screen
                        // closes after the save.
                        if (finishAfterSave) {
                            finish();
                        }
                        ToastUtils.showShortRes(R.string.save_success);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // Clearing the flag on failure keeps the screen open and stops a later
                        // manual save from closing it.
                        finishAfterSave = false;
                        ToastUtils.showShort(errMsg);
                        dismissProgress();
                    }
                });
    }

    /**
     * 有未保存的修改时提示保存，否则直接退出
     */
    private void confirmExit() {
        // The prompt appears only with unsaved edits, non-empty text and a logged-in user;
        // otherwise, including for guests, the screen closes at once.
        if (hasEdits && !ObjectUtils.isEmptyString(binding.editContent.getText().toString()) && CoreUtil.isLoggedIn()) {
            CommonAlertDialog.Builder alert = new CommonAlertDialog.Builder(this);
            alert.setMessage(getResources().getString(R.string.banner_draft_savn_hint));
            alert.setNegativeButton(getResources().getString(R.string.cancel),
                    (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    });
            alert.setPositiveButton(getResources().getString(R.string.confirm),
                    (dialog, which) -> {
                        dialog.dismiss();
                        // Finishing waits for saveDraft's success callback.
                        finishAfterSave = true;
                        saveDraft();
                    });

            alert.show();
        } else {
            finish();
        }
    }

    /**
     * 非空判断然后保存
     */
    private void saveIfNotEmpty() {
        String input = binding.editContent.getText().toString().trim();
        // Whitespace-only input is rejected here because of the trim.
        if ("".equals(input)) {
            ToastUtils.showShort(getResources().getString(R.string.conten_empty));
            return;
        }
        saveDraft();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registering before super.onCreate and unregistering in onDestroy keep both @Subscribe
        // methods active for the activity's whole life.
        RxBus.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending count refresh so it cannot touch views after destruction.
        handler.removeCallbacksAndMessages(null);
        RxBus.unregister(this);
        super.onDestroy();
    }

    @Subscribe(tags = @Tag("SAVE_HISTORY"), thread = EventThread.MAIN_THREAD)
    public void saveToServer(String s) {
        // Sends the text captured at print time with no draft id; the result is ignored and only
        // failures are shown.
        PrintApi.saveContent("", 1, 3, 0, " ", bannerText, 0).subscribe(new ResponseSubscriber<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {

            }

            @Override
            public void onFail(int errCode, String errMsg) {
                ToastUtils.showShort(errMsg);
            }
        });
    }
}
