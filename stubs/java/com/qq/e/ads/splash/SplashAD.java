// Stand-in for the GDT (Tencent) ad SDK: only the members this project calls; see standin.Standin.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.Standin;

public class SplashAD {
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    /**
     * fetchDelay is ignored and onADTick never fires, unlike the SDK's fetch timeout and
     * countdown.
     */
    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        Standin.post(() -> {
            if (Standin.noFill(posId)) {
                listener.onNoAD(new AdError(AdError.NO_AD, "no ad"));
                return;
            }
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
            container.addView(Standin.adView(activity, Standin.GDT, () -> {
                listener.onADPresent();
                listener.onADExposure();
            }, listener::onADClicked, listener::onADDismissed));
        });
    }
}
