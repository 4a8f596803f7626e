/*
 * Shows a fixed-width, non-cancelable dialog that walks the user through printing one page at a
 * time, in three states: waiting for paper to be loaded, printing, and complete. The constructor
 * inflates the layout, sets up throttled clicks and enters the waiting state, which also counts
 * the first page. Callers move between states with showWaiting, showPrinting and showComplete.
 * Each of these sets the title, icon, message and button visibility together, so no view keeps a
 * setting from an earlier state. show starts the spinner rotation and dismiss stops it, and cancel
 * is reported back through IClickListener.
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
import com.printer.databinding.DialogA01PrintBinding;
import com.printer.utils.PrinterUtils;

/**
 * A01打印
 */
public class A01PrintDialog extends Dialog implements View.OnClickListener {

    private DialogA01PrintBinding binding;
    private IClickListener clickListener;
    private ObjectAnimator rotateAnimator;
    /**
     * One-based number of the page being handled. It starts at 0 because the constructor's
     * showWaiting call increments it before the dialog is first displayed.
     */
    private int currentPage = 0;
    private int pageCount;
    /**
     * Passed to PrinterUtils.getA01PaperName to choose the paper name shown in the waiting
     * message.
     */
    private boolean a01Paper;

    public A01PrintDialog(@NonNull Context context, int pageCount, boolean a01Paper) {
        super(context, R.style.BaseAlertTheme);

        this.pageCount = pageCount;
        this.a01Paper = a01Paper;

        initWindow();
        bindClicks();
        showWaiting();
    }

    private void initWindow() {
        binding = DialogA01PrintBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // 这里设置显示的的区域大小。
        attributes.width = SizeUtils.dp2px(289);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.Animation_Bottom);
    }

    private void bindClicks() {
        // Clicks on both buttons are sent through RxViewHelper to this dialog's onClick and
        // throttled, so a fast double tap is handled only once.
        RxViewHelper.throttleClicks(this, binding.cancelButton, binding.completeButton);
    }

    private void startRotation() {
        // The animator is built once and then reused. Showing the dialog again restarts the same 0
        // to 360 degree spin instead of stacking new animators.
        if (rotateAnimator == null) {
            // 创建旋转动画，旋转角度 360度，动画时长 2000 毫秒
            rotateAnimator = ObjectAnimator.ofFloat(binding.loadingIcon, "rotation", 0, 360);
            rotateAnimator.setDuration(2000);
            // 设置插值器为线性插值器
            rotateAnimator.setInterpolator(new LinearInterpolator());
            // 设置动画重复模式为重新开始
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            // 设置动画重复次数为无限次，实现循环
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        rotateAnimator.start();
    }

    private void stopRotation() {
        if (rotateAnimator != null) {
            // The null check covers a dialog that is dismissed without ever having been shown,
            // because the animator is only created in show.
            rotateAnimator.cancel();
        }
    }

    private void updatePageText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(String.format("(%d/%d)", currentPage, pageCount));

        String s = String.valueOf(currentPage);
        // The page number always begins right after the opening parenthesis, so only its digits
        // are colored. For page 12 of 20 the text is "(12/20)" and the span covers offsets 1 to 3.
        int start = 1;
        int end = start + s.length();
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_19a0ff)), start, end,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        binding.sendPageText.setText(spannableStringBuilder);
    }

    /**
     * Hides the spinner and the message and leaves only the complete button, which just dismisses
     * the dialog.
     */
    public void showComplete() {
        binding.titleText.setText(StringUtils.getString(R.string.print_complete));

        binding.loadingIcon.setVisibility(View.GONE);
        binding.icon.setImageResource(R.mipmap.icon_printer_print_complete);
        binding.messageText.setVisibility(View.GONE);

        binding.dividerLine.setVisibility(View.VISIBLE);
        binding.cancelButton.setVisibility(View.GONE);
        binding.completeButton.setVisibility(View.VISIBLE);
    }

    public void showPrinting() {
        binding.titleText.setText(StringUtils.getString(R.string.printing));

        binding.loadingIcon.setVisibility(View.VISIBLE);
        binding.icon.setImageResource(R.mipmap.icon_printer_printing);
        binding.messageText.setVisibility(View.GONE);

        binding.dividerLine.setVisibility(View.GONE);
        binding.cancelButton.setVisibility(View.GONE);
        binding.completeButton.setVisibility(View.GONE);
    }

    /**
     * Each call moves to the next page before redrawing the counter. Call it exactly once per
     * page, because a second call for the same page skips a number.
     */
    public void showWaiting() {
        currentPage++;

        updatePageText();
        binding.titleText.setText(StringUtils.getString(R.string.print_wait));

        binding.loadingIcon.setVisibility(View.GONE);
        binding.icon.setImageResource(R.mipmap.icon_printer_printing);
        binding.messageText.setText(String.format(StringUtils.getString(R.string.please_put_a01_paper_format), PrinterUtils.getA01PaperName(a01Paper)));
        binding.messageText.setVisibility(View.VISIBLE);

        binding.dividerLine.setVisibility(View.VISIBLE);
        binding.cancelButton.setVisibility(View.VISIBLE);
        binding.completeButton.setVisibility(View.GONE);
    }

    @Override
    public void dismiss() {
        stopRotation();
        super.dismiss();
    }

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel dismisses first, which also stops the rotation, and only then notifies the
        // listener so it can stop the job.
        if (id == R.id.btn_cancel) {
            dismiss();
            if (clickListener != null) {
                clickListener.onCancel();
            }
        } else if (id == R.id.btn_complete) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // Rotation starts after super.show so the animated icon is in a visible window. It keeps
        // running through state changes until dismiss cancels it.
        startRotation();
    }

    public interface IClickListener {
        void onCancel();
    }
}
