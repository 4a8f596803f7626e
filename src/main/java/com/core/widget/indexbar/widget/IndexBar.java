/*
 * Draws a column of index letters, turns a touch on it into one letter, and uses that letter to
 * show the hint view, scroll the LinearLayoutManager to the first matching entry and highlight it.
 * The letters are either the fixed A-Z and # or the distinct suspension tags of the data, in
 * first-seen order. The tag list is used only when setNeedRealIndex(true) was called before
 * setSourceData. Drawing and touch handling split the padded height into the same equal cells, one
 * per letter, so a touch maps to the letter drawn at that height.
 */
package com.core.widget.indexbar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.core.widget.indexbar.bean.BaseIndexPinyinBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The letter bar beside an indexed list. Touching a letter scrolls the list to the first entry of
 * that letter and shows the letter in the hint view; setSelectedPositionAndInvalidate marks the
 * letter the list shows. With needRealIndex only the letters present in the data are listed, else
 * A-Z and #.
 */
public class IndexBar extends View {
    /**
     * The default list, copied into indexes, so rebuilding indexes never touches this one.
     */
    private static final List<String> ALL_INDEXES = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#");

    private List<String> indexes = new ArrayList<>(ALL_INDEXES);
    private List<? extends BaseIndexPinyinBean> sourceData;
    private boolean needRealIndex;
    private TextView hintTextView;
    private LinearLayoutManager layoutManager;
    /**
     * Position in indexes of the highlighted letter; -1 highlights none, and indexOf also gives -1
     * for a tag not in the list.
     */
    private int selected = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 scaled pixels, so the letters follow the user's font-size setting; centre alignment
        // lets onDraw pass the column's middle as x.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public IndexBar setHintTextView(TextView hintTextView) {
        this.hintTextView = hintTextView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    /**
     * needRealIndex must already be set for this call to rebuild the letters, and then sourceData
     * must not be null. Tags B, A, B give the list B, A. Without it the letters stay as they were.
     */
    public IndexBar setSourceData(List<? extends BaseIndexPinyinBean> sourceData) {
        this.sourceData = sourceData;
        if (needRealIndex) {
            indexes = new ArrayList<>();
            for (BaseIndexPinyinBean bean : sourceData) {
                if (!indexes.contains(bean.getSuspensionTag())) {
                    indexes.add(bean.getSuspensionTag());
                }
            }
        }
        return this;
    }

    public void setSelectedPositionAndInvalidate(String tag) {
        selected = indexes.indexOf(tag);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indexes.isEmpty()) {
            return;
        }
        // Equal cells over the padded height, e.g. 540 px for 27 letters gives 20 px each.
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) indexes.size();
        for (int i = 0; i < indexes.size(); i++) {
            paint.setColor(i == selected ? Color.parseColor("#3598E3") : Color.parseColor("#666666"));
            // Baseline that centres the glyphs in cell i: ascent is negative, so a 20 px cell with
            // ascent -11 and descent 3 puts the baseline 14 px into the cell.
            float y = getPaddingTop() + itemHeight * i + (itemHeight - paint.descent() - paint.ascent()) / 2;
            canvas.drawText(indexes.get(i), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexes.isEmpty()) {
            return false;
        }
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) indexes.size();
        // Same cells as onDraw; the clamp maps touches above or below the column to the first or
        // last letter. With 20 px cells, y = 105 gives cell 5, which is F.
        int index = Math.max(0, Math.min(indexes.size() - 1, (int) ((event.getY() - getPaddingTop()) / itemHeight)));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                String tag = indexes.get(index);
                if (hintTextView != null) {
                    hintTextView.setVisibility(VISIBLE);
                    hintTextView.setText(tag);
                }
                scrollTo(tag);
                setSelectedPositionAndInvalidate(tag);
                return true;
            // Up, cancel and any other action hide the hint; the highlight stays on the last
            // letter touched.
            default:
                if (hintTextView != null) {
                    hintTextView.setVisibility(GONE);
                }
                return true;
        }
    }

    /**
     * Scans from the top for the first entry with this tag and puts it at the top of the list with
     * offset 0. With no match, or no layout manager or data yet, the list does not move.
     */
    private void scrollTo(String tag) {
        if (layoutManager == null || sourceData == null) {
            return;
        }
        for (int i = 0; i < sourceData.size(); i++) {
            if (tag.equals(sourceData.get(i).getSuspensionTag())) {
                layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
