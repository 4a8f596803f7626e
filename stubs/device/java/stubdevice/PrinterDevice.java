/*
 * Stand-in for the printer itself, a device that can't be had: the far end of the app's Bluetooth SPP socket
 * (attach it to the streams of Robolectric's ShadowBluetoothSocket) or of its TCP link to the Wi-Fi model D81
 * (listenTcp on 127.0.0.1). It reads the command packets com.yk.common.YkDataPacket builds and answers in the
 * layout YkDataPacket's unPkgMsg2 / unPkgMsgD82 / unPkgTcpMsg read: serial number, versions, paper, settings and
 * status reports, the task steps of a print, firmware uploads checked by CRC32, the TCP heartbeat. Each print job
 * is kept (jobs) with its dots, so a test can check what was printed. announceD81 sends the UDP broadcast a D81
 * sends after Wi-Fi setup. Used by tests and the start command; its state is plain public fields.
 */
package stubdevice;

import static com.yk.common.YkDataPacket.*;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.yk.blufi.params.BlufiParameter;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

public final class PrinterDevice {
    private static final long PAUSE_MS = 100;
    public volatile String name = "P81";
    public volatile String sn = "YK2024000001";
    public volatile String mac = "DC:0D:30:00:00:01";
    public volatile String firmwareVersion = "1.0.0";
    public volatile String hardwareVersion = "1.0";
    public volatile String protocolVersion = "2.0";
    public volatile String wifiName = "home";
    public volatile String wifiPassword = "";
    public volatile int battery = 80;
    public volatile int density = 9;
    public volatile int autoOffTime = 6;
    /** YkConstant.DevicePaperType (V2: DevicePaperV2Type) */
    public volatile int paperType = 0;
    public volatile int paperWidth = 48;
    public volatile int paperLength = 0;
    /** Supplies left, in dots (11.8 a millimetre) */
    public volatile int suppliesDots = 7080;
    public volatile boolean paperOut, coverOpen, overHeating, lowBattery, charging, calibSwitch;
    public volatile boolean printing;
    /** Refuses a larger BLE MTU, as a printer may: the change is reported as failed and the default size stays */
    public volatile boolean mtuRefused;
    public volatile long rtcTime;
    public volatile int cuts;
    /** The last firmware whose upload passed its CRC32 */
    public volatile byte[] firmware;
    public final List<Job> jobs = new CopyOnWriteArrayList<>();

