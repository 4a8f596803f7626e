/*
 * Binds the adapter_banner_edit_text_item layout, a FrameLayout root holding one required
 * TextView, into a holder of final fields. Callers either inflate, which builds the view tree and
 * hands it to bind, or call bind on a view they already have; bind looks up the text view by ID
 * and returns the holder, or throws naming the missing ID.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

/**
 * Instances are made only by bind, after the lookup succeeded, so a holder always has both views
 * set.
 */
public final class AdapterBannerEditTextItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final TextView text;

  private AdapterBannerEditTextItemBinding(@NonNull FrameLayout root, @NonNull TextView text) {
    this.root = root;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterBannerEditTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterBannerEditTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while false keeps the returned
    // view as the inflated item itself; parent must be non-null whenever attachToParent is true,
    // or addView below throws.
    View root = inflater.inflate(R.layout.adapter_banner_edit_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterBannerEditTextItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new AdapterBannerEditTextItemBinding((FrameLayout) rootView, text);
    }
    // The name has the form "package:type/entry", e.g. "com.evberio.app:id/text".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
