/*
 * Shows a centered modal dialog whose layout is inflated through view binding and whose only
 * action, the OK button, closes it. The constructor sets up the window and binding before
 * attaching the listener, and computes a width of screen width minus 40dp.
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
import com.printer.databinding.DialogP84PaperLessBinding;

public class P84PaperLessDialog extends Dialog {

    private DialogP84PaperLessBinding binding;

    public P84PaperLessDialog(@NonNull Context context) {
        super(context, R.style.BaseAlertTheme);
        // Must run before bindListeners, because initWindow creates the binding that bindListeners
        // reads.
        initWindow(context);
        bindListeners();
    }

    private void initWindow(Context context) {
        binding = DialogP84PaperLessBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The back key can close the dialog, but touches outside it cannot.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams params = window.getAttributes();
        // Example: on a 1080px-wide screen at density 3, 40dp is 120px, giving 960px, or 60px free
        // on each side.
        params.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40);
        window.setWindowAnimations(R.style.Animation_Bottom);
    }

    private void bindListeners() {
        binding.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping OK only dismisses the dialog; no result is passed back to the caller.
                dismiss();
            }
        });
    }

}
