/*
 * Wraps the template layout, whose root is itself a RecyclerView, so the binding exposes nothing
 * beyond getRoot. bind does no child lookups, only a null check and a cast.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evberio.app.R;

public final class ViewTemplateBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  private ViewTemplateBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, with the parent used only for layout params. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.view_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTemplateBinding bind(@NonNull View rootView) {
    // A null view throws with the message rootView. A root of any type other than RecyclerView
    // throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewTemplateBinding((RecyclerView) rootView);
  }
}
