package com.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.core.util.MD5Utils;
import com.printer.bean.FirmwareBean;
import com.printer.printer.Printer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubdevice.PrinterDevice;
import stubserver.StubServer;

/**
 * Firmware check: on connecting, the printer's version goes to the server, which names the newest release for
 * the model when there is a newer one. (The update itself is offered by the main screen: MainPrinterTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareTest {
    private final PrinterDevice device = new PrinterDevice();

    @Before
    public void setUp() {
        StubServer.start();
        PrinterLink.allowBluetooth();
    }

    @After
    public void tearDown() throws IOException {
        PrinterLink.close(device);
    }

    @Test
    public void checkFindsTheNewestRelease() throws IOException {
        Printer printer = PrinterLink.connect(device, "TP3");
        PrinterLink.until(() -> printer.getFirmware() != null);

        FirmwareBean release = printer.getFirmware();
        assertEquals("1.1.0", release.getVersionName());
        assertTrue(printer.hasFirmwareUrl());
        byte[] file = Files.readAllBytes(Paths.get("stubs/server/data/files/firmware/TP3-1.1.0.bin"));
        assertEquals(MD5Utils.getMd5(file), release.getMd5());
        assertEquals(30, release.getPowerValue());
    }
}
