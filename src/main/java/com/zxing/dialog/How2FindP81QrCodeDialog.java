package com.zxing.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zxing.R;

/**
 * Shows where the P81's QR code is and how to scan it.
 */
public class How2FindP81QrCodeDialog extends How2FindQrCodeDialog {

    public How2FindP81QrCodeDialog(@NonNull Context context) {
        super(context, R.string.how_operate, R.mipmap.icon_p81, R.string.how_find_p81_qr_code_tip);
    }
}
