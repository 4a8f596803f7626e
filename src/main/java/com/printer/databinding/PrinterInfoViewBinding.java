/*
 * Gives typed access to the seven child views of the printer_info_view layout, whose root is a
 * ConstraintLayout. The inflate overloads create that layout and pass its root to bind. bind
 * checks each child id in turn and builds the object only when every one is present. Otherwise it
 * throws a NullPointerException carrying the first missing id's resource name. All fields are
 * final and refer into the single tree returned by getRoot.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.printer.R;

public final class PrinterInfoViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final ImageView ivValueLeft;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final TextView tvMenuName;

  @NonNull
  public final TextView tvMenuValue;

  @NonNull
  public final TextView tvVersionInfo;

  @NonNull
  public final View vBottomLine;

  private PrinterInfoViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivRightArrow,
      @NonNull ImageView ivValueLeft, @NonNull LinearLayout llRight, @NonNull TextView tvMenuName,
      @NonNull TextView tvMenuValue, @NonNull TextView tvVersionInfo, @NonNull View vBottomLine) {
    this.rootView = rootView;
    this.ivRightArrow = ivRightArrow;
    this.ivValueLeft = ivValueLeft;
    this.llRight = llRight;
    this.tvMenuName = tvMenuName;
    this.tvMenuValue = tvMenuValue;
    this.tvVersionInfo = tvVersionInfo;
    this.vBottomLine = vBottomLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrinterInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrinterInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params, but attach stays false so the call returns this layout's
    // root. Attaching happens separately below and needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.printer_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrinterInfoViewBinding bind(@NonNull View rootView) {
    // The first child that is not found breaks out with its id still in "id".
    int id;
    // Breaking out of this block skips the return, so only the failure path reaches the statements
    // after it.
    missingId: {
      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.iv_value_left;
      ImageView ivValueLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivValueLeft == null) {
        break missingId;
      }

      id = R.id.ll_right;
      LinearLayout llRight = ViewBindings.findChildViewById(rootView, id);
      if (llRight == null) {
        break missingId;
      }

      id = R.id.tv_menu_name;
      TextView tvMenuName = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuName == null) {
        break missingId;
      }

      id = R.id.tv_menu_value;
      TextView tvMenuValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuValue == null) {
        break missingId;
      }

      id = R.id.tv_version_info;
      TextView tvVersionInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionInfo == null) {
        break missingId;
      }

      // This is the last lookup. The order here fixes which id is reported when several are
      // missing; for example, with both iv_value_left and v_bottom_line absent, iv_value_left is
      // reported.
      id = R.id.v_bottom_line;
      View vBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (vBottomLine == null) {
        break missingId;
      }

      return new PrinterInfoViewBinding((ConstraintLayout) rootView, ivRightArrow, ivValueLeft,
          llRight, tvMenuName, tvMenuValue, tvVersionInfo, vBottomLine);
    }
    // getResourceName gives a package:type/entry string, so the message ends in id/ followed by
    // the failed entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
