// Stand-in for the CSJ (Pangle) ad SDK: the ad loader behind TTAdNative and the ads it hands
// out. Any slot id gets an ad, except one that begins with "nofill", which gets error 20001.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import standin.Standin;

class StandinAds implements TTAdNative {
    static final int NO_FILL = 20001;
    static final int COLOR = Standin.CSJ;

    private final Context context;

    StandinAds(Context context) {
        this.context = context;
    }

    private void expressAds(AdSlot slot, NativeExpressAdListener listener) {
        Standin.post(() -> {
            if (Standin.noFill(slot.codeId)) {
                listener.onError(NO_FILL, "no ad");
            } else {
                listener.onNativeExpressAdLoad(Collections.singletonList(new ExpressAd(slot)));
            }
        });
    }

    @Override
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        expressAds(slot, listener);
    }

    @Override
    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        expressAds(slot, listener);
    }

    @Override
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        expressAds(slot, listener);
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        Standin.post(() -> {
            if (Standin.noFill(slot.codeId)) {
                listener.onError(NO_FILL, "no ad");
                return;
            }
            FullScreenAd ad = new FullScreenAd();
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    @Override
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        Standin.post(() -> {
            if (Standin.noFill(slot.codeId)) {
                listener.onError(NO_FILL, "no ad");
                return;
            }
            RewardAd ad = new RewardAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    @Override
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        // The timeout is never read here, while the real SDK fails the load once that timeout runs
        // out.
        Standin.post(() -> {
            if (Standin.noFill(slot.codeId)) {
                listener.onSplashLoadFail(new CSJAdError(NO_FILL, "no ad"));
                return;
            }
            listener.onSplashLoadSuccess();
            listener.onSplashRenderSuccess(new SplashAd());
        });
    }

    @Override
    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
        Standin.post(() -> {
            if (Standin.noFill(slot.codeId)) {
                listener.onError(NO_FILL, "no ad");
            } else {
                listener.onNativeAdLoad(Collections.singletonList(new NativeAd()));
            }
        });
    }

    class ExpressAd implements TTNativeExpressAd {
        private final AdSlot slot;
        private ExpressAdInteractionListener listener;
        private TTAdDislike.DislikeInteractionCallback dislike;

        ExpressAd(AdSlot slot) {
            this.slot = slot;
        }

        @Override
        public void render() {
            Standin.post(() -> {
                View[] view = new View[1];
                view[0] = Standin.adView(context, COLOR, () -> listener.onAdShow(view[0], 1),
                        () -> listener.onAdClicked(view[0], 1), null);
                listener.onRenderSuccess(view[0], slot.expressWidth, slot.expressHeight);
            });
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
            dislike = callback;
        }

        /** The dislike choice: the stand-in takes its first reason at once. */
        @Override
        public TTAdDislike getDislikeDialog(Activity activity) {
            return () -> {
                if (dislike != null) {
                    dislike.onShow();
                    dislike.onSelected(0, "不感兴趣", false);
                }
            };
        }

        @Override
        public int getInteractionType() {
            // Always 2 here; the real SDK returns the interaction type of the ad it loaded.
            return 2;
        }

        /**
         * The listener is dropped, so no download callback ever comes, while the real SDK reports
         * download progress for download ads.
         */
        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        @Override
        public void showInteractionExpressAd(Activity activity) {
            Standin.screen(activity, COLOR, () -> listener.onAdShow(null, 1),
                    () -> listener.onAdClicked(null, 1), () -> {
                        if (listener instanceof AdInteractionListener) {
                            ((AdInteractionListener) listener).onAdDismiss();
                        }
                    });
        }

        /**
         * Does nothing here; the real ad releases its views and resources.
         */
        @Override
        public void destroy() {
        }
    }

    static class FullScreenAd implements TTFullScreenVideoAd {
        private FullScreenVideoAdInteractionListener listener;

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity) {
            // The show and completion callbacks fire together here and onSkippedVideo never fires,
            // while the real SDK reports completion only once the video has played.
            Standin.screen(activity, COLOR, () -> {
                listener.onAdShow();
                listener.onVideoComplete();
            }, listener::onAdVideoBarClick, listener::onAdClose);
        }
    }

    static class RewardAd implements TTRewardVideoAd {
        private RewardAdInteractionListener listener;

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            // The show, completion and both reward callbacks fire together here, while the real
            // SDK sends completion and reward only after the video has played.
            Standin.screen(activity, COLOR, () -> {
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onRewardVerify(true, 1, "reward", 0, "");
                listener.onRewardArrived(true, 0, new Bundle());
            }, listener::onAdVideoBarClick, listener::onAdClose);
        }
    }

    class SplashAd implements CSJSplashAd {
        private SplashAdListener listener;
        private View view;

        @Override
        public View getSplashView() {
            if (view == null) {
                view = Standin.adView(context, COLOR, () -> listener.onSplashAdShow(this),
                        () -> listener.onSplashAdClick(this), () -> listener.onSplashAdClose(this, 1));
            }
            return view;
        }

        @Override
        public void setSplashAdListener(SplashAdListener listener) {
            this.listener = listener;
        }
    }

    static class NativeAd implements TTNativeAd {
        @Override
        public List<TTImage> getImageList() {
            return Collections.singletonList(new TTImage(Standin.image()));
        }

        @Override
        public TTImage getIcon() {
            return new TTImage(Standin.icon());
        }

        @Override
        public String getTitle() {
            return "穿山甲广告";
        }

        @Override
        public String getDescription() {
            return "穿山甲原生广告的描述";
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                                               List<View> creativeViews, AdInteractionListener listener) {
            Standin.onScreen(container, () -> listener.onAdShow(this));
            for (View v : clickViews) {
                v.setOnClickListener(x -> listener.onAdClicked(x, this));
            }
            for (View v : creativeViews) {
                v.setOnClickListener(x -> listener.onAdCreativeClick(x, this));
            }
        }
    }
}
