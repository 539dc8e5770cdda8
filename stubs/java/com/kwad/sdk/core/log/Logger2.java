// Stand-in for an internal part of the Kuaishou ad SDK that this project's com.kwad files use:
// only the members they call; see standin.Standin.
package com.kwad.sdk.core.log;

import android.util.Log;

public class Logger2 {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void printStackTraceOnly(Throwable throwable) {
        Log.w("Logger2", throwable);
    }
}
