/*
 * The end compound drawable doubles as state: updateClearIcon puts the icon there or removes it,
 * and onTouchEvent clears the text only while that slot holds a drawable. Focus changes, and text
 * changes made while focused, recompute the icon's visibility, and clearIconLocked overrides both.
 */
package com.core.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.core.R;

/**
 * An input with a clear icon at its end: shown while it has focus and text, a tap on it empties the
 * input. setClearIconVisible(false) hides it (a locked input).
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher {
    private final Drawable clearIcon;
    /**
     * True after setClearIconVisible(false); while it is set, updateClearIcon never shows the
     * icon.
     */
    private boolean clearIconLocked;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearIcon = ContextCompat.getDrawable(context, R.mipmap.icon_close);
        // setCompoundDrawablesRelative draws with the drawable's own bounds, so they are set once
        // here to its intrinsic size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        updateClearIcon(false);
        addTextChangedListener(this);
        setOnFocusChangeListener((v, hasFocus) -> updateClearIcon(hasFocus && length() > 0));
    }

    public void setClearIconVisible(boolean visible) {
        clearIconLocked = !visible;
        updateClearIcon(visible);
    }

    private void updateClearIcon(boolean visible) {
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Keeps the start, top and bottom drawables and replaces only the end slot.
        setCompoundDrawablesRelative(drawables[0], drawables[1],
                visible && !clearIconLocked ? clearIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        // A lift inside the right-hand total padding, which includes the icon's width, counts as a
        // tap on the icon. Clearing the text then hides the icon through onTextChanged.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Without focus the icon stays as it was, so text set in code on an unfocused field does
        // not show it.
        if (hasFocus()) {
            updateClearIcon(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
