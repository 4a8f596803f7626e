/*
 * Receives the outcome of each BluFi client step: GATT discovery, security negotiation, writing
 * configure data, status, version and Wi-Fi scan replies, custom data in both directions, and
 * device error codes. Every method has an empty body, so a subclass overrides only the events it
 * handles and ignores the rest.
 */
package com.yk.blufi.params;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.yk.blufi.BlufiClient;
import com.yk.blufi.response.BlufiScanResult;
import com.yk.blufi.response.BlufiStatusResponse;
import com.yk.blufi.response.BlufiVersionResponse;

import java.util.List;

/**
 * BlufiClient 的结果回调，status 0 为成功
 */
public abstract class BlufiCallback {

    /** 服务与特征已找到（找不到的为 null） */
    public void onGattPrepared(BlufiClient client, BluetoothGatt gatt, BluetoothGattService service,
                               BluetoothGattCharacteristic writeChar, BluetoothGattCharacteristic notifyChar) {
    }

    public void onNegotiateSecurityResult(BlufiClient client, int status) {
    }

    /** configure 的数据已全部写出 */
    public void onPostConfigureParams(BlufiClient client, int status) {
    }

    public void onDeviceStatusResponse(BlufiClient client, int status, BlufiStatusResponse response) {
    }

    public void onDeviceVersionResponse(BlufiClient client, int status, BlufiVersionResponse response) {
    }

    /**
     * Each entry is a BlufiScanResult that pairs one network's SSID with its RSSI.
     */
    public void onDeviceScanResult(BlufiClient client, int status, List<BlufiScanResult> results) {
    }

    public void onPostCustomDataResult(BlufiClient client, int status, byte[] data) {
    }

    public void onReceiveCustomData(BlufiClient client, int status, byte[] data) {
    }

    /** 设备上报的错误码 */
    public void onError(BlufiClient client, int errCode) {
    }
}
