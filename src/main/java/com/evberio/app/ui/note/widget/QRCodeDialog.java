/*
 * Shows a dialog pinned to the bottom of the screen with two conversion choices. The constructor
 * inflates the layout and sizes the window, then wires three clickable views. Each choice
 * dismisses the dialog first, then calls the matching IOnConversionClick method if one was set
 * through setConversionClickListener.
 */
package com.evberio.app.ui.note.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.core.util.SizeUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.DialogQrCodeBinding;

public class QRCodeDialog extends Dialog {
    private DialogQrCodeBinding binding;
    
    private IOnConversionClick clickListener;

    public QRCodeDialog(@NonNull Context context) {
        super(context, R.style.NormalDialogStyle);
        // initWindow must run first because it creates binding, which bindClickListeners reads.
        initWindow(context);
        bindClickListeners();
    }

    private void initWindow(Context context) {
        binding = DialogQrCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        View view = window.getDecorView();
        // Clearing the decor padding lets the MATCH_PARENT width reach both screen edges instead
        // of being inset by that padding.
        view.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.Animation_Bottom);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = SizeUtils.dp2px(200);
        // With bottom gravity, y is an offset up from the bottom edge, so the 200dp panel sits
        // print_bar_height above it.
        params.y = (int) context.getResources().getDimension(R.dimen.print_bar_height);

        window.setAttributes(params);
    }

    private void bindClickListeners() {
        // Tapping layoutDown only closes the dialog and calls no listener.
        binding.layoutDown.setOnClickListener(v -> dismiss());
        binding.tvTextConversion.setOnClickListener(v -> {
            dismiss();
            if (clickListener != null) {
                clickListener.onPrimaryClick();
            }
        });
        binding.tvVoiceConversion.setOnClickListener(v -> {
            dismiss();
            if (clickListener != null) {
                clickListener.onSecondaryClick();
            }
        });
    }

    public void setConversionClickListener(IOnConversionClick iOnConversionClick) {
        this.clickListener = iOnConversionClick;
    }

    public interface IOnConversionClick {
        void onPrimaryClick();

        void onSecondaryClick();
    }
}
