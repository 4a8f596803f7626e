/*
 * Provisions a device's Wi-Fi over Bluetooth LE. connect opens GATT, and the inner callback
 * discovers the service, enables notifications and stores the write characteristic; queued frames
 * can go out only after that. configure turns the parameters into control and data frames through
 * post, which splits them to the current packet length and queues them. writeNext sends one frame
 * at a time, gated by mWriting. Incoming notifications are reassembled and parsed into status,
 * version, scan list, error or custom data for the BlufiCallback. Caller threads and GATT
 * callbacks share the queue, write flag, sequence counter and packet length, so methods that touch
 * them synchronize on the client.
 */
package com.yk.blufi;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.yk.blufi.params.BlufiCallback;
import com.yk.blufi.params.BlufiConfigureParams;
import com.yk.blufi.params.BlufiParameter;
import com.yk.blufi.response.BlufiScanResult;
import com.yk.blufi.response.BlufiStatusResponse;
import com.yk.blufi.response.BlufiVersionResponse;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * ESP BluFi 配网客户端（不加密、不带校验）。
 * <p>
 * 帧: 类型(低 2 位帧类型，高 6 位子类型) | 帧控制 | 序号 | 数据长度 | 数据。数据超过一次可写长度时分片，
 * 分片帧的数据以剩余总长度（2 字节小端）开头。帧逐个写出，上一帧写完（onCharacteristicWrite）再写下一帧。
 * 所有 GATT 事件也交给 setGattCallback 设置的回调。
 */
@SuppressLint("MissingPermission")
public class BlufiClient {
    /**
     * The frame type goes in the low two bits of the first byte and the subtype above it. For
     * example, a connect request is type 0 with subtype 0x03, so its first byte is 0x0C.
     */
    private static final int TYPE_CTRL = 0;
    private static final int TYPE_DATA = 1;
    private static final int CTRL_ACK = 0x00;
    private static final int CTRL_SET_OP_MODE = 0x02;
    private static final int CTRL_CONNECT_WIFI = 0x03;
    private static final int DATA_STA_BSSID = 0x01;
    private static final int DATA_STA_SSID = 0x02;
    private static final int DATA_STA_PASSWORD = 0x03;
    private static final int DATA_SOFTAP_CHANNEL = 0x08;
    private static final int DATA_WIFI_STATUS = 0x0F;
    private static final int DATA_VERSION = 0x10;
    private static final int DATA_WIFI_LIST = 0x11;
    private static final int DATA_ERROR = 0x12;
    private static final int DATA_CUSTOM = 0x13;
    /**
     * Bits of the frame control byte: one asks the receiver for an acknowledgement, and the other
     * marks a frame whose data continues in the next frame.
     */
    private static final int FRAME_CTRL_REQUIRE_ACK = 0x08;
    private static final int FRAME_CTRL_FRAG = 0x10;
    /** 默认 MTU 23 减去 ATT 头 3 字节 */
    private static final int DEFAULT_PACKAGE_LENGTH = 20;

    private final Context mContext;
    private final BluetoothDevice mDevice;
    /**
     * Optional listeners; either may be null, and every call to them is guarded.
     */
    private BluetoothGattCallback mUserGattCallback;
    private BlufiCallback mUserBlufiCallback;
    /**
     * Set by connect and cleared by close. While it or mWriteChar is null, writeNext sends nothing
     * and posted frames wait in the queue.
     */
    private BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mWriteChar;
    /**
     * Frames waiting to be written, oldest first; each one waits for the callback of the previous
     * write.
     */
    private final LinkedList<byte[]> mWriteQueue = new LinkedList<>();
    /**
     * True from the start of a characteristic or descriptor write until its callback arrives; it
     * keeps writeNext from issuing a second write.
     */
    private boolean mWriting;
    /**
     * Set by configure and cleared when its frames are all sent or a write fails, so
     * onPostConfigureParams fires once per configure.
     */
    private boolean mConfiguring;
    /**
     * Counts every frame sent, acks included. The frame stores only the low byte, so the value
     * wraps from 255 back to 0; close resets it for a new connection.
     */
    private int mSendSequence;
    /**
     * The largest frame that fits in one write. It starts at 20 and becomes mtu - 3 after a
     * successful MTU change.
     */
    private int mPackageLength = DEFAULT_PACKAGE_LENGTH;
    /**
     * Collects the data of fragmented notifications until the last, unfragmented frame arrives.
     */
    private final ByteArrayOutputStream mNotifyData = new ByteArrayOutputStream();

