/*
 * Binds the printer_list layout, a ConstraintLayout root holding a title bar, two RecyclerViews, a
 * ProgressBar, four tip images and the text and container views around them. Callers get an
 * instance through an inflate overload, which inflates the layout and forwards its root, or by
 * calling bind directly on an existing root. bind resolves seventeen child ids in a fixed order
 * and constructs the object only after all of them resolve. The first missing id stops the search
 * and is thrown as a NullPointerException naming its resource. Every field is final and set once,
 * so the instance is a read-only index into one view tree.
 */
package com.printer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.TitleBar;
import com.printer.R;

public final class PrinterListBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view given to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTip1;

  @NonNull
  public final ImageView ivTip2;

  @NonNull
  public final ImageView ivTip3;

  @NonNull
  public final ImageView ivTip4;

  @NonNull
  public final RelativeLayout layoutMyDevice;

  /**
   * listNearbyDevice and rvNearlyConnected are separate RecyclerViews; the caller must give each
   * its own adapter and layout manager, since this class sets neither.
   */
  @NonNull
  public final RecyclerView listNearbyDevice;

  @NonNull
  public final LinearLayout llEmptyDevice;

  @NonNull
  public final LinearLayout llSearchDevice;

  @NonNull
  public final LinearLayout llTip;

  @NonNull
  public final ProgressBar pbDeviceScanning;

  @NonNull
  public final RecyclerView rvNearlyConnected;

  /**
   * bind assigns this through the generic lookup, so if the view under title_bar is not a TitleBar
   * the assignment throws ClassCastException.
   */
  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvNearbyDevice;

  @NonNull
  public final TextView tvNearlyConnected;

  @NonNull
  public final TextView tvNotFindDeviceHowToDo;

  @NonNull
  public final FrameLayout viewScanAddDevice;

  /**
   * Private: bind is the only caller, and it passes views already checked to be non-null.
   */
  private PrinterListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivTip1,
      @NonNull ImageView ivTip2, @NonNull ImageView ivTip3, @NonNull ImageView ivTip4,
      @NonNull RelativeLayout layoutMyDevice, @NonNull RecyclerView listNearbyDevice,
      @NonNull LinearLayout llEmptyDevice, @NonNull LinearLayout llSearchDevice,
      @NonNull LinearLayout llTip, @NonNull ProgressBar pbDeviceScanning,
      @NonNull RecyclerView rvNearlyConnected, @NonNull TitleBar titleBar, @NonNull TextView tvHelp,
      @NonNull TextView tvNearbyDevice, @NonNull TextView tvNearlyConnected,
      @NonNull TextView tvNotFindDeviceHowToDo, @NonNull FrameLayout viewScanAddDevice) {
    this.rootView = rootView;
    this.ivTip1 = ivTip1;
    this.ivTip2 = ivTip2;
    this.ivTip3 = ivTip3;
    this.ivTip4 = ivTip4;
    this.layoutMyDevice = layoutMyDevice;
    this.listNearbyDevice = listNearbyDevice;
    this.llEmptyDevice = llEmptyDevice;
    this.llSearchDevice = llSearchDevice;
    this.llTip = llTip;
    this.pbDeviceScanning = pbDeviceScanning;
    this.rvNearlyConnected = rvNearlyConnected;
    this.titleBar = titleBar;
    this.tvHelp = tvHelp;
    this.tvNearbyDevice = tvNearbyDevice;
    this.tvNearlyConnected = tvNearlyConnected;
    this.tvNotFindDeviceHowToDo = tvNotFindDeviceHowToDo;
    this.viewScanAddDevice = viewScanAddDevice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrinterListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrinterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so inflate returns the layout root instead of parent. The
    // addView below does the attaching, and a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.printer_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrinterListBinding bind(@NonNull View rootView) {
    // The first child that is not found breaks out with its id still in "id".
    int id;
    // The return inside the block is the only way out on success, so the statements after it run
    // only on failure.
    missingId: {
      // The four tip images are checked first, so any of them missing is reported ahead of every
      // later view.
      id = R.id.iv_tip_1;
      ImageView ivTip1 = ViewBindings.findChildViewById(rootView, id);
      if (ivTip1 == null) {
        break missingId;
      }

      id = R.id.iv_tip_2;
      ImageView ivTip2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTip2 == null) {
        break missingId;
      }

      id = R.id.iv_tip_3;
      ImageView ivTip3 = ViewBindings.findChildViewById(rootView, id);
      if (ivTip3 == null) {
        break missingId;
      }

      id = R.id.iv_tip_4;
      ImageView ivTip4 = ViewBindings.findChildViewById(rootView, id);
      if (ivTip4 == null) {
        break missingId;
      }

      id = R.id.layout_my_device;
      RelativeLayout layoutMyDevice = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyDevice == null) {
        break missingId;
      }

      id = R.id.list_nearby_device;
      RecyclerView listNearbyDevice = ViewBindings.findChildViewById(rootView, id);
      if (listNearbyDevice == null) {
        break missingId;
      }

      id = R.id.ll_empty_device;
      LinearLayout llEmptyDevice = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyDevice == null) {
        break missingId;
      }

      id = R.id.ll_search_device;
      LinearLayout llSearchDevice = ViewBindings.findChildViewById(rootView, id);
      if (llSearchDevice == null) {
        break missingId;
      }

      id = R.id.ll_tip;
      LinearLayout llTip = ViewBindings.findChildViewById(rootView, id);
      if (llTip == null) {
        break missingId;
      }

      id = R.id.pb_device_scanning;
      ProgressBar pbDeviceScanning = ViewBindings.findChildViewById(rootView, id);
      if (pbDeviceScanning == null) {
        break missingId;
      }

      id = R.id.rv_nearly_connected;
      RecyclerView rvNearlyConnected = ViewBindings.findChildViewById(rootView, id);
      if (rvNearlyConnected == null) {
        break missingId;
      }

      // For example, with title_bar and tv_help both missing, the search stops here and the
      // message names title_bar; tv_help is never looked up.
      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_nearby_device;
      TextView tvNearbyDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvNearbyDevice == null) {
        break missingId;
      }

      id = R.id.tv_nearly_connected;
      TextView tvNearlyConnected = ViewBindings.findChildViewById(rootView, id);
      if (tvNearlyConnected == null) {
        break missingId;
      }

      id = R.id.tv_not_find_device_how_to_do;
      TextView tvNotFindDeviceHowToDo = ViewBindings.findChildViewById(rootView, id);
      if (tvNotFindDeviceHowToDo == null) {
        break missingId;
      }

      id = R.id.view_scan_add_device;
      FrameLayout viewScanAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (viewScanAddDevice == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. The paired ImageViews,
      // LinearLayouts, RecyclerViews and TextViews share types, so swapping two of them would
      // still compile.
      return new PrinterListBinding((ConstraintLayout) rootView, ivTip1, ivTip2, ivTip3, ivTip4,
          layoutMyDevice, listNearbyDevice, llEmptyDevice, llSearchDevice, llTip, pbDeviceScanning,
          rvNearlyConnected, titleBar, tvHelp, tvNearbyDevice, tvNearlyConnected,
          tvNotFindDeviceHowToDo, viewScanAddDevice);
    }
    // Resolves the failed id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
