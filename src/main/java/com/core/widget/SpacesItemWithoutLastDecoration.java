/*
 * Adds the same fixed spacing around every RecyclerView item except the adapter's last one. It
 * works with any layout manager and gives no leading or trailing exception apart from that last
 * item.
 */
package com.core.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemWithoutLastDecoration extends RecyclerView.ItemDecoration {
    private int leftSpacing;
    private int topSpacing;
    private int rightSpacing;
    private int bottomSpacing;

    public SpacesItemWithoutLastDecoration(int spacing) {
        this.topSpacing = spacing;
        this.leftSpacing = spacing;
        this.bottomSpacing = spacing;
        this.rightSpacing = spacing;
    }

    public SpacesItemWithoutLastDecoration(int leftSpacing, int topSpacing, int rightSpacing, int bottomSpacing) {
        this.topSpacing = topSpacing;
        this.leftSpacing = leftSpacing;
        this.bottomSpacing = bottomSpacing;
        this.rightSpacing = rightSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adapter position, so the result follows the data even while the layout is changing.
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, position 4 returns here and keeps outRect unchanged; an empty adapter
        // gives -1, which also matches the NO_POSITION value.
        if (position == parent.getAdapter().getItemCount() - 1)
            return;
        outRect.right = rightSpacing;
        outRect.bottom = bottomSpacing;
        outRect.left = leftSpacing;
        outRect.top = topSpacing;
    }
}
