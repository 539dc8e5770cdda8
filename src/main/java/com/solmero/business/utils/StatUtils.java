/*
 * Reports ad lifecycle events and game-start events to two analytics back ends: the TalkingData
 * SDK and MobAnalysisManager. Callers pass onEvent an event id, a numeric ad position and an
 * ElementAd. It resolves the ad id for the current orientation and turns the position and ad type
 * into readable labels through getAdPosition and getProvider. It then sends a TalkingData event
 * for four of the lifecycle stages, and a status event to MobAnalysisManager on every call. Every
 * method reads SDKGlobal.mContext, so that must be set before any of them runs.
 */
package com.solmero.business.utils;

import android.text.TextUtils;

import com.solmero.analysis.MobAnalysisManager;
import com.solmero.analysis.bean.MobStatConstant;
import com.solmero.business.ads.info.AdType;
import com.solmero.business.ads.info.ElementAd;
import com.solmero.business.assist.GameAssist;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.go.DebugLog;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.tendcloud.tenddata.j;

import java.util.HashMap;
import java.util.Map;

public class StatUtils {
    /**
     * These are the event ids that onEvent's switch accepts. Any other string still reaches
     * MobAnalysisManager, with an empty status, and sends nothing to TalkingData.
     */
    public final static String EventId_AD_Request = "ad_request";
    public final static String EventId_AD_Load = "ad_load";
    public final static String EventId_AD_Presenter = "ad_presenter";
    public final static String EventId_AD_Reward = "ad_reward";
    public final static String EventId_AD_Click = "ad_click";
    public final static String EventId_AD_Close = "ad_close";
    public final static String EventId_AD_Fail = "ad_fail";

    /**
     * getAdPosition returns these labels for position codes 1 to 21, in declaration order. They
     * end up as values in the TalkingData maps and in the debug logs.
     */
    public final static String Event_Splash = "闪屏";
    public final static String Event_TimingBanner = "定时横幅";
    public final static String Event_TimingInsert = "定时插屏";
    public final static String Event_SecondInsert = "2号插屏";
    public final static String Event_HomeInsert = "home插屏";
    public final static String Event_ExitInsert = "退出插屏";
    public final static String Event_OtherInsert = "其他插屏";

    public final static String Event_DieInsert = "死亡插屏";
    public final static String Event_LevelEndInsert = "过关插屏";
    public final static String Event_LoadingInsert = "切换插屏";
    public final static String Event_RewardVideo = "激励视频";
    public final static String Event_OtherRewardVideo = "其他激励视频";
    public final static String Event_DieRewardVideo = "死亡激励视频";
    public final static String Event_LevelEndRewardVideo = "过关激励视频";
    public final static String Event_ChestRewardVideo = "宝箱激励视频";
    public final static String Event_WheelRewardVideo = "转盘激励视频";
    public final static String Event_OfflineRewardVideo = "离线激励视频";

    public final static String Event_FullVideo = "全屏视频";
    public final static String Event_OtherFullVideo = "其他全屏视频";
    public final static String Event_ICON = "图标广告";
    public final static String Event_HomeSplash = "Home启屏广告";

    /**
     * Sends a custom TalkingData event named eventId with params as its attributes. onEvent passes
     * the provider tag from getProvider as the event id, so each provider gets its own event
     * stream.
     */
    public static void onTakingDataEvent(String eventId, Map params) {
        TalkingDataSDK.onEvent(SDKGlobal.mContext, eventId, 0, params);
    }

    /**
     * Sends "gameStart" on every call with the package and app name. It adds the two "Create" keys
     * only when the stored "TDID" preference is empty or differs from the current value of j.a, so
     * a later launch with the same value reports no creation.
     */
    public static void onTakingDataEventGameStart() {
        Map map = new HashMap<String, Object>();
        map.put("package", AppUtils.getPackageName(SDKGlobal.mContext));
        map.put("gameName", AppUtils.getAppName(SDKGlobal.mContext));
        // TextUtils.isEmpty also covers a null stored value, and the short-circuit keeps equals
        // from being called on it.
        if (TextUtils.isEmpty(PreferencesUtils.getString(SDKGlobal.mContext, "TDID"))
                || !PreferencesUtils.getString(SDKGlobal.mContext, "TDID").equals(j.a(SDKGlobal.mContext))) {
            map.put("packageCreate", AppUtils.getPackageName(SDKGlobal.mContext));
            map.put("gameNameCreate", AppUtils.getAppName(SDKGlobal.mContext));
            // Storing the value here sends the next launch to the else branch, unless j.a returns
            // something different then.
            PreferencesUtils.putString(SDKGlobal.mContext, "TDID", j.a(SDKGlobal.mContext));
            DebugLog.error("TakingDataGameStart","首次安装上报Create事件 新增TDID："+j.a(SDKGlobal.mContext));
        } else {
            DebugLog.error("TakingDataGameStart", "不是首次安装 不上报Create事件，TDID：" + j.a(SDKGlobal.mContext));
        }

        TalkingDataSDK.onEvent(SDKGlobal.mContext, "gameStart", 0, map);
    }


