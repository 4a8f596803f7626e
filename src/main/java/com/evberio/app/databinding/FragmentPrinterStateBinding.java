/*
 * Gives typed access to the fragment_printer_state layout, a RelativeLayout root holding two
 * ConstraintLayouts, two ImageViews and two TextViews. bind resolves the six ids in sequence and
 * builds the binding only when all of them exist; otherwise the first missing id is turned into
 * its resource name and thrown inside a NullPointerException. The inflate overloads are
 * convenience paths that end in the same bind call.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class FragmentPrinterStateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Despite its id cl_root, this is a ConstraintLayout found beneath the root, a different object
   * from the RelativeLayout that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivSwitchPrinterState;

  /**
   * Named with an ll prefix but typed ConstraintLayout, and bound from
   * R.id.ll_selected_printer_printer_state, whose doubled printer does not match the field name;
   * search the layout by that id when changing it.
   */
  @NonNull
  public final ConstraintLayout llSelectedPrinterState;

  @NonNull
  public final TextView tvPrinterConnectStatus;

  @NonNull
  public final TextView tvPrinterName;

  private FragmentPrinterStateBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull ImageView ivArrow,
      @NonNull ImageView ivSwitchPrinterState,
      @NonNull ConstraintLayout llSelectedPrinterState,
      @NonNull TextView tvPrinterConnectStatus, @NonNull TextView tvPrinterName) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.ivArrow = ivArrow;
    this.ivSwitchPrinterState = ivSwitchPrinterState;
    this.llSelectedPrinterState = llSelectedPrinterState;
    this.tvPrinterConnectStatus = tvPrinterConnectStatus;
    this.tvPrinterName = tvPrinterName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrinterStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrinterStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adding the root by hand after inflating keeps the value returned by LayoutInflater.inflate
    // equal to the layout root, which bind then casts to RelativeLayout.
    View root = inflater.inflate(R.layout.fragment_printer_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrinterStateBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cl_root;
      ConstraintLayout clRoot = ViewBindings.findChildViewById(rootView, id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_switch_printer_state;
      ImageView ivSwitchPrinterState = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchPrinterState == null) {
        break missingId;
      }

      id = R.id.ll_selected_printer_printer_state;
      ConstraintLayout llSelectedPrinterState = ViewBindings.findChildViewById(rootView, id);
      if (llSelectedPrinterState == null) {
        break missingId;
      }

      id = R.id.tv_printer_connect_status;
      TextView tvPrinterConnectStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPrinterConnectStatus == null) {
        break missingId;
      }

      id = R.id.tv_printer_name;
      TextView tvPrinterName = ViewBindings.findChildViewById(rootView, id);
      if (tvPrinterName == null) {
        break missingId;
      }

      // Reached only when all six views are non-null; the RelativeLayout cast can still fail if
      // bind is given a tree from another layout.
      return new FragmentPrinterStateBinding((RelativeLayout) rootView, clRoot, ivArrow,
          ivSwitchPrinterState, llSelectedPrinterState, tvPrinterConnectStatus, tvPrinterName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
