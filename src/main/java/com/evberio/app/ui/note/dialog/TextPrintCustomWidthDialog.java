/*
 * Bottom sheet asking for a custom width as a whole number from 5 to 99. The layout is inflated in
 * onCreate, so the view fields stay null until the first show, and show and dismiss check for
 * that. Confirming a valid value reports it through the callback, hides the keyboard and
 * dismisses. Dismissing clears the field, so the next opening starts empty.
 */
package com.evberio.app.ui.note.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.core.util.KeyboardUtils;
import com.core.util.ObjectUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.evberio.app.R;

/**
 * 文本打印自定义宽度弹窗
 *
 */

public class TextPrintCustomWidthDialog extends Dialog {

    public interface CallBack {
        void onWidthConfirmed(int width);
    }

    /**
     * Set through setCallBack before a valid value is confirmed, since the OK handler calls it
     * directly.
     */
    private CallBack callback;

    private EditText widthInput;
    private ImageView okButton;
    private ImageView deleteButton;

    public TextPrintCustomWidthDialog(Context context) {
        super(context, R.style.BaseAlertTheme);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window w = getWindow();
        w.setGravity(Gravity.BOTTOM);
        View parentView = w.getDecorView();
        parentView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = w.getAttributes();
        w.setWindowAnimations(R.style.Animation_Bottom);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        w.setAttributes(lp);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Skips clearing when the dialog is dismissed before onCreate has bound the field.
        // Clearing the text also fires the watcher, which hides the delete button and greys the OK
        // icon.
        if (ObjectUtils.isNotEmpty(widthInput)) {
            widthInput.setText("");
        }
    }

    public void setCallBack(CallBack callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_text_print_custom_width);
        widthInput = findViewById(R.id.et_width);
        okButton = findViewById(R.id.iv_ok);
        deleteButton = findViewById(R.id.iv_delete);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widthInput.setText("");
            }
        });

        okButton.setOnClickListener(v -> {
            String width = widthInput.getText().toString();
            // An empty field shows a hint toast and keeps the dialog open.
            if (width.length() == 0) {
                ToastUtils.showShort(getContext().getResources().getString(R.string.enter_length_hint));
                return;
            }
            int value = Integer.parseInt(width);
            // Bounds are inclusive: 5 and 99 pass, while 4 or 100 show the range toast and keep
            // the dialog open.
            if (value < 5 || value > 99) {
                ToastUtils.showShort(StringUtils.getString(R.string.length_ranging));
                return;
            }
            callback.onWidthConfirmed(value);
            KeyboardUtils.hideSoftInput(widthInput);
            dismiss();
        });

        widthInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher reacts only after an edit, so the delete button and OK icon keep
                // their layout state until the text first changes.
                if (s.length() == 0) {
                    deleteButton.setVisibility(View.GONE);
                    okButton.setImageResource(R.mipmap.ic_rect_ok_gray);
                } else {
                    deleteButton.setVisibility(View.VISIBLE);
                    okButton.setImageResource(R.mipmap.ic_rect_ok_black);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // super.show runs onCreate on the first call, so the field is bound by this point; the
        // keyboard request is posted to run 100 ms later on the field's queue.
        if (ObjectUtils.isNotEmpty(widthInput)) {
            final EditText target = widthInput;
            widthInput.postDelayed(() -> KeyboardUtils.showSoftInput(target), 100);
        }
    }
}
