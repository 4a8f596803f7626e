/*
 * Binds the view_text_print_width layout: a RelativeLayout root with a page-width container, a
 * RadioGroup, three RadioButtons and a plain Button. inflate expands the layout and hands it to
 * bind. bind looks up the six children in a fixed order and builds the binding only when all are
 * present. The first absent id stops the lookups and raises a NullPointerException naming it.
 * Every field is assigned once in the private constructor.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class ViewTextPrintWidthBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout layoutPageWidth;

    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final RadioButton rbA3;

    @NonNull
    public final RadioButton rbA4;

    @NonNull
    public final RadioButton rbB5;

    /**
     * Declared as Button, not RadioButton, so it has no checked state of its own, even though its
     * name shares the rb prefix with the three options.
     */
    @NonNull
    public final Button rbCustomSetting;

    private ViewTextPrintWidthBinding(@NonNull final RelativeLayout rootView,
            @NonNull final LinearLayout layoutPageWidth, @NonNull final RadioGroup radioGroup,
            @NonNull final RadioButton rbA3, @NonNull final RadioButton rbA4,
            @NonNull final RadioButton rbB5, @NonNull final Button rbCustomSetting) {
        this.rootView = rootView;
        this.layoutPageWidth = layoutPageWidth;
        this.radioGroup = radioGroup;
        this.rbA3 = rbA3;
        this.rbA4 = rbA4;
        this.rbB5 = rbB5;
        this.rbCustomSetting = rbCustomSetting;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewTextPrintWidthBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewTextPrintWidthBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The parent only provides layout parameters, and addView attaches the view. A null parent
        // with attachToParent true makes addView throw NullPointerException.
        final View root = inflater.inflate(R.layout.view_text_print_width, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewTextPrintWidthBinding bind(@NonNull final View rootView) {
        // Looks up each child view in turn; the first missing one is reported by its resource name.
        int id;
        // Lookups stop at the first miss. If rb_a4 is missing, rb_b5 and rb_custom_setting are
        // never searched and id stays R.id.rb_a4 for the message below.
        missingId: {
            id = R.id.layout_page_width;
            // findChildViewById returns its generic type, so the assignment casts implicitly. A
            // view of a different class under this id fails here with ClassCastException.
            final LinearLayout layoutPageWidth = ViewBindings.findChildViewById(rootView, id);
            if (layoutPageWidth == null) {
                break missingId;
            }

            id = R.id.radioGroup;
            final RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.rb_a3;
            final RadioButton rbA3 = ViewBindings.findChildViewById(rootView, id);
            if (rbA3 == null) {
                break missingId;
            }

            id = R.id.rb_a4;
            final RadioButton rbA4 = ViewBindings.findChildViewById(rootView, id);
            if (rbA4 == null) {
                break missingId;
            }

            id = R.id.rb_b5;
            final RadioButton rbB5 = ViewBindings.findChildViewById(rootView, id);
            if (rbB5 == null) {
                break missingId;
            }

            id = R.id.rb_custom_setting;
            final Button rbCustomSetting = ViewBindings.findChildViewById(rootView, id);
            if (rbCustomSetting == null) {
                break missingId;
            }

            // Reached only when all six views exist. Throws ClassCastException if rootView is not
            // a RelativeLayout.
            return new ViewTextPrintWidthBinding((RelativeLayout) rootView, layoutPageWidth,
                    radioGroup, rbA3, rbA4, rbB5, rbCustomSetting);
        }
        // getResourceName converts the numeric id into its package:type/name string so the error
        // names the view.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
