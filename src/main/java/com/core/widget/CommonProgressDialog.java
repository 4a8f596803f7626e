/*
 * A centered, cancelable wait dialog sized to its content that shows a single message line,
 * defaulting to the "please wait" string resource.
 */
package com.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.core.R;
import com.core.util.StringUtils;

import java.util.Objects;

public class CommonProgressDialog extends Dialog {

    private String message = StringUtils.getString(R.string.please_wait);

    private TextView messageView;

    public CommonProgressDialog(@NonNull Context context) {
        super(context, R.style.BaseAlertTheme);
        setCancelable(true);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        initView();
    }

    private void initView() {

        setContentView(R.layout.dialog_common_progress);

        messageView = findViewById(R.id.message);
        messageView.setText(message);
    }

    /**
     * Equal messages, including two nulls, are skipped; otherwise the field is stored and pushed
     * to the view if it exists.
     */
    public void setMessage(String message) {
        if (Objects.equals(message, this.message)) {
            return;
        }

        this.message = message;

        if (messageView != null) {
            messageView.setText(message);
        }
    }
}
