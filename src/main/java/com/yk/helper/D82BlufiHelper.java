/*
 * Runs one BLE session that hands Wi-Fi credentials to a D82 printer. startBlufi connects through
 * YKBleManager and asks for an MTU of 512. When the MTU changes, it starts a timeout, sends a
 * serial-number request, and sends the SSID/password command once a non-empty serial comes back.
 * Incoming BLE bytes go to a D82Helper, whose Wi-Fi event and serial callbacks decide the outcome.
 * The first terminal result (success, failure event, disconnect, empty serial or timeout) stops
 * the timer, closes BLE and is reported. Every listener code is posted to the main-thread Handler.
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

/**
 * D82 蓝牙传输wifi的工具类
 */
public class D82BlufiHelper {
    /**
     * Guards mConfigWifiTimer and the hand-over of mYkBleManager in closeBle, which the BLE
     * callback thread, the Timer thread and release() all reach.
     */
    private final Object CONFIG_WIFI_LOCK = new Object();
    private Activity mActivity;
    private String mSsid;
    private String mSsidPsw;
    private BluetoothDevice mBluetoothDevice;
    private IListener mConfigWifiListener;
    private boolean mLogEnable;
    private Handler mHandler;
    private Timer mConfigWifiTimer;
    /**
     * Default timeout is 2*60*1000 = 120000 ms. It is read when startConfigWifiTimer schedules, so
     * setConfigWifiOverTime only affects sessions whose MTU change comes after the call.
     */
    private long mConfigWifiOverTime = 2 * 60 * 1000; // 2分钟
    private D82Helper d82Helper;
    /**
     * Non-null only while a session is live; executeConfigWifiResult treats null as "result
     * already reported".
     */
    private YKBleManager mYkBleManager;
    private String TAG = "D82BlufiHelper";

    /**
     * Codes passed to IListener.onCallback. onError also forwards the BLE manager's own error
     * value unchanged through the same callback.
     */
    public interface ConfigWifiCode {
        int ERROR_DISABLE_SET_MTU = -1; // 不支持
        int START_BLE = 0;
        int BLE_DISCONNECTED = 1;
        int BLE_CONNECTED = 2;
        int CONFIG_WIFI_SUCCESS = 3;
        int CONFIG_WIFI_FAILURE_OVERTIME = 4;
        int CONFIG_WIFI_FAILURE_DEFAULT = 5;
        int CONFIG_WIFI_FAILURE_NOT_FIND_AP = 6;
        int GET_SN_SUCCESS = 7;
        int ERROR_GET_SN_EMPTY = 8;
    }

    public interface IListener {
        void onCallback(int code);
    }

    public void setLogEnable(boolean logEnable) {
        mLogEnable = logEnable;
    }

    public D82BlufiHelper(Activity activity, String ssid, String ssidPsw, BluetoothDevice bluetoothDevice, IListener listener) {
        mActivity = activity;
        mSsid = ssid;
        mSsidPsw = ssidPsw;
        mBluetoothDevice = bluetoothDevice;
        mConfigWifiListener = listener;
        // Bound to the main looper so listener callbacks run on the UI thread, whichever BLE or
        // Timer thread produced them.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void setConfigWifiOverTime(long configWifiOverTime) {
        this.mConfigWifiOverTime = configWifiOverTime;
    }

    /**
     * 启动蓝牙配置wifi
     */
    public void startBlufi() {
        // The D82Helper is kept across sessions and created only once, so its listeners are
        // registered again on every MTU change.
        tryCreateD82Helper();
        // Closing any previous manager before creating a new one keeps at most one connection per
        // helper.
        closeBle();
        logD("启动配置wifi：startConfigWifi");
        mYkBleManager = new YKBleManager(YKBleManager.UUID_CUS);
        mYkBleManager.setLog(mLogEnable);
        mYkBleManager.setCallbackListener(new YKBleManager.ICallbackListener() {
            @Override
            public void onConnected() {
                logD("ble connected");
            }

            @Override
            public void onDisConnected() {
                logD("ble disConnected");
                // A disconnect is treated as a terminal result; once a result has been reported
                // the manager is null and this call reports nothing.
                executeConfigWifiResult(ConfigWifiCode.BLE_DISCONNECTED);
            }

            @Override
            public void onPrepare() {
                // The timer and the printer commands start only in onMtuChange, after this request
                // is answered.
                mYkBleManager.setMtu(512); // 这里根据实际打印机的mtu来设置
            }

            @Override
            public void onMtuChange(int mtuSize) {
                if (isActivityNullOrDestroy()) return;
                callbackConfigWifiCode(ConfigWifiCode.BLE_CONNECTED);
                // The timer starts only after BLE is ready, so connection time does not count
                // against mConfigWifiOverTime.
                startConfigWifiTimer();
                d82Helper.setWifiEventListener(wifiEvent -> {
                    logD("收到wifiEvent:" + wifiEvent);
                    // Only these three events end the session; other events, such as STA started
                    // or connected, are only logged.
                    if (wifiEvent == D82Helper.WIFI_EVENT.WIFI_DHCP_SUCC) {
                        executeConfigWifiResult(ConfigWifiCode.CONFIG_WIFI_SUCCESS);
                    } else if (wifiEvent == D82Helper.WIFI_EVENT.WIFI_ASSOCIAT_TIMEOUT) {
                        executeConfigWifiResult(ConfigWifiCode.CONFIG_WIFI_FAILURE_DEFAULT);
                    } else if (wifiEvent == D82Helper.WIFI_EVENT.WIFI_TIMEOUT_NOT_FOUND_SSID) {
                        executeConfigWifiResult(ConfigWifiCode.CONFIG_WIFI_FAILURE_NOT_FIND_AP);
                    }
                });
                d82Helper.setGetSnListener(sn -> {
                    logD("收到sn:" + sn);
                    // A null or empty serial ends the session before any credentials are sent.
                    if (sn == null || sn.length() == 0) {
                        // 获取sn失败
                        executeConfigWifiResult(ConfigWifiCode.ERROR_GET_SN_EMPTY);
                        return;
                    }
                    callbackConfigWifiCode(ConfigWifiCode.GET_SN_SUCCESS);
                    logD("发送配网指令");
                    // Credentials are sent only from inside the serial callback, so the serial
                    // reply always comes first.
                    bleSendWifiConfigCommand(mSsid, mSsidPsw);
                });
                logD("发送获取sn指令");
                bleSendGetSnCommand();
            }

            @Override
            public void onAcceptData(byte[] data) {
                if (d82Helper != null) {
                    // The parser calls the listeners registered above synchronously, on this same
                    // BLE callback thread.
                    d82Helper.handleData(data, data.length);
                }
            }

            @Override
            public void onError(int error) {
                if (isActivityNullOrDestroy()) return;
                callbackConfigWifiCode(error);
            }
        });
        // If the Activity is gone, the manager is configured but never connected and START_BLE is
        // not reported. The manager stays until release or the next startBlufi.
        if (isActivityNullOrDestroy()) return;
        callbackConfigWifiCode(ConfigWifiCode.START_BLE);
        mYkBleManager.connect(mActivity, mBluetoothDevice);
    }

