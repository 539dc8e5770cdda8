// Stand-in for the Baidu ad SDK: only the members this project calls; see standin.Standin.
package com.baidu.mobad.feeds;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import standin.Standin;

public class BaiduNative {
    private final String adId;
    private final NativeADEventListener listener;

    public BaiduNative(Context context, String adId, NativeADEventListener listener, boolean isCacheVideo) {
        this.adId = adId;
        this.listener = listener;
    }

    public void makeRequest() {
        Standin.post(() -> {
            if (Standin.noFill(adId)) {
                listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
            } else {
                listener.onNativeLoad(Collections.singletonList(new XAdNativeResponse(listener)));
            }
        });
    }

    public interface NativeADEventListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(NativeErrorCode code);

        void onADExposed(NativeResponse ad);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();

        void onAdClick(NativeResponse ad);
    }
}
