/*
 * Shows a non-cancelable dialog for page-by-page printing in which the user confirms each
 * following page. It moves through three states. Printing counts the page and spins the loading
 * icon; next page offers confirm and cancel; complete offers only a dismiss button. The
 * constructor enters the printing state, so the first page is counted before the dialog appears.
 * Confirm goes through the listener's canConfirm and, if it returns true, starts the next page;
 * show starts the spinner and dismiss stops it.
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
import com.printer.databinding.DialogP84PrintBinding;

public class P84PrintDialog extends Dialog implements View.OnClickListener {

    private DialogP84PrintBinding binding;
    private IClickListener clickListener;
    private ObjectAnimator rotateAnimator;
    /**
     * Starts at 0 and goes up by one on each showPrinting call, including the one in the
     * constructor, so it reads 1 on first display.
     */
    private int currentPage = 0;
    private int pageCount;

    public P84PrintDialog(@NonNull Context context, int pageCount) {
        super(context, R.style.BaseAlertTheme);

        this.pageCount = pageCount;

        initWindow();
        bindClicks();
        showPrinting();
    }

    private void initWindow() {
        binding = DialogP84PrintBinding.inflate(getLayoutInflater());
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
        // All three buttons are sent through RxViewHelper to onClick and throttled, so a double
        // tap cannot confirm twice.
        RxViewHelper.throttleClicks(this, binding.btnCancel, binding.btnConfirm, binding.btnComplete);
    }

    private void startRotation() {
        // Created once and reused, so repeated show calls restart one animator instead of creating
        // new ones.
        if (rotateAnimator == null) {
            // 创建旋转动画，旋转角度 360度，动画时长 2000 毫秒
            rotateAnimator = ObjectAnimator.ofFloat(binding.ivLoading, "rotation", 0, 360);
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
            rotateAnimator.cancel();
        }
    }

    private void updatePageText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(String.format("(%d/%d)", currentPage, pageCount));

        String s = String.valueOf(currentPage);
        // The page number always begins after the opening parenthesis. "(3/5)" colors offsets 1 to
        // 2, and "(10/12)" colors offsets 1 to 3.
        int start = 1;
        int end = start + s.length();
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_19a0ff)), start, end,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        binding.tvSendPage.setText(spannableStringBuilder);
    }

    /**
     * Only btnComplete stays visible, and it just dismisses the dialog.
     */
    public void showComplete() {
        binding.ivLoading.setVisibility(View.GONE);
        binding.ivIcon.setImageResource(R.mipmap.icon_p84_print_complete);
        binding.tvMsg.setText(StringUtils.getString(R.string.print_complete));

        binding.btnCancel.setVisibility(View.GONE);
        binding.vMidLine.setVisibility(View.GONE);
        binding.btnConfirm.setVisibility(View.GONE);
        binding.btnComplete.setVisibility(View.VISIBLE);
    }

    public void showPrinting() {
        binding.ivLoading.setVisibility(View.VISIBLE);
        binding.ivIcon.setImageResource(R.mipmap.icon_p84_printing);
        // The increment is tied to entering the printing state, so each confirmed page advances
        // the counter exactly once.
        currentPage++;

        updatePageText();
        binding.tvMsg.setText(StringUtils.getString(R.string.printing));

        binding.btnCancel.setVisibility(View.VISIBLE);
        binding.vMidLine.setVisibility(View.GONE);
        binding.btnConfirm.setVisibility(View.GONE);
        binding.btnComplete.setVisibility(View.GONE);
    }

    /**
     * Waits for the user: the loading icon is hidden and confirm and cancel are shown with the
     * divider between them.
     */
    public void showNextPage() {
        binding.ivLoading.setVisibility(View.GONE);
        binding.ivIcon.setImageResource(R.mipmap.icon_p84_print_complete);
        binding.tvMsg.setText(StringUtils.getString(R.string.printing_complete_print_next_page));

        binding.btnCancel.setVisibility(View.VISIBLE);
        binding.vMidLine.setVisibility(View.VISIBLE);
        binding.btnConfirm.setVisibility(View.VISIBLE);
        binding.btnComplete.setVisibility(View.GONE);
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
        if (id == R.id.btn_cancel) {
            dismiss();
            if (clickListener != null) {
                clickListener.onCancel();
            }
        } else if (id == R.id.btn_confirm) {
            // With no listener, or when canConfirm returns false, the dialog stays in the
            // next-page state.
            if (clickListener != null && clickListener.canConfirm()) {
                showPrinting();
            }
        } else if (id == R.id.btn_complete) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // Rotation starts once the window is shown and keeps running through state changes until
        // dismiss cancels it.
        startRotation();
    }

    public interface IClickListener {
        void onCancel();

        boolean canConfirm();
    }

}
