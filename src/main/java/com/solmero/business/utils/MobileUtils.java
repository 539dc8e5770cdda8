/*
 * Answers questions about the device from system services: whether a network is connected, the
 * brand, and whether a package is installed at a minimum version. It also starts the system
 * installer for an APK file.
 */
package com.solmero.business.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import java.io.File;

/**
 * The device: its network, its brand, and the apps installed on it.
 */
public class MobileUtils {

    public static boolean isNetworkEnable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and the lack of an active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Connected means a link is up, not that the internet answers.
        return info != null && info.isConnected();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /** True when the package is installed at this version code or a later one. */
    public static boolean isVersionInstall(Context context, String packageName, int versionCode) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // With 12 installed and 10 required this gives true; with 9 installed it gives false.
            return info.versionCode >= versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed gives false.
            return false;
        }
    }

    /** Hands the downloaded APK to the system installer. */
    public static void installApp(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
