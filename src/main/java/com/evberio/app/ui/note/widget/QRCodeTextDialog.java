/*
 * Lets the user type QR code text in a dialog pinned to the bottom of the screen. It requests the
 * soft keyboard shortly after creation and swaps the confirm icon depending on whether the field
 * is empty. On confirm it hands non-empty text to an OnQRCodeListener and closes. Confirm clicks
 * reach onClick because this dialog is registered as the handler through RxViewHelper; the close
 * icon just dismisses.
 */
package com.evberio.app.ui.note.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.core.rxjava.RxViewHelper;
import com.core.util.KeyboardUtils;
import com.core.util.ObjectUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.evberio.app.R;
import com.evberio.app.ui.note.listener.OnQRCodeListener;

/**
 * 二维码文字输入弹窗
 */
public class QRCodeTextDialog extends Dialog implements View.OnClickListener {
    private OnQRCodeListener listener;
    private EditText textInput;
    private ImageView confirmView, closeView;

    public QRCodeTextDialog(@NonNull Context context) {
        super(context, R.style.BaseAlertTheme);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.Animation_Bottom);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // initViews must precede bindListeners, which uses the views it finds.
        initViews();
        bindListeners();
    }

    private void initViews() {
        setContentView(R.layout.view_qr_code_dialog);
        confirmView = findViewById(R.id.iv_confirm);
        textInput = findViewById(R.id.et_qr_code);
        // Queued on the input view with a 100 ms delay, so it runs after the constructor has
        // finished and the content is set.
        textInput.postDelayed(() -> KeyboardUtils.showSoftInput(textInput), 100);
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field shows connect_hook_h and any text shows connect_hook; onClick
                // still rejects empty text on its own.
                if (s.toString().length() == 0) {
                    confirmView.setImageResource(R.mipmap.connect_hook_h);
                } else {
                    confirmView.setImageResource(R.mipmap.connect_hook);
                }
            }
        });
        closeView = findViewById(R.id.iv_close);
    }

    private void bindListeners() {
        // Passes this dialog, which implements View.OnClickListener, as the click handler for the
        // confirm icon.
        RxViewHelper.throttleClicks(this, confirmView);
        closeView.setOnClickListener(v -> dismiss());
    }

    public void setListener(OnQRCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_confirm) {
            // Empty input keeps the dialog open and only shows a toast.
            if (StringUtils.isEmpty(textInput.getText().toString())) {
                ToastUtils.showShort(R.string.enter_text);
                return;
            }
            // dismiss sits inside this check, so the dialog closes only after a listener has
            // received the text.
            if (ObjectUtils.isNotEmpty(listener)) {
                listener.onCodeScanned(textInput.getText().toString());
                dismiss();
            }
        }
    }
}
