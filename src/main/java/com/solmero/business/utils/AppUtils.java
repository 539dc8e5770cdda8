/*
 * Reads the host app's package name, label, icon and declared activities. The name and the label
 * come from the analytics ParamsUtils, so both modules report the same values.
 */
package com.solmero.business.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.solmero.analysis.utils.ParamsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * What the host app's package says of itself.
 */
public class AppUtils {

    public static String getPackageName(Context context) {
        return ParamsUtils.getAppPackageName(context);
    }

    public static String getAppName(Context context) {
        return ParamsUtils.getAppName(context);
    }

    public static Drawable getAppIcon(Context context) {
        // Uses the context's own ApplicationInfo, so the icon is the host app's.
        return context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
    }

    /** The class names of the activities that the package declares; empty when it is unknown. */
    public static List<String> getActivitysForPackage(Context context, String packageName) {
        List<String> names = new ArrayList<>();
        try {
            // GET_ACTIVITIES is needed; without it info.activities stays null.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            // A package that declares no activities also leaves a null array here, which gives an
            // empty list.
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    names.add(activity.name);
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // An unknown package ends in the catch above and yields the empty list rather than an
        // exception.
        return names;
    }
}
