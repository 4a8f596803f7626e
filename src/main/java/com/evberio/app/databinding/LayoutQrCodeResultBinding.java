/*
 * Binds the views of the layout_qr_code_result layout to typed fields, so callers can reach them
 * without lookups. The inflate methods build the view tree and hand its root to bind. Callers can
 * also call bind directly on a root they already have. bind resolves each child by id in a fixed
 * order and either returns a complete holder or throws. The fields are final and set once in the
 * private constructor, so a returned holder never has a partial set of views.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class LayoutQrCodeResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flQrCode;

  @NonNull
  public final ImageView ivQrCode;

  /**
   * Not a child: bind fills this with the root view itself, so it and getRoot return the same
   * object.
   */
  @NonNull
  public final ConstraintLayout constraintLayout8;

  @NonNull
  public final LinearLayout llPrint;

  @NonNull
  public final LinearLayout llSave;

  @NonNull
  public final TextView tvResult;

  private LayoutQrCodeResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flQrCode, @NonNull ImageView ivQrCode,
      @NonNull ConstraintLayout constraintLayout8, @NonNull LinearLayout llPrint,
      @NonNull LinearLayout llSave, @NonNull TextView tvResult) {
    this.rootView = rootView;
    this.flQrCode = flQrCode;
    this.ivQrCode = ivQrCode;
    this.constraintLayout8 = constraintLayout8;
    this.llPrint = llPrint;
    this.llSave = llSave;
    this.tvResult = tvResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQrCodeResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQrCodeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout parameters for the root without
    // attaching it; attaching is done separately below. When attachToParent is true, parent must
    // be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.layout_qr_code_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQrCodeResultBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.fl_qr_code;
      FrameLayout flQrCode = ViewBindings.findChildViewById(rootView, id);
      if (flQrCode == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      // This is a cast, not a lookup, so the root must itself be a ConstraintLayout. Otherwise a
      // ClassCastException is thrown here, before ll_print, ll_save and tv_name are checked.
      ConstraintLayout constraintLayout8 = (ConstraintLayout) rootView;

      id = R.id.ll_print;
      LinearLayout llPrint = ViewBindings.findChildViewById(rootView, id);
      if (llPrint == null) {
        break missingId;
      }

      id = R.id.ll_save;
      LinearLayout llSave = ViewBindings.findChildViewById(rootView, id);
      if (llSave == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      return new LayoutQrCodeResultBinding((ConstraintLayout) rootView, flQrCode, ivQrCode,
          constraintLayout8, llPrint, llSave, tvResult);
    }
    // Example: if fl_qr_code and iv_qr_code are found but ll_print is not, id still holds
    // R.id.ll_print, so the message names ll_print. When several views are missing, the order of
    // the lookups above decides which one is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
