/*
 * Shows a small, non-cancelable, centred notice that the printer has switched to a given paper
 * mode, and closes itself two seconds after show(). The constructor inflates the view and sizes
 * the window before it fills in the message from the mode number, so the binding exists before the
 * text is set.
 */
package com.evberio.app.ui.print.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.core.util.ThreadUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.DialogPaperMaterialChangeBinding;

public class PaperMaterialChangeDialog extends Dialog {

    private DialogPaperMaterialChangeBinding binding;
    private int model;

    /**
     * model selects the message: 1 gives the thermal text and 4 gives the transfer text. These are
     * the same numbers that PaperSizeTypeDialog reads from PrinterUtils.getPrintMode().
     */
    public PaperMaterialChangeDialog(@NonNull Context context, int model) {
        super(context, R.style.BaseAlertTheme);
        this.model = model;
        setupWindow();
        showSwitchTip();
    }

    private void setupWindow() {
        binding = DialogPaperMaterialChangeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        // Fixed at 208 by 158 dp, converted to pixels for the current screen density.
        lp.width = SizeUtils.dp2px(208f);
        lp.height = SizeUtils.dp2px(158f);
        window.setAttributes(lp);
    }

    private void showSwitchTip() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String leadIn = StringUtils.getString(R.string.already_switch_to);
        builder.append(leadIn);
        // Any model other than 1 or 4 leaves the icon unchanged and appends nothing. The span
        // below then covers an empty range, and only the lead-in text shows.
        switch (model) {
            case 1:
                binding.ivPic.setImageResource(R.mipmap.icon_thermal);
                builder.append(StringUtils.getString(R.string.thermal_model));
                break;
            case 4:
                binding.ivPic.setImageResource(R.mipmap.icon_thermal);
                builder.append(StringUtils.getString(R.string.transfer_model));
                break;
        }
        // Starts at leadIn.length() so only the mode name is coloured, not the lead-in text.
        builder.setSpan(new ForegroundColorSpan((getContext().getResources().getColor(R.color.color_E3B57B))), leadIn.length(), builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        binding.tvText.setText(builder);
    }

    @Override
    public void show() {
        super.show();
        //延迟消失
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 2000L);
    }
}
