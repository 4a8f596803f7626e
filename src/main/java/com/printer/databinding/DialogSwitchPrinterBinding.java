/*
 * Binds the dialog_switch_printer layout, giving typed fields for its two ConstraintLayout
 * containers, four ImageViews and five TextViews. inflate inflates the layout and calls bind; bind
 * can also be used on a view inflated elsewhere. bind resolves the eleven ids under the root in
 * declaration order and stops at the first that is missing. It then throws with that id's resource
 * name, so a constructed binding has all eleven fields set.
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

public final class DialogSwitchPrinterBinding implements ViewBinding {
  /**
   * Root view returned by getRoot; it is the same view bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the androidx ConstraintLayout, so the view with id cl_a4_printer in the layout must
   * be one; the same holds for cl_pocket_printer below.
   */
  @NonNull
  public final ConstraintLayout clA4Printer;

  @NonNull
  public final ConstraintLayout clPocketPrinter;

  @NonNull
  public final ImageView ivA4Printer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPocketPrinter;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final TextView tvA4Name;

  @NonNull
  public final TextView tvA4Tip;

  @NonNull
  public final TextView tvPocketName;

  @NonNull
  public final TextView tvPocketTip;

  @NonNull
  public final TextView tvSearch;

  /**
   * Receives views that bind has already checked for null. Being private, the constructor is
   * reached only through bind.
   */
  private DialogSwitchPrinterBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clA4Printer, @NonNull ConstraintLayout clPocketPrinter,
      @NonNull ImageView ivA4Printer, @NonNull ImageView ivClose,
      @NonNull ImageView ivPocketPrinter, @NonNull ImageView ivScan, @NonNull TextView tvA4Name,
      @NonNull TextView tvA4Tip, @NonNull TextView tvPocketName, @NonNull TextView tvPocketTip,
      @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.clA4Printer = clA4Printer;
    this.clPocketPrinter = clPocketPrinter;
    this.ivA4Printer = ivA4Printer;
    this.ivClose = ivClose;
    this.ivPocketPrinter = ivPocketPrinter;
    this.ivScan = ivScan;
    this.tvA4Name = tvA4Name;
    this.tvA4Tip = tvA4Tip;
    this.tvPocketName = tvPocketName;
    this.tvPocketTip = tvPocketTip;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSwitchPrinterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root receives no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSwitchPrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; if attachToParent is true, addView attaches the root and parent
    // must not be null.
    View root = inflater.inflate(R.layout.dialog_switch_printer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSwitchPrinterBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id so it can be reported by name.
    int id;
    // The two containers are checked before the image and text views, so a layout missing both
    // cl_a4_printer and tv_search reports cl_a4_printer.
    missingId: {
      id = R.id.cl_a4_printer;
      ConstraintLayout clA4Printer = ViewBindings.findChildViewById(rootView, id);
      if (clA4Printer == null) {
        break missingId;
      }

      id = R.id.cl_pocket_printer;
      ConstraintLayout clPocketPrinter = ViewBindings.findChildViewById(rootView, id);
      if (clPocketPrinter == null) {
        break missingId;
      }

      id = R.id.iv_a4_printer;
      ImageView ivA4Printer = ViewBindings.findChildViewById(rootView, id);
      if (ivA4Printer == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_pocket_printer;
      ImageView ivPocketPrinter = ViewBindings.findChildViewById(rootView, id);
      if (ivPocketPrinter == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.tv_a4_name;
      TextView tvA4Name = ViewBindings.findChildViewById(rootView, id);
      if (tvA4Name == null) {
        break missingId;
      }

      id = R.id.tv_a4_tip;
      TextView tvA4Tip = ViewBindings.findChildViewById(rootView, id);
      if (tvA4Tip == null) {
        break missingId;
      }

      id = R.id.tv_pocket_name;
      TextView tvPocketName = ViewBindings.findChildViewById(rootView, id);
      if (tvPocketName == null) {
        break missingId;
      }

      id = R.id.tv_pocket_tip;
      TextView tvPocketTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPocketTip == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      return new DialogSwitchPrinterBinding((LinearLayout) rootView, clA4Printer, clPocketPrinter,
          ivA4Printer, ivClose, ivPocketPrinter, ivScan, tvA4Name, tvA4Tip, tvPocketName,
          tvPocketTip, tvSearch);
    }
    // getResourceName maps the failing id to its package:type/entry name, which becomes part of
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
