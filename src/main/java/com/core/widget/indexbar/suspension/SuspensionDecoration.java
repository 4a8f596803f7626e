/*
 * Draws index-letter bars for a RecyclerView whose items are BaseIndexPinyinBean entries, looking
 * up each child's adapter position at the same index in data. getItemOffsets and onDraw share
 * startsGroup, so the gap reserved above a group's first item is exactly where its bar is painted.
 * onDrawOver paints the first visible item's letter over the content at the top padding. data must
 * follow the adapter's order and be sorted by letter; otherwise the same letter opens several
 * groups.
 */
package com.core.widget.indexbar.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.widget.indexbar.bean.BaseIndexPinyinBean;

import java.util.List;
import java.util.Objects;

/**
 * Letter headers over an indexed list: a title bar above the first item of each index letter, and
 * the current letter's bar pinned at the top while the list scrolls.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private List<? extends BaseIndexPinyinBean> data;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    /**
     * Bar height in px, 30dp by default; it is both the height of the reserved gap and the height
     * of the drawn bar.
     */
    private int titleHeight;
    private final int paddingLeft;

    public SuspensionDecoration(Context context, List<? extends BaseIndexPinyinBean> data) {
        this.data = data;
        float density = context.getResources().getDisplayMetrics().density;
        titleHeight = (int) (30 * density);
        paddingLeft = (int) (16 * density);
        textPaint.setTextSize(14 * density);
    }

    public SuspensionDecoration setTitleBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        return this;
    }

    public SuspensionDecoration setTitleFontColor(int color) {
        textPaint.setColor(color);
        return this;
    }

    /**
     * Takes pixels, as Paint.setTextSize does, not sp.
     */
    public SuspensionDecoration setTitleFontSize(int size) {
        textPaint.setTextSize(size);
        return this;
    }

    public SuspensionDecoration setTitleHeight(int height) {
        titleHeight = height;
        return this;
    }

    public SuspensionDecoration setData(List<? extends BaseIndexPinyinBean> data) {
        this.data = data;
        return this;
    }

    private boolean startsGroup(int position) {
        // A new group starts at position 0 or where the tag differs from the previous item's; for
        // example, tags A, A, B give bars above positions 0 and 2.
        return position == 0 || !Objects.equals(data.get(position).getSuspensionTag(), data.get(position - 1).getSuspensionTag());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Positions outside data, such as NO_POSITION (-1) for a removed item, get no gap.
        if (data != null && position >= 0 && position < data.size() && startsGroup(position)) {
            outRect.set(0, titleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (data != null && position >= 0 && position < data.size() && startsGroup(position)) {
                // Drawn in the gap above the child that getItemOffsets reserved.
                drawTitle(c, parent, child.getTop() - titleHeight, data.get(position).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (data == null || data.isEmpty() || parent.getChildCount() == 0) {
            return;
        }
        // The first attached child may be partly scrolled out, so the pinned letter is that of the
        // topmost visible item.
        int position = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (position >= 0 && position < data.size()) {
            drawTitle(c, parent, parent.getPaddingTop(), data.get(position).getSuspensionTag());
        }
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String tag) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + titleHeight, backgroundPaint);
        textPaint.getTextBounds(tag, 0, tag.length(), textBounds);
        // The baseline sits at half of the bar height plus the glyph height, which centres the
        // text: a 90 px bar with 30 px tall text puts the baseline 60 px down.
        c.drawText(tag, parent.getPaddingLeft() + paddingLeft, top + (titleHeight + textBounds.height()) / 2f, textPaint);
    }
}
