/*
 * Writes debug, info and error text to the Android log under one tag, behind a single switch held
 * in one shared Config. getConfig returns that instance, so turning the switch off silences every
 * later call.
 */
package com.core.util;

import android.util.Log;

import java.util.Arrays;

/**
 * Debug log with one switch; the application turns it off at start.
 */
public final class LogUtils {
    private static final String TAG = "LogUtils";
    private static final Config CONFIG = new Config();

    private LogUtils() {
    }

    public static final class Config {
        private boolean logSwitch = true;

        /**
         * Turns logging on or off.
         */
        public Config setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
            return this;
        }
    }

    public static Config getConfig() {
        return CONFIG;
    }

    /**
     * The switch is read on each call, so changing it takes effect at once.
     */
    private static void print(int priority, Object... contents) {
        if (!CONFIG.logSwitch) {
            return;
        }
        // One argument is logged as its string value and several as a list: d("a") logs "a",
        // d("a", 1) logs "[a, 1]", and d() logs "[]".
        String text = contents.length == 1 ? String.valueOf(contents[0]) : Arrays.toString(contents);
        Log.println(priority, TAG, text);
    }

    /**
     * d, debug and log are the same call at debug priority, and i and info are the same at info
     * priority.
     */
    public static void d(Object... contents) {
        print(Log.DEBUG, contents);
    }

    public static void debug(Object... contents) {
        print(Log.DEBUG, contents);
    }

    public static void log(Object... contents) {
        print(Log.DEBUG, contents);
    }

    public static void i(Object... contents) {
        print(Log.INFO, contents);
    }

    public static void info(Object... contents) {
        print(Log.INFO, contents);
    }

    public static void error(Object... contents) {
        print(Log.ERROR, contents);
    }
}
