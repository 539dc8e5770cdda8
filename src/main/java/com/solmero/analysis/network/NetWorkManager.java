/*
 * Sends each kind of statistics payload to its endpoint through the shared HttpClient, after
 * dropping empty JSON strings. A dropped request only logs and returns, and never invokes its
 * callback. Registration and launch both post to API_LAUNCH, with launch going through
 * doPostByJsonSingle; game duration and ad events use their own endpoints. pingHost either
 * restores the host locally or pings MobStatConstant.HOST, and in both cases the PingCallback
 * tells the caller it can continue.
 */
package com.solmero.analysis.network;

import android.text.TextUtils;

import com.solmero.analysis.bean.MobStatConstant;
import com.solmero.analysis.kit.network.HttpClient;
import com.solmero.analysis.logger.Logger;
import com.solmero.analysis.utils.SPUtils;
import com.solmero.analysis.utils.TimeUtils;

/**
 * 网络请求接口
 */
public class NetWorkManager {
    private static NetWorkManager mInstance = null;
    private static String TAG = "NetWorkManager";

    /**
     * Lazily creates one shared instance under a class lock. The second check inside the lock
     * makes two racing first callers get the same object.
     */
    public static NetWorkManager getInstance() {
        if (mInstance == null) {
            synchronized (NetWorkManager.class) {
                if (mInstance == null) {
                    mInstance = new NetWorkManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 游戏时长上报接口
     * @param requestData
     * @param dataCallback
     */
    public void doGameEndEvent(String requestData, HttpCallback dataCallback) {
        if (TextUtils.isEmpty(requestData)) {
            Logger.d(TAG, "请求游戏结束事件失败,传入参数为空");
            return;
        }
        HttpClient.getInstance().doPostByJson(MobStatConstant.API_GAME_DURATION, requestData, dataCallback);

    }

    /**
     * 注册接口
     *
     * @param requestData
     * @param dataCallback
     */
    public void doPostRegisterEvent(String requestData, HttpCallback dataCallback) {
        if (TextUtils.isEmpty(requestData)) {

            Logger.d(TAG, "发送注册事件失败,传入参数为空");
            return;
        }
        HttpClient.getInstance().doPostByJson(MobStatConstant.API_LAUNCH, requestData, dataCallback);
        Logger.d(TAG, "即将发送注册事件, 参数:" + requestData);

    }

    /**
     * If a recovery tag is stored and equals today's date from TimeUtils, recoveyHost runs and
     * PingOver fires at once, with no network call. A missing SPUtils instance, an empty tag or a
     * tag from another day falls through to a real ping.
     */
    public void pingHost(PingCallback pingCallback) {
        //判断是否需要恢复
        if (SPUtils.getInstance() != null &&
                !TextUtils.isEmpty(SPUtils.getInstance().getString(MobStatConstant.KEY_RECOVERY_TAG, ""))
                && TimeUtils.getTodayDate().equals(SPUtils.getInstance().getString(MobStatConstant.KEY_RECOVERY_TAG, ""))) {
            MobStatConstant.recoveyHost();
            pingCallback.PingOver();
        } else {
            HttpClient.getInstance().pingHost(MobStatConstant.HOST, pingCallback);
        }
    }


    /**
     * 启动接口
     *
     * @param requestData
     * @param dataCallback
     */
    public void doPostStartEvent(String requestData, HttpCallback dataCallback) {
        if (TextUtils.isEmpty(requestData)) {
            Logger.d(TAG, "发送启动事件失败,传入参数为空");
            return;
        }
        HttpClient.getInstance().doPostByJsonSingle(MobStatConstant.API_LAUNCH, requestData, dataCallback);
        Logger.d(TAG, "即将发送启动事件, 参数:" + requestData);
    }


    /**
     * 上传广告数据接口
     *
     * @param requestData
     * @param dataCallback
     */
    public void doPostAdStatuEvent(String requestData, HttpCallback dataCallback) {
        if (TextUtils.isEmpty(requestData)) {
            Logger.d(TAG, "发送广告上传事件失败,传入参数为空");
            return;
        }

        Logger.d(TAG, "即将发送广告上传事件, 参数:" + requestData);
        HttpClient.getInstance().doPostByJson(MobStatConstant.API_ADEVENT, requestData, dataCallback);

    }
}
