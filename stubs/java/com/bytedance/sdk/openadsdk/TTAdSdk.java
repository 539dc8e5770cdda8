// Stand-in for the CSJ (Pangle) ad SDK: only the members this project calls; see standin.Standin.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import standin.Standin;

public class TTAdSdk {
    private static TTAdManager manager;
    private static TTAdConfig config;

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        TTAdSdk.config = config;
        // The fail callback is never called: init always succeeds here, unlike the real SDK.
        Standin.post(() -> {
            manager = StandinAds::new;
            callback.success();
        });
    }

    public static TTAdManager getAdManager() {
        return manager;
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
