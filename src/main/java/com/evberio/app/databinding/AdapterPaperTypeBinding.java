/*
 * Binds the adapter_paper_type layout. The root LinearLayout is exposed both through getRoot and
 * as container, alongside two TextViews, tvDes and tvName. Both inflate overloads pass the root to
 * bind, which checks the two text views in order before it constructs the binding.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class AdapterPaperTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvName;

  private AdapterPaperTypeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView tvDes, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.container = container;
    this.tvDes = tvDes;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterPaperTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPaperTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent for layout params without attaching. When attachToParent is true,
    // addView does the attaching and requires a non-null parent.
    View root = inflater.inflate(R.layout.adapter_paper_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterPaperTypeBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    LinearLayout container = (LinearLayout) rootView;

    // container was taken from the root cast just above, so it needs no lookup and cannot be
    // reported missing. A root that is not a LinearLayout throws ClassCastException before either
    // text view is searched.
    int id;
    missingId: {
      // tv_des is checked before tv_name. Example: if tv_des is present but tv_name is absent, id
      // ends as R.id.tv_name and the message names tv_name.
      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast again here and passed as the root argument, while the earlier cast is
      // passed as container. Both refer to the same view object.
      return new AdapterPaperTypeBinding((LinearLayout) rootView, container, tvDes, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
