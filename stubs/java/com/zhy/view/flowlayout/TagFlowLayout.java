/* Stand-in for FlowLayout (not served): the tag flow layout. */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.evberio.app.R;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for FlowLayout's TagFlowLayout (not served): a flow layout of tags. With an adapter it shows
 * the adapter's views; a tap selects or unselects a tag (at most max_select at a time, -1 for any number:
 * with 1 a tap moves the selection) and the listener hears the selected positions.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> adapter;
    private OnSelectListener onSelectListener;
    private final Set<Integer> selected = new LinkedHashSet<>();
    private int maxSelect = -1;

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        maxSelect = array.getInt(R.styleable.TagFlowLayout_max_select, -1);
        array.recycle();
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        selected.clear();
        adapter.setOnDataChanged(this::showTags);
        showTags();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void showTags() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = ((TagAdapter) adapter).getView(this, i, adapter.getItem(i));
            final int position = i;
            tag.setOnClickListener(v -> toggle(position));
            addView(tag);
        }
    }

    private void toggle(int position) {
        if (!selected.remove(position)) {
            if (maxSelect == 1) {
                selected.clear();
            }
            if (maxSelect < 0 || selected.size() < maxSelect) {
                selected.add(position);
            }
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new LinkedHashSet<>(selected));
        }
    }
}
