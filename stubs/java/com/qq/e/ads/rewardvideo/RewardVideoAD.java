// Stand-in for the GDT (Tencent) ad SDK: only the members this project calls; see standin.Standin.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.Collections;

import standin.Standin;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Standin.post(() -> {
            if (Standin.noFill(posId)) {
                listener.onError(new AdError(AdError.NO_AD, "no ad"));
                return;
            }
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    /** Valid once loaded and until shown. */
    public boolean isValid() {
        return loaded && !shown;
    }

    /** Plays on the resumed activity, as the SDK does when it is handed only a context. */
    public void showAD() {
        shown = true;
        Standin.screen(Standin.top(), Standin.GDT, () -> {
            listener.onADShow();
            listener.onADExpose();
            // The reward is reported as soon as the ad shows, not after play as in the SDK, and
            // transId is just the slot id.
            listener.onReward(Collections.singletonMap("transId", (Object) posId));
            listener.onVideoComplete();
        }, listener::onADClick, listener::onADClose);
    }
}
