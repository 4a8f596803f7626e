/*
 * Binds the view_qr_code_dialog layout, whose root is a FrameLayout, to references for its
 * EditText input, two icons and two text views. Either inflate overload produces the tree and
 * passes its root to bind. bind resolves the five ids in a fixed order and returns a new instance
 * only when all are present; otherwise it throws a NullPointerException that names the first
 * absent id.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class ViewQrCodeDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The only editable view bound here; its text is read through this reference, since the binding
   * keeps no copy of any input.
   */
  @NonNull
  public final EditText qrCodeInput;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView confirmIcon;

  @NonNull
  public final TextView limitHintText;

  @NonNull
  public final TextView titleText;

  private ViewQrCodeDialogBinding(@NonNull FrameLayout rootView, @NonNull EditText qrCodeInput,
      @NonNull ImageView closeIcon, @NonNull ImageView confirmIcon,
      @NonNull TextView limitHintText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.qrCodeInput = qrCodeInput;
    this.closeIcon = closeIcon;
    this.confirmIcon = confirmIcon;
    this.limitHintText = limitHintText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewQrCodeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewQrCodeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the root rather than parent is returned; addView then
    // attaches it when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_qr_code_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewQrCodeDialogBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      // Order matters for reporting: with et_qr_code and tv_title both absent, id still holds
      // R.id.et_qr_code at the break, so only that id is named.
      id = R.id.et_qr_code;
      EditText qrCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeInput == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.iv_confirm;
      ImageView confirmIcon = ViewBindings.findChildViewById(rootView, id);
      if (confirmIcon == null) {
        break missingId;
      }

      id = R.id.tv_limit_hint;
      TextView limitHintText = ViewBindings.findChildViewById(rootView, id);
      if (limitHintText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ViewQrCodeDialogBinding((FrameLayout) rootView, qrCodeInput, closeIcon,
          confirmIcon, limitHintText, titleText);
    }
    // Reached only through a break; getResourceName yields the package:type/entry form, for
    // example com.evberio.app:id/tv_limit_hint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
