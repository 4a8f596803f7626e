/*
 * Binds the activity_web_detail layout, a LinearLayout root holding ten views found by ID: four
 * FrameLayouts, four ImageViews, a TitleBar and a LollipopFixedWebView. inflate builds the tree
 * and hands its root to bind. bind looks the views up in a fixed order and creates the instance
 * only when all ten exist. Otherwise it throws with the name of the first ID it could not find, so
 * callers never get a partly filled binding.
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

import com.core.widget.TitleBar;
import com.core.widget.web.LollipopFixedWebView;
import com.evberio.app.R;

public final class ActivityWebDetailBinding implements ViewBinding {
  /**
   * The root handed to bind; the LinearLayout cast is done last in bind, after the child lookups.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final FrameLayout flCollection;

  @NonNull
  public final FrameLayout flForward;

  @NonNull
  public final FrameLayout flPrint;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCollection;

  @NonNull
  public final ImageView ivForward;

  @NonNull
  public final ImageView ivPrint;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Declared as LollipopFixedWebView, so the view under R.id.web_view must be that class or a
   * subclass, or bind throws ClassCastException when assigning it.
   */
  @NonNull
  public final LollipopFixedWebView webView;

  /**
   * Private, so the only way to get an instance is through bind, which has null-checked every
   * argument.
   */
  private ActivityWebDetailBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flBack,
      @NonNull FrameLayout flCollection, @NonNull FrameLayout flForward,
      @NonNull FrameLayout flPrint, @NonNull ImageView ivBack, @NonNull ImageView ivCollection,
      @NonNull ImageView ivForward, @NonNull ImageView ivPrint, @NonNull TitleBar titleBar,
      @NonNull LollipopFixedWebView webView) {
    this.rootView = rootView;
    this.flBack = flBack;
    this.flCollection = flCollection;
    this.flForward = flForward;
    this.flPrint = flPrint;
    this.ivBack = ivBack;
    this.ivCollection = ivCollection;
    this.ivForward = ivForward;
    this.ivPrint = ivPrint;
    this.titleBar = titleBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so no LayoutParams are generated for the root and it stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false; when attaching is requested, the addView below does
    // it, and that call needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_web_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any addView, so a failed bind still leaves the inflated root in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityWebDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // For example, if fl_back is absent, the first check breaks with id as R.id.fl_back, and no
    // other view is searched.
    missingId: {
      id = R.id.fl_back;
      // Searches the views under rootView, excluding rootView itself; null means no such ID in the
      // tree.
      FrameLayout flBack = ViewBindings.findChildViewById(rootView, id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.fl_collection;
      FrameLayout flCollection = ViewBindings.findChildViewById(rootView, id);
      if (flCollection == null) {
        break missingId;
      }

      id = R.id.fl_forward;
      FrameLayout flForward = ViewBindings.findChildViewById(rootView, id);
      if (flForward == null) {
        break missingId;
      }

      id = R.id.fl_print;
      FrameLayout flPrint = ViewBindings.findChildViewById(rootView, id);
      if (flPrint == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_collection;
      ImageView ivCollection = ViewBindings.findChildViewById(rootView, id);
      if (ivCollection == null) {
        break missingId;
      }

      id = R.id.iv_forward;
      ImageView ivForward = ViewBindings.findChildViewById(rootView, id);
      if (ivForward == null) {
        break missingId;
      }

      id = R.id.iv_print;
      ImageView ivPrint = ViewBindings.findChildViewById(rootView, id);
      if (ivPrint == null) {
        break missingId;
      }

      // R.id.title_bar is shared with other layouts, but the search only covers this root's tree.
      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.web_view;
      LollipopFixedWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned views.
      return new ActivityWebDetailBinding((LinearLayout) rootView, flBack, flCollection, flForward,
          flPrint, ivBack, ivCollection, ivForward, ivPrint, titleBar, webView);
    }
    // Gives the readable package:id/entry form of the failing ID, such as one ending in id/fl_back
    // in the example.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
