/*
 * Binds the activity_web_home layout: a LinearLayout root with two RecyclerViews and a TitleBar
 * found by ID. inflate produces the tree and passes the root to bind. bind looks up the three
 * views in order and builds the instance only when all exist, throwing with the first missing ID
 * otherwise.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.TitleBar;
import com.evberio.app.R;

public final class ActivityWebHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * rvHot and rvMyCollection are both RecyclerView fields, told apart only by their IDs,
   * R.id.rv_hot and R.id.rv_my_collection.
   */
  @NonNull
  public final RecyclerView rvHot;

  @NonNull
  public final RecyclerView rvMyCollection;

  @NonNull
  public final TitleBar titleBar;

  private ActivityWebHomeBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvHot,
      @NonNull RecyclerView rvMyCollection, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.rvHot = rvHot;
    this.rvMyCollection = rvMyCollection;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; parent only supplies LayoutParams, and the addView below attaches
    // the root, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_web_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // For example, when rv_my_collection is missing, rv_hot has already been found, and the break
    // leaves id as R.id.rv_my_collection, so title_bar is never searched.
    missingId: {
      id = R.id.rv_hot;
      RecyclerView rvHot = ViewBindings.findChildViewById(rootView, id);
      if (rvHot == null) {
        break missingId;
      }

      id = R.id.rv_my_collection;
      RecyclerView rvMyCollection = ViewBindings.findChildViewById(rootView, id);
      if (rvMyCollection == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The LinearLayout cast comes only after all three lookups succeed.
      return new ActivityWebHomeBinding((LinearLayout) rootView, rvHot, rvMyCollection, titleBar);
    }
    // The failing int ID becomes its package:id/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
