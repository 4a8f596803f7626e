/*
 * Callback for an item click, given the clicked view and its position.
 */
package com.evberio.puzzle.event;

import android.view.View;

public interface OnItemClickListener {

    /**
     * 条目点击事件
     */
    void onItemClick(View view, int position);
}
