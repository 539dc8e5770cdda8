// Stand-in for the Baidu ad SDK: only the members this project calls; see standin.Standin.
package com.baidu.mobads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import standin.Standin;

public class InterstitialAd {
    private final String adId;
    private InterstitialAdListener listener;
    private Dialog dialog;
    private boolean destroyed;

    public InterstitialAd(Context context, String adId) {
        this.adId = adId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Standin.post(() -> {
            if (destroyed) {
                return;
            }
            if (Standin.noFill(adId)) {
                listener.onAdFailed("no fill");
            } else {
                listener.onAdReady();
            }
        });
    }

    public void showAd(Activity activity) {
        dialog = Standin.screen(activity, Standin.BAIDU, listener::onAdPresent, () -> listener.onAdClick(this),
                () -> {
                    if (!destroyed) {
                        listener.onAdDismissed();
                    }
                });
    }

    /** Takes the ad off the screen without a dismiss report. */
    public void destroy() {
        destroyed = true;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
