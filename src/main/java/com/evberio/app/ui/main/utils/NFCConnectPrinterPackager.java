/*
 * Connects to a printer by MAC address, using the activity that is on top when the object is
 * built. startConnect runs the Bluetooth flow here when that activity is MainActivity. Otherwise
 * it asks the user to confirm and routes to /app/main with the MAC. The flow may first confirm
 * closing an existing connection, then scans for the MAC, builds a Printer from the found device,
 * registers it as a cloud printer for logged-in users, and connects through PrinterManager. A
 * LiveData observer set up in the constructor shows or hides loading as the connection state
 * changes.
 */
package com.evberio.app.ui.main.utils;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.core.base.CoreActivity;
import com.core.util.ActivityUtils;
import com.core.util.CoreUtil;
import com.core.util.ObjectUtils;
import com.core.util.StringUtils;
import com.core.widget.CommonAlertDialog;
import com.printer.PrinterManager;
import com.printer.printer.Printer;
import com.printer.utils.BlueToothUtils;
import com.printer.utils.PrinterFactory;
import com.printer.utils.PrinterUtils;
import com.printer.viewmodel.PrinterViewModel;
import com.fendarel.Router;
import com.evberio.app.R;
import com.evberio.app.ui.main.MainActivity;

public class NFCConnectPrinterPackager {
  private String macAddress;
  private CoreActivity activity;
  private PrinterViewModel printerViewModel;

  public NFCConnectPrinterPackager(String macAddress) {
    // If the top activity is not a CoreActivity, the constructor returns early with every field
    // null; isActivityGone then turns startConnect into a no-op.
    if (ActivityUtils.getTopActivity() instanceof CoreActivity) {
      activity = (CoreActivity) ActivityUtils.getTopActivity();
    }
    if (activity == null) {
      return;
    }

    this.macAddress = macAddress;
    ViewModelProvider.NewInstanceFactory factory = new ViewModelProvider.NewInstanceFactory();
    // Built directly by NewInstanceFactory, so this instance is not stored in the activity's
    // ViewModelStore or shared with it.
    printerViewModel = factory.create(PrinterViewModel.class);

    // The observer is bound to the activity's lifecycle. States 0 and 2 hide the progress, 1 shows
    // loading, and a null status also hides it.
    PrinterManager.INSTANCE.getPrinterLive().observe(activity, status -> {
      if (ObjectUtils.isNotEmpty(status)) {
        switch (status.connectState) {
          case 2:
          case 0:
            activity.dismissProgress();
            break;

          case 1:
            activity.showLoading();
            break;
          default:
            break;
        }
      } else {
        activity.dismissProgress();
      }
    });
  }

  private void connectPrinter(Printer printer) {
    PrinterUtils.showFirmwareDialogIfNeeded(PrinterUtils.getFirmwareInfo(printer));
    if (CoreUtil.isLoggedIn()) {
      String typeName = printer.getPrinterTypeName();
      // Only logged-in users get cloud registration; the local connect in savePrinter runs either
      // way.
      printerViewModel.addCloudPrinter(null, printer.deviceMac, typeName, printer.deviceName,
        printer.bindCode, null, null, printer);
    }
    savePrinter(printer);
  }

  private void savePrinter(Printer printer) {
    activity.showLoading();
    PrinterManager.INSTANCE.connect(printer);
  }

  private void connectBluetooth() {
    activity.showLoading();
    // Both callbacks check isActivityGone because the scan can report after the activity has been
    // destroyed.
    BlueToothUtils.scanByMacAddress(activity, macAddress, new BlueToothUtils.IBluetoothDeviceListener() {
      @Override
      public void onDeviceFound(@NonNull BluetoothDevice device) {
        if (isActivityGone()) {
          return;
        }
        Printer printer = PrinterFactory.createPrinter(device);
        connectPrinter(printer);
      }

      @Override
      public void onScanFinished() {
        if (isActivityGone()) {
          return;
        }

        // Ends the loading that was shown when the scan began.
        activity.dismissProgress();
      }
    });
  }

  private boolean isActivityGone() {
    return activity == null || activity.isDestroyed();
  }

  /**
   * 弹出连接确定框
   */
  private void confirmAndConnect() {
    // An existing connection is closed only after the user confirms; cancelling keeps it and
    // starts no scan.
    if (PrinterManager.INSTANCE.isConnected()) {
      new CommonAlertDialog.Builder(activity)
        .setMessage(StringUtils.getString(R.string.will_break_ble_connect))
        .setNegativeButtonRes(R.string.cancel)
        .setPositiveButtonRes(R.string.confirm, (dialog, which) -> {
          dialog.dismiss();
          PrinterManager.INSTANCE.closeConnection();
          connectBluetooth();
        }).show();
      return;
    }
    connectBluetooth();
  }

  public void startConnect() {
    if (isActivityGone()) {
      return;
    }
    if (activity instanceof MainActivity) {
      confirmAndConnect();
    } else {
      new CommonAlertDialog.Builder(activity)
        .setMessage(StringUtils.getString(R.string.will_break_ble_connected_2_connect_t81))
        .setNegativeButtonRes(R.string.cancel)
        .setPositiveButtonRes(R.string.confirm, (dialog, which) -> {
          dialog.dismiss();
          // The MAC is passed to the /app/main route as the NfcDeviceMac extra.
          Router.createPostcard("/app/main").withString("NfcDeviceMac", macAddress).navigation();
        }).show();
    }
  }

}
