package com.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.printer.printer.Printer;
import com.printer.printer.pocket.PrinterTP3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        device.battery = 64;
        Printer printer = PrinterLink.connect(device, "TP3");

        assertTrue(printer instanceof PrinterTP3);
        assertEquals(printer, PrinterManager.INSTANCE.getCurrentPrinter());
        PrinterLink.until(() -> "1.0.0".equals(printer.getVersion()));
        PrinterLink.until(() -> printer.progress == 64);
        PrinterLink.until(() -> device.sn.equals(printer.getFirmwareKey()));

        PrinterManager.INSTANCE.disconnect();
        assertNull(PrinterManager.INSTANCE.getCurrentPrinter());
        assertEquals(0, printer.getConnectState());
    }
}
