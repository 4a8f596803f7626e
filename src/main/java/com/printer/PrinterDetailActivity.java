/*
 * Shows one printer's detail screen and keeps it in step with the shared PrinterManager
 * connection. getCustomContentView creates the view model and binding. initData reads the
 * PrinterBean from the "printerBean" intent extra, builds the shutdown wheel and fills the static
 * device rows. A LiveData observer on the manager's printer drives the loading dialog and
 * updateConnectionState, and runs the model-specific queries once per connection. For TCP-type
 * printers that are not connected, a UDP listener runs between onResume and onStop; a match writes
 * the IP and port into the bean and reconnects. Rename and delete requests go through
 * PrinterViewModel, whose observers dismiss the loading dialog and then update the name or finish.
 */
package com.printer;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.http.bean.CoreCallBackValue;
import com.core.listener.ICommandLoadingListener;
import com.core.rxjava.RxViewHelper;
import com.core.util.ActivityUtils;
import com.core.util.ColorUtils;
import com.core.util.CoreDrawableUtils;
import com.core.util.CoreUtil;
import com.core.util.DialogUtil;
import com.core.util.LanguageUtils;
import com.core.util.ObjectUtils;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.core.util.ThreadUtils;
import com.core.util.ToastUtils;
import com.core.widget.CommWheelSelectWidght;
import com.core.widget.CommonAlertDialog;
import com.core.widget.CommonEditTextDialog;
import com.printer.bean.AbnormalStatus;
import com.printer.bean.PrinterBean;
import com.printer.databinding.PrinterDetailActivityBinding;
import com.printer.dialog.CalibrationDialog;
import com.printer.dialog.PrinterStateDialog;
import com.printer.dialog.PrinterSuppliesInformationDialog;
import com.printer.printer.Printer;
import com.printer.printer.a4.PrinterCusV2;
import com.printer.printer.a4.PrinterD81;
import com.printer.printer.a4.PrinterT81;
import com.printer.printer.a4.PrinterT82;
import com.printer.printer.pocket.PrinterA01;
import com.printer.utils.PrinterUtils;
import com.printer.viewmodel.PrinterViewModel;
import com.printer.widget.BatteryView;
import com.fendarel.Router;
import com.evlato.EventUtils;
import com.yk.bean.D81UdpBean;
import com.yk.blufi.udp.MatchListener;
import com.yk.blufi.udp.UdpServer;

import java.util.ArrayList;
import java.util.List;

//打印机详情页
@Route(path = "/printer/detail")
public class PrinterDetailActivity extends CoreActivity implements View.OnClickListener {
    /**
     * Created in getCustomContentView; every view in this screen is reached through it.
     */
    private PrinterDetailActivityBinding binding;

    /**
     * Built in initShutdownWheel and reused each time showShutdownTimeWheel opens it.
     */
    private CommWheelSelectWidght shutdownTimeWheel;

    private PrinterStateDialog stateDialog;
    /**
     * Read from the intent in initData. The UDP match changes its IP and port, and the add-result
     * observer changes its name. Most methods use it without a null check.
     */
    PrinterBean printerBean;
    /**
     * The manager's current printer at initData, then whatever updateConnectionState last
     * received, which may be null. checkFirmwareVersion, showShutdownTimeWheel and
     * showSuppliesInfo read it.
     */
    private Printer printer;
    private PrinterViewModel viewModel;

    /**
     * Guards initPrinterOnce. The live-printer observer resets it when the printer becomes empty,
     * so the next connection runs the queries again.
     */
    private boolean printerInitialized = false;

    /**
     * Per-MAC time-sync switch, loaded by loadTimeSyncState and flipped by onTimeSyncClick.
     */
    private boolean timeSyncEnabled;

    /**
     * Non-null only while a listener is running. stopUdpServer nulls it so startUdpListener may
     * create a new one.
     */
    UdpServer udpServer;

    /**
     * Opens the network-config route and passes the bean's MAC under the key "mac".
     */
    private void startBlufiConfig() {
        String macAddress = printerBean.getMacAddress();
        Router.createPostcard("/printer/blufi").withString("mac",macAddress).navigation(this);
    }

    /**
     * 更改打印机名称
     * @param printerName 打印机名称
     */
    private void updatePrinterName(String printerName) {
        // printerBean is not changed here. The name is written to the bean only by the add-result
        // observer, on a success value that carries "printerName".
        showLoading();
        viewModel.renamePrinter(printerBean.getPrinterSn(), printerBean.getMacAddress(), printerBean.getType(),
                printerName, printerBean.getBluetoothName(), printerBean.getPrinterIp(), printerBean.getPrinterPort(), null);
    }

