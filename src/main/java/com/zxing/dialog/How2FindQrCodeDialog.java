/*
 * Builds the dialog's view in code: a white, padded vertical column holding a title, a 160dp
 * square picture, a grey tip and a full-width button that closes the dialog; the subclasses pass
 * only the three resources.
 */
package com.zxing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.core.util.SizeUtils;
import com.zxing.R;

/**
 * Shows where a printer's QR code is and how to scan it, for the scanner's link under the frame.
 */
class How2FindQrCodeDialog extends Dialog {

    /**
     * Package-private, so the dialog is made only through subclasses in this package, each naming
     * its title, picture and tip resources.
     */
    How2FindQrCodeDialog(@NonNull Context context, @StringRes int title, @DrawableRes int picture, @StringRes int tip) {
        super(context, R.style.BaseAlertTheme);
        // 20dp, used for the padding on all four sides and for the space above the button.
        int padding = SizeUtils.dp2px(20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        // Sizes are given in sp so the text follows the user's font scale.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        root.addView(titleView);

        ImageView pictureView = new ImageView(context);
        pictureView.setImageResource(picture);
        // Fixed 160dp square; the picture is scaled to fit inside it.
        root.addView(pictureView, new LinearLayout.LayoutParams(SizeUtils.dp2px(160), SizeUtils.dp2px(160)));

        TextView tipView = new TextView(context);
        tipView.setText(tip);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tipView.setTextColor(Color.DKGRAY);
        root.addView(tipView);

        TextView knowView = new TextView(context);
        knowView.setText(R.string.know);
        knowView.setGravity(Gravity.CENTER);
        knowView.setTextColor(Color.WHITE);
        knowView.setBackgroundResource(R.drawable.btn_primary);
        knowView.setOnClickListener(v -> dismiss());
        // The button fills the width inside the padding and stands 44dp tall.
        LinearLayout.LayoutParams knowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(44));
        knowParams.topMargin = padding;
        root.addView(knowView, knowParams);
        setContentView(root);
    }
}
