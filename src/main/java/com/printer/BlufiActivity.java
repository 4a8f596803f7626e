/*
 * Sends Wi-Fi credentials to a printer over Bluetooth and then connects to it. The screen opens
 * with two WifiFragment tabs and a hidden connecting panel. The public startConnect method shows
 * the panel. If only a MAC was passed, it first scans for the device. It then starts
 * D81BlufiHelper with the SSID and password from the current tab. The helper's codes advance
 * ConnectingFragment's steps or reset the screen. When the helper returns the printer's cloud
 * data, the printer is saved, registered with the cloud if the user is logged in, and connected
 * through PrinterManager. An observer on PrinterManager's live printer opens the main page once
 * this device connects. It resets the screen if the printer clears after cloud data has arrived.
 */
package com.printer;

import android.bluetooth.BluetoothDevice;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.BaseFragmentPagerAdapter;
import com.core.base.CoreActivity;
import com.core.rxjava.RxViewHelper;
import com.core.util.CoreUtil;
import com.core.util.FragmentUtils;
import com.core.util.KeyboardUtils;
import com.core.util.ObjectUtils;
import com.core.util.StringUtils;
import com.core.util.ThreadUtils;
import com.core.util.ToastUtils;
import com.core.widget.CommonAlertDialog;
import com.google.android.material.tabs.TabLayout;
import com.printer.databinding.ActivityBlufiBinding;
import com.printer.fragment.ConnectingFragment;
import com.printer.fragment.WifiFragment;
import com.printer.printer.Printer;
import com.printer.printer.a4.PrinterD81;
import com.printer.utils.BlueToothUtils;
import com.printer.utils.PrinterFactory;
import com.printer.utils.PrinterUtils;
import com.printer.viewmodel.PrinterViewModel;
import com.fendarel.Router;
import com.yk.bean.D81UdpBean;
import com.yk.helper.D81BlufiHelper;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/printer/blufi")
public class BlufiActivity extends CoreActivity implements View.OnClickListener {

    private ActivityBlufiBinding binding;
    @Nullable
    private BluetoothDevice bluetoothDevice;
    /**
     * Used only when no BluetoothDevice was passed; startConnect scans for a device with this
     * address.
     */
    @Nullable
    private String mac;
    @Nullable
    private D81BlufiHelper blufiHelper;
    private List<Fragment> fragments;
    private ConnectingFragment connectingFragment;

    private PrinterViewModel viewModel;

    /**
     * Set when the helper delivers cloud data. The printer observer resets the screen on a null
     * printer only once this is non-empty, so a null printer before configuration has no effect.
     */
    private String cloudSn;

    /**
     * Builds the printer from the current Bluetooth device and saves it as the last printer before
     * connecting. A PrinterD81 also gets the cloud serial as its firmware key, the server IP as
     * its model name and the server port as its model code. When the user is logged in, the
     * printer is registered with type "D81_TM" if isD81TMall is true and "D81" otherwise, and the
     * port is sent as text (for example, 9100 becomes "9100").
     */
    private void connectPrinter(String cloudSn, String serverIp, int serverPort, String version, boolean isD81TMall) {
        Printer printer = PrinterFactory.createPrinter(bluetoothDevice);
        printer.setVersion(version);
        if (printer instanceof PrinterD81) {
            ((PrinterD81) printer).setFirmwareKey(cloudSn);
            ((PrinterD81) printer).setModelName(serverIp);
            ((PrinterD81) printer).setModelCode(serverPort);
        }
        PrinterUtils.saveLastPrinter(PrinterUtils.toPrinterBean(printer));
        if (CoreUtil.isLoggedIn()) {
            String type;
            if (isD81TMall) {
                type = "D81_TM";
            } else {
                type = "D81";
            }
            viewModel.addCloudPrinter(cloudSn, printer.deviceMac, type, printer.deviceName, printer.bindCode, serverIp, String.valueOf(serverPort), printer);
        }
        PrinterManager.INSTANCE.connect(printer);
    }

