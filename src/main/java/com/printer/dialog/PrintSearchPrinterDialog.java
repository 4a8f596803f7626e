/*
 * Shows a non-cancelable progress dialog, sized to its content, while a printer search runs. Each
 * show posts a task to the UI thread that runs after 5000 ms. The task hides the progress bar and
 * replaces the message with a please-wait hint. It first checks the host activity and does nothing
 * once that activity has been destroyed.
 */
package com.printer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.core.util.StringUtils;
import com.core.util.ThreadUtils;
import com.printer.R;
import com.printer.databinding.DialogPrintSearchPrinerBinding;

public class PrintSearchPrinterDialog extends Dialog {

    /**
     * Kept so the delayed task can check whether the host activity is still alive.
     */
    private Activity activity;
    private DialogPrintSearchPrinerBinding binding;

    public PrintSearchPrinterDialog(@NonNull Activity context) {
        super(context, R.style.FontsDialogStyle);
        this.activity = context;

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

        binding = DialogPrintSearchPrinerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void show() {
        super.show();
        // 5秒后隐藏进度条并更新提示文字
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // Returns without touching any views once the activity is missing or destroyed.
                if (activity == null || activity.isDestroyed()) {
                    return;
                }

                binding.progressBar.setVisibility(View.GONE);
                binding.tvMessage.setText(StringUtils.getString(R.string.try_connect_printer_please_wait));
            }
        }, 5000);
    }

}
