/*
 * Gives typed access to the eight views of the dialog_a01_print layout: two clickable text views,
 * two image views, three text views and a plain divider view. inflate creates the tree and hands
 * its root to bind. bind resolves each ID in a fixed order and either returns a binding with all
 * eight references set or throws on the first missing one. Nothing is stored beyond these final
 * references.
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

public final class DialogA01PrintBinding implements ViewBinding {
  /**
   * bind casts the inflated root to LinearLayout, so the dialog layout's root must be of that
   * class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView completeButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView loadingIcon;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView sendPageText;

  @NonNull
  public final TextView titleText;

  /**
   * Declared as plain View, so any view class carrying the v_line ID satisfies the lookup.
   */
  @NonNull
  public final View dividerLine;

  private DialogA01PrintBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelButton,
      @NonNull TextView completeButton, @NonNull ImageView icon, @NonNull ImageView loadingIcon,
      @NonNull TextView messageText, @NonNull TextView sendPageText, @NonNull TextView titleText,
      @NonNull View dividerLine) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.completeButton = completeButton;
    this.icon = icon;
    this.loadingIcon = loadingIcon;
    this.messageText = messageText;
    this.sendPageText = sendPageText;
    this.titleText = titleText;
    this.dividerLine = dividerLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogA01PrintBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the dialog content detached, with no parent to resolve the root's layout params
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogA01PrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root rather than the parent, which bind needs.
    // When attachToParent is true, a non-null parent is required.
    View root = inflater.inflate(R.layout.dialog_a01_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogA01PrintBinding bind(@NonNull View rootView) {
    // The first missing view breaks out so its resource name can be reported.
    int id;
    // Order matters only for the error text. With all views present except tv_send_page and
    // v_line, the message names tv_send_page, because lookup stops there.
    missingId: {
      id = R.id.btn_cancel;
      // The typed assignment casts the found view, so an ID that matches a view of the wrong class
      // throws ClassCastException instead of taking the missing-view path.
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btn_complete;
      TextView completeButton = ViewBindings.findChildViewById(rootView, id);
      if (completeButton == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.tv_send_page;
      TextView sendPageText = ViewBindings.findChildViewById(rootView, id);
      if (sendPageText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.v_line;
      // Because the target type is View, this lookup can fail only when the ID is absent, never
      // through a cast.
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null views.
      return new DialogA01PrintBinding((LinearLayout) rootView, cancelButton, completeButton, icon,
          loadingIcon, messageText, sendPageText, titleText, dividerLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
