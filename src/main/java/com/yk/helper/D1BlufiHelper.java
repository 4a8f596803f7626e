/*
 * Runs a Bluetooth LE session that hands Wi-Fi credentials to a device and reports progress codes
 * to one listener on the main thread. startBlufi builds a D1Helper and a fresh YKBleManager,
 * reports START_BLE and connects. When the MTU change arrives it reports BLE_CONNECTED, starts the
 * timeout timer and sends the SSID and password command; replies then go through D1Helper to a
 * Wi-Fi event listener. A final Wi-Fi event, a disconnect or the timer ends the session in
 * executeConfigWifiResult, which treats a null mYkBleManager as "already finished". release stops
 * the timer and frees the BLE manager and the helper.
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
 * @Description: 通过蓝牙给D1发送wifi信息，使其能够连上指定的wifi
 *               如果D1能够连上网络，那么可以连上蓝牙将其sn获取到
 * @Usage: create - -> startBlufi() ->callback1:BLE_CONNECTED ->
 *         callback2:CONFIG_WIFI_SUCCESS/CONFIG_WIFI_FAILURE_OVERTIME
 */
public class D1BlufiHelper {
    private String TAG = "D1BlufiHelper";
    private IListener mConfigWifiListener;
    private YKBleManager mYkBleManager;
    private Handler mHandler;
    private Activity mActivity;
    private String mSsid;
    private String mSsidPsw;
    private BluetoothDevice mBluetoothDevice;
    private D1Helper d1Helper;
    private Timer mConfigWifiTimer;
    /**
     * Shared by the Timer thread and the BLE callbacks, so that only one of them can end a session
     * and report its result.
     */
    private final Object CONFIG_WIFI_LOCK = new Object();
    private boolean mLogEnable;//日志开关，默认关闭

    /**
     * 配网超时时间，默认120000ms
     */
    private long mConfigWifiOverTime = 120000;