    private final ExecutorService writer = Executors.newSingleThreadExecutor(r -> daemon(r, "printer-out"));
    private final ScheduledExecutorService heartbeat = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "printer-beat"));
    private final ByteArrayOutputStream upload = new ByteArrayOutputStream();
    private volatile OutputStream toApp;
    private volatile int lastProtocol = PROTOCOL_V1;
    private volatile boolean taskOpen;
    private volatile boolean closed;
    private ServerSocket server;

    /** A print job as the printer received it */
    public static final class Job {
        public String model;
        public int paperType, density, width, height;
        public boolean first, last, cut;
        public float labelScale, offset;
        /** Rows of (width + 7) / 8 bytes, 1 = black dot, high bit leftmost */
        public byte[] dots;

        public boolean isBlack(int x, int y) {
            return (dots[y * ((width + 7) / 8) + x / 8] & (0x80 >> (x % 8))) != 0;
        }

        public int blackDots() {
            int n = 0;
            for (byte b : dots) n += Integer.bitCount(b & 0xFF);
            return n;
        }
    }

    /** Plays the printer on an SPP link: reads what the app writes, answers on toApp. */
    public PrinterDevice attach(InputStream fromApp, OutputStream toApp) {
        this.toApp = toApp;
        daemon(() -> serve(fromApp, false), "printer-in").start();
        return this;
    }

    /** Listens on 127.0.0.1 for the D81's TCP link; returns the port. */
    public int listenTcp() throws IOException {
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        daemon(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    InputStream in = socket.getInputStream();
                    toApp = socket.getOutputStream();
                    lastProtocol = PROTOCOL_TCP;
                    daemon(() -> serve(in, true), "printer-in").start();
                }
            } catch (IOException closed) {
                // closed
            }
        }, "printer-accept").start();
        heartbeat.scheduleAtFixedRate(() -> {
            if (lastProtocol == PROTOCOL_TCP && toApp != null) sendHeartbeat();
        }, 0, 3, TimeUnit.SECONDS);
        return server.getLocalPort();
    }

    /** The broadcast a D81 sends after joining Wi-Fi: name:version:MAC:ip:port:state:cloudSN:isTMall */
    public void announceD81(int udpPort, int tcpPort) throws IOException {
        String text = name + ":" + firmwareVersion.replace(":", "-") + ":" + mac.replace(":", "") + ":127.0.0.1:"
                + tcpPort + ":0:" + sn + ":0";
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getLoopbackAddress(), udpPort));
        }
    }

    /**
     * Plays the printer's BluFi end (Wi-Fi setup over BLE) on the Robolectric BluetoothGatt the app opened with
     * connectGatt: offers the BluFi service, takes the station SSID and password from the frames written to it and,
     * on "connect to AP", joins (wifiName) and notifies the Wi-Fi status.
     */
    public void attachBlufi(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        BluetoothGattService service = new BluetoothGattService(BlufiParameter.UUID_SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(BlufiParameter.UUID_WRITE_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(BlufiParameter.UUID_NOTIFICATION_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(BlufiParameter.UUID_NOTIFICATION_DESCRIPTOR,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        BluetoothGattCallback app = shadow.getGattCallback();
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, mtuRefused ? 23 : mtu, mtuRefused ? BluetoothGatt.GATT_FAILURE : status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicWrite(g, c, status);
                // type (frame type in the low 2 bits) | frame control | sequence | length | data
                byte[] v = c.getValue();
                boolean frag = (v[1] & 0x10) != 0;
                frame.write(v, frag ? 6 : 4, (v[3] & 0xFF) - (frag ? 2 : 0));
                if (frag) return;
                byte[] data = frame.toByteArray();
                frame.reset();
                int kind = v[0] & 0xFF;
                if (kind == (0x02 << 2 | 1)) wifiName = new String(data, StandardCharsets.UTF_8);
                if (kind == (0x03 << 2 | 1)) wifiPassword = new String(data, StandardCharsets.UTF_8);
                if (kind == (0x03 << 2)) {
                    // Wi-Fi status: station mode, connected, no softAP clients, then the SSID item
                    byte[] ssid = wifiName.getBytes(StandardCharsets.UTF_8);
                    byte[] report = new byte[4 + 5 + ssid.length];
                    report[0] = 0x0F << 2 | 1;
                    report[1] = 0x04;
                    report[3] = (byte) (5 + ssid.length);
                    report[4] = 1;
                    report[7] = 0x02;
                    report[8] = (byte) ssid.length;
                    System.arraycopy(ssid, 0, report, 9, ssid.length);
                    notify.setValue(report);
                    app.onCharacteristicChanged(g, notify);
                }
            }
        });
        shadow.notifyConnection(gatt.getDevice().getAddress());
    }

    /** Reports the current state, the way the printer does when it changes (paper, cover, battery...). */
    public void pushStatus() {
        report(lastProtocol, PRINTER_STATUS_81);
    }

    public void close() throws IOException {
        closed = true;
        heartbeat.shutdownNow();
        writer.shutdownNow();
        if (server != null) server.close();
    }

    /**
     * Reads the app's packets until the link ends. A pipe (SPP) reports an error while the thread that wrote
     * last has ended; the next writer carries on, so only a socket error or close() ends an SPP link.
     */
    private void serve(InputStream in, boolean tcp) {
        DataInputStream data = new DataInputStream(new BufferedInputStream(in));
        while (!closed) {
            try {
                int b = data.read();
                if (b < 0) return;
                if (b != 'd' || data.read() != 'P') continue;
                int protocol = data.read();
                int code = data.read();
                int param = data.readUnsignedShort();
                byte[] body = new byte[data.readInt()];
                data.readFully(body);
                data.read();
                if (!tcp) lastProtocol = protocol;
                answer(tcp ? PROTOCOL_TCP : protocol, code, param, new DataInputStream(new ByteArrayInputStream(body)));
            } catch (IOException e) {
                if (tcp) return;
            }
        }
    }

    private void answer(int protocol, int code, int param, DataInputStream in) throws IOException {
        boolean v2 = protocol == PROTOCOL_V2;
        switch (code) {
            case PRINTER_STATUS:
                report(protocol, PRINTER_STATUS);
                break;
            case SERIAL_NUMBER:
                if (param == 1) sn = in.readUTF();
                if (v2) send(protocol, SERIAL_NUMBER, sn);
                else send(protocol, SERIAL_NUMBER, sn, mac, name);
                report(protocol, PRINTER_STATUS);
                break;
            case VERSION:
                if (v2) send(protocol, VERSION, firmwareVersion, protocolVersion, hardwareVersion);
                else send(protocol, VERSION, firmwareVersion, hardwareVersion);
                break;
            case PAPER_TYPE:
                if (v2) send(protocol, PAPER_TYPE, paperType);
                else send(protocol, PAPER_TYPE, paperType, paperWidth, paperLength, 0, suppliesDots, 0, 0);
                break;
            case AUTO_OFF_TIME:
                if (param == 1) autoOffTime = in.readInt();
                if (v2) send(protocol, AUTO_OFF_TIME, autoOffTime);
                else report(protocol, PRINTER_STATUS);
                break;
            case CALIB_SWITCH:
                if (param == 1) calibSwitch = in.readBoolean();
                send(protocol, CALIB_SWITCH, calibSwitch);
                break;
            case RTC_TIME:
                rtcTime = in.readLong();
                if (v2) send(protocol, RTC_TIME, rtcTime);
                break;
            case BLE_FLOW_CTRL_INIT:
                send(protocol, BLE_FLOW_CTRL_INIT, 4096);
                break;
            case PRINT_TASK:
                taskOpen = !paperOut;
                send(protocol, PRINT_TASK, paperOut ? 1 : 0);
                if (taskOpen) {
                    pause();
                    send(protocol, PRINT_TASK, 2);
                }
                break;
            case PRINT_CANCEL:
                taskOpen = false;
                send(protocol, PRINT_TASK, 3);
                break;
            case TASK_REQ:
            case MULTI_LINK_TASK_REQ:
            case LAN_TASK_REQ:
                send(protocol, TASK_REQ, printing ? 2 : 0);
                break;
            case PRINT_IMAGE:
                print(protocol, in);
                break;
            case CUT:
                cuts++;
                send(protocol, TCP_DATA_SEND_STATUS, 0);
                break;
            case TCP_PRINTER_INFO:
                send(protocol, TCP_PRINTER_INFO, name, sn, mac.replace(":", ""), wifiName, true, false);
                break;
            case TCP_START_OF_DATA:
                send(protocol, TCP_PRINT_STATUS, paperOut || coverOpen ? 1 : 0);
                break;
            case TCP_END_OF_DATA:
                send(protocol, TCP_PRINT_STATUS, 0);
                break;
            case UPGRADE:
                upload.reset();
                send(protocol, UPGRADE, 0, 0);
                break;
            case FIRMWARE_DATA:
                if (v2) {
                    int crc = in.readInt();
                    byte[] file = new byte[in.available()];
                    in.readFully(file);
                    send(protocol, UPGRADE, 0, 0);
                    pause();
                    send(protocol, OTA_PROGRESS, 100);
                    pause();
                    send(protocol, UPGRADE, 1, 1);
                    pause();
                    send(protocol, UPGRADE, checkFirmware(file, crc) ? 2 : 0xFF, 1);
                } else {
                    byte[] packet = new byte[in.available()];
                    in.readFully(packet);
                    upload.write(packet);
                    send(protocol, UPGRADE, 1, param + 1);
                }
                break;
            case VERIFY_AND_UPGRADE:
                send(protocol, UPGRADE, checkFirmware(upload.toByteArray(), in.readInt()) ? 2 : 0xFF, 0);
                break;
            case WIFI_LIST:
                send(protocol, WIFI_LIST, 1, wifiName, -50);
                break;
            case WIFI_CONFIG:
                wifiName = in.readUTF();
                wifiPassword = in.readUTF();
                send(protocol, WIFI_CONFIG, wifiName, wifiPassword);
                send(protocol, WIFI_EVENT, 0, "127.0.0.1");
                break;
            default:
                break;
        }
    }

    private void print(int protocol, DataInputStream in) throws IOException {
        Job job = new Job();
        job.model = in.readUTF();
        job.paperType = in.readInt();
        job.density = in.readInt();
        int flags = in.readByte();
        job.first = (flags & FLAG_FIRST) != 0;
        job.last = (flags & FLAG_LAST) != 0;
        job.cut = (flags & FLAG_CUT) != 0;
        job.labelScale = in.readFloat();
        job.offset = in.readFloat();
        job.width = in.readInt();
        job.height = in.readInt();
        int rowBytes = (job.width + 7) / 8;
        job.dots = new byte[rowBytes * job.height];
        for (int y = 0; y < job.height; y++) {
            if ((flags & FLAG_COMPRESS) == 0) {
                in.readFully(job.dots, y * rowBytes, rowBytes);
                continue;
            }
            for (int x = 0; x < rowBytes; ) {
                int n = in.readByte();
                if (n >= 0) {
                    in.readFully(job.dots, y * rowBytes + x, n + 1);
                    x += n + 1;
                } else {
                    byte value = in.readByte();
                    for (int i = 0; i < 1 - n; i++) job.dots[y * rowBytes + x++] = value;
                }
            }
        }
        if (protocol == PROTOCOL_TCP) {
            jobs.add(job);
            send(protocol, TCP_DATA_SEND_STATUS, 0);
            return;
        }
        boolean printed = !paperOut && !coverOpen;
        if (printed) {
            jobs.add(job);
            printing = true;
            report(protocol, PRINTER_STATUS_81);
            pause();
        }
        printing = false;
        report(protocol, PRINTER_STATUS_81);
        if (protocol == PROTOCOL_V2) {
            send(protocol, TASK_REQ, printed ? 0xFE : 0xFF);
        } else if (taskOpen) {
            taskOpen = false;
            send(protocol, PRINT_TASK, printed ? 4 : 3);
        }
    }

    /**
     * Time passing on the printer (paper loading, printing, flashing): the app reads what came before apart from
     * what comes after, as it does with a real printer.
     */
    private void pause() {
        writer.execute(() -> {
            try {
                Thread.sleep(PAUSE_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
    }

    private boolean checkFirmware(byte[] file, int crc) {
        CRC32 check = new CRC32();
        check.update(file);
        boolean ok = (int) check.getValue() == crc;
        if (ok) firmware = file;
        return ok;
    }

    /** A status report in the protocol given; v1Code is PRINTER_STATUS (a reply) or PRINTER_STATUS_81 (a change) */
    private void report(int protocol, int v1Code) {
        if (protocol == PROTOCOL_TCP) sendHeartbeat();
        else if (protocol == PROTOCOL_V2) sendStatusV2();
        else send(protocol, v1Code, statusV1());
    }

    private Object[] statusV1() {
        return new Object[]{Float.floatToIntBits(7.4f), true, true, true, charging, printing, false, false, false, false, coverOpen,
                lowBattery, overHeating, paperOut, !paperOut && !coverOpen, true, false, false, !paperOut,
                density, autoOffTime, 0, battery, 30, paperType, !printing, false, false, false, printing};
    }

    private void sendStatusV2() {
        send(PROTOCOL_V2, PRINTER_STATUS, printing, false, false, false, printing, printing, false, true, false,
                false, false, false, coverOpen, lowBattery, overHeating, paperOut, false, false, false, charging,
                false, battery, density, 0, 0, 0, 0, false, true, false, 30, false, false, false, false, false);
    }

    private void sendHeartbeat() {
        boolean abnormal = paperOut || coverOpen || overHeating;
        send(PROTOCOL_TCP, TCP_HEARTBEAT, abnormal, abnormal, false, printing, false, coverOpen, overHeating,
                paperOut, -50);
    }

    /** Writes one message (a float goes as its int bits) */
    private void send(int protocol, int code, Object... values) {
        byte[] message = pkg(protocol, code, 0, values(values));
        OutputStream link = toApp;
        writer.execute(() -> {
            try {
                link.write(message);
                link.flush();
            } catch (IOException closed) {
                // link closed
            }
        });
    }

    private static Thread daemon(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        return thread;
    }
}
