/*
 * Logs through android.util.Log behind the single enabled switch, which callers can test directly
 * or through isEnabled.
 */
package com.solmero.go;

import android.util.Log;

/**
 * The SDK's log, a wrapper of android.util.Log that writes only while it is switched on. A null
 * message is logged as "null".
 */
public class DebugLog {

    private static final String TAG = "DebugLog";

    /** Switched on by the host or a test; it also turns on the ad SDKs' own debug output. */
    public static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Messages logged without a tag all go under TAG.
     */
    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void verbose(String tag, String msg) {
        if (enabled) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    /**
     * Errors are dropped too while the switch is off, like every other level.
     */
    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