    private void goToMain() {
        connectingFragment.markSixthStep();
        // Navigation waits one second after the last step is marked.
        ThreadUtils.runOnUiThreadDelayed(() -> Router.navigate("/app/main"), 1000L);
    }

    private void startBlufiConfig() {
        // Releases any earlier helper first, so that only one configuration session is active at a
        // time.
        releaseBlufiHelper();

        int index = binding.viewPager.getCurrentItem();

        // The tab on screen when connecting starts decides which input is used. Both pages are
        // WifiFragment, so the cast holds for either index.
        WifiFragment wifiFragment = (WifiFragment) fragments.get(index);
        String ssid = wifiFragment.getSsidText();
        String password = wifiFragment.getPasswordText();
        blufiHelper = new D81BlufiHelper(BlufiActivity.this, ssid, password, bluetoothDevice, true, new D81BlufiHelper.IListener() {
            @Override
            public void onCallback(int code) {
                // Helper callbacks can arrive after the activity is destroyed; returning early
                // keeps them from touching released views.
                if (isDestroyed()) {
                    return;
                }
                // Codes -3 and -2 show the failure toast, and -1 shows the disconnected toast; all
                // three reset the screen. Code 0 shows the panel. Codes 1 to 4 mark the first,
                // second, fourth and fifth steps. onGetData marks the third step, goToMain marks
                // the sixth, and any other code is ignored.
                switch (code) {
                    case -3:
                    case -2:
                        ToastUtils.showShort(R.string.blufi_fail);
                        resetConnectionUi();
                        break;
                    case -1:
                        ToastUtils.showShortText(StringUtils.getString(R.string.disconnected));
                        resetConnectionUi();
                        break;
                    case 0:
                        showConnecting();
                        break;
                    case 1:
                        connectingFragment.markFirstStep();
                        break;
                    case 2:
                        connectingFragment.markSecondStep();
                        break;
                    case 3:
                        connectingFragment.markFourthStep();
                        break;
                    case 4:
                        connectingFragment.markFifthStep();
                        break;
                }
            }

            @Override
            public void onGetData(D81UdpBean d81UdpBean) {
                if (isDestroyed()) {
                    return;
                }
                connectingFragment.markThirdStep();
                // Stored before connectPrinter, so the observer already sees a non-empty serial
                // when the connection state changes.
                cloudSn = d81UdpBean.getCloudSn();
                connectPrinter(d81UdpBean.getCloudSn(), d81UdpBean.getServerIp(), d81UdpBean.getServerPort(), d81UdpBean.getVersion(), d81UdpBean.isTMall());
            }
        });
        blufiHelper.startBlufi();
    }

    private void resetConnectionUi() {
        binding.titleBar.setTitle(" ");
        releaseBlufiHelper();
        // The dialog appears only while the panel is visible. A second reset after the panel is
        // hidden, such as a scan finishing after a failure, shows no second dialog.
        if (binding.connectingLayout.getVisibility() == View.VISIBLE) {
            binding.connectingLayout.setVisibility(View.GONE);
            connectingFragment.resetSteps();
            showFailTipDialog();
        }
    }

    private void readIntentExtras() {
        bluetoothDevice = getIntent().getParcelableExtra("bluetoothDevice");
        mac = getIntent().getStringExtra("mac");
        // At least one of the two is needed: with only a MAC, the device is found later by
        // scanning. If both are missing, this throws during view setup.
        if (bluetoothDevice == null && mac == null) {
            throw new IllegalArgumentException("mDevice和mMac不能同时为null，请检查业务代码！");
        }
    }

    private void initConnectingFragment() {
        connectingFragment = ConnectingFragment.newInstance();
        FragmentUtils.add(getSupportFragmentManager(), connectingFragment, R.id.fl_connecting, false);
        connectingFragment.setUserVisibleHint(true);
    }

