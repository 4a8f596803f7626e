/*
 * Builds the guide as an overlay added directly to the activity's decor view. A background layout
 * holds one step at a time, placed under its target by below. The first step's button swaps in the
 * second step, and the second step's button removes the overlay and calls onDismiss. Each guide
 * has its own preferences flag, written as soon as the overlay is shown, so its isNeeded check
 * turns false even if the user leaves midway. showGuide does not check the flag itself; callers
 * check it first.
 */
package com.evberio.app.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.core.util.SPUtils;
import com.evberio.app.databinding.LayoutGuideBackgroundBinding;
import com.evberio.app.databinding.LayoutGuidePrinterConnectRelativeBinding;
import com.evberio.app.databinding.LayoutGuidePrinterSwitchRelativeBinding;

/**
 * 新手引导：on the first home page of a pocket or an A4 printer, two steps over the dimmed screen
 * point at the current printer (connect it) and then at the switch icon (change printer); "I know"
 * goes on. Each guide is shown once.
 */
public class GuideUtils {

    private static final String KEY_PRINTER_GUIDE = "guide_printer_shown";
    private static final String KEY_A4_PRINTER_GUIDE = "guide_a4_printer_shown";

    public interface OnGuideShowListener {
        void onShow();

        void onDismiss();
    }

    public static boolean isPrinterGuideNeeded() {
        return !SPUtils.getInstance().getBoolean(KEY_PRINTER_GUIDE, false);
    }

    public static boolean isA4PrinterGuideNeeded() {
        return !SPUtils.getInstance().getBoolean(KEY_A4_PRINTER_GUIDE, false);
    }

    public static void showPrinterGuide(Activity activity, View printerView, View switchView, OnGuideShowListener listener) {
        showGuide(activity, printerView, switchView, KEY_PRINTER_GUIDE, listener);
    }

    public static void showA4PrinterGuide(Activity activity, View printerView, View switchView, OnGuideShowListener listener) {
        showGuide(activity, printerView, switchView, KEY_A4_PRINTER_GUIDE, listener);
    }

    private static void showGuide(Activity activity, View printerView, View switchView, String key, OnGuideShowListener listener) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        LayoutInflater inflater = activity.getLayoutInflater();
        // The background is inflated against decorView only for its layout params; it is attached
        // later. Both steps are inflated up front, so the second step is ready when the first is
        // tapped.
        RelativeLayout background = LayoutGuideBackgroundBinding.inflate(inflater, decorView, false).getRoot();
        LayoutGuidePrinterConnectRelativeBinding connectGuide = LayoutGuidePrinterConnectRelativeBinding.inflate(inflater, background, false);
        LayoutGuidePrinterSwitchRelativeBinding switchGuide = LayoutGuidePrinterSwitchRelativeBinding.inflate(inflater, background, false);
        connectGuide.ivKnow.setOnClickListener(v -> {
            background.removeView(connectGuide.getRoot());
            // The switch step's position is measured at tap time, from where switchView is then.
            background.addView(switchGuide.getRoot(), below(switchView));
        });
        switchGuide.ivKnow.setOnClickListener(v -> {
            decorView.removeView(background);
            listener.onDismiss();
        });
        background.addView(connectGuide.getRoot(), below(printerView));
        decorView.addView(background);
        // The flag is written before any step is dismissed, so leaving the screen does not bring
        // the guide back.
        SPUtils.getInstance().put(key, true);
        listener.onShow();
    }

    // A step sits just under the view it points at
    private static RelativeLayout.LayoutParams below(View target) {
        // The target's window position becomes the step's margins. For example, a target at (40,
        // 200) that is 48 px high puts the step at left 40, top 248. The target must already be
        // laid out, or both the position and the height read 0.
        int[] location = new int[2];
        target.getLocationInWindow(location);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = location[0];
        params.topMargin = location[1] + target.getHeight();
        return params;
    }
}