    /**
     * The flag is set before any query is sent, so a repeated emission for the same connection
     * skips them. The three instanceof checks are independent, so a printer matching more than one
     * type gets each matching query.
     */
    private void initPrinterOnce(Printer printer) {
        if (printerInitialized) return;
        printerInitialized = true;
        if (printer instanceof PrinterD81) {
            ((PrinterD81) printer).queryTcpPrinterInfo();
        }
        if (printer instanceof PrinterT81) {
            ((PrinterT81) printer).requestPaperType();
        }
        if (printer instanceof PrinterCusV2) {
            ((PrinterCusV2) printer).queryAutoOffTimeIfEnabled();
        }
    }

    /**
     * Reads PrinterManager.getPrinter(), unlike onCalibrationClick, which uses getCurrentPrinter;
     * printers that are not PrinterCusV2 are left alone.
     */
    private void syncCusV2Setting(boolean enable) {
        Printer mPrinter = PrinterManager.INSTANCE.getPrinter();
        if (mPrinter instanceof PrinterCusV2) {
            ((PrinterCusV2) mPrinter).setCalibSwitch(enable);
        }
    }
    /**
     * Only A01 and T82 printers get a time command, each through its own method; any other printer
     * gets nothing.
     */
    private void sendTimeSync() {
        Printer mPrinter = PrinterManager.INSTANCE.getPrinter();
        if (mPrinter instanceof PrinterA01) {
            ((PrinterA01) mPrinter).syncTime();
        }else if(mPrinter instanceof PrinterT82){
            ((PrinterT82) mPrinter).sendAutoSyncTimeCommand();
        }
    }

    /**
     * Builds "tip + link" with the link text coloured as a link. Non-Chinese locales put a space
     * between the two. Example: a 10-char tip makes linkStart 11 with the space and 10 without it.
     */
    private void setWifiConfigTip() {
        boolean isZh= LanguageUtils.isChinese();
        String tipText = StringUtils.getString(R.string.config_wifi_tip);
        String linkText = StringUtils.getString(R.string.config_wifi);

        int tipLength = tipText.length();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(tipText);
        if (!isZh){
            builder.append(" ");
        }
        int linkStart = builder.length(); //确定起始位置
        builder.append(linkText);


        // The tip colour covers only indices 0 to tipLength, so the added space takes neither
        // span.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_222222)), 0, tipLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_0e95fe)), linkStart, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        binding.tvConfigWifiTip.setText(builder);
    }

    /**
     * Called from initData. It sets the rows that depend only on the stored bean, while
     * updateConnectionState handles the live ones.
     */
    private void refreshDeviceInfo() {
        setPrinterNameText();
        String bluetoothName = printerBean.getBluetoothName();
        setBluetoothNameText(PrinterUtils.getDisplayName(bluetoothName));
        binding.deviceMac.setMenuValue(printerBean.getMacAddress());
        boolean isDemo= printerBean.isDemoFlag();//是否是体验设备
        boolean isTcp= PrinterUtils.isTcpType(printerBean.getType());
        boolean isConnected= PrinterManager.INSTANCE.isConnected();
        boolean isD81 = PrinterUtils.isD81Type(printerBean.getType());
        // TCP-type printers show the serial number, while version and the non-TCP group show for
        // all other types.
        binding.deviceVersion.setVisibility(isTcp?View.GONE:View.VISIBLE);
        binding.nonTcpGroup.setVisibility(isTcp?View.GONE:View.VISIBLE);
        binding.deviceSn.setVisibility(isTcp?View.VISIBLE:View.GONE);
        binding.deviceSn.setMenuValue(printerBean.getPrinterSn());
        loadTimeSyncState();//同步时间
        // Demo devices lose the rename icon, and their shutdown, version and supplies rows are
        // disabled here.
        if (isDemo){
            binding.ivModifyPrinterName.setVisibility(View.GONE);
            binding.deviceShutdownTime.setEnabled(false);
            binding.deviceVersion.setEnabled(false);
            binding.deviceSuppliesInfo.setEnabled(false);
        }
        binding.deviceShutdownTime.setVisibility(isTcp? View.GONE:View.VISIBLE);
        // Re-running network config is offered only for TCP-type, non-demo devices.
        binding.tvReBlufi.setVisibility(isTcp&&!isDemo?View.VISIBLE:View.GONE);
        // The supplies row is visible only for D81-type beans; its value is filled in
        // updateConnectionState for T81 printers.
        binding.deviceSuppliesInfo.setVisibility(isD81?View.VISIBLE:View.GONE);
        // Whether the shutdown group shows comes from isShutdownSupported, apart from the row's
        // own visibility set above.
        binding.shutdownTimeGroup.setVisibility(isShutdownSupported()? View.VISIBLE:View.GONE);//自动关机
    }

