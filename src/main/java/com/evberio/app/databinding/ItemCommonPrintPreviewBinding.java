/*
 * Binds the item_common_print_preview layout, whose root is a DashLineFrameFrameLayout holding a
 * SubsamplingScaleImageView with id iv_pic. inflate builds the view tree without letting the
 * inflater attach it, adds it to the parent if asked, then passes the root to bind. bind finds the
 * image and wraps both in a holder whose fields are final. root and container refer to the same
 * view object.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.evberio.app.R;
import com.evberio.app.ui.document.widget.DashLineFrameFrameLayout;

public final class ItemCommonPrintPreviewBinding implements ViewBinding {
  @NonNull
  private final DashLineFrameFrameLayout root;

  @NonNull
  public final SubsamplingScaleImageView picture;

  @NonNull
  public final DashLineFrameFrameLayout container;

  private ItemCommonPrintPreviewBinding(@NonNull DashLineFrameFrameLayout root,
      @NonNull SubsamplingScaleImageView picture, @NonNull DashLineFrameFrameLayout container) {
    this.root = root;
    this.picture = picture;
    this.container = container;
  }

  @Override
  @NonNull
  public DashLineFrameFrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemCommonPrintPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommonPrintPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflating. When attachToParent is true the caller must pass
    // a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.item_common_print_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommonPrintPreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so it can be reported.
    int id;
    missingId: {
      id = R.id.iv_pic;
      SubsamplingScaleImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      // The same rootView is cast twice, once for root and once for container. A root of another
      // type throws ClassCastException here, after the image lookup has already succeeded.
      return new ItemCommonPrintPreviewBinding((DashLineFrameFrameLayout) rootView, picture, (DashLineFrameFrameLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