    /**
     * adIdIndex picks which of the three ad ids to report: 0 gives adid1, 1 gives adid2, and any
     * other value, negatives included, gives adid3.
     */
    public static void onEvent(String eventId, int adPos, ElementAd elementAd, int adIdIndex) {
        String AdId;
        if (adIdIndex == 0) {
            AdId = elementAd.getAdid1();
        } else if (adIdIndex == 1) {
            AdId = elementAd.getAdid2();
        } else {
            AdId = elementAd.getAdid3();
        }
        // An empty slot falls back to adid1, so a config that fills only the first id still
        // reports a value for index 1 or 2.
        if (TextUtils.isEmpty(AdId)) {
            AdId = elementAd.getAdid1();
        }

        // An id that holds "/" carries a portrait and a landscape variant. For "111/222", portrait
        // reports "111" and landscape reports "222", and any further parts are ignored.
        if (AdId.contains("/")) {
            String[] temp = AdId.split("/");
            if (!GameAssist.isScreenLandscare()) {
                AdId = temp[0];
            } else {
                AdId = temp[1];
            }
        }

        // statu stays empty when eventId matches no case, and that empty status is still passed to
        // MobAnalysisManager below.
        String statu = "";
        final Map map = new HashMap<String, String>();
        switch (eventId) {
            // Load and Reward only set the status and send no TalkingData event.
            case EventId_AD_Load:
                statu = MobStatConstant.AD_LOAD;
                break;
            // Each of the four TalkingData cases builds the same six keys. Every key name gets a
            // stage-specific suffix, and a marker value such as "Pre" is added, so the stages can
            // be told apart within one provider's event.
            case EventId_AD_Presenter:
                statu = MobStatConstant.AD_PRE;
                map.put("广告类型展示", AdType.getAdTypeName(elementAd.getAdType()));
                map.put("广告位展示", getAdPosition(adPos));
                map.put("广告Id展示", AdId);
                map.put("广告AppId展示", elementAd.getAppid());
                map.put("总体展示", "Pre");
                map.put("包名展示", AppUtils.getPackageName(SDKGlobal.mContext));
                onTakingDataEvent(getProvider(elementAd.getAdType()), map);
                break;
            case EventId_AD_Reward:
                statu = MobStatConstant.AD_REWARD;
                break;
            case EventId_AD_Click:
                statu = MobStatConstant.AD_CLICK;
                map.put("广告类型点击", AdType.getAdTypeName(elementAd.getAdType()));
                map.put("广告位点击", getAdPosition(adPos));
                map.put("广告Id点击", AdId);
                map.put("广告AppId点击", elementAd.getAppid());
                map.put("总体点击", "Click");
                map.put("包名点击", AppUtils.getPackageName(SDKGlobal.mContext));
                onTakingDataEvent(getProvider(elementAd.getAdType()), map);
                break;
            case EventId_AD_Close:
                statu = MobStatConstant.AD_CLOSE;
                map.put("广告类型关闭", AdType.getAdTypeName(elementAd.getAdType()));
                map.put("广告位关闭", getAdPosition(adPos));
                map.put("广告Id关闭", AdId);
                map.put("广告AppId关闭", elementAd.getAppid());
                map.put("总体关闭", "Close");
                map.put("包名关闭", AppUtils.getPackageName(SDKGlobal.mContext));
                onTakingDataEvent(getProvider(elementAd.getAdType()), map);
                break;
            case EventId_AD_Fail:
                statu = MobStatConstant.AD_FAIL;
                map.put("广告类型失败", AdType.getAdTypeName(elementAd.getAdType()));
                map.put("广告位失败", getAdPosition(adPos));
                map.put("广告Id失败", AdId);
                map.put("广告AppId失败", elementAd.getAppid());
                map.put("总体失败", "Fail");
                map.put("包名失败", AppUtils.getPackageName(SDKGlobal.mContext));
                onTakingDataEvent(getProvider(elementAd.getAdType()), map);
                break;
            case EventId_AD_Request:
                statu = MobStatConstant.AD_REQEUST;
                map.put("广告类型请求", AdType.getAdTypeName(elementAd.getAdType()));
                map.put("广告位请求", getAdPosition(adPos));
                map.put("广告Id请求", AdId);
                map.put("广告AppId请求", elementAd.getAppid());
                map.put("总体请求", "Req");
                map.put("包名请求", AppUtils.getPackageName(SDKGlobal.mContext));
                onTakingDataEvent(getProvider(elementAd.getAdType()), map);
                break;
        }

        // This runs for every eventId. Type and position are sent as decimal strings, so type 3
        // and position 11 become "3" and "11".
        MobAnalysisManager.onAdStatuEvent("" + elementAd.getAdType(), "" + adPos, getProvider(elementAd.getAdType()), elementAd.getAppid(), AdId, statu);
        DebugLog.verbose("MobStat", "===================");
        DebugLog.verbose("MobStat", "appId:" + elementAd.getAppid() + "\t AdIdIndex" + adIdIndex + "\t 使用的广告Id:" + AdId);
        DebugLog.verbose("MobStat", "包名:" + AppUtils.getPackageName(SDKGlobal.mContext) + "\t sdk版本:" + SDKGlobal.MobSDK_Version + "");
        DebugLog.verbose("MobStat", "广告位：" + getAdPosition(adPos) + "\t广告厂商：" + getProvider(elementAd.getAdType()) + "\t广告：" + AdType.getAdTypeName(elementAd.getAdType()) + "\t statu:" + eventId);
        DebugLog.verbose("MobStat", "===================");
    }

