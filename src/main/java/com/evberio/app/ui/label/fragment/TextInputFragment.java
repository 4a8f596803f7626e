/*
 * Shows an editable text field for a label sticker, prefilled from the "text" argument, and
 * reports each edit to an optional change listener and the confirm tap to an optional click
 * listener. createContentView inflates the binding that every other method reads, so it has to run
 * before onActivityCreated, initListeners or onClick. After the activity is created, the field
 * takes focus and the soft keyboard is requested 300 ms later. Meanwhile the text watcher keeps
 * the clear button and confirm icon in step with whether the field is empty.
 */
package com.evberio.app.ui.label.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.core.base.CoreFragment;
import com.core.rxjava.RxViewHelper;
import com.core.util.KeyboardUtils;
import com.evlalor.label.LabelTextSticker;
import com.evberio.app.R;
import com.evberio.app.databinding.FragmentTextInputBinding;

/**
 * @description 贴纸输入
 */
public class TextInputFragment extends CoreFragment implements View.OnClickListener {
    private FragmentTextInputBinding binding;

    private ITextInputChangeListener changeListener;
    private ITextInputClickListener clickListener;

    /**
     * The text is stored in the arguments bundle under "text", which onActivityCreated reads back;
     * a null text leaves the field empty and the clear button untouched.
     */
    public static TextInputFragment newInstanceWithText(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        TextInputFragment fragment = new TextInputFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void hideKeyboard() {
        if (null != binding) {
            KeyboardUtils.hideSoftInput(binding.textContent);
        }
    }

    public void showKeyboard() {
        if (null != binding && !alive) {
            binding.textContent.requestFocus();
            KeyboardUtils.showSoftInput(binding.textContent);
        }
    }

    public void setTextChangeListener(ITextInputChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setTextClickListener(ITextInputClickListener textInputClickListener) {
        this.clickListener = textInputClickListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String text = getArguments().getString("text");
        // Text that trims to the sticker's double-click hint counts as no content, so the hint
        // never becomes editable text. Real text is shown fully selected so that typing replaces
        // it at once.
        if (text != null && !text.trim().equals(LabelTextSticker.DOUBLE_CLICK_HINT)) {
            binding.clearButton.setVisibility(View.VISIBLE);
            binding.textContent.setText(text);
            binding.textContent.setSelectAllOnFocus(true);
            binding.textContent.selectAll();
        }

        binding.textContent.requestFocus();
        // 延迟弹出键盘
        binding.textContent.postDelayed(() -> showKeyboard(), 300L);
    }


    public interface ITextInputClickListener {
        void onOkClick();
    }

    public interface ITextInputChangeListener {
        void onTextInput(String text);
    }


    /************************************* override methods *****************************************/
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_ok) {
            if (clickListener != null) {
                clickListener.onOkClick();
            }
        } else if (id == R.id.iv_clear) {
            // Emptying the field fires afterTextChanged, which hides the clear button, greys the
            // confirm icon and reports an empty string to the change listener.
            binding.textContent.setText("");
        }
    }

    @Override
    protected void initListeners() {
        RxViewHelper.setOnClickListeners(this,binding.okButton,binding.clearButton);
        binding.textContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including programmatic setText. For example, length 3 shows
                // the clear button and the black confirm icon, while length 0 hides the button and
                // uses the grey icon. The listener then gets the field's full current text, not
                // just the changed span.
                int length = s.length();
                boolean isEnable = length > 0;
                binding.clearButton.setVisibility(length > 0 ? View.VISIBLE : View.GONE);
                binding.okButton.setImageResource(isEnable ? R.mipmap.icon_label_text_input_ok_black : R.mipmap.icon_label_text_input_ok_grey);

                if (changeListener != null) {
                    changeListener.onTextInput(binding.textContent.getText().toString());
                }
            }
        });
    }


    /************************************* override methods *****************************************/

    @Override
    protected View createContentView() {
        binding = FragmentTextInputBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }


}
