// Stand-in for the Baidu ad SDK: only the members this project calls; see standin.Standin.
package com.baidu.mobads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import standin.Standin;

public class RewardVideoAd {
    private final Context context;
    private final String adId;
    private final RewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Context context, String adId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.context = context;
        this.adId = adId;
        this.listener = listener;
    }

    public void load() {
        Standin.post(() -> {
            if (Standin.noFill(adId)) {
                listener.onAdFailed("no fill");
                return;
            }
            ready = true;
            listener.onVideoDownloadSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        // Reports playCompletion together with onAdShow and closes with a play scale of 1, with no
        // video played. The SDK reports completion after playback.
        Standin.screen((Activity) context, Standin.BAIDU, () -> {
            listener.onAdShow();
            listener.playCompletion();
        }, listener::onAdClick, () -> listener.onAdClose(1f));
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();
    }
}
