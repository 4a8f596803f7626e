/*
 * A cancelable information dialog pinned to the top of the screen that shows the printer's
 * consumables: a type line, the remaining length and a status line. All three texts are built once
 * from the constructor arguments while initView runs. A change in length or ribbon state needs a
 * new dialog.
 */
package com.printer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.core.util.StringUtils;
import com.printer.R;
import com.printer.databinding.DialogPrinterSuppliesInformationBinding;

public class PrinterSuppliesInformationDialog extends Dialog {

    private DialogPrinterSuppliesInformationBinding binding;
    /**
     * Appended as a Java float followed by "cm", e.g. 12.5f gives "12.5cm" and 30f gives "30.0cm".
     */
    private float remainLength;
    /**
     * Selects the status text: true shows the insufficient-ribbon string, false shows the
     * normal-printer string.
     */
    private boolean carbonBeltInsufficient;

    public PrinterSuppliesInformationDialog(@NonNull Context context, float remainLength, boolean carbonBeltInsufficient) {
        super(context, R.style.FontsDialogStyle);
        this.remainLength = remainLength;
        this.carbonBeltInsufficient = carbonBeltInsufficient;
        initView();
        setupListeners();
    }

    private void updateTexts() {
        // The type suffix is a fixed literal placed after the localized label and a colon.
        binding.tvSuppliesType.setText(StringUtils.getString(R.string.supplies_information_type)+ ":PT801");
        binding.tvRemainSupplies.setText(StringUtils.getString(R.string.remain_supplies) + remainLength + "cm");
        binding.tvSuppliesStatus.setText(StringUtils.getString(R.string.supplies_status) + StringUtils.getString(carbonBeltInsufficient ? R.string.insufficient_carbon_belt : R.string.printer_normal));
    }

    private void initView() {
        this.binding = DialogPrinterSuppliesInformationBinding.inflate(getLayoutInflater());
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
        // This must run after the binding is inflated above, because updateTexts writes into its
        // views.
        updateTexts();
    }

    private void setupListeners() {

    }
}
