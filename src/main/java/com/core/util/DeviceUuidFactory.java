package com.core.util;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A stable id for this install: derived from the Android id when there is one, else random, and
 * kept in the default store so it never changes.
 */
public final class DeviceUuidFactory {
    private static final String KEY_DEVICE_UUID = "KEY_DEVICE_UUID";

    private DeviceUuidFactory() {
    }

    public static synchronized String getDeviceUuid() {
        String uuid = SPUtils.getInstance().getString(KEY_DEVICE_UUID, "");
        if (uuid.isEmpty()) {
            String androidId = DeviceUtils.getAndroidId();
            uuid = androidId.isEmpty() ? UUID.randomUUID().toString()
                    : UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
            SPUtils.getInstance().put(KEY_DEVICE_UUID, uuid);
        }
        return uuid;
    }
}
