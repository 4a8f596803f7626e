/*
 * Binds the view_text_sticker_input_dialog layout: a ConstraintLayout root holding an EditText and
 * a TextView, exposed as etContent and tvOk. Either inflate overload hands the expanded root to
 * bind. bind builds the binding only if both children are found; otherwise it throws a
 * NullPointerException naming the missing one.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class ViewTextStickerInputDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditText etContent;

    @NonNull
    public final TextView tvOk;

    private ViewTextStickerInputDialogBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final EditText etContent, @NonNull final TextView tvOk) {
        this.rootView = rootView;
        this.etContent = etContent;
        this.tvOk = tvOk;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewTextStickerInputDialogBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewTextStickerInputDialogBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The parent supplies layout parameters only. A null parent with attachToParent true makes
        // addView throw NullPointerException.
        final View root = inflater.inflate(R.layout.view_text_sticker_input_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewTextStickerInputDialogBinding bind(@NonNull final View rootView) {
        // Looks up each child view in turn; the first missing one is reported by its resource name.
        int id;
        // If et_content is missing, id stays R.id.et_content and tv_ok is never looked up. If only
        // tv_ok is missing, id is R.id.tv_ok.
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

            // Throws ClassCastException if rootView is not a ConstraintLayout.
            return new ViewTextStickerInputDialogBinding((ConstraintLayout) rootView, etContent,
                    tvOk);
        }
        // getResourceName expands the numeric id into its package:type/name form for the error
        // text.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
