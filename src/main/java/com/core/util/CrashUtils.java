package com.core.util;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes an uncaught exception to a crash log before the process dies; the next start offers the
 * log as feedback ({@link #crashFilePath} present) and deletes it ({@link #crashLogPath}).
 */
public final class CrashUtils {
    public static String crashFilePath;
    public static String crashLogPath;
    private static Thread.UncaughtExceptionHandler previousHandler;

    private CrashUtils() {
    }

    public static void init(String crashDir) {
        File dir = new File(crashDir);
        dir.mkdirs();
        crashFilePath = new File(dir, "crash.log").getAbsolutePath();
        crashLogPath = crashFilePath;
        if (previousHandler == null) {
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
                try (PrintWriter writer = new PrintWriter(new FileWriter(crashLogPath, false))) {
                    writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                    writer.println("App version: " + AppUtils.getAppVersionName());
                    throwable.printStackTrace(writer);
                } catch (Exception ignored) {
                    // nothing more can be done while the process dies
                }
                if (previousHandler != null) {
                    previousHandler.uncaughtException(thread, throwable);
                }
            });
        }
    }
}
