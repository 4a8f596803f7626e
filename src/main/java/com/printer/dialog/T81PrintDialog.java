/*
 * A fixed-size, non-cancelable dialog centred on screen that accompanies sending print data. It
 * switches between a paper-loading prompt and a sending-progress view. The idle flag makes
 * showFailedState and showSendingState alternate: each acts only when the other state is current,
 * so repeated calls to one of them do nothing. The constructor opens in the paper-loading view.
 * incrementSentCount advances the progress text. Cancel dismisses the dialog and then notifies the
 * listener.
 */
package com.printer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.core.rxjava.RxViewHelper;
import com.core.util.ColorUtils;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.core.widget.imageloader.CoreImageLoader;
import com.printer.R;
import com.printer.databinding.DialogT81PrintBinding;

public class T81PrintDialog extends Dialog implements View.OnClickListener {

    private DialogT81PrintBinding binding;
    private IClickListener clickListener;
    private int sentCount = 0;
    /**
     * Denominator of the progress text; it is fixed at construction.
     */
    private int totalCount;
    /**
     * Set to true by showSendingState and to false by showFailedState. It starts true so that the
     * constructor's showFailedState call is not skipped.
     */
    private boolean idle = true;

    public T81PrintDialog(@NonNull Context context, int totalCount) {
        super(context, R.style.BaseAlertTheme);
        this.totalCount = totalCount;
        initWindow();
        bindClicks();
        showFailedState();
    }

    private void initWindow() {
        this.binding = DialogT81PrintBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = SizeUtils.dp2px(290f);
        lp.height = SizeUtils.dp2px(311f);
        window.setWindowAnimations(R.style.Animation_Bottom);
    }

    private void bindClicks() {
        RxViewHelper.throttleClicks(this, this.binding.cancelButton);
    }

    private void updateProgressText() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(StringUtils.getString(R.string.sending));
        ssb.append("(");
        // start and end bracket only the digits of the sent count. For a count of 3 of 10 the text
        // is the sending label, "(3/10)", then the data label, and only "3" is coloured.
        int start = ssb.length();
        ssb.append(String.valueOf(sentCount));
        int end = ssb.length();
        ssb.append("/" + totalCount + ")");
        ssb.append(StringUtils.getString(R.string.data));
        ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_19a0ff)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        this.binding.sendText.setText(ssb);
    }

    public void incrementSentCount() {
        // The count is not capped at totalCount, and the text updates even while the paper-loading
        // view hides it.
        sentCount++;
        updateProgressText();
    }

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void showFailedState() {
        // This has no effect when the paper-loading view is already shown.
        if (!idle) return;
        idle = false;
        CoreImageLoader.displayResource(R.mipmap.gif_put, this.binding.gifImage);
        this.binding.paperLoadLayout.setVisibility(View.VISIBLE);
        this.binding.sendingLayout.setVisibility(View.GONE);
        this.binding.cancelButton.setTextColor(ColorUtils.getColor(R.color.color_f84646));
    }

    public void showSendingState() {
        // This has no effect unless the paper-loading view is current. Entering the sending view
        // also refreshes the progress text.
        if (idle) return;
        idle = true;
        CoreImageLoader.displayResource(R.mipmap.gif_send, this.binding.gifImage);
        this.binding.paperLoadLayout.setVisibility(View.GONE);
        this.binding.sendingLayout.setVisibility(View.VISIBLE);
        this.binding.cancelButton.setTextColor(ColorUtils.getColor(R.color.color_999999));
        updateProgressText();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            // The dialog closes before the listener hears of the cancel.
            this.dismiss();
            if (clickListener != null) {
                clickListener.onCancel();
            }
        }
    }

    public interface IClickListener {
        void onCancel();

        void onConfirm();
    }
}
