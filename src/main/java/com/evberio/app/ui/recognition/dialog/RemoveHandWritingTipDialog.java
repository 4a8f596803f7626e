/*
 * Shows a tip dialog at most once per calendar day, with an optional "don't show again" checkbox
 * that suppresses it for good. Callers ask shouldShow() before showing it. Both flags are stored
 * through SPUtils. Tapping OK marks today as seen and, only while the checkbox is visible, saves
 * its state as the permanent flag.
 */
package com.evberio.app.ui.recognition.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.core.util.SPUtils;
import com.core.util.SizeUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.DialogRemoveHandWritingTipBinding;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 裁剪或旋转编辑手写图片提示弹窗
 */

public class RemoveHandWritingTipDialog extends Dialog {

    /**
     * Serves as the key for the permanent "don't show again" flag and as the prefix of each daily
     * key.
     */
    private static final String prefKey = "RemoveHandWritingTipDialog";
    private DialogRemoveHandWritingTipBinding binding;
    private boolean showCheckBox;

    public RemoveHandWritingTipDialog(@NonNull Context context) {
        super(context, R.style.Dialog_Alert_Theme);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.Animation_Bottom);
        params.width = SizeUtils.dp2px(255.0F);
        window.setAttributes(params);
        initView();
        bindListeners();

    }

    /**
     * Builds the key as prefKey + "_isTodayVerify_" + the current local date in yyyy_MM_dd form,
     * so the key changes each calendar day and the tip can appear again the next day.
     */
    private static String getTodayVerifyKey() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd");
        Date date = new Date(System.currentTimeMillis());
        return prefKey + "_isTodayVerify_" + format.format(date);
    }

    private void initView() {
        binding = DialogRemoveHandWritingTipBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

    }
    /**
     * Returns false if today's key is already set or if the permanent flag is set, and true
     * otherwise.
     */
    public static boolean shouldShow() {
        boolean todayVerified = SPUtils.getInstance().getBoolean(getTodayVerifyKey());
        if (todayVerified) {
            return false;
        }

        boolean todayNotHint = SPUtils.getInstance().getBoolean(prefKey);
        return !todayNotHint;
    }

    private void bindListeners() {
        binding.tvOk.setOnClickListener(view -> {
            // The checkbox is saved only while it is shown. Saving an unchecked box writes false,
            // which lifts an earlier permanent suppression.
            if(showCheckBox){
                boolean checked = binding.cbNotAgain.isChecked();
                SPUtils.getInstance().put(prefKey, checked);
            }
            // Today's key is written on every OK tap, whatever the checkbox says.
            SPUtils.getInstance().put(getTodayVerifyKey(), true);
            dismiss();
        });
    }

    /**
     * Keeps the flag that decides whether OK saves the checkbox in step with the checkbox's
     * visibility.
     */
    public void setShowCheckBox(boolean show) {
        showCheckBox = show;
        binding.cbNotAgain.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
