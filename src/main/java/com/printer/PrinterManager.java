/*
 * Keeps one active printer connection, over a Bluetooth RFCOMM socket or a TCP client, publishes
 * its state through LiveData, and drives the status, paper and firmware dialogs.
 * connectWithListener asks for permissions, stores the printer and queues ConnectRunnable on a
 * two-thread executor. ConnectRunnable opens the link, schedules start-up commands and then loops,
 * handing each block it reads to the printer object. Print jobs and sendBytesAsync go through the
 * same executor onto the shared outputStream, and closeConnection tears all of this down. A
 * main-looper handler turns message codes 1 and 2 into abnormal-status and firmware dialog
 * updates.
 */
package com.printer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.core.base.CoreApplication;
import com.core.databinding.FirstNotLiveData;
import com.core.databinding.SingleLiveData;
import com.core.http.ResponseSubscriber;
import com.core.http.response.CoreResponse;
import com.core.listener.ICommandLoadingListener;
import com.core.rxjava.RxBus;
import com.core.util.ActivityUtils;
import com.core.util.AppUtils;
import com.core.util.CoreJsonUtil;
import com.core.util.CorePermissionsUtil;
import com.core.util.FileUtils;
import com.core.util.LogUtils;
import com.core.util.MD5Utils;
import com.core.util.ObjectUtils;
import com.core.util.SPUtils;
import com.core.util.StringUtils;
import com.core.util.ThreadUtils;
import com.core.util.ToastUtils;
import com.core.util.WeakHandler;
import com.core.widget.CommonAlertDialog;
import com.printer.api.ApiPrinter;
import com.printer.bean.AbnormalStatus;
import com.printer.bean.FirmwareBean;
import com.printer.bean.PrintConfig;
import com.printer.bean.PrinterBean;
import com.printer.listener.PrinterFirmwareEvent;
import com.printer.printer.Printer;
import com.printer.printer.PrinterUnknown;
import com.printer.printer.a4.PrinterD81;
import com.printer.printer.a4.PrinterT82;
import com.printer.printer.pocket.PrinterA01;
import com.printer.utils.PrinterUtils;
import com.printer.utils.TcpClient;
import com.printer.widget.PrinterFirmwareDialog;
import com.printer.widget.PrinterPutPaperDialog;
import com.printer.widget.PrinterStatusDialog;
import com.yk.YkUtil;
import com.yk.bean.D81UdpBean;
import com.yk.blufi.udp.MatchListener;
import com.yk.blufi.udp.UdpServer;
import com.yk.common.YkDataPacket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * An enum with a single INSTANCE is a JVM-wide singleton; the constructor below runs once, on
 * first access, and every caller shares the same streams, printer and dialogs.
 */
public enum PrinterManager {

    INSTANCE;

    /**
     * In the shown code, onFailed is called only when the permission request is denied, not when
     * the socket or TCP link later fails.
     */
    public interface IConnectPrinterListener {
        void onFailed();
    }

    private static final String TAG = "PrinterManager";
    /**
     * Set only by connectBluetooth; TCP connections leave it untouched, and closeConnection closes
     * and nulls it.
     */
    private BluetoothSocket bluetoothSocket;
    /**
     * Comes from the Bluetooth socket or from TcpClient. A null value is how PrintRunnable,
     * writeBytes and the read loop tell that no link is open.
     */
    private OutputStream outputStream;
    private InputStream inputStream;
    private Printer printer;
    /**
     * Set true only after ConnectRunnable finishes setting up, and false first thing in
     * closeConnection. The read loop's catch reads it, so a deliberate close does not post a
     * reconnect request.
     */
    private boolean connected;
    private boolean busy = false;
    /**
     * Set true by PrintRunnable before it writes, and cleared when a write fails or the connection
     * closes.
     */
    private boolean printing = false;
    /**
     * Reused for every read in the connect loop. Only the first readLength bytes of a read are
     * new; the rest may be left over from earlier reads.
     */
    private byte[] readBuffer = new byte[200];

    /**
     * Despite the name, this passes bytes just read from the input stream to the current printer
     * object, together with their count; it never touches the output stream.
     */
    private void writeToPrinter(byte[] buffer, int size) {
        printer.writeBytes(buffer, size);
    }

