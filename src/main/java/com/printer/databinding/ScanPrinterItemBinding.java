/*
 * Binds one scan_printer_item row, whose ConstraintLayout root holds a BatteryView, two images and
 * the tv_battery, tv_printer_mac and tv_printer_name texts. An inflate overload builds the row and
 * passes its root to bind. bind looks up six child ids in order and throws a NullPointerException
 * with the first missing id's resource name. itemLayout is not looked up: it is the root itself,
 * so it and getRoot return the same object.
 */
package com.printer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.printer.R;
import com.printer.widget.BatteryView;

public final class ScanPrinterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BatteryView battery;

  /**
   * This is the same object as rootView, so a listener or background set here applies to the whole
   * row.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivRssi;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvPrinterMac;

  @NonNull
  public final TextView tvPrinterName;

  private ScanPrinterItemBinding(@NonNull ConstraintLayout rootView, @NonNull BatteryView battery,
      @NonNull ConstraintLayout itemLayout, @NonNull ImageView ivArrow, @NonNull ImageView ivRssi,
      @NonNull TextView tvBattery, @NonNull TextView tvPrinterMac, @NonNull TextView tvPrinterName) {
    this.rootView = rootView;
    this.battery = battery;
    this.itemLayout = itemLayout;
    this.ivArrow = ivArrow;
    this.ivRssi = ivRssi;
    this.tvBattery = tvBattery;
    this.tvPrinterMac = tvPrinterMac;
    this.tvPrinterName = tvPrinterName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanPrinterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanPrinterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false gives the row layout params for that parent while
    // still returning the row's root. RecyclerView adapters pass false here, since the
    // RecyclerView adds the row itself.
    View root = inflater.inflate(R.layout.scan_printer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanPrinterItemBinding bind(@NonNull View rootView) {
    // The first child that is not found breaks out with its id still in "id".
    int id;
    missingId: {
      id = R.id.battery;
      // BatteryView is assigned through the generic lookup, so a view of another class under this
      // id throws ClassCastException.
      BatteryView battery = ViewBindings.findChildViewById(rootView, id);
      if (battery == null) {
        break missingId;
      }

      // This is taken from the root instead of a lookup because the lookup searches beneath the
      // root and would not match the root itself. The cast throws ClassCastException for any root
      // that is not a ConstraintLayout.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_rssi;
      ImageView ivRssi = ViewBindings.findChildViewById(rootView, id);
      if (ivRssi == null) {
        break missingId;
      }

      id = R.id.tv_battery;
      TextView tvBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvBattery == null) {
        break missingId;
      }

      id = R.id.tv_printer_mac;
      TextView tvPrinterMac = ViewBindings.findChildViewById(rootView, id);
      if (tvPrinterMac == null) {
        break missingId;
      }

      id = R.id.tv_printer_name;
      TextView tvPrinterName = ViewBindings.findChildViewById(rootView, id);
      if (tvPrinterName == null) {
        break missingId;
      }

      return new ScanPrinterItemBinding((ConstraintLayout) rootView, battery, itemLayout, ivArrow,
          ivRssi, tvBattery, tvPrinterMac, tvPrinterName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
