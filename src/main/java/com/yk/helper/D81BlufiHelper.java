/*
 * Provisions a BLE device's Wi-Fi over Blufi. startBlufi reports START_BLE and opens a
 * BlufiClient. The MTU-change callback posts doBlufi, which arms a configure timer and sends
 * station-mode credentials. A device status of 0 cancels the timer, reports BLUFI_SUCCESS and,
 * when the full-process flag is set, starts a UdpServer keyed by the BLE MAC whose callbacks
 * report progress and deliver the parsed bean. GATT disconnects or errors cancel the timer and
 * report ERROR_BLE_DISCONNECT. Listener calls are posted to a main-looper Handler and skipped once
 * the Activity is null or destroyed, and release() tears down the client, timer and server.
 */
package com.yk.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.yk.bean.D81UdpBean;
import com.yk.blufi.BlufiClient;
import com.yk.blufi.callback.BlufiBluetoothGattCallBack;
import com.yk.blufi.callback.BlufiCallbackMain;
import com.yk.blufi.params.BlufiConfigureParams;
import com.yk.blufi.response.BlufiStatusResponse;
import com.yk.blufi.udp.MatchListener;
import com.yk.blufi.udp.UdpServer;

import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs Blufi provisioning: connect BLE, wait for the MTU change, send the Wi-Fi station
 * config, then start the UDP server if mIsFullProcess is set. Progress and errors reach IListener
 * as BlufiCode values, always on the main thread.
 */
public class D81BlufiHelper {
    /**
     * Guards mRegisterConfigureTimer, which is armed and cancelled from main-thread posts,
     * device-status callbacks and disconnect callbacks, so the cancel-then-replace steps must not
     * interleave.
     */
    private final Object REGISTER_CONFIGURE_LOCK = new Object();
    /**
     * 30 * 1000 = 30000 ms when used as a Timer delay; it seeds both the configure timeout and the
     * UDP server timeout until the setters change them.
     */
    private long DEFAULT_CONFIGURE_OVER_TIME = 30 * 1000L;
    private long mConfigureOverTime = DEFAULT_CONFIGURE_OVER_TIME;
    private long mUdpServerOverTime = DEFAULT_CONFIGURE_OVER_TIME;
    private Activity mActivity;
    private String mSsid;
    private String mSsidPsw;
    private BluetoothDevice mBluetoothDevice;
    private Timer mRegisterConfigureTimer;
    private boolean mIsFullProcess;
    private UdpServer udpServer;
    private boolean mLogEnable;
    private BlufiClient mBlufiClient;
    IListener mListener;
    Handler mHandler;

