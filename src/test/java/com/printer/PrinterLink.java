package com.printer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import com.printer.printer.Printer;
import com.printer.utils.PrinterFactory;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import stubdevice.PrinterDevice;

/**
 * Test plumbing: the printer stand-in at the far end of the Bluetooth socket PrinterManager opens, and waiting
 * for the app's threads while the main looper runs.
 */
public final class PrinterLink {
    private PrinterLink() {
    }

    public static void allowBluetooth() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter.getDefaultAdapter().enable();
    }

    /** A Bluetooth device with the stand-in's MAC address under the name given. */
    public static BluetoothDevice bluetoothDevice(PrinterDevice device, String name) {
        BluetoothDevice bt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.mac);
        shadowOf(bt).setName(name);
        return bt;
    }

    /** Connects through PrinterManager to the stand-in, named as given, and waits until the link is up. */
    public static Printer connect(PrinterDevice device, String name) {
        device.name = name;
        Printer printer = PrinterFactory.createPrinter(bluetoothDevice(device, name));
        PrinterManager.INSTANCE.connect(printer);
        attach(device);
        return printer;
    }

    /**
     * The stand-in answers the Bluetooth socket PrinterManager is opening; waits until the link is up and the
     * printer has answered (its firmware version), so closing the link later ends PrinterManager's reader.
     */
    static void attach(PrinterDevice device) {
        BluetoothSocket socket = await(() -> (BluetoothSocket) field(PrinterManager.INSTANCE, "bluetoothSocket"));
        ShadowBluetoothSocket shadow = Shadow.extract(socket);
        device.attach(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder());
        until(() -> PrinterManager.INSTANCE.isConnected() && PrinterManager.INSTANCE.getPrinter().getVersion() != null);
    }

    /**
     * Disconnects and shuts the stand-in; waits until PrinterManager's reader has seen its link end, so it
     * cannot act on the next test's link.
     */
    public static void close(PrinterDevice device) throws IOException {
        PrinterManager.INSTANCE.disconnect();
        device.close();
        ThreadPoolExecutor executor = (ThreadPoolExecutor) field(PrinterManager.INSTANCE, "executor");
        until(() -> executor.getActiveCount() == 0);
    }

    /** Runs the main looper until the value is there (not null, not false), for at most 30 s. */
    public static <T> T await(Supplier<T> value) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
        return null;
    }

    /** Runs the main looper until the condition holds, for at most 30 s. */
    public static void until(BooleanSupplier condition) {
        await(() -> condition.getAsBoolean() ? true : null);
    }

    public static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
