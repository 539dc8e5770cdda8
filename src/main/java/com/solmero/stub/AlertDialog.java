/*
 * Subclasses the platform AlertDialog with the plain context constructor.
 */
package com.solmero.stub;

import android.content.Context;

/**
 * The base of the plug-in's dialogs.
 */
public class AlertDialog extends android.app.AlertDialog {
    public AlertDialog(Context context) {
        super(context);
    }
}
