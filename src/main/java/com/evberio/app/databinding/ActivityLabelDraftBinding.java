/*
 * Binds the activity_label_draft layout to a holder of a CustomerTabLayout, a TitleBar and a
 * ViewPager under a LinearLayout root. Both inflate overloads read R.layout.activity_label_draft
 * and hand the result to bind. bind finds layout_tab, title_bar and viewPager in that order and
 * throws a NullPointerException naming the first one that is absent.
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

public final class ActivityLabelDraftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomerTabLayout tabLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The layoutTab parameter fills the tabLayout field. The resource ids are spelled layout_tab and
   * viewPager, and bind must use exactly those spellings for R.id to resolve.
   */
  private ActivityLabelDraftBinding(@NonNull LinearLayout rootView,
      @NonNull CustomerTabLayout layoutTab, @NonNull TitleBar titleBar,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = layoutTab;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLabelDraftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLabelDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, a null parent makes addView throw; the one-argument overload
    // avoids this by always passing false.
    View root = inflater.inflate(R.layout.activity_label_draft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLabelDraftBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its resource name.
    int id;
    missingId: {
      CustomerTabLayout layoutTab = ViewBindings.findChildViewById(rootView, R.id.layout_tab);
      if (layoutTab == null) {
        id = R.id.layout_tab;
        break missingId;
      }

      TitleBar titleBar = ViewBindings.findChildViewById(rootView, R.id.title_bar);
      if (titleBar == null) {
        id = R.id.title_bar;
        break missingId;
      }

      ViewPager viewPager = ViewBindings.findChildViewById(rootView, R.id.viewPager);
      if (viewPager == null) {
        id = R.id.viewPager;
        break missingId;
      }

      // Only reached with all three views found; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new ActivityLabelDraftBinding((LinearLayout) rootView, layoutTab, titleBar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