    /**
     * The Handler is bound to the main looper, so every listener call that callbackConfigWifiCode
     * posts runs on the UI thread, whatever thread reported the event.
     */
    public D1BlufiHelper(Activity activity,
                         String ssid,
                         String ssidPsw,
                         BluetoothDevice bluetoothDevice,
                         IListener configWifiListener) {
        this.mActivity = activity;
        this.mSsid = ssid;
        this.mSsidPsw = ssidPsw;
        this.mBluetoothDevice = bluetoothDevice;
        mConfigWifiListener = configWifiListener;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 蓝牙发送配网指令
     */
    private void bleSendWifiConfigCommand(String wifiSsid, String wifiSsidPsw) {
        byte[] bytes = YkDataPacket.getSetWifiConfigCommand(wifiSsid, wifiSsidPsw);
        // The field is copied to a local, so a concurrent closeBle that nulls the field cannot
        // cause a NullPointerException between the check and the write; once the session is
        // closed, the command is simply dropped.
        YKBleManager manager = mYkBleManager;
        if (manager != null) {
            manager.writeData(bytes, 0);
        }
    }

    /**
     * 回调配网结果
     */
    private void callbackConfigWifiCode(int code) {
        // The post only queues the call, so the listener runs after the caller returns, and
        // mConfigWifiListener is read at that later moment.
        mHandler.post(() -> {
            if (mConfigWifiListener != null) {
                mConfigWifiListener.onCallback(code);
            }
        });
    }

    /**
     * 释放ble
     */
    private void closeBle() {
        logD("关闭ble");
        if (mYkBleManager != null) {
            mYkBleManager.close();
            // Nulling the field is what executeConfigWifiResult checks to tell that a session has
            // already ended.
            mYkBleManager = null;
        }
    }

    /**
     * 执行配网结果
     */
    private void executeConfigWifiResult(int errorCode) {
        // For example, if WIFI_DHCP_SUCC arrives and a disconnect follows, the second call finds
        // mYkBleManager null and returns, so the listener sees only CONFIG_WIFI_SUCCESS.
        synchronized (CONFIG_WIFI_LOCK) {
            // 会话已结束，不再重复回调
            if (mYkBleManager == null) return;

            // 关闭定时器
            stopConfigWifiTimer();

            //1、释放ble
            closeBle();

            //2、回调
            if (isActivityNullOrDestroy()) return;
            // BLE is already closed at this point, so a destroyed activity still ends the session,
            // just with no callback.
            callbackConfigWifiCode(errorCode);
        }
    }

    /**
     * 判断activity是否正常
     */
    private boolean isActivityNullOrDestroy() {
        return mActivity == null || mActivity.isDestroyed();
    }

    /**
     * 日志D
     */
    private void logD(String msg) {
        if (mLogEnable) {
            Log.d(TAG, msg);
        }
    }

    /**
     * 释放d1Helper资源
     */
    private void releaseD1Helper() {
        logD("释放D1Helper资源");
        if (d1Helper != null) {
            d1Helper.release();
            d1Helper = null;
        }
    }

    /**
     * 启动定时器
     */
    private void startConfigWifiTimer() {
        // Any earlier timer is cancelled first, so a repeated MTU change restarts the countdown
        // instead of leaving two timers armed.
        synchronized (CONFIG_WIFI_LOCK) {
            if (mConfigWifiTimer != null) {
                mConfigWifiTimer.cancel();
                mConfigWifiTimer = null;
            }
            // A new Timer is needed each time, because a cancelled java.util.Timer accepts no
            // further tasks.
            mConfigWifiTimer = new Timer();
            mConfigWifiTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread; with the default of 120000 ms it fires two minutes
                    // after the MTU callback unless a result ends the session first.
                    executeConfigWifiResult(ConfigWifiCode.CONFIG_WIFI_FAILURE_OVERTIME);
                }
            }, mConfigWifiOverTime);
        }
    }

    /**
     * 停止定时器
     */
    private void stopConfigWifiTimer() {
        synchronized (CONFIG_WIFI_LOCK) {
            if (mConfigWifiTimer != null) {
                mConfigWifiTimer.cancel();
                mConfigWifiTimer = null;
            }
        }
    }

    /**
     * 创建D1Helper
     */
    private void tryCreateD1Helper() {
        // The helper is built once and then reused by later startBlufi calls until releaseD1Helper
        // nulls it; YkDataPacket.init runs only when a new helper is built.
        if (d1Helper == null) {
            YkDataPacket.init(3);
            d1Helper = new D1Helper();
        }
    }

    /**
     * 获取d82设备信息
     *
     * @return YKPrinterInfoV2
     */
    public YKPrinterInfoV2 getYKPrinterInfoV2() {
        // Reads the printer info held in YkDataPacket, which D1Helper.handleData fills as it
        // parses incoming packets.
        return YkDataPacket.getPrinterInfoV2();
    }

    /**
     * 获取sn
     */
    public String getSn() {
        // The device ID holds a value only after the device has reported its serial number over
        // BLE.
        return getYKPrinterInfoV2().getDeviceID();
    }

    /**
     * 释放资源
     */
    public void release() {
        // Ends the session without calling the listener.
        stopConfigWifiTimer();
        closeBle();
        releaseD1Helper();
    }

    /**
     * 设置mConfigWifiOverTime
     */
    public void setConfigWifiOverTime(long configWifiOverTime) {
        // Takes effect the next time startConfigWifiTimer runs.
        this.mConfigWifiOverTime = configWifiOverTime;
    }

    /**
     * 设置log开关
     */
    public void setLogEnable(boolean logEnable) {
        // Covers this helper's logs and the YKBleManager created by the next startBlufi call.
        mLogEnable = logEnable;
    }

    /**
     * 启动ble蓝牙发送wifi配网信息
     */
    public void startBlufi() {
        tryCreateD1Helper();
        // Closing first drops any earlier connection without a result callback, so each call
        // starts from a clean BLE manager.
        closeBle();
        logD("启动配置wifi：startConfigWifi");
        mYkBleManager = new YKBleManager(YKBleManager.UUID_CUS);
        mYkBleManager.setLog(mLogEnable);
        mYkBleManager.setCallbackListener(new YKBleManager.ICallbackListener() {
            @Override
            public void onMtuChange(int mtu) {
                //判断activity
                if (isActivityNullOrDestroy()) return;
                // The MTU change is treated as the point where the link can carry commands.
                callbackConfigWifiCode(ConfigWifiCode.BLE_CONNECTED);

                //启动定时器
                startConfigWifiTimer();

                //设置监听
                d1Helper.setWifiEventListener(new D1Helper.IWifiEventListener() {
                    // Only three events end the session; any other event, such as
                    // WIFI_STA_CONNECT_SUCC, is only logged.
                    @Override
                    public void onWifiEventChange(int wifiEvent) {
                        //回调配网结果
                        logD("收到wifiEvent:" + wifiEvent);
                        if (wifiEvent == D1Helper.WIFI_EVENT.WIFI_DHCP_SUCC) {
                            executeConfigWifiResult(ConfigWifiCode.CONFIG_WIFI_SUCCESS);
                        } else if (wifiEvent == D1Helper.WIFI_EVENT.WIFI_TIMEOUT_NOT_FOUND_SSID) {
                            executeConfigWifiResult(ConfigWifiCode.CONFIG_WIFI_FAILURE_NOT_FIND_AP);
                        } else if (wifiEvent == D1Helper.WIFI_EVENT.WIFI_ASSOCIAT_TIMEOUT) {
                            // An association timeout is reported as the default failure code.
                            executeConfigWifiResult(ConfigWifiCode.CONFIG_WIFI_FAILURE_DEFAULT);
                        }

                    }
                });

                logD("发送配网指令");
                // The command goes out only after the listener and timer are in place, so a fast
                // reply or a silent device is still handled.
                bleSendWifiConfigCommand(mSsid, mSsidPsw);
            }

            // onPrepare asks for a 512-byte MTU, and the device's answer drives onMtuChange above.
            @Override
            public void onPrepare() {
                //发送设置mtu
                mYkBleManager.setMtu(512);
            }

            @Override
            public void onConnected() {
                logD("ble connected");
            }

            @Override
            public void onDisConnected() {
                logD("ble disConnected");
                // Ends the session with BLE_DISCONNECTED, unless a result has already ended it.
                executeConfigWifiResult(ConfigWifiCode.BLE_DISCONNECTED);
            }

            @Override
            public void onAcceptData(byte[] data) {
                if (d1Helper != null) {
                    // Every received chunk is passed to D1Helper, whose parser fires the Wi-Fi
                    // event listener set in onMtuChange.
                    d1Helper.handleData(data, data.length);
                }
            }

            @Override
            public void onError(int error) {
                if (isActivityNullOrDestroy()) return;
                // Errors are passed on as the raw code, without stopping the timer or closing BLE.
                callbackConfigWifiCode(error);
            }
        });

        //判断activity
        if (isActivityNullOrDestroy()) return;

        //回调启动ble操作
        callbackConfigWifiCode(ConfigWifiCode.START_BLE);

        //启动ble
        mYkBleManager.connect(mActivity, mBluetoothDevice);
    }

    /**
     * onCallback receives ConfigWifiCode values, plus the raw error codes that YKBleManager
     * reports through onError.
     */
    public interface IListener {
        void onCallback(int blufiHelperCode);
    }

    /**
     * 配网code
     */
    public interface ConfigWifiCode {
        // 错误-1:不支持设置mtu
        int ERROR_DISABLE_SET_MTU = -1;

        // 开启ble配网
        int START_BLE = 0;

        // ble连接断开
        int BLE_DISCONNECTED = 1;

        // ble连接成功
        int BLE_CONNECTED = 2;

        // 配网成功
        int CONFIG_WIFI_SUCCESS = 3;

        // 配网超时
        int CONFIG_WIFI_FAILURE_OVERTIME = 4;

        // 配网失败，默认
        int CONFIG_WIFI_FAILURE_DEFAULT = 5;

        // 配网失败，未找到AP
        int CONFIG_WIFI_FAILURE_NOT_FIND_AP = 6;
    }
}
