/*
 * Shows a screen for choosing and connecting a printer. It lists up to three recently used
 * printers, taken from the cloud when logged in and from local history otherwise, and a live list
 * of printers found by classic Bluetooth discovery. A QR-code path instead runs a targeted scan
 * for one device. Every choice passes through onPrinterSelected and selectPrinter into
 * onPrinterReady, which saves the printer and asks PrinterManager to connect; an unbound D81 first
 * goes through a UDP match that either fills its bind data or opens the Blufi page. The shared
 * PrinterManager live printer drives the loading state, marks the connected entry and, when
 * autoFinish is set, leaves the screen once connected.
 */
package com.printer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.constants.CoreConstants;
import com.core.rxjava.RxBus;
import com.core.rxjava.RxViewHelper;
import com.core.util.CorePermissionsUtil;
import com.core.util.CoreUtil;
import com.core.util.LanguageUtils;
import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.core.util.WeakHandler;
import com.core.widget.CommonAlertDialog;
import com.core.widget.SpacesItemDecoration;
import com.printer.bean.PrinterBean;
import com.printer.bean.ScanPrinterBean;
import com.printer.bean.ScannerPacker;
import com.printer.databinding.PrinterListBinding;
import com.printer.printer.Printer;
import com.printer.printer.a4.PrinterD81;
import com.printer.utils.BlueToothUtils;
import com.printer.utils.PrinterFactory;
import com.printer.utils.PrinterUtils;
import com.printer.viewmodel.PrinterViewModel;
import com.fendarel.Router;
import com.evlato.EventUtils;
import com.yk.bean.D81UdpBean;
import com.yk.blufi.bean.D81BlufiQrCode;
import com.yk.blufi.udp.MatchListener;
import com.yk.blufi.udp.UdpServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Reached through the router; callers may pass the deviceType, from and autoFinish extras, which
 * decide what happens after a successful connection.
 */
@Route(path = "/printer/connect")
public class PrinterConnectActivity extends CoreActivity implements View.OnClickListener {

    /**
     * 请求开启蓝牙
     */
    static final int REQUEST_ENABLE_BLUETOOTH = 1;

    private PrinterListBinding binding;
    private ScanPrintersAdapter scanAdapter;
    private BlueReceiver receiver;
    private WeakHandler handler;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Backing list of scanAdapter, so list positions index it directly; the receiver appends to it
     * and clears it, the connected printer is removed from it, and every change is followed by
     * notifyDataSetChanged.
     */
    private List<ScanPrinterBean> scanPrinterList = new ArrayList<>();
    private NearlyConnectedPrintersAdapter nearlyAdapter;
    private PrinterViewModel viewModel;
    /**
     * Printer type the caller expects, from the deviceType extra or else the current printer's
     * type; isDifferentDeviceType compares against it.
     */
    private String deviceType;
    /**
     * Defaults to FROM_CONNECT; with FROM_RESULT a successful connection returns a result to the
     * caller instead of opening the main page.
     */
    private int from = FROM_TYPE.FROM_CONNECT;
    /**
     * When false, the screen stays open after a connection succeeds.
     */
    private boolean autoFinish = true;
    /**
     * Handle of the QR-driven scan; while it reports scanning, BlueReceiver drops every discovery
     * broadcast so the two scans never mix results.
     */
    private ScannerPacker scanner;
    /**
     * Holds at most one UDP match server; stopUdp shuts it down and nulls it before each new match
     * and on destroy.
     */
    private UdpServer udpServer;
    /**
     * Lets only the first DISCOVERY_STARTED after a reset clear the list and show the scanning
     * state; resetScanState sets it back to true.
     */
    private boolean firstScan = true;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Posts a cancel-reconnect event on the RxBus on entry, so subscribers can stop retrying
        // while the user picks a printer here.
        RxBus.post("CANCEL_TRY_RE_CONNECT");
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // 判断设备是否支持蓝牙
        if (bluetoothAdapter == null) {
            ToastUtils.showShort(getResources().getString(R.string.bluetooth_not_support));
            // Without an adapter nothing on this screen can work, so it shows a toast and closes
            // after 1000 ms; binding must already be inflated by getCustomContentView for this
            // call.
            binding.titleBar.postDelayed(this::finish, 1000L);
            return;
        }
        // Missing extra means true, so by default the screen leaves once a printer connects.
        autoFinish = getIntent().getBooleanExtra("autoFinish", true);
        initRecyclerViews();
        loadPrinters();
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // From API 23 up to 30, classic discovery finds nothing while location services are off,
        // so the user is warned; from 31 the Bluetooth scan permission replaces that need.
        if (!(gps | network) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < 31) {
            ToastUtils.showShort(getResources().getString(R.string.bluetooth_scan_devices_GPS_hint));
        }
        handler = new WeakHandler();
        // The receiver is registered before startDiscovery so the DISCOVERY_STARTED broadcast is
        // not missed; onDestroy unregisters it.
        receiver = new BlueReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

