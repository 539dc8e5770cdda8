/*
 * Hands out the context's LayoutInflater under three names.
 */
package com.solmero.plugin.layout;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * Inflates the plug-in's own layouts. The plug-in's resources are merged into the host here, so
 * the context's inflater serves.
 */
public class PluginInflater {

    public static LayoutInflater from(Context context) {
        return LayoutInflater.from(context);
    }

    /**
     * getInflater and getInstance only forward to from, so all three return the same inflater for
     * a context.
     */
    public static LayoutInflater getInflater(Context context) {
        return from(context);
    }

    public static LayoutInflater getInstance(Context context) {
        return from(context);
    }
}
