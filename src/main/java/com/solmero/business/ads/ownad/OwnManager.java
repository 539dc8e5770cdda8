/*
 * Fetches an own-ad description from the server for an app id and ad id, and keeps a static map of
 * OwnAdListener objects keyed by url. The response body is gunzipped, each byte XORed with a fixed
 * constant, decoded as UTF-8 and parsed into OwnAd. Every outcome reaches the RequestOwnAdListener
 * through SDKGlobal.runOnMainThread.
 */
package com.solmero.business.ads.ownad;

import com.solmero.business.ads.ownad.bean.OwnAd;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.business.utils.DeviceUuidFactory;
import com.solmero.business.utils.GZIPUtils;
import com.solmero.business.utils.HttpCallback;
import com.solmero.business.utils.HttpUtils;
import com.solmero.go.DebugLog;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class OwnManager {
    public static OwnManager ownManager;
    Gson gson = new Gson();

    //存储接口监听
    public static Map<String, OwnAdListener> rewardVideoListenerMap;

    /**
     * The static map is assigned only here, so it is null until the first instance exists, and
     * each new instance replaces it with an empty one.
     */
    public OwnManager() {
        rewardVideoListenerMap = new HashMap<>();
    }

    /**
     * Creates the instance on first call, without locking.
     */
    public static OwnManager getInstance() {
        if (ownManager == null) {
            ownManager = new OwnManager();
        }
        return ownManager;
    }

    /**
     * Keyed by url, so a second listener for the same url replaces the first. Does nothing while
     * the map is null.
     */
    public void addRewardListener(String url, OwnAdListener ownAdListener) {
        if (rewardVideoListenerMap != null) {
            rewardVideoListenerMap.put(url, ownAdListener);
        }
    }

    public OwnAdListener getRewardVideoListener(String url) {
        return rewardVideoListenerMap.get(url);
    }

    public void removeRewardListener(String url) {
        rewardVideoListenerMap.remove(url);
    }

    public void requestOwnAd(final String appId, final String adId, final RequestOwnAdListener listener) {
        Map<String, String> datas = new HashMap<>();
        datas.put("appid", appId);
        datas.put("adid", adId);
        // The device UUID is sent along with the two ids.
        datas.put("deviceId", DeviceUuidFactory.getInstance().getDeviceUuid().toString());
        HttpUtils.doPost(SDKGlobal.URL_OWNAD, datas, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SDKGlobal.runOnMainThread(() -> listener.onRequestFail("请求失败:" + e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] body = response.body().bytes();
                // An empty body is reported as a failure before decompression is tried.
                if (body.length <= 0) {
                    SDKGlobal.runOnMainThread(() -> listener.onRequestFail("返回数据为空"));
                    return;
                }
                byte[] uncompress = GZIPUtils.uncompress(body);
                //数据解密
                for (int i = 0; i < uncompress.length; i++) {
                    uncompress[i] ^= 0x167;
                }
                String adstr = new String(uncompress, "utf-8");
                DebugLog.verbose("OWNAD", "onResponse:" + adstr);
                try {
                    OwnAd ownAd = gson.fromJson(adstr, OwnAd.class);
                    SDKGlobal.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Gson returns null for empty JSON input, and that case is reported as
                            // a failure rather than passed on.
                            if (ownAd != null) {
                                listener.onRequestSuccess(ownAd);
                            } else {
                                listener.onRequestFail("数据为空");
                            }
                        }
                    });
                } catch (Exception e) {
                    // Catches only parse failures. Exceptions from reading or uncompressing the
                    // body happen before this try and are not caught in this method.
                    SDKGlobal.runOnMainThread(() -> listener.onRequestFail("解析数据失败:" + e.toString()));
                }
            }
        });
    }

    /**
     * Receives the result of requestOwnAd, always delivered through SDKGlobal.runOnMainThread:
     * either the parsed OwnAd or a message saying why the request failed.
     */
    public interface RequestOwnAdListener {
        void onRequestSuccess(OwnAd ownAd);

        void onRequestFail(String msg);
    }


}