    /**
     * The status chips (Bluetooth, LAN, battery) treat a null printer as offline. The detail rows
     * below branch on mgr.isConnected() instead, and the connected branch dereferences the printer
     * argument.
     */
    private void updateConnectionState(Printer printer) {
        this.printer=printer;
        PrinterManager mgr=PrinterManager.INSTANCE;
        boolean isConnected = mgr.isConnected();
        updateBluetoothStatus(printer);
        updateLanStatus(printer);
        updateBattery(printer);
        updateSyncVisibility(printer);
        updateHotspotVisibility(printer);
        // Only a connected printer has status, version, shutdown time and supplies values to show;
        // otherwise all of them are cleared.
        if (isConnected) {
            AbnormalStatus status = mgr.getAbnormalStatus();
            boolean isAbnormal = status.isAbnormal();
            // Green "normal" with no icon (resource 0) versus red "abnormal" with an exclamation
            // icon, both taken from the manager's abnormal status.
            binding.deviceState.setMenuValueColor(ColorUtils.getColor(!isAbnormal?R.color.color_63c184:R.color.color_f84646));
            binding.deviceState.setMenuValue(StringUtils.getString(!isAbnormal?R.string.printer_normal:R.string.printer_abnormal));
            binding.deviceState.setMenuValueLeftRes((!isAbnormal? 0:R.mipmap.icon_exclamatory_mark));
            setShutdownTimeText(printer.getShutdownTimeText());
            // The version row is marked for update and clickable only when the printer has a
            // firmware URL.
            boolean hasFirmwareUrl = this.printer.hasFirmwareUrl();
            binding.deviceVersion.setUpdate(hasFirmwareUrl);
            binding.deviceVersion.setEnabled(hasFirmwareUrl);
            binding.deviceVersion.setMenuValue(ObjectUtils.isNotEmpty(printer.getVersion())?printer.getVersion():"");
            // For T81 printers, the supplies row reads abnormal (red) when less than one page can
            // still be printed, else normal.
            if (this.printer instanceof PrinterT81){
                boolean isCanPrintPageLessThanOne =((PrinterT81) this.printer).isCanPrintPageLessThanOne();
                binding.deviceSuppliesInfo.setMenuValue(StringUtils.getString(isCanPrintPageLessThanOne?R.string.printer_abnormal:R.string.printer_normal));
                binding.deviceSuppliesInfo.setMenuValueColor(ColorUtils.getColor(isCanPrintPageLessThanOne?R.color.color_f84646:R.color.colorPrimary));
            }
            // The extra settings group shows only for printer types that PrinterUtils reports as
            // having them.
            binding.extraSettingsGroup.setVisibility(PrinterUtils.hasExtraSettings(this.printer.getType())? View.VISIBLE:View.GONE);
            // The calibration icon mirrors the switch state the CusV2 printer object holds.
            if (this.printer instanceof PrinterCusV2) {
                boolean state = ((PrinterCusV2) this.printer).getCalibSwitchState();
                setCalibrationToggle(state);
            }

        }else{
            // Disconnected: values are cleared, the version row is disabled and the state reads
            // "not connected" in grey.
            setShutdownTimeText(null);
            binding.deviceVersion.setMenuValue(null);
            binding.deviceVersion.setUpdate(false);
            binding.deviceVersion.setEnabled(false);
            binding.deviceState.setMenuValueColor(ColorUtils.getColor(R.color.color_999999));
            binding.deviceState.setMenuValue(StringUtils.getString(R.string.printer_not_connect));//未连接
            binding.deviceSuppliesInfo.setMenuValue(null);
            binding.extraSettingsGroup.setVisibility(View.GONE);
        }
    }

    /**
     * 调整顶部照片高度
     */
    private void adjustImageHeight() {
        // Sets the height to (screen width − 2×8dp) / 2.36. Example: a 1080px-wide screen at 3×
        // density gives (1080 − 48) / 2.36 ≈ 437px. The params object is changed in place, so this
        // runs from initViews before layout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.topImageView.getLayoutParams();
        int margin = SizeUtils.dp2px(8) * 2;
        layoutParams.height = (int) ((ScreenUtils.getScreenWidth() - margin) / 2.36f);
    }

    private void initTitleColor() {
        binding.titleBar.setRightViewTextColor(ColorUtils.getColor(R.color.color_222222));
    }


    /**
     * 校准弹窗
     */
    private void showCalibrationDialog() {
        // Skips the dialog when CalibrationDialog reports that it should not be shown.
        boolean shouldNotShow = CalibrationDialog.shouldNotShow();
        if (!shouldNotShow) {
            CalibrationDialog calibrationDialog = new CalibrationDialog(this);
            calibrationDialog.show();
        }
    }

    /**
     * 忽略设备弹窗
     */
    private void showIgnoreDialog() {
        new CommonAlertDialog.Builder(this)
                .setMessageRes(R.string.delete_printer_tip)
                .setGravity(Gravity.CENTER)
                .setNegativeButton(getResources().getString(R.string.cancel))
                .setPositiveButton(getResources().getString(R.string.confirm), (di, which) -> {
                    // Confirming removes the device locally and then unbinds it or finishes; see
                    // ignorePrinter.
                    ignorePrinter();  //忽略设备
                })
                .show();
    }

