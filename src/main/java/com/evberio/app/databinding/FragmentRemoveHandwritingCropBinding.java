/*
 * Binds the views of fragment_remove_handwriting_crop: a close and a complete ImageView, a
 * SmartCropView, and two LinearLayouts under a RelativeLayout root. Both inflate methods end in
 * bind, and a tree inflated elsewhere can be passed to bind directly. bind looks each view up once
 * by id and hands them to the private constructor, so the public fields never change and are never
 * null afterwards.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.smart_crop.SmartCropView;
import com.evberio.app.R;

public final class FragmentRemoveHandwritingCropBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView completeButton;

  @NonNull
  public final SmartCropView cropView;

  @NonNull
  public final LinearLayout completeLayout;

  @NonNull
  public final LinearLayout rotateLayout;

  private FragmentRemoveHandwritingCropBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeButton, @NonNull ImageView completeButton,
      @NonNull SmartCropView cropView, @NonNull LinearLayout completeLayout,
      @NonNull LinearLayout rotateLayout) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.completeButton = completeButton;
    this.cropView = cropView;
    this.completeLayout = completeLayout;
    this.rotateLayout = rotateLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root's layout_* attributes therefore get no parent LayoutParams,
   * and the view comes back detached.
   */
  @NonNull
  public static FragmentRemoveHandwritingCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoveHandwritingCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, even when attachToParent is true. Attaching happens only
    // through the explicit addView below, so bind always receives the layout's own root view.
    View root = inflater.inflate(R.layout.fragment_remove_handwriting_crop, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoveHandwritingCropBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // The ids are checked in a fixed order, and only the first absent one is reported. For
    // example, if both iv_crop and layout_rotate are missing, the message names iv_crop and
    // layout_rotate is never looked up.
    missingId: {
      id = R.id.iv_close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.iv_complete;
      ImageView completeButton = ViewBindings.findChildViewById(rootView, id);
      if (completeButton == null) {
        break missingId;
      }

      id = R.id.iv_crop;
      SmartCropView cropView = ViewBindings.findChildViewById(rootView, id);
      if (cropView == null) {
        break missingId;
      }

      id = R.id.layout_complete;
      LinearLayout completeLayout = ViewBindings.findChildViewById(rootView, id);
      if (completeLayout == null) {
        break missingId;
      }

      id = R.id.layout_rotate;
      LinearLayout rotateLayout = ViewBindings.findChildViewById(rootView, id);
      if (rotateLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a RelativeLayout.
      return new FragmentRemoveHandwritingCropBinding((RelativeLayout) rootView, closeButton,
          completeButton, cropView, completeLayout, rotateLayout);
    }
    // Reached only by a break, with id still holding the view that was not found. getResourceName
    // gives its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
