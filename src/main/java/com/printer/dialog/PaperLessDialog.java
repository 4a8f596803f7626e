/*
 * Shows an out-of-paper notice that closes from its confirm button or the back key, but not from a
 * touch outside it.
 */
package com.printer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.printer.R;
import com.printer.databinding.DialogPaperLessBinding;

/**
 * 没纸弹窗
 */
public class PaperLessDialog extends Dialog {

    private DialogPaperLessBinding binding;

    public PaperLessDialog(@NonNull Context context) {
        super(context, R.style.BaseAlertTheme);

        initWindow(context);
        bindClicks();
    }

    private void initWindow(Context context) {
        binding = DialogPaperLessBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The back key dismisses the dialog while touches outside it are ignored.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams attributes = window.getAttributes();
        // 这里设置显示的的区域大小。
        attributes.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40);
        window.setWindowAnimations(R.style.Animation_Bottom);
    }

    private void bindClicks() {
        binding.tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No callback is made; closing the dialog is the only effect.
                dismiss();
            }
        });
    }

}
