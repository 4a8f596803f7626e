/*
 * Binds the activity_label layout to a holder of a title bar, a LabelStickerView, three
 * FrameLayouts, three ImageViews for draft, print and save, the ll_wh LinearLayout and two
 * TextViews. inflate reads R.layout.activity_label and passes the view to bind, which searches the
 * root's descendants for eleven ids in turn. The holder is constructed only after every lookup
 * succeeds. Otherwise bind throws a NullPointerException carrying the resource name of the first
 * missing id.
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
import com.evlalor.label.LabelStickerView;
import com.evberio.app.R;

public final class ActivityLabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView draftImage;

  @NonNull
  public final FrameLayout stickerLayout;

  @NonNull
  public final FrameLayout picLayout;

  @NonNull
  public final ImageView printImage;

  @NonNull
  public final ImageView saveImage;

  @NonNull
  public final LabelStickerView labelStickerView;

  @NonNull
  public final LinearLayout sizeLayout;

  @NonNull
  public final FrameLayout textLayout;

  @NonNull
  public final TextView widthText;

  @NonNull
  public final TextView heightText;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Several parameter names differ from the fields they fill: layoutSticker sets stickerLayout,
   * stickerView sets labelStickerView, textView sets widthText and textView2 sets heightText. The
   * two TextView arguments share a type, so swapping them at the call still compiles and exchanges
   * the width and height fields.
   */
  private ActivityLabelBinding(@NonNull LinearLayout rootView, @NonNull ImageView draftImage,
      @NonNull FrameLayout layoutSticker, @NonNull FrameLayout picLayout,
      @NonNull ImageView printImage, @NonNull ImageView saveImage,
      @NonNull LabelStickerView stickerView, @NonNull LinearLayout sizeLayout,
      @NonNull FrameLayout textLayout, @NonNull TextView textView, @NonNull TextView textView2,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.draftImage = draftImage;
    this.stickerLayout = layoutSticker;
    this.picLayout = picLayout;
    this.printImage = printImage;
    this.saveImage = saveImage;
    this.labelStickerView = stickerView;
    this.sizeLayout = sizeLayout;
    this.textLayout = textLayout;
    this.widthText = textView;
    this.heightText = textView2;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; addView runs only when attachToParent is true, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.activity_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLabelBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The lookup order (layouts, images, ll_wh, title bar, tv_h, tv_w, sticker view) decides
      // which id is reported when more than one is absent. With fl_pic missing, nothing after it
      // is searched.
      FrameLayout picLayout = ViewBindings.findChildViewById(rootView, R.id.fl_pic);
      if (picLayout == null) {
        id = R.id.fl_pic;
        break missingId;
      }

      FrameLayout layoutSticker = ViewBindings.findChildViewById(rootView, R.id.fl_sticker);
      if (layoutSticker == null) {
        id = R.id.fl_sticker;
        break missingId;
      }

      FrameLayout textLayout = ViewBindings.findChildViewById(rootView, R.id.fl_text);
      if (textLayout == null) {
        id = R.id.fl_text;
        break missingId;
      }

      ImageView draftImage = ViewBindings.findChildViewById(rootView, R.id.iv_draft);
      if (draftImage == null) {
        id = R.id.iv_draft;
        break missingId;
      }

      ImageView printImage = ViewBindings.findChildViewById(rootView, R.id.iv_print);
      if (printImage == null) {
        id = R.id.iv_print;
        break missingId;
      }

      ImageView saveImage = ViewBindings.findChildViewById(rootView, R.id.iv_save);
      if (saveImage == null) {
        id = R.id.iv_save;
        break missingId;
      }

      LinearLayout sizeLayout = ViewBindings.findChildViewById(rootView, R.id.ll_wh);
      if (sizeLayout == null) {
        id = R.id.ll_wh;
        break missingId;
      }

      TitleBar titleBar = ViewBindings.findChildViewById(rootView, R.id.title_bar);
      if (titleBar == null) {
        id = R.id.title_bar;
        break missingId;
      }

      // heightText holds tv_h and widthText holds tv_w.
      TextView textView2 = ViewBindings.findChildViewById(rootView, R.id.tv_h);
      if (textView2 == null) {
        id = R.id.tv_h;
        break missingId;
      }

      TextView textView = ViewBindings.findChildViewById(rootView, R.id.tv_w);
      if (textView == null) {
        id = R.id.tv_w;
        break missingId;
      }

      LabelStickerView stickerView = ViewBindings.findChildViewById(rootView, R.id.view_label_sticker);
      if (stickerView == null) {
        id = R.id.view_label_sticker;
        break missingId;
      }

      // Argument order here must line up with the constructor, where textView (tv_w) comes before
      // textView2 (tv_h) even though tv_h was looked up first. The cast requires a LinearLayout
      // root.
      return new ActivityLabelBinding((LinearLayout) rootView, draftImage, layoutSticker, picLayout,
          printImage, saveImage, stickerView, sizeLayout, textLayout, textView, textView2, titleBar);
    }
    // getResourceName turns the stored int id back into its name for the exception text. Each
    // break skips the return, so this path runs only when a lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
