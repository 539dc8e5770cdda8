/*
 * Static entry point for analytics. init validates a MobAnalysisParam, collects app, device,
 * location and id fields into one BasicParam, and hands that object to RealNameManager,
 * StatBusiness, GameUpdateManager and GameLifeBusiness. The static isInit flag gates the event
 * methods, so init must succeed first, and a second init after success returns at once. onLaunch
 * waits for StatBusiness.pingOver's callback, then sends a start event if the stored
 * registerEventStatu flag is true, or a register event otherwise. The six-argument onAdStatuEvent
 * saves an ad event, and the no-argument overload posts ad events through StatBusiness.
 */
package com.solmero.analysis;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.solmero.analysis.bean.BasicParam;
import com.solmero.analysis.gamelife.GameLifeBusiness;
import com.solmero.analysis.logger.Logger;
import com.solmero.analysis.network.PingCallback;
import com.solmero.analysis.realname.RealNameManager;
import com.solmero.analysis.stat.StatBusiness;
import com.solmero.analysis.update.GameUpdateManager;
import com.solmero.analysis.utils.ParamsUtils;
import com.solmero.analysis.utils.ResourceUtils;
import com.solmero.analysis.utils.SPUtils;

public class MobAnalysisManager {
    private static final String TAG = "MobStatManager";
    /**
     * Assigned from param.mContext only after checkParams passes.
     */
    private static Context mContext;
    /**
     * Becomes true only at the end of a successful init; failure or an exception leaves it false,
     * so a later init call runs again.
     */
    private static boolean isInit = false;

    public static void setDebug() {
        Logger.DEBUG = true;
    }

    /**
     * Not gated by isInit, and it uses the static GameLifeBusiness.init, whereas init later calls
     * updateBasicParams on the instance.
     */
    public static void initGameLifeCycle(Application application) {
        GameLifeBusiness.init(application);
    }

