/*
 * Binds item_sticker_title, a LinearLayout root with an image and an indicator view. inflate
 * builds the hierarchy, adds it to the parent only when asked, and passes the root to bind. bind
 * resolves iv_pic and then v_indicator, and returns the holder only if both exist. The first
 * absent id is reported by name in a NullPointerException.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class ItemStickerTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPic;

  /**
   * This field is held as a plain View, so callers can use only View methods on it unless they
   * cast.
   */
  @NonNull
  public final View vIndicator;

  private ItemStickerTitleBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPic,
      @NonNull View vIndicator) {
    this.rootView = rootView;
    this.ivPic = ivPic;
    this.vIndicator = vIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickerTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sticker_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_pic;
      ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.v_indicator;
      // If v_indicator is missing, id now holds R.id.v_indicator, so the message names it even
      // though iv_pic was found.
      View vIndicator = ViewBindings.findChildViewById(rootView, id);
      if (vIndicator == null) {
        break missingId;
      }

      return new ItemStickerTitleBinding((LinearLayout) rootView, ivPic, vIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
