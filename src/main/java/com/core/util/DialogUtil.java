package com.core.util;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows a dialog as a drop-down under a view.
 */
public final class DialogUtil {
    private DialogUtil() {
    }

    /**
     * The dialog's left edge goes xOff from the view's left edge and its top yOff below the view's
     * bottom edge, both on screen.
     */
    public static void showAtView(Dialog dialog, View anchor, int xOff, int yOff) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP | Gravity.START);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = location[0] + xOff;
        lp.y = location[1] + anchor.getHeight() + yOff;
        window.setAttributes(lp);
        dialog.show();
    }
}
