/*
 * Shows paper-loading tips with a "don't show again" checkbox and a tappable guide link. The
 * constructor builds all the tips as a single spannable. The guide phrase inside it is colored,
 * underlined, and opens a guide page through Router with a URL built from CoreConstants. A ticked
 * checkbox only takes effect when the acknowledge button is pressed, which writes a flag through
 * SPUtils. Callers read that flag with the static shouldNotShow before creating the dialog.
 */
package com.printer.dialog;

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
import com.core.util.SPUtils;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.printer.R;
import com.printer.databinding.DialogCalibrationBinding;
import com.fendarel.Router;

/**
 * 纸张定位弹窗
 */
public class CalibrationDialog extends Dialog implements View.OnClickListener {

    /**
     * Preference key read by shouldNotShow and written when the user acknowledges; this class
     * never sets it back to false.
     */
    private static String notShowKey = "KEY_CALIBRATION_DIALOG_NOT_SHOW";

    private DialogCalibrationBinding binding;
    /**
     * Checkbox state, false for every new dialog and not loaded from preferences.
     */
    private boolean checked;

    public CalibrationDialog(@NonNull Context context) {
        super(context, R.style.BaseAlertTheme);

        initWindow();
        bindClicks();

        initHintText();
    }

    private void toggleCheck() {
        checked = !checked;
        binding.checkIcon.setImageResource(checked ? R.mipmap.common_ic_choice_sure : R.mipmap.common_ic_choice_transparent_hollow);
    }

    private void initHintText() {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(StringUtils.getString(R.string.printer_put_paper_tip_1));
        spannable.append("\n");
        spannable.append(StringUtils.getString(R.string.printer_put_paper_tip_2_new));
        spannable.append("\n");
        spannable.append(StringUtils.getString(R.string.printer_put_paper_tip_3));
        spannable.append("\n");
        spannable.append(StringUtils.getString(R.string.printer_put_paper_tip_4));
        spannable.append("\n");
        spannable.append("\n");
        spannable.append(StringUtils.getString(R.string.printer_put_paper_tip_end));
        spannable.append("\n");

        String string = StringUtils.getString(R.string.printer_put_paper_check_help_format);
        String text = StringUtils.getString(R.string.image_text_guide);
        spannable.append(String.format(string, text));

        // The search covers the whole text. If the guide phrase also appears in an earlier tip,
        // that first occurrence is the one that gets colored and linked.
        int indexOf = spannable.toString().indexOf(text);
        int end = indexOf + text.length();

        // The tips are only set on tipText inside this branch. If the phrase is not found, the
        // tips view keeps the text from its layout.
        if (indexOf >= 0) {
            spannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_19a0ff)), indexOf, end,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    String url = CoreConstants.BaseUrl.H5() + CoreConstants.getSensorNew();
                    Router.createPostcard("/printer/sensor_calibration").withString("url", url).navigation();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(true);
                }
            };

            spannable.setSpan(clickableSpan, indexOf, end,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            // A transparent highlight stops the link from flashing a colored background when
            // tapped.
            binding.tipText.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
            binding.tipText.setText(spannable);
            // LinkMovementMethod passes touches on to the ClickableSpan; without it the link would
            // not respond.
            binding.tipText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void initWindow() {
        binding = DialogCalibrationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams attributes = window.getAttributes();
        // 这里设置显示的的区域大小。
        attributes.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(14) * 2;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(attributes);
        window.setWindowAnimations(R.style.Animation_Bottom);
    }

    public static boolean shouldNotShow() {
        return SPUtils.getInstance().getBoolean(notShowKey, false);
    }

    private void bindClicks() {
        RxViewHelper.throttleClicks(this, binding.knowText, binding.checkLayout);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_know) {
            // The flag is stored only if the box is ticked when acknowledge is pressed. Ticking
            // and then unticking stores nothing.
            if (checked) {
                SPUtils.getInstance().put(notShowKey, true);
            }
            dismiss();
        } else if (id == R.id.ll_check) {
            toggleCheck();
        }
    }

}
