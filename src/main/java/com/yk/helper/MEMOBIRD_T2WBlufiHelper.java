/*
 * Sets a printer's Wi-Fi credentials over BLE. startBlufi connects a YKBleManager and requests MTU
 * 512. When the MTU change arrives it reports BLE_CONNECTED, starts a timeout timer and writes the
 * SSID/password command. Received bytes go to a MEMOBIRD_T2WHelper, whose Wi-Fi events 4, 5 and 6
 * map to result codes. Those events, a BLE disconnect and the timeout all end the session through
 * executeConfigWifiResult. Every code reaches the IListener on the main thread, and release stops
 * the timer, closes BLE and drops the parser.
 */
package com.yk.helper;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yk.YKPrinterInfoV2;
import com.yk.common.YkDataPacket;

import java.util.Timer;
import java.util.TimerTask;

public class MEMOBIRD_T2WBlufiHelper {
    private String TAG = "MEMOBIRD_T2WBlufiHelper";
    private BluetoothDevice mBluetoothDevice;   //要连接的设备
    private MEMOBIRD_T2WHelper memobird_T2WHelper;
    private YKBleManager mYkBleManager;
    private Activity mActivity;
    private IListener mConfigWifiListener;
    private Handler mHandler;
    private String mSsid;
    private String mSsidPsw;
    private boolean mLogEnable;

    /**
     * Guards mYkBleManager and mConfigWifiTimer, which BLE callbacks, the timer thread and the
     * caller all touch.
     */
    private final Object CONFIG_WIFI_LOCK = new Object();
    /**
     * 120 * 1000 = 120000 ms. A new value applies only to timers started after it is set, that is
     * at the next MTU change.
     */
    private long mConfigWifiOverTime = 120 * 1000;    //配置ssid超时时间，默认120s
    private Timer mConfigWifiTimer;

