/*
 * Shows print progress as a copy counter and a page counter, with a cancel button. The caller sets
 * the totals with setCounts, then either sets a position with setProgress or steps forward with
 * nextPage. Both redraw through showProgress, which shows the dialog first. The layout is only
 * inflated in onCreate, which runs on the first show, so hintText exists by the time it is
 * written.
 */
package com.printer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.printer.R;

public class PrintCountDialog extends Dialog {

    private Button cancelButton;
    private TextView hintText;
    private CancelCallback cancelCallback;

    /**
     * Both totals start at 0, so setCounts must run before progress is shown or the text reads 0
     * for each total.
     */
    private int pagesPerCopy, totalCopies;
    private int copyIndex, pageIndex;

    public PrintCountDialog(@NonNull Context context) {
        super(context, R.style.BaseAlertTheme);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(80);
        window.setAttributes(attributes);
    }

    public void nextPage() {
        pageIndex++;

        // Rolls over to the next copy. With 3 pages per copy, copy 1 page 3 becomes copy 2 page 1.
        if (pageIndex > pagesPerCopy) {
            pageIndex = 1;
            copyIndex = copyIndex + 1;
        }

        showProgress(copyIndex, pageIndex);
    }

    public void showProgress(int copyIndex, int pageIndex) {
        // show must come before hintText is written, because the views are only looked up in
        // onCreate.
        show();

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(getContext().getResources().getString(R.string.printing));
        // Appends the copy counter and then the page counter after the printing label, for example
        // " 2/5 - 1/3".
        spannableString.append(" ").append(String.valueOf(copyIndex)).append("/").append(String.valueOf(totalCopies));
        spannableString.append(" - ").append(String.valueOf(pageIndex)).append("/").append(String.valueOf(pagesPerCopy));

        hintText.setText(spannableString);
    }

    public void setCancelCallback(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    public void setProgress(int copyIndex, int pageIndex) {
        this.copyIndex = copyIndex;
        this.pageIndex = pageIndex;

        showProgress(copyIndex, pageIndex);
    }

    public void setCounts(int totalCopies, int pagesPerCopy) {
        this.totalCopies = totalCopies;
        this.pagesPerCopy = pagesPerCopy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_print_count);

        cancelButton = findViewById(R.id.btn_cancel);
        hintText = findViewById(R.id.tv_hint);

        // The callback runs before dismiss, so the caller can stop the job while the dialog is
        // still on screen.
        cancelButton.setOnClickListener(v -> {
            if (cancelCallback != null) {
                cancelCallback.onCancel();
            }
            dismiss();
        });
    }

    public interface CancelCallback {
        void onCancel();
    }

}
