/*
 * Binds document_privew_item, whose root is itself a single ImageView. Because there are no
 * children to look up, bind just wraps the root.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evberio.app.R;

public final class DocumentPrivewItemBinding implements ViewBinding {
    @NonNull
    private final ImageView rootView;

    /**
     * This refers to the same ImageView as the private root, because the layout consists of that
     * one view.
     */
    @NonNull
    public final ImageView ivPreview;

    private DocumentPrivewItemBinding(@NonNull ImageView rootView, @NonNull ImageView ivPreview) {
        this.rootView = rootView;
        this.ivPreview = ivPreview;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static DocumentPrivewItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DocumentPrivewItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.document_privew_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DocumentPrivewItemBinding bind(@NonNull View rootView) {
        // With no ID lookup to fail, this check is the only guard. Without it, casting null would
        // succeed and give a holder whose fields are null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the layout root is not an ImageView.
        ImageView ivPreview = (ImageView) rootView;

        return new DocumentPrivewItemBinding((ImageView) rootView, ivPreview);
    }
}
