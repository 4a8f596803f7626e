/*
 * Holds typed references to the views of the activity_viewpager layout: a title bar, a title text,
 * a tips text, a tab strip, a view pager and a block with three icons and a text. Both inflate
 * overloads build the view tree and pass it to bind. bind looks up each child by id in a fixed
 * order and calls the private constructor only when all ten are found. If any view is missing, it
 * throws a NullPointerException naming that id, so no binding ever holds a null field.
 */
package com.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.auth.R;
import com.core.widget.TitleBar;
import com.flyco.tablayout.CommonTabLayout;

public final class ActivityViewpagerBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is kept private and exposed only through getRoot, which narrows
   * the return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView facebookIcon;

  @NonNull
  public final ImageView googleIcon;

  @NonNull
  public final ImageView twitterIcon;

  @NonNull
  public final ConstraintLayout threePartLayout;

  @NonNull
  public final CommonTabLayout tabs;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView threePartText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so instances come only from bind, after every view has been found and checked for
   * null.
   */
  private ActivityViewpagerBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView facebookIcon,
      @NonNull ImageView googleIcon, @NonNull ImageView twitterIcon,
      @NonNull ConstraintLayout threePartLayout, @NonNull CommonTabLayout tabs,
      @NonNull TextView tipsText, @NonNull TitleBar titleBar, @NonNull TextView threePartText,
      @NonNull TextView titleText, @NonNull ViewPager viewPager) {
    this.rootLayout = rootLayout;
    this.facebookIcon = facebookIcon;
    this.googleIcon = googleIcon;
    this.twitterIcon = twitterIcon;
    this.threePartLayout = threePartLayout;
    this.tabs = tabs;
    this.tipsText = tipsText;
    this.titleBar = titleBar;
    this.threePartText = threePartText;
    this.titleText = titleText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater can still build the root's
    // layout params from it while the attaching is left to addView below. With attachToParent
    // true, the parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewpagerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    // Lookups run in this order, and the first null breaks out of the block. For example, if both
    // mIvGoogle and mTabs are absent, id still holds mIvGoogle at the break, and only that name is
    // reported.
    missingId: {
      id = R.id.mIvFacebook;
      ImageView facebookIcon = ViewBindings.findChildViewById(rootView, id);
      if (facebookIcon == null) {
        break missingId;
      }

      id = R.id.mIvGoogle;
      ImageView googleIcon = ViewBindings.findChildViewById(rootView, id);
      if (googleIcon == null) {
        break missingId;
      }

      id = R.id.mIvTwitter;
      ImageView twitterIcon = ViewBindings.findChildViewById(rootView, id);
      if (twitterIcon == null) {
        break missingId;
      }

      id = R.id.mLayoutThreePart;
      ConstraintLayout threePartLayout = ViewBindings.findChildViewById(rootView, id);
      if (threePartLayout == null) {
        break missingId;
      }

      id = R.id.mTabs;
      CommonTabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.mTips;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.mTitleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.mTvThreePart;
      TextView threePartText = ViewBindings.findChildViewById(rootView, id);
      if (threePartText == null) {
        break missingId;
      }

      id = R.id.mTvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.mViewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast throws a ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityViewpagerBinding((LinearLayout) rootView, facebookIcon, googleIcon,
          twitterIcon, threePartLayout, tabs, tipsText, titleBar, threePartText, titleText,
          viewPager);
    }
    // Runs only after a break. id still holds the id whose lookup returned null, and it is turned
    // into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
