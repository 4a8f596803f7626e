/*
 * Binds the activity_remove_hand_writing_draft layout under a LinearLayout root: a title bar, a
 * SwipeRefreshLayout, a RecyclerView, a ConstraintLayout and two text views. inflate produces the
 * tree, bind resolves the six views by id in field order, and the private constructor stores them.
 * The first id not found ends the search with a NullPointerException naming it.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.TitleBar;
import com.evberio.app.R;

public final class ActivityRemoveHandWritingDraftBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Looked up by R.id.layout_delete, not by an id matching the field name.
     */
    @NonNull
    public final ConstraintLayout bottomLayout;

    /**
     * Looked up by R.id.layout_refresh.
     */
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Looked up by R.id.rv_content.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView tvDelete;

    @NonNull
    public final TextView tvSelectAll;

    private ActivityRemoveHandWritingDraftBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout bottomLayout, @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull RecyclerView recyclerView, @NonNull TitleBar titleBar, @NonNull TextView tvDelete,
            @NonNull TextView tvSelectAll) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
        this.tvDelete = tvDelete;
        this.tvSelectAll = tvSelectAll;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRemoveHandWritingDraftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRemoveHandWritingDraftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, shapes the root's layout parameters; attaching is done separately
        // below, so bind always gets the inflated root.
        View root = inflater.inflate(R.layout.activity_remove_hand_writing_draft, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Called after any attaching, so a failed lookup throws with the root left in the parent.
        return bind(root);
    }

    /**
     * Runs six lookups in field order: layout_delete, layout_refresh, rv_content, title_bar,
     * tv_delete, tv_select_all. A failure at rv_content, for example, leaves title_bar and both
     * text views unchecked.
     */
    @NonNull
    public static ActivityRemoveHandWritingDraftBinding bind(@NonNull View rootView) {
        // The id of the current lookup is kept so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.layout_delete;
            ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.layout_refresh;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.rv_content;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_delete;
            TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvDelete == null) {
                break missingId;
            }

            id = R.id.tv_select_all;
            TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectAll == null) {
                break missingId;
            }

            // The LinearLayout cast is checked only at this point, after all six views have been
            // found.
            return new ActivityRemoveHandWritingDraftBinding((LinearLayout) rootView, bottomLayout,
                    refreshLayout, recyclerView, titleBar, tvDelete, tvSelectAll);
        }
        // With tv_select_all absent, id holds R.id.tv_select_all and the message ends in
        // id/tv_select_all.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
