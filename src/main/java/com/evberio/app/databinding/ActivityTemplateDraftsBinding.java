/*
 * Provides typed references to the activity_template_drafts layout: a LinearLayout root plus four
 * views found by id. Both inflate overloads inflate the layout and hand its root to bind, which
 * can also be called on a view that is already inflated. bind stops at the first id it cannot find
 * and throws a NullPointerException naming it, so a returned binding has every field non-null.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.tablayout.CustomerTabLayout;
import com.evberio.app.R;

public final class ActivityTemplateDraftsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivManage;

  @NonNull
  public final FrameLayout layoutContent;

  /**
   * Filled from id tl_indicator, the same id the strategy layout uses. Each lookup is scoped to
   * its own root, so the two layouts do not interfere.
   */
  @NonNull
  public final CustomerTabLayout tabLayout;

  private ActivityTemplateDraftsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivManage, @NonNull FrameLayout layoutContent,
      @NonNull CustomerTabLayout tabLayout) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivManage = ivManage;
    this.layoutContent = layoutContent;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemplateDraftsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemplateDraftsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; the root is added below, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_template_drafts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemplateDraftsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Checks iv_close, iv_manage, layout_content and tl_indicator in that order. If iv_manage is
    // missing, the message names it even when later ids are missing too.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_manage;
      ImageView ivManage = ViewBindings.findChildViewById(rootView, id);
      if (ivManage == null) {
        break missingId;
      }

      id = R.id.layout_content;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.tl_indicator;
      CustomerTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; any other root type throws a ClassCastException here.
      return new ActivityTemplateDraftsBinding((LinearLayout) rootView, ivClose, ivManage,
          layoutContent, tabLayout);
    }
    // Only a break reaches this line; it converts the id to its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
