/*
 * A small, cancelable dialog pinned to the top of the screen that shows one label for each printer
 * fault flag in an AbnormalStatus. Callers push each new status through updateStatus, which
 * refreshes the labels and dismisses the dialog once no fault is reported. show is ignored unless
 * the stored status reports a fault, so a newly built dialog stays hidden until updateStatus has
 * supplied an abnormal status.
 */
package com.printer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.printer.R;
import com.printer.bean.AbnormalStatus;
import com.printer.databinding.DialogPrinterStateBinding;

public class PrinterStateDialog extends Dialog {

    private DialogPrinterStateBinding binding;
    /**
     * Latest status pushed by the caller; it stays null until the first updateStatus, and null is
     * treated as "no fault".
     */
    private AbnormalStatus status;

    public PrinterStateDialog(@NonNull Context context) {
        super(context, R.style.FontsDialogStyle);
        initView();
        setupListeners();
    }

    private void onInitComplete() {
    }

    private void initView() {
        this.binding = DialogPrinterStateBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        onInitComplete();
    }

    private boolean hasAbnormalStatus() {
        // A missing status counts as healthy, so both show and updateStatus treat "no data yet" as
        // "nothing to display".
        if (this.status == null) return false;
        return status.isAbnormal();
    }

    private void setupListeners() {

    }

    private void updateIndicators() {
        // With no status the labels keep whatever visibility the layout gives them.
        if (status == null) return;
        // Each flag drives one label: VISIBLE when set, GONE when cleared, so a cleared fault
        // leaves no empty gap in the list.
        binding.tvUncapped.setVisibility(status.isUncapped() ? View.VISIBLE : View.GONE);
        binding.tvLowBattery.setVisibility(status.isBattery() ? View.VISIBLE : View.GONE);
        binding.tvTemperature.setVisibility(status.isTemperature() ? View.VISIBLE : View.GONE);
        binding.tvPaperless.setVisibility(status.isPaperless() ? View.VISIBLE : View.GONE);
        binding.tvCutterStuck.setVisibility(status.isCutterStuck() ? View.VISIBLE : View.GONE);
        binding.tvPaperSkewed.setVisibility(status.isPaperSkewed() ? View.VISIBLE : View.GONE);
        binding.tvRibbonOut.setVisibility(status.isRibbonOut() ? View.VISIBLE : View.GONE);
    }

    public void updateStatus(AbnormalStatus status) {
        // Passing null clears the status and dismisses the dialog, but the labels keep their last
        // visibility because updateIndicators returns early.
        this.status = status;
        updateIndicators();
        // The labels are refreshed first, so a dialog that stays open always shows the new flags.
        if (!hasAbnormalStatus()) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // Showing is skipped while no fault is stored, so callers can call show unconditionally.
        if (hasAbnormalStatus()) {
            super.show();
        }
    }
}