    //状态弹窗
    private void showStateDialog() {
        // Anchored under the state row, shifted left by 88dp from the screen centre and down by
        // 20dp.
        DialogUtil.showAtView(stateDialog, binding.deviceState, ScreenUtils.getScreenWidth() / 2 - SizeUtils.dp2px(88), SizeUtils.dp2px(20));
    }


    /**
     * 检查固件版本是否有新版本
     */
    private void checkFirmwareVersion() {
        // Without a printer object nothing happens. With one, it shows the manager's firmware
        // dialog or a "latest version" toast.
        if (printer!=null){
            if (printer.hasFirmwareUrl()){
                PrinterManager.INSTANCE.showFirmwareDialog(false);
            }else{
                ToastUtils.showShort(getResources().getString(R.string.firmware_latest_version_hint));
            }
        }
    }


    //修改打印机名称
    private void showRenameDialog() {
        String printerName = getPrinterNameText();
        // Pre-filled with the displayed name, with line breaks filtered out. The entered text goes
        // to updatePrinterName.
        CommonEditTextDialog dialog = new CommonEditTextDialog(this, StringUtils.getString(R.string.modify_printer_name), StringUtils.getString(R.string.modify_device_name), 2, 40);
        dialog.setLineFeedFilterEnabled(true);
        dialog.setContent(printerName);
        dialog.setClickListener(s -> {
            updatePrinterName(s);//更新打印机名称
        });
        dialog.show();
    }

    /**
     * 切换设备弹窗
     */
    private void showSwitchDialog() {
        new CommonAlertDialog.Builder(this)
                .setMessageRes(R.string.switch_device_tip)
                .setNegativeButton(getResources().getString(R.string.cancel))
                .setPositiveButton(getResources().getString(R.string.confirm), (di, which) -> {
                    // The dialog is dismissed before switchDevice finishes this activity.
                    di.dismiss();
                    switchDevice();
                })
                .show();
    }
    /**
     * Idempotent: a second call finds null and does nothing.
     */
    private void stopUdpServer() {
        if (udpServer != null) {
            udpServer.stopUdpServer();
            udpServer = null;
        }
    }

    /**
     * 纸张信息
     */
    private void showSuppliesInfo() {
        // Only T81 printers expose remaining length and the less-than-one-page flag, so other
        // types get no dialog.
        if (printer instanceof PrinterT81){
            float suppliesRemainLength = ((PrinterT81) printer).getSuppliesRemainLength();
            boolean isCanPrintPageLessThanOne =((PrinterT81) printer).isCanPrintPageLessThanOne();
            DialogUtil.showAtView(new PrinterSuppliesInformationDialog(this, suppliesRemainLength,isCanPrintPageLessThanOne), binding.deviceSuppliesInfo, ScreenUtils.getScreenWidth() / 2 - SizeUtils.dp2px(120), SizeUtils.dp2px(20));
        }
    }


    /**
     * 重新配网
     */
    private void confirmBlufiConfig() {
        // If connected, the user must confirm before the connection is closed and config starts;
        // otherwise config starts at once.
        boolean isConnect=PrinterManager.INSTANCE.isConnected();
        if (isConnect){
                    new CommonAlertDialog.Builder(this)
                            .setMessage(StringUtils.getString(R.string.will_break_ble_connect))
                            .setNegativeButton(getResources().getString(R.string.cancel))
                            .setPositiveButton(getResources().getString(R.string.confirm), (di, which) -> {
                                di.dismiss();
                                PrinterManager.INSTANCE.closeConnection();//重新配网将蓝牙断开
                                startBlufiConfig();
                            })
                            .show();
        }else{
            startBlufiConfig();
        }
    }

    /**
     * 设置自动关机
     **/
    private void showShutdownTimeWheel() {
        // Preselects the printer's current auto-close value, which should match one of the wheel's
        // values. Nothing opens when printer is null.
        int minute=0;
        if (printer!=null){
            minute=printer.getAutoCloseMode();
            shutdownTimeWheel.show();
            shutdownTimeWheel.setSelectedValue(minute);
            EventUtils.trackEvent("Device_Detail_Shutdown_Time_Click");
        }
    }

