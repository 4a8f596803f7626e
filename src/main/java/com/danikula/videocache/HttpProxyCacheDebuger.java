/*
 * Gives static debug helpers that all share one switch, b, which starts on. b() turns it off, c()
 * turns it back on, and d() reports its state. While it is on, the methods show a short toast or
 * write error, info or warning log entries. Null or empty messages are skipped, and while the
 * switch is off every method does nothing. h and j use the class tag a, while g, i and k take the
 * caller's tag.
 */
package com.danikula.videocache;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

public class HttpProxyCacheDebuger {
    static final String a = "HttpProxyCacheDebuger";

    /**
     * A process-wide static flag, not volatile.
     */
    static boolean b = true;

    public static void a(Activity activity, String msg) {
        if(b) {
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void b() {
        b = false;
    }

    public static void c() {
        b = true;
    }

    public static boolean d() {
        return b;
    }

    public static void e(String msg) {
        if(b) {
            if (!TextUtils.isEmpty(msg)) {
                Log.e(a, msg);
            }
        }
    }

    public static void f(String msg, Exception e) {
        if(b) {
            if (!TextUtils.isEmpty(msg)) {
                Log.e(a, msg);
            }
            // The stack trace prints even when the message is empty, and a null e throws
            // NullPointerException here.
            e.printStackTrace();
        }
    }

    public static void g(String tag, String msg) {
        if(b) {
            if (!TextUtils.isEmpty(msg)) {
                Log.e(tag, msg);
            }
        }
    }

    public static void h(String msg) {
        i(a, msg);
    }

    public static void i(String tag, String msg) {
        if(b) {
            if(msg != null && !TextUtils.isEmpty(msg))
                Log.i(tag, msg);
        }
    }

    public static void j(String msg) {
        k(a, msg);
    }

    public static void k(String tag, String msg) {
        if(b) {
            if(msg != null && !TextUtils.isEmpty(msg))
                Log.w(tag, msg);
        }

    }
}
