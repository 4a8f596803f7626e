/*
 * Holds typed references to the views of the dialog_country layout: an IndexBar, a RecyclerView, a
 * hint text, a title text and a top view. The inflate overloads build the tree and pass it to
 * bind. bind fetches the five children by id and builds the binding only when none is null;
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package com.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.auth.R;
import com.core.widget.indexbar.widget.IndexBar;

public final class DialogCountryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final IndexBar indexBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView sideBarHintText;

  @NonNull
  public final TextView titleText;

  /**
   * Typed as a plain View, so the layout may use any view class for v_top without breaking the
   * lookup.
   */
  @NonNull
  public final View topView;

  private DialogCountryBinding(@NonNull ConstraintLayout rootLayout, @NonNull IndexBar indexBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView sideBarHintText,
      @NonNull TextView titleText, @NonNull View topView) {
    this.rootLayout = rootLayout;
    this.indexBar = indexBar;
    this.recyclerView = recyclerView;
    this.sideBarHintText = sideBarHintText;
    this.titleText = titleText;
    this.topView = topView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for the root's layout params; adding happens below. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCountryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    // Checked in the order index_bar, recyclerView, tv_side_bar_hint, tv_title, v_top. A break
    // leaves id at the first one not found; for example, if tv_title and v_top are both missing,
    // tv_title is the id reported.
    missingId: {
      id = R.id.index_bar;
      IndexBar indexBar = ViewBindings.findChildViewById(rootView, id);
      if (indexBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_side_bar_hint;
      TextView sideBarHintText = ViewBindings.findChildViewById(rootView, id);
      if (sideBarHintText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.v_top;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException even though
      // every lookup succeeded.
      return new DialogCountryBinding((ConstraintLayout) rootView, indexBar, recyclerView,
          sideBarHintText, titleText, topView);
    }
    // Reached only through a break. The id of the failed lookup is converted to its resource name
    // so the exception text identifies it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
