/*
 * Runs print jobs for one activity: it holds a queue of PrintConfig objects, checks that printing
 * can start, and sends configs to PrinterManager. Callers fill the queue with setPrintConfigs,
 * call canPrint, then startPrint. startPrint takes one of three paths. An A01 printer gets one
 * config at a time behind an A01PrintDialog. Batch mode sends every config at once. Otherwise one
 * config at a time is sent behind a PrintCountDialog. When built with observe true, observers on
 * PrinterManager's LiveData send the next config after each transfer ends, close dialogs on errors
 * or disconnects, and resume printing after a reconnect started by canPrint.
 */
package com.printer.utils;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.core.base.CoreActivity;
import com.core.constants.CoreConstants;
import com.core.rxjava.RxBus;
import com.core.util.ObjectUtils;
import com.core.util.StringUtils;
import com.core.util.ThreadUtils;
import com.core.util.ToastUtils;
import com.core.widget.CommonAlertDialog;
import com.printer.PrinterConnectActivity;
import com.printer.PrinterManager;
import com.printer.R;
import com.printer.bean.PrintConfig;
import com.printer.bean.PrinterBean;
import com.printer.dialog.A01PrintDialog;
import com.printer.dialog.PrintCountDialog;
import com.printer.dialog.PrintSearchPrinterDialog;
import com.printer.printer.Printer;
import com.printer.printer.pocket.PrinterA01;
import com.fendarel.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印服务代理类
 */
public class PrinterHelper {

    /**
     * The activity is both the context for dialogs and the lifecycle owner for every observer
     * registered in observeLiveData.
     */
    private CoreActivity activity;

    private boolean batchMode;
    /**
     * Re-publishes PrinterManager's paper full-size values, so callers can observe them through
     * this helper.
     */
    private MutableLiveData<Boolean> paperFullSizeLiveData;
    private A01PrintDialog a01Dialog;
    private PrintCountDialog countDialog;
    private PrintSearchPrinterDialog searchDialog;

    /**
     * A queue consumed from the front by pollConfig. setPrintConfigs stores the caller's list
     * itself, so polling removes items from that same list.
     */
    private List<PrintConfig> printConfigs;
    private boolean waitingConnect;//是否在等待连接打印机

    public PrinterHelper(CoreActivity activity) {
        this(activity, true);
    }

    /**
     * With observe false, no observers are registered. Nothing then advances the queue after the
     * first config, and no event closes the dialogs.
     */
    public PrinterHelper(CoreActivity activity, boolean observe) {
        printConfigs = new ArrayList<>();
        batchMode = true;
        paperFullSizeLiveData = new MutableLiveData<>();
        this.activity = activity;
        if (observe) {
            //订阅打印机状态
            observeLiveData(activity);
        }
    }

