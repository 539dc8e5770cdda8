/*
 * Wraps a private preferences file as a singleton created on first use; the first
 * getInstance(Context) fixes it for the process.
 */
package com.solmero.analysis.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The analytics' preferences. getInstance() gives the instance that getInstance(Context) made,
 * or null before that.
 */
public class SPUtils {

    private static final String NAME = "mob_analysis";
    private static SPUtils instance;
    private final SharedPreferences prefs;

    private SPUtils(Context context) {
        // The application context is used so that the singleton holds no activity.
        prefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SPUtils(context);
        }
        return instance;
    }

    public static SPUtils getInstance() {
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and saves to disk later, so a read right
        // after this already sees the new value.
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
