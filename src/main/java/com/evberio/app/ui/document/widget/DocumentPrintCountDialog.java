/*
 * A bottom, full-width, non-cancelable dialog shown while printing, with a hint text and a cancel
 * button. Its views exist only after onCreate, which runs on the first show, so showPrinting shows
 * the dialog before it writes the hint. The cancel button calls the registered callback, if any,
 * and then dismisses.
 */
package com.evberio.app.ui.document.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evberio.app.R;

public class DocumentPrintCountDialog extends Dialog {
    private Button cancelButton;
    private TextView hintView;

    private int totalCount;
    private int currentCount;
    private CancelCallback cancelCallback;

    public DocumentPrintCountDialog(@NonNull Context context) {
        super(context, R.style.BaseAlertTheme);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * 显示打印中提示
     */
    public void showPrinting(int currentCount, int totalCount) {
        // show comes first because hintView is assigned in onCreate, which the first show
        // triggers. Setting the text before that would reach a null view.
        show();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The hint is the printing string followed by three dots.
        builder.append(getContext().getResources().getString(R.string.printing));
        builder.append("...");
        hintView.setText(builder);
    }

    public void setCancelCallback(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    public void setCounts(int currentCount, int totalCount) {
        this.currentCount = currentCount;
        this.totalCount = totalCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pdf_print);
        cancelButton = findViewById(R.id.btn_cancel);
        hintView = findViewById(R.id.tv_hint);
        // The callback runs before dismiss, so the dialog is still showing when it runs.
        cancelButton.setOnClickListener(v -> {
            if (cancelCallback != null) {
                cancelCallback.onCancel();
            }
            dismiss();
        });
    }

    /**
     * Registered through setCancelCallback and invoked once per click on the cancel button.
     */
    public interface CancelCallback {
        void onCancel();
    }
}
