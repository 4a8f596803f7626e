/*
 * A full-width, non-cancelable priority dialog at the bottom of the screen that lets the user
 * change printers. The user can scan a QR code, open the search screen, pick the pocket or A4
 * printer, or close the dialog. Throttled clicks from the five views reach onClick, which branches
 * on view id. Every action except close first goes through runAfterBleConfirm: when a printer is
 * connected, the user must confirm and the connection is closed before the action runs; otherwise
 * the action runs at once. Picking a printer stores it as current and closes the dialog only if
 * the previous printer had the same category.
 */
package com.printer.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.core.constants.CoreConstants;
import com.core.rxjava.RxViewHelper;
import com.core.util.AppUtils;
import com.core.util.ObjectUtils;
import com.core.util.StringUtils;
import com.core.widget.CommonAlertDialog;
import com.core.widget.prioritydialog.AbstractPriorityPriorityDialog;
import com.printer.PrinterManager;
import com.printer.R;
import com.printer.bean.PrinterBean;
import com.printer.databinding.DialogSwitchPrinterBinding;
import com.printer.utils.PrinterUtils;
import com.fendarel.Router;

public class SwitchPrintDialog extends AbstractPriorityPriorityDialog implements View.OnClickListener {

    private DialogSwitchPrinterBinding binding;
    private Activity activity;
    /**
     * True by default through the one-argument constructor, where close simply dismisses; false
     * makes close ask whether to exit the app.
     */
    private boolean standalone;

    public SwitchPrintDialog(@NonNull Activity activity) {
        this(activity, true);
    }

    // Asks before dropping an active BLE connection, then runs the listener
    private void runAfterBleConfirm(IListener listener) {
        // While connected, the listener runs only from the positive button and after the
        // connection is closed. Cancel leaves both the connection and this dialog as they were.
        if (PrinterManager.INSTANCE.isConnected()) {
            new CommonAlertDialog.Builder(getContext())
                    .setMessage(StringUtils.getString(R.string.will_break_ble_connect))
                    .setNegativeButton(getContext().getResources().getString(R.string.cancel))
                    .setPositiveButton(getContext().getResources().getString(R.string.confirm), (dialog, which) -> {
                        dialog.dismiss();
                        PrinterManager.INSTANCE.closeConnection();
                        if (listener != null) listener.onConfirmed();
                    })
                    .show();
        } else {
            if (listener != null) listener.onConfirmed();
        }
    }

    private void dismissIfSameType(PrinterBean oldBind, PrinterBean currentBind) {
        // The dialog stays open when no printer was set before or when the categories differ.
        // currentBind must be non-null because its type is read.
        if (ObjectUtils.isNotEmpty(oldBind) && PrinterUtils.getPrinterCategory(oldBind.getType()) == PrinterUtils.getPrinterCategory(currentBind.getType())) {
            dismiss();
        }
    }

    /**
     * Deferred action, run once the connection check or the user's confirmation allows it.
     */
    private interface IListener {
        void onConfirmed();
    }

    private void onInitComplete() {
    }

    public SwitchPrintDialog(@NonNull Activity activity, boolean standalone) {
        super(activity, R.style.BaseAlertTheme);
        this.activity = activity;
        this.standalone = standalone;
        initWindow();
        bindClicks();
        onInitComplete();
    }

    private void initWindow() {
        this.binding = DialogSwitchPrinterBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());

        // Back and outside taps are ignored, so this dialog closes only through the close button
        // or a printer selection.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private void bindClicks() {
        // These five views are the only click sources; each of their ids must match a branch in
        // onClick.
        RxViewHelper.throttleClicks(this, this.binding.ivClose, this.binding.ivScan, this.binding.tvSearch, this.binding.clPocketPrinter, this.binding.clA4Printer);
    }

    private void showExitConfirm() {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getContext());
        builder.setMessage(StringUtils.getString(R.string.exit_app_confirm));
        builder.setNegativeButtonRes(R.string.cancel);
        // The prompt is dismissed before the app exits.
        builder.setPositiveButtonRes(R.string.confirm, (dialog, which) -> {
            dialog.dismiss();
            AppUtils.exitApp();
        });
        builder.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.iv_close) {
            // Standalone use only closes this dialog. Otherwise closing means leaving the app, so
            // the user is asked first.
            if (this.standalone) {
                this.dismiss();
                return;
            }
            showExitConfirm();
            return;
        }

        if (id == R.id.iv_scan) {
            runAfterBleConfirm(new IListener() {
                @Override
                public void onConfirmed() {
                    // Started with a request code from the host activity, so the scan result is
                    // delivered back to that activity.
                    Router.createPostcard("/zxing/scan_qrcode")
                            .withString("deviceType", "")
                            .navigation(activity, CoreConstants.ACTIVITY_REQUEST_CODE.SCAN_QRCODE_CONNECT_PRINTER);
                }
            });
            return;
        }

        if (id == R.id.tv_search) {
            runAfterBleConfirm(new IListener() {
                @Override
                public void onConfirmed() {
                    // Navigates without an activity or request code, so no result comes back here.
                    Router.createPostcard("/printer/connect")
                            .withString("deviceType", "")
                            .navigation();
                }
            });
            return;
        }

        if (id == R.id.cl_pocket_printer) {
            runAfterBleConfirm(new IListener() {
                @Override
                public void onConfirmed() {
                    // The previous printer is read before it is overwritten, because
                    // dismissIfSameType compares the old printer with the new one.
                    PrinterBean oldBind = PrinterUtils.getCurrentPrinter();
                    PrinterBean pocketPrinter = PrinterUtils.getPocketPrinter();
                    PrinterUtils.setCurrentPrinter(pocketPrinter);
                    dismissIfSameType(oldBind, pocketPrinter);
                }
            });
            return;
        }

        if (id == R.id.cl_a4_printer) {
            runAfterBleConfirm(new IListener() {
                @Override
                public void onConfirmed() {
                    PrinterBean oldBind = PrinterUtils.getCurrentPrinter();
                    PrinterBean a4Printer = PrinterUtils.getA4Printer();
                    PrinterUtils.setCurrentPrinter(a4Printer);
                    dismissIfSameType(oldBind, a4Printer);
                }
            });
            return;
        }
    }

    @Override
    public int getPriority() {
        // Fixed priority reported to the priority-dialog base class.
        return 97;
    }
}