    /**
     * Compares only the top activity's simple class name. It does not check for null, so it relies
     * on updateAbnormalDialog having returned already when there is no top activity. A showing
     * put-paper dialog counts too, which keeps the status dialog from stacking on top of it.
     */
    private boolean isGuideOrSensorPageShown() {
        Activity activity = ActivityUtils.getTopActivity();
        String currentActivityName = activity.getClass().getSimpleName();
        boolean isConsumablesGuideShown=
            "ConsumablesInstallationGuideActivity"
                .equals(currentActivityName);
        boolean isSensorCalibrationShown=
            "SensorCalibrationActivity"
                .equals(currentActivityName);
        boolean isPrintErrorShown=
            putPaperDialog != null && putPaperDialog.isShowing();

        return isConsumablesGuideShown||isSensorCalibrationShown||
            isPrintErrorShown;
    }

    /**
     * Returns true when there is no top activity at all, so the connection-failure toast is still
     * shown then.
     */
    private boolean isNotBlufiPage(){
        Activity top = ActivityUtils.getTopActivity();
        return top == null || !"BlufiActivity".equals(top.getClass().getSimpleName());
    }

    /**
     * Shared between the connect task, the dialogs and callers of getAbnormalStatus. It is cleared
     * on every connect attempt and close, and initialised per printer type after a successful
     * connect.
     */
    private AbnormalStatus abnormalStatus = new AbnormalStatus();
    private WeakHandler handler;

    private CommonAlertDialog alertDialog;
    private PrinterFirmwareDialog firmwareDialog;
    private MutableLiveData<Printer> printerLive;
    private final SingleLiveData<Boolean> connectStateLive;
    private MutableLiveData<Boolean> connectSuccess;
    private final FirstNotLiveData<Integer> statusCode;
    private final FirstNotLiveData<Boolean> paperOut;
    private FirstNotLiveData<Boolean> paperFullSize;
    private FirstNotLiveData<Integer> paperDeviceType;
    private MutableLiveData<Boolean> readingState;
    private ExecutorService executor;
    private PrinterStatusDialog statusDialog;
    private Activity currentActivity;
    private PrinterPutPaperDialog putPaperDialog;

    /**
     * postValue delivers on the main thread later, so getValue may still return null right after
     * construction; isConnectedValue turns null into false. printerLive receives null here because
     * printer has not been set yet.
     */
    PrinterManager() {
        printerLive = new MutableLiveData<>();
        printerLive.postValue(printer);
        connectStateLive = new SingleLiveData<>();
        connectStateLive.postValue(false);
        statusCode = new FirstNotLiveData<>();
        statusCode.postValue(-1);
        paperOut = new FirstNotLiveData<>();
        paperOut.postValue(false);
        paperFullSize = new FirstNotLiveData<>();
        paperFullSize.postValue(false);
        paperDeviceType = new FirstNotLiveData<>();
        paperDeviceType.postValue(-1);
        readingState = new MutableLiveData<>();
        readingState.postValue(false);
        connectSuccess = new MutableLiveData<>();
        connectSuccess.postValue(false);
        resetStatus();

        // With an unbounded queue the pool never grows past its two core threads, and the 3-second
        // keep-alive does not apply to core threads. While a read loop runs it holds one thread,
        // so queued prints and writes run one after another on the other.
        executor =
            new ThreadPoolExecutor(2, 2, 3, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>());
        // Runs on the main thread, so both branches may touch views. Codes other than 1 and 2 are
        // consumed and ignored.
        handler = new WeakHandler(Looper.getMainLooper(), message -> {
            switch (message.what) {
                case 1:
                    refreshAbnormalStatus();
                    break;
                case 2:
                    showFirmwareDialogIfNeeded();
                    break;
            }
            return true;
        });
    }

    /**
     * Passes true, so the dialog appears only when the status is marked as a new abnormal state,
     * not on every refresh.
     */
    private void refreshAbnormalStatus() {
        updateAbnormalDialog(true);
    }

