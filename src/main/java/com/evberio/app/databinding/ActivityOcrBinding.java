package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.TitleBar;
import com.evberio.app.R;

/**
 * Typed view holder for the OCR screen. bind guarantees all six child fields are non-null, or it
 * throws.
 */
public final class ActivityOcrBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout clMenu;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvFont;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvOcrAgain;

  private ActivityOcrBinding(@NonNull RelativeLayout rootView, @NonNull ConstraintLayout clMenu,
      @NonNull EditText etContent, @NonNull TitleBar titleBar, @NonNull TextView tvFont,
      @NonNull TextView tvHint, @NonNull TextView tvOcrAgain) {
    this.rootView = rootView;
    this.clMenu = clMenu;
    this.etContent = etContent;
    this.titleBar = titleBar;
    this.tvFont = tvFont;
    this.tvHint = tvHint;
    this.tvOcrAgain = tvOcrAgain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOcrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOcrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches here. A given parent only shapes the root's layout params; the add happens
    // below.
    View root = inflater.inflate(R.layout.activity_ocr, parent, false);
    // Needs a non-null parent when true, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOcrBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.cl_menu;
      ConstraintLayout clMenu = ViewBindings.findChildViewById(rootView, id);
      if (clMenu == null) {
        break missingId;
      }

      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_font;
      TextView tvFont = ViewBindings.findChildViewById(rootView, id);
      if (tvFont == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_ocr_again;
      TextView tvOcrAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvOcrAgain == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a RelativeLayout, even when
      // every child was found.
      return new ActivityOcrBinding((RelativeLayout) rootView, clMenu, etContent, titleBar,
          tvFont, tvHint, tvOcrAgain);
    }
    // Names only the first missing id in lookup order. With both cl_menu and tv_hint absent,
    // cl_menu is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
