/*
 * A dialog showing a title, a message and two buttons from a fixed layout. The left button
 * dismisses the dialog, while the right one only calls the registered callback and leaves
 * dismissal to it. The view fields are bound in onCreate, which Dialog runs on first show, so
 * setTitle, setMessage and setRight work only after the dialog has been shown.
 */
package com.evberio.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.core.util.ScreenUtils;
import com.evberio.app.R;

public class MessageDialog extends Dialog {
    private TextView mTitleTv;
    private TextView mMessageTv;
    private Button mRightBtn;
    private Button mLeftBtn;


    private RightClickCallBack mClickCallBack;


    public void setRight(String right) {
        mRightBtn.setText(right);
    }

    public MessageDialog(@NonNull Context context) {
        super(context, R.style.BaseAlertTheme);
        Window window = getWindow();
        // With a tenth of the screen width padded on each side and the width set to match parent,
        // the content spans 80% of the screen. For example, a 1080-pixel screen gets 108 pixels on
        // each side and 864 in the middle.
        window.getDecorView().setPadding(ScreenUtils.getScreenWidth() / 10, 0,  ScreenUtils.getScreenWidth()/ 10, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        mTitleTv = findViewById(R.id.tv_title);
        mMessageTv = findViewById(R.id.tv_content);
        mRightBtn = findViewById(R.id.btn_right);
        mLeftBtn = findViewById(R.id.btn_left);
        mLeftBtn.setOnClickListener(v -> this.dismiss());
        mRightBtn.setOnClickListener(v -> {
            if (mClickCallBack != null) {
                mClickCallBack.rightClick();
            }
        });
    }


    public void setClickCallBack(RightClickCallBack callBack) {
        mClickCallBack = callBack;
    }

    public void setTitle(String title) {
        // An overload taking String, separate from Dialog.setTitle(CharSequence), so passing any
        // other CharSequence type calls Dialog's version instead.
        mTitleTv.setText(title);
    }

    public void setMessage(String message) {
        mMessageTv.setText(message);
    }

    public interface RightClickCallBack {
        void rightClick();
    }
}
