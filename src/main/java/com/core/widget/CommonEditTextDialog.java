/*
 * A bottom-anchored dialog for entering one line of text whose length is measured in units where
 * ASCII characters count 1 and all others count 2. The constructor styles the window and builds
 * the views, then wires listeners, so both setup steps need the layout already inflated. Each edit
 * fires the LimitEditText length callback, which caches the unit count and character count,
 * refreshes the confirm icon, delete button and counter, and later drives the checks in onClick.
 * The confirmed text reaches the caller only through IClickListener.
 */
package com.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.core.R;
import com.core.rxjava.RxViewHelper;
import com.core.util.ColorUtils;
import com.core.util.KeyboardUtils;
import com.core.util.ObjectUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;

import java.util.Locale;

public class CommonEditTextDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept in sync with the views so the setters and constructor share one source for title and
     * hint.
     */
    private String title;
    private String hint;
    /**
     * Accepted length range in units, compared inclusively against currentLength; min is floored
     * at minCount and max at minLimit.
     */
    private int minNumber;
    private int maxNumber;
    /**
     * Unit count from the last length callback; it stays 0 until the first edit, so confirm before
     * any typing fails the range check when minNumber is above 0.
     */
    private int currentLength;
    private IClickListener clickListener;
    private final int minCount = 0;
    private final int minLimit = 2;

    private TextView titleView;
    private ImageView confirmView;
    private ImageView closeView;
    private ImageView deleteView;
    private LimitEditText editText;
    private TextView contentLimitView;
    /**
     * Plain character count of the field, used by setContent to place the cursor.
     */
    private int textLength;

    public CommonEditTextDialog(@NonNull Context context, int min, int max) {
        this(context, "", "", min, max);
    }

    public CommonEditTextDialog(@NonNull Context context, String title, String hint, int min, int max) {
        super(context, R.style.BaseAlertTheme);
        // Clamp the bounds, e.g. min -3 becomes 0 and max 1 becomes 2, so the counter and filter
        // always get a positive limit.
        if (min < minCount) {
            min = minCount;
        }
        if (max < minLimit) {
            max = minLimit;
        }

        this.title = title;
        this.hint = hint;
        this.minNumber = min;
        this.maxNumber = max;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setWindowAnimations(R.style.Animation_Bottom);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // Views must exist before initListeners attaches callbacks to them.
        initViews();
        initListeners();
    }

    /**
     * Displays units halved with integer division, so maxNumber 20 and count 7 show "3/10"; the
     * colour switches once count reaches the maximum.
     */
    private void updateCountText(int count) {
        contentLimitView.setText(String.format(Locale.getDefault(), "%d/" + maxNumber / 2, count / 2));
        contentLimitView.setTextColor(ColorUtils.getColor(count >= maxNumber ? R.color.color_ff5b5b : R.color.color_999999));
    }

    private void initViews() {

        setContentView(R.layout.dialog_common_edit_text);

        titleView = findViewById(R.id.tv_title);
        titleView.setText(title);
        confirmView = findViewById(R.id.iv_confirm);
        editText = findViewById(R.id.et_content);
        // Setting a positive limit installs the unit-counting filter, which is also what makes the
        // length callback fire.
        editText.setLimitNumber(maxNumber);
        editText.setHint(hint);
        contentLimitView = findViewById(R.id.tv_content_limit);
        updateCountText(0);
        closeView = findViewById(R.id.iv_close);
        deleteView = findViewById(R.id.iv_delete);
        // Keyboard is requested 100 ms later through a posted callback on the field.
        editText.postDelayed(() -> KeyboardUtils.showSoftInput(editText), 100L);
    }

    private void initListeners() {
        // Confirm and delete clicks are registered through RxViewHelper with this dialog as the
        // handler, ending in onClick.
        RxViewHelper.setOnClickListeners(this, confirmView, deleteView);
        editText.setTextLengthListener(length -> {
            // textLength counts chars while length counts units, so "ab你" gives 3 and 4.
            textLength = editText.getText().toString().length();
            currentLength = length;
            // Inclusive range check; the icon shown here matches whether onClick would accept the
            // text.
            if (length >= minNumber && length <= maxNumber) {
                confirmView.setImageResource(R.mipmap.connect_hook);
            } else {
                confirmView.setImageResource(R.mipmap.connect_hook_h);
            }

            boolean hasText = length > 0;
            deleteView.setVisibility(hasText ? View.VISIBLE : View.GONE);
            updateCountText(length);
        });
        closeView.setOnClickListener(v -> dismiss());
    }

    @Override
    public void setTitle(final int titleId) {
        setTitleText(getContext().getResources().getString(titleId));
    }

    /**
     * setText fires the length callback synchronously, which updates textLength first, so the
     * cursor lands at the end of the text as it was stored after filtering.
     */
    public void setContent(String content) {
        editText.setText(content);
        editText.setSelection(textLength);
    }

    public void setHintResource(final int hintId) {
        setHintText(getContext().getResources().getString(hintId));
    }

    public void setHintText(String text) {
        hint = text;
        editText.setHint(text);
    }

    public void setLineFeedFilterEnabled(boolean enabled) {
        editText.setLineFeedFilter(enabled);
    }

    public void setClickListener(IClickListener l) {
        clickListener = l;
    }

    public void setSpaceFilterEnabled(boolean enabled) {
        editText.setSpaceFilter(enabled);
    }

    public void setTitleText(String t) {
        title = t;
        titleView.setText(t);
    }

    @Override
    public void onClick(View v) {
        // Confirm runs two checks in order: whitespace-only text is rejected first, then the
        // cached unit count must lie within the range.
        if (v.getId() == R.id.iv_confirm) {
            if (editText.getText().toString().trim().length() == 0) {
                ToastUtils.showShort(StringUtils.getString(R.string.input_content_not_empty));
                return;
            }

            if (currentLength < minNumber || currentLength > maxNumber) {
                ToastUtils.showShort(String.format(StringUtils.getString(R.string.input_min_to_max), minNumber, maxNumber));
                return;
            }

            // Without a listener the dialog stays open and the text goes nowhere.
            if (ObjectUtils.isNotEmpty(clickListener)) {
                clickListener.onTextConfirmed(editText.getText().toString());
                dismiss();
            }

        } else if (v.getId() == R.id.iv_delete) {
            // Clearing the text triggers the length callback, which hides the delete button and
            // resets the counter to 0.
            editText.setText("");
        }
    }

    public interface IClickListener {
        void onTextConfirmed(String text);
    }
}
