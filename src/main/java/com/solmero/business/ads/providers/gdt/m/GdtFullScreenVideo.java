/*
 * Requests a GDT unified interstitial in full-screen mode for the element's chosen ad id and shows
 * it from the listener once its video is cached. Show resolves the id, reports the request,
 * initialises the SDK and needs an available activity before any load starts. The fullScreenAD
 * field ties the load to the later show and destroy calls. Outcomes are reported through
 * BaseAdView as loaded on receive, present on exposure, click, closed, or failed on no ad, render
 * failure or an invalid ad at cache time.
 */
package com.solmero.business.ads.providers.gdt.m;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.view.BaseAdView;
import com.solmero.business.assist.GameAssist;
import com.solmero.go.DebugLog;

/**
 * GDT full-screen video: loaded as a full-screen interstitial and played as soon as its video is
 * cached.
 */
public class GdtFullScreenVideo extends BaseAdView {

    private static final String TAG = "GdtFullScreenVideo";
    /**
     * Replaced on each Show. The listener reads this field, so it must be assigned before
     * loadFullScreenAD starts.
     */
    private UnifiedInterstitialAD fullScreenAD;

    @Override
    public void Show(int VideoId) {
        elementAd = getElementAd();
        // VideoId 0, 1 or 2 selects adid1, adid2 or adid3. Any other value gives an empty id and
        // hands over to the next source without a request.
        switch (VideoId) {
            case 0:
                currentAdid = elementAd.getAdid1();
                break;
            case 1:
                currentAdid = elementAd.getAdid2();
                break;
            case 2:
                currentAdid = elementAd.getAdid3();
                break;
            default:
                currentAdid = "";
                break;
        }
        if (currentAdid.equals("")) {
            aggAd.nextShow();
            return;
        }

        super.Show(VideoId);
        onAdRequest(elementAd);
        AdInitUtil.initGDT(elementAd.getAppid());
        // Without an activity, failure is reported straight after onAdRequest and nothing is
        // loaded.
        final Activity activity = GameAssist.getAvaliableActivity();
        if (activity == null) {
            DebugLog.error(TAG, "activity is null");
            onAdFailed(elementAd);
            return;
        }
        fullScreenAD = new UnifiedInterstitialAD(activity, currentAdid, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // Loaded is reported on receipt, but playback waits for onVideoCached.
                onAdLoaded(elementAd);
                DebugLog.error(TAG, "onADReceive");
            }

            @Override
            public void onVideoCached() {
                DebugLog.error(TAG, "onVideoCached");
                // isValid guards against an ad that has expired or was already shown. In that case
                // failure is reported instead of showing.
                if (fullScreenAD.isValid()) {
                    fullScreenAD.showFullScreenAD(activity);
                } else {
                    onAdFailed(elementAd);
                    DebugLog.error(TAG, "全屏视频已过期或者已经展示过");
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                onAdFailed(elementAd);
                DebugLog.error(TAG, "onNoAD:" + adError.getErrorCode() + "--" + adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {
                DebugLog.error(TAG, "onADOpened");
            }

            @Override
            public void onADExposure() {
                onAdPresent(elementAd);
                DebugLog.error(TAG, "onADExposure");
            }

            @Override
            public void onADClicked() {
                onAdClick(elementAd);
                DebugLog.error(TAG, "onADClicked");
            }

            @Override
            public void onADLeftApplication() {
                DebugLog.error(TAG, "onADLeftApplication");
            }

            @Override
            public void onADClosed() {
                // Closed is reported before the ad is destroyed. The field still refers to the
                // destroyed ad until the next Show.
                onAdClosed(elementAd);
                DebugLog.error(TAG, "onADClosed");
                fullScreenAD.destroy();
            }

            @Override
            public void onRenderSuccess() {
                DebugLog.error(TAG, "onRenderSuccess");
            }

            @Override
            public void onRenderFail() {
                onAdFailed(elementAd);
                DebugLog.error(TAG, "onRenderFail");
            }
        });
        // Loading starts only after the listener is in place, and every outcome arrives through
        // that listener.
        fullScreenAD.loadFullScreenAD();
    }
}
