/*
 * Gives typed access to the ten child views of the adapter_note_landscape layout under a
 * RelativeLayout root. These include an EditText, four ImageViews, a FrameLayout, a LinearLayout,
 * a HorizontalScrollView, a StickerView and a TextView. inflate hands the new root to bind, which
 * resolves all ten ids in a fixed order before the private constructor runs. A caller therefore
 * never sees a partly filled binding, and a layout missing any one of these ids fails at bind
 * time.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlalor.StickerView;
import com.evberio.app.R;

public final class AdapterNoteLandscapeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageView ivFrameLeft;

  @NonNull
  public final ImageView ivFrameRight;

  @NonNull
  public final ImageView ivPageAdd;

  @NonNull
  public final ImageView ivPageLess;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final LinearLayout layoutPrintContent;

  @NonNull
  public final HorizontalScrollView scrollView;

  /**
   * Found like the platform widgets: findChildViewById is generic, and its result is typed by the
   * assignment in bind. A view with this id but of another class fails there with
   * ClassCastException.
   */
  @NonNull
  public final StickerView stickerView;

  @NonNull
  public final TextView tvPageNumber;

  /**
   * Receives only views that bind has already checked for null. The argument order at the call in
   * bind must match this parameter list, because four parameters share the type ImageView and a
   * swap between them would still compile.
   */
  private AdapterNoteLandscapeBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etContent, @NonNull ImageView ivFrameLeft, @NonNull ImageView ivFrameRight,
      @NonNull ImageView ivPageAdd, @NonNull ImageView ivPageLess,
      @NonNull FrameLayout layoutContent, @NonNull LinearLayout layoutPrintContent,
      @NonNull HorizontalScrollView scrollView, @NonNull StickerView stickerView,
      @NonNull TextView tvPageNumber) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.ivFrameLeft = ivFrameLeft;
    this.ivFrameRight = ivFrameRight;
    this.ivPageAdd = ivPageAdd;
    this.ivPageLess = ivPageLess;
    this.layoutContent = layoutContent;
    this.layoutPrintContent = layoutPrintContent;
    this.scrollView = scrollView;
    this.stickerView = stickerView;
    this.tvPageNumber = tvPageNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterNoteLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterNoteLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps the returned view as the layout root for bind. The
    // optional addView then attaches it, and that needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.adapter_note_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterNoteLandscapeBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    // Ten lookups run in order, from et_content down to tv_page_number, and the first null one
    // ends the block. Example: if et_content and the four image ids exist but layout_content does
    // not, id is R.id.layout_content at the break. The message then names layout_content, and the
    // last four ids are never searched.
    missingId: {
      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.iv_frame_left;
      ImageView ivFrameLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivFrameLeft == null) {
        break missingId;
      }

      id = R.id.iv_frame_right;
      ImageView ivFrameRight = ViewBindings.findChildViewById(rootView, id);
      if (ivFrameRight == null) {
        break missingId;
      }

      id = R.id.iv_page_add;
      ImageView ivPageAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivPageAdd == null) {
        break missingId;
      }

      id = R.id.iv_page_less;
      ImageView ivPageLess = ViewBindings.findChildViewById(rootView, id);
      if (ivPageLess == null) {
        break missingId;
      }

      id = R.id.layout_content;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_print_content;
      LinearLayout layoutPrintContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrintContent == null) {
        break missingId;
      }

      // This id resource is named scrollView in camel case, unlike the snake_case ids around it,
      // so the layout must declare it with exactly that name.
      id = R.id.scrollView;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sticker_view;
      StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      id = R.id.tv_page_number;
      TextView tvPageNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPageNumber == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after all ten
      // lookups succeed.
      return new AdapterNoteLandscapeBinding((RelativeLayout) rootView, etContent, ivFrameLeft,
          ivFrameRight, ivPageAdd, ivPageLess, layoutContent, layoutPrintContent, scrollView,
          stickerView, tvPageNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
