/*
 * Receives BluFi protocol events from BlufiClient through the BlufiCallback hooks and turns each
 * into a status message for logMessage. onGattPrepared is the only hook that acts on the
 * connection. It disconnects if the service, the write characteristic or the notification
 * characteristic is missing, checked in that order so the first missing one is named. If all three
 * are present, it asks for a 512-byte MTU. Every other hook that takes a status treats 0 as
 * success and shows any other value as an error code. onError logs its code unconditionally.
 */
package com.yk.blufi.callback;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.yk.blufi.BlufiClient;
import com.yk.blufi.params.BlufiCallback;
import com.yk.blufi.response.BlufiScanResult;
import com.yk.blufi.response.BlufiStatusResponse;
import com.yk.blufi.response.BlufiVersionResponse;

import java.util.List;
import java.util.Locale;

public class BlufiCallbackMain extends BlufiCallback {

    @Override
    public void onGattPrepared(BlufiClient client, BluetoothGatt gatt,
                               BluetoothGattService service, BluetoothGattCharacteristic writeChar,
                               BluetoothGattCharacteristic notifyChar) {
        // Each check returns right after disconnecting, so later checks and the MTU request never
        // run on a connection being torn down.
        if (service == null) {
            gatt.disconnect();
            logMessage("Discover service failed");
            return;
        }
        if (writeChar == null) {
            gatt.disconnect();
            logMessage("Get write characteristic failed");
            return;
        }
        if (notifyChar == null) {
            gatt.disconnect();
            logMessage("Get notification characteristic failed");
            return;
        }

        logMessage("Discover service and characteristics success");

        // requestMtu only starts the exchange; the negotiated value arrives later through the GATT
        // callback's onMtuChanged.
        int mtu = 512;
        // A false return means the request could not be started; it is only logged and does not
        // trigger a disconnect.
        if (!gatt.requestMtu(mtu)) {
            logMessage(String.format(Locale.ENGLISH,"Request mtu %d failed", mtu));
        }

    }

    @Override
    public void onNegotiateSecurityResult(BlufiClient client, int status) {
        // Status 0 means the security negotiation succeeded; any other value is shown as the
        // failure code.
        if (status == 0) {
            logMessage("Negotiate security complete");
        } else {
            logMessage("Negotiate security failed， code=" + status);
        }
    }

    @Override
    public void onPostConfigureParams(BlufiClient client, int status) {
        if (status == 0) {
            logMessage("Post configure params complete");
        } else {
            logMessage("Post configure params failed, code=" + status);
        }
    }

    @Override
    public void onDeviceStatusResponse(BlufiClient client, int status, BlufiStatusResponse response) {
        // The response is read only when status is 0; on error only the code is shown.
        if (status == 0) {
            logMessage(String.format("Receive device status response:\n%s", response.generateValidInfo()));
        } else {
            logMessage("Device status response error, code=" + status);
        }
    }

    @Override
    public void onDeviceVersionResponse(BlufiClient client, int status, BlufiVersionResponse response) {
        if (status == 0) {
            logMessage(String.format("Receive device version: %s", response.getVersionString()));
        } else {
            logMessage("Device version error, code=" + status);
        }
    }

    @Override
    public void onPostCustomDataResult(BlufiClient client, int status, byte[] data) {
        // Decoded with the platform default charset before the status check, so the message shows
        // the payload in both the complete and failed cases.
        String dataStr = new String(data);
        String format = "Post data %s %s";
        String content;
        if (status == 0) {
            content = String.format(format, dataStr, "complete");
        } else {
            content = String.format(format, dataStr, "failed");
        }
        logMessage(content);
    }

    @Override
    public void onReceiveCustomData(final BlufiClient client, int status, final byte[] customData) {
        if (status == 0) {
            // The custom data is decoded only on success; on error only the code is shown.
            String customStr = new String(customData);
            String mess = String.format("Receive custom data:\n%s", customStr);
            logMessage(mess);
        } else {
            String mess = "Receive custom data error, code=" + status;
            logMessage(mess);
        }
    }

    @Override
    public void onError(BlufiClient client, int errCode) {
        // Locale.ENGLISH keeps the digits of the code ASCII whatever the device locale is.
        String mess = String.format(Locale.ENGLISH,"Receive error code %d", errCode);
        logMessage(mess);
    }

    @Override
    public void onDeviceScanResult(final BlufiClient client, int status, final List<BlufiScanResult> results) {
        if (status == 0) {
            String mess = "Receive device scan result:\n";
            StringBuilder msg = new StringBuilder(mess);

            // Each result's toString goes on its own line; an empty list produces only the header
            // line.
            for (BlufiScanResult scanResult : results) {
                msg.append(scanResult.toString()).append("\n");
            }

            logMessage(msg.toString());
        } else {
            String mess = "Device scan result error, code=" + status;
            logMessage(mess);
        }
    }

    private void logMessage(String string) {
    }
}