    /**
     * Runs on every resume, but only for a TCP-type bean that is not connected. The udpServer null
     * check keeps a second listener from starting. The MAC filters matching replies, and
     * Integer.MAX_VALUE is passed as given.
     */
    private void startUdpListener() {
        PrinterManager mgr=PrinterManager.INSTANCE;
        boolean isConnected = mgr.isConnected();
        boolean isTcp= PrinterUtils.isTcpType(printerBean.getType());
        if (!isConnected && isTcp && udpServer==null) {
            String macAddress = printerBean.getMacAddress();
             udpServer = new UdpServer();
            udpServer.starUdpServer(macAddress, new MatchListener() {
                @Override
                public void onMatch(D81UdpBean udpBean) {
                    // Ignores matches once connected, and while another activity is on top; in
                    // that case the server keeps listening.
                    if (mgr.isConnected())  return;
                    boolean activityOnTop = ActivityUtils.isTopActivity(PrinterDetailActivity.class);
                    if (activityOnTop){
                        // The server is stopped before connecting, so a later match cannot start a
                        // second connect. The bean update and the connect are posted to the UI
                        // thread.
                        stopUdpServer();
                        ThreadUtils.runOnUiThreadDelayed(() -> {
                            printerBean.setPrinterIp(udpBean.getServerIp());
                            printerBean.setPrinterPort(String.valueOf(udpBean.getServerPort()));
                            connectPrinter(printerBean);
                        },0);
                    }

                }

                @Override
                public void onNotMatch() {

                }

                @Override
                public void onAcceptUDP() {

                }
            },Integer.MAX_VALUE);
        }
    }

    private void setShutdownTimeText(String shutdownTimeText) {
        this.binding.deviceShutdownTime.setMenuValue(shutdownTimeText);
    }

    /**
     * Builds the printer from the bean and saves the bean. When logged in, it also registers the
     * printer with the cloud using the printer's own MAC, name and bind code. It then connects
     * with loading shown.
     */
    final void connectPrinter(PrinterBean printerBean){
        Printer printer = PrinterUtils.createPrinter(printerBean);
        PrinterUtils.savePrinterBean(printerBean);
        if(CoreUtil.isLoggedIn()){
            viewModel.addCloudPrinter(printerBean.getPrinterSn(),printer.deviceMac,printerBean.getType(),printer.deviceName,printer.bindCode,printerBean.getPrinterIp(),printerBean.getPrinterPort(),printer);
        }
        registerPrinter(printer);
    }


    /**
     * TCP-type beans hide the battery. Others show the level truncated from progress to int, or
     * the empty state when there is no printer.
     */
    private void updateBattery(@Nullable  Printer printer) {
        boolean isHotspotOrDisconnected= PrinterUtils.isTcpType(printerBean.getType());
        boolean connected = printer!=null;
        if (isHotspotOrDisconnected) {
            binding.batteryView.setVisibility(View.GONE);
        } else {
            binding.batteryView.setVisibility(View.VISIBLE);
            if (connected) {
                binding.batteryView.setBattery((int)printer.progress);//电池电量
            } else {
                binding.batteryView.setBatteryState(BatteryView.BATTERY_STATE.STATE_EMPTY);
            }
        }
    }
    /**
     * Visible only for TCP-type beans; "online" here means a printer object was passed, not a
     * check on the manager.
     */
    private void updateLanStatus(Printer printer) {
        boolean isHotspot = PrinterUtils.isTcpType(printerBean.getType());
        boolean isOnline = printer!=null;
        binding.tvLanStatus.setVisibility(isHotspot? View.VISIBLE:View.GONE);
        binding.tvLanStatus.setTextColor(ColorUtils.getColor(isOnline? R.color.color_0e95fe:R.color.color_999999));
        binding.tvLanStatus.setText(String.format(StringUtils.getString(R.string.lan_format),StringUtils.getString(isOnline?R.string.online:R.string.not_configured)));
        CoreDrawableUtils.setTextDrawable((isOnline?R.mipmap.ic_wifi_blue:R.mipmap.ic_wifi_grey),  SizeUtils.dp2px(21), SizeUtils.dp2px(20), binding.tvLanStatus);
    }
    /**
     * The Bluetooth counterpart of updateLanStatus: hidden for TCP types, and connected when the
     * printer is non-null.
     */
    private void updateBluetoothStatus(Printer printer) {
        boolean isHotspotOrDisconnected = PrinterUtils.isTcpType(printerBean.getType());
        boolean connected = printer!=null;
        binding.tvBluetoothStatus.setVisibility(isHotspotOrDisconnected ? View.GONE : View.VISIBLE);
        binding.tvBluetoothStatus.setTextColor(ColorUtils.getColor(connected ? R.color.color_0e95fe : R.color.color_999999));
        binding.tvBluetoothStatus.setText(String.format(StringUtils.getString(R.string.bluetooth_format), StringUtils.getString(connected ? R.string.connected : R.string.not_connected)));
        CoreDrawableUtils.setTextDrawable(connected ? R.mipmap.ic_bluetooth_blue : R.mipmap.ic_bluetooth_grey, SizeUtils.dp2px(21), SizeUtils.dp2px(20), binding.tvBluetoothStatus);
    }
    private void updateSyncVisibility(Printer printer) {
        boolean connected = PrinterManager.INSTANCE.isConnected();
        boolean isHotspot = PrinterUtils.isTcpType(printerBean.getType());
        // The configure-Wi-Fi row appears only when a TCP-type device is not connected.
        binding.llConfigWifi.setVisibility(!connected && isHotspot ? View.VISIBLE : View.GONE);
    }

