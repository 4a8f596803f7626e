/*
 * Holds direct references to the views of the avatar-crop layout: the crop view, four image
 * buttons and their menu container, under a FrameLayout root. Callers inflate through either
 * overload, both of which end in bind, or call bind on an existing root. bind finds six children
 * by id in a fixed order and throws a NullPointerException naming the first absent id, so a
 * returned binding never holds a null view.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.crop.CropView;
import com.evberio.app.R;

/**
 * Created only by bind through the private constructor; every field is final once set.
 */
public final class ActivityCropAvatarBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Resolved from R.id.cropview, an id whose spelling differs from this field name, so renaming
     * the field does not change the lookup.
     */
    @NonNull
    public final CropView cropView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivComplete;

    @NonNull
    public final ImageView ivReset;

    @NonNull
    public final ImageView ivRotate;

    /**
     * Found by its own id like the image views; bind does not check that the four image views sit
     * inside it.
     */
    @NonNull
    public final LinearLayout layoutMenu;

    private ActivityCropAvatarBinding(@NonNull FrameLayout rootView, @NonNull CropView cropView,
            @NonNull ImageView ivClose, @NonNull ImageView ivComplete,
            @NonNull ImageView ivReset, @NonNull ImageView ivRotate,
            @NonNull LinearLayout layoutMenu) {
        this.rootView = rootView;
        this.cropView = cropView;
        this.ivClose = ivClose;
        this.ivComplete = ivComplete;
        this.ivReset = ivReset;
        this.ivRotate = ivRotate;
        this.layoutMenu = layoutMenu;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCropAvatarBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root detached with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCropAvatarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the returned view is the layout root that bind expects; attaching,
        // when asked, happens after inflation.
        View root = inflater.inflate(R.layout.activity_crop_avatar, parent, false);
        // parent is dereferenced when attachToParent is true, so it must be non-null then.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCropAvatarBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // Breaking out of this block skips the constructor call, leaving id set to the lookup that
        // failed; the order cropview, iv_close, iv_complete, iv_reset, iv_rotate, layout_menu
        // decides which id is named when several are absent.
        missingId: {
            id = R.id.cropview;
            CropView cropView = ViewBindings.findChildViewById(rootView, id);
            if (cropView == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_complete;
            ImageView ivComplete = ViewBindings.findChildViewById(rootView, id);
            if (ivComplete == null) {
                break missingId;
            }

            id = R.id.iv_reset;
            ImageView ivReset = ViewBindings.findChildViewById(rootView, id);
            if (ivReset == null) {
                break missingId;
            }

            id = R.id.iv_rotate;
            ImageView ivRotate = ViewBindings.findChildViewById(rootView, id);
            if (ivRotate == null) {
                break missingId;
            }

            id = R.id.layout_menu;
            LinearLayout layoutMenu = ViewBindings.findChildViewById(rootView, id);
            if (layoutMenu == null) {
                break missingId;
            }

            // Unlike the LinearLayout-rooted screens, this layout's root is cast to FrameLayout;
            // any other root type throws ClassCastException here.
            return new ActivityCropAvatarBinding((FrameLayout) rootView, cropView, ivClose,
                    ivComplete, ivReset, ivRotate, layoutMenu);
        }
        // Converts the failing id to its resource name so the message identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
