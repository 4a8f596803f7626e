/*
 * Binds document_list_fragment to typed fields. Its RelativeLayout root holds a pull-to-refresh
 * container, a RecyclerView, and an edit-mode bar with select-all and delete controls. Either
 * inflate overload ends in bind, which looks up the seven children in a fixed order. If one is
 * absent, bind fails with a NullPointerException naming the first missing child, before any holder
 * is built. All fields are final, so a holder stays tied to the one view tree it was bound to.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class DocumentListFragmentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivSelectAll;

    @NonNull
    public final RelativeLayout layoutEditMode;

    /**
     * Because this field is typed as SwipeRefreshLayout, the view with ID layout_refresh must be
     * of that class. A view of another type fails with ClassCastException at the assignment in
     * bind, not at the null check.
     */
    @NonNull
    public final SwipeRefreshLayout layoutRefresh;

    @NonNull
    public final LinearLayout layoutSelectAll;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvDelete;

    @NonNull
    public final TextView tvSelectAll;

    private DocumentListFragmentBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivSelectAll, @NonNull RelativeLayout layoutEditMode,
            @NonNull SwipeRefreshLayout layoutRefresh, @NonNull LinearLayout layoutSelectAll,
            @NonNull RecyclerView recyclerView, @NonNull TextView tvDelete,
            @NonNull TextView tvSelectAll) {
        this.rootView = rootView;
        this.ivSelectAll = ivSelectAll;
        this.layoutEditMode = layoutEditMode;
        this.layoutRefresh = layoutRefresh;
        this.layoutSelectAll = layoutSelectAll;
        this.recyclerView = recyclerView;
        this.tvDelete = tvDelete;
        this.tvSelectAll = tvSelectAll;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DocumentListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached and without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DocumentListFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here, and attaching is left to addView. Calling with
        // attachToParent true and a null parent throws at addView.
        View root = inflater.inflate(R.layout.document_list_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DocumentListFragmentBinding bind(@NonNull View rootView) {
        // Each lookup first stores its ID in id, so the exception after the labeled block names
        // exactly the lookup that returned null.
        int id;
        missingId: {
            id = R.id.iv_select_all;
            ImageView ivSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (ivSelectAll == null) {
                break missingId;
            }

            id = R.id.layout_edit_mode;
            RelativeLayout layoutEditMode = ViewBindings.findChildViewById(rootView, id);
            if (layoutEditMode == null) {
                break missingId;
            }

            id = R.id.layout_refresh;
            SwipeRefreshLayout layoutRefresh = ViewBindings.findChildViewById(rootView, id);
            if (layoutRefresh == null) {
                break missingId;
            }

            id = R.id.layout_select_all;
            LinearLayout layoutSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (layoutSelectAll == null) {
                break missingId;
            }

            // The ID is recyclerView in camelCase, unlike the snake_case IDs around it. The layout
            // must use exactly that name, or this lookup returns null and bind throws.
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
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

            // The root cast requires the layout's root to be a RelativeLayout. Any other root type
            // throws ClassCastException here, after all seven lookups have passed.
            return new DocumentListFragmentBinding((RelativeLayout) rootView, ivSelectAll, layoutEditMode, layoutRefresh, layoutSelectAll, recyclerView, tvDelete, tvSelectAll);
        }
        // This line is reached only through a break, so id is the resource whose view was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
