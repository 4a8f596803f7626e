/*
 * Tests PrinterDetailActivity, opened from the connection list or by router postcard, along with
 * the sensor calibration guide and the consumables guide it leads to. A PrinterScreens instance
 * opens and shows screens and is closed first in tearDown, then the stub server's printer rows are
 * cleared and the device is closed. The helpers read a menu row's value, a TextView's text, the
 * URL last loaded by a WebView under a view, and the decor view of the latest dialog. Each test
 * acts on a screen or dialog, then polls the stub device or the server's printers table, because
 * the effects arrive asynchronously.
 */
package com.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.auth.ui.login.LoginActivity;
import com.core.constants.CoreConstants;
import com.core.widget.CommWheelSelectWidght;
import com.core.widget.CommonEditTextDialog;
import com.core.widget.tablayout.CustomerTabLayout;
import com.evberio.app.Routes;
import com.evberio.app.Screens;
import com.fendarel.Router;
import com.printer.dialog.CalibrationDialog;
import com.printer.dialog.PrinterStateDialog;
import com.printer.utils.PrinterUtils;
import com.printer.widget.BatteryView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import stubdevice.PrinterDevice;
import stubserver.StubServer;

/**
 * The printer detail screen: state and battery, rename, remove, the auto power-off time, time sync, paper
 * positioning and its guide, abnormal status.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterDetailTest {
    private final PrinterDevice device = new PrinterDevice();
    /**
     * Keeps track of the screens it opens, so tearDown can close them before the printer rows are
     * cleared.
     */
    private final PrinterScreens screens = new PrinterScreens();
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.start();
        PrinterScreens.forgetMyPrinters(server);
        PrinterLink.allowBluetooth();
    }

    @After
    public void tearDown() throws IOException {
        screens.close();
        PrinterScreens.forgetMyPrinters(server);
        PrinterLink.close(device);
    }

    private static String value(View screen, int row) {
        // A detail menu row holds its value in a tv_menu_value TextView. The row is found first,
        // and the value is looked up inside it.
        return ((TextView) screen.findViewById(row).findViewById(R.id.tv_menu_value)).getText().toString();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The address the web page under root shows. */
    static String page(View root) {
        // Takes the WebView PrinterScreens.find picks under root and returns the URL Robolectric
        // recorded as last loaded. It does not wait for any page.
        return shadowOf((WebView) PrinterScreens.find(root, view -> view instanceof WebView)).getLastLoadedUrl();
    }

    private static View latestDialog() {
        // A dialog has its own window, so its views are found through that window's decor view and
        // not through the screen's.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void detailShowsTheConnectedPrinterRenamesAndRemovesIt() throws Exception {
        Screens.login(Screens.ADA_MOBILE, Screens.ADA_PASSWORD);
        // Saved on the server before connecting, so the printer appears among my printers under
        // the name Office.
        PrinterScreens.saveMyPrinter(server, "Office", "TP3", device.mac, "TP3", "", "");
        // A battery of 64 is shown below as BatteryView state STATE_3.
        device.battery = 64;
        PrinterLink.connect(device, "TP3");
        // the connected printer's row among my printers opens its detail
        PrinterConnectActivity connect = screens.openConnectList();
        // Tapping a row in the recently connected list starts the detail screen, which is then
        // shown from that intent.
        PrinterScreens.tapRow(connect, R.id.rv_nearly_connected);
        View detail = screens.show(PrinterDetailActivity.class, PrinterScreens.nextStarted(connect, PrinterDetailActivity.class))
                .findViewById(android.R.id.content);

        assertEquals("Office", text(detail, R.id.tv_printer_name));
        assertEquals(device.mac, value(detail, R.id.device_mac));
        assertEquals("Normal", value(detail, R.id.device_state));
        assertEquals("Bluetooth: Connected", text(detail, R.id.tv_bluetooth_status));
        // The battery state is not exposed by the view, so it is read from its batteryState field
        // by name.
        assertEquals(BatteryView.BATTERY_STATE.STATE_3, PrinterLink.field(detail.findViewById(R.id.battery_view), "batteryState"));

        Screens.click(detail, R.id.iv_modify_printer_name);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonEditTextDialog);
        // The new name is typed into the edit dialog and confirmed. The screen and then the server
        // row both take it, and the test polls for the screen.
        Screens.type(latestDialog(), R.id.et_content, "Desk");
        Screens.click(latestDialog(), R.id.iv_confirm);
        Screens.until(() -> "Desk".equals(text(detail, R.id.tv_printer_name)));
        assertEquals("Desk", server.store.rows("printers", r -> device.mac.equals(r.get("macAddress").getAsString()))
                .get(0).get("printerName").getAsString());

        // Removing the device asks for confirmation. Agreeing deletes the server row and drops the
        // connection.
        Screens.click(detail, R.id.tv_ignore_device);
        Screens.click(latestDialog(), R.id.btn_right);
        Screens.until(() -> server.store.rows("printers", r -> device.mac.equals(r.get("macAddress").getAsString())).isEmpty());
        assertFalse(PrinterManager.INSTANCE.isConnected());
    }

    @Test
    public void settingsOfAnA4PrinterReachThePrinter() throws Exception {
        // No login in this test: the A4 settings reach the printer without an account, and only
        // renaming needs one.
        PrinterLink.connect(device, "T82");
        // the printer card of the main screen opens the detail of the current printer
        PrinterDetailActivity screen = screens.open(PrinterDetailActivity.class, Router.createPostcard("/printer/detail")
                .withParcelable("printerBean", PrinterUtils.getCurrentPrinter()));
        View detail = screen.findViewById(android.R.id.content);

        // The old off time is kept so the wait ends as soon as the device holds any other value.
        int offTime = device.autoOffTime;
        Screens.click(detail, R.id.device_shotdown_time);
        View wheel = latestDialog();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommWheelSelectWidght);
        ((NumberPicker) PrinterScreens.find(wheel, view -> view instanceof NumberPicker)).setValue(1);
        // Confirming the wheel choice sends the new off time to the device.
        PrinterScreens.withText(wheel, "Confirm").performClick();
        PrinterLink.until(() -> device.autoOffTime != offTime);

        Screens.click(detail, R.id.iv_printer_calibration);
        // Opening calibration turns on the device's calibration switch and shows the calibration
        // dialog, whose tip text has a link to the guide.
        PrinterLink.until(() -> device.calibSwitch);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CalibrationDialog);
        // the guide under the dialog's link
        TextView tip = latestDialog().findViewById(R.id.tv_tip);
        ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(tip);
        // The link starts SensorCalibrationActivity, shown from the intent the detail screen
        // started.
        SensorCalibrationActivity guide = screens.show(SensorCalibrationActivity.class, PrinterScreens.nextStarted(screen, SensorCalibrationActivity.class));
        String positioning = page(guide.findViewById(R.id.fl_parent));
        // The guide loads the H5 base address followed by the sensor path.
        assertEquals(CoreConstants.BaseUrl.H5() + CoreConstants.getSensorNew(), positioning);
        Screens.served(positioning, "Paper positioning");
        // The guide's dialog is dismissed with its tv_know button before the detail screen is used
        // again.
        Screens.click(latestDialog(), R.id.tv_know);

        // time sync on by default: off, then on again sends the phone's time
        device.rtcTime = 0;
        // The first tap turns sync off, and that setting is stored per MAC address. The second tap
        // turns it on, which sends the time, so rtcTime leaves 0.
        Screens.click(detail, R.id.iv_time_sync);
        assertFalse(PrinterUtils.isTimeSyncEnabled(device.mac));
        Screens.click(detail, R.id.iv_time_sync);
        PrinterLink.until(() -> device.rtcTime != 0);

        // A cover-open status pushed by the stub turns the state row to Needs attention. Tapping
        // it opens PrinterStateDialog with the tv_uncapped line visible.
        device.coverOpen = true;
        device.pushStatus();
        Screens.until(() -> "Needs attention".equals(value(detail, R.id.device_state)));
        Screens.click(detail, R.id.device_state);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrinterStateDialog);
        assertEquals(View.VISIBLE, latestDialog().findViewById(R.id.tv_uncapped).getVisibility());

        // renaming is kept on the account: without one, the login opens
        Screens.click(detail, R.id.iv_modify_printer_name);
        PrinterScreens.nextStarted(screen, LoginActivity.class);
    }

    @Test
    public void autoPowerOffOfAT82SendsTheMinutesChosen() throws Exception {
        PrinterLink.connect(device, "T82");
        View detail = screens.open(PrinterDetailActivity.class, Router.createPostcard("/printer/detail")
                .withParcelable("printerBean", PrinterUtils.getCurrentPrinter())).findViewById(android.R.id.content);
        String[] rows = {"5 minutes", "10 minutes"};
        // Wheel index i is sent as 300·(i+1) seconds: index 0 gives 300 seconds, shown as "5
        // minutes", and index 1 gives 600, shown as "10 minutes".
        for (int i = 0; i < 2; i++) {
            Screens.click(detail, R.id.device_shotdown_time);
            ((NumberPicker) PrinterScreens.find(latestDialog(), view -> view instanceof NumberPicker)).setValue(i);
            PrinterScreens.withText(latestDialog(), "Confirm").performClick();
            int seconds = 300 * (i + 1);
            PrinterLink.until(() -> device.autoOffTime == seconds);
            // After the device has the value, the test settles before reading the row, so the
            // screen has shown the new minutes.
            Screens.settle(300);
            assertEquals(rows[i], value(detail, R.id.device_shotdown_time));
        }
    }

    @Test
    public void consumablesGuideShowsTheRollAndFoldMarkPaperPages() throws Exception {
        // No printer is connected in this test: the guide opens by its route alone.
        ConsumablesInstallationGuideActivity guide = screens.open(ConsumablesInstallationGuideActivity.class,
                Router.createPostcard("/printer/consumables_installation_guide"));
        ViewPager pages = guide.findViewById(R.id.viewPager);
        CustomerTabLayout tabs = guide.findViewById(R.id.layout_tab);
        assertEquals("Roll paper", tabs.getTabText(tabs.getTabAt(0)));
        // The first tab's page loads the H5 base address followed by the roll paper help path.
        assertEquals(CoreConstants.BaseUrl.H5() + CoreConstants.getRollPaperHelp(), page(pages));
        Screens.served(page(pages), "Loading roll paper");
        tabs.getTabAt(1).select();
        // Selecting the second tab moves the pager only after a settle, and the current item is
        // checked after it.
        Screens.settle(300);
        assertEquals(1, pages.getCurrentItem());
        // The second page's fragment is taken from the pager's adapter, and its view is searched
        // for the WebView holding the fold-mark help.
        String foldMark = page(((Fragment) pages.getAdapter().instantiateItem(pages, 1)).requireView());
        assertEquals(CoreConstants.BaseUrl.H5() + CoreConstants.getFoldBlackPaperHelp(), foldMark);
        Screens.served(foldMark, "Loading black-mark folded paper");
    }
}