    public static void init(MobAnalysisParam param) {
        try {
            // A repeat call returns before reading param, so new values such as a changed oaid are
            // ignored.
            if (isInit) {
                return;
            }
            if (checkParams(param)) {
                mContext = param.mContext;
                BasicParam basicParam = new BasicParam();
                basicParam.setAppName(ParamsUtils.getAppName(mContext));
                basicParam.setAppPackageName(ParamsUtils.getAppPackageName(mContext));
                basicParam.setAppVersionCode(ParamsUtils.getAppVersionCode(mContext));
                basicParam.setAppVersionName(ParamsUtils.getAppVersionName(mContext));

                // Example: mSDKVersion "" or "-1" falls back to ParamsUtils.getSDKVersion, while
                // "2.3" is used as given.
                basicParam.setSdkVersion(!(TextUtils.isEmpty(param.mSDKVersion) || param.mSDKVersion.equals("-1")) ?
                        param.mSDKVersion : ParamsUtils.getSDKVersion(mContext));

                basicParam.setDeviceAndroidVersion(ParamsUtils.getDeviceOSVersion());
                basicParam.setSdkChannel(ParamsUtils.getSDKChannel(mContext));
                basicParam.setDeviceBrand(ParamsUtils.getDeviceBrand());
                basicParam.setDeviceModel(ParamsUtils.getDeviceModel());
                basicParam.setDeviceDpi(ParamsUtils.getDeviceDPI(mContext));
                basicParam.setDeviceResolution(ParamsUtils.getDeviceResolution(mContext));
                basicParam.setDeviceDensity(ParamsUtils.getDeviceDensity(mContext));
                basicParam.setDeviceNetworkOperatorName(ParamsUtils.getNetworkOperatorName(mContext));
                basicParam.setDeviceNetworkType(ParamsUtils.getDeviceNetWorkType(mContext));

                basicParam.setCity(param.mCity);
                basicParam.setProvince(param.mProvince);
                basicParam.setCountry(param.mCountry);

                basicParam.setOaid(param.mOaid);

                // Both ids are derived from the oaid, which checkParams lets through even when it
                // is empty.
                basicParam.setUserId(ParamsUtils.getMSID(mContext, param.mOaid));
                basicParam.setDeviceId(ParamsUtils.getDeviceId(mContext, param.mOaid));
                Logger.d(TAG, "初始化：" + basicParam.toString());
                // Debug is switched on only here or by setDebug, and nothing in this class
                // switches it off.
                if (param.mIsDebug) {
                    setDebug();
                }
                ResourceUtils.init(mContext);
                RealNameManager.getInstance().init(mContext, basicParam);
                StatBusiness.getInstance().init(basicParam);
                GameUpdateManager.getInstance().init(basicParam);
                GameLifeBusiness.getInstance().updateBasicParams(basicParam);
                // Set last, so an exception in any subsystem init leaves isInit false even though
                // earlier subsystems were already initialised.
                isInit = true;
            } else {
                Logger.e(TAG, "参数设置异常，初始化失败");
                isInit = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isInit = false;
        }
    }

    /**
     * Only a null config or a null context fails the check; an empty oaid, country, province or
     * city is only logged and the result stays true.
     */
    private static boolean checkParams(MobAnalysisParam config) {
        boolean result = true;
        if (config == null) {
            result = false;
            Logger.d("MobStatManger", "config不能为空，请检查参数");
            return result;
        }
        if (config.mContext == null) {
            result = false;
            Logger.d("MobStatManger", "mContext不能为空，请检查参数");
            return result;
        }
        if (TextUtils.isEmpty(config.mOaid)) {
            Logger.d("MobStatManger", "Oaid参数为空，请检查参数");
        }
        if (TextUtils.isEmpty(config.mCountry)) {
            Logger.d("MobStatManger", "位置参数Contry异常，请检查参数");

        }
        if (TextUtils.isEmpty(config.mProvince)) {
            Logger.d("MobStatManger", "位置参数Province异常，请检查参数");

        }
        if (TextUtils.isEmpty(config.mCity)) {
            Logger.d("MobStatManger", "位置参数City异常，请检查参数");
        }

        return result;
    }

    /**
     * 应用启动埋点调用方法(注册、启动 内部处理)
     */
    public static void onLaunch(Context context) {
        // Returns before pinging, so no event is sent before init.
        if (!isInit) {
            Logger.e(TAG, "you should call init first");
            return;
        }
        pingOver(new PingCallback() {
            @Override
            public void PingOver() {
                // A missing value reads as false, so a first launch sends the register event; this
                // class never writes the flag.
                boolean activated = SPUtils.getInstance(context).getBoolean("registerEventStatu", false);
                if (activated) {
                    userLaunch();
                } else {
                    userRegister();
                }
            }
        });
    }

    /**
     * 启动埋点
     */
    private static void userLaunch() {
        // Checked again here even though onLaunch has already checked it.
        if (!isInit) {
            Logger.e(TAG, "you should call init first");
            return;
        }
        StatBusiness.getInstance().postStartEvent();
    }

    /**
     * 注册埋点
     */
    private static void userRegister() {
        if (!isInit) {
            Logger.e(TAG, "you should call init first");
            return;
        }
        StatBusiness.getInstance().postRegisterEvent();
    }

    /**
     * Public and not gated by isInit, unlike the event methods.
     */
    public static void pingOver(PingCallback callback) {
        StatBusiness.getInstance().pingOver(callback);
    }

    /**
     * 记录广告事件
     */
    public static void onAdStatuEvent(String adType, String adPosition, String adProvider, String appId, String adId, String event) {
        if (!isInit) {
            Logger.e(TAG, "you should call init first");
            return;
        }
        // The event is handed to StatBusiness to store, and the no-argument overload below posts
        // it.
        StatBusiness.getInstance().saveAdEvent(adType, adPosition, adProvider, appId, adId, event);
    }

    public static void onAdStatuEvent() {
        if (!isInit) {
            Logger.e(TAG, "you should call init first");
            return;
        }
        StatBusiness.getInstance().postAdEvent();
    }

    public static void onEvent(String eventId, String eventValue) {
        if (!isInit) {
            Logger.e(TAG, "you should call init first");
            return;
        }
    }



}
