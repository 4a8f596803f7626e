/*
 * Bottom-anchored, full-width dialog for editing one to-do line. It fills an EditText with the
 * given text, opens the keyboard, and reports the final text to a Callback when it closes. Both
 * buttons, a back press and an outside touch all end in dismiss. Dismiss hides the keyboard and
 * then calls the callback with the text and whether the remove button closed the dialog. The mode
 * argument only picks the remove button's label.
 */
package com.evberio.app.ui.template.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.core.util.KeyboardUtils;
import com.evberio.app.R;

public class TodoListEditDialog extends Dialog implements View.OnClickListener {

    private EditText editText;
    private TextView removeText;
    private TextView okText;
    /**
     * Keeps whatever a button last set. A back press or outside touch with no button pressed
     * reports false.
     */
    private boolean removeClicked = false;

    private String initialContent;
    private int mode;

    public TodoListEditDialog(@NonNull Context context,String content,int mode) {
        super(context, R.style.Dialog_FullScreen);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Window setup runs in the constructor, so gravity, animation and full width are in place
        // before the dialog is first shown.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setWindowAnimations(R.style.Animation_Bottom);
        lp.width = (int) WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        this.initialContent = content;
        this.mode = mode;
    }

    private void showInitialContent(){
        editText.setText(initialContent);
        // Puts the cursor after the last character; initialContent must be non-null because its
        // length is read.
        editText.setSelection(initialContent.length());
        KeyboardUtils.showSoftInput(editText);

    }

    private void initViews(){
         editText  = findViewById(R.id.et_content);
         removeText = findViewById(R.id.tv_remove);
         okText = findViewById(R.id.tv_ok);
        removeText.setOnClickListener(this);
        okText.setOnClickListener(this);
        // Mode 1 labels the button as removing this item; any other mode labels it as clearing
        // all.
        removeText.setText(getContext().getResources().getString(mode==1?R.string.txt_decrease_item:R.string.txt_clear_all));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_todo_list_dialog);
        initViews();
        // Must follow initViews, because it writes into the editText bound there.
        showInitialContent();
    }

    private Callback callback;
    public interface Callback{
        void onEditFinished(String content,boolean clearAll);
    }
    public void setCallback(Callback callback){
        this.callback = callback;
    }
    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss, while the EditText is still attached to the
        // dialog window.
        KeyboardUtils.hideSoftInput(editText);
        super.dismiss();
        if(callback!=null){
            // Fires after the dialog is gone, reading the text the EditText still holds.
            callback.onEditFinished(editText.getText().toString(),removeClicked);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_ok:
                removeClicked = false;
                break;
            case R.id.tv_remove:
                removeClicked = true;
                break;
        }
        dismiss();
    }
}
