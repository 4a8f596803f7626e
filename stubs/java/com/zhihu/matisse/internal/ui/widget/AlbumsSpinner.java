/* Stand-in for Matisse (not served): part of the picture picker over the media store. */
package com.zhihu.matisse.internal.ui.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.zhihu.matisse.internal.entity.Album;

/**
 * Stand-in for Matisse's AlbumsSpinner (Matisse is not served): a text view showing the current
 * album that opens the list of albums below an anchor view.
 */
public class AlbumsSpinner {
    private final ListPopupWindow popup;
    private CursorAdapter adapter;
    private TextView selected;
    private AdapterView.OnItemSelectedListener listener;

    public AlbumsSpinner(Context context) {
        popup = new ListPopupWindow(context);
        popup.setModal(true);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            showSelected(position);
            popup.dismiss();
            if (listener != null) {
                listener.onItemSelected(parent, view, position, id);
            }
        });
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelection(Context context, int position) {
        popup.setSelection(position);
        showSelected(position);
    }

    private void showSelected(int position) {
        Cursor cursor = adapter == null ? null : adapter.getCursor();
        if (selected != null && cursor != null && cursor.moveToPosition(position)) {
            selected.setText(Album.valueOf(cursor).getDisplayName());
        }
    }

    public void setAdapter(CursorAdapter adapter) {
        this.adapter = adapter;
        popup.setAdapter(adapter);
    }

    public void setSelectedTextView(TextView textView) {
        selected = textView;
        textView.setOnClickListener(v -> popup.show());
    }

    public void setPopupAnchorView(View view) {
        popup.setAnchorView(view);
    }
}
