// Stand-in for the Kuaishou ad SDK: only the members this project calls; see standin.Standin.
package com.kwad.sdk.api;

import android.content.Context;

import standin.Standin;

public class KsAdSDK {
    private static KsLoadManager loadManager;
    private static SdkConfig config;

    /** An empty app id is refused; any other starts the SDK. */
    public static void init(Context context, SdkConfig config) {
        KsAdSDK.config = config;
        Standin.post(() -> {
            if (config.appId == null || config.appId.isEmpty()) {
                config.initCallback.onFail(40001, "appId is empty");
                return;
            }
            loadManager = new StandinLoadManager();
            config.initCallback.onSuccess();
        });
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
