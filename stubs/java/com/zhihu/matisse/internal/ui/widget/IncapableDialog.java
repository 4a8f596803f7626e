/*
 * Builds an alert with an OK button from the title and message that newInstance stores in its
 * arguments, and leaves the title off when it is null or empty.
 */
package com.zhihu.matisse.internal.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Stand-in for Matisse's IncapableDialog (Matisse is not served): tells why a pick cannot be done.
 */
public class IncapableDialog extends DialogFragment {
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_MESSAGE = "extra_message";

    public static IncapableDialog newInstance(String title, String message) {
        IncapableDialog dialog = new IncapableDialog();
        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, title);
        args.putString(EXTRA_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = requireArguments().getString(EXTRA_TITLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getString(EXTRA_MESSAGE))
                .setPositiveButton(android.R.string.ok, null);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.create();
    }
}
