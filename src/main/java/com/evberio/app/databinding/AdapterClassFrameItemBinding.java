/*
 * Binds the adapter_class_frame_item layout, a FrameLayout root with an ImageView and a TextView,
 * into a holder of final fields. inflate builds the tree and passes it to bind; bind resolves each
 * child by ID in a fixed order, image first, and either returns the holder or throws naming the
 * first ID not found.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class AdapterClassFrameItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView ivFrame;

  @NonNull
  public final TextView tvNoFrame;

  /**
   * Only reachable from bind, after both lookups succeeded, so no field is null.
   */
  private AdapterClassFrameItemBinding(@NonNull FrameLayout root, @NonNull ImageView ivFrame,
      @NonNull TextView tvNoFrame) {
    this.root = root;
    this.ivFrame = ivFrame;
    this.tvNoFrame = tvNoFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterClassFrameItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterClassFrameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the returned view as the inflated item root; attaching is done by hand
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_class_frame_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterClassFrameItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_frame;
      ImageView ivFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivFrame == null) {
        break missingId;
      }

      id = R.id.tv_no_frame;
      TextView tvNoFrame = ViewBindings.findChildViewById(rootView, id);
      if (tvNoFrame == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; a different root type fails here with
      // ClassCastException rather than the missing-view error.
      return new AdapterClassFrameItemBinding((FrameLayout) rootView, ivFrame, tvNoFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
