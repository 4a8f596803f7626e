/*
 * Bottom sheet for editing a text sticker's wording. The constructor stores the starting text, and
 * onCreate puts it in the field with the cursor at the end and raises the keyboard. OK passes the
 * current text to the callback, if one is set, before dismissing.
 */
package com.evberio.app.ui.note.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.core.util.KeyboardUtils;
import com.evberio.app.R;

/**
 * 带文字框贴纸的编辑弹窗
 *
 */

public class TextStickerInputDialog extends Dialog {

    /**
     * Initial wording, read only when the field is filled.
     */
    private String text;

    public interface Callback {
        void onTextConfirmed(String text);
    }

    private Callback callback;
    private EditText editText;

    public TextStickerInputDialog(@NonNull Context context, String text) {
        super(context, R.style.Dialog_FullScreen);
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
        this.text = text;
    }

    /**
     * Runs from onCreate, which Dialog calls only on the first show, so reopening the same
     * instance keeps the last edited text instead of refilling it.
     */
    private void fillText() {
        editText.setText(text);
        editText.setSelection(text.length());
        KeyboardUtils.showSoftInput(editText);
    }

    private void bindViews() {
        editText = findViewById(R.id.et_content);
        // The text is sent even when it is unchanged or empty; when no callback is set, the text
        // is simply not reported.
        findViewById(R.id.tv_ok).setOnClickListener(v -> {
            if (callback != null) {
                callback.onTextConfirmed(editText.getText().toString());
            }
            dismiss();
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void dismiss() {
        KeyboardUtils.hideSoftInput(editText); //先隐藏键盘
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_text_sticker_input_dialog);
        bindViews();
        fillText();
    }
}
