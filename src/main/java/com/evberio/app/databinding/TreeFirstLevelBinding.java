/*
 * Gives typed access to the two image views and the name text view of the tree_first_level layout,
 * which has a RelativeLayout root. inflate creates the view tree from that layout and hands the
 * root to bind. bind finds iv_state, iv_status and tv_name in that order and either builds the
 * holder or throws an exception naming the first id it could not find.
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

public final class TreeFirstLevelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final TextView tvName;

  private TreeFirstLevelBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivState,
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
  public static TreeFirstLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TreeFirstLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout parameters here. The root is attached by addView
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.tree_first_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TreeFirstLevelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_state;
      // The lookup result is cast to ImageView on assignment. A view with this id but of another
      // class throws a ClassCastException rather than taking the break.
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

      // The root is cast, so the layout's top view must be a RelativeLayout, or a
      // ClassCastException is thrown after all three lookups succeed.
      return new TreeFirstLevelBinding((RelativeLayout) rootView, ivState, ivStatus, tvName);
    }
    // Example: a root holding iv_state and tv_name but no iv_status breaks with id set to
    // R.id.iv_status, and tv_name is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
