/*
 * Binds the item_home_tool layout: a ConstraintLayout holding two images and a text view, reached
 * through inflate or by calling bind on an existing root. bind checks iv_new, iv_pic and tv_name
 * in that order and fails on the first one missing, so a returned holder always has all three
 * views.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class ItemHomeToolBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView newBadge;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final TextView name;

  private ItemHomeToolBinding(@NonNull ConstraintLayout root, @NonNull ImageView newBadge,
      @NonNull ImageView picture, @NonNull TextView name) {
    this.root = root;
    this.newBadge = newBadge;
    this.picture = picture;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemHomeToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params. A true attachToParent with a null
    // parent makes addView throw.
    View root = inflater.inflate(R.layout.item_home_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeToolBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so it can be reported.
    int id;
    missingId: {
      // If both iv_new and iv_pic were absent, only iv_new would be reported, because the block
      // exits at the first null.
      id = R.id.iv_new;
      ImageView newBadge = ViewBindings.findChildViewById(rootView, id);
      if (newBadge == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ItemHomeToolBinding((ConstraintLayout) rootView, newBadge, picture, name);
    }
    // The id left by the failed lookup is turned into a resource name, so the NullPointerException
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
