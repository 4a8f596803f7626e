/*
 * Binds fragment_base_pocket_print_preview, a ConstraintLayout root with one required
 * RecyclerView, rv_content. Both inflate overloads hand the inflated root to bind. bind builds the
 * holder or throws, naming rv_content, if that view is absent.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class FragmentBasePocketPrintPreviewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView rvContent;

    /**
     * Only bind constructs this holder, after rv_content was found, so rvContent is never null.
     */
    private FragmentBasePocketPrintPreviewBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView rvContent) {
        this.rootView = rootView;
        this.rvContent = rvContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBasePocketPrintPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is detached and lacks container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBasePocketPrintPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater only reads layout params from parent. addView does the attaching, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_base_pocket_print_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBasePocketPrintPreviewBinding bind(@NonNull View rootView) {
        // The labeled block wraps a single lookup. A break leaves id at rv_content, so that is the
        // only ID the exception can name.
        int id;
        missingId: {
            id = R.id.rv_content;
            RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
            if (rvContent == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root. Otherwise it throws ClassCastException
            // after the lookup succeeded.
            return new FragmentBasePocketPrintPreviewBinding((ConstraintLayout) rootView, rvContent);
        }
        // getResourceName turns the numeric ID into a readable name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
