/*
 * Wraps the dialog_p84_print layout so callers reach its eight child views through typed final
 * fields instead of repeated lookups. A binding is made either by inflate, which inflates the
 * layout and hands its root to bind, or by calling bind on a view inflated elsewhere; both paths
 * end in the private constructor. bind checks every required id before building anything, so a
 * constructed binding never holds a null field.
 */
package com.printer.databinding;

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

import com.printer.R;

public final class DialogP84PrintBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts the view it receives to LinearLayout, so a
   * root of another type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnComplete;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvSendPage;

  /**
   * Typed as plain View, so any widget with id v_mid_line satisfies bind.
   */
  @NonNull
  public final View vMidLine;

  private DialogP84PrintBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnComplete, @NonNull TextView btnConfirm, @NonNull ImageView ivIcon,
      @NonNull ImageView ivLoading, @NonNull TextView tvMsg, @NonNull TextView tvSendPage,
      @NonNull View vMidLine) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnComplete = btnComplete;
    this.btnConfirm = btnConfirm;
    this.ivIcon = ivIcon;
    this.ivLoading = ivLoading;
    this.tvMsg = tvMsg;
    this.tvSendPage = tvSendPage;
    this.vMidLine = vMidLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent the root gets no layout params from one
   * and stays detached.
   */
  @NonNull
  public static DialogP84PrintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogP84PrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, so the parent only supplies layout params and
    // addView below does the attaching. A true flag with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_p84_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogP84PrintBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id so it can be reported by name.
    int id;
    // Ids are checked in field order, so when several are missing, the first in that order is the
    // one reported; for example, btn_cancel is reported before btn_complete.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_complete;
      TextView btnComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnComplete == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tv_send_page;
      TextView tvSendPage = ViewBindings.findChildViewById(rootView, id);
      if (tvSendPage == null) {
        break missingId;
      }

      id = R.id.v_mid_line;
      View vMidLine = ViewBindings.findChildViewById(rootView, id);
      if (vMidLine == null) {
        break missingId;
      }

      return new DialogP84PrintBinding((LinearLayout) rootView, btnCancel, btnComplete, btnConfirm,
          ivIcon, ivLoading, tvMsg, tvSendPage, vMidLine);
    }
    // id still holds the id whose lookup failed; getResourceName turns it into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