    /**
     * Reached from the Timer thread and from BLE callbacks. Only the first call of a session, the
     * one that still finds the BLE manager, stops the timer, closes BLE and reports.
     */
    private void executeConfigWifiResult(int resultCode) {
        // The check and the clearing happen under one lock, so a timeout racing a Wi-Fi event
        // yields a single report. closeBle takes the same lock again, which Java monitors allow.
        synchronized (CONFIG_WIFI_LOCK) {
            // 会话已结束，不再重复回调
            if (mYkBleManager == null) return;
            stopConfigWifiTimer(); // 停止定时器
            closeBle(); // 关闭ble连接
        }
        // Cleanup has already run even when the report is dropped because the Activity was
        // destroyed.
        if (isActivityNullOrDestroy()) return;
        callbackConfigWifiCode(resultCode);
    }

    private void callbackConfigWifiCode(int code) {
        mHandler.post(() -> {
            if (mConfigWifiListener != null) {
                mConfigWifiListener.onCallback(code);
            }
        });
    }

    private void startConfigWifiTimer() {
        synchronized (CONFIG_WIFI_LOCK) {
            // Cancelling the earlier timer means a repeated MTU change does not leave two timeouts
            // pending.
            if (mConfigWifiTimer != null) {
                mConfigWifiTimer.cancel();
                mConfigWifiTimer = null;
            }
            mConfigWifiTimer = new Timer();
            mConfigWifiTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread. If a result already arrived, the timer was
                    // cancelled or the manager is null, so no second report follows.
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

    private void closeBle() {
        logD("关闭ble");
        YKBleManager manager;
        synchronized (CONFIG_WIFI_LOCK) {
            // The field is swapped under the lock and closed outside it, so manager.close() never
            // runs while holding CONFIG_WIFI_LOCK.
            manager = mYkBleManager;
            mYkBleManager = null;
        }
        if (manager != null) {
            manager.close();
        }
    }

    private void tryCreateD82Helper() {
        if (d82Helper == null) {
            // YkDataPacket is set up before the parser that relies on it is created.
            YkDataPacket.init(3);
            d82Helper = new D82Helper();
        }
    }

    // 发送配网的指令
    private void bleSendWifiConfigCommand(String ssid, String ssidPsw) {
        byte[] wifiCommand = YkDataPacket.getSetWifiConfigCommand(ssid, ssidPsw);
        // A local copy means a concurrent closeBle that nulls the field between the check and the
        // write cannot throw NullPointerException.
        YKBleManager manager = mYkBleManager;
        if (manager != null) {
            manager.writeData(wifiCommand, 0);
        }
    }

    // 发送获取sn指令
    private void bleSendGetSnCommand() {
        byte[] snCommand = YkDataPacket.getSnCommand();
        YKBleManager manager = mYkBleManager;
        if (manager != null) {
            manager.writeData(snCommand, 0);
        }
    }

    private boolean isActivityNullOrDestroy() {
        if (mActivity == null) {
            return true;
        } else {
            return mActivity.isDestroyed();
        }
    }

    private void logD(String msg) {
        if (mLogEnable) {
            Log.d(TAG, msg);
        }
    }

    /**
     * 获取打印机的sn
     */
    public String getSn() {
        // Reads YkDataPacket's shared printer info, so the result is whatever the last parsed
        // serial reply stored.
        return this.getYKPrinterInfoV2().getDeviceID();
    }

    /**
     * 获取打印机信息，包括设备号
     */
    public YKPrinterInfoV2 getYKPrinterInfoV2() {
        return YkDataPacket.getPrinterInfoV2();
    }

    private void releaseD82Helper() {
        logD("释放D82Helper资源");
        if (d82Helper != null) {
            d82Helper.release();
            d82Helper = null;
        }
    }

    /**
     * Stops the timer and closes BLE without notifying the listener, then releases the parser. A
     * later startBlufi builds a new D82Helper.
     */
    public void release() {
        stopConfigWifiTimer();
        closeBle();
        releaseD82Helper();
    }
}
