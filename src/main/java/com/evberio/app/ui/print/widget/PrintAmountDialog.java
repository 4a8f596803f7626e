/*
 * Bottom-anchored dialog in which the user types a print amount. While typing, the confirm icon
 * switches image depending on whether the field is empty, and any value above 20, or too long to
 * parse, is replaced by 20 with a toast. Confirm rejects blank input with a toast, raises values
 * below 1 to 1, passes the number to the registered listener and dismisses; close only dismisses.
 * Without a listener, confirm leaves the dialog open and reports nothing.
 */
package com.evberio.app.ui.print.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.core.rxjava.RxViewHelper;
import com.core.util.KeyboardUtils;
import com.core.util.ObjectUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.evberio.app.R;

public class PrintAmountDialog extends Dialog implements View.OnClickListener {
    private ImageView closeView;
    /**
     * Receives the amount only when set; onClick returns without dismissing when it is missing.
     */
    private IClickListener cliClickListener;
    private ImageView confirmView;
    private final int maxNum;
    private EditText numEditText;
    private final int minNum;

    public interface IClickListener {
        void onAmountConfirmed(int i);
    }

    public PrintAmountDialog(@NonNull Context context) {
        super(context, R.style.BaseAlertTheme);
        this.maxNum = 20;
        this.minNum = 1;
        // Back presses and outside touches both close the dialog without notifying the listener.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Together with zero decor padding and MATCH_PARENT width, the dialog spans the bottom
        // edge.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setWindowAnimations(R.style.Animation_Bottom);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Reapplying the attributes is what makes the MATCH_PARENT width take effect.
        window.setAttributes(lp);
        // Views are inflated before listeners are bound, because bindListeners uses the fields
        // that initView fills.
        initView();
        bindListeners();
    }

    private void initView() {
        setContentView(R.layout.dialog_print_amount);
        this.confirmView = findViewById(R.id.iv_confirm);
        this.numEditText = findViewById(R.id.et_content);
        this.closeView = findViewById(R.id.iv_close);
        // Delayed by 100 ms so the keyboard is requested once the dialog has had time to attach
        // and the field can take focus.
        this.numEditText.postDelayed(new Runnable() {
            public void run() {
                KeyboardUtils.showSoftInput(PrintAmountDialog.this.numEditText);
            }
        }, 100);
    }

    private void bindListeners() {
        // The close icon also gets a direct dismiss listener below; both routes for it only
        // dismiss, so whichever one handles the click gives the same result.
        RxViewHelper.setOnClickListeners(this, this.confirmView, this.closeView);
        this.numEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Empty text shows the inactive hook image, and any text shows the green one.
                if (s.length() == 0) {
                    PrintAmountDialog.this.confirmView.setImageResource(R.mipmap.connect_hook_h);
                } else {
                    PrintAmountDialog.this.confirmView.setImageResource(R.mipmap.connect_hook_green);
                }
                if (ObjectUtils.isNotEmpty(s)) {
                    int num;
                    // Text that does not parse as an int, for example 99999999999, which overflows
                    // int, becomes Integer.MAX_VALUE so it is clamped like any other value that is
                    // too large.
                    try {
                        num = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        num = Integer.MAX_VALUE;
                    }
                    // Example: typing 25 replaces the text with 20 and moves the cursor to its
                    // end; setText runs this watcher again with 20, which is not above 20, so it
                    // stops there.
                    if (num > 20) {
                        String val = String.valueOf(20);
                        PrintAmountDialog.this.numEditText.setText(val);
                        PrintAmountDialog.this.numEditText.setSelection(val.length());
                        ToastUtils.showShort(StringUtils.getString(R.string.amount_max_20_tip_hint));
                    }
                }
            }
        });
        this.closeView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                PrintAmountDialog.this.dismiss();
            }
        });
    }

    public void setClickListener(IClickListener listener) {
        this.cliClickListener = listener;
    }

    public void onClick(View v) {
        int id = v.getId();
        // Close falls through to dismiss, confirm reaches it only after notifying the listener,
        // and every other path returns early.
        if (id != R.id.iv_close) {
            if (id == R.id.iv_confirm) {
                // Text made only of whitespace counts as empty here.
                if (this.numEditText.getText().toString().trim().length() == 0) {
                    ToastUtils.showShort(StringUtils.getString(R.string.input_content_not_empty));
                    return;
                } else if (ObjectUtils.isNotEmpty(this.cliClickListener)) {
                    // Values above 20 were already clamped while typing, and 0 or -3 are raised to
                    // 1 here, so the listener receives 1 to 20.
                    int num = Integer.parseInt(this.numEditText.getText().toString());
                    if (num < 1) {
                        num = 1;
                    }
                    this.cliClickListener.onAmountConfirmed(num);
                } else {
                    return;
                }
            } else {
                return;
            }
        }
        dismiss();
    }
}
