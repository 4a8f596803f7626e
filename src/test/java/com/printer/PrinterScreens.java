package com.printer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.evberio.app.Screens;
import com.fendarel.Router;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import stubserver.StubServer;

/**
 * Test plumbing for the printer screens: opening them through their routes, the phone finding a printer, the
 * user's printers on the server. Screens opened here are closed by close(): PrinterManager outlives a test, and
 * a screen left open would go on watching the printer.
 */
final class PrinterScreens {
    static final String ADA = "5f0000000000000000000001";
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Opens a route from a plain screen and shows the screen it starts. */
    <T extends Activity> T open(Class<T> type, Postcard route) throws InterruptedException {
        Activity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // screens started before (the login) are not looked at
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        route.navigation(from);
        return show(type, nextStarted(from, type));
    }

    /** Opens the connect list the way the printer switch dialog does. */
    PrinterConnectActivity openConnectList() throws InterruptedException {
        return open(PrinterConnectActivity.class, Router.createPostcard("/printer/connect").withString("deviceType", ""));
    }

    <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        Screens.settle(300);
        return screen.get();
    }

    /** The next screen of the type started from the activity (or the app), passing over others (main). */
    static Intent nextStarted(Activity from, Class<? extends Activity> type) throws InterruptedException {
        for (Intent intent = Screens.nextStarted(from); intent != null; intent = Screens.nextStarted(from)) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    void close() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    /** The phone's Bluetooth search starts and finds the device (the system's broadcasts). */
    static void found(BluetoothDevice bt) {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, bt)
                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -45));
        Screens.settle(100);
    }

    /** A printer of Ada's (stubs/server/data/accounts.json) on the server. */
    static void saveMyPrinter(StubServer server, String name, String type, String mac, String bluetoothName, String ip, String port) {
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

    /** The server keeps its store for the whole run: Ada's printers go before and after a test. */
    static void forgetMyPrinters(StubServer server) {
        for (JsonObject row : server.store.rows("printers", r -> ADA.equals(r.get("userId").getAsString()))) {
            server.store.remove("printers", row.get("id").getAsString());
        }
    }

    static void tapRow(Activity screen, int list) {
        RecyclerView rows = screen.findViewById(list);
        Screens.until(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.settle(100);
    }

    /** The view showing the text, in the tree under root. */
    static View withText(View root, String text) {
        return find(root, view -> view instanceof TextView && text.equals(((TextView) view).getText().toString()));
    }

    static View find(View root, Predicate<View> wanted) {
        if (wanted.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