    /**
     * 监听打印机状态
     */
    private void observeLiveData(CoreActivity activity) {
        // A false transfer flag while connected is taken to mean the previous config has finished.
        // With three configs in non-batch mode: startPrint sends the first, leaving 2. Each finish
        // calls nextPage and sends the next, leaving 1 and then 0. The third finish finds the
        // queue empty and dismisses the dialog, so nextPage runs three times.
        PrinterManager.INSTANCE.getConnectStateLive().observe(activity, isTransferring -> {
            if (countDialog != null
                    && countDialog.isShowing()
                    && !isTransferring
                    && PrinterManager.INSTANCE.isConnected()) {
                countDialog.nextPage();
                if (printConfigs.size() == 0) {//打印完成，关闭dialog
                    countDialog.dismiss();
                } else {
                    printNext();
                }
            }
            // On the A01 path, each finished transfer sends the next config and switches the
            // dialog to waiting. When the queue is empty it shows completion instead.
            if (a01Dialog != null
                    && a01Dialog.isShowing()
                    && !isTransferring
                    && PrinterManager.INSTANCE.isConnected()) {
                if (hasConfigs()) {
                    printNext();
                    a01Dialog.showWaiting();
                } else {
                    a01Dialog.showComplete();
                }
            }
        });
        // Any status change closes the A01 dialog, whatever the value. A message is built only
        // when the current printer is an A01.
        PrinterManager.INSTANCE.getStatusCode().observe(activity, new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                if (a01Dialog != null
                        && a01Dialog.isShowing()) {
                    a01Dialog.dismiss();
                }
                String errorMsg = "";
                if (PrinterUtils.isA01(PrinterUtils.getCurrentPrinter().getType())) {
                    errorMsg = getStatusMessage(status);
                }
                if (ObjectUtils.isNotEmpty(errorMsg)) {
                    ToastUtils.showMessage(errorMsg);
                }
            }
        });
        // Calls showPrinting whenever an A01 dialog exists, even if it is not currently showing.
        PrinterManager.INSTANCE.getPaperOut().observe(activity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (a01Dialog != null) {
                    a01Dialog.showPrinting();
                }
            }
        });
        // postValue delivers the value to observers of paperFullSizeLiveData later, on the main
        // thread.
        PrinterManager.INSTANCE.getPaperFullSize().observe(activity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean fullSize) {
                if (a01Dialog != null
                        && a01Dialog.isShowing()) {
                    a01Dialog.dismiss();
                }
                paperFullSizeLiveData.postValue(fullSize);
            }
        });
        PrinterManager.INSTANCE.getPrinterLive().observe(activity, new Observer<Printer>() {
            @Override
            public void onChanged(Printer printer) {
                // Acts only while a reconnect is pending. State 2 resumes printing by posting
                // "PRINT_PREVIEW_PRINT" on RxBus. Any other non-null state leaves the flag set and
                // waits for the next update.
                if (waitingConnect) {
                    if (printer != null && printer.getConnectState() == 2) {
                        waitingConnect = false;
                        dismissSearchDialog();
                        //重连成功后继续打印
                        RxBus.post("PRINT_PREVIEW_PRINT");
                    } else if (printer == null) {//连接失败
                        waitingConnect = false;
                        dismissSearchDialog();
                    }
                }
                // Runs whether or not a reconnect is pending, so any disconnect closes both
                // progress dialogs.
                if (printer == null) {//蓝牙断开，关闭数量弹窗，关闭A01弹窗
                    dismissCountDialog();
                    if (a01Dialog != null
                            && a01Dialog.isShowing()) {
                        a01Dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 是否为批量模式，默认true
     */
    public void setBatchMode(boolean b) {
        batchMode = b;
    }

    /**
     * 配置待打印列表
     */
    public void setPrintConfigs(List<PrintConfig> configs) {
        // Marks position flags by index. With three configs, only index 0 is first and only index
        // 2 is last. A single config is both first and last, and an empty list is left unchanged.
        // Callers must pass a non-null list before clearConfigs, startPrint or printNext are used.
        printConfigs = configs;
        if (printConfigs != null) {
            for (int i = 0; i < printConfigs.size(); i++) {
                PrintConfig config = printConfigs.get(i);
                config.setFirst(i == 0);
                config.setLast(i == printConfigs.size() - 1);
            }
        }
    }

    /**
     * 是否可打印，不可打印，内部已经做了对应处理
     * 执行打印前先执行此方法
     */
    public boolean canPrint() {
        // Checks run in a fixed order: demo device, then connection, then busy, then printing.
        // Only the first failing check acts.
        PrinterBean printerBean = PrinterUtils.getCurrentPrinter();
        if (printerBean.isDemoFlag()) {
            showDemoDialog();
            return false;
        } else {
            PrinterManager manager = PrinterManager.INSTANCE;
            if (!manager.isConnected()) {//未连接状态
                tryReconnect(printerBean);
                return false;
            } else if (manager.isBusy()) {
                // Clears the busy flag but still returns false. An immediate second call, with
                // nothing else changed, returns true.
                manager.setBusy(false);
                return false;
            } else if (manager.isPrinting()) {
                ToastUtils.showText(StringUtils.getString(R.string.printing));
                return false;
            }
            return true;
        }
    }

    public void clearConfigs() {
        printConfigs.clear();
    }

    public MutableLiveData<Boolean> getPaperFullSizeLiveData() {
        return paperFullSizeLiveData;
    }

    /**
     * Requires a non-empty queue, because remove(0) on an empty list throws. The observers check
     * the size before calling this.
     */
    public void printNext() {
        PrintConfig config = pollConfig();
        sendConfig(config);
    }

    public void startPrint() {
        if (ObjectUtils.isNotEmptyList(printConfigs)) {
            // The flag is set on the last config before anything is polled, so it stays with the
            // final config on all three paths.
            printConfigs.get(printConfigs.size() - 1).setPrintWhite(true);
        }
        boolean isA01 = PrinterUtils.isA01(PrinterUtils.getCurrentPrinter().getType());
        // The total is counted before polling, so the A01 dialog's count includes the config sent
        // here.
        int total = printConfigs.size();
        if (total > 0) {
            if (isA01) {
                PrintConfig config = pollConfig();
                transferConfig(config, false);
                // The polled config's paper size decides whether the dialog uses the 3-inch
                // layout.
                showA01Dialog(total, PrinterUtils.isInch3Paper(config.getPaperBean().getPaperSizeType()));
            } else if (batchMode) {
                // Sends every config but removes none, so the queue still holds them afterwards.
                sendAllConfigs();
            } else {
                int amount = printConfigs.get(0).getAmount();
                // Integer division: 6 configs with amount 2 give 3 copies, and 7 with amount 2
                // also give 3.
                int copies = total / amount;
                showCountDialog(amount, copies);
                printNext();
            }
        }
    }

    /**
     * 尝试打印机重连
     */
    private void tryReconnect(PrinterBean bean) {
        // Removes any old search dialog so that only one is shown, then posts
        // CANCEL_TRY_RE_CONNECT before the scan starts.
        dismissSearchDialog();
        showSearchDialog();
        RxBus.post("CANCEL_TRY_RE_CONNECT");
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                // The scan starts 500 ms later and is given the saved printer's MAC.
                BlueToothUtils.startScan(activity, "", bean.getMacAddress(), "", 0, true, 10000L, new BlueToothUtils.IBluetoothDeviceListener() {
                    @Override
                    public void onDeviceFound(@NonNull BluetoothDevice device) {
                        if (!PrinterManager.INSTANCE.isConnected()) {//未连接状态
                            // The flag is set before connectDefault, so the printer observer
                            // treats the next update as the reconnect result.
                            waitingConnect = true;
                            PrinterManager.INSTANCE.connectDefault(bean, null);
                        } else {
                            dismissSearchDialog();
                        }
                    }

                    @Override
                    public void onScanFinished() {
                        // When the scan ends, the user is sent to the connect page with a hint.
                        dismissSearchDialog();
                        ToastUtils.showText(StringUtils.getString(R.string.connect_device_first_hint));
                        openConnectPage();
                    }
                });
            }
        }, 500L);
    }

    private PrintConfig pollConfig() {
        return printConfigs.remove(0);
    }

    private void sendConfig(PrintConfig config) {
        transferConfig(config, true);
    }

    private void sendAllConfigs() {
        int total = printConfigs.size();
        // Configs are read in place, not polled, and one toast follows the whole loop rather than
        // one per config.
        for (int i = 0; i < total; i++) {
            PrintConfig config = printConfigs.get(i);
            transferConfig(config, false);
        }
        showTransferToast();
    }

    private void transferConfig(PrintConfig config, boolean showToast) {
        PrinterManager.INSTANCE.print(config);
        if (showToast){
            showTransferToast();
        }
    }

    private void showTransferToast(){
        ToastUtils.showTextRes(R.string.data_transferring_to_printer);
    }

    private void showCountDialog(int singleCopy, int total) {
        if (countDialog == null) {
            countDialog = new PrintCountDialog(activity);
        }
        // The dialog is reused if it exists, and its progress is reset to 1, 1 each time it is
        // shown.
        countDialog.setCounts(singleCopy, total);
        countDialog.setProgress(1, 1);
        countDialog.show();
    }

    private String getStatusMessage(Integer status) {
        // Status 0x02 gives the cancel text, and every other value gives the busy text. This
        // method therefore always returns a non-empty string, and the emptiness check in the
        // observer only filters out non-A01 printers.
        switch (status) {
            case 0x02: {
                return StringUtils.getString(R.string.print_cancel);
            }
            default:
                return StringUtils.getString(R.string.printer_busy);
        }
    }

    private void dismissCountDialog() {
        if (countDialog != null) {
            countDialog.dismiss();
            // Clearing the field makes the next showCountDialog build a new dialog, including
            // after a disconnect.
            countDialog = null;
        }
    }

    private void dismissSearchDialog() {
        if (searchDialog != null) {
            searchDialog.dismiss();
            searchDialog = null;
        }
    }

    private void showSearchDialog() {
        if (searchDialog == null) {
            // Created lazily. tryReconnect clears it first, so each reconnect shows a new dialog.
            searchDialog = new PrintSearchPrinterDialog(activity);
        }
        searchDialog.show();
    }

    private boolean hasConfigs() {
        return printConfigs.size() > 0;
    }

    private void showDemoDialog() {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(activity);
        builder.setMessage(StringUtils.getString(R.string.experience_device_cant_print));
        builder.setNegativeButton(StringUtils.getString(R.string.all_right));
        // Only the positive button opens the connect page; the negative button just closes the
        // dialog.
        builder.setPositiveButton(StringUtils.getString(R.string.go_2_connect), (dialogInterface, i) -> {
            dialogInterface.dismiss();
            openConnectPage();
        });
        builder.show();
    }

    private void openConnectPage() {
        // Opens the connect page with a request code, so the result comes back to this activity.
        Router.createPostcard("/printer/connect").withInt("from", PrinterConnectActivity.FROM_TYPE.FROM_RESULT).navigation(activity, CoreConstants.ACTIVITY_REQUEST_CODE.CONNECT_PRINTER);
    }

    private void showA01Dialog(int total, boolean isInch3) {
        // A new dialog is built for every A01 job and replaces the field. Cancelling it stops the
        // print on the printer.
        a01Dialog = new A01PrintDialog(activity, total, isInch3);
        a01Dialog.setClickListener(new A01PrintDialog.IClickListener() {
            @Override
            public void onCancel() {
                stopA01Print();
            }
        });
        a01Dialog.show();
    }

    private static void stopA01Print() {
        Printer printer = PrinterManager.INSTANCE.getCurrentPrinter();
        // If the current printer is not a PrinterA01, nothing is cancelled.
        if (printer instanceof PrinterA01) {
            ((PrinterA01) printer).cancelPrint();
        }
    }

}
