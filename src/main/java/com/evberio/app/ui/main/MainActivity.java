/*
 * Runs the app's home screen: a two-page tab bar and pager whose home page depends on whether the
 * saved current printer is an A4 type, plus the printer connection flows around it. On start it
 * resets the priority dialog queue, loads activity and user data, handles any shared file or
 * picture in the launch intent, and builds the tabs. It then either fetches the cloud printer list
 * when logged in, or goes straight to the printer prompt and reconnect. Connection state comes
 * back through PrinterManager's live printer data, which shows or hides loading on whichever
 * CoreActivity is on top. Tagged RxBus events let other screens trigger reconnects, NFC connects
 * and tab rebuilds; the bus registration lasts from onCreate to onDestroy.
 */
package com.evberio.app.ui.main;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.base.CoreApplication;
import com.core.base.RefreshFragmentPagerAdapter;
import com.core.constants.CoreConstants;
import com.core.http.bean.CoreCallBackValue;
import com.core.listener.ICommandLoadingListener;
import com.core.rxjava.RxBus;
import com.core.util.ActivityUtils;
import com.core.util.AppUtils;
import com.core.util.CorePermissionsUtil;
import com.core.util.CoreUtil;
import com.core.util.CrashUtils;
import com.core.util.FileUtils;
import com.core.util.ObjectUtils;
import com.core.util.StatusBarUtil;
import com.core.util.StringUtils;
import com.core.util.ThreadUtils;
import com.core.util.ToastUtils;
import com.core.util.UriUtils;
import com.core.util.Utils;
import com.core.widget.CommonAlertDialog;
import com.core.widget.CustomDragView;
import com.core.widget.TabEntity;
import com.core.widget.prioritydialog.PriorityDialogManager;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.printer.BlufiActivity;
import com.printer.PrinterConnectActivity;
import com.printer.PrinterDetailActivity;
import com.printer.PrinterManager;
import com.printer.bean.PrinterBean;
import com.printer.bean.ScannerPacker;
import com.printer.dialog.SwitchPrintDialog;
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
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityMainBinding;
import com.evberio.app.ui.main.fragment.A4PrintHomeFragment;
import com.evberio.app.ui.main.fragment.PrintHomeFragment;
import com.evberio.app.ui.main.utils.NFCConnectPrinterPackager;
import com.evberio.app.ui.main.viewmodel.MainViewModel;
import com.evberio.app.ui.mine.MineNewFragment;
import com.evberio.app.ui.mine.viewmodel.MineViewModel;
import com.evberio.app.ui.mine.widget.FeedbackCrashDialog;
import com.evberio.app.widget.dialog.ActivityDtoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reachable through the router at /app/main. The three view models are created in
 * getCustomContentView and must exist before initData and initListeners use them.
 */
@Route(path = "/app/main")
public class MainActivity extends CoreActivity {
    private ActivityMainBinding binding;

    private MainViewModel mainViewModel;
    private PrinterViewModel printerViewModel;
    private MineViewModel mineViewModel;
    /**
     * Handle of the background scan started on TRY_RE_CONNECT, kept so that CANCEL_TRY_RE_CONNECT
     * can stop it. It is null when no such scan is held.
     */
    private ScannerPacker scannerPacker;

    /**
     * Created lazily on first use and then reused, so every prompt enqueues the same dialog
     * instance. It is dismissed when a new printer model is selected.
     */
    private SwitchPrintDialog switchPrintDialog;
    /**
     * UDP listener used to match a Bluetooth device found from a QR code. startUdpMatch replaces
     * it, and stopUdpMatch releases it, both from startUdpMatch and from onDestroy.
     */
    private UdpServer udpServer;

    /**
     * Time in milliseconds of the last back press that showed the exit hint. Starting at 0 means
     * the first press always shows the hint.
     */
    private long lastBackPressTime = 0L;

    /**
     * Which tab layout is currently built. It stays NONE until updateUiType first finds a saved
     * printer, so that first call always builds the tabs.
     */
    private UITYPE uiType = UITYPE.NONE;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Resets the shared dialog queue before starting it, so the activity popup and the printer
        // switch dialog enqueued later go through a freshly started queue.
        PriorityDialogManager.reset();
        PriorityDialogManager.getInstance().start();

        mainViewModel.refresh();
        mainViewModel.loadActivities();

