// Stand-in for the Baidu ad SDK: only the members this project calls; see standin.Standin.
package com.baidu.mobad.feeds;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import standin.Standin;

public class BaiduNativeManager {
    private final String adId;

    public BaiduNativeManager(Context context, String adId) {
        this.adId = adId;
    }

    /** The request parameters are optional and unused here. */
    public void loadFeedAd(Object parameters, NativeLoadListener listener) {
        Standin.post(() -> {
            if (Standin.noFill(adId)) {
                listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
                listener.onLoadFail("no fill", "-1");
            } else {
                listener.onNativeLoad(Collections.singletonList(new XAdNativeResponse(null)));
            }
        });
    }

    public interface NativeLoadListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(NativeErrorCode code);

        void onLpClosed();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLoadFail(String message, String errorCode);
    }
}
