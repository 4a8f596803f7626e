/*
 * Wraps the view_graffiti_select_size layout, whose LinearLayout root is the only view exposed,
 * because no children are bound by id. inflate creates the tree, attaches it if asked, and passes
 * the root to bind, which checks it for null, casts it and wraps it.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evberio.app.R;

public final class ViewGraffitiSelectSizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewGraffitiSelectSizeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGraffitiSelectSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGraffitiSelectSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.view_graffiti_select_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGraffitiSelectSizeBinding bind(@NonNull View rootView) {
    // No child lookups exist to catch a null root, so this check rejects it explicitly; casting
    // null by itself would not throw.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewGraffitiSelectSizeBinding((LinearLayout) rootView);
  }
}
