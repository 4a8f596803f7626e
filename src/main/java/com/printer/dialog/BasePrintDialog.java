/*
 * Shows a fixed 290 by 301 dp non-cancelable dialog for a print job with two phases: sending page
 * data and printing it. showSending hides the confirm button, shows a hint, and displays the send
 * animation with a "sending (n/total)" line. showPrinting brings the confirm button back and shows
 * the mode image with text chosen by printMode. Neither state advances the page counter, so
 * callers call nextPage between pages. Confirm asks the listener's canConfirm and, if it returns
 * true, goes back to sending; cancel dismisses the dialog and notifies the listener.
 */
package com.printer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.core.rxjava.RxViewHelper;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.core.widget.imageloader.CoreImageLoader;
import com.printer.R;

/**
 * 通用打印
 */
public class BasePrintDialog extends Dialog implements View.OnClickListener {

    private ImageView gifView;
    private TextView printingPageText, hintText;
    private View midLine;
    private TextView cancelButton;
    private TextView confirmButton;

    private IClickListener clickListener;

    private int pageCount;          //标签张数
    /**
     * Starts at 1, so the sending text shows 1 for the first page. The cut modes display
     * currentPage - 1, the number of pages already done.
     */
    private int currentPage = 1;    //当前打第几页了
    private int printMode;          //打印模式
    /**
     * Drawable resource shown in the printing state in place of the send animation.
     */
    private int imageResId;         //模式图

    public BasePrintDialog(@NonNull Context context, int pageCount, int imageResId, int printMode) {
        super(context, R.style.BaseAlertTheme);

        this.pageCount = pageCount;

        this.imageResId = imageResId;
        this.printMode = printMode;

        initWindow();
        bindClicks();
    }

    private void initWindow() {
        setContentView(R.layout.dialog_base_print);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // 这里设置显示的的区域大小。
        attributes.width = SizeUtils.dp2px(290);
        attributes.height = SizeUtils.dp2px(301);
        window.setWindowAnimations(R.style.Animation_Bottom);

        // Views are looked up once here, after setContentView, and every later method assumes they
        // are non-null.
        gifView = findViewById(R.id.iv_gif);
        printingPageText = findViewById(R.id.tv_printing_page);

        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);

        midLine = findViewById(R.id.v_mid_line);

        hintText = findViewById(R.id.tv_hint);
    }

    private void bindClicks() {
        RxViewHelper.throttleClicks(this, cancelButton, confirmButton);
    }

    public void nextPage() {
        currentPage++;
    }

    private void setHintVisible(boolean visible) {
        hintText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showSending() {
        setButtonsVisible(false);
        setHintVisible(true);
        showSendingText();
    }

    private void showSendingText() {
        CoreImageLoader.displayResource(R.mipmap.gif_send, gifView);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(StringUtils.getString(R.string.sending));
        spannableStringBuilder.append("（");
        // Span offsets are read from the builder itself, so the color covers only the page number
        // whatever the length of the localized prefix. For page 7 of 10, only the 7 inside the
        // full-width parentheses is colored.
        int start = spannableStringBuilder.length();
        spannableStringBuilder.append(String.valueOf(currentPage));
        int end = spannableStringBuilder.length();
        spannableStringBuilder.append("/" + pageCount + "）");
        spannableStringBuilder.append(StringUtils.getString(R.string.data));
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_19a0ff)), start, end,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        printingPageText.setText(spannableStringBuilder);
    }

    public void showPrinting() {
        setButtonsVisible(true);
        setHintVisible(false);
        updateModeText();
    }

    private void updateModeText() {
        CoreImageLoader.displayResource(imageResId, gifView);
        // MODE_DEFAULT, MODE_START and any unknown value fall through to the plain text, which
        // shows currentPage rather than currentPage - 1.
        switch (printMode) {
            case MODEL.MODE_CUT_P82:
                showPageCutP82Text();
                break;
            case MODEL.MODE_CUT_P83:
                showPageCutP83Text();
                break;
            default:
                showPlainPageText();
                break;
        }
    }

    /**
     * 当前模式为切纸模式
     */
    private void showPageCutP83Text() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String string = StringUtils.getString(R.string.printing_page_cut_p83);
        String format = String.format(string, currentPage - 1, pageCount);
        spannableStringBuilder.append(format);
        // The offset comes from the raw template. It matches the formatted text only when nothing
        // before the first %d changes length during formatting. If the template has no %d, the
        // text is shown without color.
        int start = string.indexOf("%d");
        // The span length follows the number actually shown, currentPage - 1. With currentPage 11
        // the number is 10, so two characters are colored starting at the %d position.
        int end = start + String.valueOf(currentPage - 1).length();
        if (start >= 0) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_19a0ff)), start, end,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        printingPageText.setText(spannableStringBuilder);
    }

    /**
     * 当前模式为普通模式
     */
    private void showPlainPageText() {
        printingPageText.setText(String.format(StringUtils.getString(R.string.printing_page_cut_format), currentPage, pageCount));
    }

    /**
     * 当前模式为切纸模式
     */
    private void showPageCutP82Text() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String string = StringUtils.getString(R.string.printing_page_cut_p82);
        String format = String.format(string, currentPage - 1, pageCount);
        spannableStringBuilder.append(format);
        // Same offset rule as the P83 text: the first %d in the raw template marks where the
        // colored page count starts.
        int start = string.indexOf("%d");
        int end = start + String.valueOf(currentPage - 1).length();
        if (start >= 0) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_19a0ff)), start, end,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        printingPageText.setText(spannableStringBuilder);
    }

    /**
     * 确实打印按钮文本
     */
    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Only the confirm button and the divider are toggled; the cancel button stays visible in both
     * states.
     */
    public void setButtonsVisible(boolean visible) {
        int i = visible ? View.VISIBLE : View.GONE;
        confirmButton.setVisibility(i);
        midLine.setVisibility(i);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
            if (clickListener != null) {
                clickListener.onCancel();
            }
        } else if (id == R.id.btn_confirm) {
            // With no listener, or when canConfirm returns false, confirm does nothing and the
            // dialog stays in the printing state.
            if (clickListener != null && clickListener.canConfirm()) {
                showSending();
            }
        }
    }

    //打印模式
    public interface MODEL {
        int MODE_DEFAULT = 0;       //默认
        int MODE_START = 1;
        int MODE_CUT_P82 = 2;
        int MODE_CUT_P83 = 3;
    }


    public interface IClickListener {
        void onCancel();

        boolean canConfirm();
    }

}