    public D81BlufiHelper(Activity activity, String ssid, String ssidPsw, BluetoothDevice device, boolean isFullProcess, IListener listener) {
        mActivity = activity;
        mSsid = ssid;
        mSsidPsw = ssidPsw;
        mBluetoothDevice = device;
        mIsFullProcess = isFullProcess;
        mListener = listener;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Posting keeps the listener on the main thread even when called from Timer, GATT or UDP
     * callback threads, and posts run in call order; mListener is read when the post runs, not
     * when it is queued.
     */
    final void callbackCode(int code) {
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onCallback(code);
            }
        });
    }

    /**
     * Safe to call repeatedly: the null check plus nulling the field make a second call a no-op.
     */
    private void closeBle() {
        if (mBlufiClient != null) {
            mBlufiClient.close();
            mBlufiClient = null;
        }
    }

    /**
     * The timer is armed before the credentials go out, so it covers the whole exchange up to the
     * device status response.
     */
    private void configure(String ssid, String password) {
        registerConfigureTimeout();
        doConfigure(ssid, password);
    }

    /**
     * Closes any earlier client first so a repeated startBlufi replaces the connection instead of
     * stacking two, and installs both callbacks before connect() so no early event is missed.
     */
    private void connectBle() {
        closeBle();
        mBlufiClient = new BlufiClient(mActivity, mBluetoothDevice);
        mBlufiClient.setGattCallback(new BlufiBluetoothGattCallBack() {
            @SuppressLint("MissingPermission")
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                // A successful transition to CONNECTED does nothing here; any non-success status
                // is treated as a disconnect regardless of newState.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    switch (newState) {
                        case BluetoothProfile.STATE_DISCONNECTED:
                            handlerBlueToothDisconnected();
                            // Closing the GATT handle after reporting releases the Bluetooth
                            // resources for this connection.
                            gatt.close();
                            break;
                    }
                } else {
                    handlerBlueToothDisconnected();
                    gatt.close();
                }
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                super.onMtuChanged(gatt, mtu, status);
                // Configuration starts once the MTU change completes; a failed change leaves the
                // client at the default packet length. The configure timeout is registered from
                // there, so nothing times out before this point.
                mHandler.post(() -> doBlufi());
            }
        });
        mBlufiClient.setBlufiCallback(new BlufiCallbackMain() {
            @Override
            public void onDeviceStatusResponse(BlufiClient client, int status, BlufiStatusResponse response) {
                super.onDeviceStatusResponse(client, status, response);
                // Only status 0 counts as success; any other status is ignored, leaving the
                // configure timer to fire ERROR_BLUFI_OVER_TIME.
                if (status == 0) {
                    // The timer is cancelled before the Activity check so a destroyed Activity
                    // does not later receive a timeout either.
                    unRegisterConfigureTimeout();
                    if (isActivityNullOrDestroy()) {
                        return;
                    }
                    callbackCode(BlufiCode.BLUFI_SUCCESS);
                    if (mIsFullProcess) {
                        registerUDP();
                    }
                }
            }
        });
        mBlufiClient.connect();
    }

    /**
     * Runs on the main thread via the MTU-change post; START_BLUFI is queued before configure so
     * the listener sees it ahead of any timeout or success code.
     */
    final void doBlufi() {
        if (isActivityNullOrDestroy()) {
            return;
        }
        callbackCode(BlufiCode.START_BLUFI);
        configure(mSsid, mSsidPsw);
    }

    private void doConfigure(String ssid, String password) {
        BlufiConfigureParams params = new BlufiConfigureParams();
        // station mode
        params.setOpMode(1);
        params.setSoftAPChannel(0);
        params.setStaBSSID(null);
        // The SSID is sent as UTF-8 bytes, while the password goes as a String; BSSID is left
        // null.
        params.setStaSSIDBytes(ssid.getBytes(StandardCharsets.UTF_8));
        params.setStaPassword(password);
        mBlufiClient.configure(params);
    }

    /**
     * Cancelling the timeout here stops a disconnect from being followed 30 s later by a second,
     * timeout error.
     */
    final void handlerBlueToothDisconnected() {
        unRegisterConfigureTimeout();
        if (isActivityNullOrDestroy()) {
            return;
        }
        callbackCode(BlufiCode.ERROR_BLE_DISCONNECT);
    }

    final boolean isActivityNullOrDestroy() {
        return mActivity == null || mActivity.isDestroyed();
    }

    /**
     * One-shot timer: any earlier timer is cancelled and a fresh Timer made, because a cancelled
     * java.util.Timer cannot schedule again. The task runs on the Timer's own thread, which is why
     * it goes through callbackCode.
     */
    private void registerConfigureTimeout() {
        synchronized (REGISTER_CONFIGURE_LOCK) {
            if (mRegisterConfigureTimer != null) {
                mRegisterConfigureTimer.cancel();
                mRegisterConfigureTimer = null;
            }
            mRegisterConfigureTimer = new Timer();
            mRegisterConfigureTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (isActivityNullOrDestroy()) {
                        return;
                    }
                    callbackCode(BlufiCode.ERROR_BLUFI_OVER_TIME);
                }
            }, mConfigureOverTime);
        }
    }

    private void registerUDP() {
        startUDP();
    }

    private void startUDP() {
        // The BLE MAC is what the UDP server is started with, read before any old server is
        // stopped.
        String bleMac = mBluetoothDevice.getAddress();
        stopUdp();
        udpServer = new UdpServer();
        udpServer.setLogEnable(mLogEnable);
        // onAcceptUDP reports GET_PRINTER_DATA, onMatch reports ANALYSIS_PRINTER_DATA then hands
        // over the bean, onNotMatch reports ERROR_BLUFI_NO_MATCH; mUdpServerOverTime is passed as
        // the server's timeout.
        udpServer.starUdpServer(bleMac, new MatchListener() {
            @Override
            public void onAcceptUDP() {
                if (isActivityNullOrDestroy()) {
                    return;
                }
                callbackCode(BlufiCode.GET_PRINTER_DATA);
            }

            @Override
            public void onMatch(D81UdpBean bean) {
                if (isActivityNullOrDestroy()) {
                    return;
                }
                callbackCode(BlufiCode.ANALYSIS_PRINTER_DATA);
                // Posted after callbackCode's own post, so on the main thread the listener gets
                // code 4 before onGetData.
                mHandler.post(() -> {
                    if (mListener != null) {
                        mListener.onGetData(bean);
                    }
                });
            }

            @Override
            public void onNotMatch() {
                if (isActivityNullOrDestroy()) {
                    return;
                }
                callbackCode(BlufiCode.ERROR_BLUFI_NO_MATCH);
            }
        }, mUdpServerOverTime);
    }

    private void stopUdp() {
        if (udpServer != null) {
            udpServer.stopUdpServer();
            udpServer = null;
        }
    }

    /**
     * Idempotent; called on success, on disconnect and from release.
     */
    private void unRegisterConfigureTimeout() {
        synchronized (REGISTER_CONFIGURE_LOCK) {
            if (mRegisterConfigureTimer != null) {
                mRegisterConfigureTimer.cancel();
                mRegisterConfigureTimer = null;
            }
        }
    }

    /**
     * Stops all three resources; each step tolerates having nothing to stop, so release can be
     * called at any point in the flow.
     */
    public void release() {
        closeBle();
        unRegisterConfigureTimeout();
        stopUdp();
    }

    /**
     * Takes effect only for timers registered after this call, so set it before startBlufi.
     */
    public void setConfigureOverTime(long configureOverTime) {
        mConfigureOverTime = configureOverTime;
    }

    /**
     * Applied when the UdpServer is created, so it must be set before provisioning succeeds.
     */
    public void setLogEnable(boolean logEnable) {
        mLogEnable = logEnable;
    }

    public void setUdpServerOverTime(long udpServerOverTime) {
        mUdpServerOverTime = udpServerOverTime;
    }

    /**
     * Entry point of the flow; it does nothing, not even START_BLE, if the Activity is already
     * null or destroyed.
     */
    public void startBlufi() {
        if (isActivityNullOrDestroy()) {
            return;
        }
        callbackCode(BlufiCode.START_BLE);
        connectBle();
    }

    public interface IListener {
        void onCallback(int code);

        void onGetData(D81UdpBean bean);
    }

    /**
     * Non-negative codes mark progress in flow order; negative codes are errors that end the flow.
     */
    public interface BlufiCode {
        int START_BLE = 0;
        int START_BLUFI = 1;
        int BLUFI_SUCCESS = 2;
        int GET_PRINTER_DATA = 3;
        int ANALYSIS_PRINTER_DATA = 4;
        int ERROR_BLE_DISCONNECT = -1;
        int ERROR_BLUFI_OVER_TIME = -2;
        int ERROR_BLUFI_NO_MATCH = -3;
    }
}
