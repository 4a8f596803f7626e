/*
 * Collects the iv_state, iv_status and tv_name views of the tree_third_level layout into one
 * holder, with a RelativeLayout root. inflate creates the tree and passes the root to bind. bind
 * walks the three ids in a fixed order and throws as soon as one is absent, so a holder is
 * returned only with all three views set.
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

public final class TreeThirdLevelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final TextView tvName;

  private TreeThirdLevelBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivState,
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
  public static TreeThirdLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TreeThirdLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built without being attached, and parent only supplies layout parameters.
    // addView below attaches it when attachToParent is true, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.tree_third_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TreeThirdLevelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_state;
      // The result is cast to ImageView on assignment. A matching id on a view of another class
      // gives a ClassCastException instead of the missing-view exception.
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

      // The root must be a RelativeLayout for this cast to succeed, even when all three children
      // were found.
      return new TreeThirdLevelBinding((RelativeLayout) rootView, ivState, ivStatus, tvName);
    }
    // Example: with iv_state absent, id is still R.id.iv_state at the break, so neither iv_status
    // nor tv_name is searched and only iv_state is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
