/*
 * Binds thirteen views of the activity_banner_edit layout into final fields under a
 * ConstraintLayout root. inflate creates the detached view tree and passes it to bind. bind looks
 * up every view among the root's descendants in a fixed order, from edit_content to tv_preview,
 * and builds the binding only when all are found. At the first missing view it stops and throws
 * NullPointerException naming that view's resource ID, so the views after it are not checked.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.TitleBar;
import com.evberio.app.R;

public final class ActivityBannerEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editContent;

  @NonNull
  public final HorizontalScrollView hsv;

  @NonNull
  public final ImageView ivDraft;

  @NonNull
  public final ImageView ivPrint;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final LinearLayout llGroupOrientation;

  @NonNull
  public final FrameLayout mLayoutFont;

  @NonNull
  public final FrameLayout mLayoutHor;

  @NonNull
  public final FrameLayout mLayoutVer;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView textNumOfWords;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvPreview;

  /**
   * Private: instances come only from bind, so every field is known to be non-null once a binding
   * exists.
   */
  private ActivityBannerEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editContent, @NonNull HorizontalScrollView hsv,
      @NonNull ImageView ivDraft, @NonNull ImageView ivPrint, @NonNull ImageView ivSave,
      @NonNull LinearLayout llGroupOrientation, @NonNull FrameLayout mLayoutFont,
      @NonNull FrameLayout mLayoutHor, @NonNull FrameLayout mLayoutVer,
      @NonNull RecyclerView rvContent, @NonNull TextView textNumOfWords,
      @NonNull TitleBar titleBar, @NonNull TextView tvPreview) {
    this.rootView = rootView;
    this.editContent = editContent;
    this.hsv = hsv;
    this.ivDraft = ivDraft;
    this.ivPrint = ivPrint;
    this.ivSave = ivSave;
    this.llGroupOrientation = llGroupOrientation;
    this.mLayoutFont = mLayoutFont;
    this.mLayoutHor = mLayoutHor;
    this.mLayoutVer = mLayoutVer;
    this.rvContent = rvContent;
    this.textNumOfWords = textNumOfWords;
    this.titleBar = titleBar;
    this.tvPreview = tvPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root, narrowing ViewBinding's View return type.
    return rootView;
  }

  @NonNull
  public static ActivityBannerEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root is neither attached nor given parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBannerEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so that root is the ConstraintLayout itself rather than parent.
    // Attaching happens afterwards and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_banner_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBannerEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step sets id before its lookup, so breaking out leaves id on the view that was not
    // found.
    missingId: {
      id = R.id.edit_content;
      EditText editContent = ViewBindings.findChildViewById(rootView, id);
      if (editContent == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches rootView's descendants, not rootView itself, so an
      // ID on the root would not match.
      id = R.id.hsv;
      HorizontalScrollView hsv = ViewBindings.findChildViewById(rootView, id);
      if (hsv == null) {
        break missingId;
      }

      id = R.id.iv_draft;
      ImageView ivDraft = ViewBindings.findChildViewById(rootView, id);
      if (ivDraft == null) {
        break missingId;
      }

      id = R.id.iv_print;
      ImageView ivPrint = ViewBindings.findChildViewById(rootView, id);
      if (ivPrint == null) {
        break missingId;
      }

      id = R.id.iv_save;
      ImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.ll_group_orientation;
      LinearLayout llGroupOrientation = ViewBindings.findChildViewById(rootView, id);
      if (llGroupOrientation == null) {
        break missingId;
      }

      id = R.id.mLayoutFont;
      FrameLayout mLayoutFont = ViewBindings.findChildViewById(rootView, id);
      if (mLayoutFont == null) {
        break missingId;
      }

      id = R.id.mLayoutHor;
      FrameLayout mLayoutHor = ViewBindings.findChildViewById(rootView, id);
      if (mLayoutHor == null) {
        break missingId;
      }

      id = R.id.mLayoutVer;
      FrameLayout mLayoutVer = ViewBindings.findChildViewById(rootView, id);
      if (mLayoutVer == null) {
        break missingId;
      }

      id = R.id.rv_content;
      // Typed lookups rely on the layout declaring each ID on a view of the matching class; a
      // mismatch surfaces as ClassCastException here, not as the missing-ID error.
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.text_num_of_words;
      TextView textNumOfWords = ViewBindings.findChildViewById(rootView, id);
      if (textNumOfWords == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_preview;
      TextView tvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, and the arguments must follow
      // the constructor's parameter order, which mirrors the field list.
      return new ActivityBannerEditBinding((ConstraintLayout) rootView, editContent, hsv, ivDraft,
          ivPrint, ivSave, llGroupOrientation, mLayoutFont, mLayoutHor, mLayoutVer, rvContent,
          textNumOfWords, titleBar, tvPreview);
    }
    // Reached only through a break, so id holds the ID of the first view found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