    private void updateHotspotVisibility(Printer printer) {
        boolean isHotspot = PrinterUtils.isTcpType(printerBean.getType());
        // TCP types have no connect or disconnect buttons. Otherwise exactly one of the two shows,
        // based on the manager's connection.
        if (isHotspot) {
            binding.tvConnectDevice.setVisibility(View.GONE);
            binding.tvDisconnectDevice.setVisibility(View.GONE);
        } else {
            boolean connected = PrinterManager.INSTANCE.isConnected();
            binding.tvConnectDevice.setVisibility(!connected ? View.VISIBLE : View.GONE);
            binding.tvDisconnectDevice.setVisibility(connected ? View.VISIBLE : View.GONE);
        }
    }

    private void setPrinterNameText() {
        this.binding.tvPrinterName.setText(PrinterUtils.getDisplayName(this.printerBean.getPrinterName()));
    }

    private void setCalibrationToggle(boolean enabled) {
        binding.ivPrinterCalibration.setImageResource(enabled
                ? R.mipmap.ic_mine_setting_togglebutton_open
                : R.mipmap.ic_mine_setting_togglebutton_close);
    }

    private void setBluetoothNameText(String bluetoothName) {
        this.binding.deviceBluetoothName.setMenuValue(bluetoothName);
    }

    /**
     * Assumes initViews has already created stateDialog; the live-printer observer calls this on
     * every emission.
     */
    private void updateAbnormalStatus() {
        AbnormalStatus status = PrinterManager.INSTANCE.getAbnormalStatus();
        stateDialog.updateStatus(status);
    }
    private void updateTimeSyncToggle() {
        binding.ivTimeSync.setImageResource(timeSyncEnabled
                ? R.mipmap.ic_mine_setting_togglebutton_open
                : R.mipmap.ic_mine_setting_togglebutton_close);
    }
    private void onModifyNameClick() {
        // Renaming requires login; logged-out users are sent to the login route.
        if (CoreUtil.isLoggedIn()) {
            showRenameDialog();
        } else {
            Router.navigate("/auth/login");
        }
    }

    private void onCalibrationClick() {
        PrinterManager mgr=PrinterManager.INSTANCE;
        // Acts only when connected and the current printer is CusV2. It flips the stored switch,
        // the icon and the device setting together, and shows the calibration dialog only when the
        // switch turns on.
        if (mgr.isConnected()) {
            Printer mCurrentPrinter = mgr.getCurrentPrinter();
            if (mCurrentPrinter instanceof PrinterCusV2){
                PrinterCusV2 printerCusV2= (PrinterCusV2)mCurrentPrinter;
                boolean aBoolean=printerCusV2.getCalibSwitchState();
                printerCusV2.setCalibSwitchState(!aBoolean);
                setCalibrationToggle(!aBoolean);
                syncCusV2Setting(!aBoolean);
                if (!aBoolean) showCalibrationDialog();
            }

        }
    }
    private void onTitleRightClick() {
        PrinterManager mgr=PrinterManager.INSTANCE;
        // When connected, the switch must be confirmed first, since switchDevice disconnects.
        if (mgr.isConnected()) {
            showSwitchDialog();
        }else {
            switchDevice();
        }

    }

    private void onTimeSyncClick() {
        PrinterManager mgr=PrinterManager.INSTANCE;
        // Ignored while disconnected. The new value is saved per MAC before the icon updates, and
        // a sync is sent only when turning on.
        if (mgr.isConnected()) {
            timeSyncEnabled = !timeSyncEnabled;
            PrinterUtils.setTimeSyncEnabled(this.printerBean.getMacAddress(), timeSyncEnabled);
            updateTimeSyncToggle();
            if (timeSyncEnabled)  sendTimeSync();
        }
    }


    /**
     * Does nothing when logged out or when there is no bean. The printer-delete observer dismisses
     * the loading it shows.
     */
    private void requestUnbind() {
        boolean loginStatus=CoreUtil.isLoggedIn();
        if (loginStatus && printerBean!=null){
            showLoading();
            viewModel.deletePrinter(printerBean.getPrinterSn(), printerBean.getMacAddress(), printerBean.getType(), printerBean.isDemoFlag());
        }
    }

    private void registerPrinter(Printer printer) {
        // The loading shown here is dismissed by the live-printer observer when the state turns 0
        // or 2, or the printer is empty.
        showLoading();//加载加载弹窗
        PrinterManager.INSTANCE.connect(printer);//重连打印机
    }

    private void ignorePrinter() {
        // Local removal and disconnect happen first. After that, logged-in users wait for the
        // delete observer to finish the screen, while others finish at once.
        PrinterUtils.removePrinter(this.printerBean.getMacAddress());
        PrinterUtils.deletePrinter(this.printerBean);
        PrinterManager.INSTANCE.disconnect();
        if (CoreUtil.isLoggedIn()&&printerBean!=null){
            requestUnbind();
        }else{
            PrinterUtils.clearPrinters();
            finish();
        }
        EventUtils.trackEvent("Device_Detail_Ingore_Click");
    }

