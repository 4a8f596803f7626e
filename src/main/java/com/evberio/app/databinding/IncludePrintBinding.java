/*
 * Wraps the include_print layout without looking up any child views; the binding exposes only its
 * root. inflate builds the tree and calls bind, which checks for a null root and stores it.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evberio.app.R;

public final class IncludePrintBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private IncludePrintBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludePrintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludePrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludePrintBinding bind(@NonNull View rootView) {
    // The only check bind makes is this one, since there are no child views to resolve.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new IncludePrintBinding(rootView);
  }
}
