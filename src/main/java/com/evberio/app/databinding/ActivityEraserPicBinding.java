/*
 * Binds the activity_eraser_pic layout to typed references. inflate builds the view tree from the
 * layout resource, adds it to a parent when asked, and hands the root to bind. bind looks up
 * fourteen child views by ID and throws a NullPointerException naming the first one it cannot
 * find. On success all fifteen references, root included, go into final fields set once by the
 * private constructor, so a binding always points at the single tree it was built from. The
 * paint-size views come as five numbered FrameLayout and View pairs, 0 to 4.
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
import com.evberio.app.R;

public final class ActivityEraserPicBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; typed as LinearLayout because bind casts the root it
   * is given to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * First of five numbered FrameLayouts (0 to 4) found by the fl_paint_size_N IDs; each shares its
   * number with a paintSizeNView field.
   */
  @NonNull
  public final FrameLayout paintSize0Layout;

  @NonNull
  public final FrameLayout paintSize1Layout;

  @NonNull
  public final FrameLayout paintSize2Layout;

  @NonNull
  public final FrameLayout paintSize3Layout;

  @NonNull
  public final FrameLayout paintSize4Layout;

  @NonNull
  public final ImageView reductionIcon;

  @NonNull
  public final ImageView withdrawnIcon;

  @NonNull
  public final FrameLayout doodleContainer;

  @NonNull
  public final TitleBar titleBar;

  /**
   * First of five plain View references found by the v_paint_size_N IDs, paired by number with the
   * paintSizeNLayout fields.
   */
  @NonNull
  public final View paintSize0View;

  @NonNull
  public final View paintSize1View;

  @NonNull
  public final View paintSize2View;

  @NonNull
  public final View paintSize3View;

  @NonNull
  public final View paintSize4View;

  /**
   * Private, so instances only come from bind, which passes a reference it has already checked for
   * null in every parameter.
   */
  private ActivityEraserPicBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout paintSize0Layout, @NonNull FrameLayout paintSize1Layout,
      @NonNull FrameLayout paintSize2Layout, @NonNull FrameLayout paintSize3Layout,
      @NonNull FrameLayout paintSize4Layout, @NonNull ImageView reductionIcon,
      @NonNull ImageView withdrawnIcon, @NonNull FrameLayout doodleContainer,
      @NonNull TitleBar titleBar, @NonNull View paintSize0View, @NonNull View paintSize1View,
      @NonNull View paintSize2View, @NonNull View paintSize3View, @NonNull View paintSize4View) {
    this.rootView = rootView;
    this.paintSize0Layout = paintSize0Layout;
    this.paintSize1Layout = paintSize1Layout;
    this.paintSize2Layout = paintSize2Layout;
    this.paintSize3Layout = paintSize3Layout;
    this.paintSize4Layout = paintSize4Layout;
    this.reductionIcon = reductionIcon;
    this.withdrawnIcon = withdrawnIcon;
    this.doodleContainer = doodleContainer;
    this.titleBar = titleBar;
    this.paintSize0View = paintSize0View;
    this.paintSize1View = paintSize1View;
    this.paintSize2View = paintSize2View;
    this.paintSize3View = paintSize3View;
    this.paintSize4View = paintSize4View;
  }

  /**
   * Narrows the ViewBinding return type from View to LinearLayout, so callers get the root without
   * a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEraserPicBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so there is no parent to build layout params
    // for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEraserPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because LayoutInflater.inflate with true would return the
    // parent instead of the layout root; the parent is still used to build the root's layout
    // params.
    View root = inflater.inflate(R.layout.activity_eraser_pic, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing ID throws with the root already attached to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityEraserPicBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup assigns id before searching, so breaking out of this labeled block leaves id
    // holding the first missing view. Lookups run in field order, and none of the views already
    // found are kept if a later one is missing.
    missingId: {
      id = R.id.fl_paint_size_0;
      FrameLayout paintSize0Layout = ViewBindings.findChildViewById(rootView, id);
      if (paintSize0Layout == null) {
        break missingId;
      }

      id = R.id.fl_paint_size_1;
      FrameLayout paintSize1Layout = ViewBindings.findChildViewById(rootView, id);
      if (paintSize1Layout == null) {
        break missingId;
      }

      id = R.id.fl_paint_size_2;
      FrameLayout paintSize2Layout = ViewBindings.findChildViewById(rootView, id);
      if (paintSize2Layout == null) {
        break missingId;
      }

      id = R.id.fl_paint_size_3;
      FrameLayout paintSize3Layout = ViewBindings.findChildViewById(rootView, id);
      if (paintSize3Layout == null) {
        break missingId;
      }

      id = R.id.fl_paint_size_4;
      FrameLayout paintSize4Layout = ViewBindings.findChildViewById(rootView, id);
      if (paintSize4Layout == null) {
        break missingId;
      }

      // Example: if all five fl_paint_size IDs resolve but iv_reduction does not, the break leaves
      // id at R.id.iv_reduction, and the message ends with that ID's resource name.
      id = R.id.iv_reduction;
      ImageView reductionIcon = ViewBindings.findChildViewById(rootView, id);
      if (reductionIcon == null) {
        break missingId;
      }

      id = R.id.iv_withdrawn;
      ImageView withdrawnIcon = ViewBindings.findChildViewById(rootView, id);
      if (withdrawnIcon == null) {
        break missingId;
      }

      id = R.id.layout_doodle_container;
      FrameLayout doodleContainer = ViewBindings.findChildViewById(rootView, id);
      if (doodleContainer == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.v_paint_size_0;
      View paintSize0View = ViewBindings.findChildViewById(rootView, id);
      if (paintSize0View == null) {
        break missingId;
      }

      id = R.id.v_paint_size_1;
      View paintSize1View = ViewBindings.findChildViewById(rootView, id);
      if (paintSize1View == null) {
        break missingId;
      }

      id = R.id.v_paint_size_2;
      View paintSize2View = ViewBindings.findChildViewById(rootView, id);
      if (paintSize2View == null) {
        break missingId;
      }

      id = R.id.v_paint_size_3;
      View paintSize3View = ViewBindings.findChildViewById(rootView, id);
      if (paintSize3View == null) {
        break missingId;
      }

      id = R.id.v_paint_size_4;
      View paintSize4View = ViewBindings.findChildViewById(rootView, id);
      if (paintSize4View == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityEraserPicBinding((LinearLayout) rootView, paintSize0Layout, paintSize1Layout,
          paintSize2Layout, paintSize3Layout, paintSize4Layout, reductionIcon, withdrawnIcon, doodleContainer,
          titleBar, paintSize0View, paintSize1View, paintSize2View, paintSize3View, paintSize4View);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the XML ID rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
