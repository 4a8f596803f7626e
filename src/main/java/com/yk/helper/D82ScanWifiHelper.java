/*
 * Drives one Wi-Fi scan at a time over BLE against a single device. connectBle builds a fresh
 * YKBleManager and routes incoming bytes into a D82Helper. Only after the MTU change does it
 * register the scan-result callback and report the caller as connected, so startScanWifi should
 * follow onConnected. startScanWifi sends the scan command and arms a timeout; the result, the
 * timeout or a BLE error then ends the task through executeScanWifiSuccess or
 * executeScanWifiFailure. SCAN_WIFI_LOCK guards the task flag and timer shared by the caller, BLE
 * and timer threads, and listener callbacks are posted to the main thread.
 */
package com.yk.helper;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yk.YkWifiInfo;
import com.yk.common.YkDataPacket;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class D82ScanWifiHelper {
    private D82Helper d82Helper;
    private Activity mActivity;
    private YKBleManager mYkBleManager;
    private String TAG = "D82ScanWifiHelper";
    private boolean mLogEnable;
    /**
     * 搜网失败码
     */
    public interface ScanWifiCode {
        /**
         * 超时
         */
        int ERROR_OVERTIME = -0x3;
    }

    public interface IScanWifiListener {
        /**
         * 搜索到wifi后回调
         *
         * @param wifiList
         */
        void onScanWifiSuccess(ArrayList<YkWifiInfo> wifiList);

        /**
         * 搜网失败回调
         *
         * @param code 错误码 {@link ScanWifiCode}
         */
        void onScanWifiFailure(int code);
    }

    /**
     * 设备连接状态
     */
    public interface IConnectBleListener {
        void onConnected();

        void onDisConnected();
    }


    /**
     * Taken by the caller thread, the BLE callbacks and the timer thread; being reentrant, it lets
     * the timer task call executeScanWifiFailure while already holding it.
     */
    private final Object SCAN_WIFI_LOCK = new Object();
    /**
     * 扫描wifi时，超时计时器
     */
    private Timer mScanWifiTimer;
    /**
     * 超时时间，默认1分钟
     */
    private long mScanWifiOverTime = 60 * 1000;

    private IScanWifiListener mScanWifiListener;
    /**
     * True when no scan is running; startScanWifi sets it false, and success, failure and release
     * set it back to true.
     */
    private boolean mIsTaskFinish = true;

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread
     * produced the outcome.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 通过蓝牙发送搜网指令
     */
    private void bleSendGetScanWifiCommand() {
        byte[] data = YkDataPacket.getScanWifiCommand();
        // With no BLE manager the command is skipped, but the timer armed by startScanWifi still
        // runs and ends the task with ERROR_OVERTIME.
        if (mYkBleManager != null) {
            mYkBleManager.writeData(data, 0);
        }
    }

    /**
     * 关闭蓝牙，释放资源
     */
    private void closeBle() {
        if (mYkBleManager != null) {
            logD("关闭ble");
            mYkBleManager.close();
            mYkBleManager = null;
        }
    }

    /**
     * 执行失败，统一出口
     *
     * @param code 失败时候的错误码 {@link ScanWifiCode}
     */
    private void executeScanWifiFailure(int code) {
        // Unlike the success path this does not check mIsTaskFinish, so a BLE error reports
        // failure even when no scan is running; the flag and timer are reset before the activity
        // check, so state is cleared even when no callback is delivered.
        synchronized (SCAN_WIFI_LOCK) {
            mIsTaskFinish = true;
            stopConfigWifiTimer();
        }
        if (isActivityNullOrDestroy()) return;
        callbackScanWifiCode(code);
    }

    /**
     * 成功后，统一出口
     */
    private void executeScanWifiSuccess(ArrayList<YkWifiInfo> ykWifiInfoS) {
        synchronized (SCAN_WIFI_LOCK) {
            // A result arriving after a timeout, an error or release has ended the task is not
            // reported.
            if (mIsTaskFinish) return;
            mIsTaskFinish = true;
            stopConfigWifiTimer();
        }
        if (isActivityNullOrDestroy()) return;
        mHandler.post(() -> {
            if (mScanWifiListener != null) {
                mScanWifiListener.onScanWifiSuccess(ykWifiInfoS);
            }
        });
    }

    /**
     * 回调错误码
     *
     * @param code {@link ScanWifiCode}
     */
    private void callbackScanWifiCode(int code) {
        mHandler.post(() -> {
            if (mScanWifiListener != null) {
                mScanWifiListener.onScanWifiFailure(code);
            }
        });
    }

    private boolean isActivityNullOrDestroy() {
        return mActivity == null || mActivity.isDestroyed();
    }

    private void tryCreateD82Helper() {
        if (d82Helper == null) {
            // The packet layer is initialised only when the helper is first created; later
            // connections reuse both.
            YkDataPacket.init(3);
            d82Helper = new D82Helper();
        }
    }

    public void connectBle(Activity activity, BluetoothDevice device, IConnectBleListener connectBleListener) {
        mActivity = activity;
        tryCreateD82Helper();
        // Any previous manager is closed and dropped before the new one replaces it.
        closeBle();
        mYkBleManager = new YKBleManager(YKBleManager.UUID_CUS);
        mYkBleManager.setLog(mLogEnable);
        mYkBleManager.setCallbackListener(new YKBleManager.ICallbackListener() {
            @Override
            public void onAcceptData(byte[] data) {
                if (d82Helper != null) {
                    d82Helper.handleData(data, data.length);
                }
            }

            @Override
            public void onDisConnected() {
                logD("ble disConnected");
                if (connectBleListener != null) {
                    connectBleListener.onDisConnected();
                }
            }

            @Override
            public void onConnected() {
                logD("ble connected");
            }

            @Override
            public void onError(int bleErrorCode) {
                logD("onError bleErrorCode = " + bleErrorCode);
                if (isActivityNullOrDestroy()) return;
                // The BLE error code is passed through as the failure code, so onScanWifiFailure
                // can receive values other than ScanWifiCode.ERROR_OVERTIME.
                executeScanWifiFailure(bleErrorCode);
            }


            @Override
            public void onPrepare() {
                // Requests a 512-byte MTU; the remaining setup waits for onMtuChange.
                mYkBleManager.setMtu(512);
            }

            @Override
            public void onMtuChange(int mtu) {
                if (isActivityNullOrDestroy()) return;
                // Results are wired up, and the caller is told it is connected, only here after
                // the MTU change, not in onConnected above.
                d82Helper.setScanWifiListener(new D82Helper.IScanWifiListener() {
                    @Override
                    public void onScanWifi(ArrayList<YkWifiInfo> wifiList) {
                        executeScanWifiSuccess(wifiList);
                    }
                });
                if (connectBleListener != null) {
                    connectBleListener.onConnected();
                }
            }
        });
        if (isActivityNullOrDestroy()) return;
        mYkBleManager.connect(activity, device);
    }

    private void releaseD82Helper() {
        logD("释放D82Helper资源");
        if (d82Helper != null) {
            d82Helper.release();
            d82Helper = null;
        }
    }

    public void release() {
        synchronized (SCAN_WIFI_LOCK) {
            // Ends any running scan without a callback, then tears down BLE and the helper; a
            // later connectBle recreates both.
            mIsTaskFinish = true;
            stopConfigWifiTimer();
        }
        closeBle();
        releaseD82Helper();
    }

    /**
     * 设置配网超时时间
     */
    public void setConfigWifiOverTime(long overTime) {
        // Read when the timer is armed, so a new value applies from the next startScanWifi.
        mScanWifiOverTime = overTime;
    }

    /**
     * 开启/关闭log 默认关闭
     *
     * @param enable
     */
    public void setLogEnable(boolean enable) {
        this.mLogEnable = enable;
    }

    /**
     * 开始搜索wifi，上一次任务未结束时返回false
     *
     * @param listener 监听器
     */
    public boolean startScanWifi(IScanWifiListener listener) {
        synchronized (SCAN_WIFI_LOCK) {
            if (!mIsTaskFinish) {
                return false;
            }
            mIsTaskFinish = false;
            mScanWifiListener = listener;
            // The timer is armed before the command is sent, so a command that never gets a reply
            // still ends in a timeout.
            startConfigWifiTimer();
        }
        logD("发送搜网指令");
        bleSendGetScanWifiCommand();
        return true;
    }

/****************************************** 计时器 start *******************************************/

    /**
     * 开启超时计时器
     */
    private void startConfigWifiTimer() {
        synchronized (SCAN_WIFI_LOCK) {
            if (mScanWifiTimer != null) {
                mScanWifiTimer.cancel();
                mScanWifiTimer = null;
            }
            final Timer timer = new Timer();
            mScanWifiTimer = timer;
            mScanWifiTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (SCAN_WIFI_LOCK) {
                        // A task from a replaced or stopped timer can still run after cancel, for
                        // instance while waiting for the lock; comparing with the current timer
                        // makes such a stale task do nothing. With the default 60000 ms and no
                        // result, this reports ERROR_OVERTIME one minute after startScanWifi.
                        if (mScanWifiTimer != timer) return;
                        executeScanWifiFailure(ScanWifiCode.ERROR_OVERTIME);
                    }
                }
            }, mScanWifiOverTime);
        }
    }

    /**
     * 关闭超时计时器
     */
    private void stopConfigWifiTimer() {
        synchronized (SCAN_WIFI_LOCK) {
            if (mScanWifiTimer != null) {
                mScanWifiTimer.cancel();
                mScanWifiTimer = null;
            }
        }
    }

    private void logD(String text) {
        if (mLogEnable) {
            Log.d(TAG, text);
        }
    }
/****************************************** 计时器 end *******************************************/

}
