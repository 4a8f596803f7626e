/*
 * Binds the adapter_sticker_list_item layout: a RelativeLayout root with two required ImageViews,
 * imgPrew and ivNews. Both inflate overloads end in bind. bind finds each child by id and either
 * returns the binding or throws, naming the first id not found.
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

public final class AdapterStickerListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgPrew;

  @NonNull
  public final ImageView ivNews;

  private AdapterStickerListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgPrew, @NonNull ImageView ivNews) {
    this.rootView = rootView;
    this.imgPrew = imgPrew;
    this.ivNews = ivNews;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterStickerListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterStickerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent only shapes the root's
    // layout params. The following branch does the attaching.
    View root = inflater.inflate(R.layout.adapter_sticker_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterStickerListItemBinding bind(@NonNull View rootView) {
    int id;
    // imgPrew is looked up before ivNews, so if both are missing the message names img_prew.
    missingId: {
      id = R.id.img_prew;
      ImageView imgPrew = ViewBindings.findChildViewById(rootView, id);
      if (imgPrew == null) {
        break missingId;
      }

      id = R.id.iv_news;
      ImageView ivNews = ViewBindings.findChildViewById(rootView, id);
      if (ivNews == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new AdapterStickerListItemBinding((RelativeLayout) rootView, imgPrew, ivNews);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
