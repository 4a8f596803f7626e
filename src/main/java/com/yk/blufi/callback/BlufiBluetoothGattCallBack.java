/*
 * Handles GATT events from Android's Bluetooth stack for a BluFi connection. When the link drops,
 * or a connection change reports failure, it closes the BluetoothGatt. When a characteristic write
 * or service discovery fails, it calls disconnect instead. The resulting disconnect event comes
 * back through onConnectionStateChange, which does the close. Descriptor writes are reported only
 * for the notification descriptor of the notification characteristic named in BlufiParameter. Each
 * branch formats a status message for logMessage.
 */
package com.yk.blufi.callback;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import com.yk.blufi.params.BlufiParameter;

import java.util.Locale;

public class BlufiBluetoothGattCallBack extends BluetoothGattCallback {

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        String devAddr = gatt.getDevice().getAddress();
        // Any status other than success takes the else branch, whatever newState reports.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTED:
                    logMessage(String.format("Connected %s", devAddr));
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    // Once closed, this BluetoothGatt cannot be used again; a new connection needs
                    // a new one.
                    gatt.close();
                    logMessage(String.format("Disconnected %s", devAddr));
                    break;
                default:
                    break;
            }
        } else {
            gatt.close();
            logMessage(String.format(Locale.ENGLISH,"Disconnect %s, status=%d",
                    devAddr, status));
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (descriptor.getUuid().equals(BlufiParameter.UUID_NOTIFICATION_DESCRIPTOR)
                && descriptor.getCharacteristic().getUuid().equals(BlufiParameter.UUID_NOTIFICATION_CHARACTERISTIC)) {
            // Status 0 is GATT_SUCCESS, so any other value is reported as failed.
            logMessage(String.format(Locale.ENGLISH,"Set notification enable %s", new Object[]{status == 0 ? " complete" : " failed"}));
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            // Calls disconnect rather than close, so the stack still delivers STATE_DISCONNECTED
            // to onConnectionStateChange, which then closes the gatt.
            gatt.disconnect();
            logMessage(String.format(Locale.ENGLISH, "WriteChar error status %d", status));
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // mtu is the value negotiated with the device, which can be lower than the one
            // requested.
            logMessage(String.format(Locale.ENGLISH, "Set mtu complete, mtu=%d ", mtu));
        } else {
            logMessage(String.format(Locale.ENGLISH, "Set mtu failed, mtu=%d, status=%d",
                    mtu, status));
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            // Same pattern as a failed write: disconnect now, and close when the disconnect event
            // arrives.
            gatt.disconnect();
            logMessage(String.format(Locale.ENGLISH, "Discover services error status %d", status));
        }
    }

    private void logMessage(String string) {
    }
}
