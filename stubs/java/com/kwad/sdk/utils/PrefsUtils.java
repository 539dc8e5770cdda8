// Stand-in for an internal part of the Kuaishou ad SDK that this project's com.kwad files use:
// only the members they call; see standin.Standin.
package com.kwad.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import standin.Standin;

public class PrefsUtils {
    private static final String COMMON = "ksadsdk_pref";
    private static final String KEY = "day_counter";

    private static SharedPreferences prefs(String name) {
        return Standin.app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static int getInt(String pref, String key, int def) {
        return prefs(pref).getInt(key, def);
    }

    public static void putInt(String pref, String key, int value) {
        prefs(pref).edit().putInt(key, value).apply();
    }

    public static void saveString(Context context, String value) {
        context.getSharedPreferences(COMMON, Context.MODE_PRIVATE).edit().putString(KEY, value).apply();
    }

    public static String loadString() {
        return prefs(COMMON).getString(KEY, "");
    }
}
