/*
 * Binds adapter_feedback_device_type_item, whose RelativeLayout root holds an image, a nested
 * RelativeLayout with ID layout, and a name text view. inflate creates the views and delegates to
 * bind; bind fetches the three children by ID in turn, then stores them with the root in final
 * fields, or throws naming the first ID not found.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class AdapterFeedbackDeviceTypeItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView ivImg;

  /**
   * Found by the ID layout in bind, so it is held apart from root even though both are
   * RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView tvDeviceName;

  private AdapterFeedbackDeviceTypeItemBinding(@NonNull RelativeLayout root,
      @NonNull ImageView ivImg, @NonNull RelativeLayout layout, @NonNull TextView tvDeviceName) {
    this.root = root;
    this.ivImg = ivImg;
    this.layout = layout;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterFeedbackDeviceTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterFeedbackDeviceTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the item root itself, which bind needs in
    // order to cast it to RelativeLayout.
    View root = inflater.inflate(R.layout.adapter_feedback_device_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterFeedbackDeviceTypeItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_img;
      ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.layout;
      RelativeLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      // Reached only when all three lookups returned views; the cast of rootView throws
      // ClassCastException if the layout's root is another type.
      return new AdapterFeedbackDeviceTypeItemBinding((RelativeLayout) rootView, ivImg, layout,
          tvDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
