/*
 * Delegates add animations to the default animator while always reporting to RecyclerView that an
 * add animation was scheduled.
 */
package com.evberio.app.widget.treeview.animator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

public class TreeItemAnimator extends DefaultItemAnimator {
    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        super.animateAdd(holder);
        return true;
    }
}
