// Stand-in for the GDT (Tencent) ad SDK: only the members this project calls; see standin.Standin.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import standin.Standin;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    /** Draws the ad, then reports the render; its close control reports the close. */
    public void render() {
        Standin.post(() -> {
            addView(Standin.adView(getContext(), Standin.GDT, () -> listener.onADExposure(this),
                    () -> listener.onADClicked(this), () -> listener.onADClosed(this)));
            listener.onRenderSuccess(this);
        });
    }

    public BoundData getBoundData() {
        return new BoundData();
    }

    /**
     * The media listener is ignored, so no video callback ever fires, unlike the SDK for video
     * ads.
     */
    public void setMediaListener(NativeExpressMediaListener mediaListener) {
    }

    public void destroy() {
        removeAllViews();
    }

    /** The ad's data; pattern 1 is an image ad. */
    public static class BoundData {
        public int getAdPatternType() {
            return 1;
        }
    }
}
