/*
 * Binds the item_pic_list_print_preview layout, a FrameLayout root around a
 * SubsamplingScaleImageView with id iv_pic. inflate builds the tree and passes its root to bind.
 * bind returns a holder of the root and the image, or throws when iv_pic is absent.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.evberio.app.R;

public final class ItemPicListPrintPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final SubsamplingScaleImageView picture;

  private ItemPicListPrintPreviewBinding(@NonNull FrameLayout root,
      @NonNull SubsamplingScaleImageView picture) {
    this.root = root;
    this.picture = picture;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPicListPrintPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPicListPrintPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left false in the inflater call and done with addView afterwards, so a null
    // parent is allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.item_pic_list_print_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPicListPrintPreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so it can be reported.
    int id;
    missingId: {
      id = R.id.iv_pic;
      SubsamplingScaleImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      // The root cast follows the lookup, so a root that is not a FrameLayout throws
      // ClassCastException.
      return new ItemPicListPrintPreviewBinding((FrameLayout) rootView, picture);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
