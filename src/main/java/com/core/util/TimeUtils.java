/*
 * Formats dates either with a caller's DateFormat or with a pattern string in the default locale
 * and time zone.
 */
package com.core.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static String getNowString(DateFormat format) {
        return format.format(new Date());
    }

    public static String getNowString(String pattern) {
        return formatDate(new Date(), pattern);
    }

    /**
     * A new SimpleDateFormat is made per call, so no formatter instance is shared between threads.
     */
    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * yyyy-MM-dd HH:mm:ss.
     */
    public static String millisToString(long millis) {
        // Example: millis 0 in a UTC time zone gives "1970-01-01 00:00:00".
        return formatDate(new Date(millis), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * A date in the given format.
     */
    public static String formatDate(Date date, DateFormat format) {
        return format.format(date);
    }
}
