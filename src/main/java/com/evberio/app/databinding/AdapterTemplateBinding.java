/*
 * Binds the adapter_template layout: a LinearLayout root with two required ImageViews, imgPrew and
 * ivNews. Callers inflate through either overload or bind an existing view. Both routes check the
 * children in bind before constructing the binding.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class AdapterTemplateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgPrew;

  @NonNull
  public final ImageView ivNews;

  private AdapterTemplateBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgPrew,
      @NonNull ImageView ivNews) {
    this.rootView = rootView;
    this.imgPrew = imgPrew;
    this.ivNews = ivNews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root the parent's layout params without
    // adding it. The addView below attaches it only on request.
    View root = inflater.inflate(R.layout.adapter_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterTemplateBinding bind(@NonNull View rootView) {
    int id;
    // imgPrew is resolved first, then ivNews; id keeps the value of the failed lookup for the
    // error message.
    missingId: {
      id = R.id.img_prew;
      ImageView imgPrew = ViewBindings.findChildViewById(rootView, id);
      if (imgPrew == null) {
        break missingId;
      }

      id = R.id.iv_news;
      ImageView ivNews = ViewBindings.findChildViewById(rootView, id);
      if (ivNews == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException otherwise.
      return new AdapterTemplateBinding((LinearLayout) rootView, imgPrew, ivNews);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
