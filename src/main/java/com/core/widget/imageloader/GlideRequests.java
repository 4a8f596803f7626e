/*
 * Subclasses Glide's RequestManager without adding any behaviour.
 */
package com.core.widget.imageloader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * The app's Glide request manager type, which GlideApp hands out.
 */
public class GlideRequests extends RequestManager {
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                         @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        // All four arguments go straight to RequestManager, so requests behave as they do with
        // Glide's own manager.
        super(glide, lifecycle, treeNode, context);
    }
}
