/*
 * Builds a centred confirm dialog from a Builder that holds a title, a message, two button texts
 * with their listeners, a message gravity and a cancelable flag. The dialog keeps a reference to
 * that Builder. It applies cancelable in the constructor and reads every other field in onCreate,
 * which runs on the first show. The many Builder setters are aliases that funnel into setTitle,
 * setMessage, setPositiveButton and setNegativeButton, so they write the same few fields and the
 * last call wins.
 */
package com.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.core.R;
import com.core.util.ScreenUtils;

/**
 * The app's confirm dialog: a title, a message, a cancel (left) and a confirm (right) button. A
 * button without a listener just closes the dialog; a button without text is hidden.
 */
public class CommonAlertDialog extends Dialog {
    /**
     * Kept as a reference, so Builder changes made after create() but before the first show()
     * still reach the layout.
     */
    private final Builder builder;

    private CommonAlertDialog(@NonNull Builder builder) {
        super(builder.context, R.style.BaseAlertTheme);
        this.builder = builder;
        // One flag drives both cancelling with the back key and cancelling by a touch outside, so
        // the two cannot differ.
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_common_alert_dialog);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The dialog is four fifths of the screen width in integer math; for example, 1080 px
            // gives 864 px.
            lp.width = ScreenUtils.getScreenWidth() * 4 / 5;
            window.setAttributes(lp);
        }
        TextView titleView = findViewById(R.id.text_title);
        TextView contentView = findViewById(R.id.text_content);
        // An empty or null title hides the title view entirely.
        titleView.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
        titleView.setText(builder.title);
        contentView.setText(builder.message);
        // Zero means no gravity was set, so the layout's own gravity is kept.
        if (builder.gravity != 0) {
            contentView.setGravity(builder.gravity);
        }
        bindButton(findViewById(R.id.btn_left), builder.negativeText, builder.negativeListener, DialogInterface.BUTTON_NEGATIVE);
        bindButton(findViewById(R.id.btn_right), builder.positiveText, builder.positiveListener, DialogInterface.BUTTON_POSITIVE);
        // The close button always just dismisses, whatever listeners are set.
        findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
    }

    /**
     * A button with a listener does not dismiss by itself: the listener gets this dialog and
     * BUTTON_NEGATIVE or BUTTON_POSITIVE, and it must call dismiss if the dialog should close.
     */
    private void bindButton(Button button, CharSequence text, DialogInterface.OnClickListener listener, int which) {
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this, which);
            } else {
                dismiss();
            }
        });
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Defaults to true, so dialogs close on the back key and on an outside touch unless this
         * is changed.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        private CharSequence text(@StringRes int resId) {
            return context.getString(resId);
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(@StringRes int resId) {
            return setTitle(text(resId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(@StringRes int resId) {
            return setMessage(text(resId));
        }

        public Builder setMessageRes(@StringRes int resId) {
            return setMessage(text(resId));
        }

        public Builder setContent(CharSequence content) {
            return setMessage(content);
        }

        public Builder setContentRes(@StringRes int resId) {
            return setMessage(text(resId));
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text) {
            return setPositiveButton(text, null);
        }

        public Builder setPositiveButtonRes(@StringRes int resId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(text(resId), listener);
        }

        public Builder setConfirmButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(text, listener);
        }

        public Builder setConfirmRes(@StringRes int resId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(text(resId), listener);
        }

        /**
         * Replaces only the text and keeps any positive listener set before, unlike
         * setPositiveButton, which overwrites both.
         */
        public Builder setConfirmText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder setConfirmText(@StringRes int resId) {
            return setConfirmText(text(resId));
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text) {
            return setNegativeButton(text, null);
        }

        /**
         * This and setCancelRes clear the negative listener, so the button falls back to plain
         * dismissing.
         */
        public Builder setNegativeButtonRes(@StringRes int resId) {
            return setNegativeButton(text(resId), null);
        }

        public Builder setCancelButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(text, listener);
        }

        public Builder setCancelRes(@StringRes int resId) {
            return setNegativeButton(text(resId), null);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Builds the dialog without showing it; its layout is only created on the first show.
         */
        public CommonAlertDialog create() {
            return new CommonAlertDialog(this);
        }

        public CommonAlertDialog show() {
            CommonAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        // Where the message sits in its box.
        private int gravity;

        /**
         * Takes Gravity constants; leaving it at 0 keeps the layout's default.
         */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }
    }
}