        registerReceiver(receiver, filter);
        // Only queues the permission check; discovery starts once permissions are granted and the
        // adapter is on.
        startDiscovery();
    }


    @Override
    public void initViews() {
        PrinterBean printerBean = PrinterUtils.getCurrentPrinter();
        deviceType = getIntent().getStringExtra("deviceType");
        from = getIntent().getIntExtra("from", FROM_TYPE.FROM_CONNECT);
        // Without a deviceType extra, the current printer's type becomes the expected type for
        // later mismatch checks.
        if (deviceType == null) {
            deviceType = printerBean.getType();
        }
        showPrinterList();
        initTipImages();
        initHelpText();
    }

    @Override
    protected void initListeners() {
        // Every listed view is routed to onClick, which tells them apart by id.
        RxViewHelper.setOnClickListeners(this, binding.viewScanAddDevice, binding.titleBar.getLeftView(), binding.pbDeviceScanning, binding.tvHelp, binding.tvNotFindDeviceHowToDo);

        // 订阅查询结果
        viewModel.getPrinterList().observe(this, printerListCoreCallback -> {
            // Each cloud result ends the loading shown by loadPrinters and replaces the recent
            // list with at most three entries.
            dismissProgress();
            showNearlyPrinters(printerListCoreCallback.getData());
        });

        PrinterManager.INSTANCE.getPrinterLive().observe(this, printer -> {
            // Stays empty unless the printer is connected, so the recent list highlights nothing
            // when disconnected or when no printer is set.
            String connectMac = "";
            if (ObjectUtils.isNotNull(printer)) {
                if (BluetoothProfile.STATE_CONNECTED == printer.connectState) {
                    connectMac = printer.deviceMac;
                    // The connected printer is removed from the nearby list, so it appears only
                    // among the recent printers.
                    ScanPrinterBean scanPrinterBean = findScanPrinterByMac(connectMac, scanPrinterList);
                    if (scanPrinterBean != null) {
                        scanPrinterList.remove(scanPrinterBean);
                        scanAdapter.notifyDataSetChanged();
                    }
                }
                // CONNECTING shows loading and CONNECTED or DISCONNECTED hide it; any other state
                // leaves the indicator as it is.
                switch (printer.connectState) {
                    case BluetoothProfile.STATE_CONNECTED:
                    case BluetoothProfile.STATE_DISCONNECTED:
                        dismissProgress();
                        break;
                    case BluetoothProfile.STATE_CONNECTING:
                        showLoading();
                        break;
                }
            } else {
                dismissProgress();
            }
            nearlyAdapter.setCurrentMac(connectMac);

            // Auto-leaving happens only for a connected printer with autoFinish set; FROM_CONNECT
            // opens the main page, FROM_RESULT goes through finishWithPrinter.
            if (ObjectUtils.isNotNull(printer) && autoFinish && printer.getConnectState() == BluetoothProfile.STATE_CONNECTED) {
                switch (from) {
                    case FROM_TYPE.FROM_CONNECT:
                        Router.navigate("/app/main");
                        break;
                    case FROM_TYPE.FROM_RESULT:
                        finishWithPrinter(printer);
                        break;
                }
            }
        });
    }


    private void releaseHandler() {
        // Drops every pending callback and message before the handler is released, so nothing
        // posted through it runs after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * 获取权限后开启蓝牙
     */
    @SuppressLint("MissingPermission")
    private void requestEnableBluetooth() {
        // Once permission is granted the adapter is switched on directly, without the system
        // enable dialog; a denial does nothing, so the user has to tap again.
        CorePermissionsUtil.requestPermissions(this, new CorePermissionsUtil.PermissionsListener() {
            @Override
            public void onDenied(List<String> permissions, boolean doNotShowAgain) {

            }

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                bluetoothAdapter.enable();
            }
        });
    }

    private void requestBluetoothPermissions() {
        // On a full grant, discovery starts at once if Bluetooth is on; otherwise the system
        // enable dialog opens and onActivityResult calls startDiscovery again, repeating this
        // check.
        CorePermissionsUtil.requestBluetoothPermissions(this, new CorePermissionsUtil.PermissionsListener() {
            @Override
            public void onDenied(List<String> permissions, boolean doNotShowAgain) {
                if (doNotShowAgain) {
                    ToastUtils.showShortRes(R.string.bluetooth_and_location_permissions_hint);
                } else {
                    ToastUtils.showShortRes(R.string.bluetooth_and_location_permissions_hint);
                }
            }

            @SuppressLint("MissingPermission")
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // A partial grant does nothing, since discovery needs every requested permission.
                if (all) {
                    if (bluetoothAdapter.isEnabled()) { //蓝牙开启  开始搜索
                        bluetoothAdapter.startDiscovery();
                    } else { //蓝牙没开启
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BLUETOOTH);
                    }
                }
            }
        });
    }

    public void setScanningDrawable() {
        // The animated drawable marks an active scan; setIdleDrawable puts the static icon back
        // when discovery ends.
        binding.pbDeviceScanning.setIndeterminateDrawable(getResources().getDrawable(R.drawable.printer_scanning));
        binding.pbDeviceScanning.setProgressDrawable(getResources().getDrawable(R.drawable.printer_scanning));
    }

    public void setIdleDrawable() {
        binding.pbDeviceScanning.setIndeterminateDrawable(getResources().getDrawable(R.mipmap.printer_ic_scanning));
        binding.pbDeviceScanning.setProgressDrawable(getResources().getDrawable(R.mipmap.printer_ic_scanning));
    }

    @Override
    protected View getCustomContentView() {
        // Both the view model and the binding are made here, and initData, initViews and
        // initListeners all use them, so this must run before those.
        viewModel = new ViewModelProvider.NewInstanceFactory().create(PrinterViewModel.class);
        binding = PrinterListBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on, apart from the camera-denied code; any other cancelled
        // result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ENABLE_BLUETOOTH:
                    startDiscovery();
                    break;
                case CoreConstants.ACTIVITY_REQUEST_CODE.SCAN_QRCODE_CONNECT_PRINTER:
                    // The QR scanner returns its text under result_string, which drives the
                    // targeted scan in scanByQrResult.
                    String result = data.getStringExtra("result_string");
                    scanByQrResult(result);
                    break;
                default:
                    break;
            }
        } else if (CoreConstants.RESULT_CODE.PERMISSION_CAMERA_DENIED == resultCode) {
            if (CoreConstants.ACTIVITY_REQUEST_CODE.SCAN_QRCODE_CONNECT_PRINTER == requestCode) {
                ToastUtils.showShort(getResources().getString(R.string.camera_permissions_hint));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            finish();
        } else if (v.getId() == R.id.view_scan_add_device) {
            startScanQrCode();
            EventUtils.trackEvent("Add_Device_Scan_Click");
        } else if (v.getId() == R.id.pb_device_scanning) {
            // The refresh control reloads the recent list and restarts discovery, which also
            // re-checks permissions.
            loadPrinters();
            startDiscovery();
            EventUtils.trackEvent("Add_Device_Nearby_Device_Search_Click");
        } else if (v.getId() == R.id.tv_help || v.getId() == R.id.tv_not_find_device_how_to_do) {
            // Both help views open the same web page, built from the H5 base URL plus the
            // connect-info path.
            Router.createPostcard("/app/common_web")
                    .withString("url", CoreConstants.BaseUrl.H5() + CoreConstants.getConnectInfo())
                    .navigation();
            EventUtils.trackEvent("Add_Device_Questions_Click");
        }
    }

    private void initHelpText() {
        boolean isChinese = LanguageUtils.isChinese();
        // The help label carries text only for Chinese.
        binding.tvHelp.setText(isChinese ? StringUtils.getString(R.string.help) : "");
    }

    private void initTipImages() {
        boolean isChinese = LanguageUtils.isChinese();
        // Tip images and the tip background switch to their foreign variants when the language is
        // not Chinese.
        binding.ivTip1.setImageResource(isChinese ? R.mipmap.ic_tip_1 : R.mipmap.ic_tip_1_foreign);
        binding.ivTip2.setImageResource(isChinese ? R.mipmap.ic_tip_1 : R.mipmap.ic_tip_1_foreign);
        binding.ivTip3.setImageResource(isChinese ? R.mipmap.ic_tip_1 : R.mipmap.ic_tip_1_foreign);
        binding.llTip.setBackgroundResource(isChinese ? R.mipmap.bg_connected_tip : R.mipmap.bg_connected_tip_foreign);
    }

    private void initRecyclerViews() {
        binding.rvNearlyConnected.setLayoutManager(new LinearLayoutManager(this));
        // Adds 8 dp below each item, with no other spacing.
        binding.rvNearlyConnected.addItemDecoration(new SpacesItemDecoration(0, 0, 0, SizeUtils.dp2px(8.0F)));

        nearlyAdapter = new NearlyConnectedPrintersAdapter(new ArrayList<>());
        binding.rvNearlyConnected.setAdapter(nearlyAdapter);
        nearlyAdapter.addChildClickViewIds(new int[]{R.id.itemView});
        nearlyAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Recent entries have no BluetoothDevice, so the bean is built with null; an unbound
            // D81 from this list therefore ends in the re-blufi toast inside selectPrinter.
            Printer printer = PrinterUtils.toPrinter(nearlyAdapter.getItem(position));
            ScanPrinterBean bean = new ScanPrinterBean(printer, null);
            onPrinterSelected(bean);
        });

        binding.listNearbyDevice.setLayoutManager(new LinearLayoutManager(this));
        binding.listNearbyDevice.addItemDecoration(new SpacesItemDecoration(0, 0, 0, SizeUtils.dp2px(8.0F)));
        scanAdapter = new ScanPrintersAdapter(scanPrinterList, false);
        scanAdapter.addChildClickViewIds(new int[]{R.id.itemView});
        scanAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The position is read from scanPrinterList itself, which works because the list backs
            // scanAdapter.
            ScanPrinterBean bean = scanPrinterList.get(position);
            onPrinterSelected(bean);
        });
        binding.listNearbyDevice.setAdapter(scanAdapter);
    }

    private void loadPrinters() {
        // Logged-in users get the cloud list asynchronously behind a loading indicator; otherwise
        // local history is shown at once.
        if (CoreUtil.isLoggedIn()) {
            showLoading();
            viewModel.loadPrinterList();
        } else {
            showNearlyPrinters(PrinterUtils.getHistoryPrinters());
        }
    }

    private void showPrinterList() {
        binding.rvNearlyConnected.setVisibility(View.VISIBLE);
    }

    private void showNearlyPrinters(List<PrinterBean> printerList) {
        // An empty or null result keeps whatever the recent list already shows.
        if (ObjectUtils.isEmpty(printerList)) {
            return;
        }
        // Caps the list at three; for example 5 printers become the first 3, and 2 printers stay
        // 2.
        int limit = Math.min(printerList.size(), 3);
        List<PrinterBean> datas = new ArrayList<>(limit);
        // Copies the slice into a new list so the adapter does not keep a view backed by the
        // caller's list.
        datas.addAll(printerList.subList(0, limit));
        nearlyAdapter.setDatas(datas);
        nearlyAdapter.notifyDataSetChanged();
    }

    private boolean isFromResult() {
        return from == FROM_TYPE.FROM_RESULT;
    }

    private boolean isDifferentDeviceType(@NonNull String deviceType) {
        // Exact, case-sensitive string comparison against the expected type.
        return !this.deviceType.equals(deviceType);
    }

    private void showDeviceDiffDialog(DialogInterface.OnClickListener clickListener) {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
        builder.setTitle(StringUtils.getString(R.string.device_diff));
        builder.setMessage(StringUtils.getString(R.string.device_diff_tip));
        builder.setNegativeButtonRes(R.string.cancel);
        // Only the continue button forwards to the listener, after dismissing; cancel just closes
        // the dialog and nothing connects.
        builder.setPositiveButtonRes(R.string.continue_connect, (dialog, which) -> {
            dialog.dismiss();
            if (clickListener != null) {
                clickListener.onClick(dialog, which);
            }
        });
        builder.show();
    }

    private String getNameFilter() {
        return "";
    }

    /**
     * D81
     */
    private void startUdpMatch(@NonNull BluetoothDevice bluetoothDevice) {
        // Loading stays up until the match ends: onMatch leads to a connect whose state updates
        // hide it, and onNotMatch hides it itself.
        showLoading();
        // Stopping first leaves udpServer null, so the new server always starts and any earlier
        // match is abandoned.
        stopUdp();
        if (udpServer == null) {
            udpServer = new UdpServer();
            // The match is keyed by the Bluetooth address of the device being configured.
            udpServer.starUdpServer(bluetoothDevice.getAddress(),
                    new MatchListener() {
                        @Override
                        public void onMatch(D81UdpBean d81UdpBean) {
                            Printer printer = PrinterFactory.createPrinter(bluetoothDevice);
                            if (printer instanceof PrinterD81) {
                                printer.setVersion(d81UdpBean.getVersion());
                                PrinterD81 printerD81 = ((PrinterD81) printer);
                                // Maps the UDP reply onto the D81: cloud sn to firmware key,
                                // server IP to model name, server port to model code;
                                // selectPrinter later treats a non-empty model name as bound.
                                printerD81.setFirmwareKey(d81UdpBean.getCloudSn());
                                printerD81.setModelName(d81UdpBean.getServerIp());
                                printerD81.setModelCode(d81UdpBean.getServerPort());
                            }
                            onPrinterReady(printer);
                        }

                        @Override
                        public void onNotMatch() {
                            dismissProgress();
                            // A failed match sends the user to the Blufi page for the same device.
                            openBlufiPage(bluetoothDevice);
                        }

                        @Override
                        public void onAcceptUDP() {

                        }
                    }, 6000L);
        }
    }

    private void onPrinterReady(Printer printer) {
        // The printer is always saved locally first. The cloud record is added only when logged
        // in, with sn, IP and port left null for non-D81 printers, and the connect starts
        // regardless of the cloud call.
        PrinterUtils.savePrinter(PrinterUtils.toPrinterBean(printer));
        if (CoreUtil.isLoggedIn()) {
            // The cloud record is keyed by the printer type name together with its MAC, name and
            // bind code.
            String deviceType = printer.getPrinterTypeName();
            String sn = null;
            String printerIp = null;
            String printerPort = null;
            if (printer instanceof PrinterD81) {
                PrinterD81 printerD81 = ((PrinterD81) printer);
                sn = printerD81.getFirmwareKey();
                printerIp = printerD81.getModelName();
                printerPort = String.valueOf(printerD81.getModelCode());
            }
            viewModel.addCloudPrinter(sn, printer.deviceMac, deviceType, printer.deviceName, printer.bindCode, printerIp, printerPort, printer);
        }
        // Connect progress comes back through the PrinterManager live printer observed in
        // initListeners.
        connectPrinter(printer);
    }

    /**
     * from result connect new Printer
     */
    private void finishWithPrinter(@NonNull Printer printer) {
        // When a result was requested but a different type was connected, the screen opens the
        // main page instead of returning RESULT_OK.
        if (isDifferentDeviceType(printer.getPrinterTypeName())) { // 当配对不同蓝牙设备时
            Router.navigate("/app/main");
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void connectPrinter(Printer printer) {
        showLoading();
        // showLoading runs first; the observer hides it once the state becomes CONNECTED or
        // DISCONNECTED.
        PrinterManager.INSTANCE.connect(printer);
    }


    private void stopUdp() {
        if (udpServer != null) {
            udpServer.stopUdpServer();
            udpServer = null;
        }
    }

    private void updateEmptyView() {
        // Only shows the empty view; it is hidden again when a printer is found or discovery
        // starts.
        if (scanAdapter != null && scanAdapter.getData().size() == 0) {
            binding.llEmptyDevice.setVisibility(View.VISIBLE);
        }
    }

    private void startScanQrCode() {
        if (bluetoothAdapter == null) {
            ToastUtils.showShort(getResources().getString(R.string.bluetooth_not_support));
            return;
        }

        // With Bluetooth off the QR scanner is not opened; the user must tap again once the
        // adapter is on.
        if (!bluetoothAdapter.isEnabled()) {
            requestEnableBluetooth();
            return;
        }

        // The QR result comes back through onActivityResult under SCAN_QRCODE_CONNECT_PRINTER.
        Router.createPostcard("/zxing/scan_qrcode")
                .withString("deviceType", "P81")
                .navigation(this, CoreConstants.ACTIVITY_REQUEST_CODE.SCAN_QRCODE_CONNECT_PRINTER);
    }

    private void scanByQrResult(String result) {
        // Classic discovery is stopped and its UI reset before the targeted scan, so the two
        // result paths do not overlap.
        cancelDiscovery();
        resetScanState();
        // Devices found by name or through a Blufi code need a UDP match first, while a MAC match
        // is connected straight away.
        scanner = BlueToothUtils.scanDevice(this, result, "", new BlueToothUtils.IScanBluetoothDeviceListener() {
            @Override
            public void onScanStop() {
                dismissProgress();
            }

            @Override
            public void onScanStart() {
                showLoading();
            }

            @Override
            public void onNameDeviceFound(@NonNull BluetoothDevice bluetoothDevice) {
                startUdpMatch(bluetoothDevice);
            }

            @Override
            public void onBlufiDeviceFound(BluetoothDevice bluetoothDevice, D81BlufiQrCode d81BlufiQrCode) {
                startUdpMatch(bluetoothDevice);
            }

            @Override
            public void onMacDeviceFound(@NonNull BluetoothDevice bluetoothDevice) {
                Printer printer = PrinterFactory.createPrinter(bluetoothDevice);
                onPrinterReady(printer);
            }
        });
    }

    private void resetScanState() {
        // Re-arms firstScan so the next discovery start clears the list, then shows the empty view
        // if nothing was found.
        firstScan = true;
        updateEmptyView();
        binding.llSearchDevice.setVisibility(View.GONE);
        setIdleDrawable();
    }

    private void openBlufiPage(BluetoothDevice bluetoothDevice) {
        Router.createPostcard("/printer/blufi")
                .withParcelable("bluetoothDevice", bluetoothDevice)
                .navigation();
    }

    private void startDiscovery() {
        // Posting to the title bar defers the permission request until the current message has
        // finished; initData, onClick and onActivityResult all start discovery this way.
        binding.titleBar.post(new Runnable() {
            @Override
            public void run() {
                requestBluetoothPermissions();
            }
        });
    }

    private void onPrinterSelected(ScanPrinterBean bean) {
        // Discovery is cancelled before connecting, so a connection does not compete with an
        // active scan.
        cancelDiscovery();
        // The type-mismatch dialog appears only when a result was requested; otherwise any printer
        // is accepted.
        if (isFromResult()) {
            if (isDifferentDeviceType(bean.getPrinter().getPrinterTypeName())) {
                showDeviceDiffDialog((dialog, which) -> selectPrinter(bean));
                return;
            }
            selectPrinter(bean);
        } else {
            selectPrinter(bean);
        }
    }

    private void selectPrinter(ScanPrinterBean bean) {
        Printer printer = bean.getPrinter();
        if (PrinterUtils.isD81Type(printer.getPrinterTypeName())) {
            if (printer instanceof PrinterD81) {
                // A D81 counts as bound once its model name is set, either from a UDP match or
                // from stored data.
                boolean hasBind = ObjectUtils.isNotEmpty(((PrinterD81) printer).getModelName());
                BluetoothDevice bluetoothDevice = bean.getBluetoothDevice();
                if (hasBind) {
                    onPrinterReady(printer);
                } else if (bluetoothDevice != null) {
                    startUdpMatch(bluetoothDevice);
                } else {
                    // No bind data and no live device, as for a D81 chosen from the recent list,
                    // means it has to be configured again.
                    ToastUtils.showShort(StringUtils.getString(R.string.re_blufi));
                }
            }
            return;
        }
        onPrinterReady(printer);
    }

    @Override
    protected void onDestroy() {
        // Handler, discovery and UDP are stopped before super.onDestroy; the receiver is
        // unregistered only when it was created.
        releaseHandler();
        cancelDiscovery();
        stopUdp();
        super.onDestroy();
        if (ObjectUtils.isNotNull(receiver)) {
            unregisterReceiver(receiver);
        }
    }

    private class BlueReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored while the QR-driven scan is running, so its results are not
            // mixed with these.
            if (scanner != null && scanner.isScanning()) {
                return;
            }
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) { // 发现蓝牙设备
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (PrinterUtils.isPrinterDevice(device, getNameFilter())) {
                    Printer printer = PrinterFactory.createPrinter(device);
                    // The RSSI extra is read as a short and stored as the printer's signal
                    // strength.
                    short rssi = intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);
                    printer.setSignalStrength(rssi);
                    ScanPrinterBean bean = new ScanPrinterBean(printer, device);
                    // Entries are de-duplicated by MAC; the first sighting is kept and later
                    // signal readings do not update it.
                    if (findScanPrinterByMac(device.getAddress(), scanPrinterList) == null) {
                        scanPrinterList.add(bean);
                        scanAdapter.notifyDataSetChanged();
                        binding.llEmptyDevice.setVisibility(View.GONE);
                        binding.llSearchDevice.setVisibility(View.GONE);
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) { // 发现完成
                // Discovery ending resets the UI to idle and shows the empty view if nothing was
                // found.
                resetScanState();
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action) && firstScan) {
                firstScan = false;
                binding.llEmptyDevice.setVisibility(View.GONE);
                binding.llSearchDevice.setVisibility(View.VISIBLE);
                setScanningDrawable();
                // Results from the previous round are cleared only at the first start after a
                // reset.
                scanPrinterList.clear();
                scanAdapter.notifyDataSetChanged();
            }
        }
    }

    @SuppressLint("MissingPermission")
    public void cancelDiscovery() {
        // Checks permission, adapter and an active scan before cancelling, so it can be called at
        // any point, including from onDestroy after initData returned early.
        if (CorePermissionsUtil.hasBluetoothPermissions(this) && ObjectUtils.isNotNull(bluetoothAdapter) && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
    }

    private ScanPrinterBean findScanPrinterByMac(String mac, List<ScanPrinterBean> list) {
        // Returns the first bean whose printer MAC equals mac exactly, or null for a null or empty
        // list or no match.
        if (list == null || list.size() == 0) {
            return null;
        }

        for (ScanPrinterBean bean : list) {
            Printer printer = bean.getPrinter();
            if (printer != null && printer.getDeviceMac().equals(mac)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Values the from extra can take; FROM_RESULT is 2, not 1.
     */
    public interface FROM_TYPE {
        int FROM_CONNECT = 0;
        int FROM_RESULT = 2;
    }
}
