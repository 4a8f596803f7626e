package com.zxing.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zxing.R;

/**
 * Shows where the D81's QR code is and how to scan it.
 */
public class How2FindD81QrCodeDialog extends How2FindQrCodeDialog {

    public How2FindD81QrCodeDialog(@NonNull Context context) {
        super(context, R.string.how_find_qr_code, R.mipmap.icon_d81, R.string.how_find_d81_qr_code_tip);
    }
}
