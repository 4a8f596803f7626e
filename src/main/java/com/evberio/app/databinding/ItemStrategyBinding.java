/*
 * Binds item_strategy, whose root is a ShadowCornerFrameLayout containing an image and a title
 * text. Both inflate overloads end in bind. bind finds iv_pic and tv_title in that order and
 * builds the holder, with its final fields, only when both are present. A missing view causes a
 * NullPointerException naming the first id not found.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.shadow.ShadowCornerFrameLayout;
import com.evberio.app.R;

public final class ItemStrategyBinding implements ViewBinding {
  /**
   * The root is typed as ShadowCornerFrameLayout rather than a framework layout, so getRoot gives
   * callers that class directly.
   */
  @NonNull
  private final ShadowCornerFrameLayout rootView;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final TextView tvTitle;

  private ItemStrategyBinding(@NonNull ShadowCornerFrameLayout rootView, @NonNull ImageView ivPic,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivPic = ivPic;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ShadowCornerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStrategyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStrategyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_strategy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView. When attachToParent is true, a failed lookup
    // therefore leaves the root already attached to parent.
    return bind(root);
  }

  @NonNull
  public static ItemStrategyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_pic;
      ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast succeeds only when the inflated root is a ShadowCornerFrameLayout. A different
      // root type throws ClassCastException.
      return new ItemStrategyBinding((ShadowCornerFrameLayout) rootView, ivPic, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
