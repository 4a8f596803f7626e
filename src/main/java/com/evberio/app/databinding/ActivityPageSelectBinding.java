/*
 * Gives typed, final references to the views of the activity_page_select layout under a
 * LinearLayout root: a CheckBox, a RecyclerView, a TitleBar and two TextViews. inflate builds the
 * tree and passes it to bind. bind checks all five ids before running the private constructor, and
 * otherwise throws naming the first missing one.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.TitleBar;
import com.evberio.app.R;

public final class ActivityPageSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbCheckAll;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvSelectedNum;

  private ActivityPageSelectBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbCheckAll,
      @NonNull RecyclerView rvContent, @NonNull TitleBar titleBar, @NonNull TextView tvOk,
      @NonNull TextView tvSelectedNum) {
    this.rootView = rootView;
    this.cbCheckAll = cbCheckAll;
    this.rvContent = rvContent;
    this.titleBar = titleBar;
    this.tvOk = tvOk;
    this.tvSelectedNum = tvSelectedNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPageSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPageSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so the returned view is the layout's root, while a non-null parent
    // still shapes its layout parameters. parent must be non-null if attachToParent asks for the
    // root to be added.
    View root = inflater.inflate(R.layout.activity_page_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPageSelectBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing id is reported below.
    int id;
    // Lookups run in the order cb_check_all, rv_content, title_bar, tv_ok, tv_selected_num. id
    // always holds the one currently being tried, so on a break it names the failure.
    missingId: {
      id = R.id.cb_check_all;
      CheckBox cbCheckAll = ViewBindings.findChildViewById(rootView, id);
      if (cbCheckAll == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_selected_num;
      TextView tvSelectedNum = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedNum == null) {
        break missingId;
      }

      // All five children exist at this point; the cast expects a LinearLayout root and throws
      // ClassCastException otherwise.
      return new ActivityPageSelectBinding((LinearLayout) rootView, cbCheckAll, rvContent,
          titleBar, tvOk, tvSelectedNum);
    }
    // For a missing tv_ok, id equals R.id.tv_ok here, and the message ends with its resource name,
    // package:id/tv_ok.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
