/*
 * Carries the values the analytics init needs as final fields fixed by the constructor.
 */
package com.solmero.analysis;

import android.content.Context;

/**
 * What the host hands the analytics at init: its context, the SDK version ("" or "-1" to read it
 * from the asset), where the user is, the OAID, and whether to log.
 */
public class MobAnalysisParam {
    /**
     * The fields are package-private, readable only from code in com.solmero.analysis.
     */
    final Context mContext;
    final String mSDKVersion;
    final String mCity;
    final String mProvince;
    final String mCountry;
    final String mOaid;
    final boolean mIsDebug;

    public MobAnalysisParam(Context context, String sdkVersion, String city, String province, String country,
                            String oaid, boolean isDebug) {
        mContext = context;
        mSDKVersion = sdkVersion;
        mCity = city;
        mProvince = province;
        mCountry = country;
        mOaid = oaid;
        mIsDebug = isDebug;
    }
}
