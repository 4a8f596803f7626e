/*
 * Turns the tree_second_level layout, rooted in a RelativeLayout, into a holder with final fields
 * for iv_state, iv_status and tv_name. Both inflate overloads build the layout and forward its
 * root to bind. bind resolves the three ids in order and returns the holder only when all are
 * present; otherwise it throws.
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

public final class TreeSecondLevelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final TextView tvName;

  private TreeSecondLevelBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivState,
      @NonNull ImageView ivStatus, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivState = ivState;
    this.ivStatus = ivStatus;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TreeSecondLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TreeSecondLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root while still letting a given parent set its
    // layout parameters. The root is added below only on request, and that path needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.tree_second_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TreeSecondLevelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_state;
      // Each lookup is cast to the field's type on assignment, so a view of the wrong class with
      // this id throws a ClassCastException here.
      ImageView ivState = ViewBindings.findChildViewById(rootView, id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Casting the root requires the top view of tree_second_level to be a RelativeLayout; any
      // other class throws here.
      return new TreeSecondLevelBinding((RelativeLayout) rootView, ivState, ivStatus, tvName);
    }
    // Example: if tv_name alone is missing, both image views are found first and id ends at
    // R.id.tv_name, which is the name reported in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
