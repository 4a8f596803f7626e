/*
 * Gives RecyclerView items spacing on all four sides but drops the leading gap on every item
 * except the first, so adjacent items are separated by one gap rather than two. Applies only under
 * a LinearLayoutManager or a subclass; with other layout managers the offsets stay as the
 * superclass leaves them.
 */
package com.core.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration2 extends RecyclerView.ItemDecoration {

    private int leftSpacing;
    private int topSpacing;
    private int rightSpacing;
    private int bottomSpacing;

    public SpacesItemDecoration2(int spacing) {
        this.topSpacing = spacing;
        this.leftSpacing = spacing;
        this.bottomSpacing = spacing;
        this.rightSpacing = spacing;
    }

    public SpacesItemDecoration2(int leftSpacing, int topSpacing, int rightSpacing, int bottomSpacing) {
        this.topSpacing = topSpacing;
        this.leftSpacing = leftSpacing;
        this.bottomSpacing = bottomSpacing;
        this.rightSpacing = rightSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The superclass resets outRect, which is the result for non-linear layout managers.
        super.getItemOffsets(outRect, view, parent, state);

        int right;
        int bottom;
        int left;
        int top;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = ((LinearLayoutManager)layoutManager);
            boolean isVerticalManager = linearLayoutManager.getOrientation() == RecyclerView.VERTICAL;
            // Uses the layout position, so the item currently laid out at index 0 counts as first.
            boolean firstItem = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewLayoutPosition() == 0;
            bottom = bottomSpacing;
            top = topSpacing;
            left = leftSpacing;
            right = rightSpacing;
            // Only the first item keeps its leading spacing along the scroll direction.
            if (isVerticalManager) {
                if (!firstItem) {
                    top = 0;
                }
            } else if (!firstItem) {
                left = 0;
            }
            outRect.right = right;
            outRect.bottom = bottom;
            outRect.left = left;
            outRect.top = top;
        }
    }
}
