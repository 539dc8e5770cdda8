package com.solmero.business.ads;

import android.app.Activity;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.kuaishou.weapon.p0.receiver.WeaponRECE;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;
import com.solmero.business.ads.info.ElementAd;
import com.solmero.business.assist.GameAssist;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.business.utils.AppUtils;
import com.solmero.business.utils.OaidUtils;
import com.solmero.business.utils.RefUtils;
import com.solmero.go.DebugLog;
import com.qq.e.comm.constants.CustomPkgConstants;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.b;

import java.util.List;

/**
 * Static one-time initializers for the ad SDKs. The init state lives in plain static fields that
 * are read and written with no locking.
 */
public class AdInitUtil
{
    private static TTAdManager ttAdManager;
    private static boolean isGDTInit;
    private static boolean isKsInit;

    /**
     * The first call initializes the SDK. Later calls reuse the cached manager and answer
     * synchronously. cb must be non-null, since every path calls it.
     */
    public static void initCSJ(ElementAd elementAd, final TTInitCallBack cb)
    {
        // Runs before the null check, so each call, even after init, rewrites the app id held by
        // the SDK. Empty ids are ignored.
        replaceCsjAppId(elementAd.getAppid());
        // ttAdManager is set only in success(), so a second call made while the first init is
        // still pending starts TTAdSdk.init again.
        if (ttAdManager == null)
        {
            TTAdSdk.init(SDKGlobal.mApplication, new TTAdConfig.Builder()
                    .appId(elementAd.getAppid())
                    .useTextureView(true) //使用TextureView控件播放视频
                    .appName("APP测试媒体")
                    .titleBarTheme(1)
                    .allowShowNotify(false) //是否允许sdk展示通知栏提示
                    .debug(DebugLog.isEnabled())
                    .directDownloadNetworkType(4, 3, 5, 6) //允许直接下载的网络状态集合
                    .supportMultiProcess(false)//是否支持多进程，true支持
                    .customController(new TTCustomController()
                    {
                        @Override
                        public String getDevOaid()
                        {
                            // Read each time the SDK asks, so an OAID that arrives after init is
                            // still returned.
                            return OaidUtils.Oaid;
                        }
                    })
                    .build(), new TTAdSdk.InitCallback()
            {
                @Override
                public void fail(int i, String s)
                {
                    cb.onFail(i, s);
                }

                @Override
                public void success()
                {
                    ttAdManager = TTAdSdk.getAdManager();
                    Activity activity = GameAssist.getCurrentActivity();
                    // A finishing activity is treated like a missing one, and the ad native is
                    // built on the application context instead.
                    if (activity != null && !activity.isFinishing())
                    {
                        cb.onSuccess(ttAdManager.createAdNative(activity));
                    }
                    else
                    {
                        cb.onSuccess(ttAdManager.createAdNative(SDKGlobal.mContext));
                    }
                }
            });
        }
        else
        {
            Activity activity = GameAssist.getCurrentActivity();
            if (activity != null && !activity.isFinishing())
            {
                cb.onSuccess(ttAdManager.createAdNative(activity));
            }
            else
            {
                cb.onSuccess(ttAdManager.createAdNative(SDKGlobal.mContext));
            }
        }
    }

    /**
     * The stub component names are set only once. The appkey is written to the manager on every
     * call, so the latest appkey wins.
     */
    public static void initGDT(String appkey)
    {
        if (!isGDTInit)
        {
            CustomPkgConstants customPkgConstants = new CustomPkgConstants();
            RefUtils.setFieldValue(customPkgConstants, "a", "com.solmero.stub.Service00");
            RefUtils.setFieldValue(customPkgConstants, "b", "com.solmero.stub.Activity00");
            List<String> activityList = AppUtils.getActivitysForPackage(SDKGlobal.mContext, SDKGlobal.PackageName);
            // Each pair of fields falls back to Activity00 when the dedicated stub activity is not
            // declared in this package.
            if (activityList.contains("com.solmero.stub.ActivityPortrait"))
            {
                DebugLog.error("GdtInit", "exist PortraitActivity");
                RefUtils.setFieldValue(customPkgConstants, "c", "com.solmero.stub.ActivityPortrait");
                RefUtils.setFieldValue(customPkgConstants, "d", "com.solmero.stub.ActivityPortrait");
            }
            else
            {
                DebugLog.error("GdtInit", " do not exist PortraitActivity");
                RefUtils.setFieldValue(customPkgConstants, "c", "com.solmero.stub.Activity00");
                RefUtils.setFieldValue(customPkgConstants, "d", "com.solmero.stub.Activity00");
            }
            if (activityList.contains("com.solmero.stub.ActivityLandscape"))
            {
                DebugLog.error("GdtInit", "exist ActivityLandscape");
                RefUtils.setFieldValue(customPkgConstants, "e", "com.solmero.stub.ActivityLandscape");
                RefUtils.setFieldValue(customPkgConstants, "f", "com.solmero.stub.ActivityLandscape");
            }
            else
            {
                DebugLog.error("GdtInit", " do not exist ActivityLandscape");
                RefUtils.setFieldValue(customPkgConstants, "e", "com.solmero.stub.Activity00");
                RefUtils.setFieldValue(customPkgConstants, "f", "com.solmero.stub.Activity00");
            }

            // Set before GDTAdSdk.init, so an init that throws is not attempted again.
            isGDTInit = true;
            GDTAdSdk.init(SDKGlobal.mApplication, appkey);
        }
        // Runs on every call, the first included, after the init block.
        b gdtAdManager = (b) GDTAdSdk.getGDTAdManger();
        RefUtils.setFieldValue(gdtAdManager, "f", appkey);
    }

