/*
 * Shows recognized text in an editable field and lets the user restyle it, add more scans, or
 * print it. Text comes in as a "content" string list on the launch intent and on each later
 * intent, and is appended to the field. Font choices reach the field from the font dialog's
 * callbacks and from the NOTE_EDIT_TYPEFACE_CHANGE bus event. Printing captures the field as a
 * bitmap, cuts it into page-sized strips on line boundaries, saves each strip off the main thread,
 * and opens the print preview with the saved paths.
 */
package com.evberio.app.ui.ocr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.bean.FontBean;
import com.core.constants.CoreConstants;
import com.core.http.ResponseSubscriber;
import com.core.http.RxHttpClient;
import com.core.http.listener.OnDownloadListener;
import com.core.rxjava.RxBus;
import com.core.rxjava.RxSchedulersHelper;
import com.core.rxjava.RxViewHelper;
import com.core.util.ColorUtils;
import com.core.util.CorePermissionsUtil;
import com.core.util.CoreUtil;
import com.core.util.FileUtils;
import com.core.util.ImageUtils;
import com.core.util.KeyboardUtils;
import com.core.util.StatusBarUtil;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.core.widget.font.FontsDialog;
import com.core.widget.font.TxtTypefaceAdapter;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.printer.bean.PrintConfig;
import com.printer.utils.PrinterUtils;
import com.fendarel.Router;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityOcrBinding;
import com.evberio.app.ui.print.bean.DraftsDataBean;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/ocr")
public class OCRActivity extends CoreActivity implements View.OnClickListener {

