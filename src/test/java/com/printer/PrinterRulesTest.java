/*
 * Checks, with no live printer, the rules behind PrinterFactory, PrinterUtils, PaperBeanFactor,
 * PrinterConstants and AbnormalStatus. Devices are made in memory through Robolectric shadows, and
 * each printer is built from one of them. Some checks go through PrinterUtils' static state: the
 * current printer, the saved paper length and the chosen paper. Within a test, a later step
 * therefore depends on the calls made before it. For the same reason, the order of steps inside
 * the paper test must stay as it is.
 */
package com.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.printer.bean.AbnormalStatus;
import com.printer.bean.PaperBean;
import com.printer.bean.PrintConfig;
import com.printer.bean.PrinterBean;
import com.printer.printer.Printer;
import com.printer.printer.PrinterUnknown;
import com.printer.printer.a4.PrinterD81;
import com.printer.printer.a4.PrinterP83C;
import com.printer.printer.a4.PrinterT81;
import com.printer.printer.pocket.PrinterTP4;
import com.printer.printer.pocket.PrinterTwoInch;
import com.printer.utils.PaperBeanFactor;
import com.printer.utils.PrinterFactory;
import com.printer.utils.PrinterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the printer jobs rest on: the model from a Bluetooth name, the papers of a model and the one in
 * use, which faults a model reports, and density levels.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterRulesTest {

    /**
     * The address is fixed. Tests vary only the name and the device type, which are what the model
     * lookup and isPrinterDevice are checked against.
     */
    private static BluetoothDevice device(String name, int type) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("DC:0D:30:00:00:09");
        shadowOf(device).setName(name);
        shadowOf(device).setType(type);
        return device;
    }

    private static Printer printer(String name) {
        // Every printer in these tests comes from a BLE device, the side that isPrinterDevice
        // accepts for a P84 below.
        return PrinterFactory.createPrinter(device(name, BluetoothDevice.DEVICE_TYPE_LE));
    }

    @Test
    public void modelComesFromTheBluetoothName() {
        assertTrue(printer("XP-T81") instanceof PrinterT81);
        assertTrue(printer("starpanyTP4") instanceof PrinterTP4);
        assertTrue(printer("P83C") instanceof PrinterP83C);
        Printer cp3h = printer("CP3H");
        assertTrue(cp3h instanceof PrinterTwoInch);
        // CP3H maps to the two-inch pocket class but reports TP6 as its type, so the class alone
        // does not give the type string.
        assertEquals("TP6", cp3h.getType());
        // The D81 names are prefixes: any XP-D81-... is a D81, the first of its two types.
        Printer d81 = printer("XP-D81-0A1B");
        assertTrue(d81 instanceof PrinterD81);
        assertEquals("D81_TM", d81.getType());
        assertEquals(1, d81.getPrinterCode());
        // Without a suffix, the D81 name is not taken as a D81 and falls back to PrinterUnknown,
        // as do a foreign name and a null device.
        assertTrue(printer("XP-D81") instanceof PrinterUnknown);
        assertTrue(printer("HP LaserJet") instanceof PrinterUnknown);
        assertTrue(PrinterFactory.createPrinter((BluetoothDevice) null) instanceof PrinterUnknown);

        // A dual-mode V2 printer is listed once, by its BLE side; its classic side is left out.
        assertTrue(PrinterUtils.isPrinterDevice(device("P84", BluetoothDevice.DEVICE_TYPE_LE), null));
        // The same name on the classic side is refused, so a dual-mode printer shows up once.
        assertFalse(PrinterUtils.isPrinterDevice(device("P84", BluetoothDevice.DEVICE_TYPE_CLASSIC), null));
        // With a type of TP3 given as the second argument, a P84 is refused even on its BLE side,
        // so that argument narrows the check to one model.
        assertFalse(PrinterUtils.isPrinterDevice(device("P84", BluetoothDevice.DEVICE_TYPE_LE), "TP3"));
    }

    @Test
    public void paperInUseIsTheModelsDefaultUntilOneIsChosen() {
        PaperBean[] a01 = PrinterConstants.PrinterType.A01.getPapers();
        assertEquals(2, a01.length);
        assertEquals("57mm", a01[1].getPaperName());
        assertTrue(a01[1].isDefault());

        // No paper has been chosen for TP3 yet, so the current paper is its default, 864 px wide.
        PrinterUtils.setCurrentPrinter(PrinterUtils.toPrinterBean(printer("TP3")));
        assertEquals(864, PrinterUtils.getCurrentPaperBean().getPaperWidthPx());
        // A new PrintConfig starts from the current printer's paper.
        assertEquals(864, new PrintConfig().getPaperBean().getPaperWidthPx());
        PrintConfig config = new PrintConfig();
        // Setting a paper on one PrintConfig changes what getCurrentPaperBean returns (544 px
        // next), so the chosen paper is shared rather than held per config.
        config.setPaperBean(PaperBeanFactor.tp3Papers()[1]);
        assertEquals(544, PrinterUtils.getCurrentPaperBean().getPaperWidthPx());
        // Only A01 keeps a chosen paper length.
        PrinterUtils.setPaperLength(PaperBean.PaperLength.FIXED);
        PaperBean paper = PaperBeanFactor.tp3Papers()[0];
        // TP3 is current, so the saved FIXED length is not applied and the fresh TP3 paper keeps
        // FLEXIABLE.
        PrinterUtils.applySavedPaperLength(paper);
        assertEquals(PaperBean.PaperLength.FLEXIABLE, paper.getPaperLength());

        PrinterUtils.setCurrentPrinter(PrinterUtils.toPrinterBean(printer("A01")));
        // Switching the current printer to A01 gives A01's default paper, 576 px wide, not the TP3
        // paper chosen above.
        assertEquals(576, PrinterUtils.getCurrentPaperBean().getPaperWidthPx());
        PrinterUtils.setPaperLength(PaperBean.PaperLength.FLEXIABLE);
        paper = PaperBeanFactor.a01Papers()[0];
        assertEquals(PaperBean.PaperLength.FIXED, paper.getPaperLength());
        // A01 is current, so its first paper, which starts FIXED, takes the saved FLEXIABLE.
        PrinterUtils.applySavedPaperLength(paper);
        assertEquals(PaperBean.PaperLength.FLEXIABLE, paper.getPaperLength());

        // The same size in another material: A4 fold-mark sheets to A4 on a roll, and no A4 of material 4.
        PaperBean foldA4 = PaperBeanFactor.getAllPapers()[1];
        assertEquals(0, PrinterUtils.getPaperByDeviceType(0, foldA4).getPaperMaterialType());
        assertEquals("A4", PrinterUtils.getPaperByDeviceType(0, foldA4).getPaperName());
        assertNull(PrinterUtils.getPaperByDeviceType(4, foldA4));
    }

    @Test
    public void faultsCountOnlyForTheModelsThatReportThem() {
        AbnormalStatus status = new AbnormalStatus();
        status.initDealState("T82");
        // For T82, paper out is recorded and reported by getRealPaperlessStatus but does not make
        // the status abnormal.
        status.setPaperless(true);
        assertFalse(status.isAbnormal());
        assertTrue(status.getRealPaperlessStatus());
        // A ribbon out does count for T82, and it also marks the fault as new.
        status.setRibbonOut(true);
        assertTrue(status.isAbnormal() && status.isNewAbnormal());

        status = new AbnormalStatus();
        status.initDealState("TP3");
        status.setCutterStuck(true);
        // TP3 does not count a stuck cutter.
        assertFalse(status.isAbnormal());
        // initDealState can be called again on the same object. The cutter flag set while TP3 was
        // the model survives the switch to P82, and isCutterStuck reports it.
        status.initDealState("P82");
        assertTrue(status.isCutterStuck());
        status.clearStatus();
        // Clearing the new-fault mark before each change shows what that change alone does.
        status.setNewAbnormal(false);
        status.setUncapped(true);
        assertTrue(status.isNewAbnormal());
        status.setNewAbnormal(false);
        // Lowering the flag also marks a new abnormal, so isNewAbnormal follows any change of a
        // fault flag, not only a raised one. With the flag down, the status is no longer abnormal.
        status.setUncapped(false);
        assertTrue(status.isNewAbnormal());
        assertFalse(status.isAbnormal());
    }

    @Test
    public void densityLevelPicksTheModelsValue() {
        assertEquals(5, PrinterUtils.getDensityValue(PrintConfig.DensityType.DENSITY_5_9_13, PrintConfig.DensityLevel.POOR));
        assertEquals(13, PrinterUtils.getDensityValue(PrintConfig.DensityType.DENSITY_5_9_13, PrintConfig.DensityLevel.THICK));
        // An int level, 7 here, also maps to one of the type's values, 9.
        assertEquals(9, PrinterUtils.getDensityValue(PrintConfig.DensityType.DENSITY_5_9_13, 7));
        // getA4Printer returns a plain PrinterBean, not a subclass of it.
        assertEquals(PrinterBean.class, PrinterUtils.getA4Printer().getClass());
        // isA4Printer works on the type string: P84 is A4, TP3 is not.
        assertTrue(PrinterUtils.isA4Printer("P84") && !PrinterUtils.isA4Printer("TP3"));
    }
}
