/*
 * Dialog with paper-loading instructions. The constructor sets the inflated layout and centres the
 * window with 14 dp side margins. It then builds the tip text from several string resources plus a
 * help sentence whose link text opens the sensor calibration page through Router. Finally it
 * connects the OK button, which dismisses the dialog.
 */
package com.printer.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.core.constants.CoreConstants;
import com.core.rxjava.RxViewHelper;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.printer.R;
import com.printer.databinding.DialogPrinterPutPaperBinding;
import com.fendarel.Router;

/**
 * @description 放纸提示
 */
public class PrinterPutPaperDialog extends Dialog implements View.OnClickListener {

    /**
     * Field initialisers run after the Dialog super constructor, so getLayoutInflater already has
     * a window to use here.
     */
    private DialogPrinterPutPaperBinding binding = DialogPrinterPutPaperBinding.inflate(getLayoutInflater());

    public PrinterPutPaperDialog(@NonNull Context context) {
        super(context, R.style.BaseAlertTheme);
        setContentView(binding.getRoot());
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        // Leaves 14 dp on each side: the screen width minus 28 dp.
        params.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(14) * 2;
        window.setAttributes(params);
        setupTipText();
        setupConfirmButton();
    }

    private void setupTipText() {
        SpannableStringBuilder tipSsb = new SpannableStringBuilder();
        // Each tip goes on its own line, and the closing line is set apart by an extra blank line.
        tipSsb.append(StringUtils.getString(R.string.printer_put_paper_tip_start)).append("\n");
        tipSsb.append(StringUtils.getString(R.string.printer_put_paper_tip_1)).append("\n");
        tipSsb.append(StringUtils.getString(R.string.printer_put_paper_tip_2)).append("\n");
        tipSsb.append(StringUtils.getString(R.string.printer_put_paper_tip_3)).append("\n");
        tipSsb.append(StringUtils.getString(R.string.printer_put_paper_tip_4)).append("\n");
        tipSsb.append("\n");
        tipSsb.append(StringUtils.getString(R.string.printer_put_paper_tip_end)).append("\n");

        String tipFormat = StringUtils.getString(R.string.printer_put_paper_check_help_format);
        String readHelpText = StringUtils.getString(R.string.image_text_guide);
        // The format string receives the link text, which is then located below to attach the
        // spans.
        tipSsb.append(String.format(tipFormat, readHelpText));

        // indexOf finds the first occurrence, so the spans land on the earliest match of the link
        // text in the whole tip.
        int start = tipSsb.toString().indexOf(readHelpText);
        int end = start + readHelpText.length();
        if (start >= 0) {
            tipSsb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_19a0ff)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // Tapping the link opens the calibration route with a url built from the H5 base
            // address and the sensor path.
            tipSsb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // 传感器标准校准
                    Router.createPostcard("/printer/sensor_calibration")
                            .withString("url", CoreConstants.BaseUrl.H5() + CoreConstants.getSensor())
                            .navigation();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Only the underline is set and super is not called, so the colour comes from
                    // the ForegroundColorSpan instead of the default link colour.
                    ds.setUnderlineText(true);
                }
            }, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // A transparent highlight stops the tapped link from flashing a background colour.
            binding.tvTip.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
            binding.tvTip.setText(tipSsb);
            // LinkMovementMethod is what lets the ClickableSpan receive taps inside the TextView.
            binding.tvTip.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void setupConfirmButton() {
        // Connects the OK button to this dialog's onClick.
        RxViewHelper.throttleClicks(this, binding.tvOk);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            dismiss();
        }
    }
}