    public BlufiClient(Context context, BluetoothDevice device) {
        mContext = context;
        mDevice = device;
    }

    public void setGattCallback(BluetoothGattCallback callback) {
        mUserGattCallback = callback;
    }

    public void setBlufiCallback(BlufiCallback callback) {
        mUserBlufiCallback = callback;
    }

    /**
     * Closes any earlier connection first so its queue and state do not carry over; autoConnect
     * false asks for a direct connection.
     */
    public void connect() {
        close();
        mGatt = mDevice.connectGatt(mContext, false, new GattCallback());
    }

    /**
     * Drops queued frames and write state before releasing GATT, so a later connect starts with
     * sequence 0 and an empty queue.
     */
    public synchronized void close() {
        mWriteQueue.clear();
        mWriting = false;
        mConfiguring = false;
        mSendSequence = 0;
        mWriteChar = null;
        if (mGatt != null) {
            mGatt.close();
            mGatt = null;
        }
    }

    /**
     * 发送工作模式，station 模式再发送 SSID、密码（与 BSSID）并要求连接 Wi-Fi，softAP 模式发送信道。
     * 设备连上后上报 Wi-Fi 状态（onDeviceStatusResponse）。
     */
    public synchronized void configure(BlufiConfigureParams params) {
        // From the branches below, mode 1 sends station settings, 2 sends the softAP channel and 3
        // sends both. For example, mode 3 queues the mode, an optional BSSID, the SSID, the
        // password, the channel and then the connect request.
        int opMode = params.getOpMode();
        // Set before posting so that writeNext reports completion once the queue empties after
        // these frames.
        mConfiguring = true;
        post(TYPE_CTRL, CTRL_SET_OP_MODE, new byte[]{(byte) opMode});
        if (opMode == 1 || opMode == 3) {
            if (params.getStaBSSID() != null) {
                post(TYPE_DATA, DATA_STA_BSSID, macToBytes(params.getStaBSSID()));
            }
            post(TYPE_DATA, DATA_STA_SSID, params.getStaSSIDBytes());
            post(TYPE_DATA, DATA_STA_PASSWORD, params.getStaPassword().getBytes(StandardCharsets.UTF_8));
        }
        if (opMode == 2 || opMode == 3) {
            post(TYPE_DATA, DATA_SOFTAP_CHANNEL, new byte[]{(byte) params.getSoftAPChannel()});
        }
        // The connect request is queued last, so the device has every station setting before it is
        // asked to join.
        if (opMode == 1 || opMode == 3) {
            post(TYPE_CTRL, CTRL_CONNECT_WIFI, new byte[0]);
        }
    }

    /**
     * 组帧（必要时分片）后排队写出
     */
    private synchronized void post(int type, int subType, byte[] data) {
        // The four header bytes leave mPackageLength - 4 for data. For example, with a length of
        // 20 a 40-byte SSID goes out as 14 bytes after the prefix 40, then 14 bytes after the
        // prefix 26, then the last 12 bytes in an unfragmented frame.
        int maxData = mPackageLength - 4;
        int offset = 0;
        // A do-while, so empty data still yields one frame with length 0, which is what the
        // connect request sends.
        do {
            int remain = data.length - offset;
            boolean frag = remain > maxData;
            int chunk = frag ? maxData - 2 : remain;
            byte[] frame = new byte[4 + (frag ? 2 : 0) + chunk];
            frame[0] = (byte) ((subType << 2) | type);
            frame[1] = (byte) (frag ? FRAME_CTRL_FRAG : 0);
            // The sequence number is taken per frame, fragments included, in the order frames are
            // queued.
            frame[2] = (byte) mSendSequence++;
            // The data length also counts a fragment's two-byte remaining-length prefix.
            frame[3] = (byte) (frame.length - 4);
            int pos = 4;
            if (frag) {
                frame[pos++] = (byte) remain;
                frame[pos++] = (byte) (remain >> 8);
            }
            System.arraycopy(data, offset, frame, pos, chunk);
            offset += chunk;
            mWriteQueue.add(frame);
        } while (offset < data.length);
        // Sends right away only if no write is in flight; otherwise the write callback picks these
        // frames up.
        writeNext();
    }

