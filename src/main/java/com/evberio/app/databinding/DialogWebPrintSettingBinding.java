/*
 * Wraps the dialog_web_print_setting layout in a holder that gives direct typed access to its two
 * FrameLayout children, fl_print_all and fl_print_current. Both inflate overloads inflate the
 * layout and pass the root to bind. bind can also be called on a root that is already inflated; it
 * resolves both children once, and the holder keeps them for its lifetime.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

// View binding for dialog_web_print_setting.
public final class DialogWebPrintSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout flPrintAll;

    @NonNull
    public final FrameLayout flPrintCurrent;

    private DialogWebPrintSettingBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout flPrintAll, @NonNull FrameLayout flPrintCurrent) {
        this.rootView = rootView;
        this.flPrintAll = flPrintAll;
        this.flPrintCurrent = flPrintCurrent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogWebPrintSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and stays detached from
        // any view tree.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogWebPrintSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater take layout params from
        // parent, and the explicit addView below does the attaching. When attachToParent is true,
        // parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.dialog_web_print_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogWebPrintSettingBinding bind(@NonNull View rootView) {
        // id always holds the last ID looked up. If a break happens, the exception below names the
        // first missing view in lookup order. For example, a layout that has fl_print_all but
        // lacks fl_print_current reports fl_print_current.
        int id;
        missingId: {
            id = R.id.fl_print_all;
            FrameLayout flPrintAll = ViewBindings.findChildViewById(rootView, id);
            if (flPrintAll == null) {
                break missingId;
            }

            id = R.id.fl_print_current;
            FrameLayout flPrintCurrent = ViewBindings.findChildViewById(rootView, id);
            if (flPrintCurrent == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a LinearLayout, even
            // when both children were found.
            return new DialogWebPrintSettingBinding((LinearLayout) rootView, flPrintAll, flPrintCurrent);
        }
        // getResourceName turns the numeric ID into its readable resource name, so the message
        // shows a name rather than an integer.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
