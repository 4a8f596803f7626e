package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

/**
 * Binding for R.layout.view_batch_delete; layoutContent is the root itself, so it and getRoot()
 * are the same object.
 */
public final class ViewBatchDeleteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSelectAll;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final LinearLayout layoutSelectAll;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvSelectAll;

  private ViewBatchDeleteBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivSelectAll,
      @NonNull RelativeLayout layoutContent, @NonNull LinearLayout layoutSelectAll,
      @NonNull TextView tvDelete, @NonNull TextView tvSelectAll) {
    this.rootView = rootView;
    this.ivSelectAll = ivSelectAll;
    this.layoutContent = layoutContent;
    this.layoutSelectAll = layoutSelectAll;
    this.tvDelete = tvDelete;
    this.tvSelectAll = tvSelectAll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBatchDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and adds the root afterwards; attachToParent true needs a non-null parent
   * or addView throws.
   */
  @NonNull
  public static ViewBatchDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_batch_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBatchDeleteBinding bind(@NonNull View rootView) {
    // Resolves each required child; a missing one breaks out to report its ID.
    int id;
    // id tracks the lookup in progress, so the message names the first absent child; reordering
    // lookups changes which one is reported.
    missingId: {
      id = R.id.iv_select_all;
      // The cast is unchecked: a view with this ID but another type throws ClassCastException, not
      // the missing-view exception.
      ImageView ivSelectAll = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSelectAll == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, since findChildViewById searches only below the
      // root and would never match it.
      RelativeLayout layoutContent = (RelativeLayout) rootView;

      id = R.id.layout_select_all;
      LinearLayout layoutSelectAll = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectAll == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      TextView tvSelectAll = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      return new ViewBatchDeleteBinding((RelativeLayout) rootView, ivSelectAll, layoutContent,
          layoutSelectAll, tvDelete, tvSelectAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