    /**
     * isKsInit becomes true only in onSuccess, so calls made before the first success each call
     * KsAdSDK.init.
     */
    public static void initKs(String appId, InitSDKListener listener)
    {
        // On the repeat path listener is used without a null check, so it must be non-null here.
        // It is still notified on the main thread, as on first init.
        if (isKsInit)
        {
            DebugLog.error("MobStat", "init SUCCESS");

            SDKGlobal.runOnMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    listener.onSuccess();
                }
            });

            return;
        }
        KsAdSDK.init(SDKGlobal.mContext, new SdkConfig.Builder()
                .appId(appId)
                .showNotification(false)
                .customController(new KsCustomController()
                {
                    @Override
                    public String getOaid()
                    {
                        return OaidUtils.Oaid;
                    }

                    @Override
                    public boolean canUseOaid()
                    {
                        return false;
                    }
                })
                .debug(DebugLog.isEnabled())
                .setInitCallback(new KsInitCallback()
                {
                    @Override
                    public void onFail(int i, String s)
                    {
                        // The failure callback is delivered on whatever thread the SDK uses, not
                        // posted to the main thread.
                        if (listener != null)
                        {
                            listener.onFail();
                        }
                        DebugLog.error("InitKs", "Fail:" + i + "  msg:" + s);
                    }

                    @Override
                    public void onSuccess()
                    {
                        isKsInit = true;
                        // With a null listener, init still counts as done, but the receiver below
                        // is never registered.
                        if (listener != null)
                        {
                            DebugLog.error("MobStat", "first init SUCCESS");
                            SDKGlobal.runOnMainThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    listener.onSuccess();
                                    String WEAPON_VIEW = "com.kuaishou.action.WEAPON.VIEW";
                                    String WEAPON_CATEGORY = "com.kuaishou.category.WEAPON";
                                    // Registered only once, on the first successful init, and on
                                    // the application rather than an activity.
                                    IntentFilter filter = new IntentFilter();
                                    filter.addAction(WEAPON_VIEW);
                                    filter.addCategory(WEAPON_CATEGORY);
                                    filter.addCategory("android.intent.category.DEFAULT");
                                    SDKGlobal.mApplication.registerReceiver(new WeaponRECE(), filter);
                                }
                            });
                        }
                    }
                }).build());
    }

    public static void initBaidu(String mediaID)
    {
        XAdSDKFoundationFacade.getInstance().getCommonUtils().setAppId(mediaID);
    }

    public interface InitSDKListener
    {
        void onSuccess();

        void onFail();
    }

    public interface TTInitCallBack
    {
        void onSuccess(TTAdNative adNative);

        void onFail(int i, String msg);
    }

    /**
     * A no-op for null or empty input. Any reflection failure is logged and swallowed, so ad init
     * carries on with the app id the SDK already had.
     */
    public static void replaceCsjAppId(String value)
    {
        if (TextUtils.isEmpty(value))
        {
            return;
        }
        try
        {
            Class<?> class_TTAdSdk = ZeusTransformUtils.forName("com.bytedance.sdk.openadsdk.core.l", "com.byted.pangle");
            Object obj = RefUtils.invokeStaticMethod(class_TTAdSdk, "d");
            // A null instance is skipped, leaving the SDK's app id unchanged.
            if (obj != null)
            {
                RefUtils.setFieldValue(obj, "b", value);
            }

        }
        catch (Exception e)
        {
            DebugLog.error("Replace", e.toString());
        }
    }
}
