// Stand-in for the GDT (Tencent) ad SDK: only the members this project calls; see standin.Standin.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import standin.Standin;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Ignored here, whereas GDT uses it as the banner's auto-refresh interval in seconds.
     */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        Standin.post(() -> {
            if (Standin.noFill(posId)) {
                listener.onNoAD(new AdError(AdError.NO_AD, "no ad"));
                return;
            }
            listener.onADReceive();
            addView(Standin.adView(getContext(), Standin.GDT, listener::onADExposure,
                    listener::onADClicked, listener::onADClosed));
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