    private void switchDevice() {
        // finish() runs before openConnectPage; the navigation does not pass this activity as
        // context.
        PrinterManager.INSTANCE.disconnect();
        setResult(RESULT_OK);
        finish();
        openConnectPage();
    }

    private String getPrinterNameText() {
        return PrinterUtils.getDisplayName(this.printerBean.getPrinterName());
    }

    private void openConnectPage() {
        Router.createPostcard("/printer/connect").navigation();
    }



    private void initStateDialog() {
        stateDialog = new PrinterStateDialog(this);
    }
    private void initShutdownWheel() {
        // CusV2 types offer only 5 and 10 minutes.
        boolean isCusV2Device= PrinterUtils.isCusV2Type(printerBean.getType());
        List shutDownTimeList=new ArrayList();
        Integer[] timeValues;
        if (isCusV2Device){
             timeValues = new Integer[]{5,10};
             shutDownTimeList.add(getResources().getString(R.string.minute_5));
             shutDownTimeList.add(getResources().getString(R.string.minute_10));
        }else{
            // Values and labels are parallel and must stay the same length and order: the listener
            // sends value to the printer and uses position to pick the label it
            // tracks. Here each value counts ten-minute steps, e.g. 18 is "3 hours" (180 minutes)
            // and 0 is "not close".
            timeValues = new Integer[]{1,3, 6, 18, 30, 60,0};
             shutDownTimeList.add(getResources().getString(R.string.minute_10));
             shutDownTimeList.add(getResources().getString(R.string.minute_30));
             shutDownTimeList.add(getResources().getString(R.string.hour_1));
             shutDownTimeList.add(getResources().getString(R.string.hour_3));
             shutDownTimeList.add(getResources().getString(R.string.hour_5));
             shutDownTimeList.add(getResources().getString(R.string.hour_10));
             shutDownTimeList.add(getResources().getString(R.string.not_close));
        }
        shutdownTimeWheel = new CommWheelSelectWidght<>(PrinterDetailActivity.this,shutDownTimeList,timeValues).setTitle(StringUtils.getString(R.string.auto_shutdown_time));
        // The value goes to the printer through setAutoCloseMode and the built command, and
        // position picks the label for tracking. The current printer is not null-checked here.
        shutdownTimeWheel.setOnSelectListener((value, position) -> {
            PrinterManager mgr=PrinterManager.INSTANCE;
            Printer printer = mgr.getCurrentPrinter();
            printer.setAutoCloseMode((int) value);
            setShutdownTimeText(printer.getShutdownTimeText());
            mgr.sendBytesAsync(printer.buildCommand((int) value));
                EventUtils.trackEventParam("Device_Detail_Shutdown_Time_Select","Key_Time",shutDownTimeList.get(position));
        });
    }

    private void loadTimeSyncState() {
        // Loads the per-MAC switch from PrinterUtils and updates the icon to match.
        timeSyncEnabled = PrinterUtils.isTimeSyncEnabled(printerBean.getMacAddress());
        updateTimeSyncToggle();
    }
    /**
     * CusV2 types always support auto shutdown. Other types need an auto-shutdown type whose
     * Bluetooth name is not on the excluded list.
     */
    private boolean isShutdownSupported() {
        String type = printerBean.getType();
        if (PrinterUtils.isCusV2Type(type)) return true;
        return PrinterUtils.isAutoShutdownType(type) && !PrinterUtils.isExcludedBluetoothName(printerBean.getBluetoothName());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // printerBean must be read before initShutdownWheel and refreshDeviceInfo, since both read
        // it.
        binding.deviceVersion.setUpdate(false);
        printer= PrinterManager.INSTANCE.getCurrentPrinter();
        printerBean= getIntent().getParcelableExtra("printerBean");
        initShutdownWheel();
        refreshDeviceInfo();
    }

    @Override
    protected void initViews() {
        initStateDialog();//状态弹窗
        initTitleColor();//标题栏颜色
        adjustImageHeight();//调整顶部照片高度
        setWifiConfigTip();//连接设置说明
    }

    /**
     * Both the connect and disconnect buttons come here. While the manager's own loading is
     * showing, this screen's progress is dismissed, and this screen shows loading again when it
     * closes.
     */
    public void openConnectDialog() {
        PrinterManager mPrinterManager=PrinterManager.INSTANCE;
        mPrinterManager.connectDefault(printerBean, new ICommandLoadingListener() {
            @Override public void onShow() {
                dismissProgress();
            }
            @Override public void onDismiss() {
                showLoading();
            }
        });
    }

