/*
 * Gives typed access to the views of the activity_scan_document layout. Callers either use an
 * inflate method, which inflates the layout and passes its root to bind, or call bind on a root
 * that is already inflated. bind looks up fifteen child views by id in a fixed order and throws a
 * NullPointerException naming the first one that is absent, so any instance it returns has every
 * field set. The root LinearLayout is held twice: as the private rootView that getRoot returns,
 * and as the public rootLayout field.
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
import com.solbetix.CropImageView;
import com.evberio.app.R;

public final class ActivityScanDocumentBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the value getRoot returns. bind fills it by casting the view
   * it was given, so it is the same object as rootLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final FrameLayout flAdjust;

  @NonNull
  public final FrameLayout flEliminate;

  @NonNull
  public final ImageView ivAdjust;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivEliminate;

  @NonNull
  public final ImageView ivRotate;

  @NonNull
  public final ImageView ivTextClear;

  @NonNull
  public final ImageView ivTextClearSelected;

  @NonNull
  public final FrameLayout layoutDoodleContainer;

  @NonNull
  public final LinearLayout llAdjust;

  /**
   * This view is not looked up by id. bind sets it to the root view itself, so it and getRoot()
   * refer to one LinearLayout.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout llEliminate;

  @NonNull
  public final LinearLayout llRotate;

  @NonNull
  public final LinearLayout llTextClear;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Only bind calls this, and only after every lookup has returned a view. The constructor itself
   * stores the references without checking them.
   */
  private ActivityScanDocumentBinding(@NonNull LinearLayout rootView,
      @NonNull CropImageView cropImageView, @NonNull FrameLayout flAdjust,
      @NonNull FrameLayout flEliminate, @NonNull ImageView ivAdjust, @NonNull ImageView ivDownload,
      @NonNull ImageView ivEliminate, @NonNull ImageView ivRotate, @NonNull ImageView ivTextClear,
      @NonNull ImageView ivTextClearSelected, @NonNull FrameLayout layoutDoodleContainer,
      @NonNull LinearLayout llAdjust, @NonNull LinearLayout rootLayout,
      @NonNull LinearLayout llEliminate, @NonNull LinearLayout llRotate,
      @NonNull LinearLayout llTextClear, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
    this.flAdjust = flAdjust;
    this.flEliminate = flEliminate;
    this.ivAdjust = ivAdjust;
    this.ivDownload = ivDownload;
    this.ivEliminate = ivEliminate;
    this.ivRotate = ivRotate;
    this.ivTextClear = ivTextClear;
    this.ivTextClearSelected = ivTextClearSelected;
    this.layoutDoodleContainer = layoutDoodleContainer;
    this.llAdjust = llAdjust;
    this.rootLayout = rootLayout;
    this.llEliminate = llEliminate;
    this.llRotate = llRotate;
    this.llTextClear = llTextClear;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_width and layout_height are not turned into
    // LayoutParams, and the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets LayoutInflater build the root's
    // LayoutParams from the parent's type, while the adding is left to the step below.
    View root = inflater.inflate(R.layout.activity_scan_document, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanDocumentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup sets id before its test, so the value left in id after a break belongs to
    // exactly the view that was missing. Because the checks run in the listed order, if both
    // iv_rotate and title_bar are absent, the message names iv_rotate.
    missingId: {
      id = R.id.cropImageView;
      // findChildViewById searches the views below rootView and returns null, rather than
      // throwing, when none has the id.
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.fl_adjust;
      FrameLayout flAdjust = ViewBindings.findChildViewById(rootView, id);
      if (flAdjust == null) {
        break missingId;
      }

      id = R.id.fl_eliminate;
      FrameLayout flEliminate = ViewBindings.findChildViewById(rootView, id);
      if (flEliminate == null) {
        break missingId;
      }

      id = R.id.iv_adjust;
      ImageView ivAdjust = ViewBindings.findChildViewById(rootView, id);
      if (ivAdjust == null) {
        break missingId;
      }

      id = R.id.iv_download;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.iv_eliminate;
      ImageView ivEliminate = ViewBindings.findChildViewById(rootView, id);
      if (ivEliminate == null) {
        break missingId;
      }

      id = R.id.iv_rotate;
      ImageView ivRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivRotate == null) {
        break missingId;
      }

      id = R.id.iv_text_clear;
      ImageView ivTextClear = ViewBindings.findChildViewById(rootView, id);
      if (ivTextClear == null) {
        break missingId;
      }

      id = R.id.iv_text_clear_selected;
      ImageView ivTextClearSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivTextClearSelected == null) {
        break missingId;
      }

      id = R.id.layout_doodle_container;
      FrameLayout layoutDoodleContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutDoodleContainer == null) {
        break missingId;
      }

      id = R.id.ll_adjust;
      LinearLayout llAdjust = ViewBindings.findChildViewById(rootView, id);
      if (llAdjust == null) {
        break missingId;
      }

      // This cast runs before the lookups that follow it. A root that is not a LinearLayout
      // therefore fails here with a ClassCastException, even if a later view is also missing.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.ll_eliminate;
      LinearLayout llEliminate = ViewBindings.findChildViewById(rootView, id);
      if (llEliminate == null) {
        break missingId;
      }

      id = R.id.ll_rotate;
      LinearLayout llRotate = ViewBindings.findChildViewById(rootView, id);
      if (llRotate == null) {
        break missingId;
      }

      id = R.id.ll_text_clear;
      LinearLayout llTextClear = ViewBindings.findChildViewById(rootView, id);
      if (llTextClear == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root is cast again here. It is the same object already stored as rootLayout, so the
      // two fields hold one view.
      return new ActivityScanDocumentBinding((LinearLayout) rootView, cropImageView, flAdjust,
          flEliminate, ivAdjust, ivDownload, ivEliminate, ivRotate, ivTextClear,
          ivTextClearSelected, layoutDoodleContainer, llAdjust, rootLayout, llEliminate, llRotate,
          llTextClear, titleBar);
    }
    // Only a break out of the block above reaches this line. getResourceName turns the numeric id
    // into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
