/*
 * Binds the item_label_stricker layout: a FrameLayout root containing a FrameLayout fl_parent and
 * an ImageView iv_pic. Here the inner frame is a separate child found by id, so the parent field
 * and the root are different views. Both children must exist or bind throws.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class ItemLabelStrickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * Despite its name, this field holds the inner fl_parent frame, not the ViewGroup argument of
   * inflate.
   */
  @NonNull
  public final FrameLayout parent;

  @NonNull
  public final ImageView picture;

  private ItemLabelStrickerBinding(@NonNull FrameLayout root, @NonNull FrameLayout parent,
      @NonNull ImageView picture) {
    this.root = root;
    this.parent = parent;
    this.picture = picture;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemLabelStrickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLabelStrickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the explicit addView, so during inflation the parent is used only
    // for layout params.
    View root = inflater.inflate(R.layout.item_label_stricker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLabelStrickerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so it can be reported.
    int id;
    missingId: {
      // fl_parent is checked before iv_pic, so when both are missing the error names fl_parent.
      id = R.id.fl_parent;
      FrameLayout parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      return new ItemLabelStrickerBinding((FrameLayout) rootView, parent, picture);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
