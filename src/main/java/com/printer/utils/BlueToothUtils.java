/*
 * Finds a Bluetooth printer by classic discovery, using either a scanned QR code string or a given
 * name or MAC address, and reports the result through listener callbacks. The QR entry point tries
 * four parsers in a fixed order. It passes the first usable name or address to startScan and wraps
 * the caller's listener so that start, stop and device-found events come out per QR kind.
 * startScan checks adapter state, location on API 23 to 30 and runtime permissions. It then
 * registers a broadcast receiver and starts discovery, restarting it on each finish until a retry
 * count or a timeout runs out. The returned ScannerPacker carries a scanning flag, guarded by a
 * lock on this class, and a cancel hook; the match, destroy, cancel and timeout paths each check
 * or clear that flag, so later paths skip teardown once an earlier one has done it.
 */
package com.printer.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.location.LocationManagerCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.core.base.CoreApplication;
import com.core.util.CorePermissionsUtil;
import com.core.util.ObjectUtils;
import com.core.util.StringUtils;
import com.core.util.ThreadUtils;
import com.core.util.ToastUtils;
import com.printer.R;
import com.printer.bean.ScannerPacker;
import com.yk.YkUtil;
import com.yk.bean.CusV2QrCode;
import com.yk.blufi.bean.D81BlufiQrCode;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class BlueToothUtils {
    /**
     * Total number of discovery runs for the name and MAC helpers. startScan counts the first run
     * as 1 and restarts discovery while the count is below this value, so 2 means one initial run
     * plus one restart.
     */
    private static final int DEFAULT_SCAN_RETRIES = 2;

    /**
     * Callbacks for the QR code flows. onScanStart fires once a QR kind has been parsed and before
     * discovery is requested, and onScanStop fires when discovery ends either way. A found
     * callback follows only when PrinterUtils accepts the matched device for the printer model,
     * and which one depends on the parser that matched.
     */
    public interface IScanBluetoothDeviceListener {
        /**
         * 开始扫描
         */
        void onScanStart();

        /**
         * 结束扫描
         */
        void onScanStop();

        /**
         * 通过二维码中的蓝牙名称扫描到设备
         */
        void onNameDeviceFound(@NotNull BluetoothDevice device);

        /**
         * 通过BluFi二维码扫描到设备
         */
        void onBlufiDeviceFound(BluetoothDevice device, D81BlufiQrCode qrCode);

        /**
         * 通过二维码中的MAC地址扫描到设备
         */
        void onMacDeviceFound(@NotNull BluetoothDevice device);
    }

    public interface IScanListener {
        void onScanResult(@NotNull Set<BluetoothDevice> deviceSet);
    }

    /**
     * Low-level listener for startScan. onDeviceFound gets the first discovered device whose name
     * or address matches, after the receiver has unregistered and discovery was cancelled.
     * onScanFinished is called when nothing matched before the retries or timeout ran out, and
     * also when Bluetooth or location is off or permissions are denied.
     */
    public interface IBluetoothDeviceListener {

        void onDeviceFound(@NotNull BluetoothDevice device);

        void onScanFinished();

    }

    /**
     * Tries the QR code as a MAC address, then as a Bluetooth name, then as a BluFi code, then as
     * a CusV2 code, and stops at the first branch that returns a ScannerPacker. A branch returns
     * null when its parser yields nothing, and also when startScan returns null because Bluetooth
     * or location is off; in that case the next kind is tried. If all four return null, the
     * invalid-device toast is shown and null is returned.
     */
    public static ScannerPacker scanDevice(FragmentActivity activity, String qrCodeString, String printerModel, IScanBluetoothDeviceListener listener) {
        ScannerPacker scannerPacker = scanByQrCodeAddress(activity, qrCodeString, printerModel, listener);

        if (scannerPacker == null) {
            scannerPacker = scanByQrCodeName(activity, qrCodeString, printerModel, listener);
        }

        if (scannerPacker == null) {
            scannerPacker = scanByBlufiQrCode(activity, qrCodeString, printerModel, listener);
        }

        if (scannerPacker == null) {
            scannerPacker = scanByCusV2QrCode(activity, qrCodeString, printerModel, listener);
        }

        if (scannerPacker == null) {
            ToastUtils.showShort(R.string.device_invalid);
        }

        return scannerPacker;
    }

    /**
     * Runs classic discovery until a device matches the name exactly or the address ignoring case;
     * an empty name or address disables that test. The ScannerPacker is returned before
     * permissions are granted, and null is returned only when Bluetooth or location is off.
     */
    public static ScannerPacker startScan(FragmentActivity activity, String name, String address, String nonDeviceHint, int retries, boolean isTime, long time, IBluetoothDeviceListener deviceFoundListener) {
        // One-element arrays let the anonymous receiver and callbacks below change these values,
        // because Java only lets inner classes capture effectively final locals.
        final boolean[] isFind = {false};
        final boolean haveTimeOut = time > 0;
        // A timeout removes the retry limit in effect, so only the delayed runnable ends the
        // search. Example: retries 2 and time 0 give one run. The first DISCOVERY_FINISHED sees
        // count 1 < 2 and restarts discovery, and the second finish stops the scan because 2 < 2
        // fails.
        final int REAL_SCAN_RETRIES = haveTimeOut ? Integer.MAX_VALUE : retries;
        final int[] RETRIES = {1};
        // 得到蓝牙设备
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getBluetoothLeScanner returns null while the adapter is off, so a null scanner is
        // treated like a disabled adapter, even though the discovery below is classic, not LE.
        BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();

        // 判断蓝牙是否可用
        if (!bluetoothAdapter.isEnabled() || bluetoothLeScanner == null) {
            ToastUtils.showShort(R.string.bluetooth_and_location_permissions_hint);
            if (deviceFoundListener != null) {
                deviceFoundListener.onScanFinished();
            }
            return null;
        }

        // 23-31 判断有没有开启定位
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            LocationManager locationManager = (LocationManager) CoreApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
            // A missing LocationManager counts as location being off.
            boolean gps = locationManager == null ? false : LocationManagerCompat.isLocationEnabled(locationManager);

            if (!gps) {
                ToastUtils.showShort(R.string.bluetooth_scan_devices_GPS_hint);
                if (deviceFoundListener != null) {
                    deviceFoundListener.onScanFinished();
                }
                return null;
            }
        }

        // Created before the permission request so the same object can be returned now and filled
        // in later by the asynchronous callback.
        final ScannerPacker scannerPacker = new ScannerPacker();
        // The permission result arrives through a callback, so registering the receiver and
        // starting discovery both happen inside onGranted.
        CorePermissionsUtil.requestBluetoothPermissions(activity, new CorePermissionsUtil.PermissionsListener() {
            @Override
            public void onDenied(List<String> deniedList, boolean doNotAsk) {
                ToastUtils.showShort(R.string.bluetooth_and_location_permissions_hint);
                if (deviceFoundListener != null) {
                    deviceFoundListener.onScanFinished();
                }
            }

            @Override
            @SuppressLint("MissingPermission")
            public void onGranted(List<String> permissionList, boolean allGranted) {
                // When only some permissions are granted, no receiver is registered and no
                // discovery starts; the toast appears only when isTime is false.
                if (allGranted) {
                    final IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
                    // DISCOVERY_STARTED is subscribed, but the switch below has no case for it, so
                    // it is ignored.
                    intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
                    intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

                    // 新建一个BroadcastReceiver监听蓝牙设备
                    final BroadcastReceiver receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            switch (intent.getAction()) {
                                case BluetoothDevice.ACTION_FOUND:
                                    // 当前扫描到蓝牙设备
                                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                                    // device.getName() can be null for unnamed devices, and
                                    // name.equals treats that as a mismatch. Either a name match
                                    // or an address match is enough; the address comparison
                                    // upper-cases both sides.
                                    boolean matched = ObjectUtils.isNotEmpty(name) && name.equals(device.getName());
                                    if (ObjectUtils.isNotEmpty(address) && address.toUpperCase().equals(device.getAddress().toUpperCase())) {
                                        matched = true;
                                    }
                                    if (matched) {
                                        // Set before teardown so that a DISCOVERY_FINISHED caused
                                        // by cancelDiscovery cannot start a retry or report
                                        // not-found.
                                        isFind[0] = true;
                                        // The class-wide lock serialises this teardown with the
                                        // cancel, destroy and timeout paths, which all read or
                                        // clear the same scanning flag.
                                        synchronized (BlueToothUtils.class) {
                                            try {
                                                // Unregistering a receiver that another path has
                                                // already removed throws IllegalArgumentException,
                                                // so the exception is swallowed. Once unregistered,
                                                // this receiver gets no further broadcasts from the
                                                // search.
                                                context.unregisterReceiver(this);
                                            } catch (Exception e) {
                                            }
                                            // 当找到设备时取消扫描
                                            bluetoothAdapter.cancelDiscovery();
                                            scannerPacker.setScanning(false);
                                        }
                                        if (deviceFoundListener != null) {
                                            // Called outside the lock and after the flag is
                                            // cleared, so a cancel issued from the listener sees
                                            // the scan already stopped and returns early.
                                            deviceFoundListener.onDeviceFound(device);
                                        }
                                    }
                                    break;
                                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                                    if (!isFind[0]) {
                                        // RETRIES counts the runs so far, starting at 1 for the
                                        // run started at the end of onGranted. The receiver stays
                                        // registered across restarts.
                                        if (RETRIES[0] < REAL_SCAN_RETRIES) {
                                            RETRIES[0] += 1;
                                            bluetoothAdapter.startDiscovery();
                                        } else {
                                            synchronized (BlueToothUtils.class) {
                                                try {
                                                    // 释放
                                                    context.unregisterReceiver(this);
                                                } catch (Exception e) {
                                                }
                                                scannerPacker.setScanning(false);
                                            }
                                            // isTime suppresses the not-found toast, but the
                                            // listener is told either way. A non-empty
                                            // nonDeviceHint replaces the default not-found text.
                                            if (!isTime) {
                                                if (ObjectUtils.isNotEmpty(nonDeviceHint)) {
                                                    ToastUtils.showShort(nonDeviceHint);
                                                } else {
                                                    ToastUtils.showShort(StringUtils.getString(R.string.device_no_found));
                                                }
                                            }
                                            if (deviceFoundListener != null) {
                                                deviceFoundListener.onScanFinished();
                                            }
                                        }
                                    }
                                    break;
                            }
                        }
                    };

                    // 销毁Activity后取消扫描蓝牙设备
                    activity.getLifecycle().addObserver(new LifecycleEventObserver() {
                        @Override
                        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                            if (event == Lifecycle.Event.ON_DESTROY) {
                                synchronized (BlueToothUtils.class) {
                                    if (!scannerPacker.isScanning()) {
                                        return;
                                    }
                                    try {
                                        // 释放
                                        activity.unregisterReceiver(receiver);
                                    } catch (Exception e) {
                                    }
                                    bluetoothAdapter.cancelDiscovery();
                                    scannerPacker.setScanning(false);
                                }
                            }
                        }
                    });

                    // 取消扫描回调
                    scannerPacker.setListener(new ScannerPacker.IListener() {
                        @Override
                        public void onCancel() {
                            synchronized (BlueToothUtils.class) {
                                if (!scannerPacker.isScanning()) {
                                    return;
                                }
                                try {
                                    // 释放
                                    activity.unregisterReceiver(receiver);
                                } catch (Exception e) {
                                }
                                bluetoothAdapter.cancelDiscovery();
                                scannerPacker.setScanning(false);
                            }
                        }
                    });

                    //扫描超时设置
                    if (haveTimeOut) {
                        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (BlueToothUtils.class) {
                                    if (!scannerPacker.isScanning()) {
                                        return;
                                    }
                                    try {
                                        // 释放
                                        activity.unregisterReceiver(receiver);
                                    } catch (Exception e) {
                                    }
                                    bluetoothAdapter.cancelDiscovery();
                                    scannerPacker.setScanning(false);
                                }
                                if (!isTime) {
                                    if (ObjectUtils.isNotEmpty(nonDeviceHint)) {
                                        ToastUtils.showShort(nonDeviceHint);
                                    } else {
                                        ToastUtils.showShort(StringUtils.getString(R.string.device_no_found));
                                    }
                                }
                                if (deviceFoundListener != null) {
                                    deviceFoundListener.onScanFinished();
                                }
                            }
                        }, time);
                    }

                    // 注册广播
                    activity.registerReceiver(receiver, intentFilter);
                    // 开始扫描
                    bluetoothAdapter.startDiscovery();
                    // The flag is set after startDiscovery, under the same lock that the teardown
                    // paths use.
                    synchronized (BlueToothUtils.class) {
                        scannerPacker.setScanning(true);
                    }
                } else {
                    if (!isTime) {
                        ToastUtils.showShort(R.string.bluetooth_and_location_permissions_hint);
                    }
                }
            }
        });
        // Returned before the permission result, so isScanning may still be false here.
        return scannerPacker;
    }

    /**
     * Delegates directly to scanDevice with the same arguments.
     */
    public static ScannerPacker connectByQrCode(FragmentActivity activity, String qrCodeString, String printerModel, IScanBluetoothDeviceListener listener) {
        return scanDevice(activity, qrCodeString, printerModel, listener);
    }

    /**
     * Delegates directly to startScan with every argument passed through.
     */
    public static ScannerPacker scanByMac(FragmentActivity activity, String name, String address, String nonDeviceHint, int retries, boolean isTime, long time, IBluetoothDeviceListener deviceFoundListener) {
        return startScan(activity, name, address, nonDeviceHint, retries, isTime, time, deviceFoundListener);
    }

    /**
     * Delegates directly to scanByMacAddress.
     */
    public static ScannerPacker findDevice(FragmentActivity activity, String address, IBluetoothDeviceListener deviceFoundListener) {
        return scanByMacAddress(activity, address, deviceFoundListener);
    }

    /**
     * 通过address地址扫描找到合适的设备
     *
     * @param address MAC地址
     */
    public static ScannerPacker scanByMacAddress(FragmentActivity activity, String address, IBluetoothDeviceListener deviceFoundListener) {
        // Matches on address only, with the default not-found text and DEFAULT_SCAN_RETRIES runs.
        // The toast stays enabled, and a time of 0 means no timeout, which keeps the retry limit
        // in force.
        return startScan(activity, null, address, null, DEFAULT_SCAN_RETRIES, false, 0, deviceFoundListener);
    }

    /**
     * 通过name扫描找到合适的设备
     *
     * @param name                蓝牙名称
     * @param deviceFoundListener 设备收到监听
     */
    public static ScannerPacker scanByName(FragmentActivity activity, String name, IBluetoothDeviceListener deviceFoundListener) {
        // Matches on exact Bluetooth name only, with the same retry, toast and timeout settings as
        // scanByMacAddress.
        return startScan(activity, name, null, null, DEFAULT_SCAN_RETRIES, false, 0, deviceFoundListener);
    }

    /**
     * 蓝牙是否打开
     */
    public static boolean isBluetoothEnabled() {
        // getDefaultAdapter returns null when the device has no Bluetooth adapter, and that counts
        // as disabled.
        return null != BluetoothAdapter.getDefaultAdapter() && BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    /**
     * 打开Android的蓝牙管理界面
     *
     * @param context 上下文
     */
    public static void openBluetoothSettings(Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
        // NEW_TASK lets this start from a non-Activity context such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 通过CusV2二维码获取MAC地址并扫描
     *
     * @param qrCodeString 二维码字符串
     * @param printerModel 打印机型号
     */
    private static ScannerPacker scanByCusV2QrCode(FragmentActivity activity, String qrCodeString, String printerModel, IScanBluetoothDeviceListener listener) {
        final CusV2QrCode cusV2QrCode = PrinterUtils.parseCusV2QrCode(qrCodeString);
        if (ObjectUtils.isEmpty(cusV2QrCode)) {
            return null;
        }
        // onScanStart fires only after parsing succeeds, so a QR kind that fails to parse produces
        // no listener events.
        if (null != listener) {
            listener.onScanStart();
        }
        // The ble field of the CusV2 code is formatted with YkUtil.formatMacAddress before address
        // matching. onScanStop fires on every match, before the printer-model check, so a device
        // rejected by PrinterUtils.isPrinterDevice ends the scan with only onScanStop reported.
        return scanByMacAddress(activity, YkUtil.formatMacAddress(cusV2QrCode.getBle()), new IBluetoothDeviceListener() {
            @Override
            public void onDeviceFound(@NotNull BluetoothDevice device) {
                if (null != listener) {
                    listener.onScanStop();
                }
                if (!PrinterUtils.isPrinterDevice(device, printerModel) || null == listener) {
                    return;
                }
                cusV2QrCode.getModel();
                // A CusV2 match is reported through the MAC callback because the device was found
                // by address.
                listener.onMacDeviceFound(device);
            }

            @Override
            public void onScanFinished() {
                if (null != listener) {
                    listener.onScanStop();
                }
            }
        });
    }


    /**
     * 通过BluFi二维码获取名称并扫描
     *
     * @param qrCodeString 二维码字符串
     * @param printerModel 打印机型号
     */
    private static ScannerPacker scanByBlufiQrCode(FragmentActivity activity, String qrCodeString, String printerModel, IScanBluetoothDeviceListener listener) {
        final D81BlufiQrCode qrCode = PrinterUtils.parseBlufiQrCode(qrCodeString);
        if (ObjectUtils.isEmpty(qrCode)) {
            return null;
        }
        if (null != listener) {
            listener.onScanStart();
        }
        // Searches by the Bluetooth name carried in the BluFi code. On an accepted match, the
        // parsed code is passed to onBlufiDeviceFound together with the device.
        return scanByName(activity, qrCode.getBlueToothName(), new IBluetoothDeviceListener() {
            @Override
            public void onDeviceFound(@NotNull BluetoothDevice device) {
                if (null != listener) {
                    listener.onScanStop();
                }
                if (!PrinterUtils.isPrinterDevice(device, printerModel)) {
                    return;
                }
                if (null != listener) {
                    listener.onBlufiDeviceFound(device, qrCode);
                }
            }

            @Override
            public void onScanFinished() {
                if (null != listener) {
                    listener.onScanStop();
                }
            }
        });
    }

    /**
     * 通过二维码获取名称并扫描
     *
     * @param qrCodeString 二维码字符串
     * @param printerModel 打印机型号
     */
    private static ScannerPacker scanByQrCodeName(FragmentActivity activity, String qrCodeString, String printerModel, IScanBluetoothDeviceListener listener) {
        final String qrCodeName = PrinterUtils.parseQrCodeName(qrCodeString);
        if (ObjectUtils.isEmpty(qrCodeName)) {
            return null;
        }
        if (null != listener) {
            listener.onScanStart();
        }
        // The name parsed from the QR string must equal a discovered device's name exactly. An
        // accepted match is reported through onNameDeviceFound, and onScanStop fires first on
        // every match or finish.
        return scanByName(activity, qrCodeName, new IBluetoothDeviceListener() {
            @Override
            public void onDeviceFound(@NotNull BluetoothDevice device) {
                if (null != listener) {
                    listener.onScanStop();
                }
                if (!PrinterUtils.isPrinterDevice(device, printerModel)) {
                    return;
                }
                if (null != listener) {
                    listener.onNameDeviceFound(device);
                }
            }

            @Override
            public void onScanFinished() {
                if (null != listener) {
                    listener.onScanStop();
                }
            }
        });
    }

    /**
     * 通过二维码获取MAC地址并扫描
     *
     * @param qrCodeString 二维码字符串
     * @param printerModel 打印机型号
     */
    private static ScannerPacker scanByQrCodeAddress(FragmentActivity activity, String qrCodeString, String printerModel, IScanBluetoothDeviceListener listener) {
        final String qrCodeMacAddress = PrinterUtils.parseQrCodeMacAddress(qrCodeString);
        if (ObjectUtils.isEmpty(qrCodeMacAddress)) {
            return null;
        }
        if (null != listener) {
            listener.onScanStart();
        }
        // scanDevice tries this branch first. The parsed address is passed on without formatting,
        // unlike in the CusV2 branch, and matching ignores case.
        return scanByMacAddress(activity, qrCodeMacAddress, new IBluetoothDeviceListener() {
            @Override
            public void onDeviceFound(@NotNull BluetoothDevice device) {
                if (null != listener) {
                    listener.onScanStop();
                }
                if (!PrinterUtils.isPrinterDevice(device, printerModel)) {
                    return;
                }
                if (null != listener) {
                    listener.onMacDeviceFound(device);
                }
            }

            @Override
            public void onScanFinished() {
                if (null != listener) {
                    listener.onScanStop();
                }
            }
        });
    }

    /**
     * Asks the system to switch Bluetooth on (for the permission manager).
     */
    public static void enableBluetooth(Activity activity) {
        // Shows the system enable dialog with startActivity, not startActivityForResult, so the
        // user's answer does not come back to this code.
        activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
    }
}
