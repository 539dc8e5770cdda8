/*
 * Loads one Kuaishou draw ad and shows its view in the interstitial window that InsertAdView
 * manages. Show picks an ad-unit id for the requested slot and screen orientation, reports the
 * request, then initializes the Kuaishou SDK. Only after init succeeds does requestAd load ads,
 * and the first ad returned goes to renderInsertAd. Each failure on this path reports onAdFailed
 * for the same elementAd, while an empty slot is handed to aggAd.nextShow instead. elementAd,
 * currentAdid and mActivity are instance state carried from Show into the asynchronous callbacks.
 */
package com.solmero.business.ads.providers.ks.feed;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.view.InsertAdView;
import com.solmero.business.assist.GameAssist;
import com.solmero.go.DebugLog;

import java.util.List;

public class KuaishouDrawInsert extends InsertAdView {
    /**
     * Set again on every requestAd and later used to build the draw view, so rendering relies on
     * the request having filled it.
     */
    Activity mActivity;

    final String TAG = "KuaishouDrawInsert";


    @Override
    public void Show(int num) {
        elementAd = getElementAd();
        // Slots 0 to 2 map to the three configured ids and any other number gives an empty id, so
        // the recursive retries below end at num 3 by passing control to the next ad source.
        switch (num) {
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
        // An id with a slash holds a portrait id before it and a landscape id after it, and an id
        // without a slash is used in both orientations. For example "111/222" gives 222 in
        // landscape, while "111/" in landscape splits to a single element, because Java drops
        // trailing empty strings, and moves on to the next slot.
        if (currentAdid.contains("/")) {
            final String[] idArray = currentAdid.split("/");
            if (!GameAssist.isScreenLandscare()) {
                // A bare "/" splits to an empty array and "/222" yields an empty first element, so
                // in portrait both move on to the next slot.
                if (idArray.length < 1 || idArray[0].isEmpty()) {
                    Show(num + 1);
                    return;
                }
                currentAdid = idArray[0];
            } else {
                if (idArray.length < 2) {
                    Show(num + 1);
                    return;
                }
                currentAdid = idArray[1];
            }
        }
        // Reached only once a usable id is chosen, so skipped slots produce no request report.
        super.Show(num);
        onAdRequest(elementAd);

        // The ad is requested only after SDK init succeeds. An init failure reports the ad as
        // failed without trying the remaining slots.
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


    /**
     * Loads draw ads for currentAdid and forwards the first one to rendering. A missing activity,
     * a non-numeric id (Long.valueOf throws NumberFormatException inside the try), an SDK error
     * callback or an empty result each end in onAdFailed.
     */
    private void requestAd() {
        mActivity = GameAssist.getAvaliableActivity();
        if (mActivity == null) {
            onAdFailed(elementAd);
            DebugLog.debug(TAG, "KuaishouFeedInsert request fail: currentActivity is null");
            return;
        }

        try {

            KsScene scene = new KsScene.Builder(Long.valueOf(currentAdid)).build();
            KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
                @Override
                public void onError(int i, String s) {
                    onAdFailed(elementAd);
                    DebugLog.debug(TAG, "KuaishouDrawInsert request fail: code:" + i + "message:" + s);
                }

                @Override
                public void onDrawAdLoad(List<KsDrawAd> list) {
                    // Loaded is reported as soon as the callback arrives, so an empty or null list
                    // reports both loaded and failed.
                    onAdLoaded(elementAd);
                    if (list != null && list.size() > 0) {
                        final KsDrawAd ksDrawAd = list.get(0);
                        renderInsertAd(ksDrawAd);
                    } else {
                        onAdFailed(elementAd);
                        DebugLog.debug(TAG, "KuaishouDrawInsert request fail: nodata");
                    }
                }
            });
        } catch (Exception ex) {
            onAdFailed(elementAd);
            DebugLog.debug(TAG, "KuaishouDrawInsert request fail: error:" + ex.toString());
        }
    }

    /**
     * Builds the view from mActivity, places it with addInsert2ViewBig along with the configured
     * mistake-click probability, and opens the window before the interaction listener is attached.
     */
    private void renderInsertAd(final KsDrawAd ksfeedAd) {
        if (ksfeedAd != null) {
            View view = ksfeedAd.getDrawView(mActivity);
            if (view == null) {
                onAdFailed(elementAd);
                DebugLog.debug(TAG, "KuaishouDrawInsert request fail: error: view is null");
                return;
            }
            addInsert2ViewBig(view, elementAd.getMistakeClickProbability());

            // Swallow clicks on the container itself
            adContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            addWindow(false);

            ksfeedAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onVideoPlayEnd() {
                    DebugLog.debug(TAG, "onVideoPlayEnd");
                }

                @Override
                public void onVideoPlayError() {
                    DebugLog.debug(TAG, "onVideoPlayError");
                }

                @Override
                public void onVideoPlayPause() {
                    DebugLog.debug(TAG, "onVideoPlayPause");
                }

                @Override
                public void onVideoPlayResume() {
                    DebugLog.debug(TAG, "onVideoPlayResume");
                }

                @Override
                public void onVideoPlayStart() {
                    DebugLog.debug(TAG, "onVideoPlayStart");
                }

                @Override
                public void onAdClicked() {
                    // A click reports the ad and also closes the window. The playback events above
                    // are only logged.
                    onAdClick(elementAd);
                    removeWindow();
                }

                @Override
                public void onAdShow() {
                    onAdPresent(elementAd);
                }
            });
        } else {
            onAdFailed(elementAd);
            DebugLog.debug(TAG, "KuaishouDrawInsert request fail: error: ksfeedAd is null");
        }
    }

}
