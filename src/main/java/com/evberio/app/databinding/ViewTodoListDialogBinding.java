/*
 * Binds the view_todo_list_dialog layout: a RelativeLayout root holding an EditText and two
 * TextViews, exposed as etContent, tvOk and tvRemove. inflate expands the layout and passes the
 * root to bind. bind resolves the three children in order and builds the binding only when all
 * exist. The first absent id ends the search with a NullPointerException naming it.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class ViewTodoListDialogBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final EditText etContent;

    @NonNull
    public final TextView tvOk;

    @NonNull
    public final TextView tvRemove;

    private ViewTodoListDialogBinding(@NonNull final RelativeLayout rootView,
            @NonNull final EditText etContent, @NonNull final TextView tvOk,
            @NonNull final TextView tvRemove) {
        this.rootView = rootView;
        this.etContent = etContent;
        this.tvOk = tvOk;
        this.tvRemove = tvRemove;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewTodoListDialogBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewTodoListDialogBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The parent only provides layout parameters, and addView does the attaching, so parent
        // must be non-null when attachToParent is true.
        final View root = inflater.inflate(R.layout.view_todo_list_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewTodoListDialogBinding bind(@NonNull final View rootView) {
        // Looks up each child view in turn; the first missing one is reported by its resource name.
        int id;
        // Lookups stop at the first miss. If et_content and tv_ok are found but tv_remove is not,
        // id is R.id.tv_remove when the throw below runs.
        missingId: {
            id = R.id.et_content;
            final EditText etContent = ViewBindings.findChildViewById(rootView, id);
            if (etContent == null) {
                break missingId;
            }

            id = R.id.tv_ok;
            final TextView tvOk = ViewBindings.findChildViewById(rootView, id);
            if (tvOk == null) {
                break missingId;
            }

            id = R.id.tv_remove;
            final TextView tvRemove = ViewBindings.findChildViewById(rootView, id);
            if (tvRemove == null) {
                break missingId;
            }

            // Reached only with all three views found. Throws ClassCastException if rootView is
            // not a RelativeLayout.
            return new ViewTodoListDialogBinding((RelativeLayout) rootView, etContent, tvOk,
                    tvRemove);
        }
        // getResourceName gives the id's package:type/name string, so the message says which view
        // is absent.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
