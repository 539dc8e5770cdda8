/*
 * Sends the SDK's HTTP traffic through one shared OkHttp client. It handles plain GETs, form POSTs
 * that append the SDK's global device and app fields, a reachability probe that decides whether an
 * ad is shown, a host ping with bounded retries, and permission-check and error-report POSTs to
 * fixed SDKGlobal URLs. Every request is enqueued asynchronously, so results arrive on OkHttp
 * worker threads, and only the ad show is posted back to the main thread. The methods taking an
 * HttpCallback return without sending anything when it is null.
 */
package com.solmero.business.utils;

import android.text.TextUtils;

import com.solmero.analysis.network.PingCallback;
import com.solmero.bean.SDKErrorInfo;
import com.solmero.business.ads.AggAd;
import com.solmero.business.ads.MobAd;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.go.DebugLog;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    /**
     * One client for every request, so all calls share its connection pool and dispatcher; it is
     * built once in the static block.
     */
    private static OkHttpClient okHttpClient = null;
    /**
     * Counts failed attempts in the current pingHost retry chain; it goes back to 0 on success or
     * after the host is recovered.
     */
    private static int pingCount = 0;

    static {
       //连接超时10秒
        if (okHttpClient == null) {
            // The null check always passes here because static initialization runs once; only the
            // connect timeout is changed, and the other timeouts keep OkHttp's defaults.
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
    }

    public static void doGet(String url, HttpCallback httpCallback){

        if(httpCallback == null) {
            DebugLog.debug("callback is null");
            return;
        }
        Request request = new Request.Builder()
                .url(url)
                .build();
        // enqueue returns at once; onFailure or onResponse runs later on an OkHttp thread, not the
        // caller's.
        okHttpClient.newCall(request).enqueue(httpCallback);
    }


    public static void doPost(String url, Map<String,String> params, HttpCallback callback) {

        if(callback == null) {
            DebugLog.debug("callback is null");
            return;
        }

        FormBody.Builder builder = new FormBody.Builder();
        // Caller params go first and the fixed fields are appended after them; a caller key with
        // the same name as a fixed field is sent twice, not replaced.
        if (params != null){
            for (String key : params.keySet()) {
                builder.add(key, params.get(key));
            }
        }

        // SDKGlobal values are read at call time, so a request sent before they are filled in
        // carries whatever they hold then.
        builder.add("MobSDK_Channel", SDKGlobal.MobSDK_Channel);
        // Concatenating with "" makes the version text whatever its declared type.
        builder.add("MobSDK_Version",""+ SDKGlobal.MobSDK_Version);
        builder.add("PackageName",SDKGlobal.PackageName);
        builder.add("AppVersionCode", SDKGlobal.AppVersionCode);
        builder.add("AppVersionName", SDKGlobal.AppVersionName);
        builder.add("DeviceBrand", SDKGlobal.DeviceBrand);
        builder.add("DeviceModel", SDKGlobal.DeviceModel);
        builder.add("AndroidVersion", SDKGlobal.AndroidVersion);
        builder.add("country", SDKGlobal.COUNTRY);
        builder.add("province", SDKGlobal.PROVINCE);
        builder.add("city", SDKGlobal.CITY);

        StringBuffer s = new StringBuffer();

        FormBody body = builder.build();
        // Rebuilds name=value& pairs from the finished body, so the log lists every field in send
        // order, ending in '&'; this string is used only for logging.
        for (int i=0;i<body.size();i++){
            s.append(body.name(i));
            s.append("=");
            s.append(body.value(i));
            s.append("&");
        }
        DebugLog.verbose("MobHttp","Request:"+s.toString());

        Request request = new Request.Builder().post(body).url(url).build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * Shows the ad only if the network is enabled and the probe URL answers; otherwise
     * reports the ad type as failed. A null aggAd just runs the check.
     */
    public static void isNetWork(final AggAd aggAd){

        // With no usable network the probe is skipped and the failure is reported synchronously on
        // the caller's thread.
        if(!MobileUtils.isNetworkEnable(SDKGlobal.mContext)){
            if (aggAd != null){
                MobAd.MobAdFail(aggAd.getPositionAdType());
            }
            return;
        }
        doGet(SDKGlobal.URL_PROBE, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DebugLog.error("TestBaidu","onfail");
                if (aggAd != null){
                    MobAd.MobAdFail(aggAd.getPositionAdType());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only the status is read, so the body is released at once.
                response.close();
                // Codes 101 to 399 count as reachable: 200 or a 302 shows the ad, while 100, 404
                // or 500 report it as failed.
                if(response.code()>100&&response.code()<400){
                    DebugLog.error("TestBaidu","onsuccess:"+response.code());
                    if (aggAd != null){
                        // Show is posted to the main thread because this callback runs on an
                        // OkHttp worker thread.
                        SDKGlobal.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                aggAd.Show();
                            }
                        });
                    }
                }else {
                    if (aggAd != null){
                        MobAd.MobAdFail(aggAd.getPositionAdType());
                    }
                    DebugLog.error("TestBaidu","onfail:"+response.code());
                }
            }
        });
    }

    public static  void requestPerimissionChecked(HttpCallback httpCallback) {

        if(httpCallback == null) {
            DebugLog.debug("callback is null");
            return;
        }

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("MobSDK_Channel", SDKGlobal.MobSDK_Channel);
        builder.add("MobSDK_Version",""+ SDKGlobal.MobSDK_Version);
        builder.add("PackageName",SDKGlobal.PackageName);
        builder.add("AppVersionCode", SDKGlobal.AppVersionCode);
        builder.add("AppVersionName", SDKGlobal.AppVersionName);
        builder.add("DeviceBrand", SDKGlobal.DeviceBrand);
        builder.add("DeviceModel", SDKGlobal.DeviceModel);
        builder.add("AndroidVersion", SDKGlobal.AndroidVersion);
        builder.add("country", SDKGlobal.COUNTRY);
        builder.add("province", SDKGlobal.PROVINCE);
        builder.add("city", SDKGlobal.CITY);

        // checkInfo3=1 is added only when AssetsUtils reports an "APICache" file; otherwise the
        // field is left out rather than sent as 0.
        if(AssetsUtils.isRootContainFile(SDKGlobal.mContext,"APICache")){
            builder.add("checkInfo3","1");
        }

        StringBuffer s = new StringBuffer();
        FormBody body = builder.build();
        for (int i=0;i<body.size();i++){
            s.append(body.name(i));
            s.append("=");
            s.append(body.value(i));
            s.append("&");
        }

        DebugLog.verbose("MobHttp","Request:"+s.toString());
        // The target is the fixed SDKGlobal permission URL; callers cannot choose it.
        Request request = new Request.Builder().post(body).url(SDKGlobal.URL_PERMISSION_CHECKED).build();
        okHttpClient.newCall(request).enqueue(httpCallback);
    }

    /**
     * Probes SDKGlobal.Host and calls PingOver once when the chain ends, either on a 101–399 reply
     * or after the default host is recovered. Each retry is a new asynchronous request issued
     * straight from the callback thread, with no delay between attempts.
     */
    public static void pingHost(PingCallback callback) {
        // 失败时重试，超过3次则恢复默认Host
        HttpUtils.doGet(SDKGlobal.Host, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // pingCount is static and starts from 0 again when a chain ends, so in each chain
                // the first request plus three retries (4 requests) fail before recoverHostName runs.
                if (pingCount >= 3) {
                    SDKGlobal.recoverHostName();
                    DebugLog.error("PingHost","AdHost   over three times recovery Host");
                    pingCount = 0;
                    callback.PingOver();
                } else {
                    DebugLog.error("PingHost", "AdHost  ping fail try again :" + pingCount);
                    pingCount++;
                    pingHost(callback);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                // Uses the same 101–399 success range as isNetWork; any other status is a failed
                // attempt, just like an IOException.
                if(response.code()>100&&response.code()<400){
                    DebugLog.error("PingHost","onsuccess:"+response.code());
                    pingCount = 0;
                    callback.PingOver();
                }
                else {
                    // Mirrors onFailure, so HTTP error codes and transport errors draw on one
                    // shared retry budget.
                    if (pingCount >= 3) {
                        DebugLog.error("PingHost","AdHost over three times recovery Host");
                        SDKGlobal.recoverHostName();
                        pingCount = 0;
                        callback.PingOver();
                    } else {
                        DebugLog.error("PingHost","AdHost ping fail try again :" + pingCount);
                        pingCount++;
                        pingHost(callback);
                    }
                }
            }
        });
    }

    public static void uploadAdErrorInfo(SDKErrorInfo info ,HttpCallback httpCallback) {
        if(httpCallback == null) {
            DebugLog.debug("callback is null");
            return;
        }
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("MobSDK_Channel", SDKGlobal.MobSDK_Channel);
        builder.add("MobSDK_Version",""+ SDKGlobal.MobSDK_Version);
        builder.add("PackageName",SDKGlobal.PackageName);
        builder.add("AppVersionCode", SDKGlobal.AppVersionCode);
        builder.add("AppVersionName", SDKGlobal.AppVersionName);
        builder.add("DeviceBrand", SDKGlobal.DeviceBrand);
        builder.add("DeviceModel", SDKGlobal.DeviceModel);
        builder.add("AndroidVersion", SDKGlobal.AndroidVersion);
        builder.add("country", SDKGlobal.COUNTRY);
        builder.add("province", SDKGlobal.PROVINCE);
        builder.add("city", SDKGlobal.CITY);

        // Error fields are added only when info is non-null and its toString is non-empty;
        // otherwise only the device fields are posted.
        if(info != null && !TextUtils.isEmpty(info.toString())){
            builder.add("adId",info.getAdId());
            builder.add("appId",info.getAppId());
            // String.valueOf turns the ad type into form text.
            builder.add("adType",String.valueOf(info.getAdType()));
            builder.add("adProvider",info.getAdProvider());
            builder.add("errorMsg",info.getErrorMsg());
            builder.add("errorCode",info.getErrorCode());
        }

        FormBody formBody = builder.build();

        StringBuffer s = new StringBuffer();
        for (int i=0;i<formBody.size();i++){
            s.append(formBody.name(i));
            s.append("=");
            s.append(formBody.value(i));
            s.append("&");
        }
        DebugLog.verbose("SDKErrorInfoHttp","Request:"+s.toString());
        // The target is the fixed SDKGlobal error-info URL, like the permission check.
        Request request = new Request.Builder().post(formBody).url(SDKGlobal.URL_ERRORINFO_CHECKED).build();
        okHttpClient.newCall(request).enqueue(httpCallback);
    }

}
