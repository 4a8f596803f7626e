/*
 * Binds the printer detail screen's views to typed fields in one pass. inflate builds the layout
 * from its resource and hands the root to bind, which looks up each required child by id and
 * throws on the first one that is absent. After a binding is made, every field is non-null and
 * keeps pointing at the same view, so callers reach views directly instead of calling findViewById
 * each time. The root must be a LinearLayout, because bind casts it to one.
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

import com.core.widget.TitleBar;
import com.printer.R;
import com.printer.widget.BatteryView;
import com.printer.widget.PrinterInfoWidget;

/**
 * Holds the views of R.layout.printer_detail_activity: the printer's picture, name and links, its
 * info rows, the settings rows and the buttons under them.
 */
public final class PrinterDetailActivityBinding implements ViewBinding {
  /**
   * The top view of the inflated layout, returned by getRoot; every other field is a view found
   * beneath it.
   */
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final BatteryView batteryView;
  /**
   * The seven PrinterInfoWidget rows each come from their own id under the root, and bind fails if
   * any is missing, so code using them needs no null checks.
   */
  @NonNull
  public final PrinterInfoWidget deviceBluetoothName;
  @NonNull
  public final PrinterInfoWidget deviceMac;
  /**
   * Bound from the id device_shotdown_time, which is spelled differently from this field's name;
   * search the layout for that spelling when editing it.
   */
  @NonNull
  public final PrinterInfoWidget deviceShutdownTime;
  @NonNull
  public final PrinterInfoWidget deviceSn;
  @NonNull
  public final PrinterInfoWidget deviceState;
  /**
   * Bound from the id device_printer_supplies_information, not from an id matching the field name.
   */
  @NonNull
  public final PrinterInfoWidget deviceSuppliesInfo;
  @NonNull
  public final PrinterInfoWidget deviceVersion;
  /**
   * The four LinearLayout fields are containers found by id and are separate from rootView, which
   * is itself a LinearLayout.
   */
  @NonNull
  public final LinearLayout extraSettingsGroup;
  @NonNull
  public final ImageView ivModifyPrinterName;
  @NonNull
  public final ImageView ivPrinterCalibration;
  @NonNull
  public final ImageView ivTimeSync;
  @NonNull
  public final LinearLayout llConfigWifi;
  @NonNull
  public final LinearLayout nonTcpGroup;
  @NonNull
  public final LinearLayout shutdownTimeGroup;
  /**
   * The TitleBar comes from a shared widget package, so bind's lookup needs that class to be the
   * view declared under title_bar.
   */
  @NonNull
  public final TitleBar titleBar;
  @NonNull
  public final ImageView topImageView;
  @NonNull
  public final TextView tvBluetoothStatus;
  @NonNull
  public final TextView tvConfigWifiTip;
  @NonNull
  public final TextView tvConnectDevice;
  @NonNull
  public final TextView tvDisconnectDevice;
  @NonNull
  public final TextView tvIgnoreDevice;
  @NonNull
  public final TextView tvLanStatus;
  @NonNull
  public final TextView tvPrinterName;
  @NonNull
  public final TextView tvReBlufi;
  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the arguments follow the same order as the fields.
   */
  private PrinterDetailActivityBinding(@NonNull LinearLayout rootView,
      @NonNull BatteryView batteryView,
      @NonNull PrinterInfoWidget deviceBluetoothName,
      @NonNull PrinterInfoWidget deviceMac,
      @NonNull PrinterInfoWidget deviceShutdownTime,
      @NonNull PrinterInfoWidget deviceSn,
      @NonNull PrinterInfoWidget deviceState,
      @NonNull PrinterInfoWidget deviceSuppliesInfo,
      @NonNull PrinterInfoWidget deviceVersion,
      @NonNull LinearLayout extraSettingsGroup,
      @NonNull ImageView ivModifyPrinterName,
      @NonNull ImageView ivPrinterCalibration,
      @NonNull ImageView ivTimeSync,
      @NonNull LinearLayout llConfigWifi,
      @NonNull LinearLayout nonTcpGroup,
      @NonNull LinearLayout shutdownTimeGroup,
      @NonNull TitleBar titleBar,
      @NonNull ImageView topImageView,
      @NonNull TextView tvBluetoothStatus,
      @NonNull TextView tvConfigWifiTip,
      @NonNull TextView tvConnectDevice,
      @NonNull TextView tvDisconnectDevice,
      @NonNull TextView tvIgnoreDevice,
      @NonNull TextView tvLanStatus,
      @NonNull TextView tvPrinterName,
      @NonNull TextView tvReBlufi) {
    // Plain assignments with no lookups; the constructor relies on its caller for non-null views.
    this.rootView = rootView;
    this.batteryView = batteryView;
    this.deviceBluetoothName = deviceBluetoothName;
    this.deviceMac = deviceMac;
    this.deviceShutdownTime = deviceShutdownTime;
    this.deviceSn = deviceSn;
    this.deviceState = deviceState;
    this.deviceSuppliesInfo = deviceSuppliesInfo;
    this.deviceVersion = deviceVersion;
    this.extraSettingsGroup = extraSettingsGroup;
    this.ivModifyPrinterName = ivModifyPrinterName;
    this.ivPrinterCalibration = ivPrinterCalibration;
    this.ivTimeSync = ivTimeSync;
    this.llConfigWifi = llConfigWifi;
    this.nonTcpGroup = nonTcpGroup;
    this.shutdownTimeGroup = shutdownTimeGroup;
    this.titleBar = titleBar;
    this.topImageView = topImageView;
    this.tvBluetoothStatus = tvBluetoothStatus;
    this.tvConfigWifiTip = tvConfigWifiTip;
    this.tvConnectDevice = tvConnectDevice;
    this.tvDisconnectDevice = tvDisconnectDevice;
    this.tvIgnoreDevice = tvIgnoreDevice;
    this.tvLanStatus = tvLanStatus;
    this.tvPrinterName = tvPrinterName;
    this.tvReBlufi = tvReBlufi;
  }

