/*
 * Holds typed references to the two child views of the adapter_label_height_select layout under a
 * FrameLayout root. Both inflate overloads pass the new root to bind. bind finds tv_content and
 * then v_line and hands them to the private constructor, so contentText and lineView are never
 * null once an instance exists.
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

public final class AdapterLabelHeightSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final View lineView;

  private AdapterLabelHeightSelectBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvContent, @NonNull View vLine) {
    this.rootView = rootView;
    this.contentText = tvContent;
    this.lineView = vLine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterLabelHeightSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterLabelHeightSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false and the view is added manually afterwards. The parent is used
    // only for layout params, and it must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_label_height_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterLabelHeightSelectBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    // tv_content is checked before v_line, so when both are missing the exception names tv_content
    // and never reaches v_line.
    missingId: {
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new AdapterLabelHeightSelectBinding((FrameLayout) rootView, tvContent, vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
