/*
 * Binds the layout_paper_type layout: a FrameLayout root with a suffix image, a LinearLayout
 * container and two text views for the paper size type and a tip. inflate builds the views, adds
 * them to a parent only when attachToParent is true, and calls bind. bind resolves the four
 * children in a fixed order and builds the holder only after every one is found. The first missing
 * child ends the binding with a NullPointerException naming its resource id.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class LayoutPaperTypeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivPaperTypeSuffix;

  /**
   * This field exposes the ll_paper_type LinearLayout itself, so callers can work on it as a
   * container, for example by changing its visibility or listeners.
   */
  @NonNull
  public final LinearLayout llPaperType;

  @NonNull
  public final TextView tvPaperSizeType;

  @NonNull
  public final TextView tvPaperTip;

  private LayoutPaperTypeBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivPaperTypeSuffix, @NonNull LinearLayout llPaperType,
      @NonNull TextView tvPaperSizeType, @NonNull TextView tvPaperTip) {
    this.rootView = rootView;
    this.ivPaperTypeSuffix = ivPaperTypeSuffix;
    this.llPaperType = llPaperType;
    this.tvPaperSizeType = tvPaperSizeType;
    this.tvPaperTip = tvPaperTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPaperTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with a null parent and false, so the root is inflated
    // without layout params from a parent and without being attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPaperTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_paper_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPaperTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The lookup order sets which view is reported. If ll_paper_type and tv_paper_tip are both
      // missing, the block is left at ll_paper_type, and tv_paper_tip is never checked.
      id = R.id.iv_paper_type_suffix;
      ImageView ivPaperTypeSuffix = ViewBindings.findChildViewById(rootView, id);
      if (ivPaperTypeSuffix == null) {
        break missingId;
      }

      id = R.id.ll_paper_type;
      LinearLayout llPaperType = ViewBindings.findChildViewById(rootView, id);
      if (llPaperType == null) {
        break missingId;
      }

      id = R.id.tv_paper_size_type;
      TextView tvPaperSizeType = ViewBindings.findChildViewById(rootView, id);
      if (tvPaperSizeType == null) {
        break missingId;
      }

      id = R.id.tv_paper_tip;
      TextView tvPaperTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPaperTip == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout, matching the type that getRoot
      // returns. Any other root type throws ClassCastException.
      return new LayoutPaperTypeBinding((FrameLayout) rootView, ivPaperTypeSuffix, llPaperType,
          tvPaperSizeType, tvPaperTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