    private synchronized void writeNext() {
        // Nothing is sent before service discovery sets mWriteChar, or while a write is
        // outstanding.
        if (mWriting || mGatt == null || mWriteChar == null) {
            return;
        }
        byte[] frame = mWriteQueue.poll();
        // An empty queue with a configure pending means every one of its frames was written, which
        // is reported as status 0.
        if (frame == null) {
            if (mConfiguring) {
                mConfiguring = false;
                if (mUserBlufiCallback != null) mUserBlufiCallback.onPostConfigureParams(this, 0);
            }
            return;
        }
        // The flag is set before the write call because the completion callback may arrive on
        // another thread.
        mWriting = true;
        mWriteChar.setValue(frame);
        // A refused write reports failure at once and drops the rest of the queue.
        if (!mGatt.writeCharacteristic(mWriteChar)) {
            mWriting = false;
            writeFailed(BluetoothGatt.GATT_FAILURE);
        }
    }

    /**
     * Drops every queued frame, not only those from configure, and reports the status once if a
     * configure is pending.
     */
    private synchronized void writeFailed(int status) {
        mWriteQueue.clear();
        if (mConfiguring) {
            mConfiguring = false;
            if (mUserBlufiCallback != null) mUserBlufiCallback.onPostConfigureParams(this, status);
        }
    }

    /**
     * 设备通知的一帧：分片先攒起来，完整后按子类型交给回调
     */
    private void onNotification(byte[] value) {
        // Anything shorter than a four-byte header is ignored.
        if (value == null || value.length < 4) {
            return;
        }
        int type = value[0] & 0x03;
        int subType = (value[0] & 0xFC) >> 2;
        int frameCtrl = value[1];
        // The declared length is capped by the bytes actually received, so a short frame cannot be
        // read past its end.
        int length = Math.min(value[3] & 0xFF, value.length - 4);
        boolean frag = (frameCtrl & FRAME_CTRL_FRAG) != 0;
        // Acknowledges before parsing by echoing the device's sequence byte; the ack takes a
        // sequence number of its own from mSendSequence.
        if ((frameCtrl & FRAME_CTRL_REQUIRE_ACK) != 0) {
            post(TYPE_CTRL, CTRL_ACK, new byte[]{value[2]});
        }
        // Skips a fragment's two-byte remaining-length prefix; only the final, unfragmented frame
        // triggers parsing.
        int skip = frag ? 2 : 0;
        mNotifyData.write(value, 4 + skip, length - skip);
        if (frag) {
            return;
        }
        byte[] data = mNotifyData.toByteArray();
        mNotifyData.reset();
        // Control frames from the device are consumed but not passed on; data frames are parsed
        // only when a BlufiCallback is set.
        if (type == TYPE_DATA && mUserBlufiCallback != null) {
            parseData(subType, data);
        }
    }

    private void parseData(int subType, byte[] data) {
        switch (subType) {
            case DATA_WIFI_STATUS:
                String bssid = null;
                String ssid = null;
                // 操作模式、station 连接状态、softAP 连接数，其后为 类型|长度|值
                for (int i = 3; i + 1 < data.length; i += 2 + (data[i + 1] & 0xFF)) {
                    // Each value is copied and capped at the end of the data. For example, the
                    // bytes 01 06 followed by six bytes give a BSSID written as six
                    // colon-separated hex pairs.
                    byte[] item = Arrays.copyOfRange(data, i + 2, Math.min(data.length, i + 2 + (data[i + 1] & 0xFF)));
                    if (data[i] == DATA_STA_BSSID) bssid = bytesToMac(item);
                    if (data[i] == DATA_STA_SSID) ssid = new String(item, StandardCharsets.UTF_8);
                }
                // The first three bytes are passed on as read; bssid and ssid stay null when their
                // items are absent.
                mUserBlufiCallback.onDeviceStatusResponse(this, 0, new BlufiStatusResponse(data[0], data[1], data[2], bssid, ssid));
                break;
            case DATA_VERSION:
                mUserBlufiCallback.onDeviceVersionResponse(this, 0, new BlufiVersionResponse(data[0], data[1]));
                break;
            case DATA_WIFI_LIST:
                // 每项: 长度(含信号强度) | 信号强度 | SSID
                List<BlufiScanResult> results = new ArrayList<>();
                // Each step jumps past the length byte and the length it declares. The name is
                // that length minus the signal byte, so 05 C4 followed by four bytes yields a
                // four-byte SSID with a signal of -60, read as a signed byte.
                for (int i = 0; i + 1 < data.length; i += 1 + (data[i] & 0xFF)) {
                    String name = new String(data, i + 2, Math.min(data.length - i - 2, (data[i] & 0xFF) - 1), StandardCharsets.UTF_8);
                    results.add(new BlufiScanResult(name, data[i + 1]));
                }
                mUserBlufiCallback.onDeviceScanResult(this, 0, results);
                break;
            case DATA_ERROR:
                // -1 stands for an error frame that carries no code byte.
                mUserBlufiCallback.onError(this, data.length > 0 ? data[0] & 0xFF : -1);
                break;
            case DATA_CUSTOM:
                mUserBlufiCallback.onReceiveCustomData(this, 0, data);
                break;
            default:
                break;
        }
    }

