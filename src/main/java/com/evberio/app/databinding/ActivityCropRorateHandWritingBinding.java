/*
 * Holds direct references to the views of the handwriting crop-and-rotate layout: a SmartCropView,
 * three image buttons and a title bar, under a LinearLayout root. Either inflate overload loads
 * the layout and passes its root to bind, or bind is called on an existing root. bind looks up
 * five children in a fixed order and throws on the first absent one, so a returned binding has no
 * null fields.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.TitleBar;
import com.core.widget.smart_crop.SmartCropView;
import com.evberio.app.R;

/**
 * Fields are final and set once by the private constructor, which only bind calls.
 */
public final class ActivityCropRorateHandWritingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as SmartCropView and resolved from R.id.iv_crop; the iv prefix in the name does not
     * mean an ImageView here.
     */
    @NonNull
    public final SmartCropView ivCrop;

    @NonNull
    public final ImageView ivReduction;

    @NonNull
    public final ImageView ivRotateLeft;

    @NonNull
    public final ImageView ivRotateRight;

    @NonNull
    public final TitleBar titleBar;

    private ActivityCropRorateHandWritingBinding(@NonNull LinearLayout rootView,
            @NonNull SmartCropView ivCrop, @NonNull ImageView ivReduction,
            @NonNull ImageView ivRotateLeft, @NonNull ImageView ivRotateRight,
            @NonNull TitleBar titleBar) {
        this.rootView = rootView;
        this.ivCrop = ivCrop;
        this.ivReduction = ivReduction;
        this.ivRotateLeft = ivRotateLeft;
        this.ivRotateRight = ivRotateRight;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCropRorateHandWritingBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the result is detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCropRorateHandWritingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the root view, not the parent, is what bind receives.
        View root = inflater.inflate(R.layout.activity_crop_rorate_hand_writing, parent, false);
        // A null parent here would fail at addView, so callers that ask to attach must pass one.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCropRorateHandWritingBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // Each failed lookup breaks out with id naming that view; order is iv_crop, iv_reduction,
        // iv_rotate_left, iv_rotate_right, title_bar.
        missingId: {
            id = R.id.iv_crop;
            SmartCropView ivCrop = ViewBindings.findChildViewById(rootView, id);
            if (ivCrop == null) {
                break missingId;
            }

            id = R.id.iv_reduction;
            ImageView ivReduction = ViewBindings.findChildViewById(rootView, id);
            if (ivReduction == null) {
                break missingId;
            }

            id = R.id.iv_rotate_left;
            ImageView ivRotateLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivRotateLeft == null) {
                break missingId;
            }

            id = R.id.iv_rotate_right;
            ImageView ivRotateRight = ViewBindings.findChildViewById(rootView, id);
            if (ivRotateRight == null) {
                break missingId;
            }

            id = R.id.title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all five lookups succeed, so a wrong
            // root type is reported as ClassCastException, not as a missing view.
            return new ActivityCropRorateHandWritingBinding((LinearLayout) rootView, ivCrop,
                    ivReduction, ivRotateLeft, ivRotateRight, titleBar);
        }
        // Builds the exception text from the resource name of the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
