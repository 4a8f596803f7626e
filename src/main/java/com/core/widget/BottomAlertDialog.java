/*
 * Builds its views in code: a vertical root holds itemLayout, which setItems fills, above a fixed
 * gray cancel row that dismisses. The window is pinned to the bottom at full width. Colours given
 * to setItemTextColors are kept in a field, so they apply both to rows already shown and to rows
 * built by a later setItems, in either call order.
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.core.R;
import com.core.util.SizeUtils;

/**
 * A sheet of choices at the bottom of the screen with a cancel row under them.
 */
public class BottomAlertDialog extends Dialog {
    public interface OnItemClickListener {
        void onItemClick(String text, int position);
    }

    /**
     * Holds only the item rows; the cancel row lives outside it, so setItems can clear and rebuild
     * this layout without touching cancel.
     */
    private final LinearLayout itemLayout;
    private final TextView cancelView;
    /**
     * Colour per item index; null until setItemTextColors is called.
     */
    private int[] itemTextColors;

    public BottomAlertDialog(@NonNull Context context) {
        super(context, R.style.BaseAlertTheme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(itemLayout);
        cancelView = row(context.getString(R.string.cancel));
        cancelView.setTextColor(Color.GRAY);
        cancelView.setOnClickListener(v -> dismiss());
        root.addView(cancelView);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Zeroed decor padding and a MATCH_PARENT width let the sheet reach both side edges
            // and the bottom of the screen.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    private TextView row(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.BLACK);
        // Each row is 52dp tall and full width, with centred 16sp black text.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(52)));
        return view;
    }

    public void setItems(String[] items, OnItemClickListener listener) {
        // Earlier rows are removed, so calling setItems again replaces the list instead of
        // appending to it.
        itemLayout.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            TextView view = row(items[i]);
            // Rows past the end of the colour array keep the default black.
            if (itemTextColors != null && i < itemTextColors.length) {
                view.setTextColor(itemTextColors[i]);
            }
            final int position = i;
            // Clicking an item does not dismiss the dialog; the listener has to call close,
            // dismissDialog or dismiss itself.
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(items[position], position);
                }
            });
            itemLayout.addView(view);
        }
    }

    public void setItemTextColors(int[] colors) {
        this.itemTextColors = colors;
        // Only as many rows as the shorter of the two counts are recoloured; for example, 3 rows
        // and 2 colours leave the third row as it was.
        for (int i = 0; i < itemLayout.getChildCount() && i < colors.length; i++) {
            ((TextView) itemLayout.getChildAt(i)).setTextColor(colors[i]);
        }
    }

    public void setCancelTextColor(int color) {
        cancelView.setTextColor(color);
    }

    public void close() {
        dismiss();
    }

    public void dismissDialog() {
        dismiss();
    }
}