    /**
     * The same key is given to FontBean and FontsDialog, so the startup font and the dialog's
     * choices use one key.
     */
    private final String fromTextPrintTag = "FROM_TEXT_PRINT";
    private ActivityOcrBinding binding;
    /**
     * Created on first use in showFontDialog and reused afterwards, so its listeners are attached
     * only once.
     */
    private FontsDialog fontsDialog;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Runs without a leading line break because this is the first text put into the field.
        appendContent(getIntent(), false);
        // Needs binding, so it must run after getCustomContentView has inflated the layout.
        applyDefaultFont();
    }

    @Override
    protected void initListeners() {
        RxViewHelper.throttleClicks(this, binding.titleBar.getLeftView(), binding.titleBar.getRightView(),
                binding.fontText, binding.ocrAgainText);
        // The menu bar is visible only while the reported soft-input value is 0, and hidden
        // whenever the keyboard takes space.
        KeyboardUtils.registerSoftInputChangedListener(this, value -> {
            binding.menuLayout.setVisibility(value == 0 ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColor(this, ColorUtils.getColor(R.color.page_color_gray), 0);
    }

    @Override
    protected View getCustomContentView() {
        binding = ActivityOcrBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.title_left) {
            finish();
        } else if (i == R.id.title_right) {
            printRecognizedText();
        } else if (i == R.id.tv_font) {
            showFontDialog();
        } else if (i == R.id.tv_ocr_again) {
            retakeOcr();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers this activity for its NOTE_EDIT_TYPEFACE_CHANGE subscription. It is paired
        // with RxBus.unregister in onDestroy.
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
        // Later results go after a line break, so they are added below the existing text instead
        // of replacing it.
        appendContent(intent, true);
    }

    /**
     * Delivered on the main thread, which the setTypeface calls below need. The URL's file name is
     * looked up in the fonts folder. A local copy is applied at once; otherwise the file is
     * downloaded into that folder. The default sentinel goes straight to Typeface.DEFAULT with no
     * file lookup.
     */
    @Subscribe(tags = {@Tag("NOTE_EDIT_TYPEFACE_CHANGE")}, thread = EventThread.MAIN_THREAD)
    public void updateFontTypeface(String url) {
        if (TxtTypefaceAdapter.DEFAULT_TYPEFACE.equals(url)) {
            binding.contentEdit.setTypeface(Typeface.DEFAULT);
            return;
        }
        DraftsDataBean.DraftsTextBean.TxtFont txtFont = new DraftsDataBean.DraftsTextBean.TxtFont();
        txtFont.setName(FileUtils.getFileName(url));
        txtFont.setUrl(url);
        String path = CoreConstants.Path.FONTS + FileUtils.getFileName(url);
        if (FileUtils.isFileExists(path)) {
            binding.contentEdit.setTypeface(Typeface.createFromFile(path));
        } else {
            RxHttpClient.download(txtFont.getUrl(), CoreConstants.Path.FONTS, new OnDownloadListener() {
                @Override
                public void onStart() {
                    ToastUtils.showShort(getResources().getString(R.string.download_failed));
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onSuccess() {
                    ToastUtils.showShort(getResources().getString(R.string.download_success));
                }
            });
        }
    }

    /**
     * Lines are joined with "\n" and the whole string replaces the field's text. Example: field
     * "abc", content ["x","y"], insertLineBreak true gives "abc\nx\ny". With a null list the text
     * stays the same, but the cursor still moves to the end.
     */
    private void appendContent(Intent intent, boolean insertLineBreak) {
        List<String> content = intent.getStringArrayListExtra("content");
        String original = binding.contentEdit.getText().toString();//原的
        StringBuffer buffer = new StringBuffer();
        buffer.append(original);//原的
        if (content != null) {
            if (insertLineBreak) {
                buffer.append("\n");
            }
            for (int i = 0; i < content.size(); i++) {
                buffer.append(content.get(i));
                if (i != content.size() - 1) {
                    buffer.append("\n");
                }
            }
        }
        binding.contentEdit.setText(buffer);
        binding.contentEdit.setSelection(buffer.length());
    }

    /**
     * Returns one bitmap when the printer accepts long images or the text fits on one page.
     * Otherwise it returns several strips, each ending on a line boundary. If a cut fails, only
     * the strips made so far are returned.
     */
    @NonNull
    private List<Bitmap> splitBitmapsForPrint() {
        // Clearing focus first keeps the cursor and focus state out of the captured bitmap.
        binding.contentEdit.clearFocus();
        Bitmap temp = ImageUtils.viewToBitmap(binding.contentEdit);
        List<Bitmap> bitmaps = new ArrayList<>();
        // this printer type takes the whole image without splitting it into pages
        if (PrinterUtils.supportsLongImage(PrinterUtils.getCurrentPrinter().getType())) {
            bitmaps.add(temp);
            return bitmaps;
        }
        // Page height follows from the captured width. Example: width 700 gives 700 / 0.7070707 =
        // 990; with topMargin 40 it becomes 950. Each strip is later passed to addVerticalMargin
        // with that same topMargin.
        int defaultHeight = (int) (temp.getWidth() / 0.7070707f);
        int topMargin = ((FrameLayout.LayoutParams) binding.contentEdit.getLayoutParams()).topMargin;
        defaultHeight = defaultHeight - topMargin;
        if (temp.getHeight() > defaultHeight) {
            int height = 0;
            Bitmap splitBitmap;
            int lineCount = binding.contentEdit.getLineCount();
            for (int i = 1; i <= lineCount; i++) {
                // getLineTop(i) is the bottom of line i-1. When that bottom passes the budget, the
                // cut is made at the top of line i-1, so that line starts the next strip. Example:
                // budget 950, 100px lines, 25 lines. At i=10 the cut is 0–900. At i=19 it is
                // 900–1800. At i=25 the remainder 1800–2500 becomes the last strip.
                if (binding.contentEdit.getLayout().getLineTop(i) - height > defaultHeight) {
                    int lineTop = binding.contentEdit.getLayout().getLineTop(i - 1);
                    splitBitmap = ImageUtils.cutStrip(temp, height, lineTop - height);
                    if (splitBitmap == null) {
                        ToastUtils.showShort(StringUtils.getString(R.string.image_large_hint));
                        return bitmaps;
                    }
                    bitmaps.add(ImageUtils.addVerticalMargin(splitBitmap, topMargin, 0));
                    height = lineTop;
                }
                // The final pass always cuts the rest of the bitmap from the last split point to
                // the bottom.
                if (i == lineCount) {
                    splitBitmap = ImageUtils.cutStrip(temp, height, temp.getHeight() - height);
                    if (splitBitmap == null) {
                        ToastUtils.showShort(StringUtils.getString(R.string.image_large_hint));
                        return bitmaps;
                    }
                    bitmaps.add(ImageUtils.addVerticalMargin(splitBitmap, topMargin, 0));
                }
            }
        } else {
            bitmaps.add(temp);
        }
        return bitmaps;
    }

    private void printRecognizedText() {
        showLoading();
        // just receives an already computed list, so the splitting runs right away on the calling
        // thread. Only the saving in map is covered by the scheduler transformer.
        Observable.just(splitBitmapsForPrint())
                .map(new Function<List<Bitmap>, ArrayList<String>>() {
                    @Override
                    public ArrayList<String> apply(@io.reactivex.annotations.NonNull List<Bitmap> bitmaps) throws Exception {
                        ArrayList<String> list = new ArrayList<>();
                        for (Bitmap bitmap : bitmaps) {
                            list.add(ImageUtils.saveBitmap(bitmap));
                        }
                        return list;
                    }
                })
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .subscribe(new ResponseSubscriber<ArrayList<String>>() {
                    @Override
                    public void onSuccess(ArrayList<String> data) {
                        // The saved file paths go to the preview in strip order, along with a
                        // config for print model 1, OCR source and medium density.
                        dismissProgress();
                        PrintConfig printConfig = new PrintConfig();
                        printConfig.setPrintModel(1);
                        printConfig.setPictureFrom(PrintConfig.PictureFrom.OCR);
                        printConfig.setDensityLevel(PrintConfig.DensityLevel.MEDIUM);
                        Router.createPostcard("/app/a4_common_print_preview")
                                .withParcelable("print_config", printConfig)
                                .withStringArrayList("paths", data)
                                .navigation();
                    }

                    @Override
                    public void onFail(int code, String error) {
                        dismissProgress();
                        ToastUtils.showShort(error);
                    }
                });
    }

    private void applyDefaultFont() {
        FontBean fontBean = new FontBean(fromTextPrintTag);
        updateFontTypeface(fontBean.getSelectedFontUrl());
        applyTextSize(fontBean);
    }

    private void showFontDialog() {
        if (fontsDialog == null) {
            // Each callback from the dialog applies only the aspect that changed: style, size or
            // gravity.
            fontsDialog = new FontsDialog(this, 2, fromTextPrintTag);
            fontsDialog.setStyleChangedListener(new FontsDialog.OnTextStyleChangedListener() {
                @Override
                public void onStyleChanged(FontBean fontBean) {
                    applyTextStyle(fontBean);
                }

                @Override
                public void onTextSizeChanged(FontBean fontBean) {
                    applyTextSize(fontBean);
                }

                @Override
                public void onGravityChanged(FontBean fontBean) {
                    applyGravity(fontBean);
                }
            });
            // The show and dismiss listeners switch the font button between its selected and
            // normal icon and color.
            fontsDialog.setOnShowListener(dialogInterface -> {
                binding.fontText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.topic_effect_select, 0, 0);
                binding.fontText.setTextColor(getResources().getColor(R.color.colorPrimary));
            });
            fontsDialog.setOnDismissListener(dialogInterface -> {
                binding.fontText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.topic_effect, 0, 0);
                binding.fontText.setTextColor(getResources().getColor(R.color.color_666666));
            });
        }
        fontsDialog.show();
    }

    private void retakeOcr() {
        CorePermissionsUtil.requestPhotoPermissions(this, new CorePermissionsUtil.PermissionsListener() {
            @Override
            public void onDenied(List<String> permissionList, boolean imeadiate) {
                ToastUtils.showShort(R.string.permissions_photo_hint);
            }

            @Override
            public void onGranted(List<String> mPermissionList, boolean isAllGranted) {
                // Opens the camera screen only once photo permissions are granted; otherwise a
                // hint toast is shown.
                Router.createPostcard("/app/take_pic")
                        .withInt("from", 2)
                        .navigation();
            }
        });
    }

    private void applyGravity(FontBean fontBean) {
        // Gravity.TOP is OR-ed in so the text stays at the top while the bean sets horizontal
        // alignment, e.g. CENTER_HORIZONTAL|TOP.
        binding.contentEdit.setGravity(fontBean.getTextGravity() | Gravity.TOP);
    }

    private void applyTextStyle(FontBean fontBean) {
        int selectionEnd = binding.contentEdit.getSelectionEnd();
        binding.contentEdit.getPaint().setFakeBoldText(fontBean.isBold());
        // A skew of -0.5 gives the italic slant, and 0 removes it.
        binding.contentEdit.getPaint().setTextSkewX(fontBean.isItalic() ? -0.5f : 0);
        binding.contentEdit.getPaint().setUnderlineText(fontBean.isUnderline());
        binding.contentEdit.getPaint().setStrikeThruText(fontBean.isStrike());
        // Setting the text again makes the paint changes show up. This drops the selection, so the
        // saved selection end is restored after it.
        binding.contentEdit.setText(binding.contentEdit.getText().toString());
        binding.contentEdit.setSelection(selectionEnd);
    }

    private void applyTextSize(FontBean fontBean) {
        binding.contentEdit.setTextSize(fontBean.getTextSize());
    }
}
