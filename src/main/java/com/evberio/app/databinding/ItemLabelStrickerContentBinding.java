/*
 * Binds the item_label_stricker_content layout: a FrameLayout root with an ImageView iv_pic inside
 * it. The container field is the root itself rather than a looked-up child, so root and container
 * always refer to one view. Only a missing iv_pic can trigger the missing-view error.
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

public final class ItemLabelStrickerContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView picture;

  private ItemLabelStrickerContentBinding(@NonNull FrameLayout root,
      @NonNull FrameLayout container, @NonNull ImageView picture) {
    this.root = root;
    this.container = container;
    this.picture = picture;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemLabelStrickerContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLabelStrickerContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, because addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.item_label_stricker_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLabelStrickerContentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so it can be reported.
    int id;
    missingId: {
      // findChildViewById searches only the root's descendants, so the root's own frame is
      // obtained by casting. A root of another type throws ClassCastException before any lookup.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.iv_pic;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      return new ItemLabelStrickerContentBinding((FrameLayout) rootView, container, picture);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
