/*
 * Binds the view_text_print_land layout, whose root is itself an EditText. The binding has no
 * child fields, and bind only checks and casts the view it is given.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evberio.app.R;

public final class ViewTextPrintLandBinding implements ViewBinding {
    @NonNull
    private final EditText rootView;

    private ViewTextPrintLandBinding(@NonNull final EditText rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public EditText getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewTextPrintLandBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewTextPrintLandBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The parent supplies layout parameters, while addView does the attaching; that needs a
        // non-null parent when attachToParent is true.
        final View root = inflater.inflate(R.layout.view_text_print_land, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewTextPrintLandBinding bind(@NonNull final View rootView) {
        // @NonNull is not enforced at runtime, so a null argument is caught here with a message
        // naming the parameter.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the view is not an EditText.
        final EditText view = (EditText) rootView;
        return new ViewTextPrintLandBinding(view);
    }
}
