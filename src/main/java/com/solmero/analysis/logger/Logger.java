/*
 * Debug-gated wrappers over android.util.Log. DEBUG is copied from MobStatConstant.isDebug once,
 * at class load, so only reassigning DEBUG changes logging later.
 */
package com.solmero.analysis.logger;

import android.util.Log;

import com.solmero.analysis.bean.MobStatConstant;

public class Logger {

	public static boolean DEBUG = MobStatConstant.isDebug;

	public static void debug(String msg) {
		if (DEBUG) {
			Log.d("MobAnalysis", msg);
		}
	}

	public static void d(String TAG, String msg) {
		if (DEBUG) {
			Log.d(TAG, msg);
		}
	}

	public static void e(String TAG, String msg) {
		if (DEBUG) {
			Log.e(TAG, msg);
		}
	}
}
