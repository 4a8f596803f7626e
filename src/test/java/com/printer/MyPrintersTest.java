/*
 * Checks my printers through one PrinterViewModel against the stub server, after logIn has set up
 * a fresh account by giving it a user id, stored account info and a refreshed token. Each request
 * reports its result through a LiveData, so the test polls for a non-null value. When a LiveData
 * is used a second time, the test first sets it back to null so the next wait sees only the new
 * result. types() turns a list result into ordered labels for comparison.
 */
package com.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.core.base.CoreApplication;
import com.core.http.bean.CoreCallBackValue;
import com.core.http.interceptor.TokenInterceptor;
import com.printer.bean.PrinterBean;
import com.printer.bean.PrinterSelectBean;
import com.printer.utils.PrinterUtils;
import com.printer.viewmodel.PrinterViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * My printers through PrinterViewModel and the server: saving a real and a demo ("experience") printer, the
 * list, deleting, and the model list for adding one.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPrintersTest {

    @Before
    public void logIn() throws Exception {
        StubServer server = StubServer.start();
        String mobile = com.evberio.app.Screens.newAccount(server, "Printer owner");
        CoreApplication.setUserId(server.store.account(mobile).userId);
        // Stores the account info as a JSON array with one entry: the new mobile as the account
        // and bymobile as the login way.
        CoreApplication.getUserSp().put("accountInfo", "[{\"account\":\"" + mobile + "\",\"loginway\":\"bymobile\"}]");
        // The token is refreshed only after the user id and the account info are in place.
        TokenInterceptor.refreshAccessToken();
    }

    private static List<String> types(CoreCallBackValue<List<PrinterBean>> value) {
        List<String> types = new ArrayList<>();
        for (PrinterBean bean : value.getData()) {
            // A demo P83 becomes "P83 demo" and a real P81 just "P81", so one list comparison
            // checks both order and the demo flag.
            types.add(bean.getType() + (bean.isDemoFlag() ? " demo" : ""));
        }
        return types;
    }

    @Test
    public void savesListsAndDeletesMyPrinters() {
        PrinterViewModel viewModel = new PrinterViewModel();
        PrinterBean p81 = new PrinterBean();
        p81.setType("P81");
        p81.setPrinterName("Kitchen P81");
        p81.setMacAddress("DC:0D:30:00:00:81");
        p81.setBluetoothName("XP-P81");
        // The serial is left empty for this Bluetooth printer.
        p81.setPrinterSn("");
        viewModel.addPrinter(p81);
        PrinterLink.until(() -> viewModel.getPrinterSaveResult().getValue() != null);
        // Cleared so the wait after addDemoPrinter does not end at once on the first save's
        // result.
        viewModel.getPrinterSaveResult().setValue(null);
        viewModel.addDemoPrinter("A4 printer", "P83");
        PrinterLink.until(() -> viewModel.getPrinterSaveResult().getValue() != null);

        viewModel.loadPrinterList();
        PrinterLink.until(() -> viewModel.getPrinterList().getValue() != null);
        assertEquals(List.of("P81", "P83 demo"), types(viewModel.getPrinterList().getValue()));
        // Loading the list also fills the PrinterUtils cache of my printers, which then holds both
        // entries.
        assertEquals(2, PrinterUtils.getMyPrinterCache().size());

        // Deletes the P81 by its MAC address and type. Only the demo printer should remain.
        viewModel.deletePrinter("", p81.getMacAddress(), "P81", false);
        PrinterLink.until(() -> viewModel.getPrinterDeleteResult().getValue() != null);
        assertTrue(viewModel.getPrinterDeleteResult().getValue().isSuccess());
        // Cleared for the same reason as the save result, so the second wait sees the reloaded
        // list.
        viewModel.getPrinterList().setValue(null);
        viewModel.loadPrinterList();
        PrinterLink.until(() -> viewModel.getPrinterList().getValue() != null);
        assertEquals(List.of("P83 demo"), types(viewModel.getPrinterList().getValue()));

        viewModel.loadPrinterSelectList();
        PrinterLink.until(() -> viewModel.getPrinterSelectList().getValue() != null);
        List<PrinterSelectBean> models = viewModel.getPrinterSelectList().getValue().getData();
        // The first model offered for adding a printer is P81, and it has a non-empty icon.
        assertEquals("P81", models.get(0).getName());
        assertFalse(models.get(0).getIcon().isEmpty());
    }
}
