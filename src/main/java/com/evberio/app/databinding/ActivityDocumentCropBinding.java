/*
 * Holds direct references to the three views of the document-crop layout: a close button, a
 * CropImageView and a confirm button, under a LinearLayout root. Inflation goes through either
 * overload into bind, or bind is called on an existing root; bind throws on the first absent view,
 * so every returned field is set.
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

import com.solbetix.CropImageView;
import com.evberio.app.R;

/**
 * Only bind creates instances, through the private constructor.
 */
public final class ActivityDocumentCropBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final CropImageView ivCrop;

    @NonNull
    public final ImageView ivOk;

    private ActivityDocumentCropBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
                                        @NonNull CropImageView ivCrop, @NonNull ImageView ivOk) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.ivCrop = ivCrop;
        this.ivOk = ivOk;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDocumentCropBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDocumentCropBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the returned view is this layout's root, which bind then searches.
        View root = inflater.inflate(R.layout.activity_document_crop, parent, false);
        // Attaching needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDocumentCropBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // Lookups run iv_close, iv_crop, iv_ok; the first null breaks out with id still set to
        // that view's id.
        missingId: {
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_crop;
            CropImageView ivCrop = ViewBindings.findChildViewById(rootView, id);
            if (ivCrop == null) {
                break missingId;
            }

            id = R.id.iv_ok;
            ImageView ivOk = ViewBindings.findChildViewById(rootView, id);
            if (ivOk == null) {
                break missingId;
            }

            // All three lookups succeeded by this point; the root is cast to LinearLayout without
            // a check.
            return new ActivityDocumentCropBinding((LinearLayout) rootView, ivClose, ivCrop, ivOk);
        }
        // Reports the missing view by resource name, not by its numeric id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
