/*
 * Stores the application context behind whatever context init receives, so holding it keeps no
 * activity alive.
 */
package com.solmero.analysis.utils;

import android.content.Context;

/**
 * Keeps the context whose resources the analytics' pages use.
 */
public class ResourceUtils {

    private static Context context;

    public static void init(Context context) {
        ResourceUtils.context = context.getApplicationContext();
    }
}
