/*
 * Requests one fresh location through the Tencent location SDK and caches country, province and
 * city both in preferences and in SDKGlobal's static fields. The callback gets false when the
 * network is down, when isLocation is false, or when the SDK rejects the request. It gets true
 * once the location listener fires, whether or not a location was stored.
 */
package com.solmero.business.location;

import android.os.Looper;
import android.text.TextUtils;

import com.solmero.business.assist.SDKGlobal;
import com.solmero.business.utils.MobileUtils;
import com.solmero.business.utils.PreferencesUtils;
import com.solmero.go.DebugLog;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

public class LocationBusiness {

    public static final String KEY_USER_COUNTRY = "key_user_country";
    public static final String KEY_USER_PROVINCE = "key_user_province";
    public static final String KEY_USER_CITY = "key_user_city";

    // GPS定位模块
    final TencentLocationManager mTencentLocationManager = TencentLocationManager.getInstance(SDKGlobal.mContext);

    private static class SingletonHolder {
        static final LocationBusiness instance = new LocationBusiness();
    }
    LocationBusiness(){

    }
    public static LocationBusiness getInstance() {
        return SingletonHolder.instance;
    }

    // 定位确认
    public void requestLocation(final LocationCallBack callBack, boolean isLocation){
        // Either condition answers false at once, on the caller's thread, without contacting the
        // SDK.
        if(!MobileUtils.isNetworkEnable(SDKGlobal.mContext)||!isLocation){// 网络未连接 或 未开启定位
            callBack.obtain(false);
        }else{
            try{
                TencentLocationRequest request = TencentLocationRequest.create();
                request.setRequestLevel(4);
                // The SDK returns a code here and delivers its result to the listener on the main
                // looper.
                int error = mTencentLocationManager.requestSingleFreshLocation(request, new TencentLocationListener() {
                    @Override
                    public void onLocationChanged(TencentLocation location, int error, String reason) {
                        DebugLog.debug("国家" + location.getNation());
                        DebugLog.debug("省份" + location.getProvince());
                        DebugLog.debug("城市" + location.getCity());
                        DebugLog.debug("Code"+ error + "msg:"+reason);
                        // Values are saved only with error 0 and a non-empty nation; province and
                        // city are stored as given, even if empty.
                        if(error == 0 && !TextUtils.isEmpty(location.getNation())){// 定位成功！
                            PreferencesUtils.putString(SDKGlobal.mContext, KEY_USER_COUNTRY, location.getNation());
                            PreferencesUtils.putString(SDKGlobal.mContext, KEY_USER_PROVINCE, location.getProvince());
                            PreferencesUtils.putString(SDKGlobal.mContext, KEY_USER_CITY, location.getCity());
                            SDKGlobal.COUNTRY = location.getNation();
                            SDKGlobal.PROVINCE = location.getProvince();
                            SDKGlobal.CITY = location.getCity();
                            DebugLog.verbose("Location", "位置：" + location.getNation() + location.getProvince() + location.getCity());
                        }
                        // Unregistering after the first delivery keeps this a single-shot request.
                        mTencentLocationManager.removeUpdates(this);
                        // True means the attempt completed, not that a location was found; a
                        // failed fix still reports true.
                        callBack.obtain(true);
                    }

                    @Override
                    public void onStatusUpdate(String name, int status, String desc) {

                    }
                }, Looper.getMainLooper());

                // A non-zero code means the request was not started, so false is reported here.
                if (error != 0) {
                    callBack.obtain(false);
                }
                DebugLog.verbose("LocationBusiness", "errorcode="+error);
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

}
