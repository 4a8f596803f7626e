/*
 * A non-cancelable dialog centred on screen that follows a page-by-page print job through three
 * views: printing (spinner, cancel), next page (cancel, confirm) and complete (one completion
 * button). Each showPrintingState call counts one more page, so the constructor's call makes the
 * first page 1. Every confirmed next page advances the count again. show starts the spinner's
 * rotation and dismiss cancels it. The listener's onConfirm return value decides whether printing
 * resumes.
 */
package com.printer.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.core.rxjava.RxViewHelper;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.printer.R;
import com.printer.databinding.DialogT82PrintBinding;

public class T82PrintDialog extends Dialog implements View.OnClickListener {

    private DialogT82PrintBinding binding;
    private IClickListener clickListener;
    /**
     * Created lazily on the first show and reused by later shows.
     */
    private ObjectAnimator rotationAnimator;
    /**
     * Starts at 0; the constructor's showPrintingState call raises it to 1 before anything is
     * displayed.
     */
    private int printedCount = 0;
    private int totalCount;

    public T82PrintDialog(@NonNull Context context, int totalCount) {
        super(context, R.style.BaseAlertTheme);
        this.totalCount = totalCount;
        initWindow();
        bindClicks();
        showPrintingState();
    }

    private void initWindow() {
        this.binding = DialogT82PrintBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = SizeUtils.dp2px(289f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.Animation_Bottom);
    }

    private void bindClicks() {
        RxViewHelper.throttleClicks(this, this.binding.cancelButton, this.binding.confirmButton, this.binding.completeButton);
    }

    private void startRotation() {
        if (this.rotationAnimator == null) {
            // One full turn every 2000 ms at constant speed, restarting from 0° and repeating
            // until cancelled.
            this.rotationAnimator = ObjectAnimator.ofFloat(this.binding.loadingImage, "rotation", 0f, 360f);
            this.rotationAnimator.setDuration(2000);
            this.rotationAnimator.setInterpolator(new LinearInterpolator());
            this.rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
            this.rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        this.rotationAnimator.start();
    }

    private void stopRotation() {
        if (this.rotationAnimator != null) {
            // Cancelling leaves the image at its current angle.
            this.rotationAnimator.cancel();
        }
    }

    private void updateProgressText() {
        // Formats, for example, page 2 of 5 as "(2/5)".
        String pageText = String.format("(%d/%d)", printedCount, totalCount);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(pageText);
        // The highlight starts after "(" and covers the digits of printedCount: for 12 of 20 the
        // text is "(12/20)", and the span [1,3) colours "12".
        int start = 1;
        int endPos = start + String.valueOf(printedCount).length();
        ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_19a0ff)), start, endPos, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        this.binding.sendPageText.setText(ssb);
    }

    /**
     * The completion button is the only control left, and it dismisses the dialog.
     */
    public void showCompleteState() {
        this.binding.loadingImage.setVisibility(View.GONE);
        this.binding.iconImage.setImageResource(R.mipmap.icon_printer_print_complete);
        this.binding.titleText.setText(StringUtils.getString(R.string.print_complete));
        this.binding.cancelButton.setVisibility(View.GONE);
        this.binding.midLine.setVisibility(View.GONE);
        this.binding.confirmButton.setVisibility(View.GONE);
        this.binding.completeButton.setVisibility(View.VISIBLE);
    }

    public void showPrintingState() {
        binding.loadingImage.setVisibility(View.VISIBLE);
        binding.iconImage.setImageResource(R.mipmap.icon_printer_printing);
        // Each entry into this view counts a new page, so calling it twice for the same page
        // counts it twice.
        printedCount++;
        updateProgressText();
        binding.titleText.setText(StringUtils.getString(R.string.printing));
        binding.cancelButton.setVisibility(View.VISIBLE);
        // The divider stays hidden because cancel is the only button shown.
        binding.midLine.setVisibility(View.GONE);
        binding.confirmButton.setVisibility(View.GONE);
        binding.completeButton.setVisibility(View.GONE);
    }

    public void showNextPageState() {
        this.binding.loadingImage.setVisibility(View.GONE);
        this.binding.iconImage.setImageResource(R.mipmap.icon_printer_print_complete);
        this.binding.titleText.setText(StringUtils.getString(R.string.printing_complete_print_next_page));
        this.binding.cancelButton.setVisibility(View.VISIBLE);
        // The divider separates cancel and confirm, which are both visible only in this view.
        this.binding.midLine.setVisibility(View.VISIBLE);
        this.binding.confirmButton.setVisibility(View.VISIBLE);
        this.binding.completeButton.setVisibility(View.GONE);
    }

    @Override
    public void dismiss() {
        // The animator is stopped first so that it does not keep running after the dialog is gone.
        stopRotation();
        super.dismiss();
    }

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            // The dialog closes before the listener is told of the cancel.
            this.dismiss();
            if (clickListener != null) {
                clickListener.onCancel();
            }
        } else if (id == R.id.btn_confirm) {
            if (clickListener != null) {
                // true starts the next page (and its count); false leaves the dialog in the
                // next-page view.
                boolean result = clickListener.onConfirm();
                if (result) {
                    showPrintingState();
                }
            }
        } else if (id == R.id.btn_complete) {
            // Completion dismisses the dialog without notifying the listener.
            this.dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // Rotation begins only once the window is showing; calling show again restarts it from 0°.
        startRotation();
    }

    public interface IClickListener {
        void onCancel();

        /**
         * Returns whether the next page should start printing; true switches the dialog back to
         * the printing view.
         */
        boolean onConfirm();
    }
}
