/*
 * Drives the main screen with NFC tags and a stub TP3 printer. tag() builds the NDEF intent, which
 * is handed to the main screen or to another screen. The main screen then starts Bluetooth
 * discovery, the test reports the stub as found and attaches it, and PrinterUtils and the stub
 * server's printers table take up its address. setUp and tearDown both clear the stored printers,
 * and setUp also sets the pocket printer as the current one, so rows and choices do not pass from
 * test to test. The firmware test compares the bytes the stub receives with the release file on
 * the stub server.
 */
package com.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Environment;
import android.os.Parcelable;
import android.widget.TextView;

import com.evberio.app.Screens;
import com.evberio.app.ui.main.MainActivity;
import com.printer.utils.PrinterUtils;
import com.printer.widget.PrinterFirmwareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubdevice.PrinterDevice;
import stubserver.StubServer;

/**
 * What the main screen does with printers: a tag's Bluetooth address connects and registers the printer,
 * also when read on another screen, and a printer with a newer firmware release is offered the update, which goes to the printer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPrinterTest {
    private final PrinterDevice device = new PrinterDevice();
    /**
     * Set in setUp by Screens.start and used again in tearDown to clear the stored printers.
     */
    private StubServer server;
    private MainActivity main;

    @Before
    public void setUp() throws InterruptedException {
        server = Screens.start();
        PrinterScreens.forgetMyPrinters(server);
        PrinterLink.allowBluetooth();
        // Each test starts with the pocket printer as the app's current printer and not one left
        // over from an earlier test.
        PrinterUtils.setCurrentPrinter(PrinterUtils.getPocketPrinter());
        // a phone's shared storage, where the firmware is downloaded
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() throws IOException {
        PrinterScreens.forgetMyPrinters(server);
        PrinterLink.close(device);
    }

    @Test
    public void aTagsAddressConnectsAndRegistersThePrinter() throws Exception {
        Screens.login(Screens.ADA_MOBILE, Screens.ADA_PASSWORD);
        main = Screens.open("/app/main");
        // Hands the tag to the already open main screen as a new intent, so its onNewIntent
        // handles it.
        new Instrumentation().callActivityOnNewIntent(main, tag());
        // Discovery starting shows the screen took the address from the tag. found() then reports
        // the stub as a scan result, and attach opens the link.
        Screens.until(() -> BluetoothAdapter.getDefaultAdapter().isDiscovering());
        PrinterScreens.found(PrinterLink.bluetoothDevice(device, "TP3"));
        device.name = "TP3";
        PrinterLink.attach(device);

        assertEquals(device.mac, PrinterUtils.getCurrentPrinter().getMacAddress());
        // Registration reaches the server asynchronously, so the test polls until exactly one row
        // carries the device's address.
        Screens.until(() -> server.store.rows("printers", r -> device.mac.equals(r.get("macAddress").getAsString())).size() == 1);
        // The row belongs to the logged-in account's user id.
        assertEquals(PrinterScreens.ADA, server.store.rows("printers", r -> device.mac.equals(r.get("macAddress").getAsString()))
                .get(0).get("userId").getAsString());
    }

    @Test
    public void aTagReadOnAnotherScreenIsConnectedOnTheMainScreenOnceAgreed() throws Exception {
        main = Screens.open("/app/main");
        Activity about = Screens.open("/app/about_app");
        new Instrumentation().callActivityOnNewIntent(about, tag());
        // The other screen first shows a confirmation dialog. Its text is checked against the app
        // string, and the right button agrees.
        Dialog ask = PrinterLink.await(ShadowDialog::getLatestDialog);
        assertEquals(about.getString(R.string.will_break_ble_connected_2_connect_t81),
                ((TextView) ask.findViewById(R.id.text_content)).getText().toString());
        ask.findViewById(R.id.btn_right).performClick();
        // Agreeing starts the main screen and does not connect on the other screen.
        Intent home = Screens.nextStarted(about);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // the main screen (single task) comes back to the top: the screen above it closes, it resumes
        about.finish();
        // Robolectric only records started intents, so here the intent is handed to the existing
        // main screen and that screen is resumed by hand.
        new Instrumentation().callActivityOnNewIntent(main, home);
        new Instrumentation().callActivityOnResume(main);
        Screens.until(() -> BluetoothAdapter.getDefaultAdapter().isDiscovering());
        PrinterScreens.found(PrinterLink.bluetoothDevice(device, "TP3"));
        device.name = "TP3";
        PrinterLink.attach(device);
        assertEquals(device.mac, PrinterUtils.getCurrentPrinter().getMacAddress());
    }

    /** A printer's NFC tag read by the phone: its Bluetooth address in a text record. */
    private Intent tag() {
        // A text/plain MIME record whose payload is the word printer, a space, and the stub's
        // address, UTF-8 encoded.
        NdefMessage tag = new NdefMessage(NdefRecord.createMime("text/plain", ("printer " + device.mac).getBytes(StandardCharsets.UTF_8)));
        // The message goes in a Parcelable array under EXTRA_NDEF_MESSAGES, the form an
        // NDEF_DISCOVERED intent carries.
        return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[]{tag});
    }

    @Test
    public void aNewerFirmwareIsOfferedAndSentToThePrinter() throws Exception {
        main = Screens.open("/app/main");
        PrinterLink.connect(device, "TP3");
        // Connecting the TP3 starts the firmware check. The supplier returns null until the latest
        // dialog is a PrinterFirmwareDialog, and await waits for that.
        PrinterFirmwareDialog offer = PrinterLink.await(() -> ShadowDialog.getLatestDialog() instanceof PrinterFirmwareDialog
                ? (PrinterFirmwareDialog) ShadowDialog.getLatestDialog() : null);
        offer.findViewById(R.id.mTvStart).performClick();
        // The file is downloaded to the external storage mounted in setUp and sent to the printer.
        // device.firmware stays null until the stub has received it.
        PrinterLink.until(() -> device.firmware != null);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/firmware/TP3-1.1.0.bin")), device.firmware);
    }
}