    /**
     * Maps an ad type to a provider tag by testing substrings of its name from
     * AdType.getAdTypeName. Tests run in the order shown and the first match wins, so a name
     * holding two markers gets the earlier tag. A name that matches none gets the fallback label.
     */
    public static String getProvider(int adType) {
        String provider = AdType.getAdTypeName(adType);
        if (provider.contains("GDT")) {
            return "mob_gdt";
        } else if (provider.contains("Csj")) {
            return "mob_toutiao";
        } else if (provider.contains("Own")) {
            return "mob_own";
        } else if (provider.contains("Ks")) {
            return "mob_kuaishou";
        } else if (provider.contains("Baidu")) {
            return "mob_baidu";
        } else if (provider.contains("Yky")) {
            return "mob_yky";
        } else {
            return "未定义的厂商";
        }
    }

    /**
     * Turns a position code into its label: 1 gives Event_Splash, 11 gives Event_RewardVideo and
     * 21 gives Event_HomeSplash. 0, negatives and anything above 21 keep the default label.
     */
    public static String getAdPosition(int adPos) {
        String position = "未定义的广告位";
        switch (adPos) {
            case 1:
                position = Event_Splash;
                break;
            case 2:
                position = Event_TimingBanner;
                break;
            case 3:
                position = Event_TimingInsert;
                break;
            case 4:
                position = Event_SecondInsert;
                break;
            case 5:
                position = Event_HomeInsert;
                break;
            case 6:
                position = Event_ExitInsert;
                break;
            case 7:
                position = Event_OtherInsert;
                break;
            case 8:
                position = Event_DieInsert;
                break;
            case 9:
                position = Event_LevelEndInsert;
                break;
            case 10:
                position = Event_LoadingInsert;
                break;
            case 11:
                position = Event_RewardVideo;
                break;
            case 12:
                position = Event_OtherRewardVideo;
                break;
            case 13:
                position = Event_DieRewardVideo;
                break;
            case 14:
                position = Event_LevelEndRewardVideo;
                break;
            case 15:
                position = Event_ChestRewardVideo;
                break;
            case 16:
                position = Event_WheelRewardVideo;
                break;
            case 17:
                position = Event_OfflineRewardVideo;
                break;
            case 18:
                position = Event_FullVideo;
                break;
            case 19:
                position = Event_OtherFullVideo;
                break;
            case 20:
                position = Event_ICON;
                break;
            case 21:
                position = Event_HomeSplash;
                break;

        }
        return position;
    }
}
