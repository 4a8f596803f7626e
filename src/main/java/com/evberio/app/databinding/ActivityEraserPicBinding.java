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
import com.evberio.app.R;

/**
 * Holds the views of activity_eraser_pic, each looked up once in bind. Every field is non-null
 * because bind throws instead of building a partial binding.
 */
public final class ActivityEraserPicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flPaintSize0;

  @NonNull
  public final FrameLayout flPaintSize1;

  @NonNull
  public final FrameLayout flPaintSize2;

  @NonNull
  public final FrameLayout flPaintSize3;

  @NonNull
  public final FrameLayout flPaintSize4;

  @NonNull
  public final ImageView ivReduction;

  @NonNull
  public final ImageView ivWithdrawn;

  @NonNull
  public final FrameLayout layoutDoodleContainer;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final View vPaintSize0;

  @NonNull
  public final View vPaintSize1;

  @NonNull
  public final View vPaintSize2;

  @NonNull
  public final View vPaintSize3;

  @NonNull
  public final View vPaintSize4;

  /**
   * Private so instances come only from bind, which has already checked every view for null.
   */
  private ActivityEraserPicBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flPaintSize0, @NonNull FrameLayout flPaintSize1,
      @NonNull FrameLayout flPaintSize2, @NonNull FrameLayout flPaintSize3,
      @NonNull FrameLayout flPaintSize4, @NonNull ImageView ivReduction,
      @NonNull ImageView ivWithdrawn, @NonNull FrameLayout layoutDoodleContainer,
      @NonNull TitleBar titleBar, @NonNull View vPaintSize0, @NonNull View vPaintSize1,
      @NonNull View vPaintSize2, @NonNull View vPaintSize3, @NonNull View vPaintSize4) {
    this.rootView = rootView;
    this.flPaintSize0 = flPaintSize0;
    this.flPaintSize1 = flPaintSize1;
    this.flPaintSize2 = flPaintSize2;
    this.flPaintSize3 = flPaintSize3;
    this.flPaintSize4 = flPaintSize4;
    this.ivReduction = ivReduction;
    this.ivWithdrawn = ivWithdrawn;
    this.layoutDoodleContainer = layoutDoodleContainer;
    this.titleBar = titleBar;
    this.vPaintSize0 = vPaintSize0;
    this.vPaintSize1 = vPaintSize1;
    this.vPaintSize2 = vPaintSize2;
    this.vPaintSize3 = vPaintSize3;
    this.vPaintSize4 = vPaintSize4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEraserPicBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_* attributes have no container to resolve against, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEraserPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching is done by addView below, so bind gets the
    // layout's own root and not parent.
    View root = inflater.inflate(R.layout.activity_eraser_pic, parent, false);
    // If attachToParent is true with a null parent, addView fails with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the required views in a fixed order and stops at the first null. id is set before
   * each lookup, so the code after the block names that view and no later view is looked up. Only
   * rootView's children are searched, not rootView itself.
   */
  @NonNull
  public static ActivityEraserPicBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.fl_paint_size_0;
      FrameLayout flPaintSize0 = ViewBindings.findChildViewById(rootView, id);
      if (flPaintSize0 == null) {
        break missingId;
      }

      id = R.id.fl_paint_size_1;
      FrameLayout flPaintSize1 = ViewBindings.findChildViewById(rootView, id);
      if (flPaintSize1 == null) {
        break missingId;
      }

      id = R.id.fl_paint_size_2;
      FrameLayout flPaintSize2 = ViewBindings.findChildViewById(rootView, id);
      if (flPaintSize2 == null) {
        break missingId;
      }

      id = R.id.fl_paint_size_3;
      FrameLayout flPaintSize3 = ViewBindings.findChildViewById(rootView, id);
      if (flPaintSize3 == null) {
        break missingId;
      }

      id = R.id.fl_paint_size_4;
      FrameLayout flPaintSize4 = ViewBindings.findChildViewById(rootView, id);
      if (flPaintSize4 == null) {
        break missingId;
      }

      id = R.id.iv_reduction;
      ImageView ivReduction = ViewBindings.findChildViewById(rootView, id);
      if (ivReduction == null) {
        break missingId;
      }

      id = R.id.iv_withdrawn;
      ImageView ivWithdrawn = ViewBindings.findChildViewById(rootView, id);
      if (ivWithdrawn == null) {
        break missingId;
      }

      id = R.id.layout_doodle_container;
      FrameLayout layoutDoodleContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutDoodleContainer == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.v_paint_size_0;
      View vPaintSize0 = ViewBindings.findChildViewById(rootView, id);
      if (vPaintSize0 == null) {
        break missingId;
      }

      id = R.id.v_paint_size_1;
      View vPaintSize1 = ViewBindings.findChildViewById(rootView, id);
      if (vPaintSize1 == null) {
        break missingId;
      }

      id = R.id.v_paint_size_2;
      View vPaintSize2 = ViewBindings.findChildViewById(rootView, id);
      if (vPaintSize2 == null) {
        break missingId;
      }

      id = R.id.v_paint_size_3;
      View vPaintSize3 = ViewBindings.findChildViewById(rootView, id);
      if (vPaintSize3 == null) {
        break missingId;
      }

      id = R.id.v_paint_size_4;
      View vPaintSize4 = ViewBindings.findChildViewById(rootView, id);
      if (vPaintSize4 == null) {
        break missingId;
      }

      // rootView must be a LinearLayout. Any other type fails here with ClassCastException, and
      // only after all fourteen lookups have passed.
      return new ActivityEraserPicBinding((LinearLayout) rootView, flPaintSize0, flPaintSize1,
          flPaintSize2, flPaintSize3, flPaintSize4, ivReduction, ivWithdrawn, layoutDoodleContainer,
          titleBar, vPaintSize0, vPaintSize1, vPaintSize2, vPaintSize3, vPaintSize4);
    }
    // Reached only through a break. getResourceName gives the full package:type/name form for the
    // message, and throws Resources.NotFoundException if rootView's resources lack the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
