/*
 * A centred dialog that collects a site name and URL and returns them through IAddWebListener only
 * after an asynchronous URL check accepts them. The confirm button is enabled only while both
 * fields are non-empty. The name is cut to MAX_WORDS_COUNT characters, counted by EmojiUtil. A
 * live "n/6" counter is refreshed through a debounced Handler post. Cancel hides the keyboard and
 * dismisses. Confirm runs RegexUtils.checkUrl and reacts to its integer result.
 */
package com.evberio.app.ui.web.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.core.http.ResponseSubscriber;
import com.core.rxjava.RxViewHelper;
import com.core.util.ColorUtils;
import com.core.util.EmojiUtil;
import com.core.util.KeyboardUtils;
import com.core.util.ObjectUtils;
import com.core.util.RegexUtils;
import com.core.util.ToastUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.DialogAddWebBinding;

/**
 * add web
 */
public class AddWebDialog extends Dialog implements View.OnClickListener {

    /**
     * The limit is counted in EmojiUtil character units, not String.length.
     */
    private static final int MAX_WORDS_COUNT = 6;
    private Context context;
    private DialogAddWebBinding binding;
    private IAddWebListener listener;
    /**
     * A no-argument Handler uses the Looper of the thread that constructs the dialog.
     */
    private Handler handler = new Handler();
    private Runnable updateCountRunnable = new Runnable() {
        @Override
        public void run() {
            // Trimmed, so surrounding spaces do not count. Three typed characters show as "3/6".
            String title = binding.etWebsiteName.getText().toString().trim();
            binding.textNumOfWords.setText(String.format("%s/%s", EmojiUtil.getCharCount(title), MAX_WORDS_COUNT));
        }
    };

    public AddWebDialog(@NonNull Context context) {
        super(context, R.style.BaseAlertTheme);
        this.context = context;
        // setupView must run first, because bindListeners reads the binding it creates.
        setupView();//set content view
        bindListeners();//bind listeners
    }

    private void validateAndSubmit(final String webName, final String webUrl) {
        //check url address
        RegexUtils.checkUrl(webUrl).subscribe(new ResponseSubscriber<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                // A negative result marks the URL field with the error background, hides the hint
                // and shows a toast. Zero restores the normal background and shows the hint. A
                // positive result accepts the input.
                if (integer < 0) {
                    //illegal
                    binding.etWebsiteUrl.setBackgroundResource(R.drawable.bg_error_edittext);
                    binding.tvHint.setVisibility(View.GONE);
                    ToastUtils.showRes(R.string.wrong_website);
                } else if (integer == 0) {
                    //not url address
                    binding.etWebsiteUrl.setBackgroundResource(R.drawable.bg_business_card_item);
                    binding.tvHint.setVisibility(View.VISIBLE);
                } else {
                    //valid url, notify the listener
                    dismiss();
                    hideKeyboardIfShown();
                    if (ObjectUtils.isNotEmpty(listener)) {
                        listener.onWebAdded(webName, webUrl);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    private void submitInput() {
        // Both values are passed untrimmed, unlike the trimmed text the counter shows.
        final String webName = binding.etWebsiteName.getText().toString();
        final String webUrl = binding.etWebsiteUrl.getText().toString();

        validateAndSubmit(webName, webUrl);
    }

    private void hideKeyboardIfShown() {
        // The cast requires the dialog to be built with an Activity context, otherwise it throws
        // ClassCastException.
        if (KeyboardUtils.isSoftInputVisible((Activity) context)) {//keyboard is pop, hide the keyboard
            KeyboardUtils.hideSoftInput(binding.etWebsiteUrl);
        }
    }

    private void setupView() {
        binding = DialogAddWebBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        //set dialog style
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        View decor = window.getDecorView();
        decor.setPadding(0, 0, 0, 0);
        window.getAttributes();
        window.setWindowAnimations(R.style.Animation_Bottom);

        // Posting defers the keyboard request until the URL field is attached and laid out.
        binding.etWebsiteUrl.post(() -> KeyboardUtils.showSoftInput(binding.etWebsiteUrl));
    }

    private void bindListeners() {
        //button click listeners
        RxViewHelper.throttleClicks(this, binding.btnCancel, binding.btnConfirm);

        binding.etWebsiteName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString().trim();
                // If a 7th character is typed, the text is replaced by its first 6 and the cursor
                // moves to the end. That setText re-enters this watcher with 6 characters, which
                // first resets the colour. This branch then sets it red, and it stays red until
                // the next edit.
                if (EmojiUtil.splitChars(str).size() > MAX_WORDS_COUNT) {
                    CharSequence truncated = EmojiUtil.subChars(str, MAX_WORDS_COUNT);
                    binding.etWebsiteName.setText(truncated);
                    binding.etWebsiteName.setSelection(truncated.length());
                    ToastUtils.show(getContext().getResources().getString(R.string.words_count_hint));
                    binding.textNumOfWords.setTextColor(Color.RED);
                } else {
                    binding.textNumOfWords.setTextColor(ColorUtils.getColor(R.color.text_content));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Raw length is used, so a field holding only spaces still enables confirm.
                if (s.length() > 0 && binding.etWebsiteUrl.getText().length() > 0) {
                    binding.btnConfirm.setEnabled(true);
                } else {
                    binding.btnConfirm.setEnabled(false);
                }

                // Clearing every pending post before re-posting acts as a debounce. During fast
                // typing, the counter updates only once, 50 ms after the last change.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(updateCountRunnable, 50);
            }
        });

        binding.etWebsiteUrl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the name watcher, because either field may be the last one filled.
                if (s.length() > 0 && binding.etWebsiteName.getText().length() > 0) {
                    binding.btnConfirm.setEnabled(true);
                } else {
                    binding.btnConfirm.setEnabled(false);
                }
            }
        });
    }

    public void setListener(IAddWebListener listener) {
        this.listener = listener;
    }

    /**
     * setText fires both watchers, so the confirm state and counter update. An overlong title is
     * cut to 6 characters.
     */
    public void fillInput(String title, String link) {
        binding.etWebsiteName.setText(title);
        binding.etWebsiteUrl.setText(link);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two buttons are ignored.
        switch (v.getId()) {
            case R.id.btn_cancel:
                hideKeyboardIfShown();
                dismiss();
                break;
            case R.id.btn_confirm:
                submitInput();
                break;
        }
    }

    public interface IAddWebListener {
        /**
         * Receives the name and link as typed, after checkUrl returned a positive value.
         */
        void onWebAdded(String name, String link);
    }
}
