package com.solmero.stub;

/**
 * The base of the plug-in's own activities.
 */
public class Activity extends android.app.Activity {
}
