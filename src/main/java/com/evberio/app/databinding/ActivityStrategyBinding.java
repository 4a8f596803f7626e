/*
 * Gives typed access to the activity_strategy layout: its LinearLayout root and three children
 * that bind looks up by id, with bind called by both inflate methods after inflating. If any child
 * is absent, bind throws a NullPointerException naming its resource, so a returned instance has
 * all three fields set.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.core.widget.TitleBar;
import com.core.widget.tablayout.CustomerTabLayout;
import com.evberio.app.R;

public final class ActivityStrategyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Filled from the view with id tl_indicator, not from an id matching the field name.
   */
  @NonNull
  public final CustomerTabLayout tabLayout;

  /**
   * Filled from the view with id vp_content.
   */
  @NonNull
  public final ViewPager viewPager;

  private ActivityStrategyBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar,
      @NonNull CustomerTabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStrategyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStrategyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only. The root is added to parent below when asked, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_strategy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStrategyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The lookups run in the order title_bar, tl_indicator, vp_content, and the first absent one
    // is reported. For example, with tl_indicator and vp_content both gone, the message names
    // tl_indicator.
    missingId: {
      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tl_indicator;
      CustomerTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.vp_content;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityStrategyBinding((LinearLayout) rootView, titleBar, tabLayout, viewPager);
    }
    // Reached only after a break; getResourceName gives the package:type/name string used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