  /**
   * Returns the same LinearLayout the binding was made from, typed narrower than View so callers
   * can use it as a LinearLayout without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes from the XML are not resolved against
   * any container.
   */
  @NonNull
  public static PrinterDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrinterDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the root gets layout params generated from
    // that parent while adding it is left to the next step. When attachToParent is true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.printer_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the same root whether or not it was just added to parent.
    return bind(root);
  }

  /**
   * Works on any already inflated tree whose root is a LinearLayout holding every id below.
   * Lookups search the root's descendants in a fixed order.
   */
  @NonNull
  public static PrinterDetailActivityBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was missing.
    int id;
    // A labeled block: each null check breaks out to the error path below, and a complete set of
    // views returns from inside the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.battery_view;
      BatteryView batteryView = ViewBindings.findChildViewById(rootView, id);
      if (batteryView == null) {
        break missingId;
      }

      id = R.id.device_bluetooth_name;
      PrinterInfoWidget deviceBluetoothName = ViewBindings.findChildViewById(rootView, id);
      if (deviceBluetoothName == null) {
        break missingId;
      }

      id = R.id.device_mac;
      PrinterInfoWidget deviceMac = ViewBindings.findChildViewById(rootView, id);
      if (deviceMac == null) {
        break missingId;
      }

      // The id keeps the spelling shotdown; renaming it in the layout without changing it here
      // makes bind throw at this step.
      id = R.id.device_shotdown_time;
      PrinterInfoWidget deviceShutdownTime = ViewBindings.findChildViewById(rootView, id);
      if (deviceShutdownTime == null) {
        break missingId;
      }

      id = R.id.device_sn;
      PrinterInfoWidget deviceSn = ViewBindings.findChildViewById(rootView, id);
      if (deviceSn == null) {
        break missingId;
      }

      id = R.id.device_state;
      PrinterInfoWidget deviceState = ViewBindings.findChildViewById(rootView, id);
      if (deviceState == null) {
        break missingId;
      }

      // The lookup order only affects which id gets reported when several are missing; the first
      // missing one in this sequence is named.
      id = R.id.device_printer_supplies_information;
      PrinterInfoWidget deviceSuppliesInfo = ViewBindings.findChildViewById(rootView, id);
      if (deviceSuppliesInfo == null) {
        break missingId;
      }

      id = R.id.device_version;
      PrinterInfoWidget deviceVersion = ViewBindings.findChildViewById(rootView, id);
      if (deviceVersion == null) {
        break missingId;
      }

      id = R.id.extra_settings_group;
      LinearLayout extraSettingsGroup = ViewBindings.findChildViewById(rootView, id);
      if (extraSettingsGroup == null) {
        break missingId;
      }

      id = R.id.iv_modify_printer_name;
      ImageView ivModifyPrinterName = ViewBindings.findChildViewById(rootView, id);
      if (ivModifyPrinterName == null) {
        break missingId;
      }

      id = R.id.iv_printer_calibration;
      ImageView ivPrinterCalibration = ViewBindings.findChildViewById(rootView, id);
      if (ivPrinterCalibration == null) {
        break missingId;
      }

      id = R.id.iv_time_sync;
      ImageView ivTimeSync = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeSync == null) {
        break missingId;
      }

      id = R.id.ll_config_wifi;
      LinearLayout llConfigWifi = ViewBindings.findChildViewById(rootView, id);
      if (llConfigWifi == null) {
        break missingId;
      }

      id = R.id.non_tcp_group;
      LinearLayout nonTcpGroup = ViewBindings.findChildViewById(rootView, id);
      if (nonTcpGroup == null) {
        break missingId;
      }

      id = R.id.shutdown_time_group;
      LinearLayout shutdownTimeGroup = ViewBindings.findChildViewById(rootView, id);
      if (shutdownTimeGroup == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.top_image_view;
      ImageView topImageView = ViewBindings.findChildViewById(rootView, id);
      if (topImageView == null) {
        break missingId;
      }

      id = R.id.tv_bluetooth_status;
      TextView tvBluetoothStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBluetoothStatus == null) {
        break missingId;
      }

      id = R.id.tv_config_wifi_tip;
      TextView tvConfigWifiTip = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigWifiTip == null) {
        break missingId;
      }

      id = R.id.tv_connect_device;
      TextView tvConnectDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectDevice == null) {
        break missingId;
      }

      id = R.id.tv_disconnect_device;
      TextView tvDisconnectDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDisconnectDevice == null) {
        break missingId;
      }

      id = R.id.tv_ignore_device;
      TextView tvIgnoreDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvIgnoreDevice == null) {
        break missingId;
      }

      id = R.id.tv_lan_status;
      TextView tvLanStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvLanStatus == null) {
        break missingId;
      }

      id = R.id.tv_printer_name;
      TextView tvPrinterName = ViewBindings.findChildViewById(rootView, id);
      if (tvPrinterName == null) {
        break missingId;
      }

      id = R.id.tv_re_blufi;
      TextView tvReBlufi = ViewBindings.findChildViewById(rootView, id);
      if (tvReBlufi == null) {
        break missingId;
      }

      // Reached only when all 25 lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new PrinterDetailActivityBinding((LinearLayout) rootView, batteryView,
          deviceBluetoothName, deviceMac, deviceShutdownTime, deviceSn, deviceState,
          deviceSuppliesInfo, deviceVersion, extraSettingsGroup, ivModifyPrinterName,
          ivPrinterCalibration, ivTimeSync, llConfigWifi, nonTcpGroup, shutdownTimeGroup,
          titleBar, topImageView, tvBluetoothStatus, tvConfigWifiTip, tvConnectDevice,
          tvDisconnectDevice, tvIgnoreDevice, tvLanStatus, tvPrinterName, tvReBlufi);
    }
    // Turns the numeric id left by the last lookup into its package:type/name form, so a layout
    // lacking tv_lan_status yields a message naming that id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a partial binding, since every field is declared non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
