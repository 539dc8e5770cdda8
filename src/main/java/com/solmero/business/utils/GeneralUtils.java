/*
 * Static helpers for checking and launching installed packages, measuring storage, rotating
 * landscape bitmaps, reading the Wi-Fi MAC address and inspecting running processes. Most catch
 * their own errors and return a fallback such as false, 0 or the input bitmap.
 */
package com.solmero.business.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;

import java.util.List;

public class GeneralUtils {

	/**
	 * 检测app程序是否已经安装
	 */
	public static boolean isInstalled(Context context, String packageName) {
		// getPackageInfo throws when the package is absent, and the catch turns that into false.
		boolean installed = true;
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (Throwable e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * 获取手机外部介质的路径（优先取手机外部介质，若没有，则使用手机内部）
	 */
	public static String getExternalMemoryPath(Context context) {
		String extraprth = Environment.getExternalStorageDirectory().getAbsolutePath();
		// A zero total, including the 0 returned when StatFs fails, falls back to the internal
		// files directory.
		if (getTotalMemorySize(extraprth) != 0) {
			return extraprth;
		} else {
			return context.getFilesDir().getAbsolutePath();
		}
	}
	
	/**
	 * 获取介质空间大小
	 */
	@SuppressWarnings({ "deprecation" })
	public static long getTotalMemorySize(String path) {
		long result = 0;
		try {
			StatFs stat = new StatFs(path);
			// Both factors are widened before multiplying to avoid int overflow: 2,000,000 blocks
			// of 4,096 bytes give 8,192,000,000, past the int maximum.
			result = (long) stat.getBlockCount() * (long) stat.getBlockSize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获取介质可用空间大小
	 */
	@SuppressWarnings({ "deprecation" })
	public static long getAvailableMemorySize(String path) {
		long result = 0;
		try {
			StatFs stat = new StatFs(path);
			// Counts only the blocks available to apps, so it is usually below the total size.
			result = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}
	
	 /**
	  * A portrait bitmap (height above width) is returned as is. Otherwise it is rotated by
	  * DecorationDegree about its centre, and any failure returns the input.
	  */
	 public static Bitmap decideRotate(Bitmap tempStartAd, int DecorationDegree){
	    	//如果竖图，则不调整
	    	try{
	    		if(tempStartAd.getHeight()>tempStartAd.getWidth()){
	        		return tempStartAd;
	        	}
	        	Matrix matricx = null;
	        	Bitmap tempBitmap = null;
	        	// With degree 0 the matrix stays null, so createBitmap applies no transform and
	        	// may hand back the source itself.
	        	if(DecorationDegree!=0&&tempStartAd!=null){
	    			matricx = new Matrix();
	    			matricx.setRotate(DecorationDegree, tempStartAd.getWidth()/2f, tempStartAd.getHeight()/2f);
	    		}
	    		tempBitmap = Bitmap.createBitmap(tempStartAd, 0, 0, tempStartAd.getWidth(), tempStartAd.getHeight(), matricx, true);
	    		// When createBitmap returned the same object, execution falls through to return
	    		// the original.
	    		if(tempStartAd!=tempBitmap){
	    			return tempBitmap;
	    		}
	    	}catch (Throwable e) {
	    		e.printStackTrace();
			}
    		return tempStartAd;
	        
	    }

	public static void uninstall(Context context, String packageName) {
		Uri packageURI = Uri.parse("package:" + packageName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		// Needed to start an activity from a Context that is not an Activity.
		uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(uninstallIntent);
	}

	public static void startApp(Context context, String packageName) throws PackageManager.NameNotFoundException {
		// Throws NameNotFoundException to the caller when the package is not installed.
		PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(pi.packageName);
		List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
		// The first launcher activity found is used; if there is none, nothing is started.
		ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
		if (ri != null) {
			String className = ri.activityInfo.name;
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			ComponentName cn = new ComponentName(packageName, className);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(cn);
			context.startActivity(intent);
		}
	}

	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// Recent Android versions return a fixed placeholder here instead of the device's real
		// address.
		return info.getMacAddress();
	}

	/**
	 * Returns true when no running process has exactly this name, and false as soon as one
	 * matches.
	 */
	public static boolean isProcessCrash(String apkName, Context context) {
		ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runAppList = actManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo proInfo : runAppList) {
			if (proInfo.processName.equals(apkName)) {
				return false;
			}
		}
		return true;
	}

	public static boolean isProcessRunning(String apkName, Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is read; on recent Android versions getRunningTasks shows only the
		// caller's own tasks.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
		String runningPackName = runningTaskInfos.get(0).topActivity.getPackageName();
		if (runningPackName.equals(apkName)) {
			return true;
		} else {
			return false;
		}
	}
	
}
