/*
 * Binds activity_drafts_pic, whose root is a FrameLayout rather than a LinearLayout, to a back
 * image, a title text, a ViewPager and five FrameLayout containers. inflate creates the tree and
 * delegates to bind. bind checks all eight ids in a fixed order, stops at the first one not found,
 * and otherwise passes the views to the private constructor. getRoot returns the FrameLayout type,
 * so callers get the concrete root without casting.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.evberio.app.R;

public final class ActivityDraftsPicBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final FrameLayout layoutBottom;

  @NonNull
  public final FrameLayout layoutDelete;

  @NonNull
  public final FrameLayout layoutEdit;

  @NonNull
  public final FrameLayout layoutPrint;

  @NonNull
  public final FrameLayout layoutTop;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final ViewPager viewpager;

  private ActivityDraftsPicBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBack,
      @NonNull FrameLayout layoutBottom, @NonNull FrameLayout layoutDelete,
      @NonNull FrameLayout layoutEdit, @NonNull FrameLayout layoutPrint,
      @NonNull FrameLayout layoutTop, @NonNull TextView textTitle, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.layoutBottom = layoutBottom;
    this.layoutDelete = layoutDelete;
    this.layoutEdit = layoutEdit;
    this.layoutPrint = layoutPrint;
    this.layoutTop = layoutTop;
    this.textTitle = textTitle;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDraftsPicBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the returned root is detached and its
    // layout attributes are not converted to LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDraftsPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches. When attachToParent is true, the root is added below with
    // addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_drafts_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDraftsPicBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      // layout_bottom, layout_delete, layout_edit, layout_print and layout_top are all looked up
      // as FrameLayout. A view with one of these ids of an incompatible class throws
      // ClassCastException from the generic lookup instead of breaking out.
      FrameLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_delete;
      FrameLayout layoutDelete = ViewBindings.findChildViewById(rootView, id);
      if (layoutDelete == null) {
        break missingId;
      }

      id = R.id.layout_edit;
      FrameLayout layoutEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutEdit == null) {
        break missingId;
      }

      id = R.id.layout_print;
      FrameLayout layoutPrint = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrint == null) {
        break missingId;
      }

      id = R.id.layout_top;
      FrameLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only once all eight lookups have succeeded, so every argument is non-null, as the
      // @NonNull fields require.
      return new ActivityDraftsPicBinding((FrameLayout) rootView, ivBack, layoutBottom, layoutDelete,
          layoutEdit, layoutPrint, layoutTop, textTitle, viewpager);
    }
    // For example, "com.evberio.app:id/layout_edit" when that container is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
