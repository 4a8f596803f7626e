/*
 * Drives a queued, page-by-page print job for several printer families through the shared
 * PrinterManager singleton. A caller fills the queue with setPrintConfigs, checks
 * checkPrinterReady, then calls print. print registers completion and paper-loaded listeners on
 * the current printer, sends the first page and opens the dialog that fits the printer type. Each
 * later page is taken from the head of the queue and sent either from the completion callback or
 * when the user confirms in the dialog. Observers tied to the activity close dialogs on status
 * codes, pass on the paper device type, and finish a reconnect started while the printer was
 * offline.
 */
package com.printer.utils;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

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
import com.printer.dialog.BasePrintDialog;
import com.printer.dialog.P84PrintDialog;
import com.printer.dialog.PaperLessDialog;
import com.printer.dialog.PrintSearchPrinterDialog;
import com.printer.dialog.T81PrintDialog;
import com.printer.dialog.T82PrintDialog;
import com.printer.printer.Printer;
import com.printer.printer.a4.PrinterD81;
import com.printer.printer.a4.PrinterH1;
import com.printer.printer.a4.PrinterP84;
import com.printer.printer.a4.PrinterT81;
import com.printer.viewmodel.PrinterViewModel;
import com.fendarel.Router;

import java.util.ArrayList;
import java.util.List;

public class A4PrinterHelper {

    // ==================== 数据字段 ====================
    private List<PrintConfig> printConfigs = new ArrayList<>();

    // ==================== 打印弹窗 ====================
    BasePrintDialog basePrintDialog;
    /**
     * Created lazily by showSearchPrinterDialog and set back to null by dismissSearchDialog, so
     * each reconnect attempt opens a fresh dialog.
     */
    private PrintSearchPrinterDialog searchPrinterDialog;
    T81PrintDialog t81PrintDialog;
    P84PrintDialog p84PrintDialog;
    T82PrintDialog t82PrintDialog;

    // ==================== 打印状态 ====================
    private CoreActivity activity;
    /**
     * Mirrors PrinterManager's paper device type for callers of getPaperDeviceType; it holds no
     * value until the manager's LiveData first emits.
     */
    private MutableLiveData<Integer> paperDeviceType = new MutableLiveData<>();
    private PrinterViewModel viewModel ;
    /**
     * Chosen per job in print; when true, the default branch of the completion callback sends the
     * next page without user input, otherwise the dialog waits for a confirm.
     */
    boolean autoPrint;
    /**
     * Set just before connectDefault during a reconnect scan. The printer LiveData observer clears
     * it once the connection reaches state 2 or the printer becomes null; while it is false, that
     * observer ignores every emission.
     */
    private boolean pendingConnectPrint; // 标记是否正在扫描设备后连接打印
    // ==================== 构造函数 ====================
    public A4PrinterHelper(CoreActivity activity) {
        this.activity = activity;
        // NewInstanceFactory builds a plain new instance that is not stored in the activity's
        // ViewModelStore, so each helper has its own PrinterViewModel.
        viewModel = new ViewModelProvider.NewInstanceFactory().create(PrinterViewModel.class);
        // Must run in the constructor: it creates the two printer listeners that
        // attachPrinterListeners later hands to the printer, and it binds every observer to the
        // activity's lifecycle.
        initObservers(activity);
    }

