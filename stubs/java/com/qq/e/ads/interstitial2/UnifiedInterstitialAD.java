// Stand-in for the GDT (Tencent) ad SDK: only the members this project calls; see standin.Standin.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import standin.Standin;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private boolean closed;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * This and the three setters below store nothing here, so media callbacks never fire and no
     * duration limits apply, whereas GDT keeps them for video ads.
     */
    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void loadAD() {
        load(listener::onRenderSuccess);
    }

    /** Loads a full-screen video; its video is cached with the load. */
    public void loadFullScreenAD() {
        load(listener::onVideoCached);
    }

    private void load(Runnable ready) {
        Standin.post(() -> {
            if (Standin.noFill(posId)) {
                listener.onNoAD(new AdError(AdError.NO_AD, "no ad"));
                return;
            }
            loaded = true;
            listener.onADReceive();
            ready.run();
        });
    }

    /** 1: an image interstitial, not a video. */
    public int getAdPatternType() {
        // Fixed for every ad here, whereas GDT reports the pattern of the ad it loaded.
        return 1;
    }

    public boolean isValid() {
        return loaded && !closed;
    }

    public void showFullScreenAD(Activity activity) {
        showAsPopupWindow(activity);
    }

    public void showAsPopupWindow(Activity activity) {
        dialog = Standin.screen(activity, Standin.GDT, () -> {
            listener.onADOpened();
            listener.onADExposure();
        }, listener::onADClicked, () -> {
            if (!closed) {
                closed = true;
                listener.onADClosed();
            }
        });
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void destroy() {
        loaded = false;
    }
}
