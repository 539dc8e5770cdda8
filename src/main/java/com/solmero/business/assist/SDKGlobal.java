/*
 * Holds the SDK's process-wide state in static fields that the start fills and every other part
 * reads: the host's context and app, the ad config, the common request fields, the server
 * addresses and the main-thread helpers. The three request URLs are concatenated from Host once,
 * when the class loads. recoverHostName rewrites Host and all three URLs together.
 */
package com.solmero.business.assist;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.solmero.business.ads.SplashAdCallBack;
import com.solmero.business.ads.info.AdConfig;

/**
 * The SDK's global state: the host's context, the ad config, the fields every request sends, the
 * servers, and the main-thread helpers. The start fills it before anything else runs.
 */
public class SDKGlobal {

    public static Context mContext;
    public static Application mApplication;
    public static String PackageName = "";

    /** The ad config, one TemplateAd per position. */
    public static AdConfig allAds;

    /** The host's splash activity and its callback, for the position-1 splash. */
    public static Activity splashActivity;
    public static SplashAdCallBack splashAdCallBack;

    /**
     * Portrait until the start records the host's orientation.
     */
    public static int AppScreenOrientation = Configuration.ORIENTATION_PORTRAIT;

    // The fields every request sends. They start as "", since a form refuses null values.
    public static String MobSDK_Channel = "";
    public static String MobSDK_Version = "";
    /**
     * The only int among the request fields; it starts at 1, not at an empty value.
     */
    public static int MobSDK_DataVersion = 1;
    public static String AppVersionCode = "";
    public static String AppVersionName = "";
    public static String DeviceBrand = "";
    public static String DeviceModel = "";
    public static String AndroidVersion = "";
    public static String COUNTRY = "";
    public static String PROVINCE = "";
    public static String CITY = "";

    /** Fetched before every show to check that the internet is reachable. */
    public static String URL_PROBE = "http://www.baidu.com";

    public static String HOST_RECOVERY = "http://ad.info.solmerohost.example";
    public static String Host = "http://ad.api.solmerohost.example";
    /**
     * Built from Host when the class loads; changing Host later does not update them on its own.
     */
    public static String URL_OWNAD = Host + "/OwnAd";
    public static String URL_PERMISSION_CHECKED = Host + "/CheckPermission";
    public static String URL_ERRORINFO_CHECKED = Host + "/ErrorInfo";

    /** The version of the base part that the host links; this build has none apart, so it is fixed. */
    private static final String BASE_VERSION = "1";

    /** Switches to the recovery host after the ad host failed to answer. */
    public static void recoverHostName() {
        // Host is set first, since the three URLs are built from it.
        Host = HOST_RECOVERY;
        URL_OWNAD = Host + "/OwnAd";
        URL_PERMISSION_CHECKED = Host + "/CheckPermission";
        URL_ERRORINFO_CHECKED = Host + "/ErrorInfo";
    }

    /** Runs the task at once on the main thread, and posts it there from any other thread. */
    public static void runOnMainThread(Runnable task) {
        // On the main thread the task runs before this method returns; on any other thread it runs
        // later, in post order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    /**
     * Always posts, even from the main thread, so the task never runs before the delay; each call
     * makes a new Handler that is not returned, so the task cannot be cancelled through this
     * class.
     */
    public static void postDelayed(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    public static String getSdkVersion() {
        // Empty until the start sets MobSDK_Version.
        return MobSDK_Version;
    }

    public static String getBaseVersion() {
        return BASE_VERSION;
    }
}
