/*
 * Covers three ways the app reaches a stub printer: a TP3 over Bluetooth SPP through
 * PrinterLink.connect, fault status pushed by the stub, and a D81 over TCP after a LAN broadcast.
 * The printer's info and status arrive asynchronously after connecting, so the tests poll for
 * version, battery and serial instead of reading them at once. PrinterManager.INSTANCE holds the
 * current printer; disconnect clears it, and tearDown closes the stub device.
 */
package com.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.core.util.StringUtils;
import com.printer.bean.PrinterBean;
import com.printer.printer.Printer;
import com.printer.printer.a4.PrinterD81;
import com.printer.printer.pocket.PrinterTP3;
import com.printer.widget.PrinterStatusDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import stubdevice.PrinterDevice;

/**
 * Connecting to a printer over Bluetooth SPP: the link, the printer's info and status, and closing it.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterConnectTest {
    private final PrinterDevice device = new PrinterDevice();

    @Before
    public void setUp() {
        PrinterLink.allowBluetooth();
    }

    @After
    public void tearDown() throws IOException {
        PrinterLink.close(device);
    }

    @Test
    public void connectsOverSppAndReadsInfoAndStatus() {
        // Set before connecting, so the battery the printer reports, and progress with it, is 64.
        device.battery = 64;
        Printer printer = PrinterLink.connect(device, "TP3");

        assertTrue(printer instanceof PrinterTP3);
        assertEquals(printer, PrinterManager.INSTANCE.getCurrentPrinter());
        PrinterLink.until(() -> "1.0.0".equals(printer.getVersion()));
        PrinterLink.until(() -> printer.progress == 64);
        // The firmware key is the stub's serial number once the info reply has been parsed.
        PrinterLink.until(() -> device.sn.equals(printer.getFirmwareKey()));

        // Disconnecting clears the manager's current printer, and the old printer object is left
        // in connect state 0.
        PrinterManager.INSTANCE.disconnect();
        assertNull(PrinterManager.INSTANCE.getCurrentPrinter());
        assertEquals(0, printer.getConnectState());
    }

    @Test
    public void reportedFaultShowsTheStatusDialogUntilItClears() {
        // Starts a HostActivity first, so the status dialog has a screen to appear over.
        Robolectric.buildActivity(HostActivity.class).setup();
        PrinterLink.connect(device, "TP3");

        device.coverOpen = true;
        // The stub pushes the cover-open status unprompted. The dialog shows only after the app
        // has read it, so the test polls.
        device.pushStatus();
        PrinterLink.until(() -> ShadowDialog.getLatestDialog() instanceof PrinterStatusDialog && ShadowDialog.getLatestDialog().isShowing());
        PrinterStatusDialog dialog = (PrinterStatusDialog) ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.tv_status_reminder);
        assertTrue(text.getText().toString().contains(StringUtils.getString(R.string.device_opening_hint)));

        device.coverOpen = false;
        device.pushStatus();
        // A cleared status pushed again closes the dialog, and the manager is then no longer
        // abnormal.
        PrinterLink.until(() -> !dialog.isShowing());
        assertFalse(PrinterManager.INSTANCE.isAbnormal());
    }

    @Test
    public void wifiD81IsFoundOnTheLanAndConnectedOverTcp() throws Exception {
        PrinterBean bean = new PrinterBean();
        bean.setType("D81");
        bean.setPrinterName("Office D81");
        bean.setMacAddress(device.mac);
        bean.setBluetoothName("XP-D81-0001");
        device.name = "XP-D81-0001";
        // listenTcp returns the port the stub accepts TCP on, and the broadcast below announces
        // that port.
        int tcpPort = device.listenTcp();

        // A D81 never joined to this phone has no address yet: the app waits for its broadcast.
        PrinterManager.INSTANCE.connectBean(bean, 30000, null);
        // The broadcast is sent again on each poll until the manager is connected, so it is picked
        // up whenever the app starts listening.
        PrinterLink.until(() -> {
            try {
                device.announceD81(3000, tcpPort);
            } catch (IOException e) {
                // The polled lambda cannot throw a checked IOException, so it is rethrown
                // unchecked and fails the test.
                throw new AssertionError(e);
            }
            return PrinterManager.INSTANCE.isConnected();
        });

        PrinterD81 printer = (PrinterD81) PrinterManager.INSTANCE.getCurrentPrinter();
        // For a D81, the model name field holds the host address from the broadcast and the model
        // code holds the TCP port.
        assertEquals("127.0.0.1", printer.getModelName());
        assertEquals(tcpPort, printer.getModelCode());
        assertEquals(device.sn, printer.getFirmwareKey());
        // The Wi-Fi name is queried over the TCP link and set on the printer when the reply
        // arrives, so the test polls.
        printer.queryTcpPrinterInfo();
        PrinterLink.until(() -> device.wifiName.equals(printer.getWifiName()));
    }
}
