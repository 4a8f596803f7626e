/*
 * Keeps the chosen language in SPUtils and turns it into a Locale, falling back to the first
 * system locale when the stored value is the follow-system marker or empty. wrapContext gives new
 * contexts the chosen locale, and apply pushes it into the application's resources and may
 * recreate every tracked activity. getLanguage and isChinese read the same current locale, so they
 * see a change only after applyLanguage or applySystemLanguage has stored it.
 */
package com.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The app's language: the system's, or one the user chose (kept under KEY_LOCALE as
 * language_COUNTRY, "VALUE_FOLLOW_SYSTEM" for the system's).
 */
public final class LanguageUtils {
    private static final String KEY_LOCALE = "KEY_LOCALE";
    private static final String VALUE_FOLLOW_SYSTEM = "VALUE_FOLLOW_SYSTEM";

    private LanguageUtils() {
    }

    private static Locale savedLocale() {
        // Before the application is set there is nothing to read, so callers fall back to the
        // system locale or to the unwrapped context.
        if (Utils.getApp() == null) {
            return null;
        }
        String value = SPUtils.getInstance().getString(KEY_LOCALE, VALUE_FOLLOW_SYSTEM);
        if (VALUE_FOLLOW_SYSTEM.equals(value) || value.isEmpty()) {
            return null;
        }
        // Splits at the first underscore only: "zh_CN" gives language zh and country CN, while
        // "en" gives a locale with no country.
        String[] parts = value.split("_", 2);
        return parts.length == 2 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    private static Locale currentLocale() {
        Locale locale = savedLocale();
        return locale != null ? locale : Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /**
     * Wraps a context so its resources use the chosen language; the context as it is when following
     * the system.
     */
    public static Context wrapContext(Context base) {
        Locale locale = savedLocale();
        if (locale == null) {
            return base;
        }
        // A copy of the configuration is changed, so the base context's own resources keep their
        // settings.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }

    /**
     * The language code as the server and web pages take it, e.g. zh_CN or en_US.
     */
    public static String getLanguage() {
        Locale locale = currentLocale();
        // Same format as the stored value: "en_US", or just "en" when the locale has no country.
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }

    public static boolean isChinese() {
        return "zh".equals(currentLocale().getLanguage());
    }

    public static void applyLanguage(Locale locale, boolean recreate) {
        String value = locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
        SPUtils.getInstance().put(KEY_LOCALE, value);
        apply(recreate);
    }

    public static void applySystemLanguage(boolean recreate) {
        SPUtils.getInstance().put(KEY_LOCALE, VALUE_FOLLOW_SYSTEM);
        apply(recreate);
    }

    private static void apply(boolean recreate) {
        Configuration config = Utils.getApp().getResources().getConfiguration();
        // Reads the value just saved, so following the system puts the system locale back into the
        // application's resources.
        config.setLocale(currentLocale());
        Utils.getApp().getResources().updateConfiguration(config, Utils.getApp().getResources().getDisplayMetrics());
        if (recreate) {
            // A copy of the shared activity list is walked, so changes to that list while
            // activities are recreated do not disturb the loop.
            for (Activity activity : new ArrayList<>(Utils.ACTIVITIES)) {
                activity.recreate();
            }
        }
    }
}
