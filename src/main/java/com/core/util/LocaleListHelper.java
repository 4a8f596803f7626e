package com.core.util;

import android.os.LocaleList;

import java.util.Locale;

/** Utility class for locale list helper. */
public final class LocaleListHelper {
    /** Creates a LocaleList from a Locale array. */
    public static LocaleList createLocaleList(Locale[] locales) {
        // LocaleList needs API 24 and rejects null or duplicate locale entries.
        return new LocaleList(locales);
    }
}
