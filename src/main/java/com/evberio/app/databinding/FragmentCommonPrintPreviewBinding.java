/*
 * Inflates or wraps the print preview fragment's layout and gives typed access to its root and its
 * recycler view. Both inflate overloads inflate without attaching and then go through bind, so the
 * view lookup and its check live in one place; the one-argument form passes no parent at all. bind
 * fails at once, naming the absent view, rather than returning a half-filled binding.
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

/**
 * Binds fragment_common_print_preview: the page list recyclerView under a ConstraintLayout root.
 */
public final class FragmentCommonPrintPreviewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentCommonPrintPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCommonPrintPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCommonPrintPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets the parent supply layout params. The view
        // is attached by hand afterwards because inflate would return the parent, not the inflated
        // root, when it attaches.
        View root = inflater.inflate(R.layout.fragment_common_print_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCommonPrintPreviewBinding bind(@NonNull View rootView) {
        int id = R.id.recyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            // The int id is turned into its resource name so the exception message says which view
            // is absent.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The layout's root must be a ConstraintLayout; any other root type throws
        // ClassCastException here.
        return new FragmentCommonPrintPreviewBinding((ConstraintLayout) rootView, recyclerView);
    }
}