    private void initTabs() {
        // The tab order matches the fragment order, index 0 for Wi-Fi and 1 for hotspot, and
        // startBlufiConfig uses the pager index to pick the fragment.
        binding.tabLayout.addTextTab(this, "Wifi");
        binding.tabLayout.addTextTab(this, StringUtils.getString(R.string.hotspot_connection));

        fragments = new ArrayList<>();
        fragments.add(WifiFragment.newInstance(0, 0));
        fragments.add(WifiFragment.newInstance(1, 1));
        binding.viewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments));
    }

    /**
     * Returns false when no device is held, its address is empty or the printer is null. Otherwise
     * it compares the addresses exactly, including letter case.
     */
    private boolean isSameDevice(@Nullable Printer printer) {
        String currentDeviceMac = null;
        if (bluetoothDevice != null) {
            currentDeviceMac = bluetoothDevice.getAddress();
        }
        if (ObjectUtils.isEmpty(currentDeviceMac) || ObjectUtils.isNull(printer)) {
            return false;
        }
        return currentDeviceMac.equals(printer.getDeviceMac());
    }

    private void releaseBlufiHelper() {
        if (blufiHelper != null) {
            blufiHelper.release();
            blufiHelper = null;
        }
    }

    private void showFailTipDialog() {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
        builder.setMessage(StringUtils.getString(R.string.blufi_fail_tip));
        builder.setCancelable(false);
        builder.setConfirmText(R.string.know);
        builder.show();
    }

    private void showConnecting() {
        binding.titleBar.setTitle(StringUtils.getString(R.string.device_details));
        binding.connectingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {
        initTabs();
        initConnectingFragment();
        readIntentExtras();
    }

    @Override
    protected void initListeners() {
        RxViewHelper.throttleClicks(this, binding.titleBar.getLeftView());
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                binding.viewPager.setCurrentItem(index);
                binding.viewPager.refreshPage(index);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Keeps the tab highlight in step when the user swipes pages, the reverse of the tab
        // listener above.
        binding.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout));
        PrinterManager.INSTANCE.getPrinterLive().observe(this, new Observer<Printer>() {
            @Override
            public void onChanged(@Nullable Printer printer) {
                // A printer in connect state 2 with the same Bluetooth address opens the main
                // page. A null printer after cloud data has arrived resets the screen. A non-null
                // printer in any other state is ignored.
                if (printer != null && printer.getConnectState() == 2) {
                    if (isDestroyed()) {
                        return;
                    }
                    if (isSameDevice(printer)) {
                        goToMain();
                    }
                } else if (printer == null && ObjectUtils.isNotEmpty(cloudSn)) {
                    resetConnectionUi();
                }
            }
        });
    }

    @Override
    protected void initStatusBar() {
        setStatusBarColor(Color.WHITE);
    }

    @Override
    protected View getCustomContentView() {
        // Created directly through the factory, so this instance is not kept in the activity's
        // ViewModelStore and is rebuilt whenever the activity is recreated.
        viewModel = new ViewModelProvider.NewInstanceFactory().create(PrinterViewModel.class);
        binding = ActivityBlufiBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends any running configuration session when the screen goes away; the callbacks also
        // check isDestroyed for events already on their way.
        releaseBlufiHelper();
    }

    /**
     * @param position
     * @param tabView
     */
    public void scrollTab(int position, View tabView) {
        binding.viewPager.setPageView(tabView, position);
    }

    public void startConnect() {
        KeyboardUtils.hideSoftInput(this);
        showConnecting();
        // With no device passed in, the scan stores the device it finds and starts configuration.
        // When the scan finishes, resetConnectionUi runs; it hides the panel only if the panel is
        // still visible.
        if (bluetoothDevice == null) {
            BlueToothUtils.scanByMacAddress(this, mac, new BlueToothUtils.IBluetoothDeviceListener() {
                @Override
                public void onDeviceFound(@NonNull BluetoothDevice device) {
                    bluetoothDevice = device;
                    startBlufiConfig();
                }

                @Override
                public void onScanFinished() {
                    resetConnectionUi();
                }
            });
        } else {
            startBlufiConfig();
        }
    }
}
