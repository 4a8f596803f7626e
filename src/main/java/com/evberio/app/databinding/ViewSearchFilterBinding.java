/*
 * Binds the search filter layout, a LinearLayout holding three RecyclerViews and three TextViews,
 * to typed fields so callers need not look them up again. Both inflate methods inflate the layout
 * and end in bind, and bind also accepts a view that was inflated elsewhere. bind looks up the six
 * children by id in a fixed order. It either builds the binding with all of them or throws a
 * NullPointerException naming the first id it could not find. An instance holds only view
 * references and keeps no other state.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class ViewSearchFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView areaRv;

  @NonNull
  public final TextView okTv;

  @NonNull
  public final TextView resetTv;

  @NonNull
  public final RecyclerView sortRv;

  @NonNull
  public final TextView tvSort;

  @NonNull
  public final RecyclerView yearRv;

  private ViewSearchFilterBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView areaRv,
      @NonNull TextView okTv, @NonNull TextView resetTv, @NonNull RecyclerView sortRv,
      @NonNull TextView tvSort, @NonNull RecyclerView yearRv) {
    this.rootView = rootView;
    this.areaRv = areaRv;
    this.okTv = okTv;
    this.resetTv = resetTv;
    this.sortRv = sortRv;
    this.tvSort = tvSort;
    this.yearRv = yearRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching, so the root gets no layout params from a container and
   * stays detached.
   */
  @NonNull
  public static ViewSearchFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build layout params for the root, and attaching happens
    // separately below. If attachToParent is true while parent is null, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_search_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchFilterBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    // Each step stores its id before the lookup, so a break leaves id holding the first missing
    // child. For example, if okTv and yearRv are both absent, the message names okTv because it is
    // checked earlier.
    missingId: {
      id = R.id.areaRv;
      RecyclerView areaRv = ViewBindings.findChildViewById(rootView, id);
      if (areaRv == null) {
        break missingId;
      }

      id = R.id.okTv;
      TextView okTv = ViewBindings.findChildViewById(rootView, id);
      if (okTv == null) {
        break missingId;
      }

      id = R.id.resetTv;
      TextView resetTv = ViewBindings.findChildViewById(rootView, id);
      if (resetTv == null) {
        break missingId;
      }

      id = R.id.sortRv;
      RecyclerView sortRv = ViewBindings.findChildViewById(rootView, id);
      if (sortRv == null) {
        break missingId;
      }

      id = R.id.tv_sort;
      TextView tvSort = ViewBindings.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      id = R.id.yearRv;
      RecyclerView yearRv = ViewBindings.findChildViewById(rootView, id);
      if (yearRv == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. Any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new ViewSearchFilterBinding((LinearLayout) rootView, areaRv, okTv, resetTv, sortRv,
          tvSort, yearRv);
    }
    // Turns the int id into its full resource name, of the form package:id/name, so the exception
    // says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
