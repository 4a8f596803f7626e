/*
 * Reads display sizes in pixels through the application's window manager, and density from the
 * application's display metrics.
 */
package com.core.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Screen size and density.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /**
     * getRealSize gives the full display, including the status and navigation bars.
     */
    private static Point realSize() {
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point;
    }

    public static int getScreenWidth() {
        return realSize().x;
    }

    public static int getScreenHeight() {
        return realSize().y;
    }

    /**
     * getSize leaves out system decoration such as the navigation bar, so this width can be
     * smaller than getScreenWidth.
     */
    public static int getAppScreenWidth() {
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point.x;
    }

    public static float getScreenDensity() {
        return Utils.getApp().getResources().getDisplayMetrics().density;
    }
}
