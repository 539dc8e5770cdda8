/*
 * Reports an ad SDK load error to the server at most once per app id and ad id pair, for as long
 * as the process lives. A report is built from the ad config and the error, then uploaded through
 * HttpUtils. The pair's key goes into a shared map only when the server answers with JSON whose
 * code is 0. Any call for a key already in the map does nothing, and nothing here ever removes
 * entries.
 */
package com.solmero.business.ads.providers.csj;

import com.solmero.bean.BaseBean;
import com.solmero.bean.SDKErrorInfo;
import com.solmero.business.ads.info.ElementAd;
import com.solmero.business.utils.HttpCallback;
import com.solmero.business.utils.HttpUtils;
import com.solmero.business.utils.StatUtils;
import com.solmero.go.DebugLog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Response;

public class ErrorInfoManager {

    private static final String TAG = "SDKErrorInfoManager";
    /**
     * Created lazily by getInstance, whose synchronized lock stops two threads from each creating
     * one.
     */
    private static ErrorInfoManager mInstance;
    /**
     * Maps "appid-adid" keys to the report the server accepted; it is written from the HTTP
     * callback and read by callers, hence the concurrent map.
     */
    private Map<String, SDKErrorInfo> mMap = new ConcurrentHashMap<>();

    //单例模式
    public static synchronized ErrorInfoManager getInstance() {

        if (mInstance == null) {
            mInstance = new ErrorInfoManager();
        }
        return mInstance;
    }

    public void PostErrorInfo(ElementAd info, final String adid, final String errorCode, final String errorMsg) {
        if (info == null){
            DebugLog.error(TAG,"params info is Empty");
            return;
        }
        // For example, app id "a1" and ad id "b2" give key "a1-b2", so the same ad id under
        // another app id is reported separately.
        final String key  = info.getAppid()+"-"+adid;
        // The key is added only after a successful response, so every call until then posts again,
        // including calls made while an upload is still pending.
        if (mMap!=null&&!mMap.containsKey(key)){
            DebugLog.error(TAG,"map has not containKey"+key+" ready to requestAPI");

            final SDKErrorInfo errorInfo = new SDKErrorInfo();
            // The provider name is derived from the ad type through StatUtils.
            errorInfo.setAdProvider(StatUtils.getProvider(info.getAdType()));
            errorInfo.setAppId(info.getAppid());
            errorInfo.setAdId(adid);
            errorInfo.setErrorCode(errorCode);
            errorInfo.setAdType(info.getAdType());
            errorInfo.setErrorMsg(errorMsg);
            HttpUtils.uploadAdErrorInfo(errorInfo, new HttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // On a transport failure nothing is recorded, so the next error for this key
                    // retries the upload.
                    DebugLog.error("SDKErrorInfoHttp", "response onFailure");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    DebugLog.verbose("SDKErrorInfoHttp", "uploadSDKErrorInfo response Data:" + response.toString());
                    // OkHttp's bytes() reads the whole body into memory and closes it.
                    byte[] buffer = response.body().bytes();

                    // An empty body records nothing, so the key is reported again next time.
                    if (buffer.length == 0) {
                        DebugLog.verbose("SDKErrorInfoHttp", "uploadSDKErrorInfo response Data is null");
                    } else {
                        DebugLog.verbose("SDKErrorInfoHttp", "uploadSDKErrorInfo response Data lenght:" + buffer.length);
                        String resp = new String(buffer, "utf-8");
                        DebugLog.error("SDKErrorInfoHttp", "response:" + resp);
                        Gson gson = new Gson();
                        BaseBean bean = null;
                        try {
                            // Only the code field of the parsed bean decides the outcome.
                            bean = gson.fromJson(resp, BaseBean.class);
                        } catch (JsonSyntaxException e) {
                            DebugLog.error(TAG, "response is not JSON:" + e.getMessage());
                        }
                        // A body that parses to no bean, or is no JSON, is logged raw, and the key
                        // stays unrecorded.
                        if (bean!=null) {
                            // Code 0 means the server accepted the report; storing the key now
                            // suppresses later reports for this pair.
                            if(bean.getCode()==0){
                                mMap.put(key,errorInfo);
                                DebugLog.error(TAG,"request finish get response:"+resp);
                            }else {
                                // A nonzero code logs the server message and leaves the key out,
                                // so it is posted again.
                                DebugLog.error(TAG,"request finish get response error:"+bean.getMsg());
                            }
                        }else {
                            DebugLog.error(TAG,"request finish get response error:"+resp);
                        }
                    }
                }
            });
        }else {
            // This pair was already accepted, so no upload is made.
            DebugLog.error(TAG,"map  containKey"+key+"  should't  requested api");
        }
    }
}