    /**
     * Each Timer fires once, on its own thread, at the given delay in milliseconds after
     * connecting. Status at 100, init at 200, model-specific commands at 300 and 500, and the
     * server report at 3000. Every task re-checks printer because the connection may have closed
     * before the delay ran out.
     */
    private void scheduleStatusQueries() {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                if (printer != null) {
                    // sendBytesAsync queues the write on the executor, so these commands keep
                    // their order relative to other queued writes.
                    sendBytesAsync(printer.buildStatusCommand());
                }
            }
        }, 100);
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                if (printer != null) {
                    sendBytesAsync(printer.buildInitCommand());
                }
            }
        }, 200);
        // The A01 and T82 calls run directly on the timer thread, not through the executor.
        if (printer instanceof PrinterA01) {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    if (printer != null) {
                        ((PrinterA01) printer).syncTimeIfNeeded();
                    }
                }
            }, 300);
        }
        // For a T82 the paper-type command at 300 ms comes before the time sync at 500 ms.
        if (printer instanceof PrinterT82) {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    if (printer != null) {
                        ((PrinterT82) printer).sendPaperTypeCommand();
                    }
                }
            }, 300);
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    if (printer != null) {
                        ((PrinterT82) printer).syncTimeIfNeeded();
                    }
                }
            }, 500);
        }
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                if (printer != null) {
                    printer.reportToServer();
                }
            }
        }, 3000);


    }

    /**
     * Returns true when the downloaded file's MD5 does not match the bean, which means the update
     * must stop. The error dialog's retry button then deletes the file and reopens the firmware
     * dialog.
     */
    private boolean checkFirmwareMd5(String updatePath, FirmwareBean bean) {
        if (!TextUtils.equals(MD5Utils.getMd5(FileUtils.readFileBytes(updatePath)), bean.getMd5())) {
            showDownloadError(updatePath);
            return true;
        }
        return false;
    }

    /**
     * Returns true, and blocks the update, only when the bean asks for a power check and the
     * printer's progress is strictly below the bean's power value. For example, with a power value
     * of 30, a progress of 25 blocks and a progress of 30 passes.
     */
    private boolean checkPowerLow(Printer connectingPrinter, FirmwareBean bean) {
        if (bean.getNeedCheckPower() == 1 && connectingPrinter.progress < bean.getPowerValue()) {
            showAlertDialog(StringUtils.getString(R.string.txt_error_tips_power_2), StringUtils.getString(R.string.txt_ok), (dialog, which) -> {
                showFirmwareDialogIfNeeded();
                dialog.dismiss();
            });
            return true;
        }
        return false;
    }

    /**
     * Returns true and shows the print error dialog whenever the printer's authorized flag is set.
     * The dialog's button reopens the firmware dialog.
     */
    private boolean checkPrintingBlocked(Printer connectingPrinter) {
        if (connectingPrinter.authorized) {
            showAlertDialog(StringUtils.getString(R.string.txt_error_tips_print), StringUtils.getString(R.string.txt_ok), (dialog, which) -> {
                showFirmwareDialogIfNeeded();
                dialog.dismiss();
            });
            return true;
        }
        return false;
    }

    private void resetStatus() {
        abnormalStatus.clearStatus();
    }

    public boolean isAbnormal() {
        return abnormalStatus.isAbnormal();
    }

    public AbnormalStatus getAbnormalStatus() {
        return abnormalStatus;
    }

    /**
     * Stored as JSON in the user preferences. getLastConnectedPrinter reads it back as a
     * PrinterUnknown rather than the original subclass.
     */
    private void saveLastPrinter(@NonNull Printer printer) {
        String json = CoreJsonUtil.toJson(printer);
        CoreApplication.getUserSp().put(PrinterConstants.Printer.lastConnectedPrinterKey, json);
    }

    /**
     * Only builds the dialog for currentActivity; updateAbnormalDialog shows it through
     * showAbnormalStatus. Its put-paper button opens the put-paper dialog.
     */
    private void showStatusDialog() {
        statusDialog = new PrinterStatusDialog(currentActivity);
        statusDialog.setClickListener(new PrinterStatusDialog.IClickListener() {
            @Override
            public void onPutPaperClick() {
                showPutPaperDialog();
            }
        });
    }

    private void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * For CusV2 printer types the stored MAC is converted by YkUtil before the RFCOMM lookup;
     * other types use it as is. connect() blocks, and a failure throws IOException out to
     * ConnectRunnable, whose outer catch shows the failure toast and closes.
     */
    @SuppressLint("MissingPermission")
    private boolean connectBluetooth(Printer connectingPrinter) throws IOException {

        String deviceMac = connectingPrinter.getDeviceMac();
        String address = PrinterUtils.isCusV2Type(connectingPrinter.getPrinterTypeName()) ? YkUtil.getSppMacByBleMac(deviceMac) : deviceMac;
        BluetoothDevice bleDevice =
            BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        bluetoothSocket =
            bleDevice.createInsecureRfcommSocketToServiceRecord(PrinterConstants.Printer.SPP_UUID);
        if (bluetoothSocket == null) {
            return false;
        }
        bluetoothSocket.connect();
        // The field is checked again because closeConnection on another thread may null it while
        // connect() is blocking.
        if (bluetoothSocket == null) {
            return false;
        }
        outputStream = bluetoothSocket.getOutputStream();
        inputStream = bluetoothSocket.getInputStream();

        return true;
    }

    /**
     * Only a PrinterD81 can use TCP; any other type returns false, and ConnectRunnable then
     * reports a failure. The host and port are the model name and model code, which connectBean
     * fills in from the UDP match's server IP and port.
     */
    private boolean connectTcp(Printer connectingPrinter) {
        if (connectingPrinter instanceof PrinterD81) {
            PrinterD81 printer = (PrinterD81) connectingPrinter;
            TcpClient.setHost(printer.getModelName());
            TcpClient.setPort(printer.getModelCode());
            boolean connected = TcpClient.ensureConnected();
            if (connected) {
                outputStream = TcpClient.getOutputStream();
                inputStream = TcpClient.getInputStream();
            }
            return connected;
        }
        return false;
    }


    public WeakHandler getHandler() {
        return handler;
    }

    /**
     * Reflects the printer's own state, which is 2 only once the read loop has started. This
     * differs from the connected field, which is set earlier in setup.
     */
    public boolean isConnected() {
        synchronized (PrinterManager.class) {
            return !ObjectUtils.isNull(printer) && printer.getConnectState() == 2;
        }
    }

    public boolean isBusy() {
        return busy;
    }

    public boolean isConnectedValue() {
        synchronized (connectStateLive) {
            return connectStateLive.getValue() == null ? false : connectStateLive.getValue();
        }
    }

    public boolean isPrinting() {
        return printing;
    }

    /**
     * Nothing changes unless a printer is in state 2. The same object is posted again so that
     * observers refresh the shown name.
     */
    public void updatePrinterName(String printerName) {
        if (ObjectUtils.isNotNull(printer) && printer.getConnectState() == 2) {
            printer.setDeviceName(printerName);
            printerLive.postValue(printer);
        }
    }

    /**
     * Runs after any writes already queued, on a pool thread, never on the caller's thread.
     */
    public void print(PrintConfig config) {
        executor.submit(new PrintRunnable(config));
    }


    /**
     * Does nothing while the app is in the background or has no top activity. With
     * showForFirstTimes true, a status already shown once is skipped; it is then marked as not
     * new. The dialog is rebuilt when the top activity's class has changed or when its activity is
     * gone.
     */
    public void updateAbnormalDialog(boolean showForFirstTimes) {
        if (!AppUtils.isAppForeground() || ActivityUtils.getTopActivity() == null) return;

        if (abnormalStatus.isAbnormal()) {
            if (isGuideOrSensorPageShown()) {
                return;
            }
            if (showForFirstTimes && !abnormalStatus.isNewAbnormal()) {
                return;
            }
            abnormalStatus.setNewAbnormal(false);
            if (statusDialog == null) {//先判断打印机弹框是否不存在
                currentActivity = ActivityUtils.getTopActivity();
                showStatusDialog();
            }
            // Only class names are compared, so a new instance of the same activity class keeps
            // the old dialog; the destroyed or finishing check below catches that case.
            if (!currentActivity.getClass().getSimpleName().equals(ActivityUtils.getTopActivity().getClass().getSimpleName())) {//判断当前弹框人显示的Activity和当前活跃的是否相同
                statusDialog = null;
                currentActivity = ActivityUtils.getTopActivity();
                showStatusDialog();
            }
            if (currentActivity == null ||
                currentActivity.isDestroyed() ||
                currentActivity.isFinishing()) {
                //判断当前弹窗依附的Activity是否被销毁或者完成
                statusDialog = null;
                currentActivity = ActivityUtils.getTopActivity();
                showStatusDialog();
            }
            if (AppUtils.isAppForeground() && statusDialog != null && ActivityUtils.getTopActivity() != null) {
                LogUtils.debug(ActivityUtils.getTopActivity().getClass().getSimpleName(), currentActivity.getClass().getSimpleName());
                statusDialog.showAbnormalStatus(abnormalStatus);
            }
        } else {
            // Dismissing a dialog whose activity is finishing or destroyed is skipped. The
            // reference is dropped in every case, so the next abnormal state builds a new dialog.
            if (statusDialog != null && statusDialog.isShowing() && AppUtils.isAppForeground() && ActivityUtils.getTopActivity() != null) {
                // Reads the activity through the dialog's wrapper context, which is how this code
                // finds the window owner.
                final ContextWrapper wrapper =
                    (ContextWrapper) statusDialog.getContext();
                Context baseContext = wrapper.getBaseContext();
                if (baseContext instanceof Activity &&
                    !((Activity) baseContext).isFinishing() &&
                    !((Activity) baseContext).isDestroyed()) {
                    statusDialog.dismiss();
                }
                statusDialog = null;
            }
        }
    }


    /**
     * Errors are handled inside writeBytes, so the caller learns nothing of a failed write.
     */
    public void sendBytesAsync(final byte[] bytes) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                writeBytes(bytes);
            }
        });
    }

    /**
     * Queued behind other writes; for printers other than PrinterD81 the task does nothing.
     */
    public void sendD81Command() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (printer instanceof PrinterD81) {
                    ((PrinterD81) printer).addCutData();
                }

            }
        });
    }

    /**
     * Only codes 1 and 2 have an effect; the handler is the one built in the constructor.
     */
    public void sendMessage(int code) {
        Message message = new Message();
        message.what = code;
        getHandler().sendMessage(message);
    }

    public void saveSelectedRealPrinterName(String printerName) {
        SPUtils.getInstance().put(PrinterConstants.Printer.selectedRealPrinterKey, printerName);
    }

    public void postPrinter(Printer printer) {
        printerLive.postValue(printer);
    }

    public void connect(Printer p) {
        connectWithListener(p, null);
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * Nothing happens until permissions are granted. The printer field is then replaced before
     * ConnectRunnable runs, and the task reads this field, not the argument.
     */
    public void connectWithListener(final Printer connectingPrinter,
                                    final IConnectPrinterListener listener) {

        CorePermissionsUtil.requestPermissions(ActivityUtils.getTopActivity(),
            new CorePermissionsUtil.PermissionsListener() {
                @Override
                public void onDenied(List<String> deniedList, boolean doNotAsk) {
                    if (listener != null) {
                        listener.onFailed();
                    }
                }

                @Override
                public void onGranted(List<String> grantedList, boolean allGranted) {
                    // Posted before the new connect task is queued, so a pending automatic
                    // reconnect does not run alongside it.
                    RxBus.post("CANCEL_TRY_RE_CONNECT");
                    PrinterUtils.setCurrentPrinter(PrinterUtils.toPrinterBean(connectingPrinter));
                    printer = connectingPrinter;
                    executor.submit(new ConnectRunnable());
                }
            });

    }

    public void disconnect() {
        closeConnection();
        printer = null;
        printerLive.postValue(null);
    }

    /**
     * connected is cleared first so the read loop's catch, which fires when the streams close
     * under it, does not request a reconnect. All steps share one try, so an exception from a
     * close call is logged and the steps after it are skipped.
     */
    public void closeConnection() {
        try {
            setConnected(false);
            TcpClient.disconnect();
            resetStatus();
            YkDataPacket.release();
            busy = false;
            abnormalStatus.clearStatus();
            if (statusDialog != null) {
                statusDialog.dismiss();
                statusDialog = null;
            }

            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
            // Closing the streams and socket makes a blocking read in the connect loop throw,
            // which ends that loop.
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (bluetoothSocket != null) {
                bluetoothSocket.close();
                bluetoothSocket = null;
            }
            if (printer != null) {
                printer.setConnectState(0);
            }
            printer = null;
            printerLive.postValue(null);
            setPrinting(false);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * A null command is ignored. With no output stream the hint is shown only while the printer
     * reports state 2; otherwise the write is dropped silently.
     */
    public void writeBytes(byte[] command) {
        try {
            if (command != null) {
                if (outputStream != null) {
                    outputStream.write(command);
                } else if (isConnected()) {
                    ToastUtils.showShort(StringUtils.getString(R.string.device_abnormal_hint));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLong(StringUtils.getString(R.string.device_abnormal_hint));
        }
    }

    public void saveSelectedPrinterName(String printerName) {
        SPUtils.getInstance().put(PrinterConstants.Printer.selectedPrinterKey, printerName);
    }

    public Printer getPrinter() {
        return printer;
    }

    public void dismissFirmwareDialog() {
        if (firmwareDialog != null) {
            firmwareDialog.dismiss();
        }
    }

    public void setPrinting(boolean printing) {
        this.printing = printing;
    }

    /**
     * Called from the read loop when the link drops; only shows the error while the firmware
     * dialog is on screen.
     */
    public void handleBleBreak() {
        if (firmwareDialog != null && firmwareDialog.isShowing()) {
            showBleBreakError();
        }
    }

    public void showBleBreakError() {
        showAlertDialog(StringUtils.getString(R.string.txt_error_tips_ble_break), StringUtils.getString(R.string.txt_ok), (dialog, which) -> {
            dialog.dismiss();
        });
    }

    public void showBleError() {
        showAlertDialog(StringUtils.getString(R.string.txt_error_tips_ble), StringUtils.getString(R.string.txt_ok), (dialog, which) -> {
            dialog.dismiss();
        });
    }

    /**
     * The retry button deletes the downloaded file before reopening the firmware dialog, so the
     * next attempt downloads it again.
     */
    public void showDownloadError(final String updatePath) {
        showAlertDialog(StringUtils.getString(R.string.txt_error_tips_download), StringUtils.getString(R.string.txt_down_again), (dialog, which) -> {
            FileUtils.deleteFile(updatePath);
            showFirmwareDialogIfNeeded();
            dialog.dismiss();
        });
    }


    public void showFirmwareDialogIfNeeded() {
        showFirmwareDialog(true);
    }

    /**
     * With checkCurrent true, the dialog opens only when the main activity class is in the stack.
     * That class is looked up by name, so if it cannot be found the exception is logged and no
     * dialog appears. It also needs a printer in state 2 that has firmware info.
     */
    public void showFirmwareDialog(boolean checkCurrent) {
        try {
            Class<?> mainActivityClass =
                Class.forName("com.evberio.app.ui.main.MainActivity");
            if (!AppUtils.isAppForeground() || ActivityUtils.getTopActivity() == null ||
                (checkCurrent && !ActivityUtils.isActivityExistsInStack(mainActivityClass))) {
                return;
            }
            Printer cPrinter = getCurrentPrinter();
            if (cPrinter == null) return;
            final FirmwareBean bean = cPrinter.getFirmware();
            if (bean == null) return;
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            firmwareDialog = new PrinterFirmwareDialog(ActivityUtils.getTopActivity(), bean);
            firmwareDialog.setEventListener(new PrinterFirmwareEvent() {
                @Override
                public void onFirmwareStarted() {
                    showBleBreakError();
                }

                @Override
                public void onFirmwareFinished(String updatePath) {
                    Printer connectingPrinter = PrinterManager.INSTANCE.getCurrentPrinter();
                    if (connectingPrinter == null) {
                        showBleBreakError();
                        return;
                    }

                    if (checkFirmwareMd5(updatePath, bean)) return;

                    if (checkPowerLow(connectingPrinter, bean)) return;

                    if (checkPrintingBlocked(connectingPrinter)) return;
                    connectingPrinter.onReady();

                }

                @Override
                public void onFirmwareFailed(String updatePath) {
                    showDownloadError(updatePath);
                }
            });
            firmwareDialog.show();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread, so it may be called from pool threads. It dismisses the firmware
     * dialog first. The dialog cannot be cancelled, so only its button closes it, and the
     * reference is kept so showFirmwareDialog can dismiss it.
     */
    public void showAlertDialog(String alert, String button,
                                DialogInterface.OnClickListener listener) {
        ThreadUtils.runOnUiThread(() -> {
            if (firmwareDialog != null) {
                firmwareDialog.dismiss();
            }
            final CommonAlertDialog.Builder builder =
                new CommonAlertDialog.Builder(ActivityUtils.getTopActivity());
            builder.setMessage(alert)
                .setPositiveButton(button, listener)
                .setCancelable(false);
            alertDialog = builder.show();
        });
    }

    public FirstNotLiveData<Boolean> getPaperOut() {
        return paperOut;
    }

    public FirstNotLiveData<Integer> getPaperDeviceType() {
        return paperDeviceType;
    }

    public FirstNotLiveData<Boolean> getPaperFullSize() {
        return paperFullSize;
    }

    public FirstNotLiveData<Integer> getStatusCode() {
        return statusCode;
    }


    public PrinterFirmwareDialog getFirmwareDialog() {
        return firmwareDialog;
    }

    public String getSelectedRealPrinterName() {
        return SPUtils.getInstance().getString(PrinterConstants.Printer.selectedRealPrinterKey, "");
    }

    public String getSelectedPrinterName() {
        return SPUtils.getInstance().getString(PrinterConstants.Printer.selectedPrinterKey, "");
    }

    public MutableLiveData<Boolean> getConnectStateLive() {
        return connectStateLive;
    }

    /**
     * Falls back to the saved printer when none is in state 2; that saved copy is not connected.
     */
    @Nullable
    public Printer getPrinterOrLast() {
        Printer p = getCurrentPrinter();
        return p == null ? getLastConnectedPrinter() : p;
    }

    public MutableLiveData<Boolean> getConnectSuccess() {
        return connectSuccess;
    }

    /**
     * Acts as a toggle: while a printer is connected it only closes that connection and does not
     * connect the given bean. Otherwise onDismiss is called, then printer code 0 takes the
     * Bluetooth path and code 1 the Wi-Fi path. Any other code starts nothing.
     */
    public void connectBean(PrinterBean printerBean,
                            long time,
                            ICommandLoadingListener loadingListener) {
        PrinterManager printerManage = PrinterManager.INSTANCE;
        if (printerManage.isConnected()) {
            printerManage.closeConnection();
        } else {
            if (loadingListener != null) {
                loadingListener.onDismiss();
            }

            Printer p = PrinterUtils.createPrinter(printerBean);
            if (p.getPrinterCode() == 0) {
                printerManage.connectWithListener(p,
                    new PrinterManager.IConnectPrinterListener() {
                        @Override
                        public void onFailed() {
                            if (loadingListener != null) {
                                loadingListener.onShow();
                            }
                        }
                    });
            } else if (p.getPrinterCode() == 1) {
                String ip = printerBean.getPrinterIp();
                String port = printerBean.getPrinterPort();
                // Discovery is needed when either the IP or the port is empty.
                if (!ObjectUtils.isNotEmpty(ip) || !ObjectUtils.isNotEmpty(port)) {
                    // 未连接过wifi
                    UdpServer udpServer = new UdpServer();
                    String macAddress = printerBean.getMacAddress();
                    udpServer.starUdpServer(macAddress,
                        new MatchListener() {
                            @Override
                            public void onAcceptUDP() {

                            }

                            @Override
                            public void onMatch(D81UdpBean bean) {
                                if (p instanceof PrinterD81) {
                                    p.setVersion(bean.getVersion());
                                    ((PrinterD81) p).setFirmwareKey(bean.getCloudSn());
                                    ((PrinterD81) p).setModelName(bean.getServerIp());
                                    ((PrinterD81) p).setModelCode(bean.getServerPort());
                                    printerManage.connect(p);
                                } else {
                                    if (loadingListener != null) {
                                        loadingListener.onShow();
                                    }
                                }
                            }

                            @Override
                            public void onNotMatch() {
                                ToastUtils.showByResId(R.string.connect_fail_tip);
                                if (loadingListener != null) {
                                    loadingListener.onShow();
                                }
                            }
                        }, time);
                } else {
                    //已经连接过 连接打印机
                    printerManage.connect(p);
                }

            }

        }
    }

    public MutableLiveData<Boolean> getReadingState() {
        return readingState;
    }

    /**
     * Passes 30000 as the time argument to connectBean.
     */
    public void connectDefault(PrinterBean printerBean,
                               ICommandLoadingListener loadingListener) {
        connectBean(printerBean, 30000, loadingListener);
    }

    /**
     * Returns null unless a printer is in state 2. It locks both the instance and the class, and
     * the class lock matches isConnected.
     */
    public synchronized Printer getCurrentPrinter() {
        synchronized (PrinterManager.class) {
            return ObjectUtils.isNotNull(printer) &&
                printer.getConnectState() == 2 ?
                printer : null;
        }
    }

    /**
     * Both outcomes are ignored; the upload is fire-and-forget.
     */
    public void uploadPrinterInfo() {
        ApiPrinter.updateUserAgent(CoreApplication.getUserAgent())
            .subscribe(new ResponseSubscriber<CoreResponse>() {
                @Override
                public void onSuccess(CoreResponse data) {
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                }
            });
    }

    public MutableLiveData<Printer> getPrinterLive() {
        return printerLive;
    }

    @Nullable
    public PrinterUnknown getLastConnectedPrinter() {
        String json = CoreApplication.getUserSp().getString(PrinterConstants.Printer.lastConnectedPrinterKey);
        return CoreJsonUtil.fromJson(json, PrinterUnknown.class);
    }

    /**
     * Holds the config until a pool thread runs the job. It needs an open output stream and a
     * non-empty bind code.
     */
    private class PrintRunnable implements Runnable {
        private PrintConfig config;

        private PrintRunnable(PrintConfig config) {
            this.config = config;
        }

        @Override
        public void run() {
            try {
                if (outputStream == null) {
                    ToastUtils.showShort(StringUtils.getString(R.string.device_abnormal_hint));
                    return;
                } else if (ObjectUtils.isEmpty(printer.getBindCode())) {
                    ToastUtils.showLong(StringUtils.getString(R.string.device_no_remate_name_hint));
                    return;
                }
                printing = true;
                List<byte[]> commandBytesArray =
                    printer.buildPrintJobs(config);
                // The job chunks are written in the order buildPrintJobs returns them. An
                // exception stops the remaining chunks, clears the printing flag and shows a toast.
                for (byte[] bytes : commandBytesArray) {
                    outputStream.write(bytes);
                }

            } catch (Exception e) {
                e.printStackTrace();
                printing = false;
                ToastUtils.showLong(StringUtils.getString(R.string.device_abnormal_hint));
            }

        }
    }

    /**
     * Owns the whole life of a connection: it opens the link, runs setup, then stays in a blocking
     * read loop until the streams are closed or a read fails.
     */
    private class ConnectRunnable implements Runnable {
        @Override
        public void run() {
            // Returns at once if the printer is already connecting or connected, so a second
            // queued task cannot start a second read loop.
            if (ObjectUtils.isNull(printer)) return;
            // 2 = connected, 1 = connecting
            if (printer.getConnectState() == 2 ||
                printer.getConnectState() == 1) {
                return;
            }

            resetStatus();
            // State 1 is set before the blocking connect, so the outer catch can tell a failure
            // during connecting and show the failure toast.
            printer.setConnectState(1);
            printerLive.postValue(printer);
            readingState.postValue(false);

            try {

                boolean connected = false;

                if (printer.getPrinterCode() == 0) {
                    connected = connectBluetooth(printer);
                } else if (printer.getPrinterCode() == 1) {
                    connected = connectTcp(printer);
                }

                if (!connected) {
                    if (isNotBlufiPage()) {
                        ToastUtils.showLong(StringUtils.getString(R.string.connection_exception));
                    }
                    closeConnection();
                    return;
                }

                // Sets up the packet parser for this printer family; closeConnection releases it.
                YkDataPacket.init(printer.getPrinterType().getFamilyType());

                if (inputStream == null || outputStream == null) {
                    closeConnection();
                } else {
                    abnormalStatus.initDealState(printer.getPrinterTypeName());
                    scheduleStatusQueries();
                    connectSuccess.postValue(true);
                    saveSelectedPrinterName(printer.getBindCode());
                    saveSelectedRealPrinterName(printer.getBindCode());
                    saveLastPrinter(printer);
                    uploadPrinterInfo();
                    setConnected(true);
                    ToastUtils.showSuccess(StringUtils.getString(R.string.connection_success));
                }

                // Each pass sets state 2 and posts the printer again, so observers get an update
                // after every read. read() blocks until data arrives, the stream ends or the link
                // is closed.
                while (inputStream != null && outputStream != null) {
                    try {
                        printer.setConnectState(2);
                        printerLive.postValue(printer);
                        if (inputStream == null) continue;
                        int readLength = inputStream.read(readBuffer);
                        readingState.postValue(true);

                        // A length of -1 means the stream has ended. closeConnection nulls both
                        // streams, so the loop condition fails and the task returns.
                        if (readLength != -1) {
                            writeToPrinter(readBuffer, readLength);
                        } else {
                            Log.e(TAG,
                                "readLength = -1, 打印机异常，上报的数据解析后长度为-1");
                            closeConnection();
                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                        handleBleBreak();
                        if (PrinterManager.this.connected) {
                            RxBus.post("TRY_RE_CONNECT");
                        }
                        if (ObjectUtils.isNotNull(printer)) {
                            printer.setConnectState(0);
                        }
                        closeConnection();
                        printerLive.postValue(printer);
                        connectStateLive.postValue(false);
                        readingState.postValue(false);
                    }
                }

            } catch (Exception e) {
                LogUtils.error(e);
                if (ObjectUtils.isNotNull(printer)) {
                    if (printer.getConnectState() == 1) {
                        ToastUtils.showLong(StringUtils.getString(R.string.connect_fail_tip));
                    }
                    printer.setConnectState(0);
                }
                closeConnection();
                printerLive.postValue(printer);
                connectStateLive.postValue(false);
                readingState.postValue(false);
            }

        }
    }

    /**
     * Any earlier put-paper dialog is dismissed first, so at most one is tracked. While one is
     * showing, isGuideOrSensorPageShown holds back the status dialog.
     */
    private void showPutPaperDialog() {

        if (putPaperDialog != null) {
            putPaperDialog.dismiss();
        }
        putPaperDialog = new PrinterPutPaperDialog(ActivityUtils.getTopActivity());
        putPaperDialog.show();
    }
}
