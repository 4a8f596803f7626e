/*
 * Wraps one SharedPreferences store per instance. getInstance resolves a store name, and the
 * constructor opens that store in private mode. Every put, remove and clear writes through apply,
 * so the in-memory values change at once while the disk write happens later in the background. The
 * getters read the same object and fall back to fixed defaults when a key is absent. Utils.init
 * must have run first, because the store is opened from the application.
 */
package com.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences by store name; the default store is named after the package.
 */
public final class SPUtils {
    /**
     * Returned by {@link #getInt(String)} for a key never saved.
     */
    public static final int NOT_SAVED = -1;
    private final SharedPreferences sp;

    private SPUtils(String spName) {
        sp = Utils.getApp().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance("");
    }

    /**
     * The store of the given name; a blank name gives the default store.
     */
    public static SPUtils getInstance(String spName) {
        // A null, empty or all-space name such as "  " maps to the package name plus
        // "_preferences", the file PreferenceManager uses for default preferences.
        if (spName == null || spName.trim().length() == 0) {
            spName = Utils.getApp().getPackageName() + "_preferences";
        }
        // the application caches the preferences object itself
        return new SPUtils(spName);
    }

    /**
     * Each put opens its own editor and applies it, so a batch of puts means one apply per key.
     */
    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    /**
     * An absent key reads as "" here, not null; use the two-argument form to tell the two apart.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public int getInt(String key) {
        return getInt(key, NOT_SAVED);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * Removes the key.
     */
    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    /**
     * Removes every key of this store only; other named stores are untouched.
     */
    public void clear() {
        sp.edit().clear().apply();
    }
}
