/*
 * Binds the label print-preview layout, a FrameLayout root with an ImageView and a LinearLayout.
 * bind looks up the image first and the LinearLayout second. It returns a holder only when both
 * are found and otherwise throws with the resource name of the first one missing.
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

import com.evberio.app.R;

public final class FragmentLabelPrintPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Bound from R.id.iv rather than an id matching the field name, so the layout's iv view is what
   * this field refers to.
   */
  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final LinearLayout llPrint;

  private FragmentLabelPrintPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivPreview, @NonNull LinearLayout llPrint) {
    this.rootView = rootView;
    this.ivPreview = ivPreview;
    this.llPrint = llPrint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLabelPrintPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLabelPrintPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_label_print_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLabelPrintPreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      // Reached only after iv was found, so a message naming ll_print means the image exists but
      // this container does not.
      id = R.id.ll_print;
      LinearLayout llPrint = ViewBindings.findChildViewById(rootView, id);
      if (llPrint == null) {
        break missingId;
      }

      // The cast requires the layout root to stay a FrameLayout.
      return new FragmentLabelPrintPreviewBinding((FrameLayout) rootView, ivPreview, llPrint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
