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
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evberio.app.Routes;
import com.evberio.app.Screens;
import com.fendarel.Router;
import com.google.gson.JsonObject;
import com.printer.dialog.SwitchPrintDialog;
import com.printer.utils.PrinterUtils;
import com.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;

import stubdevice.PrinterDevice;
import stubserver.StubServer;

/**
 * Finding and binding a printer (J-30) and choosing one (J-31): the connect list shows the printers the phone
 * finds and the user's printers from the server; picking one connects it, keeps it as the current printer,
 * registers it to the account and goes on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPrinterTest {
    private static final String ADA = "5f0000000000000000000001";
    private final PrinterDevice device = new PrinterDevice();
    private StubServer server;
    private ActivityController<PrinterConnectActivity> screen;

    @Before
    public void setUp() {
        server = Screens.start();
        Routes.probeAppMain();
    }

    @After
    public void tearDown() throws IOException {
        Routes.restoreApp();
        // a screen left open would go on watching the printer (PrinterManager outlives the test)
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        PrinterLink.close(device);
    }

    /** Opens the connect list the way the printer switch dialog does. */
    private PrinterConnectActivity openConnectList() throws InterruptedException {
        Activity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // screens started before (the login) are not looked at
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        Router.createPostcard("/printer/connect").withString("deviceType", "").navigation(from);
        screen = Robolectric.buildActivity(PrinterConnectActivity.class, Screens.nextStarted(from)).setup();
        Screens.settle(300);
        return screen.get();
    }

    /** The phone's Bluetooth search starts and finds the device (the system's broadcasts). */
    private static void found(BluetoothDevice bt) {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, bt)
                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -45));
        Screens.settle(100);
    }

    private void saveMyPrinter(String name, String type, String mac, String bluetoothName, String ip, String port) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", ADA);
        row.addProperty("printerSn", "");
        row.addProperty("printerName", name);
        row.addProperty("macAddress", mac);
        row.addProperty("type", type);
        row.addProperty("bluetoothName", bluetoothName);
        row.addProperty("printerIp", ip);
        row.addProperty("printerPort", port);
        row.addProperty("demoFlag", false);
        server.store.save("printers", row);
    }

    private static void tapRow(PrinterConnectActivity connect, int list) {
        RecyclerView rows = connect.findViewById(list);
        Screens.until(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.settle(100);
    }

    @Test
    public void pickingAFoundPrinterConnectsKeepsAndRegistersItAndOpensMain() throws Exception {
        PrinterLink.allowBluetooth();
        Screens.login(Screens.ADA_MOBILE, Screens.ADA_PASSWORD);
        saveMyPrinter("Office", "P81", "DC:0D:30:00:00:09", "P81", "", "");

        PrinterConnectActivity connect = openConnectList();
        RecyclerView mine = connect.findViewById(R.id.rv_nearly_connected);
        Screens.until(() -> mine.getAdapter().getItemCount() == 1);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        found(PrinterLink.bluetoothDevice(device, "TP3"));
        device.name = "TP3";
        tapRow(connect, R.id.list_nearby_device);
        PrinterLink.attach(device);

        assertEquals(device.mac, PrinterUtils.getCurrentPrinter().getMacAddress());
        assertEquals(device.mac, PrinterUtils.getHistoryPrinters().get(0).getMacAddress());
        Screens.until(() -> server.store.rows("printers", r -> device.mac.equals(r.get("macAddress").getAsString())).size() == 1);
        assertEquals(ADA, server.store.rows("printers", r -> device.mac.equals(r.get("macAddress").getAsString()))
                .get(0).get("userId").getAsString());
        assertEquals(Activity.class.getName(), Screens.nextStarted(connect).getComponent().getClassName());
    }

    @Test
    public void withoutBluetoothPermissionNothingIsSearched() throws Exception {
        BluetoothAdapter.getDefaultAdapter().enable();
        PrinterConnectActivity connect = openConnectList();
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
        saveMyPrinter("Study", "D81", "DC:0D:30:00:00:02", "XP-D81-0002", "127.0.0.1", String.valueOf(closedPort));

        PrinterConnectActivity connect = openConnectList();
        tapRow(connect, R.id.rv_nearly_connected);
        Screens.toast(connect.getString(R.string.connection_exception));
        assertFalse(PrinterManager.INSTANCE.isConnected());
        assertNull(Screens.nextStarted(connect));
    }

    @Test
    public void aScannedPrinterCodeFindsAndConnectsThatPrinter() throws Exception {
        PrinterLink.allowBluetooth();
        PrinterConnectActivity connect = openConnectList();
        Screens.click(connect.findViewById(android.R.id.content), R.id.view_scan_add_device);
        Intent scan = Screens.nextStarted(connect);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        // the scanner comes back without the camera, then with the text of the printer's code
        shadowOf(connect).receiveResult(scan, 601, null);
        Screens.toast(connect.getString(R.string.camera_permissions_hint));
        shadowOf(connect).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("result_string", "devid=" + device.mac.replace(":", "")));
        device.name = "TP3";
        found(PrinterLink.bluetoothDevice(device, "TP3"));
        PrinterLink.attach(device);
        assertEquals(device.mac, PrinterUtils.getCurrentPrinter().getMacAddress());
    }

    @Test
    public void switchDialogPicksADemoPrinterOrOpensTheScannerOrTheList() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        SwitchPrintDialog dialog = new SwitchPrintDialog(host, false);
        dialog.show();
        View sheet = dialog.getWindow().getDecorView();
        Screens.click(sheet, R.id.cl_pocket_printer);
        assertEquals("TP1", PrinterUtils.getCurrentPrinter().getType());
        assertTrue(dialog.isShowing());
        Screens.click(sheet, R.id.cl_a4_printer);
        assertEquals("P83", PrinterUtils.getCurrentPrinter().getType());
        assertTrue(dialog.isShowing());
        // the same kind again: chosen, the dialog closes
        Screens.click(sheet, R.id.cl_a4_printer);
        assertFalse(dialog.isShowing());

        dialog.show();
        Screens.click(sheet, R.id.iv_scan);
        assertEquals(CaptureActivity.class.getName(), shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
        Screens.click(sheet, R.id.tv_search);
        Intent list = Screens.nextStarted(host);
        assertEquals(PrinterConnectActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("", list.getStringExtra("deviceType"));
        // shown at the start (not standalone): closing asks whether to leave the app
        Screens.click(sheet, R.id.iv_close);
        assertTrue(dialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.core.widget.CommonAlertDialog);
    }
}