        showCrashFeedbackIfNeeded();
        loadUserInfo();
        // Both calls read the launch intent. Each one returns without effect unless its own extra,
        // fileUri or picUri, is present and a current printer is saved.
        handleFileIntent(getIntent());
        handlePictureIntent(getIntent());
        // Builds the tab pages from the saved printer. With none saved, no tabs are built here;
        // they are built later, when SET_SELECTED_PRINTER_MODEL reaches onUpdateCurrentPrinter.
        updateUiType();
        checkPrinterState();
    }

    @Override
    protected void overrideEnterAnim() {
        overridePendingTransition(-1, -1);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // Registered under the key registerForeground. Each return of the app to the foreground
        // runs onAppForeground, and background changes are ignored.
        registerForegroundListener();

        // Ties connection state to this activity's lifecycle. onAppForeground may later observe
        // from another screen that is on top instead.
        observeCurrentPrinter(this);

        // A non-null payload is queued as a popup dialog. A null payload removes priority slot 95
        // from the dialog queue instead.
        mainViewModel.getActivityData().observe(this, activityDtoBean -> {
            if (activityDtoBean != null) {
                new ActivityDtoDialog(MainActivity.this, activityDtoBean)
                        .enqueue();
            } else {
                PriorityDialogManager.getInstance().removePriority(95);
            }
        });

        // Each emission creates and shows a new draggable floating icon carrying the icon, the
        // link and the jump data.
        mainViewModel.getFloatActivityData().observe(this, floatActivityBean -> {
            CustomDragView customDragView = new CustomDragView(MainActivity.this);
            customDragView.show(floatActivityBean.getIcon(), floatActivityBean.getUrl(), floatActivityBean.getJumpBean());
        });

        // Receives the result of loadPrinterList, which checkPrinterState started, so it first
        // clears that call's loading. On success with no current printer saved, the first listed
        // printer becomes current: a list [A, B] with nothing saved makes A current. A failure or
        // an empty list leaves the saved printer as it was. In every case the printer prompt and
        // the reconnect run afterwards, the same two steps the logged-out branch of
        // checkPrinterState runs.
        printerViewModel.getPrinterList().observe(this, new Observer<CoreCallBackValue<List<PrinterBean>>>() {
            @Override
            public void onChanged(CoreCallBackValue<List<PrinterBean>> listCoreCallBackValue) {
                dismissProgress();
                if (listCoreCallBackValue.isSuccess()) {
                    List<PrinterBean> printerBeanList = listCoreCallBackValue.getData();
                    if (PrinterUtils.getCurrentPrinter() == null && ObjectUtils.isNotEmptyList(printerBeanList)) {
                        PrinterUtils.saveCurrentPrinter(printerBeanList.get(0));
                    }
                }
                showPrinterSwitchOrRemind();
                reconnectCurrentPrinter();
            }
        });
    }

    @Override
    protected void initStatusBar() {
        // Makes the status bar fully transparent (alpha 0) and switches it to light mode.
        StatusBarUtil.setTranslucent(this, 0, null);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected View getCustomContentView() {
        // NewInstanceFactory builds a fresh instance on every call, not one kept in the activity's
        // ViewModelStore. A recreated activity therefore starts with new view models and loads its
        // data again.
        mainViewModel = new ViewModelProvider.NewInstanceFactory().create(MainViewModel.class);
        printerViewModel = new ViewModelProvider.NewInstanceFactory().create(PrinterViewModel.class);
        mineViewModel = new ViewModelProvider.NewInstanceFactory().create(MineViewModel.class);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan started for connecting a printer is handled. The scanned text
        // under result_string drives the Bluetooth search.
        if (Activity.RESULT_OK == resultCode && requestCode == CoreConstants.ACTIVITY_REQUEST_CODE.SCAN_QRCODE_CONNECT_PRINTER) {
            String content = data.getStringExtra("result_string");
            scanBluetoothDevice(content);
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("CANCEL_TRY_RE_CONNECT")})
    public void onBackGroundCancelReConnect(String msg) {
        // Stops the scan only while it is still running. A scan that has already finished stays
        // referenced until the next TRY_RE_CONNECT replaces it.
        if (scannerPacker != null && scannerPacker.isScanning()) {
            scannerPacker.cancel();
            scannerPacker = null;
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("TRY_RE_CONNECT")})
    public void onBackGroundTryReConnect(String msg) {
        PrinterBean printerBean = PrinterUtils.getCurrentPrinter();
        // Demo printers are never reconnected in the background.
        if (printerBean.isDemoFlag()) {
            return;
        }
        // Scans for the saved printer's MAC address. When the device is found it connects through
        // connectDefault, but only if PrinterManager has no connection yet, so repeated finds
        // after connecting do nothing.
        scannerPacker = BlueToothUtils.scanByMac(
                this,
                "",
                printerBean.getMacAddress(),
                "",
                3,
                true,
                0,
                new BlueToothUtils.IBluetoothDeviceListener() {
                    @Override
                    public void onDeviceFound(@NonNull BluetoothDevice device) {
                        if (!PrinterManager.INSTANCE.isConnected()) {
                            PrinterManager.INSTANCE.connectDefault(printerBean, null);
                        }
                    }

                    @Override
                    public void onScanFinished() {
                    }
                });
    }

    @Subscribe(tags = {@Tag("CONNECT_PRINTER")}, thread = EventThread.MAIN_THREAD)
    public void onConnectPrinter(String result) {
        // The event payload goes to NFCConnectPrinterPackager, the same class that onNewIntent
        // uses for an NfcDeviceMac extra.
        new NFCConnectPrinterPackager(result).startConnect();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables the @Subscribe handlers in this class. It pairs with unregister in onDestroy;
        // without that the bus would keep delivering events to a destroyed activity.
        RxBus.register(this);
    }

    @Override
    protected void onDestroy() {
        RxBus.unregister(this);
        // Drops any pending UDP match and closes the PrinterManager connection when the home
        // screen is destroyed.
        stopUdpMatch();
        PrinterManager.INSTANCE.closeConnection();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Two-press exit. A back press more than 2000 ms after the last hinted press shows the
            // hint and is consumed; a press within 2000 ms falls through to the default handling.
            // For example, with presses at 10000 and 11500 ms, the first shows the hint and the
            // second passes, since 1500 is not above 2000.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.showShortText(getResources().getString(R.string.exit_app_hint));
                lastBackPressTime = System.currentTimeMillis();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri fileUri = intent.getParcelableExtra("fileUri");
        Uri picUri = intent.getParcelableExtra("picUri");

        int position = intent.getIntExtra("position", -1);

        int circlePosition = intent.getIntExtra("circlePosition", -1);

        // Extras are checked in a fixed order: fileUri, then picUri, then a tab position. Only the
        // first one present is acted on, and a missing position reads as -1 and does nothing.
        if (ObjectUtils.isNotEmpty(fileUri)) {
            handleFileIntent(intent);
        } else if (ObjectUtils.isNotEmpty(picUri)) {
            handlePictureIntent(intent);
        } else if (position >= 0) {
            binding.viewPager.setCurrentItem(position);

            // With circlePosition also set, the pager switches page first. After 500 ms,
            // CHANGE_CIRCLE_FRAGMENT is posted with the position as text.
            if (circlePosition >= 0) {
                binding.viewPager.postDelayed(() -> {
                    RxBus.post("CHANGE_CIRCLE_FRAGMENT", "" + circlePosition);
                }, 500);
            }
        }
        // A printer tag read on another screen comes here, once agreed there, to connect; after
        // onResume, when this screen is the top one.
        String nfcDeviceMac = intent.getStringExtra("NfcDeviceMac");
        if (ObjectUtils.isNotEmpty(nfcDeviceMac)) {
            // Posted to the pager's message queue, so the connect starts after the view work
            // already queued.
            binding.viewPager.post(() -> new NFCConnectPrinterPackager(nfcDeviceMac).startConnect());
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("SET_SELECTED_PRINTER_MODEL")})
    public void onUpdateCurrentPrinter(String msg) {
        // A printer model was chosen elsewhere. Closes the switch prompt and rebuilds the tabs if
        // the model kind changed.
        dismissSwitchPrintDialog();
        updateUiType();
    }

    private void handleFileIntent(Intent intent) {
        Uri fileUri = intent.getParcelableExtra("fileUri");

        if (fileUri != null) {
            // Without a saved printer, a shared document is silently ignored.
            if (ObjectUtils.isEmpty(PrinterUtils.getCurrentPrinter())) {
                return;
            }

            String fileSuffix = intent.getStringExtra("fileSuffix");
            // The suffix only matters on Android 10 and later. A null path means the file could
            // not be found, and the user gets a toast.
            String filePath = resolveFilePath(fileUri, fileSuffix);

            if (filePath == null) {
                ToastUtils.showShort(R.string.document_file_is_not_exist);
                return;
            }

            // Oversize files stop here behind a non-cancelable notice, before any permission is
            // requested.
            if (!FileUtils.isFileSizeAllowed(filePath)) {
                showDocumentSizeDialog();
                return;
            }

            // The resolved path reaches mainViewModel.uploadLog only after storage permission is
            // granted. A denial shows a hint toast.
            CorePermissionsUtil.requestStoragePermission(MainActivity.this, new CorePermissionsUtil.PermissionsListener() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    mainViewModel.uploadLog(filePath);
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    ToastUtils.showShort(R.string.permissions_sd_card_hint);
                }
            });
        }
    }

    /**
     * Unlike handleFileIntent, the path is resolved only after permission is granted, with an
     * empty suffix and no size check. The path then opens the picture print route as srcPath.
     */
    private void handlePictureIntent(Intent intent) {
        Uri picUri = intent.getParcelableExtra("picUri");

        if (picUri != null) {

            if (ObjectUtils.isEmpty(PrinterUtils.getCurrentPrinter())) {
                return;
            }

            CorePermissionsUtil.requestStoragePermission(this, new CorePermissionsUtil.PermissionsListener() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    String picPath = resolveFilePath(picUri, "");

                    if (picPath == null) {
                        ToastUtils.showShort(R.string.document_file_is_not_exist);
                        return;
                    }

                    Router.createPostcard("/puzzle/print_picture")
                            .withString("srcPath", picPath)
                            .navigation();
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    ToastUtils.showShort(R.string.permissions_sd_card_hint);
                }
            });
        }
    }

    private void observeCurrentPrinter(LifecycleOwner lifecycleOwner) {
        // Removes earlier observers for this owner first, so repeated calls for the same screen do
        // not stack.
        PrinterManager.INSTANCE.getPrinterLive().removeObservers(lifecycleOwner);

        PrinterManager.INSTANCE.getPrinterLive().observe(lifecycleOwner, (observable) -> {
            if (ObjectUtils.isNotEmpty(observable)) {
                // connectState 1 shows loading on the top screen, while 0, 2 and a null value hide
                // it. Any other state leaves the indicator as it is.
                switch (observable.connectState) {
                    case 2:
                    case 0:
                        hideLoading();
                        break;
                    case 1:
                        showTopLoading();
                        break;
                }
            } else {
                hideLoading();
            }
        });
    }

    private void registerForegroundListener() {
        AppUtils.registerAppStatusChangedListener("registerForeground", new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground() {
                onAppForeground();
            }

            @Override
            public void onBackground() {

            }
        });
    }

    private void showCrashFeedbackIfNeeded() {
        // The crash feedback dialog appears only when a crash file exists at
        // CrashUtils.crashFilePath.
        boolean hasCrash = FileUtils.isFileExists(CrashUtils.crashFilePath);
        if (!hasCrash) {
            return;
        }

        FeedbackCrashDialog feedbackDialog = new FeedbackCrashDialog(this);
        feedbackDialog.show();
    }

    /**
     * Non-cancelable notice with a single confirm button.
     */
    private void showDocumentSizeDialog() {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
        builder.setContent(StringUtils.getString(R.string.over_document_file_max_size));
        builder.setCancelable(false);
        builder.setConfirmText(R.string.ok_i_know);
        builder.show();
    }

    private void showSwitchPrintDialog() {
        if (switchPrintDialog == null) {
            switchPrintDialog = new SwitchPrintDialog(this, false);
        }
        // enqueue hands the dialog to the priority dialog queue rather than showing it directly.
        switchPrintDialog.enqueue();
    }

    /**
     * Returns true when no current printer is saved; showPrinterSwitchOrRemind relies on exactly
     * that meaning.
     */
    private boolean hasSelectedPrinter() {
        return !ObjectUtils.isNotEmpty(PrinterUtils.getCurrentPrinter());
    }

    /**
     * Shows loading and discards any earlier UDP server before starting a new one keyed by the
     * device's Bluetooth address, with 6000 as the timeout argument.
     */
    private void startUdpMatch(@NonNull BluetoothDevice device) {
        showLoading();

        stopUdpMatch();

        if (udpServer == null) {
            udpServer = new UdpServer();
            udpServer.starUdpServer(device.getAddress(), new MatchListener() {
                @Override
                public void onAcceptUDP() {

                }

                @Override
                public void onMatch(D81UdpBean d81UdpBean) {
                    // For a PrinterD81, the UDP reply supplies the version, the cloud serial as
                    // firmware key, the server IP as model name and the server port as model code.
                    // The printer then goes through onPrinterConnected.
                    Printer printer = PrinterFactory.createPrinter(device);
                    if (printer instanceof PrinterD81) {
                        printer.setVersion(d81UdpBean.getVersion());
                        ((PrinterD81) printer).setFirmwareKey(d81UdpBean.getCloudSn());
                        ((PrinterD81) printer).setModelName(d81UdpBean.getServerIp());
                        ((PrinterD81) printer).setModelCode(d81UdpBean.getServerPort());
                    }
                    onPrinterConnected(printer);
                }

                @Override
                public void onNotMatch() {
                    // With no UDP match, loading is cleared and the Blufi setup route opens with
                    // the device.
                    dismissProgress();
                    Router.createPostcard("/printer/blufi")
                            .withParcelable("bluetoothDevice", device)
                            .navigation();
                }
            }, 6000);
        }
    }

    private void stopUdpMatch() {
        // Does nothing when no server exists. Nulling the field lets startUdpMatch create a new
        // server.
        if (udpServer != null) {
            udpServer.stopUdpServer();
            udpServer = null;
        }
    }

    /**
     * Works on whichever activity is on top, not necessarily this one, and ignores a top activity
     * that is not a CoreActivity.
     */
    final void hideLoading() {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity instanceof CoreActivity) {
            ((CoreActivity) activity).dismissProgress();
        }
    }

    final void showTopLoading() {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity instanceof CoreActivity) {
            ((CoreActivity) activity).showLoading();
        }
    }

    private void reconnectCurrentPrinter() {
        PrinterBean printerBean = PrinterUtils.getCurrentPrinter();
        // Demo printers are skipped. The connect uses 6000 as the timeout argument; its listener
        // clears progress in onShow and shows loading in onDismiss.
        if (printerBean != null && !printerBean.isDemoFlag()) {
            PrinterManager.INSTANCE.connectBean(printerBean, 6000, new ICommandLoadingListener() {
                @Override
                public void onShow() {
                    dismissProgress();
                }

                @Override
                public void onDismiss() {
                    showLoading();
                }
            });
        }
    }

    private void onAppForeground() {
        // Returns early when either the Blufi screen or the printer detail screen exists anywhere
        // in the activity stack.
        boolean isBlufiOpen = ActivityUtils.isActivityExists(BlufiActivity.class);
        boolean isDetailOpen = ActivityUtils.isActivityExists(PrinterDetailActivity.class);

        if (isBlufiOpen || isDetailOpen) {
            return;
        }

        // After 500 ms, reconnects only when the printer type supports reconnect, the printer is
        // not a demo and nothing is connected.
        ThreadUtils.runOnUiThreadDelayed(() -> {
            PrinterBean printerBean = PrinterUtils.getCurrentPrinter();
            if (printerBean != null) {
                boolean supported = PrinterUtils.isSupportReconnect(printerBean.getType());
                boolean demoFlag = printerBean.isDemoFlag();
                boolean isConnected = PrinterManager.INSTANCE.isConnected();

                if (supported && !demoFlag && !isConnected) {
                    Activity top = ActivityUtils.getTopActivity();
                    // Another CoreActivity on top (not this, detail or connect screen) gets the
                    // state observer, so loading shows there. With MainActivity on top, the
                    // observer from initListeners stays in place.
                    if (top instanceof CoreActivity
                            && !(top instanceof MainActivity)
                            && !(top instanceof PrinterDetailActivity)
                            && !(top instanceof PrinterConnectActivity)) {
                        observeCurrentPrinter((LifecycleOwner) top);
                    }
                    PrinterManager.INSTANCE.connectBean(printerBean, 6000, new ICommandLoadingListener() {
                        @Override
                        public void onShow() {
                            hideLoading();
                        }

                        @Override
                        public void onDismiss() {
                            showTopLoading();
                        }
                    });
                }
            }
        }, 500);
    }

    private void showPrinterSwitchOrRemind() {
        // With no saved printer, queues the switch dialog. Otherwise it removes priority slot 97
        // from the dialog queue.
        if (hasSelectedPrinter()) {
            showSwitchPrintDialog();
            return;
        }
        PriorityDialogManager.getInstance().removePriority(97);
    }

    private void onPrinterConnected(Printer printer) {
        // The printer is saved as current before any cloud call or connection, so later steps read
        // it as the current printer.
        PrinterBean currentPrinter = PrinterUtils.toPrinterBean(printer);
        PrinterUtils.saveCurrentPrinter(currentPrinter);

        // When logged in, the printer is registered to the cloud with its type name as version.
        // The D81 fields stay null for other types; for example, a printer found by MAC address
        // sends a null firmware key, model name and model code.
        if (CoreUtil.isLoggedIn()) {
            String version = printer.getPrinterTypeName();

            String firmwareKey = null;
            String modelName = null;
            String modelCode = null;

            if (printer instanceof PrinterD81) {
                firmwareKey = ((PrinterD81) printer).getFirmwareKey();
                modelName = ((PrinterD81) printer).getModelName();
                modelCode = String.valueOf(((PrinterD81) printer).getModelCode());
            }

            printerViewModel.addCloudPrinter(
                    firmwareKey,
                    printer.deviceMac,
                    version,
                    printer.deviceName,
                    printer.bindCode,
                    modelName,
                    modelCode,
                    printer);
        }
        // Opens the actual connection last.
        setCurrentPrinter(printer);
    }

    private void scanBluetoothDevice(String content) {
        // Looks up the device from the QR text. Name and Blufi matches go through UDP matching to
        // learn the D81 details, while a MAC match builds the printer straight from the device.
        BlueToothUtils.connectByQrCode(this, content, "",
                new BlueToothUtils.IScanBluetoothDeviceListener() {
                    @Override
                    public void onScanStop() {
                        dismissProgress();
                    }

                    @Override
                    public void onScanStart() {
                        showLoading();
                    }

                    @Override
                    public void onNameDeviceFound(@NonNull BluetoothDevice device) {
                        startUdpMatch(device);
                    }

                    @Override
                    public void onBlufiDeviceFound(BluetoothDevice device, D81BlufiQrCode entity) {
                        startUdpMatch(device);
                    }

                    @Override
                    public void onMacDeviceFound(@NonNull BluetoothDevice device) {
                        Printer printer = PrinterFactory.createPrinter(device);
                        onPrinterConnected(printer);
                    }
                });
    }

    private void setCurrentPrinter(Printer printer) {
        // The loading shown here is hidden by the observeCurrentPrinter observer once the state
        // becomes 0 or 2.
        showLoading();
        PrinterManager.INSTANCE.connect(printer);
    }

    private String resolveFilePath(Uri fileUri, String fileSuffix) {
        // On Android 10 and later, whatever uriToPath returns is used. Earlier versions map the
        // Uri to a File and return null when none is found.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return FileUtils.uriToPath(fileUri, fileSuffix);
        } else {
            File file = UriUtils.uriToFile(fileUri);
            if (ObjectUtils.isNotEmpty(file)) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    private void checkPrinterState() {
        // Logged in: the cloud list loads and the initListeners observer continues with the prompt
        // and the reconnect. Logged out: both steps run now with the locally saved printer.
        if (CoreUtil.isLoggedIn()) {
            showLoading();
            printerViewModel.loadPrinterList();
        } else {
            showPrinterSwitchOrRemind();
            reconnectCurrentPrinter();
        }
    }

    private void loadUserInfo() {
        if (CoreUtil.isLoggedIn()) {
            // Runs only for a logged-in session, passing the stored app user id.
            mineViewModel.login(CoreApplication.getAppUserId());
        }
    }

    private void dismissSwitchPrintDialog() {
        if (switchPrintDialog != null) {
            switchPrintDialog.dismiss();
        }
    }

    /**
     * Builds a home tab backed by the A4 home page and a mine tab. A tab click moves the pager
     * without animation, and a page change moves the tab and logs an analytics event with its
     * title. The first page is selected and logged once at the end.
     */
    private void initA4TabLayout() {
        final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        TabEntity homeTab = new TabEntity(StringUtils.getString(R.string.home), R.mipmap.a4hone_hone_highlight, R.mipmap.a4hone_hone);
        TabEntity mineTab = new TabEntity(StringUtils.getString(R.string.mine), R.mipmap.a4hone_my_highlight, R.mipmap.a4hone_my);
        tabEntities.add(homeTab);
        tabEntities.add(mineTab);

        ArrayList<Fragment> fragments = new ArrayList<>(2);
        fragments.add(A4PrintHomeFragment.newInstance());
        fragments.add(MineNewFragment.newInstance());

        binding.tabLayout.setTabData(tabEntities);
        binding.tabLayout.setCurrentTab(0);

        RefreshFragmentPagerAdapter pagerAdapter = new RefreshFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
                if (position == 2) {
                    RxBus.postTag("REFRESH_CIRCLE_FRAGMENT");
                }
            }

            @Override
            public void onTabSelect(int position) {
                binding.tabLayout.notifyDataSetChanged();
                binding.viewPager.setCurrentItem(position, false);
            }
        });
        // Clearing first keeps a rebuild after a printer type change from stacking page listeners.
        binding.viewPager.clearOnPageChangeListeners();
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                binding.tabLayout.setCurrentTab(position);
                binding.tabLayout.notifyDataSetChanged();
                EventUtils.trackEventParam("Home_Navigation_Bar_Select", "Key_Name", tabEntities.get(position).getTabTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        binding.viewPager.setCurrentItem(0);
        EventUtils.trackEventParam("Home_Navigation_Bar_Select", "Key_Name", tabEntities.get(0).getTabTitle());
    }

    /**
     * Same wiring as initA4TabLayout but with PrintHomeFragment, and it does not set the current
     * tab explicitly.
     */
    private void initNormalTabLayout() {
        final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        TabEntity homeTab = new TabEntity(StringUtils.getString(R.string.home), R.mipmap.a4hone_hone_highlight, R.mipmap.a4hone_hone);
        TabEntity mineTab = new TabEntity(StringUtils.getString(R.string.mine), R.mipmap.a4hone_my_highlight, R.mipmap.a4hone_my);
        tabEntities.add(homeTab);
        tabEntities.add(mineTab);

        ArrayList<Fragment> fragments = new ArrayList<>(2);
        fragments.add(PrintHomeFragment.newInstance());
        fragments.add(MineNewFragment.newInstance());

        binding.tabLayout.setTabData(tabEntities);

        RefreshFragmentPagerAdapter pagerAdapter = new RefreshFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
                if (position == 2) {
                    RxBus.postTag("REFRESH_CIRCLE_FRAGMENT");
                }
            }

            @Override
            public void onTabSelect(int position) {
                binding.tabLayout.notifyDataSetChanged();
                binding.viewPager.setCurrentItem(position, false);
            }
        });
        binding.viewPager.clearOnPageChangeListeners();
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                binding.tabLayout.setCurrentTab(position);
                binding.tabLayout.notifyDataSetChanged();
                EventUtils.trackEventParam("Home_Navigation_Bar_Select", "Key_Name", tabEntities.get(position).getTabTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        binding.viewPager.setCurrentItem(0);
        // Turns off page swiping for this layout.
        binding.viewPager.setScroll(false);
        EventUtils.trackEventParam("Home_Navigation_Bar_Select", "Key_Name", tabEntities.get(0).getTabTitle());
    }

    private void updateUiType() {
        PrinterBean currentPrinter = PrinterUtils.getCurrentPrinter();
        // Does nothing without a saved printer.
        if (currentPrinter != null) {
            boolean firstSetUI = uiType == UITYPE.NONE;
            UITYPE oldUiType = uiType;

            boolean isA4Type = PrinterUtils.isA4Type(currentPrinter.getType());
            uiType = isA4Type ? UITYPE.A4 : UITYPE.NORMAL;

            // Tabs are rebuilt on the first call or when the kind flips. For example, NORMAL to A4
            // rebuilds with the A4 home page, while NORMAL to NORMAL keeps the pages and posts
            // HIDE_SWITCH_PRINTER_DIALOG instead.
            if (firstSetUI || oldUiType != uiType) {
                if (isA4Type) {
                    initA4TabLayout();
                } else {
                    initNormalTabLayout();
                }
            }

            if (oldUiType == uiType) {
                RxBus.postTag("HIDE_SWITCH_PRINTER_DIALOG");
            }

            // Posted on every call with a saved printer; this class handles it by stopping a
            // running background reconnect scan.
            RxBus.postTag("CANCEL_TRY_RE_CONNECT");
        }
    }

    /**
     * Tab layout kinds recorded in uiType.
     */
    private enum UITYPE {
        NONE,
        NORMAL,
        A4
    }
}
