// Stand-in for the Baidu ad SDK: only the members this project calls; see standin.Standin.
package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;

import standin.Standin;

public class SplashAd {
    private final Context context;
    private final ViewGroup container;
    private final SplashAdListener listener;
    private final String adId;

    public SplashAd(Context context, ViewGroup container, SplashAdListener listener, String adId,
                    boolean canClick, int timeout) {
        this.context = context;
        this.container = container;
        this.listener = listener;
        this.adId = adId;
    }

    public void load() {
        Standin.post(() -> {
            if (Standin.noFill(adId)) {
                listener.onAdFailed("no fill");
            } else {
                listener.onADLoaded();
            }
        });
    }

    public void show() {
        container.addView(Standin.adView(context, Standin.BAIDU, listener::onAdPresent, listener::onAdClick,
                listener::onAdDismissed));
    }
}
