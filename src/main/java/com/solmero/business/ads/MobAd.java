/*
 * Turns the loaded ad configuration into one AggAd per configured position and routes show
 * requests for those positions. init must run after SDKGlobal.allAds is filled. Most show methods
 * then pass MobAdLimit, which enforces a per-position delay after start and a minimum gap between
 * requests, and hand the AggAd to HttpUtils.isNetWork. Positions that are limited, unconfigured or
 * not built are reported straight to the host's MobAssist.onAdFailed through MobAdFail. The timing
 * banner and resume handling each throttle on their own 30-second timestamp, and the timing insert
 * has no limit check here.
 */
package com.solmero.business.ads;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.solmero.business.ads.info.TemplateAd;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.business.utils.HttpUtils;
import com.solmero.business.utils.StatUtils;
import com.solmero.go.DebugLog;
import com.solmero.plugin.DexUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * All state is static, so one set of slots and timestamps serves the whole process.
 */
public class MobAd {

    /**
     * Set on the first init call even when the configuration is missing, so a later call will not
     * retry building the slots.
     */
    public static boolean isInited = false;
    /**
     * The only slot built with the splash activity and callback taken from SDKGlobal.
     */
    public static AggAd Splash;
    public static AggAd TimingBanner;
    public static AggAd TimingInsert;        //Timing
    public static AggAd RewardVideo;        //11
    public static AggAd HomeInsert;            //5
    public static AggAd SecondInsert;        //4
    public static AggAd ExitInsert;            //6
    public static AggAd OtherInsert;        //7
    public static AggAd DieInsert;            //8
    public static AggAd LevelEndInsert;        //9
    public static AggAd LoadingInert;       //10
    public static AggAd OtherRewardVideo;   //12
    public static AggAd DieRewardVideo;     //13
    public static AggAd LevelEndRewardVideo;//14
    public static AggAd ChestRewardVideo;   //15
    public static AggAd WheelRewardVideo;   //16
    public static AggAd OfflineRewardVideo; //17
    public static AggAd FullVideo;          //18
    public static AggAd OtherFullVideo;     //19
    public static AggAd IconAd;             //20
    /**
     * Position 21 is kept as a flag, not an AggAd, because showHomeSplash starts an activity
     * instead.
     */
    public static boolean HomeSplash = false;        //21

    private static final String TAG = "MobAd";

    public static void closeCloudArchive() {

    }

    public static void showCloudArchive(Activity activity) {

    }

    /**
     * synchronized so two threads cannot both pass the isInited check and build the slots twice. A
     * slot is created only when getAllAds has an entry for its position number; otherwise the
     * field stays null, which the show methods treat as failure.
     */
    public static synchronized void init() {
        if (isInited) {
            return;
        }
        isInited = true;
        if (SDKGlobal.allAds == null || SDKGlobal.allAds.getAllAds() == null) {
            DebugLog.verbose("MobAdInit", "MobAdInit Fail: allAdS==null");
            return;
        }
        if (SDKGlobal.allAds.getAllAds().get(1) != null) {
            Splash = new AggAd(1, SDKGlobal.splashActivity, SDKGlobal.splashAdCallBack);
        }
        if (SDKGlobal.allAds.getAllAds().get(2) != null) {
            TimingBanner = new AggAd(2);
        }

        if (SDKGlobal.allAds.getAllAds().get(11) != null) {
            RewardVideo = new AggAd(11);
        }
        if (SDKGlobal.allAds.getAllAds().get(5) != null) {
            HomeInsert = new AggAd(5);
        }
        if (SDKGlobal.allAds.getAllAds().get(3) != null) {
            TimingInsert = new AggAd(3);
        }
        if (SDKGlobal.allAds.getAllAds().get(4) != null) {
            SecondInsert = new AggAd(4);
        }
        if (SDKGlobal.allAds.getAllAds().get(6) != null) {
            ExitInsert = new AggAd(6);
        }
        if (SDKGlobal.allAds.getAllAds().get(7) != null) {
            OtherInsert = new AggAd(7);
        }
        if (SDKGlobal.allAds.getAllAds().get(8) != null) {
            DieInsert = new AggAd(8);
        }
        if (SDKGlobal.allAds.getAllAds().get(9) != null) {
            LevelEndInsert = new AggAd(9);
        }
        if (SDKGlobal.allAds.getAllAds().get(10) != null) {
            LoadingInert = new AggAd(10);
        }
        if (SDKGlobal.allAds.getAllAds().get(12) != null) {
            OtherRewardVideo = new AggAd(12);
        }
        if (SDKGlobal.allAds.getAllAds().get(13) != null) {
            DieRewardVideo = new AggAd(13);
        }
        if (SDKGlobal.allAds.getAllAds().get(14) != null) {
            LevelEndRewardVideo = new AggAd(14);
        }
        if (SDKGlobal.allAds.getAllAds().get(15) != null) {
            ChestRewardVideo = new AggAd(15);
        }
        if (SDKGlobal.allAds.getAllAds().get(16) != null) {
            WheelRewardVideo = new AggAd(16);
        }
        if (SDKGlobal.allAds.getAllAds().get(17) != null) {
            OfflineRewardVideo = new AggAd(17);
        }
        if (SDKGlobal.allAds.getAllAds().get(18) != null) {
            FullVideo = new AggAd(18);
        }
        if (SDKGlobal.allAds.getAllAds().get(19) != null) {
            OtherFullVideo = new AggAd(19);
        }
        if (SDKGlobal.allAds.getAllAds().get(20) != null) {
            IconAd = new AggAd(20);
        }
        if (SDKGlobal.allAds.getAllAds().get(21) != null) {
            HomeSplash = true;
        }
    }

