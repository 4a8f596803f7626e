/*
 * Binds the view_text_print_custom_width layout: a ConstraintLayout root with a width EditText,
 * two ImageViews and three TextViews, exposed as typed fields. Both inflate overloads expand the
 * layout and pass its root to bind. bind looks up all six children and builds the binding only if
 * every one is present; otherwise it throws, naming the first absent id. Each field is set once in
 * the private constructor, so an instance always refers to one fixed tree.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class ViewTextPrintCustomWidthBinding implements ViewBinding {
    /**
     * Returned by getRoot; the six public fields are all descendants that bind found under this
     * view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditText etWidth;

    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final ImageView ivOk;

    @NonNull
    public final TextView tvCm;

    @NonNull
    public final TextView tvHint;

    @NonNull
    public final TextView tvTitle;

    private ViewTextPrintCustomWidthBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final EditText etWidth, @NonNull final ImageView ivDelete,
            @NonNull final ImageView ivOk, @NonNull final TextView tvCm,
            @NonNull final TextView tvHint, @NonNull final TextView tvTitle) {
        this.rootView = rootView;
        this.etWidth = etWidth;
        this.ivDelete = ivDelete;
        this.ivOk = ivOk;
        this.tvCm = tvCm;
        this.tvHint = tvHint;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewTextPrintCustomWidthBinding inflate(@NonNull final LayoutInflater inflater) {
        // With a null parent, the layout's root gets no layout parameters from a container and is
        // not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewTextPrintCustomWidthBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The parent is used only for layout parameters, and attaching is left to addView below.
        // When attachToParent is true, parent must be non-null or addView throws
        // NullPointerException.
        final View root = inflater.inflate(R.layout.view_text_print_custom_width, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewTextPrintCustomWidthBinding bind(@NonNull final View rootView) {
        // Looks up each child view in turn; the first missing one is reported by its resource name.
        int id;
        // A failed lookup breaks out while id still holds the id just tried. If et_width is found
        // but iv_delete is not, id is R.id.iv_delete when the throw below runs.
        missingId: {
            id = R.id.et_width;
            final EditText etWidth = ViewBindings.findChildViewById(rootView, id);
            if (etWidth == null) {
                break missingId;
            }

            id = R.id.iv_delete;
            final ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }

            id = R.id.iv_ok;
            final ImageView ivOk = ViewBindings.findChildViewById(rootView, id);
            if (ivOk == null) {
                break missingId;
            }

            id = R.id.tv_cm;
            final TextView tvCm = ViewBindings.findChildViewById(rootView, id);
            if (tvCm == null) {
                break missingId;
            }

            id = R.id.tv_hint;
            final TextView tvHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {
                break missingId;
            }

            id = R.id.tv_title;
            final TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only after all six lookups succeed. The cast throws ClassCastException if
            // rootView is not a ConstraintLayout.
            return new ViewTextPrintCustomWidthBinding((ConstraintLayout) rootView, etWidth,
                    ivDelete, ivOk, tvCm, tvHint, tvTitle);
        }
        // getResourceName turns the numeric id into its full package:type/name form for the
        // message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