    /**
     * Writes each byte as lowercase two-digit hex and joins them with colons; an empty array gives
     * an empty string.
     */
    private static String bytesToMac(byte[] bytes) {
        StringBuilder mac = new StringBuilder();
        for (byte b : bytes) {
            if (mac.length() > 0) mac.append(':');
            mac.append(String.format("%02x", b & 0xFF));
        }
        return mac.toString();
    }

    /**
     * Strips every non-hex character, so colon-separated and bare forms both parse; a trailing odd
     * digit is dropped by the integer division.
     */
    private static byte[] macToBytes(String mac) {
        String hex = mac.replaceAll("[^0-9A-Fa-f]", "");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * Updates protocol state first, then forwards each event to the user's GATT callback if one is
     * set.
     */
    private class GattCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                // Services are discovered only after a successful connect; a disconnect is only
                // forwarded.
                gatt.discoverServices();
            }
            if (mUserGattCallback != null) mUserGattCallback.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                BluetoothGattService service = gatt.getService(BlufiParameter.UUID_SERVICE);
                BluetoothGattCharacteristic writeChar = null;
                BluetoothGattCharacteristic notifyChar = null;
                if (service != null) {
                    writeChar = service.getCharacteristic(BlufiParameter.UUID_WRITE_CHARACTERISTIC);
                    notifyChar = service.getCharacteristic(BlufiParameter.UUID_NOTIFICATION_CHARACTERISTIC);
                }
                if (notifyChar != null) {
                    gatt.setCharacteristicNotification(notifyChar, true);
                    BluetoothGattDescriptor descriptor = notifyChar.getDescriptor(BlufiParameter.UUID_NOTIFICATION_DESCRIPTOR);
                    if (descriptor != null) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        // Frames wait for onDescriptorWrite, which can come before writeDescriptor returns.
                        synchronized (BlufiClient.this) {
                            // mWriting blocks writeNext until onDescriptorWrite clears it; if the
                            // write is refused, the flag is cleared at once.
                            mWriting = true;
                            if (!gatt.writeDescriptor(descriptor)) mWriting = false;
                        }
                    }
                }
                // Assigned even when null; without a write characteristic, writeNext leaves the
                // queue waiting.
                mWriteChar = writeChar;
                if (mUserBlufiCallback != null) {
                    mUserBlufiCallback.onGattPrepared(BlufiClient.this, gatt, service, writeChar, notifyChar);
                }
            }
            if (mUserGattCallback != null) mUserGattCallback.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The ATT header takes 3 bytes of the MTU. For example, an MTU of 517 allows
                // 514-byte frames carrying 510 bytes of data.
                mPackageLength = mtu - 3;
            }
            if (mUserGattCallback != null) mUserGattCallback.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            synchronized (BlufiClient.this) {
                // Cleared before the status check, so writeNext can send the next frame.
                mWriting = false;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                writeNext();
            } else {
                writeFailed(status);
            }
            if (mUserGattCallback != null) mUserGattCallback.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Only the notification characteristic is parsed; other characteristics are still
            // forwarded.
            if (BlufiParameter.UUID_NOTIFICATION_CHARACTERISTIC.equals(characteristic.getUuid())) {
                onNotification(characteristic.getValue());
            }
            if (mUserGattCallback != null) mUserGattCallback.onCharacteristicChanged(gatt, characteristic);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            synchronized (BlufiClient.this) {
                mWriting = false;
            }
            // Runs whatever the descriptor status is, so frames queued before notifications were
            // enabled go out now.
            writeNext();
            if (mUserGattCallback != null) mUserGattCallback.onDescriptorWrite(gatt, descriptor, status);
        }
    }
}
