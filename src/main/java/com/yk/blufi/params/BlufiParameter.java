/*
 * Fixed UUIDs the client uses to find the BluFi GATT service and its write and notify
 * characteristics.
 */
package com.yk.blufi.params;

import java.util.UUID;

/**
 * ESP BluFi 的 GATT 服务与特征
 */
public final class BlufiParameter {
    public static final UUID UUID_SERVICE = UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb");
    /** 手机写给设备 */
    public static final UUID UUID_WRITE_CHARACTERISTIC = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    /** 设备通知手机 */
    public static final UUID UUID_NOTIFICATION_CHARACTERISTIC = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    /**
     * The standard Bluetooth Client Characteristic Configuration descriptor (0x2902), which is
     * written to turn on notifications.
     */
    public static final UUID UUID_NOTIFICATION_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
