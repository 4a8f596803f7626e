/*
 * Binds the item_pic_print_preview layout, whose root is a ShadowCornerLineFrameLayout containing
 * a SubsamplingScaleImageView with id iv_pic. bind finds the image below the root and stores the
 * root twice, as root and as container, so both fields are the same object. inflate creates the
 * tree, attaches it by hand if asked, and defers to bind.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.shadow.ShadowCornerLineFrameLayout;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.evberio.app.R;

public final class ItemPicPrintPreviewBinding implements ViewBinding {
  @NonNull
  private final ShadowCornerLineFrameLayout root;

  @NonNull
  public final SubsamplingScaleImageView picture;

  @NonNull
  public final ShadowCornerLineFrameLayout container;

  private ItemPicPrintPreviewBinding(@NonNull ShadowCornerLineFrameLayout root,
      @NonNull SubsamplingScaleImageView picture, @NonNull ShadowCornerLineFrameLayout container) {
    this.root = root;
    this.picture = picture;
    this.container = container;
  }

  @Override
  @NonNull
  public ShadowCornerLineFrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPicPrintPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPicPrintPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater build matching layout params. attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.item_pic_print_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPicPrintPreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so it can be reported.
    int id;
    missingId: {
      id = R.id.iv_pic;
      SubsamplingScaleImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      // Both casts target the same rootView. A root of any other type throws ClassCastException
      // after the image was found.
      return new ItemPicPrintPreviewBinding((ShadowCornerLineFrameLayout) rootView, picture, (ShadowCornerLineFrameLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
