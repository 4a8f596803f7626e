/*
 * Binds the tab strip, title bar and ViewPager of the activity_brief_strokes layout to final
 * fields under a LinearLayout root. bind finds the three views in the order mTabs, mTitleBar,
 * mViewPager and throws NullPointerException naming the first missing ID. inflate builds the view
 * tree detached and hands it to bind.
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

public final class ActivityBriefStrokesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomerTabLayout mTabs;

  @NonNull
  public final TitleBar mTitleBar;

  @NonNull
  public final ViewPager mViewPager;

  /**
   * Private, so a binding exists only after bind has found all three views.
   */
  private ActivityBriefStrokesBinding(@NonNull LinearLayout rootView,
      @NonNull CustomerTabLayout mTabs, @NonNull TitleBar mTitleBar,
      @NonNull ViewPager mViewPager) {
    this.rootView = rootView;
    this.mTabs = mTabs;
    this.mTitleBar = mTitleBar;
    this.mViewPager = mViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBriefStrokesBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, leaving the root free for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBriefStrokesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the layout's own root for bind; attachToParent true with a null
    // parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_brief_strokes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBriefStrokesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each lookup so that the exception below can name the view that was not
    // found.
    missingId: {
      id = R.id.mTabs;
      CustomerTabLayout mTabs = ViewBindings.findChildViewById(rootView, id);
      if (mTabs == null) {
        break missingId;
      }

      id = R.id.mTitleBar;
      TitleBar mTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (mTitleBar == null) {
        break missingId;
      }

      id = R.id.mViewPager;
      ViewPager mViewPager = ViewBindings.findChildViewById(rootView, id);
      if (mViewPager == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityBriefStrokesBinding((LinearLayout) rootView, mTabs, mTitleBar, mViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
