/*
 * Shows a fixed-size, centered progress dialog while a picture is being processed. Neither the
 * back key nor a touch outside closes it; only its cancel text does. A tap on cancel first
 * notifies the optional listener and then dismisses the dialog. The listener is read at click
 * time, so it can be set after the dialog is built.
 */
package com.evberio.app.ui.recognition.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.core.util.SizeUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.DialogPicHandlingBinding;

/**
 * 图片处理中弹窗
 *
 */

public class PicHandlingDialog extends Dialog {

    private DialogPicHandlingBinding binding;
    private IClickListener clickListener;

    public PicHandlingDialog(@NonNull Context context) {
        // Because both cancel options are off, tvCancel is the only way a user can close this
        // dialog.
        super(context, R.style.Dialog_Alert_Theme);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.Animation_Bottom);
        // The 189 x 233 dp size is converted to pixels for the current screen density before it is
        // applied to the window.
        params.width = SizeUtils.dp2px(189.0F);
        params.height = SizeUtils.dp2px(233.0F);
        window.setAttributes(params);
        // The view must be inflated first, because bindCancelButton dereferences binding.
        initView();
        bindCancelButton();

    }

    private void initView() {
        binding = DialogPicHandlingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    private void bindCancelButton() {
        binding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional, and the dialog dismisses itself whether or not one is
                // set.
                if (clickListener != null) {
                    clickListener.onCancel();
                }
                dismiss();
            }
        });
    }


    public interface IClickListener {
        //取消去污
        void onCancel();
    }


    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
