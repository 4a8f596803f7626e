/*
 * Drives the printer connect list, the printer switch dialog and the Wi-Fi setup screen under
 * Robolectric, against the server Screens.start returns and a PrinterDevice that answers as the
 * printer. Each test allows Bluetooth or logs in, opens a screen through the shared
 * PrinterScreens, and feeds it found devices, scan results or network announcements. It then
 * checks the current and history printers, the server's printers table, toasts and the next
 * started screen. setUp and tearDown both clear the account's saved printers, so each test starts
 * with none saved.
 */
package com.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evberio.app.Routes;
import com.evberio.app.Screens;
import com.evberio.app.ui.main.MainActivity;
import com.printer.dialog.SwitchPrintDialog;
import com.printer.fragment.WifiFragment;
import com.printer.printer.a4.PrinterD81;
import com.printer.utils.PrinterUtils;
import com.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;

import stubdevice.PrinterDevice;

import stubserver.StubServer;

/**
 * Finding and binding a printer, choosing one and setting up a Wi-Fi printer: the connect
 * list shows the printers the phone finds and the user's printers from the server; picking one connects it, keeps
 * it as the current printer, registers it to the account and goes on to the main screen; a Wi-Fi printer not yet
 * on the network is given the network over Bluetooth LE first.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPrinterTest {
    /**
     * Answers as the printer: its mac, name and sn identify it, and it keeps the Wi-Fi name and
     * password it receives over Bluetooth LE.
     */
    private final PrinterDevice device = new PrinterDevice();
    /**
     * Closed first in tearDown, before the saved printers are cleared and the device link is
     * closed.
     */
    private final PrinterScreens screens = new PrinterScreens();
    private StubServer server;

    @Before
    public void setUp() {
        // The returned server's store holds the printers table that the first test reads back.
        server = Screens.start();
        // Clearing before as well as after keeps a printer saved by an earlier run out of the list
        // whose row count the first test waits for.
        PrinterScreens.forgetMyPrinters(server);
    }

    @After
    public void tearDown() throws IOException {
        screens.close();
        PrinterScreens.forgetMyPrinters(server);
        PrinterLink.close(device);
    }

    @Test
    public void pickingAFoundPrinterConnectsKeepsAndRegistersItAndOpensMain() throws Exception {
        PrinterLink.allowBluetooth();
        Screens.login(Screens.ADA_MOBILE, Screens.ADA_PASSWORD);
        // One printer is saved to the account with an empty IP and port, so the user's own list
        // should hold exactly one row.
        PrinterScreens.saveMyPrinter(server, "Office", "P81", "DC:0D:30:00:00:09", "P81", "", "");

        PrinterConnectActivity connect = screens.openConnectList();
        RecyclerView mine = connect.findViewById(R.id.rv_nearly_connected);
        // Waits for that saved row before checking that opening the list started Bluetooth
        // discovery.
        Screens.until(() -> mine.getAdapter().getItemCount() == 1);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        // The discovered name and the device's own name are both TP3 before the row is tapped.
        PrinterScreens.found(PrinterLink.bluetoothDevice(device, "TP3"));
        device.name = "TP3";
        PrinterScreens.tapRow(connect, R.id.list_nearby_device);
        // The tap starts the connect; attach joins the device to it so the checks below see a
        // connected printer.
        PrinterLink.attach(device);

        assertEquals(device.mac, PrinterUtils.getCurrentPrinter().getMacAddress());
        assertEquals(device.mac, PrinterUtils.getHistoryPrinters().get(0).getMacAddress());
        // The registration reaches the server later, so the test waits for exactly one printers
        // row with this MAC before reading its userId.
        Screens.until(() -> server.store.rows("printers", r -> device.mac.equals(r.get("macAddress").getAsString())).size() == 1);
        assertEquals(PrinterScreens.ADA, server.store.rows("printers", r -> device.mac.equals(r.get("macAddress").getAsString()))
                .get(0).get("userId").getAsString());
        // the main screen was asked for
        PrinterScreens.nextStarted(connect, MainActivity.class);
    }

    @Test
    public void withoutBluetoothPermissionNothingIsSearched() throws Exception {
        // The adapter is switched on, but unlike the other tests PrinterLink.allowBluetooth is not
        // called.
        BluetoothAdapter.getDefaultAdapter().enable();
        PrinterConnectActivity connect = screens.openConnectList();
        // the system asks for the permissions; the user refuses
        for (Fragment asking : connect.getSupportFragmentManager().getFragments()) {
            String[] permissions = {android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.BLUETOOTH_SCAN};
            asking.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        }
        Screens.toast(connect.getString(R.string.bluetooth_and_location_permissions_hint));
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
    }

    @Test
    public void aWifiPrinterThatDoesNotAnswerIsNotConnected() throws Exception {
        PrinterLink.allowBluetooth();
        Screens.login(Screens.ADA_MOBILE, Screens.ADA_PASSWORD);
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The saved printer carries that IP and port, so the app tries to reach it over the
        // network.
        PrinterScreens.saveMyPrinter(server, "Study", "D81", "DC:0D:30:00:00:02", "XP-D81-0002", "127.0.0.1", String.valueOf(closedPort));

        PrinterConnectActivity connect = screens.openConnectList();
        // Taps the saved printer's row in the user's own list, not a found device.
        PrinterScreens.tapRow(connect, R.id.rv_nearly_connected);
        Screens.toast(connect.getString(R.string.connection_exception));
        assertFalse(PrinterManager.INSTANCE.isConnected());
        // No screen may be started after the failed connect.
        assertNull(Screens.nextStarted(connect));
    }

    @Test
    public void aScannedPrinterCodeFindsAndConnectsThatPrinter() throws Exception {
        PrinterLink.allowBluetooth();
        PrinterConnectActivity connect = screens.openConnectList();
        Screens.click(connect.findViewById(android.R.id.content), R.id.view_scan_add_device);
        Intent scan = PrinterScreens.nextStarted(connect, CaptureActivity.class);

        // the scanner comes back without the camera, then with the text of the printer's code
        shadowOf(connect).receiveResult(scan, 601, null);
        // Result code 601 with no data must give the camera permission hint and leave the list
        // open for the next result.
        Screens.toast(connect.getString(R.string.camera_permissions_hint));
        // The code is devid= followed by the MAC without colons, so DC:0D:30:00:00:09 would be
        // sent as devid=DC0D30000009.
        shadowOf(connect).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("result_string", "devid=" + device.mac.replace(":", "")));
        device.name = "TP3";
        PrinterScreens.found(PrinterLink.bluetoothDevice(device, "TP3"));
        PrinterLink.attach(device);
        assertEquals(device.mac, PrinterUtils.getCurrentPrinter().getMacAddress());
    }

    @Test
    public void aScannedWifiPrinterCodeFindsThatPrinterAndConnectsItOverTheNetwork() throws Exception {
        PrinterLink.allowBluetooth();
        PrinterConnectActivity connect = screens.openConnectList();
        Screens.click(connect.findViewById(android.R.id.content), R.id.view_scan_add_device);
        Intent scan = PrinterScreens.nextStarted(connect, CaptureActivity.class);

        // a Wi-Fi printer's code: Bluetooth name::version::MAC::SN::TMall
        shadowOf(connect).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_string",
                "XP-D81-0002::V1.0-32-03::" + device.mac + "::" + device.sn + "::0"));
        PrinterScreens.found(PrinterLink.bluetoothDevice(device, "XP-D81-0002"));
        // Each announcement below passes this listening port to the app.
        int tcpPort = device.listenTcp();
        // Announces up to 50 times with 100 ms of settling between, about 5 s in all, and stops as
        // soon as the app reports a connection.
        for (int i = 0; i < 50 && !PrinterManager.INSTANCE.isConnected(); i++) {
            device.announceD81(3000, tcpPort);
            Screens.settle(100);
        }
        assertTrue(PrinterManager.INSTANCE.isConnected());
        // The connected printer must be the one whose MAC was in the scanned code.
        assertEquals(device.mac, PrinterManager.INSTANCE.getCurrentPrinter().getDeviceMac());
    }

    @Test
    public void switchDialogPicksADemoPrinterOrOpensTheScannerOrTheList() throws Exception {
        // The dialog is shown over a live host activity, with no printer connected.
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        SwitchPrintDialog dialog = new SwitchPrintDialog(host, false);
        dialog.show();
        View sheet = dialog.getWindow().getDecorView();
        // Picking a kind sets a printer of that kind as current; the first pick of each kind keeps
        // the dialog open.
        Screens.click(sheet, R.id.cl_pocket_printer);
        assertEquals("TP1", PrinterUtils.getCurrentPrinter().getType());
        assertTrue(dialog.isShowing());
        Screens.click(sheet, R.id.cl_a4_printer);
        assertEquals("P83", PrinterUtils.getCurrentPrinter().getType());
        assertTrue(dialog.isShowing());
        // the same kind again: chosen, the dialog closes
        Screens.click(sheet, R.id.cl_a4_printer);
        assertFalse(dialog.isShowing());

        // Shown again, the same dialog's buttons start the scanner for a result and the full
        // connect list.
        dialog.show();
        Screens.click(sheet, R.id.iv_scan);
        assertEquals(CaptureActivity.class.getName(), shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
        Screens.click(sheet, R.id.tv_search);
        Intent list = Screens.nextStarted(host);
        assertEquals(PrinterConnectActivity.class.getName(), list.getComponent().getClassName());
        // The list is opened with an empty deviceType extra.
        assertEquals("", list.getStringExtra("deviceType"));
        // shown at the start (not standalone): closing asks whether to leave the app
        Screens.click(sheet, R.id.iv_close);
        // Closing does not dismiss the sheet; a CommonAlertDialog appears on top of it.
        assertTrue(dialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.core.widget.CommonAlertDialog);
    }
    /** A Wi-Fi printer found nearby that is not on the network yet: picked, it is looked for there, then set up. */
    private BlufiActivity openWifiSetup() throws InterruptedException {
        PrinterLink.allowBluetooth();
        // the phone is on the Wi-Fi "home-2.4G", location services on
        Context app = RuntimeEnvironment.getApplication();
        // The SSID is set with surrounding quotes, as WifiInfo reports it; the setup page must
        // show it without them, which sendWifi checks.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("\"home-2.4G\"");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        PrinterConnectActivity connect = screens.openConnectList();
        // Found under the Bluetooth name XP-D81-0002, the same name the scanned Wi-Fi code carries
        // in the scan test.
        PrinterScreens.found(PrinterLink.bluetoothDevice(device, "XP-D81-0002"));
        PrinterScreens.tapRow(connect, R.id.list_nearby_device);
        // no answer on the network within 6 s
        Screens.settle(6100);
        // Settling 6100 ms lets the 6 s lookup run out with the device silent; the intent for
        // BlufiActivity is then shown as a live screen.
        return screens.show(BlufiActivity.class, PrinterScreens.nextStarted(connect, BlufiActivity.class));
    }

    /** Types the Wi-Fi password on the Wi-Fi page and starts; the printer's Bluetooth LE end answers. */
    private void sendWifi(BlufiActivity setup, String password) {
        // Keeps the WifiFragment whose type argument is the Wi-Fi page; if several match, the last
        // one wins, and one must exist for the lookup below.
        View page = null;
        for (Fragment fragment : setup.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WifiFragment && fragment.requireArguments().getInt("type") == WifiFragment.Type.wifi) {
                page = fragment.requireView();
            }
        }
        assertEquals("home-2.4G", ((TextView) page.findViewById(R.id.et_wifi)).getText().toString());
        Screens.type(page, R.id.et_psw, password);
        Screens.click(page, R.id.tv_ok);
        // The BluetoothDevice the setup screen talks to is read from its private field
        // bluetoothDevice.
        BluetoothDevice ble = (BluetoothDevice) PrinterLink.field(setup, "bluetoothDevice");
        // Waits until the app has opened a GATT client to that device, then hands the first one to
        // the device, which answers the setup over it.
        device.attachBlufi(PrinterLink.await(() -> shadowOf(ble).getBluetoothGatts().isEmpty() ? null : shadowOf(ble).getBluetoothGatts().get(0)));
        // The 200 ms settle lets the written credentials arrive before they are checked.
        Screens.settle(200);
        assertEquals("home-2.4G", device.wifiName);
        assertEquals(password, device.wifiPassword);
    }

    @Test
    public void aWifiPrinterGetsTheNetworkOverBluetoothAndIsConnectedOverIt() throws Exception {
        BlufiActivity setup = openWifiSetup();
        sendWifi(setup, "secret-pass");
        // on the network, the printer announces itself until the app answers
        int tcpPort = device.listenTcp();
        // The same bounded retry as the scan test: up to 50 announcements, about 5 s.
        for (int i = 0; i < 50 && !PrinterManager.INSTANCE.isConnected(); i++) {
            device.announceD81(3000, tcpPort);
            Screens.settle(100);
        }
        assertTrue(PrinterManager.INSTANCE.getCurrentPrinter() instanceof PrinterD81);
        assertEquals(tcpPort, ((PrinterD81) PrinterManager.INSTANCE.getCurrentPrinter()).getModelCode());
        // A printer set up this way also becomes the first history entry.
        assertEquals(device.mac, PrinterUtils.getHistoryPrinters().get(0).getMacAddress());
        // the success mark is posted to the main thread after the connect
        PrinterLink.until(() -> ((ImageView) setup.findViewById(R.id.iv_connect_success)).getDrawable() != null);
        // The 1100 ms settle gives the screen time to start the main screen after the success
        // mark.
        Screens.settle(1100);
        // the main screen was asked for
        PrinterScreens.nextStarted(setup, MainActivity.class);
    }

    @Test
    public void aPrinterThatCannotJoinTheWifiEndsTheSetupWithAFailure() throws Exception {
        BlufiActivity setup = openWifiSetup();
        // The device still receives and keeps the wrong password; the failure comes only from it
        // never announcing itself.
        sendWifi(setup, "wrong-pass");
        // with a wrong password the printer never gets on the network, so it never announces itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // After 31 s of main-looper time without an announcement, the screen must report the
        // failure, hide its connecting overlay and show a dialog, with nothing connected.
        Screens.toast(setup.getString(R.string.blufi_fail));
        assertEquals(View.GONE, setup.findViewById(R.id.fl_connecting).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(PrinterManager.INSTANCE.isConnected());
    }
}
