/*
 * Gives typed access to the fragment_scan_document_crop layout: a RelativeLayout root holding
 * close and complete ImageViews, a SmartCropView and one LinearLayout. The inflate overloads
 * create the view tree and pass it to bind. bind finds the four views by id in a set order and
 * builds the binding only if all are present; otherwise it throws, naming the first missing id.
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

public final class FragmentScanDocumentCropBinding implements ViewBinding {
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

  private FragmentScanDocumentCropBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeButton, @NonNull ImageView completeButton,
      @NonNull SmartCropView cropView, @NonNull LinearLayout completeLayout) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.completeButton = completeButton;
    this.cropView = cropView;
    this.completeLayout = completeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanDocumentCropBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false. The result is a detached root whose XML layout_* attributes
    // were not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanDocumentCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, and attachToParent is honoured by the addView that
    // follows. If attachToParent is true, parent cannot be null.
    View root = inflater.inflate(R.layout.fragment_scan_document_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanDocumentCropBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // If iv_close is found but iv_complete is not, the block ends at the second check with id
    // equal to R.id.iv_complete. That id is what the exception reports.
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

      // The root must really be a RelativeLayout; any other root type fails this cast with
      // ClassCastException.
      return new FragmentScanDocumentCropBinding((RelativeLayout) rootView, closeButton,
          completeButton, cropView, completeLayout);
    }
    // Only a break lands here. The thrown NullPointerException carries the resource name of the
    // last id assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
