/*
 * Requests and shows one Kuaishou interstitial ad for an ad element, reporting each stage through
 * the base class hooks. Show resolves a slot ID from the index and screen orientation, then
 * initializes the SDK with the element's app ID. requestAd runs only after a successful init,
 * loads interstitials for the numeric ID and passes the first non-null result to showInsert.
 * elementAd and currentAdid are set in Show and read later by the SDK callbacks; mActivity is set
 * in requestAd and used by showInsert.
 */
package com.solmero.business.ads.providers.ks.m;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.view.InsertAdView;
import com.solmero.business.assist.GameAssist;
import com.solmero.go.DebugLog;

import java.util.List;

public class KuaishouInsert extends InsertAdView {
    final String TAG = "KuaishouInsert";
    /**
     * Activity found in requestAd; showInsert presents the ad on it, so it must be set before any
     * load callback can arrive.
     */
    Activity mActivity;

    @Override
    public void Show(int index) {
        elementAd = getElementAd();

        // Indexes 0, 1 and 2 map to the three slot IDs; anything higher yields an empty ID, which
        // stops the index + 1 retries below.
        switch (index) {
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

        // An empty ID hands control to aggAd.nextShow instead of requesting.
        if (currentAdid.equals("")) {
            aggAd.nextShow();
            return;
        }

        // "111/222" resolves to 111 in portrait and 222 in landscape; an ID without a slash is
        // used unchanged.
        if (currentAdid.contains("/")) {
            String[] ids = currentAdid.split("/");
            if (!GameAssist.isScreenLandscare()) {
                if (ids.length < 1 || ids[0].isEmpty()) {
                    Show(index + 1);
                    return;
                } else {
                    currentAdid = ids[0];
                }

            } else {
                // split drops trailing empty parts, so "111/" has one element here and the next
                // index is tried.
                if (ids.length < 2) {
                    Show(index + 1);
                    return;
                } else {
                    currentAdid = ids[1];
                }
            }

        }

        // The base Show runs only after a usable ID has been resolved.
        super.Show(index);

        onAdRequest(elementAd);
        // Loading waits for SDK init; a failed init reports the ad as failed.
        AdInitUtil.initKs(elementAd.getAppid(), new AdInitUtil.InitSDKListener() {
            @Override
            public void onSuccess() {
                requestAd();
            }

            @Override
            public void onFail() {
                onAdFailed(elementAd);
            }
        });
    }

    private void requestAd() {
        mActivity = GameAssist.getAvaliableActivity();
        if (mActivity == null) {
            onAdFailed(elementAd);
            DebugLog.verbose(TAG, "KuaishouInsert request fail: currentActivity is null");
            return;
        }
        try {

            // A non-numeric ID makes Long.valueOf throw, which the catch below turns into
            // onAdFailed.
            KsScene scene = new KsScene.Builder(Long.valueOf(currentAdid)).build();
            KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
                /**
                 * 请求⼴告失败
                 *
                 * @param i       错误码
                 * @param s     错误信息
                 */
                @Override
                public void onError(int i, String s) {
                    onAdFailed(elementAd);
                    DebugLog.verbose(TAG, "ks KuaishouInsert request fail:" + i + " --message:" + s);
                }

                @Override
                public void onRequestResult(int adNumber) {
                   // The ad count is only logged; the outcome is handled in onInterstitialAdLoad.
                   DebugLog.verbose(TAG,"ks KuaishouInsert onRequestResult:"+adNumber);
                }

                /**
                 * 请求⼴告回调，返回插屏⼴告结果
                 */
                @Override
                public void onInterstitialAdLoad(List<KsInterstitialAd> adList) {
                    // Loaded is reported before the list is checked, so an empty or null result
                    // reports loaded and then failed.
                    onAdLoaded(elementAd);
                    if (adList!=null && adList.size() > 0 && adList.get(0) != null) {

                        showInsert(adList.get(0));
                    } else {
                        onAdFailed(elementAd);
                        DebugLog.verbose(TAG, "ks KuaishouInsert request fail: nodata");
                    }

                }
            });
        } catch (Exception e) {
            onAdFailed(elementAd);
            DebugLog.verbose(TAG, "ks KuaishouInsert request fail: error:" + e.toString());
        }
    }

    private void showInsert(KsInterstitialAd adObject) {
        // Video material in the interstitial plays with sound on.
        KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder().videoSoundEnable(true).build();
        if (adObject != null) {
            adObject.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    DebugLog.error(TAG, "Inser onAdClicked");
                    onAdClick(elementAd);
                }

                @Override
                public void onAdShow() {
                    // Presentation is reported when the SDK shows the ad, not at load time.
                    onAdPresent(elementAd);
                    DebugLog.error(TAG, "Inser onAdShow");

                }

                @Override
                public void onAdClosed() {
                    // The outer class must be named because this listener declares its own
                    // onAdClosed(), which would otherwise hide the outer onAdClosed(ElementAd).
                    KuaishouInsert.this.onAdClosed(elementAd);
                    DebugLog.error(TAG, "Inser onAdClosed");
                }

                @Override
                public void onPageDismiss() {
                    // Page dismissal, play events and skips are only logged; closing is reported
                    // through onAdClosed alone.
                    DebugLog.error(TAG, "Inser onPageDismiss");
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    DebugLog.error(TAG, "Inser onVideoPlayError:" + code + " extra:" + extra);
                }

                @Override
                public void onVideoPlayEnd() {
                    DebugLog.error(TAG, "Inser onVideoPlayEnd");
                }

                @Override
                public void onVideoPlayStart() {
                    DebugLog.error(TAG, "Inser onVideoPlayStart");
                }

                @Override
                public void onSkippedAd() {
                    DebugLog.error(TAG, "Inser onSkippedAd");
                }
            });
            DebugLog.error(TAG, "\u7269\u6599\u7c7b\u578b:" + adObject.getMaterialType() + "\u64cd\u4f5c\u7c7b\u578b:" + adObject.getInteractionType());
            adObject.showInterstitialAd(mActivity, playConfig);
        } else {
            onAdFailed(elementAd);
            DebugLog.error(TAG, "Inser \u6682\u65e0\u53ef\u7528\u63d2\u5c4f\u5e7f\u544a\uff0c\u8bf7\u7b49\u5f85\u7f13\u5b58\u52a0\u8f7d\u6216\u8005\u91cd\u65b0\u5237\u65b0");
        }
    }
}
