package com.core.base;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Receives the clicked holder together with the position the caller passes.
 */
public interface BaseRecyclerViewItemListener {
    /**
     * 点击事件
     * @param holder
     * @param position
     */
    void onItemClick(RecyclerView.ViewHolder holder, int position);
}