    /**
     * @param activity       context
     * @param ssid           wifi的名称
     * @param ssidPsw        链接wifi的密码
     * @param bluetoothDevice ble设备
     * @param listener       execute result listener
     */
    public MEMOBIRD_T2WBlufiHelper(Activity activity, String ssid, String ssidPsw, BluetoothDevice bluetoothDevice, IListener listener) {
        this.mActivity = activity;
        this.mSsid = ssid;
        this.mSsidPsw = ssidPsw;
        this.mBluetoothDevice = bluetoothDevice;
        this.mConfigWifiListener = listener;
        // Bound to the main looper, so IListener callbacks always run on the UI thread.
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 释放
     */
    public void release() {
        stopConfigWifiTimer();
        closeBle();
        releaseMEMOBIRD_T2WHelper();
    }

    private void logD(String msg) {
        if (mLogEnable)
            Log.d(TAG, msg);
    }

    public void setLogEnable(boolean logEnable) {
        this.mLogEnable = logEnable;
    }

    /**
     * 设置配置wifi超时时间
     *
     * @param configWifiOverTime 超时时间（毫秒）
     */
    public void setConfigWifiOverTime(long configWifiOverTime) {
        this.mConfigWifiOverTime = configWifiOverTime;
    }

    public YKPrinterInfoV2 getYKPrinterInfoV2() {
        return YkDataPacket.getPrinterInfoV2();
    }

    /**
     * 获取SN
     */
    public String getSn() {
        return getYKPrinterInfoV2().getDeviceID();
    }


    /**
     * 开始配置wifi
     */
    public void startBlufi() {
        // The parser and YkDataPacket.init(3) are created only on the first call. Any earlier BLE
        // connection is closed before a new manager replaces it.
        tryCreateMEMOBIRD_T2WHelper();
        closeBle();
        logD("启动配置wifi：startConfigWifi");
        mYkBleManager = new YKBleManager(YKBleManager.UUID_CUS);
        mYkBleManager.setLog(mLogEnable);
        mYkBleManager.setCallbackListener(new YKBleManager.ICallbackListener() {
            @Override
            public void onPrepare() {
                // Configuration waits for onMtuChange, so it starts only once the MTU request has
                // been answered.
                mYkBleManager.setMtu(512);
            }

            @Override
            public void onMtuChange(int mtu) {
                // With the activity gone nothing is reported, and neither the timer nor the config
                // command is started.
                if (isActivityNullOrDestroy()) return;
                callbackConfigWifiCode(ConfigWifiCode.BLE_CONNECTED);
                startConfigWifiTimer();
                memobird_T2WHelper.setWifiEventListener(wifiEvent -> {
                    logD("收到wifiEvent:" + wifiEvent);
                    // Event values differ from the result codes (event 4 becomes
                    // CONFIG_WIFI_SUCCESS, 3). Any other event is ignored, leaving the session to
                    // the timeout.
                    if (wifiEvent == 4) {
                        //配置ssid信息成功
                        executeConfigWifiResult(ConfigWifiCode.CONFIG_WIFI_SUCCESS);
                    } else if (wifiEvent == 5) {
                        //配置ssid失败
                        executeConfigWifiResult(ConfigWifiCode.CONFIG_WIFI_FAILURE_DEFAULT);
                    } else if (wifiEvent == 6) {
                        //配置ssid失败（没找到ap）
                        executeConfigWifiResult(ConfigWifiCode.CONFIG_WIFI_FAILURE_NOT_FIND_AP);
                    }
                });

                logD("发送配网指令");
                bleSendWifiConfigCommand(mSsid, mSsidPsw);
            }

            @Override
            public void onAcceptData(byte[] data) {
                // Reading data.length assumes the BLE layer never passes null here.
                if (memobird_T2WHelper != null)
                    memobird_T2WHelper.handleData(data, data.length);
            }

            @Override
            public void onConnected() {
                logD("ble connected");
            }

            @Override
            public void onDisConnected() {
                logD("ble disConnected");
                // A disconnect after a result was already reported finds mYkBleManager null and
                // reports nothing.
                executeConfigWifiResult(ConfigWifiCode.BLE_DISCONNECTED);
            }

            @Override
            public void onError(int errorCode) {
                if (isActivityNullOrDestroy()) return;
                // The BLE layer's code is passed straight through, for example
                // ERROR_DISABLE_SET_MTU. The session, timer and connection are left as they are.
                callbackConfigWifiCode(errorCode);
            }
        });
        // If the activity is already gone, the manager is created but never connected.
        if (isActivityNullOrDestroy()) return;
        callbackConfigWifiCode(ConfigWifiCode.START_BLE);
        mYkBleManager.connect(mActivity, mBluetoothDevice);
    }

    /**
     * 发送wifi配置指令
     *
     * @param ssid    wifi的ssid
     * @param ssidPsw wifi的密码
     */
    private void bleSendWifiConfigCommand(String ssid, String ssidPsw) {
        byte[] configDeviceW1Command = YkDataPacket.getSetWifiConfigCommand(ssid, ssidPsw);
        // Read once into a local, because another thread may null the field in between.
        YKBleManager manager = mYkBleManager;
        if (manager != null) manager.writeData(configDeviceW1Command, 0);
    }

    /**
     * 执行配置wifi结果
     *
     * @param code 结果码{@link ConfigWifiCode}
     */
    private void executeConfigWifiResult(int code) {
        // Only the first result of a session, the one that still finds the BLE manager, stops the
        // timer and closes BLE before reporting, so a timeout can't follow a real result. Nothing
        // is reported once the activity is gone.
        synchronized (CONFIG_WIFI_LOCK) {
            if (mYkBleManager == null) return;
            stopConfigWifiTimer();
            closeBle();
        }
        if (isActivityNullOrDestroy()) return;
        callbackConfigWifiCode(code);
    }

    /**
     * The field is swapped to null under the lock and closed outside it, so each manager is closed
     * by only one caller.
     */
    private void closeBle() {
        logD("关闭ble");
        YKBleManager manager;
        synchronized (CONFIG_WIFI_LOCK) {
            manager = mYkBleManager;
            mYkBleManager = null;
        }
        if (manager != null) {
            manager.close();
        }
    }

    /**
     * 直打打印机和蓝牙配置wifi的回调
     */
    public interface IListener {
        /**
         * @param bleConfigWifiCode {@link ConfigWifiCode}
         */
        void onCallback(int bleConfigWifiCode);
    }

    public interface ConfigWifiCode {
        int START_BLE = 0;                          //开始连接ble
        int BLE_DISCONNECTED = 1;                   //ble断开连接
        int BLE_CONNECTED = 2;                      //ble连接成功

        int CONFIG_WIFI_SUCCESS = 3;                //配置ssid信息成功
        int CONFIG_WIFI_FAILURE_OVERTIME = 4;       //配置ssid超时
        int CONFIG_WIFI_FAILURE_DEFAULT = 5;        //配置ssid失败
        int CONFIG_WIFI_FAILURE_NOT_FIND_AP = 6;    //配置ssid失败（没找到ap）

        int ERROR_DISABLE_SET_MTU = -1;             //设置mtu失败
    }

    /**
     * Posting means the code arrives after the calling callback returns, in posting order.
     */
    private void callbackConfigWifiCode(int bleConfigWifiCode) {
        mHandler.post(() -> {
            if (mConfigWifiListener != null) mConfigWifiListener.onCallback(bleConfigWifiCode);
        });
    }

    private boolean isActivityNullOrDestroy() {
        return this.mActivity == null || this.mActivity.isDestroyed();
    }

    private void startConfigWifiTimer() {
        synchronized (CONFIG_WIFI_LOCK) {
            // Cancels any earlier timer so only one timeout is pending. Its expiry calls
            // executeConfigWifiResult on the timer thread.
            if (mConfigWifiTimer != null) {
                mConfigWifiTimer.cancel();
                mConfigWifiTimer = null;
            }
            mConfigWifiTimer = new Timer();
            mConfigWifiTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    executeConfigWifiResult(ConfigWifiCode.CONFIG_WIFI_FAILURE_OVERTIME);
                }
            }, mConfigWifiOverTime);
        }
    }

    private void stopConfigWifiTimer() {
        synchronized (CONFIG_WIFI_LOCK) {
            if (mConfigWifiTimer != null) {
                mConfigWifiTimer.cancel();
                mConfigWifiTimer = null;
            }
        }
    }

    private void tryCreateMEMOBIRD_T2WHelper() {
        if (memobird_T2WHelper == null) {
            // init runs only when the parser is created, so a session reusing the parser skips it.
            YkDataPacket.init(3);
            memobird_T2WHelper = new MEMOBIRD_T2WHelper();
        }
    }

    /**
     * Called last in release, after BLE is closed, so no more received data reaches a released
     * parser.
     */
    private void releaseMEMOBIRD_T2WHelper() {
        logD("释放MEMOBIRD_T2WHelper资源");
        if (memobird_T2WHelper != null) {
            memobird_T2WHelper.release();
            memobird_T2WHelper = null;
        }
    }
}
