package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.core.widget.TitleBar;
import com.evberio.app.R;

/**
 * Typed references for activity_edit_remove_hand_writing. All twelve views are required and set
 * once bind returns.
 */
public final class ActivityEditRemoveHandWritingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnNext and btnPrev are TextViews despite the btn prefix. The lookup casts to TextView, so the
   * layout must declare a TextView or a subclass.
   */
  @NonNull
  public final TextView btnNext;

  @NonNull
  public final TextView btnPrev;

  @NonNull
  public final ImageView ivCropRotation;

  @NonNull
  public final ImageView ivRemove;

  @NonNull
  public final ImageView ivRubber;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final ImageView ivTakePic;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvBlackWhite;

  @NonNull
  public final TextView tvColorful;

  @NonNull
  public final ViewPager viewpager;

  private ActivityEditRemoveHandWritingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnNext, @NonNull TextView btnPrev, @NonNull ImageView ivCropRotation,
      @NonNull ImageView ivRemove, @NonNull ImageView ivRubber, @NonNull ImageView ivSave,
      @NonNull ImageView ivSort, @NonNull ImageView ivTakePic, @NonNull TitleBar titleBar,
      @NonNull TextView tvBlackWhite, @NonNull TextView tvColorful, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.ivCropRotation = ivCropRotation;
    this.ivRemove = ivRemove;
    this.ivRubber = ivRubber;
    this.ivSave = ivSave;
    this.ivSort = ivSort;
    this.ivTakePic = ivTakePic;
    this.titleBar = titleBar;
    this.tvBlackWhite = tvBlackWhite;
    this.tvColorful = tvColorful;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditRemoveHandWritingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, root layout params from the layout file are ignored and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditRemoveHandWritingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate with attachToRoot true would return parent, so attaching is left to the step below.
    View root = inflater.inflate(R.layout.activity_edit_remove_hand_writing, parent, false);
    // A null parent with attachToParent true throws in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditRemoveHandWritingBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Twelve lookups run in fixed order. The first missing view decides the reported id, and later
    // ones are not checked.
    missingId: {
      id = R.id.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_prev;
      TextView btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      id = R.id.iv_crop_rotation;
      ImageView ivCropRotation = ViewBindings.findChildViewById(rootView, id);
      if (ivCropRotation == null) {
        break missingId;
      }

      id = R.id.iv_remove;
      ImageView ivRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivRemove == null) {
        break missingId;
      }

      id = R.id.iv_rubber;
      ImageView ivRubber = ViewBindings.findChildViewById(rootView, id);
      if (ivRubber == null) {
        break missingId;
      }

      id = R.id.iv_save;
      ImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.iv_sort;
      ImageView ivSort = ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }

      id = R.id.iv_take_pic;
      ImageView ivTakePic = ViewBindings.findChildViewById(rootView, id);
      if (ivTakePic == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // A view of any type other than TitleBar or a subclass under this id makes this assignment
      // throw ClassCastException.
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_black_white;
      TextView tvBlackWhite = ViewBindings.findChildViewById(rootView, id);
      if (tvBlackWhite == null) {
        break missingId;
      }

      id = R.id.tv_colorful;
      TextView tvColorful = ViewBindings.findChildViewById(rootView, id);
      if (tvColorful == null) {
        break missingId;
      }

      // Same id name as the viewpager in the drafts layouts, so it resolves to the same R.id
      // value.
      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // rootView has to be a LinearLayout. Anything else fails this cast.
      return new ActivityEditRemoveHandWritingBinding((LinearLayout) rootView, btnNext, btnPrev,
          ivCropRotation, ivRemove, ivRubber, ivSave, ivSort, ivTakePic, titleBar, tvBlackWhite,
          tvColorful, viewpager);
    }
    // For example, "com.evberio.app:id/iv_rubber" if that image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
