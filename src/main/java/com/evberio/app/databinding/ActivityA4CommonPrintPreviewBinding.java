/*
 * Binds the views of the activity_a4_common_print_preview layout into final fields, so callers
 * reach them without repeated lookups. inflate builds the view tree and hands it to bind. bind
 * looks up each required view among the root's descendants in a fixed order and binds the included
 * bottom menu through its own binding class. It throws NullPointerException naming the first ID it
 * cannot find, and getRoot returns the LinearLayout the layout is rooted in.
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

import com.core.widget.TitleBar;
import com.evberio.app.R;

public final class ActivityA4CommonPrintPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivPaperTypeSuffix;

  @NonNull
  public final LinearLayout llPaperType;

  /**
   * A nested binding for the included bottom menu, not a View; reach the menu's views through this
   * object.
   */
  @NonNull
  public final IncludePrintBottomMenuBinding includeMenu;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvPaperSizeType;

  @NonNull
  public final TextView tvPrintLength;

  private ActivityA4CommonPrintPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContent, @NonNull ImageView ivPaperTypeSuffix,
      @NonNull LinearLayout llPaperType, @NonNull IncludePrintBottomMenuBinding mIncludeMenu,
      @NonNull TitleBar titleBar, @NonNull TextView tvPaperSizeType,
      @NonNull TextView tvPrintLength) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.ivPaperTypeSuffix = ivPaperTypeSuffix;
    this.llPaperType = llPaperType;
    this.includeMenu = mIncludeMenu;
    this.titleBar = titleBar;
    this.tvPaperSizeType = tvPaperSizeType;
    this.tvPrintLength = tvPrintLength;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityA4CommonPrintPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityA4CommonPrintPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false so that the returned view is the layout's own
    // root, which bind needs. If attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_a4_common_print_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityA4CommonPrintPreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the ID in id before searching, so a break leaves id holding the missing
    // view's ID for the message below.
    missingId: {
      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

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

      id = R.id.mIncludeMenu;
      View mIncludeMenu = ViewBindings.findChildViewById(rootView, id);
      if (mIncludeMenu == null) {
        break missingId;
      }
      // Binding the included layout can itself throw if a view inside the menu is missing, and it
      // does so before the remaining lookups run.
      IncludePrintBottomMenuBinding binding_mIncludeMenu = IncludePrintBottomMenuBinding.bind(mIncludeMenu);

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_paper_size_type;
      TextView tvPaperSizeType = ViewBindings.findChildViewById(rootView, id);
      if (tvPaperSizeType == null) {
        break missingId;
      }

      id = R.id.tv_print_length;
      TextView tvPrintLength = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintLength == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a view that is not a LinearLayout.
      return new ActivityA4CommonPrintPreviewBinding((LinearLayout) rootView, flContent,
          ivPaperTypeSuffix, llPaperType, binding_mIncludeMenu, titleBar, tvPaperSizeType,
          tvPrintLength);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
