/*
 * Holds the two image views of the view_activity_dto layout, iv_activity_dto and iv_cancel, under
 * a RelativeLayout root. inflate builds the layout and passes the root to bind. bind resolves both
 * ids in order and either returns the holder or throws an exception naming the first missing id.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class ViewActivityDtoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivActivityDto;

  @NonNull
  public final ImageView ivCancel;

  private ViewActivityDtoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivActivityDto,
      @NonNull ImageView ivCancel) {
    this.rootView = rootView;
    this.ivActivityDto = ivActivityDto;
    this.ivCancel = ivCancel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActivityDtoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewActivityDtoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the root is returned unattached and the caller adds it. With
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.view_activity_dto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewActivityDtoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_activity_dto;
      ImageView ivActivityDto = ViewBindings.findChildViewById(rootView, id);
      if (ivActivityDto == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      // Casting the root means the layout's top view must be a RelativeLayout; otherwise this
      // throws a ClassCastException.
      return new ViewActivityDtoBinding((RelativeLayout) rootView, ivActivityDto, ivCancel);
    }
    // If iv_activity_dto is missing, id still holds that value and iv_cancel is never looked up,
    // so only the first gap is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
