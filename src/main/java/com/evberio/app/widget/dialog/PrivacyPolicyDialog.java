/*
 * Privacy consent sheet that cannot be dismissed by back or by an outside tap. It fills the screen
 * width and 80% of the height. The text marks the user agreement and privacy policy titles in
 * blue; each title opens the common web page at the H5 base URL plus its own path. onClick handles
 * two ids. For btn_exit it exits the app and logs a refusal. For btn_start it records
 * authorization, closes the dialog, runs the optional agree listener and logs consent. onCreate
 * must create the binding before setContentText uses it, and clicks reach onClick through a
 * throttled wrapper.
 */
package com.evberio.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.core.constants.CoreConstants;
import com.core.rxjava.RxViewHelper;
import com.core.util.AppUtils;
import com.core.util.AuthorizeUtil;
import com.core.util.ObjectUtils;
import com.core.util.ScreenUtils;
import com.core.util.StringUtils;
import com.fendarel.Router;
import com.evlato.EventUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.ViewPrivacyPolicyDialogBinding;

public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener {
    private ViewPrivacyPolicyDialogBinding mBinding;
    private View.OnClickListener mAgreeListener;

    public PrivacyPolicyDialog(@NonNull Context context) {
        super(context, R.style.BaseAlertTheme);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        //取消 dialog的内边距
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setWindowAnimations(R.style.Animation_Bottom);
        lp.width = ScreenUtils.getScreenWidth();
        // Multiplying before dividing keeps more precision in integer math. For example, 2345*8/10
        // gives 1876, while 2345/10*8 would give 1872.
        lp.height = ScreenUtils.getScreenHeight() * 8 / 10;
        window.setAttributes(lp);
    }

    private void setContentText() {
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(StringUtils.getString(R.string.privacy_policy_content_before));
        // Each start offset is taken just before its title is appended, so the colour and click
        // ranges cover exactly the title's characters.
        int startAgree = span.length();
        String textAgreement = StringUtils.getString(R.string.user_agreement);
        span.append(textAgreement);
        span.append("、");
        int startPrivacy = span.length();
        String textPrivacy = StringUtils.getString(R.string.privacy_policy);
        span.append(textPrivacy);
        // The colour and click spans for a title share the same range, so the coloured text is
        // also the tappable text.
        span.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_1672e2)), startAgree, startAgree + textAgreement.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        span.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_1672e2)), startPrivacy, startPrivacy + textPrivacy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the shared in-app web page, passing the full URL as the "url" extra.
                Router.createPostcard("/app/common_web")
                        .withString("url", CoreConstants.BaseUrl.H5() + CoreConstants.getAgreement())
                        .navigation();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Turns off the underline a ClickableSpan would otherwise draw, leaving only the
                // colour.
                ds.setUnderlineText(false);
            }
        }, startAgree, startAgree + textAgreement.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Router.createPostcard("/app/common_web")
                        .withString("url", CoreConstants.BaseUrl.H5() + CoreConstants.getPolicy())
                        .navigation();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, startPrivacy, startPrivacy + textPrivacy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // A transparent highlight hides the background flash when a link is pressed.
        mBinding.contentText.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
        mBinding.contentText.setText(span);
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        mBinding.contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit:
                AppUtils.exitApp();
                EventUtils.trackEvent("Privacy_Not_Agree_Click");
                break;
            case R.id.btn_start:
                // Authorization is recorded before dismissing and before the listener runs, so the
                // listener already sees the consent as stored.
                AuthorizeUtil.setAuthorized();
                dismiss();
                if (ObjectUtils.isNotEmpty(mAgreeListener)) {
                    // The listener receives null rather than a View, so it must not rely on its
                    // argument.
                    mAgreeListener.onClick(null);
                }
                EventUtils.trackEvent("Privacy_Agree_Click");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_privacy_policy_dialog, null);
        setContentView(view);
        mBinding = ViewPrivacyPolicyDialogBinding.bind(view);
        setContentText();

        // Registers this dialog as the click handler for the exit text and the start button, with
        // repeated taps throttled.
        RxViewHelper.throttleClicks(this, mBinding.exitText, mBinding.startButton);
    }

    /**
     * Optional. If it is not set, agreeing only records authorization and closes the dialog.
     */
    public void setAgreeListener(View.OnClickListener agreeListener) {
        this.mAgreeListener = agreeListener;
    }
}
