/*
 * Reads and writes typed values in one private preferences file that holds every SDK key.
 */
package com.solmero.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences.
 */
public class PreferencesUtils {

    /**
     * All keys share this file, so key names must not clash across features.
     */
    private static final String NAME = "solmero_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** -1 when the key is not set. */
    public static int getInt(Context context, String key) {
        // A stored -1 reads the same as a missing key.
        return getInt(context, key, -1);
    }

    /**
     * Reading a key that was stored as another type throws ClassCastException.
     */
    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply writes to disk in the background, and a get that follows already sees the new
        // value.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /** null when the key is not set. */
    public static String getString(Context context, String key) {
        // For strings, null is the only marker of a missing key.
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
