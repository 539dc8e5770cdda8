/*
 * Starts the SDK once from the host's first activity. It copies host, device and kept-location
 * facts into SDKGlobal statics, shared state that ExampleHost also reads. It then brings up
 * analytics, loads the bundled ad config into SDKGlobal.allAds and lets MobAd.init build the
 * positions. The order matters: analytics is handed SDKGlobal's version and location, and allAds
 * is set just before MobAd.init. Showing the splash goes through the final HttpUtils.isNetWork
 * call made with MobAd.Splash.
 */
package com.solmero;

import android.app.Activity;
import android.content.Context;

import com.solmero.analysis.MobAnalysisManager;
import com.solmero.analysis.MobAnalysisParam;
import com.solmero.analysis.utils.ParamsUtils;
import com.solmero.business.ads.MobAd;
import com.solmero.business.ads.SplashAdCallBack;
import com.solmero.business.ads.info.AdConfig;
import com.solmero.business.ads.ownad.OwnAdManager;
import com.solmero.business.assist.GameAssist;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.business.location.LocationBusiness;
import com.solmero.business.utils.AssetsUtils;
import com.solmero.business.utils.HttpUtils;
import com.solmero.business.utils.OaidUtils;
import com.solmero.business.utils.PreferencesUtils;
import com.solmero.business.utils.StatUtils;
import com.solmero.go.DebugLog;

/**
 * The SDK's start, which the host calls once from its splash activity.
 */
public class MobSDK {

    /** The ad config that ships with the SDK: one TemplateAd per ad position. */
    private static final String AD_CONFIG = "mob_ad_config.json";

    /**
     * Fills SDKGlobal from the host, starts the analytics and reports the game's start, reads the
     * ad config, builds the ad
     * positions and shows the position-1 splash on the splash activity, whose callback hears when
     * it ends.
     */
    public static void start(Activity splashActivity, SplashAdCallBack splashAdCallBack) {
        // The application context outlives the activity and is used for every lookup below.
        Context context = splashActivity.getApplicationContext();
        SDKGlobal.mContext = context;
        SDKGlobal.mApplication = splashActivity.getApplication();
        SDKGlobal.PackageName = context.getPackageName();
        // The version code is stored as a String.
        SDKGlobal.AppVersionCode = String.valueOf(ParamsUtils.getAppVersionCode(context));
        SDKGlobal.AppVersionName = ParamsUtils.getAppVersionName(context);
        SDKGlobal.DeviceBrand = ParamsUtils.getDeviceBrand();
        SDKGlobal.DeviceModel = ParamsUtils.getDeviceModel();
        SDKGlobal.AndroidVersion = ParamsUtils.getDeviceOSVersion();
        SDKGlobal.MobSDK_Channel = ParamsUtils.getSDKChannel(context);
        SDKGlobal.MobSDK_Version = ParamsUtils.getSDKVersion(context);
        // The place found at an earlier start, until a new fix replaces it.
        SDKGlobal.COUNTRY = kept(context, LocationBusiness.KEY_USER_COUNTRY);
        SDKGlobal.PROVINCE = kept(context, LocationBusiness.KEY_USER_PROVINCE);
        SDKGlobal.CITY = kept(context, LocationBusiness.KEY_USER_CITY);
        // The activity and callback are kept in SDKGlobal for the splash shown at the end.
        SDKGlobal.splashActivity = splashActivity;
        SDKGlobal.splashAdCallBack = splashAdCallBack;
        SDKGlobal.AppScreenOrientation = context.getResources().getConfiguration().orientation;
        GameAssist.isSplashActivityScreenLandscare = GameAssist.isScreenLandscare(splashActivity);
        // InitOaid runs before the analytics init, which is handed OaidUtils.Oaid as it stands at
        // that point.
        OaidUtils.InitOaid(context);
        // Picks up the own ads' app downloads of earlier runs, which clicks on own ads look up.
        OwnAdManager.getInstance().queryAllOwnAdRecord();

        // The play-time tracking opens the analytics database, so it comes before the init.
        MobAnalysisManager.initGameLifeCycle(SDKGlobal.mApplication);
        // The location passed in is what was kept from an earlier start, "" on a first run, not a
        // fresh fix.
        MobAnalysisManager.init(new MobAnalysisParam(context, SDKGlobal.MobSDK_Version, SDKGlobal.CITY,
                SDKGlobal.PROVINCE, SDKGlobal.COUNTRY, OaidUtils.Oaid, DebugLog.isEnabled()));
        MobAnalysisManager.onLaunch(context);
        StatUtils.onTakingDataEventGameStart();

        // allAds is set just before MobAd.init, which builds the positions from it.
        SDKGlobal.allAds = AssetsUtils.getAssetsBean(context, AD_CONFIG, AdConfig.class);
        MobAd.init();
        // With no position-1 splash configured, start ends here and nothing is shown.
        if (MobAd.Splash != null) {
            HttpUtils.isNetWork(MobAd.Splash);
        }
    }

    private static String kept(Context context, String key) {
        String value = PreferencesUtils.getString(context, key);
        // A missing key gives "", so start never leaves the place fields null, and an isEmpty
        // check on them, such as ExampleHost's wait on CITY, works.
        return value == null ? "" : value;
    }
}
