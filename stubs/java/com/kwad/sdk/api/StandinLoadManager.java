// Stand-in for the Kuaishou ad SDK: the loader behind KsLoadManager and the ads it hands out.
// Every request gets an ad; the native ads' material type is a setting of this stand-in.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.Standin;

/**
 * Every load puts the scene's posId, as text, into Standin.requested and then passes its callbacks
 * to Standin.post instead of answering on the spot; each ad type, unlike the SDK's, acts out its
 * whole event sequence through Standin.screen or Standin.adView, tagged Standin.KS.
 */
public class StandinLoadManager implements KsLoadManager {
    /** The material type of the native ads handed out: 1 video, 2 single image, 3 image group. */
    public static int nativeMaterialType = 2;

    @Override
    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        Standin.requested.add(String.valueOf(scene.posId));
        Standin.post(() -> {
            listener.onRequestResult(1);
            listener.onInterstitialAdLoad(Collections.singletonList(new Interstitial()));
        });
    }

    @Override
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        Standin.requested.add(String.valueOf(scene.posId));
        Standin.post(() -> {
            List<KsRewardVideoAd> ads = Collections.singletonList(new RewardVideo());
            listener.onRewardVideoResult(ads);
            listener.onRewardVideoAdLoad(ads);
        });
    }

    @Override
    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        Standin.requested.add(String.valueOf(scene.posId));
        Standin.post(() -> {
            List<KsFullScreenVideoAd> ads = Collections.singletonList(new FullScreenVideo());
            listener.onFullScreenVideoResult(ads);
            listener.onFullScreenVideoAdLoad(ads);
        });
    }

    @Override
    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        Standin.requested.add(String.valueOf(scene.posId));
        Standin.post(() -> {
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new SplashScreen());
        });
    }

    @Override
    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        Standin.requested.add(String.valueOf(scene.posId));
        Standin.post(() -> listener.onNativeAdLoad(Collections.singletonList(new Native(nativeMaterialType))));
    }

    @Override
    public void loadFeedAd(KsScene scene, FeedAdListener listener) {
        Standin.requested.add(String.valueOf(scene.posId));
        Standin.post(() -> listener.onFeedAdLoad(Collections.singletonList(new Feed())));
    }

    @Override
    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        Standin.requested.add(String.valueOf(scene.posId));
        Standin.post(() -> listener.onDrawAdLoad(Collections.singletonList(new Draw())));
    }

    static class Interstitial implements KsInterstitialAd {
        private AdInteractionListener listener;

        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        public int getMaterialType() {
            return 2;
        }

        /**
         * Fixed at 2 for every interstitial, whereas the SDK reports the type of the ad it loaded.
         */
        public int getInteractionType() {
            return 2;
        }

        public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
            Standin.screen(activity, Standin.KS, () -> {
                listener.onAdShow();
                listener.onVideoPlayStart();
                listener.onVideoPlayEnd();
            }, listener::onAdClicked, () -> {
                listener.onAdClosed();
                listener.onPageDismiss();
            });
        }
    }

    static class RewardVideo implements KsRewardVideoAd {
        private RewardAdInteractionListener listener;

        /**
         * Always true here; the SDK can report false for an ad that can no longer be shown.
         */
        public boolean isAdEnable() {
            return true;
        }

        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        /**
         * Stores nothing, so play-again callbacks never arrive, whereas the SDK reports a replayed
         * reward video through this listener.
         */
        public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) {
        }

        public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
            // The reward is verified as soon as play starts, with no viewing time needed, unlike
            // the SDK, which rewards only after enough of the video is watched.
            Standin.screen(activity, Standin.KS, () -> {
                listener.onVideoPlayStart();
                listener.onRewardVerify();
                listener.onVideoPlayEnd();
            }, listener::onAdClicked, listener::onPageDismiss);
        }
    }

    static class FullScreenVideo implements KsFullScreenVideoAd {
        private FullScreenVideoAdInteractionListener listener;

        public boolean isAdEnable() {
            return true;
        }

        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
            Standin.screen(activity, Standin.KS, () -> {
                listener.onVideoPlayStart();
                listener.onVideoPlayEnd();
            }, listener::onAdClicked, listener::onPageDismiss);
        }
    }

    static class SplashScreen implements KsSplashScreenAd {
        public boolean isVideo() {
            return false;
        }

        public boolean isAdEnable() {
            return true;
        }

        public View getView(Context context, SplashScreenAdInteractionListener listener) {
            return Standin.adView(context, Standin.KS, listener::onAdShowStart, listener::onAdClicked,
                    listener::onSkippedAd);
        }
    }

    static class Native implements KsNativeAd {
        private final int materialType;

        Native(int materialType) {
            this.materialType = materialType;
        }

        public int getMaterialType() {
            return materialType;
        }

        /**
         * Always a web-page ad here, so code paths for download ads are never reached.
         */
        public int getInteractionType() {
            return 2;
        }

        public View getVideoView(Context context, KsAdVideoPlayConfig config) {
            return materialType == 1 ? Standin.adView(context, Standin.KS, null, null, null) : null;
        }

        public List<KsImage> getImageList() {
            KsImage image = Standin::image;
            return materialType == 3 ? Arrays.asList(image, image, image) : Collections.singletonList(image);
        }

        public String getAppIconUrl() {
            return Standin.icon();
        }

        public String getAppName() {
            return "快手广告";
        }

        public String getAdSource() {
            return "快手";
        }

        public String getAdDescription() {
            return "快手原生广告的描述";
        }

        public String getActionDescription() {
            return "查看详情";
        }

        public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews,
                                               AdInteractionListener listener) {
            Standin.onScreen(container, () -> listener.onAdShow(this));
            for (View v : clickViews) {
                v.setOnClickListener(x -> listener.onAdClicked(x, this));
            }
        }

        /**
         * Ignored, so no download progress is ever reported for these ads.
         */
        public void setDownloadListener(KsAppDownloadListener listener) {
        }
    }

    static class Feed implements KsFeedAd {
        private AdInteractionListener listener;

        public View getFeedView(Context context) {
            return Standin.adView(context, Standin.KS, () -> listener.onAdShow(), () -> listener.onAdClicked(),
                    () -> listener.onDislikeClicked());
        }

        /**
         * Ignored here, whereas the SDK applies the sound setting to the feed video.
         */
        public void setVideoSoundEnable(boolean enable) {
        }

        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }
    }

    static class Draw implements KsDrawAd {
        private AdInteractionListener listener;

        public View getDrawView(Context context) {
            return Standin.adView(context, Standin.KS, () -> {
                listener.onAdShow();
                listener.onVideoPlayStart();
            }, () -> listener.onAdClicked(), null);
        }

        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }
    }
}
