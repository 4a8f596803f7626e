/*
 * Binds the adapter_template_edit_common_item layout, exposing its FrameLayout root and the one
 * required ImageView imgCommon. Inflation delegates to bind, which confirms imgCommon exists
 * before creating the binding.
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

public final class AdapterTemplateEditCommonItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgCommon;

  private AdapterTemplateEditCommonItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imgCommon) {
    this.rootView = rootView;
    this.imgCommon = imgCommon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterTemplateEditCommonItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterTemplateEditCommonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_template_edit_common_item, parent, false);
    // The inflation above never attaches, so the root is added here only when requested.
    // attachToParent true with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterTemplateEditCommonItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_common;
      ImageView imgCommon = ViewBindings.findChildViewById(rootView, id);
      // Without imgCommon the block is left, and the exception names img_common.
      if (imgCommon == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw.
      return new AdapterTemplateEditCommonItemBinding((FrameLayout) rootView, imgCommon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
