// Stand-in for the GDT (Tencent) ad SDK: only the members this project calls; see standin.Standin.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.Standin;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setMaxVideoDuration(int seconds) {
    }

    /**
     * count is ignored: a fill always yields one ad, where the SDK returns up to count.
     */
    public void loadData(int count) {
        Standin.post(() -> {
            if (Standin.noFill(posId)) {
                listener.onNoAD(new AdError(AdError.NO_AD, "no ad"));
            } else {
                listener.onADLoaded(Collections.singletonList(new Data()));
            }
        });
    }

    /** A self-rendered ad: a big image with an icon (pattern 1). */
    static class Data implements NativeUnifiedADData {
        private NativeADEventListener listener;

        public String getTitle() {
            return "广点通广告";
        }

        public String getDesc() {
            return "广点通原生广告的描述";
        }

        public String getIconUrl() {
            return Standin.icon();
        }

        public String getImgUrl() {
            return Standin.image();
        }

        public List<String> getImgList() {
            return Arrays.asList(Standin.image(), Standin.image(), Standin.image());
        }

        public boolean isAppAd() {
            return false;
        }

        public int getAdPatternType() {
            return 1;
        }

        /**
         * logoParams is ignored, so no network logo is placed, unlike the SDK.
         */
        public void bindAdToView(Context context, NativeAdContainer container,
                                 FrameLayout.LayoutParams logoParams, List<View> clickViews) {
            Standin.onScreen(container, () -> {
                if (listener != null) {
                    listener.onADExposed();
                }
            });
            for (View v : clickViews) {
                v.setOnClickListener(x -> listener.onADClicked());
            }
        }

        public void setNativeAdEventListener(NativeADEventListener listener) {
            this.listener = listener;
        }

        /**
         * Video events fire at once in a row, not as the SDK plays a video; option is ignored.
         */
        public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener media) {
            view.addView(Standin.adView(view.getContext(), Standin.GDT, media::onVideoStart,
                    media::onVideoClicked, null));
            media.onVideoInit();
            media.onVideoLoaded(15);
            media.onVideoReady();
        }

        public void resume() {
        }

        public void destroy() {
        }
    }
}