    @Override
    protected void initListeners() {
        // Throttled clicks on these views are all delivered to onClick.
        RxViewHelper.throttleClicks(this
                ,binding.deviceShutdownTime
                ,binding.tvIgnoreDevice
                ,binding.titleBar.getLeftView()
                ,binding.deviceVersion
                ,binding.tvPrinterName
                ,binding.deviceState
                ,binding.ivModifyPrinterName
                ,binding.tvReBlufi
                ,binding.deviceSuppliesInfo
                ,binding.titleBar.getRightView()
                ,binding.llConfigWifi
                ,binding.tvConnectDevice
                ,binding.tvDisconnectDevice
                ,binding.ivPrinterCalibration
                ,binding.ivTimeSync
        );
        PrinterManager mPrinterManager=PrinterManager.INSTANCE;
        mPrinterManager.getPrinterLive().observe(this,(printer)->{
                // 状态 0、2 关闭加载弹窗，1 显示加载弹窗
                if (ObjectUtils.isNotEmpty(printer)){
                    int state = printer.connectState;
                    if (state==2 || state==0) dismissProgress();
                    else if (state==1) showLoading();
                }else{
                    dismissProgress();
                }
                // Only state 2 refreshes the rows and runs the one-time queries; states 0 and 1
                // leave the previous display in place, and an empty printer resets it.
                if (ObjectUtils.isNotEmpty(printer)){
                    if (printer.getConnectState()==2) {
                        updateConnectionState(printer);
                        initPrinterOnce(printer);
                    }
                }else{
                    updateConnectionState(null);
                }
                updateAbnormalStatus();
                // Reset after the UI update, so the next connected emission runs initPrinterOnce
                // again.
                if (ObjectUtils.isEmpty(printer)) printerInitialized = false;
        });

        // Loading is dismissed on any result, but the screen closes only on success.
        viewModel.getPrinterDeleteResult().observe(this, new Observer<CoreCallBackValue<List<PrinterBean>>>() {
            @Override
            public void onChanged(CoreCallBackValue<List<PrinterBean>> value) {
                dismissProgress();
                if (value.isSuccess()){
                    finish();
                }
            }
        });
        // On success, the returned "printerName" is written to the bean, saved, shown and passed
        // to the manager.
        viewModel.getPrinterAddResult().observe(this, new Observer<CoreCallBackValue<List<PrinterBean>>>() {
            @Override
            public void onChanged(CoreCallBackValue<List<PrinterBean>> value) {
                dismissProgress();
                if (value.isSuccess()){
                    String printerName=(String) value.get("printerName");
                    PrinterDetailActivity.this.printerBean.setPrinterName(printerName);
                    PrinterUtils.savePrinterBean(PrinterDetailActivity.this.printerBean);
                    setPrinterNameText();
                    PrinterManager.INSTANCE.updatePrinterName(printerName);
                }
            }
        });
    }

    @Override
    protected void initStatusBar() {
        super.setStatusBarColor(ColorUtils.getColor(R.color.white));
    }

    @Override
    protected View getCustomContentView() {
        // The view model is created here, so the observers in initListeners and the rename and
        // delete calls can use it.
        viewModel = new ViewModelProvider(this).get(PrinterViewModel.class);
        binding = PrinterDetailActivityBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {//左上角返回
            finish();
        }else if (v.getId() == R.id.iv_modify_printer_name) {//修改打印机名称
            onModifyNameClick();
            EventUtils.trackEvent("Device_Detail_Device_Name_Click");
        } else if (v.getId() == R.id.device_version) {//检查最新版本
            checkFirmwareVersion();
            EventUtils.trackEvent("Device_Detail_Device_Version_Click");
        }else if (v.getId() == R.id.device_shotdown_time) {//自动关机
            showShutdownTimeWheel();
        }else if (v.getId() == R.id.tv_ignore_device) {//忽略设备
            showIgnoreDialog();
        } else if (v.getId() == R.id.device_state) {//设备状态异常
            showStateDialog();
        }else if (v.getId()==R.id.tv_re_blufi) {//重新配网
            confirmBlufiConfig();
        }else if (v.getId()==R.id.device_printer_supplies_information) {//纸张信息
            showSuppliesInfo();
        }else if (v.getId() == R.id.title_right) {//右上角切换设备
            onTitleRightClick();
        } else if (v.getId() == R.id.ll_config_wifi) {//修改配网
            confirmBlufiConfig();
        } else if (v.getId() == R.id.tv_connect_device) {//连接打印机
            openConnectDialog();
        } else if (v.getId() == R.id.tv_disconnect_device) {
            openConnectDialog();
        } else if (v.getId() == R.id.iv_printer_calibration) {//打印机校准
            onCalibrationClick();
        } else if (v.getId() == R.id.iv_time_sync) {//时间同步
            onTimeSyncClick();
        }



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the UDP listener each time the screen returns, if the device still needs it.
        startUdpListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping on onStop keeps a match from reconnecting while this screen is not visible.
        stopUdpServer();
    }
}