    // ==================== 观察者初始化 ====================
    private void initObservers(CoreActivity activity) {
        // 上传结果
        viewModel.getUploadResult().observe(activity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Any upload result, true or false, only closes the activity's progress indicator.
                activity.dismissProgress();
            }
        });

        paperLoadedListener = new PrinterT81.IPaperLoadedListener() {
            @Override
            public void onPaperLoaded() {
                // The next page is sent only while the T81 dialog is still open, the printer is
                // connected and pages remain; otherwise the paper-loaded event has no effect.
                ThreadUtils.runOnUiThreadDelayed(() -> {
                    if (t81PrintDialog != null && t81PrintDialog.isShowing()
                            && PrinterManager.INSTANCE.isConnected() && hasPendingConfigs()) {
                        continuePrintAfterLoad();
                    }
                }, 0);
            }
        };

        // One completion callback serves every family; it reads the current printer type each
        // time, so the branch follows whichever printer is current when a page finishes.
        printCompletedListener = new Printer.IPrintCompletedListener() {
            @Override
            public void onPrintCompleted() {
                ThreadUtils.runOnUiThreadDelayed(() -> {
                    PrinterBean bean = PrinterUtils.getCurrentPrinter();
                    boolean isT81 = PrinterUtils.isT81(bean.getType());
                    boolean isP84Family = PrinterUtils.isP84Series(bean.getType()) ;
                    boolean isH1Family = PrinterUtils.isH1Series(bean.getType());
                    boolean isT82Type = PrinterUtils.isT82(bean.getType());
                    if (isT81) {
                        if (t81PrintDialog != null && t81PrintDialog.isShowing() && PrinterManager.INSTANCE.isConnected()) {
                            if (hasPendingConfigs()) {
                                // With pages left, the T81 dialog switches to this state and the
                                // next page goes out only after the paper-loaded callback; with
                                // none left, the dialog closes and a completion toast appears.
                                t81PrintDialog.showFailedState();
                            } else {
                                t81PrintDialog.dismiss();
                                onPrintComplete();
                            }
                        }
                    } else if (isP84Family || isH1Family) {
                        if (p84PrintDialog != null && p84PrintDialog.isShowing()) {
                            PrinterManager manager = PrinterManager.INSTANCE;
                            if (manager.isConnected()) {
                                Printer printer = manager.getPrinter();
                                // A suspended P84 or H1 ends the job on this side: the dialog
                                // closes and a busy toast is shown, while any remaining pages stay
                                // in the queue.
                                if ((printer instanceof PrinterP84) && ((PrinterP84) printer).getPrinterInfo().isSuspent()) {
                                    if (p84PrintDialog != null && p84PrintDialog.isShowing()) {
                                        p84PrintDialog.dismiss();
                                    }
                                    ToastUtils.showShort(StringUtils.getString(R.string.printer_busy));
                                } else if ((printer instanceof  PrinterH1) && ((PrinterH1) printer).getYkPrinterInfo().isSuspent()) {
                                    if (p84PrintDialog != null && p84PrintDialog.isShowing()) {
                                        p84PrintDialog.dismiss();
                                    }
                                    ToastUtils.showShort(StringUtils.getString(R.string.printer_busy));
                                } else {
                                    // Otherwise the dialog only changes state; the next page is
                                    // sent from its confirm handler in showP84Dialog.
                                    if (hasPendingConfigs()) {
                                        p84PrintDialog.showNextPage();
                                    } else {
                                        p84PrintDialog.showComplete();
                                    }
                                }
                            }
                        }
                    } else if (isT82Type) {
                        if (t82PrintDialog != null && t82PrintDialog.isShowing() && PrinterManager.INSTANCE.isConnected()) {
                            if (hasPendingConfigs()) {
                                // As with P84, the next page waits for the confirm handler set in
                                // showT82Dialog.
                                t82PrintDialog.showNextPageState();
                            } else {
                                t82PrintDialog.showCompleteState();
                            }
                        }
                    } else {
                        if (basePrintDialog != null && basePrintDialog.isShowing() && PrinterManager.INSTANCE.isConnected()) {
                            // For the default families the dialog always advances its page
                            // counter. With autoPrint, the next page is sent at once and the
                            // dialog closes after the last one. Without it, the dialog shows
                            // printing and the confirm handler from showPrintDialog sends the next
                            // page.
                            basePrintDialog.nextPage();
                            if (autoPrint) {
                                basePrintDialog.showSending();
                                if (hasPendingConfigs()) {
                                    printNextConfig();
                                } else {
                                    basePrintDialog.dismiss();
                                }
                            } else {
                                basePrintDialog.showPrinting();
                            }
                        }
                    }
                }, 0L);
            }
        };
        PrinterManager manager = PrinterManager.INSTANCE;
        manager.getStatusCode().observe(activity, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Every status code closes whichever print dialogs are open before a message is
                // chosen, so the visible job dialog closes even when no toast follows.
                if (basePrintDialog != null && basePrintDialog.isShowing()) {
                    basePrintDialog.dismiss();
                }
                if (t81PrintDialog != null && t81PrintDialog.isShowing()) {
                    t81PrintDialog.dismiss();
                }
                if (p84PrintDialog != null && p84PrintDialog.isShowing()) {
                    p84PrintDialog.dismiss();
                }
                if (t82PrintDialog != null && t82PrintDialog.isShowing()) {
                    t82PrintDialog.dismiss();
                }
                String message = "";
                PrinterBean bean = PrinterUtils.getCurrentPrinter();
                // The first matching check wins, so a type that is both D81 series and T81R/D81R
                // gets busyMessageWithCode; a type matching none leaves message empty and no toast
                // is shown.
                if (PrinterUtils.isD81Series(bean.getType())) {
                    message = busyMessageWithCode(integer);
                } else if (PrinterUtils.isT81(bean.getType())) {
                    message = printErrorMessage(integer);
                } else if (PrinterUtils.isT81RD81R(bean.getType())) {
                    message = busyMessage(integer);
                }
                if (ObjectUtils.isNotEmpty(message)) {
                    ToastUtils.showLong(message);
                }
            }
        });
        manager.getPaperDeviceType().observe(activity, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // postValue accepts the value from any thread and delivers it to observers on the
                // main thread; rapid successive posts may deliver only the last one.
                paperDeviceType.postValue(integer);
            }
        });

        manager.getPrinterLive().observe(activity, new Observer<Printer>() {
            @Override
            public void onChanged(Printer printer) {
                if (pendingConnectPrint) {
                    // Connection state 2 ends the pending reconnect and posts PRINT_PREVIEW_PRINT
                    // on RxBus; a null printer ends it without posting; any other state keeps
                    // waiting for the next emission.
                    if (printer != null && printer.getConnectState() == 2) {
                        pendingConnectPrint = false;
                        dismissSearchDialog();
                        RxBus.post("PRINT_PREVIEW_PRINT");
                    } else if (printer == null) {
                        pendingConnectPrint = false;
                        dismissSearchDialog();
                    }
                }
            }
        });
    }
    /**
     * Both listeners are built in initObservers and reused across jobs; attachPrinterListeners and
     * detachPrinterListeners register and clear them on the printer that is current at call time.
     */
    private PrinterT81.IPaperLoadedListener paperLoadedListener;
    private Printer.IPrintCompletedListener printCompletedListener;

    // ==================== 文本映射 ====================
    private String busyMessage(Integer integer) {
        String message = StringUtils.getString(R.string.printer_busy);
        return message;
    }

    private String busyMessageWithCode(Integer integer) {
        String message = StringUtils.getString(R.string.printer_busy);
        // The numeric code is appended only for a PrinterD81 instance and a non-zero code; for
        // example, code 3 gives the busy text followed by 3. Unboxing means a null code would
        // throw NullPointerException.
        if (PrinterManager.INSTANCE.getCurrentPrinter() instanceof PrinterD81) {
            if (integer != 0) {
                message = message + integer;
            }
        }
        return message;
    }

    private String printErrorMessage(Integer integer) {
        String message;
        // Code 0 maps to the carbon-belt replacement text, and any other code is shown raw, e.g. 7
        // becomes "print error 7"; a null code would throw on unboxing.
        if (integer == 0) {
            message = StringUtils.getString(R.string.insufficient_carbon_belt_please_replace);
        } else {
            message = "print error " + integer;
        }
        return message;
    }

    // ==================== 打印流程控制 ====================
    /**
     * 连接某款打印机
     */
    private void gotoConnectPrinter() {
        // Opened with a request code, so the result of the connect screen comes back to the
        // activity, not to this helper.
        Router.createPostcard("/printer/connect")
                .withInt("from", PrinterConnectActivity.FROM_TYPE.FROM_RESULT)
                .navigation(activity, CoreConstants.ACTIVITY_REQUEST_CODE.CONNECT_PRINTER);
    }

    /**
     * 发送数据并提示传输中
     */
    private void sendToPrinterAndHint(PrintConfig config) {
        sendToPrinter(config, true);
    }

    /**
     * 发送打印数据
     */
    private void sendToPrinter(PrintConfig config, boolean showHint) {
        // 发送打印
        PrinterManager.INSTANCE.print(config);
        // showHint only decides the toast; the page is handed to PrinterManager either way.
        if (showHint) {
            showTransferToast();
        }
    }

    // ==================== 内部方法 ====================
    /**
     * 重连打印机
     */
    private void reconnectPrinter(final PrinterBean printerBean) {
        // Dismissing first sets the field to null, so showSearchPrinterDialog builds a new dialog
        // instead of reusing an old one; CANCEL_TRY_RE_CONNECT is posted before the delayed scan
        // starts.
        dismissSearchDialog();
        showSearchPrinterDialog();
        RxBus.post("CANCEL_TRY_RE_CONNECT");
        ThreadUtils.runOnUiThreadDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // The scan targets this printer's saved MAC address. Each found device
                        // starts a default connection only if the manager is still disconnected,
                        // and pendingConnectPrint is set first so the printer LiveData observer
                        // can finish the flow.
                        BlueToothUtils.startScan(activity, "", printerBean.getMacAddress(), "", 0, true, 10000, new BlueToothUtils.IBluetoothDeviceListener() {
                            @Override
                            public void onDeviceFound(@NonNull BluetoothDevice device) {
                                if (!PrinterManager.INSTANCE.isConnected()) {
                                    pendingConnectPrint = true;
                                    PrinterManager.INSTANCE.connectDefault(printerBean, null);
                                } else {
                                    dismissSearchDialog();
                                }
                            }

                            @Override
                            public void onScanFinished() {
                                dismissSearchDialog();
                                ToastUtils.showShort(StringUtils.getString(R.string.connect_device_first_hint));
                                gotoConnectPrinter();
                            }
                        });
                    }
                }
                , 500);
    }


    private void continuePrinting() {
        // Called from the send dialog's cancel handler for cut printers while pages remain queued.
        PrinterManager.INSTANCE.sendD81Command();
    }

    /**
     * 设置最后一页切纸标记
     */
    private void markLastNeedCut(boolean needCut) {
        // Only cut printers get the mark, and only on the last queued page; for 3 pages, index 2
        // is marked. The queue must not be empty, since get(size - 1) on an empty list throws
        // IndexOutOfBoundsException.
        if (needCut) {
            int pages = printConfigs.size();
            printConfigs.get(pages - 1).setNeedCut(true);
        }
    }

    // ==================== 监听器管理 ====================
    private void attachPrinterListeners() {
        final Printer printer = PrinterManager.INSTANCE.getCurrentPrinter();
        if (printer != null) {
            // Attached on every print call so the listeners follow the printer that is current
            // now; only a PrinterT81 receives the paper-loaded listener.
            printer.setCompletedListener(printCompletedListener);
            if (printer instanceof PrinterT81) {
                ((PrinterT81) printer).setPaperLoadedListener(paperLoadedListener);
            }
        }
    }

    private void showSendDialog(int size, boolean cutPrinter, boolean needCut) {
        basePrintDialog = new BasePrintDialog(activity, size, R.mipmap.gif_send, BasePrintDialog.MODEL.MODE_DEFAULT);
        basePrintDialog.showSending();
        basePrintDialog.setClickListener(new BasePrintDialog.IClickListener() {
            @Override
            public void onCancel() {
                // Cancel sends the continue command only for a cut printer, a config that did not
                // request a cut and pages still queued; in every other case cancel does nothing
                // here.
                if (cutPrinter && !needCut && hasPendingConfigs()) {
                    continuePrinting();
                }
            }

            @Override
            public boolean canConfirm() {
                // Confirm never sends a page here, because in auto mode pages are sent from the
                // completion callback.
                return true;
            }
        });
        basePrintDialog.show();
    }

    private void showPrintDialog(int size, int resId, int printingStyle, String confirmText, boolean sending) {
        // Replaces any earlier default dialog reference; the three multi-page variants below
        // differ only in the mode they pass, all using the printing animation and a continue-print
        // label.
        basePrintDialog = new BasePrintDialog(activity, size, resId, printingStyle);
        basePrintDialog.setConfirmText(confirmText);
        if (sending) {
            basePrintDialog.showSending();
        } else {
            basePrintDialog.showPrinting();
        }
        basePrintDialog.setClickListener(new BasePrintDialog.IClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public boolean canConfirm() {
                // Confirm sends the next queued page and closes the dialog once that was the last;
                // printNextConfig throws on an empty queue, so confirm must not be reachable after
                // the dialog closes.
                printNextConfig();
                if (!hasPendingConfigs()) {
                    basePrintDialog.dismiss();
                }
                return true;
            }
        });
        basePrintDialog.show();
    }

    private void showCutP83PrintDialog(int size) {
        showPrintDialog(size, R.mipmap.gif_printing, BasePrintDialog.MODEL.MODE_CUT_P83, StringUtils.getString(R.string.continue_print), true);
    }

    private void showDemoDeviceDialog() {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(activity);
        builder.setMessage(StringUtils.getString(R.string.experience_device_cant_print));
        builder.setNegativeButton(StringUtils.getString(R.string.all_right));
        // Shown for a demo printer; the positive button leads to the connect screen.
        builder.setPositiveButton(StringUtils.getString(R.string.go_2_connect), (dialogInterface, i) -> {
            dialogInterface.dismiss();
            gotoConnectPrinter();
        });
        builder.show();
    }

    private void showStartPrintDialog(int size) {
        showPrintDialog(size, R.mipmap.gif_printing, BasePrintDialog.MODEL.MODE_START, StringUtils.getString(R.string.continue_print), true);
    }

    private void showCutP82PrintDialog(int size) {
        showPrintDialog(size, R.mipmap.gif_printing, BasePrintDialog.MODEL.MODE_CUT_P82, StringUtils.getString(R.string.continue_print), true);
    }

    /**
     * P84发送弹窗
     */
    private void showP84Dialog(int size) {
        p84PrintDialog = new P84PrintDialog(activity, size);
        p84PrintDialog.setClickListener(new P84PrintDialog.IClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public boolean canConfirm() {
                // An abnormal or paperless printer blocks the confirm: nothing is sent and false
                // is returned to the dialog.
                if (handlePaperless()) return false;
                printNextConfig();
                return true;
            }
        });
        p84PrintDialog.show();
    }

    private void showPaperlessDialog() {
        new PaperLessDialog(activity).show();
    }

    final void onPrintComplete() {
        ToastUtils.showLong(StringUtils.getString(R.string.print_complete));
    }

    // ==================== 对话框管理 ====================
    private void showSearchPrinterDialog() {
        // Created only when absent and reused until dismissSearchDialog clears it.
        if (searchPrinterDialog == null) {
            searchPrinterDialog = new PrintSearchPrinterDialog(activity);
        }
        searchPrinterDialog.show();
    }

    /**
     * 显示传输中Toast
     */
    private void showTransferToast() {
        // D81 series printers get their own transfer text; every other type gets the generic one.
        if (PrinterUtils.isD81Series(PrinterUtils.getCurrentPrinter().getType())) {
            ToastUtils.showShortRes(R.string.print_lan_data);
        } else {
            ToastUtils.showShortRes(R.string.data_transferring_to_printer);
        }
    }

    private void showT81Dialog(int size) {
        // No click listener is set here; T81 pages are driven by the paper-loaded and completion
        // callbacks.
        t81PrintDialog = new T81PrintDialog(activity, size);
        t81PrintDialog.show();
    }

    private void showT82Dialog(int size) {
        t82PrintDialog = new T82PrintDialog(activity, size);
        t82PrintDialog.setClickListener(new T82PrintDialog.IClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public boolean onConfirm() {
                if (handlePaperless()) return false;
                printNextConfig();
                return true;
            }
        });
        t82PrintDialog.show();
    }

    final void continuePrintAfterLoad() {
        // Requires t81PrintDialog to exist and at least one queued page; the sent counter is
        // raised before the page leaves.
        t81PrintDialog.incrementSentCount();
        t81PrintDialog.showSendingState();
        printNextConfig();
    }

    final boolean hasPendingConfigs() {
        // Counts pages not yet sent; pages leave the head of the queue as they are sent, so 0
        // means the last page is already out.
        return printConfigs.size() > 0;
    }

    /**
     * 缺纸处理
     */
    private boolean handlePaperless() {
        PrinterBean bean = PrinterUtils.getCurrentPrinter();
        PrinterManager manager = PrinterManager.INSTANCE;
        // An abnormal printer blocks printing for any type and refreshes the manager's abnormal
        // dialog; the paperless check applies only to P84, H1 and T82 types.
        if (manager.isAbnormal()) {
            manager.updateAbnormalDialog(false);
            return true;
        }
        boolean isP84Family = PrinterUtils.isP84Series(bean.getType());
        boolean isH1Family = PrinterUtils.isH1Series(bean.getType());
        boolean isT82Type = PrinterUtils.isT82(bean.getType());
        if (isP84Family || isH1Family || isT82Type) {
            if (manager.getAbnormalStatus().getRealPaperlessStatus()) {
                showPaperlessDialog();
                return true;
            }
        }
        return false;
    }

    // ==================== 清理资源 ====================
    public void release() {
        // Only printer listeners are cleared here; the LiveData observers end with the activity's
        // lifecycle.
        detachPrinterListeners();
    }

    private void detachPrinterListeners() {
        final Printer printer = PrinterManager.INSTANCE.getCurrentPrinter();
        if (printer != null) {
            printer.setCompletedListener(null);
            if (printer instanceof PrinterT81) {
                ((PrinterT81) printer).setPaperLoadedListener(null);
            }
        }
    }

    // ==================== 公共方法 ====================
    private void dismissSearchDialog() {
        if (searchPrinterDialog != null) {
            // Setting the field to null makes the next showSearchPrinterDialog build a new dialog.
            searchPrinterDialog.dismiss();
            searchPrinterDialog = null;
        }
    }

    public MutableLiveData<Integer> getPaperDeviceType() {
        return paperDeviceType;
    }

    public void printNextConfig() {
        // Removes and sends the head of the queue with a transfer toast; an empty queue makes
        // remove(0) throw IndexOutOfBoundsException, so callers check hasPendingConfigs first.
        sendToPrinterAndHint(printConfigs.remove(0));
    }

    public void print(PrintConfig config) {
        // The queue must already be filled by setPrintConfigs; the config argument is read only
        // for its needCut flag.
        attachPrinterListeners();

        PrinterBean bean = PrinterUtils.getCurrentPrinter();
        boolean cutPrinter = PrinterUtils.isCutPrinter(bean.getType());
        boolean needCut = config.isNeedCut();
        boolean isD81T = PrinterUtils.isD81T(bean.getType());
        boolean isT81Printer = PrinterUtils.isT81(bean.getType());
        boolean isA4Printer = PrinterUtils.isA4Printer(bean.getType());
        boolean isT81R_D81R_D81 = PrinterUtils.isT81RD81R(bean.getType());
        boolean isP84Family = PrinterUtils.isP84Series(bean.getType());
        boolean isH1Family = PrinterUtils.isH1Series(bean.getType());
        boolean isT82Type = PrinterUtils.isT82(bean.getType());

        // For example, a D81T job whose config has needCut true gets autoPrint false, so its pages
        // wait for confirms. T81 is never automatic, and any family not listed here is always
        // automatic.
        if (isD81T || isP84Family || isH1Family || isT81R_D81R_D81) {
            autoPrint = !needCut;
        } else if (isT81Printer) {
            autoPrint = false;
        } else {
            autoPrint = true;
        }

        // Marking and counting happen before the first page is removed, so size is the full page
        // count, e.g. 4 for a four-page job.
        markLastNeedCut(cutPrinter);
        int size = printConfigs.size();
        if (isT81Printer) {
            showT81Dialog(size);
            // For a T81 type the manager's printer is cast to PrinterT81. If paper is already
            // loaded, the first page goes out now; otherwise it waits for the paper-loaded
            // callback.
            PrinterT81 printerT81 = (PrinterT81)  PrinterManager.INSTANCE.getPrinter();
            if (printerT81.isPaperLoaded()) {
                continuePrintAfterLoad();
            }
        } else if (isP84Family || isH1Family) {
            // For P84, H1 and T82, the first page is sent before the dialog opens; later pages
            // follow the dialog's confirm.
            printNextConfig();
            showP84Dialog(size);
        } else if (isT82Type) {
            printNextConfig();
            showT82Dialog(size);
        } else {
            printNextConfig();
            if (autoPrint) {
                showSendDialog(size, cutPrinter, needCut);
            } else if (size > 1) {
                if (isD81T) {
                    showStartPrintDialog(size);
                } else if (isA4Printer) {
                    showCutP82PrintDialog(size);
                } else if (isT81R_D81R_D81) {
                    showCutP83PrintDialog(size);
                }
            }
        }
    }

    public void setPrintConfigs(List<PrintConfig> printConfigs) {
        // Keeps the caller's list itself, not a copy, so sending pages and clearPrintConfigs empty
        // that list; it must support remove.
        this.printConfigs = printConfigs;
    }

    public boolean checkPrinterReady() {
        PrinterBean bean = PrinterUtils.getCurrentPrinter();
        // Checks run in order: demo device, connection, abnormal or paperless state, then an
        // active print; the first failure shows its own feedback and returns false. A disconnected
        // cut printer only gets a toast, while other types start a reconnect scan.
        if (bean.isDemoFlag()) {
            showDemoDeviceDialog();
            return false;
        }
        boolean cutPrinter = PrinterUtils.isCutPrinter(bean.getType());
        PrinterManager manager = PrinterManager.INSTANCE;
        if (!manager.isConnected()) {
            if (cutPrinter) {
                ToastUtils.showShort(StringUtils.getString(R.string.not_connected_printer));
            } else {
                reconnectPrinter(bean);
            }
            return false;
        }
        if (handlePaperless()) {
            return false;
        }
        if (manager.isPrinting()) {
            ToastUtils.showShort(StringUtils.getString(R.string.printing));
            return false;
        }
        return true;
    }

    public void clearPrintConfigs() {
        // Clears the shared list in place, which also empties the list the caller passed to
        // setPrintConfigs.
        printConfigs.clear();
    }
}
