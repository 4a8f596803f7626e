package com.yk.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.yk.YkConstant;
import com.yk.bean.D81UdpBean;
import com.yk.common.YkDataPacket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

import stubdevice.PrinterDevice;

/**
 * The com.yk helpers run print jobs, status reads and firmware uploads against the printer stand-in, reading its
 * answers 200 bytes at a time as PrinterManager does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrinterLinkTest {
    private final PrinterDevice device = new PrinterDevice();
    /**
     * Written from the reader thread and other callback threads, hence a blocking queue. Only
     * await() takes from it.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    /**
     * Events already taken from the queue, in the order they came. It is touched only on the test
     * thread, inside await() and the asserts.
     */
    private final List<String> seen = new ArrayList<>();
    /**
     * The target of send(): the app's pipe end after connect(), or the socket stream in the D81
     * test. It is null until then, so a test that never connects must not send.
     */
    private OutputStream toPrinter;
    /** Bytes per read of the app's end; PrinterManager reads 200 */
    private int readSize = 200;

    @After
    public void tearDown() throws IOException {
        device.close();
        // Undoes this test's YkDataPacket.init, so the next test does not start from this one's
        // device type.
        YkDataPacket.release();
    }

    @Test
    public void pocketPrintSendsScaledDotsAndReportsCompletion() throws Exception {
        YkDataPacket.init(YkConstant.DeviceType.CUS);
        CusHelper helper = new CusHelper();
        // packets cut across reads
        readSize = 7;
        // readSize must be set before connect(). The reader thread reads it once, when it starts,
        // to size its buffer.
        connect(helper::handleData);
        helper.setPrinterStatusNotifyListener((info, isCompleteEvent) -> events.add("battery " + info.getBatteryPercentage()));
        helper.setGetSnListener(sn -> events.add("sn " + sn));
        helper.setPrintCompletedListener(() -> events.add("completed"));
        send(YkDataPacket.getSnCommand());
        // await() also accepts events seen earlier, so the battery report passes whether it came
        // before or after the serial number.
        await("sn YK2024000001");
        await("battery 80");

        // 100 x 20 white with a black bar at x 10..29, y 5..9, printed 200 dots wide
        byte[] command = YkDataPacket.getPrintImgWithTypeCommand("TP3", bar(), 45, 9, true, true, false, 0, 0, 200, true);
        // Each packet the helper builds goes out through this::send. The completion comes back
        // through handleData on the reader thread.
        helper.print(command, this::send);
        await("completed");

        PrinterDevice.Job job = device.jobs.get(0);
        // The model recorded for the job is the one named in the print command.
        assertEquals("TP3", job.model);
        // The 100 px bitmap is printed 200 dots wide, a scale of 2. Height 20 becomes 40, and the
        // bar at x 10..29, y 5..9 becomes x 20..59, y 10..19. The corner checks probe that area
        // from inside and from just outside.
        assertEquals(200, job.width);
        assertEquals(40, job.height);
        assertTrue(job.isBlack(20, 10) && job.isBlack(59, 19));
        assertFalse(job.isBlack(19, 10) || job.isBlack(60, 19) || job.isBlack(30, 9));
        // The bar's 20 × 5 pixels, doubled each way, give 40 × 10 = 400 black dots and no others.
        assertEquals(40 * 10, job.blackDots());
        assertFalse(helper.isPrinting());
    }

    @Test
    public void a01PrintsOnlyWhenAllowedAndAfterPaperLoads() throws Exception {
        YkDataPacket.init(YkConstant.DeviceType.CUS);
        A01Helper helper = new A01Helper();
        connect(helper::handleData);
        helper.setPaperLoadedListener(() -> events.add("paper loaded"));
        helper.setPrintCompletedListener(() -> events.add("completed"));
        A01Helper.ICallbackCommandListener link = new A01Helper.ICallbackCommandListener() {
            @Override
            public void onCallbackCommand(byte[] bytes, int type) {
                send(bytes);
            }

            @Override
            public void onPrintInterrupt(int errorCode) {
                events.add("interrupt " + errorCode);
            }
        };
        byte[] command = YkDataPacket.getPrintImgWithTypeCommand("A01_2", bar(), 85, 9, true, true, false, 0, 0, 100, true);
        // no status read yet: the printer has not allowed a new task
        helper.print(command, link);
        await("interrupt " + A01Helper.PrintInterruptA01Constant.A01_NEW_TASK_NOT_ALLOWED);

        // Once a status report has arrived, the same command that was refused before is accepted.
        helper.setPrinterStatusNotifyListener((info, isFC) -> events.add("status"));
        send(YkDataPacket.getSnCommand());
        await("status");
        helper.print(command, link);
        await("paper loaded");
        await("completed");
        // Only the second attempt reached the printer. The refused first print left no job.
        assertEquals(1, device.jobs.size());
    }

    @Test
    public void t81ReportsPaperLoadAndPrintEndFirstSeenInAnAnswer() throws Exception {
        YkDataPacket.init(YkConstant.DeviceType.CUS);
        T81Helper helper = new T81Helper();
        connect(helper::handleData);
        helper.setPaperLoadedListener(() -> events.add("paper loaded"));
        helper.setPrintCompletedListener(() -> events.add("completed"));
        // the sheet is in when the app asks, before the printer reports it by itself
        send(YkDataPacket.getPrinterStatusCommand());
        await("paper loaded");

        helper.setPrinterStatusNotifyListener((info, report) ->
                events.add((report ? "report " : "answer ") + (info.isPrinting() ? "printing" : "idle")));
        byte[] command = YkDataPacket.getPrintImgWithTypeCommand("T81", bar(), 0, 9, true, true, false, 0, 0, 100, true);
        helper.print(command, new T81Helper.ICallbackCommandListener() {
            @Override
            public void onCallbackCommand(byte[] data) {
                // the printer's own print is played below
                if (data == command) events.add("image");
                else send(data);
            }

            @Override
            public void onPrintInterrupt(int reason) {
                events.add("interrupt " + reason);
            }
        });
        await("image");
        device.printing = true;
        // The pushed report that shows printing is what the helper takes as the job under way.
        device.pushStatus();
        await("report printing");
        // the end shows first in the answer to a status query, then in the printer's own report
        device.printing = false;
        send(YkDataPacket.getPrinterStatusCommand());
        await("answer idle");
        device.pushStatus();
        await("completed");
        // After the idle answer and then the idle report, the helper has reported completion and
        // no longer counts as printing.
        assertFalse(helper.isPrinting());
    }

    @Test
    public void aStrayHeaderWithANegativeLengthIsSkipped() throws Exception {
        YkDataPacket.init(YkConstant.DeviceType.CUS);
        CusHelper helper = new CusHelper();
        helper.setGetSnListener(sn -> events.add("sn " + sn));
        // Starts like a packet, but its last four bytes, read as a signed 32-bit value, are
        // negative. The parser must pass over them and still find the serial-number packet right
        // behind.
        byte[] stray = {'d', 'P', 0, 0x05, 0, 0, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xF0};
        byte[] sn = YkDataPacket.pkg(YkDataPacket.PROTOCOL_V1, YkDataPacket.SERIAL_NUMBER, 0,
                YkDataPacket.values("YK2024000002", "DC:0D:30:00:00:01", "TP3"));
        // Joined into one buffer, so the stray header and the real packet arrive in a single
        // handleData call.
        byte[] data = Arrays.copyOf(stray, stray.length + sn.length);
        System.arraycopy(sn, 0, data, stray.length, sn.length);
        // Called on the test thread with no link, since only the parsing is under test.
        helper.handleData(data, data.length);
        await("sn YK2024000002");
    }

    @Test
    public void firmwareThatCannotBeReadIsReportedAsAnError() throws Exception {
        // A temporary file that is created and then deleted gives a path known not to exist.
        File missing = File.createTempFile("firmware", ".bin");
        assertTrue(missing.delete());
        new H1Helper().startFirmwareUpgrade(missing.getPath(), new H1Helper.IFirmwareUpgradeListener() {
            @Override
            public void onCallbackUpgradeData(byte[] command) {
                events.add("data");
            }

            @Override
            public void onAcceptUpgradeState(int state) {
                events.add("state " + state);
            }

            @Override
            public void onUpgradeProgress(int percentage) {
            }
        });
        // The error state is reported before startFirmwareUpgrade returns, and no data is passed
        // on.
        assertEquals("[state " + H1Helper.UPDATE_STATE.ERROR + "]", events.toString());

        events.clear();
        new P82Helper().startFirmwareUpgrade(missing.getPath(), new P82Helper.IFirmwareUpgradeListener() {
            @Override
            public void onCallbackUpgradeData(byte[] data) {
                events.add("data");
            }

            @Override
            public void onUpgradeProgress(int percentage) {
            }

            @Override
            public void onAcceptUpgradeState(int updateState) {
                events.add("state " + updateState);
            }
        });
        // P82Helper treats an unreadable file the same way: one error state and no data.
        assertEquals("[state " + P82Helper.UPDATE_STATE.ERROR + "]", events.toString());
    }

    @Test
    public void d82SeriesRequestsATaskBeforeSendingTheImage() throws Exception {
        YkDataPacket.init(YkConstant.DeviceType.CUS_V2);
        P82Helper helper = new P82Helper();
        connect(helper::handleData);
        helper.setGetFirmwareVersionListener(version ->
                events.add(version + " " + helper.getYkPrinterInfoV2().getProtocolVersion()));
        helper.setPrintCompletedListener(() -> events.add("completed"));
        // The answer fills getYkPrinterInfoV2, whose protocol version the listener reads as the
        // version arrives.
        send(YkDataPacket.getFirmwareVersionD82Command());
        await("1.0.0 2.0");

        byte[] command = YkDataPacket.getPrintImgWithTypeCommand("P82", bar(), 7, 9, true, true, false, 0, 0, 100, true);
        helper.print(command, new P82Helper.ICallbackCommandListener() {
            @Override
            public void onCallbackCommand(byte[] data) {
                // Any command other than the image array is counted as the task request.
                events.add(data == command ? "image" : "request");
                send(data);
            }

            @Override
            public void onPrintInterrupt(int reason) {
                events.add("interrupt " + reason);
            }
        });
        await("request");
        await("image");
        await("completed");
        // Printed at its own width of 100, the bar keeps 20 × 5 = 100 black dots.
        assertEquals(20 * 5, device.jobs.get(0).blackDots());
    }

    @Test
    public void multiLinkPrinterIsReleasedAfterTheLastPageWhenASecondPrintIsRefused() throws Exception {
        YkDataPacket.init(YkConstant.DeviceType.CUS_V2);
        P83DHelper helper = new P83DHelper();
        connect(helper::handleData);
        helper.setPrintCompletedListener(() -> events.add("completed"));
        P83DHelper.ICallbackCommandListener link = new P83DHelper.ICallbackCommandListener() {
            @Override
            public void onCallbackCommand(byte[] data, int type) {
                // Records when the helper sends the command of type TYPE_RELEASE_MULTILINK_DEVICE.
                // Every command is still forwarded.
                if (type == P83DHelper.COMMAND_TYPE.TYPE_RELEASE_MULTILINK_DEVICE) events.add("release");
                send(data);
            }

            @Override
            public void onPrintInterrupt(int reason) {
                events.add("interrupt " + reason);
            }
        };
        byte[] command = YkDataPacket.getPrintImgWithTypeCommand("P83D", bar(), 7, 9, true, true, false, 0, 0, 100, true);
        helper.print(command, true, link);
        // a further page while the last one is under way is refused
        helper.print(command, false, link);
        await("completed");
        // The refusal comes at once, before the first page is released and completed. Reason 1 is
        // that refusal.
        assertEquals("[interrupt 1, release, completed]", seen.toString());
        // Only the first page was printed.
        assertEquals(1, device.jobs.size());
    }

    @Test
    public void multiLinkPrintIsTakenAgainAfterACancel() {
        YkDataPacket.init(YkConstant.DeviceType.CUS_V2);
        P83DHelper helper = new P83DHelper();
        List<String> sent = new ArrayList<>();
        // There is no link here. Commands are only recorded, so nothing ever answers the status
        // query.
        P83DHelper.ICallbackCommandListener link = new P83DHelper.ICallbackCommandListener() {
            @Override
            public void onCallbackCommand(byte[] data, int type) {
                sent.add("command " + type);
            }

            @Override
            public void onPrintInterrupt(int reason) {
                sent.add("interrupt " + reason);
            }
        };
        byte[] command = YkDataPacket.getPrintImgWithTypeCommand("P83D", bar(), 7, 9, true, true, false, 0, 0, 100, true);
        // the printer does not answer the status query; the user cancels and prints again
        helper.print(command, true, link);
        helper.cancelPrint();
        helper.print(command, true, link);
        // Each print starts with a command of type 2. After cancelPrint, the second print sends it
        // again instead of ending in an interrupt.
        assertEquals("[command 2, command 2]", sent.toString());
    }

    @Test
    public void d81PrintsOverTcpInBeginDataEndSteps() throws Exception {
        D81Helper helper = new D81Helper();
        // Paper is out from the start, so the status that reaches the listener reports it.
        device.paperOut = true;
        Socket socket = new Socket("127.0.0.1", device.listenTcp());
        toPrinter = socket.getOutputStream();
        read(socket.getInputStream(), helper::handleData);
        helper.setPrinterStatusNotifyListener(info -> events.add("paper out " + info.isPaperOut()));
        await("paper out true");
        // The paper is back in before the print starts.
        device.paperOut = false;
        helper.setPrintCompletedListener(() -> events.add("completed"));
        byte[] command = YkDataPacket.getPrintImgWithTypeCommand("D81", bar(), 3, 30, true, true, false, 0, 0, 100, true);
        helper.print(command, new D81Helper.ICallbackCommandListener() {
            @Override
            public void onCallbackCommand(byte[] data) {
                send(data);
            }

            @Override
            public void onPrintInterrupt(int reason) {
                events.add("interrupt " + reason);
            }
        });
        await("completed");
        assertEquals("D81", device.jobs.get(0).model);
        socket.close();
    }

    @Test
    public void firmwareGoesOutPacketByPacketAndPassesTheChecksum() throws Exception {
        YkDataPacket.init(YkConstant.DeviceType.CUS);
        // 2500 bytes split into packets of at most 1024 gives 3 packets: 1024, 1024 and 452. That
        // is why three code 1 events are expected.
        byte[] firmware = new byte[2500];
        CusHelper helper = new CusHelper();
        connect(helper::handleData);
        helper.startFirmwareUpgrade(firmwareFile(firmware), new CusHelper.IFirmwareUpgradeListener() {
            @Override
            public void onFirmwareUpgrade(int code, byte[] data) {
                events.add("code " + code);
                send(data);
            }

            @Override
            public void onUpgradeProgress(int progress) {
            }
        });
        await("code 3");
        // start, 3 packets of 1024 bytes at most, verify, success
        assertEquals("[code 0, code 1, code 1, code 1, code 2, code 3]", seen.toString());
        assertArrayEquals(firmware, device.firmware);
    }

    @Test
    public void d82SeriesFirmwareIsOnePacketAnsweredByUpgradeStates() throws Exception {
        YkDataPacket.init(YkConstant.DeviceType.CUS_V2);
        byte[] firmware = new byte[3000];
        P82Helper helper = new P82Helper();
        connect(helper::handleData);
        helper.startFirmwareUpgrade(firmwareFile(firmware), new P82Helper.IFirmwareUpgradeListener() {
            @Override
            public void onCallbackUpgradeData(byte[] data) {
                send(data);
            }

            @Override
            public void onUpgradeProgress(int percentage) {
                events.add("progress " + percentage);
            }

            @Override
            public void onAcceptUpgradeState(int updateState) {
                events.add("state " + updateState);
            }
        });
        await("state 2");
        // Even at 3000 bytes, there is a single progress report of 100 between states 0 and 1, so
        // the file goes out as one packet.
        assertEquals("[state 0, progress 100, state 1, state 2]", seen.toString());
        assertArrayEquals(firmware, device.firmware);
    }

    @Test
    public void d81WifiSetupSendsTheNetworkOverBlufi() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // BLUETOOTH_CONNECT is granted before the helper opens the GATT connection.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // the second time the printer refuses a larger MTU, and the setup goes on at the default size
        for (boolean mtuRefused : new boolean[]{false, true}) {
            device.mtuRefused = mtuRefused;
            // Reset each round to values that a successful setup must overwrite.
            device.wifiName = "home";
            device.wifiPassword = "";
            BluetoothDevice ble = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mtuRefused ? "DC:0D:30:00:00:03" : "DC:0D:30:00:00:02");
            List<Integer> codes = new ArrayList<>();
            D81BlufiHelper helper = new D81BlufiHelper(activity, "办公室-5G", "secret", ble, false, new D81BlufiHelper.IListener() {
                @Override
                public void onCallback(int code) {
                    codes.add(code);
                }

                @Override
                public void onGetData(D81UdpBean bean) {
                }
            });
            helper.startBlufi();
            device.attachBlufi(shadowOf(ble).getBluetoothGatts().get(0));
            // Idling the main looper runs the queued GATT callbacks, so the whole exchange
            // finishes before the asserts.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList(D81BlufiHelper.BlufiCode.START_BLE, D81BlufiHelper.BlufiCode.START_BLUFI,
                    D81BlufiHelper.BlufiCode.BLUFI_SUCCESS), codes);
            assertEquals("办公室-5G", device.wifiName);
            assertEquals("secret", device.wifiPassword);
            // Each round's helper is released before the next round builds its own.
            helper.release();
        }
    }

    @Test
    public void t81TurnsAwayASecondPrintWhileThePaperQueryIsPendingAndPrintsTheFirst() throws Exception {
        YkDataPacket.init(YkConstant.DeviceType.CUS);
        T81Helper helper = new T81Helper();
        connect(helper::handleData);
        byte[] first = YkDataPacket.getPrintImgWithTypeCommand("T81", bar(), 0, 9, true, true, false, 0, 0, 100, true);
        byte[] second = YkDataPacket.getPrintImgWithTypeCommand("T81", bar(), 0, 9, true, true, false, 0, 0, 100, true);
        // Every command other than an image is held here. The first job's paper query stays
        // unanswered until the line below sends it.
        List<byte[]> queries = new ArrayList<>();
        for (byte[] command : Arrays.asList(first, second)) {
            String job = command == first ? "first" : "second";
            helper.print(command, new T81Helper.ICallbackCommandListener() {
                @Override
                public void onCallbackCommand(byte[] data) {
                    if (data == first || data == second) events.add(job + " gets " + (data == first ? "first" : "second") + " image");
                    else queries.add(data);
                }

                @Override
                public void onPrintInterrupt(int reason) {
                    events.add(job + " interrupt " + reason);
                }
            });
        }
        // the paper query of the first job is answered after the second job came
        queries.forEach(this::send);
        await("first gets first image");
        // The second print is turned away at once with T81_REASON_10000. The first still gets its
        // own image once its query is answered.
        assertEquals("[second interrupt " + T81Helper.PrintInterruptT81Constant.T81_REASON_10000 + ", first gets first image]",
                seen.toString());
    }

    @Test
    public void bleWriteWithoutAConnectionIsReportedAsAnError() throws Exception {
        // No connect is made, so the write has no link and must fail.
        YKBleManager manager = new YKBleManager(YKBleManager.UUID_CUS);
        manager.setCallbackListener(new YKBleManager.ICallbackListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onPrepare() {
            }

            @Override
            public void onAcceptData(byte[] data) {
            }

            @Override
            public void onDisConnected() {
            }

            @Override
            public void onError(int errorCode) {
                events.add("error " + errorCode);
            }

            @Override
            public void onMtuChange(int mtu) {
            }
        });
        manager.writeData(YkDataPacket.getSnCommand(), 0);
        // The failure comes back through onError with BLE_WRITE_DATA_FAIL. An exception thrown
        // instead would end the test.
        await("error " + YKBleManager.BleErrorCode.BLE_WRITE_DATA_FAIL);
    }

    /** Fills the firmware with random bytes and writes it to a file */
    private static String firmwareFile(byte[] firmware) throws IOException {
        // Seeded with the length, so a given size yields the same bytes on every run.
        new Random(firmware.length).nextBytes(firmware);
        File file = File.createTempFile("firmware", ".bin");
        Files.write(file.toPath(), firmware);
        return file.getPath();
    }

    /** An SPP link: the app's end of a pair of pipes, read as PrinterManager reads its socket */
    private void connect(BiConsumer<byte[], Integer> handleData) throws IOException {
        PipedOutputStream appOut = new PipedOutputStream();
        PipedOutputStream printerOut = new PipedOutputStream();
        device.attach(new PipedInputStream(appOut, 1 << 16), printerOut);
        toPrinter = appOut;
        read(new PipedInputStream(printerOut, 1 << 16), handleData);
    }

    private void read(InputStream in, BiConsumer<byte[], Integer> handleData) {
        Thread reader = new Thread(() -> {
            // One buffer is reused for every read, so handleData must copy what it keeps before
            // the next read. n is the count of bytes filled, at most readSize.
            byte[] buffer = new byte[readSize];
            try {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    handleData.accept(buffer, n);
                }
            } catch (IOException closed) {
                // link closed
            }
        });
        // A daemon thread, so a reader blocked on a link still open does not keep the JVM alive.
        reader.setDaemon(true);
        reader.start();
    }

    private void send(byte[] bytes) {
        try {
            toPrinter.write(bytes);
            toPrinter.flush();
        } catch (IOException e) {
            // The IOException becomes unchecked, so send can serve as a method reference and be
            // called from the anonymous callbacks.
            throw new IllegalStateException(e);
        }
    }

    /** Waits up to 10 s for an event, seen now or before */
    private void await(String event) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // next starts as event, but the body replaces it before the update adds it to seen. An
        // event already in seen ends the wait at once and adds nothing. Example: waiting for
        // completed with seen empty polls image and adds it, then polls completed and adds it,
        // then stops.
        for (String next = event; !seen.contains(event); seen.add(next)) {
            // Once the deadline has passed, the wait is zero or less, so poll returns null unless
            // an event is already queued. The test then fails, listing what was seen.
            next = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (next == null) throw new AssertionError("no " + event + " in " + seen);
        }
    }

    private static Bitmap bar() {
        int[] pixels = new int[100 * 20];
        for (int i = 0; i < pixels.length; i++) {
            // Row-major layout: i = 510 is x 10, y 5, the bar's top-left pixel, so it is black.
            // The bar holds 20 × 5 = 100 black pixels.
            int x = i % 100, y = i / 100;
            pixels[i] = x >= 10 && x < 30 && y >= 5 && y < 10 ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(pixels, 100, 20, Bitmap.Config.ARGB_8888);
    }
}