    /**
     * Time of the last banner request that got past the throttle; the starting value of 0 lets the
     * first call through.
     */
    private static long lastBannerRequestTime = 0;
    /**
     * 30,000 ms, shared by the banner throttle and ActivityOnResume, each with its own timestamp.
     */
    private static final long limitTime = 30 * 1000;

    /**
     * Skips MobAdLimit; it throttles only on lastBannerRequestTime, then hands TimingBanner to
     * isNetWork and calls CloseTimingBanner.
     */
    public static void showTimingBanner() {
        DebugLog.error(TAG, "showTimingBanner");
        long currentTime = System.currentTimeMillis();
        // Too soon, so it retries after the full 30 s and returns. For example, a last request at
        // 0 s and a call at 10 s retry at 40 s, which passes; each blocked call posts its own
        // retry.
        if (currentTime - lastBannerRequestTime < limitTime) {
            SDKGlobal.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTimingBanner();
                }
            }, limitTime);
            DebugLog.error(TAG, "Banner请求太频繁啦,延迟至30秒后再去请求");
            return;
        }
        // Recorded before the null check, so a missing slot also starts a new 30 s window.
        lastBannerRequestTime = currentTime;
        if (TimingBanner != null) {
            HttpUtils.isNetWork(TimingBanner);
            CloseTimingBanner();
        } else {
            MobAdFail(2);
        }
    }

    public static void CloseTimingBanner() {
        DebugLog.error(TAG, "CloseTimingBanner");
        if (TimingBanner != null) {
            // The null check happens on the calling thread, and Close itself runs on the main
            // thread.
            SDKGlobal.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    TimingBanner.Close();
                }
            });
        }
    }

    public static void showRewardVideo() {
        DebugLog.error(TAG, "showRewardVideo");
        // MobAdLimit stores the request time when it passes, so a call that then finds RewardVideo
        // null still uses up the interval.
        if (MobAdLimit(11)) {
            if (RewardVideo != null) {
                HttpUtils.isNetWork(RewardVideo);
            } else {
                MobAdFail(11);
            }
        } else {
            DebugLog.error(TAG, "showRewardVideo limit");
            // A limited request fails at once instead of being retried later as the banner is.
            MobAdFail(11);
        }
    }

    public static void showHomeInsert() {
        DebugLog.error(TAG, "showHomeInsert");
        if (MobAdLimit(5)) {
            if (HomeInsert != null) {
                HttpUtils.isNetWork(HomeInsert);
            } else {
                MobAdFail(5);
            }
        } else {
            DebugLog.error(TAG, "showHomeInsert limit");
            MobAdFail(5);
        }
    }

    public static void showTimingInsert() {
        DebugLog.error(TAG, "showTimingInsert");
        // Position 3 is not checked by MobAdLimit, so only the caller bounds how often this runs.
        if (TimingInsert != null) {
            HttpUtils.isNetWork(TimingInsert);
        } else {
            MobAdFail(3);
        }
    }

    public static void showSecondInsert() {
        DebugLog.error(TAG, "showSecondInsert");
        if (MobAdLimit(4)) {
            if (SecondInsert != null) {
                HttpUtils.isNetWork(SecondInsert);
            } else {
                MobAdFail(4);
            }
        } else {
            DebugLog.error(TAG, "showSecondInsert limit");
            MobAdFail(4);
        }
    }

    public static void showExitInsert() {
        DebugLog.error(TAG, "showExitInsert");
        if (MobAdLimit(6)) {
            if (ExitInsert != null) {
                HttpUtils.isNetWork(ExitInsert);
            } else {
                MobAdFail(6);
            }
        } else {
            DebugLog.error(TAG, "showExitInsert limit");
            MobAdFail(6);
        }
    }

    public static void showOtherInsert() {
        DebugLog.error(TAG, "showOtherInsert");
        if (MobAdLimit(7)) {
            if (OtherInsert != null) {
                HttpUtils.isNetWork(OtherInsert);
            } else {
                MobAdFail(7);
            }
        } else {
            DebugLog.error(TAG, "showOtherInsert limit");
            MobAdFail(7);
        }
    }

    public static void CloseOtherInsert() {
        DebugLog.error(TAG, "CloseOtherInsert");
        if (OtherInsert != null) {
            SDKGlobal.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    OtherInsert.Close();
                }
            });
        }
    }

    public static void showDieInsert() {
        DebugLog.error(TAG, "showDieInsert");
        if (MobAdLimit(8)) {
            if (DieInsert != null) {
                HttpUtils.isNetWork(DieInsert);
            } else {
                MobAdFail(8);
            }
        } else {
            DebugLog.error(TAG, "showDieInsert limit");
            MobAdFail(8);
        }
    }

    public static void showLevelEndInsert() {
        DebugLog.error(TAG, "showLevelEndInsert");
        if (MobAdLimit(9)) {
            if (LevelEndInsert != null) {
                HttpUtils.isNetWork(LevelEndInsert);
            } else {
                MobAdFail(9);
            }
        } else {
            DebugLog.error(TAG, "showLevelEndInsert limit");
            MobAdFail(9);
        }
    }

    public static void showLoadingInert() {
        DebugLog.error(TAG, "showLoadingInert");
        if (MobAdLimit(10)) {
            if (LoadingInert != null) {
                HttpUtils.isNetWork(LoadingInert);
            } else {
                MobAdFail(10);
            }
        } else {
            DebugLog.error(TAG, "showLoadingInert limit");
            MobAdFail(10);
        }
    }

    public static void showOtherRewardVideo() {
        DebugLog.error(TAG, "showOtherRewardVideo");
        if (MobAdLimit(12)) {
            if (OtherRewardVideo != null) {
                HttpUtils.isNetWork(OtherRewardVideo);
            } else {
                MobAdFail(12);
            }
        } else {
            DebugLog.error(TAG, "showOtherRewardVideo limit");
            MobAdFail(12);
        }
    }

    public static void showDieRewardVideo() {
        DebugLog.error(TAG, "showDieRewardVideo");
        if (MobAdLimit(13)) {
            if (DieRewardVideo != null) {
                HttpUtils.isNetWork(DieRewardVideo);
            } else {
                MobAdFail(13);
            }
        } else {
            DebugLog.error(TAG, "showDieRewardVideo limit");
            MobAdFail(13);
        }
    }

    public static void showLevelEndRewardVideo() {
        DebugLog.error(TAG, "showLevelEndRewardVideo");
        if (MobAdLimit(14)) {
            if (LevelEndRewardVideo != null) {
                HttpUtils.isNetWork(LevelEndRewardVideo);
            } else {
                MobAdFail(14);
            }
        } else {
            DebugLog.error(TAG, "showLevelEndRewardVideo limit");
            MobAdFail(14);
        }
    }

    public static void showChestRewardVideo() {
        DebugLog.error(TAG, "showChestRewardVideo");
        if (MobAdLimit(15)) {
            if (ChestRewardVideo != null) {
                HttpUtils.isNetWork(ChestRewardVideo);
            } else {
                MobAdFail(15);
            }
        } else {
            DebugLog.error(TAG, "showChestRewardVideo limit");
            MobAdFail(15);
        }
    }

    public static void showWheelRewardVideo() {
        DebugLog.error(TAG, "showWheelRewardVideo");
        if (MobAdLimit(16)) {
            if (WheelRewardVideo != null) {
                HttpUtils.isNetWork(WheelRewardVideo);
            } else {
                MobAdFail(16);
            }
        } else {
            DebugLog.error(TAG, "showWheelRewardVideo limit");
            MobAdFail(16);
        }
    }

    public static void showOfflineRewardVideo() {
        DebugLog.error(TAG, "showOfflineRewardVideo");
        if (MobAdLimit(17)) {
            if (OfflineRewardVideo != null) {
                HttpUtils.isNetWork(OfflineRewardVideo);
            } else {
                MobAdFail(17);
            }
        } else {
            DebugLog.error(TAG, "showOfflineRewardVideo limit");
            MobAdFail(17);
        }
    }

    public static void showFullVideo() {
        DebugLog.error(TAG, "showFullVideo");
        if (MobAdLimit(18)) {
            if (FullVideo != null) {
                HttpUtils.isNetWork(FullVideo);
            } else {
                MobAdFail(18);
            }
        } else {
            DebugLog.error(TAG, "showFullVideo limit");
            MobAdFail(18);
        }
    }

    public static void showOtherFullVideo() {
        DebugLog.error(TAG, "showOtherFullVideo");
        if (MobAdLimit(19)) {
            if (OtherFullVideo != null) {
                HttpUtils.isNetWork(OtherFullVideo);
            } else {
                MobAdFail(19);
            }
        } else {
            DebugLog.error(TAG, "showOtherFullVideo limit");
            MobAdFail(19);
        }
    }

    /**
     * Acts on at most one resume per 30 s and alternates what it asks for: the first accepted
     * resume requests the home insert, the next the timing banner, and so on. For example, resumes
     * at 0 s, 10 s and 35 s give the home insert, nothing, then the banner.
     */
    public static void ActivityOnResume() {
        DebugLog.debug("ActivityOnResume");
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastShowTime < limitTime) return;
        DebugLog.debug("ActivityOnResume call showAd");
        // Stored before the show call, so the window holds even when that call fails.
        lastShowTime = currentTime;
        // The flag flips whatever the show call's outcome; the home insert still has to pass
        // MobAdLimit(5).
        if (!onResumeAd) {
            showHomeInsert();
            onResumeAd = true;
        } else {
            onResumeAd = false;
            showTimingBanner();
        }
    }

    private static long lastShowTime = 0;
    private static boolean onResumeAd = false;

    public static void showIconAd() {
        DebugLog.error(TAG, "showIconAd");
        if (MobAdLimit(20)) {
            if (IconAd != null) {
                HttpUtils.isNetWork(IconAd);
            } else {
                MobAdFail(20);
            }
        } else {
            DebugLog.error(TAG, "showIconAd limit");
            MobAdFail(20);
        }
    }

    public static void CloseIconAd() {
        DebugLog.error(TAG, "CloseIconAd");
        if (IconAd != null) {
            SDKGlobal.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    IconAd.Close();
                }
            });
        }
    }

    /**
     * Uses the home splash activity when position 21 was configured at init, and otherwise the
     * home insert.
     */
    public static void showHomeAd() {
        if (HomeSplash) {
            showHomeSplash();
        } else {
            showHomeInsert();
        }
    }

    public static void showHomeSplash() {
        DebugLog.error(TAG, "showHomeSplash");
        if (MobAdLimit(21)) {
            // Can be false here when init has not run, because MobAdLimit reads the configuration
            // directly.
            if (HomeSplash) {
                Intent splash = new Intent();
                // The target is named by a class string in the app's own package, and
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
                // Activity.
                splash.setComponent(new ComponentName(SDKGlobal.PackageName, "com.solmero.HomeSplashActivity"));
                splash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SDKGlobal.mContext.startActivity(splash);
            } else {
                MobAdFail(21);
            }
        } else {
            DebugLog.error(TAG, "showHomeSplash limit");
            MobAdFail(21);
        }
    }


    /**
     * Returns the configured frequency for a position, or 1 when the position is absent or the
     * lookup throws, for example while allAds is still null.
     */
    public static int getFrequencyByPositionAdType(int positionAdType) {
        try {
            TemplateAd mTemplateAd = SDKGlobal.allAds.getAllAds().get(positionAdType);
            if (mTemplateAd != null) return mTemplateAd.getFrequency();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * 广告配置是否有效
     */
    public static boolean isAdVaild() {
        // Valid means the configuration map exists and has at least one entry; the entries
        // themselves are not checked.
        if (SDKGlobal.allAds == null || SDKGlobal.allAds.getAllAds() == null
                || SDKGlobal.allAds.getAllAds().size() <= 0) {
            return false;
        }
        return true;
    }

    public static String getCurrentSDKVersion() {
        return "当前SDKVersion:" + SDKGlobal.getSdkVersion() + "   BaseSDKVersion：" + SDKGlobal.getBaseVersion();
    }

    /**
     * Reports a failure for the position to the host's MobAssist.onAdFailed via DexUtils
     * reflection. Exceptions are printed and swallowed, so the show methods return normally.
     */
    public static void MobAdFail(int position) {
        try {
            DexUtils.invokeStaticMethod("com.solmero.host.MobAssist", "onAdFailed", new Class[]{int.class}, new Object[]{position});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Taken when the class is initialized, so startTime delays count from the first use of MobAd.
     */
    private final static long appStartTime = System.currentTimeMillis();   //APP启动时间戳

    /**
     * Keyed by position number; the value is the epoch millis of the last request that passed
     * MobAdLimit, or 0 before any.
     */
    private final static Map<Integer, Long> lastRequestAdTimeMap = new HashMap<Integer, Long>();//保存广告位的上一次请求时间


    /**
     * 判断这个广告位能否继续请求
     *
     * @param positionAdType 要判断的广告位
     */
    public static boolean MobAdLimit(int positionAdType) {
        // An unconfigured position is always refused, so its show method reports failure.
        if (SDKGlobal.allAds == null || SDKGlobal.allAds.getAllAds() == null || SDKGlobal.allAds.getAllAds().get(positionAdType) == null) {
            DebugLog.error(TAG, "没有配置该广告位的策略" + StatUtils.getAdPosition(positionAdType));
            return false;
        }

        //检测lastRequesetTime有没有包含此广告位,false的话表示是第一次请求本广告位,初始化为0,所以不用额外判断
        if (!lastRequestAdTimeMap.containsKey(positionAdType)) {
            DebugLog.error(TAG, "LastRequestAdMap don't contains Key" + StatUtils.getAdPosition(positionAdType) + "  put current SystemTime");
            // A value of 0 makes the interval check below pass on the first request.
            lastRequestAdTimeMap.put(positionAdType, 0L);
        }

        int startTime = SDKGlobal.allAds.getAllAds().get(positionAdType).getStartTime();//获取本广告位可继续请求距APP启动时间
        int intervalTime = SDKGlobal.allAds.getAllAds().get(positionAdType).getIntervalTime();//获取本广告位请求间隔时间

        // A zero or negative interval falls back to 15 s. startTime gets no such default, so 0
        // means no start delay.
        if (intervalTime <= 0) {
            intervalTime = 15;
            DebugLog.error(TAG, "没有配置该广告位(" + StatUtils.getAdPosition(positionAdType) + ")的限制时间，拿本地默认值15秒");
        }
        long nowCurrentTimeMillis = System.currentTimeMillis();
        // Example: startTime 60 and interval 0 (so 15 s). A request 30 s after class load is
        // refused, one at 70 s passes and is stored, one at 80 s is refused (10 < 15), and one at
        // 86 s passes.
        if (nowCurrentTimeMillis - appStartTime < startTime * 1000) {
            DebugLog.error(TAG, StatUtils.getAdPosition(positionAdType) + " 该广告位配置了首次弹出广告时间限制：" + startTime + "秒 未到限制时间，本次广告作废");
            return false;
        } else if (nowCurrentTimeMillis - lastRequestAdTimeMap.get(positionAdType) < intervalTime * 1000) {
            DebugLog.error(TAG, StatUtils.getAdPosition(positionAdType) + "该广告位间隔时间为:" + intervalTime + "秒 未到限制时间，本次广告作废");
            return false;
        }
        // Only an accepted request moves the timestamp, so refused calls do not push the next
        // allowed time back.
        lastRequestAdTimeMap.put(positionAdType, System.currentTimeMillis());
        DebugLog.error(TAG, StatUtils.getAdPosition(positionAdType) + "update lastRequestTime:" + lastRequestAdTimeMap.get(positionAdType));
        return true;
    }
}
