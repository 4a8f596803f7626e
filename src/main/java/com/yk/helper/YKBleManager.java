/*
 * Manages one Bluetooth LE GATT connection for a service with one write and one notify
 * characteristic, chosen by a three-string UUID array. connect opens the link; the connected event
 * starts service discovery, discovery enables notifications by writing the client configuration
 * descriptor, and a successful descriptor write reports onPrepare, after which writes and incoming
 * notifications flow. Outgoing packets queue in two parallel lists and go out one at a time: a
 * Timer runs each write after its delay, and only a successful write callback releases the next.
 * Any failure disconnects first and then reports onError; the disconnect event then runs close,
 * which drops the queue and the connection.
 */
package com.yk.helper;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.yk.YkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class YKBleManager {
    /**
     * Ready-made UUID arrays in the order the constructor expects: service, write characteristic,
     * notification characteristic.
     */
    public static final String[] UUID_H702={
            UUID_H702_DEFINE.UUID_SERVICE,
            UUID_H702_DEFINE.UUID_WRITE_CHARACTERISTIC,
            UUID_H702_DEFINE.UUID_NOTIFICATION_CHARACTERISTIC
    };
    public static final String[] UUID_CUS={
            UUID_CUS_DEFINE.UUID_SERVICE,
            UUID_CUS_DEFINE.UUID_WRITE_CHARACTERISTIC,
            UUID_CUS_DEFINE.UUID_NOTIFICATION_CHARACTERISTIC
    };

    private final String TAG = "YKBleManager";
    /**
     * Standard Client Characteristic Configuration descriptor; writing it is what switches
     * notifications on at the peripheral.
     */
    private final String UUID_NOTIFICATION_DESCRIPTOR = "00002902-0000-1000-8000-00805F9B34FB";

    private String UUID_SERVICE;
    private String UUID_WRITE_CHARACTERISTIC;
    private String UUID_NOTIFICATION_CHARACTERISTIC;

    private BluetoothGatt bluetoothGatt;

    private ICallbackListener mCallbackListener;

    private boolean isLog;

    /**
     * Zero means no MTU request is made.
     */
    private int mtu = 0;

    /**
     * Parallel to delayTimeList: index i of each list belongs to the same queued write, so both
     * are always added to and removed from together.
     */
    private List<byte[]> dataList = new ArrayList<>();

    private List<Integer> delayTimeList = new ArrayList<>();

    private boolean canWrite = true;

    /**
     * Created lazily by getSendCmdTimer and cancelled by close; a cancelled java.util.Timer cannot
     * schedule again, so close also nulls it.
     */
    private Timer sendCmdTimer;

    /**
     * Array order is service, write, notification; a null or wrongly sized array is rejected with
     * IllegalArgumentException.
     */
    public YKBleManager(@NonNull String[] uuids) {
        //检测数组长度
        if (uuids == null || uuids.length !=3){
            throw new IllegalArgumentException("uuid数组的长度必须为3！");
        }
        UUID_SERVICE = uuids[0];
        UUID_WRITE_CHARACTERISTIC = uuids[1];
        UUID_NOTIFICATION_CHARACTERISTIC = uuids[2];
    }

    public void setLog(boolean log) {
        isLog = log;
    }

    public void setCallbackListener(ICallbackListener callbackListener) {
        mCallbackListener = callbackListener;
    }

    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    /**
     * Stores the value and requests it on the current connection, so connect must have run first;
     * the outcome arrives in onMtuChanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setMtu(int mtu) {
        this.mtu = mtu;
        setMtu(bluetoothGatt);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setMtu(BluetoothGatt bluetoothGatt){
        // requestMtu only starts the exchange; the returned flag says whether the request was
        // sent, not what size was agreed.
        if (mtu != 0){
            //重新设置MTU
            boolean resultSetMtu = bluetoothGatt.requestMtu(mtu);
            logD("设置mtu 成功? = " + resultSetMtu);
        }
    }

    @SuppressLint("MissingPermission")
    public void connect(@NonNull Context context,@NonNull BluetoothDevice device) {
        // A fresh callback is built per connect; it reads the instance fields at event time, so
        // listener and log settings changed later still apply.
        BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                logD("onConnectionStateChange...status="+status+" newState="+newState);
                // Connected is reported before discovery starts; the device is not ready for
                // writes until onPrepare.
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    if (mCallbackListener != null) {
                        mCallbackListener.onConnected();
                    }
                    //开始发现服务
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // close runs before the listener hears of the disconnect, so the queue is
                    // already empty and a connect made from onDisConnected starts clean.
                    close();
                    if (mCallbackListener != null) mCallbackListener.onDisConnected();
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {

                logD("onServicesDiscovered...status="+status);

                // Notification setup is chained off discovery; a false result means the descriptor
                // write was never sent, so no onDescriptorWrite will follow.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    //设置通知
                    boolean result = enableNotification(gatt,true);
                    logD("enableNotification="+result);
                    if (!result) callbackError(BleErrorCode.BLE_ERROR_OPEN_NOTIFY_FAIL);
                } else {
                    callbackError(BleErrorCode.BLE_ERROR_DISCOVERY_SERVER_FAIL);
                }
            }


            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                final byte[] data = characteristic.getValue();
                if (isLog) logD("收到消息="+YkUtil.bytesToHexString(data));
                UUID uuid = characteristic.getUuid();
                // Notifications from other characteristics are logged but not forwarded.
                if (uuid.equals(UUID.fromString(UUID_NOTIFICATION_CHARACTERISTIC))) {
                    if (mCallbackListener != null) mCallbackListener.onAcceptData(data);
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                logD("onCharacteristicWrite...status="+status);
                onCharacteristicWriteCallback(status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                logD("onCharacteristicRead...status="+status);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                logD("onMtuChanged...status="+status);
                // On success the negotiated value is passed on; a failure is treated as fatal and
                // disconnects.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (mCallbackListener != null) mCallbackListener.onMtuChange(mtu);
                } else {
                    callbackError(BleErrorCode.BLE_SET_MTU_FAIL);
                }
            }

            @Override
            public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                logD("onDescriptorRead...status="+status);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                logD("onDescriptorWrite...status="+status);
                // Only the configuration descriptor of the notification characteristic decides
                // readiness; writes to other descriptors are only logged.
                if(descriptor.getUuid().equals(UUID.fromString(UUID_NOTIFICATION_DESCRIPTOR))
                        && descriptor.getCharacteristic().getUuid().equals(UUID.fromString(UUID_NOTIFICATION_CHARACTERISTIC))){
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        if (mCallbackListener != null) {
                            mCallbackListener.onPrepare();
                        }
                    }else {
                        callbackError(BleErrorCode.BLE_ERROR_OPEN_NOTIFY_FAIL);
                    }
                }
            }
        };
        // A previous connection is fully closed first, which also empties the queue and cancels
        // the timer, so old packets never reach the new device.
        if (bluetoothGatt != null) close();
        // From API 23 the LE transport is requested explicitly; autoConnect false asks for a
        // direct connection attempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            bluetoothGatt = device.connectGatt(context, false, bluetoothGattCallback,BluetoothDevice.TRANSPORT_LE);
        }
        else
        {
            bluetoothGatt = device.connectGatt(context, false, bluetoothGattCallback);
        }
    }


    @SuppressLint("MissingPermission")
    public void disconnect() {
        // Only asks the stack to disconnect; cleanup happens in close when STATE_DISCONNECTED
        // arrives.
        if (bluetoothGatt != null) bluetoothGatt.disconnect();
    }

    @SuppressLint("MissingPermission")
    public synchronized void close(){
        clearData();
        canWrite = true;
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        if (sendCmdTimer != null) {
            sendCmdTimer.cancel();
            sendCmdTimer = null;
        }
    }

    /**
     * Packets are sent in call order; delayTime is in milliseconds, as passed to Timer.schedule.
     */
    public synchronized void writeData(byte[] data,int delayTime) {
        dataList.add(data);
        delayTimeList.add(delayTime);
        tryDoWriteData();
    }

    @SuppressLint("MissingPermission")
    public boolean enableNotification(BluetoothGatt bluetoothGatt,boolean enable) {
        final BluetoothGattService gattService = bluetoothGatt.getService(UUID.fromString(UUID_SERVICE));
        if (gattService == null) {
            logD("enableNotification gattService为null");
            return false;
        }
        final BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(UUID.fromString(UUID_NOTIFICATION_CHARACTERISTIC));
        if (characteristic == null) {
            logD("enableNotification characteristic为null");
            return false;
        }
        boolean result = bluetoothGatt.setCharacteristicNotification(characteristic, enable);
        if (!result) {
            logD("enableNotification bluetoothGatt.setCharacteristicNotification为false");
            return false;
        }
        // Local registration alone does not make the peripheral send; the descriptor value must
        // also be written to it.
        final BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(UUID.fromString(UUID_NOTIFICATION_DESCRIPTOR));
        if (clientConfig == null) {
            logD("enableNotification clientConfig为null");
            return false;
        }
        if (enable) {
            clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        } else {
            clientConfig.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        }
        return bluetoothGatt.writeDescriptor(clientConfig);
    }

    /**
     * On failure canWrite stays false. callbackError then disconnects, and the resulting
     * STATE_DISCONNECTED triggers close(), which drops the remaining queue and opens the gate
     * again. The error is reported outside the lock, so a listener never runs while it is held.
     */
    private void onCharacteristicWriteCallback(int status){
        if (status == BluetoothGatt.GATT_SUCCESS) {
            synchronized (this) {
                canWrite = true;
                tryDoWriteData();
            }
        }else {
            callbackError(BleErrorCode.BLE_WRITE_DATA_FAIL);
        }
    }

    @SuppressLint("MissingPermission")
    private boolean doWriteData(byte[] bytes){
        // Returns false when the connection was closed before the delayed task ran, which the
        // timer task then reports as a write failure.
        if (bluetoothGatt == null) return false;
        BluetoothGattService gattService = bluetoothGatt.getService(UUID.fromString(UUID_SERVICE));
        if (gattService == null)
        {
            logD("writeData 失败, gattService为null");
            return false;
        }
        BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(UUID.fromString(UUID_WRITE_CHARACTERISTIC));
        // A missing write characteristic makes setValue throw, which is caught here and turned
        // into false.
        try
        {
            characteristic.setValue(bytes);
        }
        catch (Exception e)
        {
            logE("writeData 失败, e="+e);
            e.printStackTrace();
            return false;
        }
        if (isLog){
            String hex = YkUtil.bytesToHexString(bytes);
            logD("发送 长度="+ hex.length()/2 + " hex="+hex);
        }
        // The result only says the write was started; completion arrives in onCharacteristicWrite.
        return bluetoothGatt.writeCharacteristic(characteristic);
    }

    private void callbackError(final int errorCode){
        // Disconnect comes first, so teardown has begun before the listener is told; every error
        // code ends the connection.
        disconnect();
        if (mCallbackListener != null){
            mCallbackListener.onError(errorCode);
        }
    }

    private void logD(String msg){
        if (isLog) Log.d(TAG,msg);
    }

    private void logE(String msg){
        if (isLog) Log.e(TAG,msg);
    }

    private void clearData(){
        dataList.clear();
        delayTimeList.clear();
    }

    /**
     * canWrite is the in-flight gate. It is cleared here and set again by a successful write
     * callback or by close(). A write that fails or is refused is reported through onError, and
     * the queue waits until close() empties it. The delay is
     * counted from the moment the packet is taken off the queue, and the write runs on the Timer
     * thread.
     */
    private synchronized void tryDoWriteData(){
        if (canWrite && dataList.size() > 0){
            canWrite = false;
            // Packet and delay are taken together from the front, keeping both lists aligned.
            // Example: after writeData(a,0) and writeData(b,50), a is scheduled at once and b is
            // scheduled 50 ms after a's write succeeds.
            final byte[] bytes = dataList.remove(0);
            int delayTime = delayTimeList.remove(0);
            sendCmdTimer = getSendCmdTimer();
            sendCmdTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!doWriteData(bytes)) callbackError(BleErrorCode.BLE_WRITE_DATA_FAIL);
                }
            },delayTime);
        }
    }

    private Timer getSendCmdTimer(){
        if (sendCmdTimer == null){
            sendCmdTimer = new Timer();
        }
        return sendCmdTimer;
    }

    /**
     * Negative codes passed to onError.
     */
    public interface BleErrorCode{
        int BLE_ERROR_DISCOVERY_SERVER_FAIL=-777;//发现服务失败
        int BLE_ERROR_OPEN_NOTIFY_FAIL=-778;//开启通知失败
        int BLE_SET_MTU_FAIL=-779;//设置mtu失败
        int BLE_WRITE_DATA_FAIL=-780;//写数据失败
    }

    /**
     * Connection, data and MTU events are called on the GATT callback thread; a write that cannot
     * start reports onError from the Timer thread.
     */
    public interface ICallbackListener{
        void onConnected();
        void onPrepare();
        void onAcceptData(byte[] data);
        void onDisConnected();
        void onError(int errorCode);
        void onMtuChange(int mtu);
    }

    private interface UUID_H702_DEFINE{
        String UUID_SERVICE="0000fff0-0000-1000-8000-00805f9b34fb";
        String UUID_WRITE_CHARACTERISTIC="0000fff5-0000-1000-8000-00805f9b34fb";
        String UUID_NOTIFICATION_CHARACTERISTIC="0000fff6-0000-1000-8000-00805f9b34fb";
    }

    private interface UUID_CUS_DEFINE{
        String UUID_SERVICE="0000ff00-0000-1000-8000-00805f9b34fb";
        String UUID_WRITE_CHARACTERISTIC="0000ff02-0000-1000-8000-00805f9b34fb";
        String UUID_NOTIFICATION_CHARACTERISTIC="0000ff01-0000-1000-8000-00805f9b34fb";
    }
}
