/*
 * Shows a bottom sheet whose wheel lists the given texts by index, with texts and values lined up
 * so that wheel row i means values[i]. The constructor builds the whole view tree, a bar with
 * cancel, title and confirm above the wheel, and pins the window to the bottom edge at full width.
 * Callers set the title, the listener and optionally the starting value, then show it. Confirming
 * closes the sheet and passes values[row] and row to the listener; cancel only closes it.
 */
package com.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.core.R;
import com.core.util.SizeUtils;

import java.util.List;

/**
 * A sheet at the bottom of the screen with a title and one wheel of texts; each text stands for the
 * value at the same position, and confirming hands the chosen value and position to the listener.
 */
public class CommWheelSelectWidght<T> extends Dialog {
    public interface OnSelectListener<T> {
        void onSelect(T item, int position);
    }

    private final T[] values;
    private final TextView titleView;
    private final NumberPicker wheel;
    private OnSelectListener<T> selectListener;

    /**
     * texts needs at least one entry, since the wheel's range is 0 to texts.size() - 1, and values
     * needs at least as many entries as texts, because confirm indexes it by the wheel row.
     */
    public CommWheelSelectWidght(@NonNull Context context, List<String> texts, T[] values) {
        super(context, R.style.BaseAlertTheme);
        this.values = values;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        wheel = new NumberPicker(context);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.size() - 1);
        wheel.setDisplayedValues(texts.toArray(new String[0]));
        wheel.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // wheel can only be scrolled, not typed into.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        LinearLayout bar = new LinearLayout(context);
        TextView cancelView = barText(context.getString(R.string.cancel), Color.GRAY);
        cancelView.setOnClickListener(v -> dismiss());
        titleView = barText(null, Color.BLACK);
        // Zero width with weight 1 lets the title fill whatever space the cancel and confirm texts
        // leave between them.
        titleView.setLayoutParams(new LinearLayout.LayoutParams(0, SizeUtils.dp2px(48), 1));
        TextView confirmView = barText(context.getString(R.string.confirm), Color.BLACK);
        confirmView.setOnClickListener(v -> {
            // The wheel still holds its value after dismiss, so the callback gets the row the user
            // left it on.
            dismiss();
            if (selectListener != null) {
                selectListener.onSelect(this.values[wheel.getValue()], wheel.getValue());
            }
        });
        bar.addView(cancelView);
        bar.addView(titleView);
        bar.addView(confirmView);
        root.addView(bar);

        root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Clearing the decor view's padding and matching the window width makes the sheet
            // reach both sides and the bottom of the screen.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    /**
     * Builds one bar entry with 16sp centred text, 16dp side padding and a fixed 48dp height, so
     * all three bar entries line up.
     */
    private TextView barText(String text, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(color);
        view.setPadding(SizeUtils.dp2px(16), 0, SizeUtils.dp2px(16), 0);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(48)));
        return view;
    }

    public CommWheelSelectWidght<T> setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public void setOnSelectListener(OnSelectListener<T> selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Turns the wheel to the text of the value given; a value not in the list leaves it as it is.
     */
    public void setSelectedValue(T value) {
        // Compares each stored value with equals; the first match wins, so with duplicate values
        // the earliest row is chosen.
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                wheel.setValue(i);
                return;
            }
        }
    }
}
