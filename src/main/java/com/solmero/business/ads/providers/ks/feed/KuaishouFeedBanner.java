/*
 * Loads one Kuaishou feed ad and shows it as a banner in the window that BannerAdView manages.
 * Show resolves the ad-unit id for the requested slot and screen orientation, reports the request
 * and initializes the Kuaishou SDK. requestAd runs only after init succeeds and hands the first
 * loaded ad to renderInsertAd. Failures on this path report onAdFailed, an empty slot goes to
 * aggAd.nextShow, and a dislike reports onAdClosed and removes the window. elementAd and
 * currentAdid are instance state carried from Show into the asynchronous callbacks.
 */
package com.solmero.business.ads.providers.ks.feed;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.solmero.Ads.R;
import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.view.BannerAdView;
import com.solmero.business.assist.GameAssist;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.go.DebugLog;

import java.util.List;

public class KuaishouFeedBanner extends BannerAdView {
    /**
     * Set on each requestAd. Here it only gates the request, because the feed view is built from
     * SDKGlobal.mContext.
     */
    Activity mActivity;

    final String TAG = "KuaishouFeedBanner";

    @Override
    public void Show(int num) {
        elementAd = getElementAd();
        // Slots 0 to 2 map to the three configured ids and anything higher gives an empty id,
        // which stops the retries below by handing over to the next ad source.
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
        // A slash separates a portrait id from a landscape id, and an id without one serves both
        // orientations. For example "5/6" gives 5 in portrait and 6 in landscape, while "5/" in
        // landscape splits to one element and moves on to the next slot.
        if (currentAdid.contains("/")) {
            final String[] idArray = currentAdid.split("/");
            if (!GameAssist.isScreenLandscare()) {
                // "/" splits to an empty array and "/6" has an empty first part, so in portrait
                // either case moves on to the next slot.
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
        // Runs only for a usable id, so slots that were skipped never report a request.
        super.Show(num);
        onAdRequest(elementAd);

        // Loading waits for SDK init. If init fails, the ad is reported failed and no other slot
        // is tried.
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
     * Loads feed ads for currentAdid. A null activity, a non-numeric id (Long.valueOf throws
     * inside the try), an SDK error or an empty result each report onAdFailed.
     */
    private void requestAd() {
        mActivity = GameAssist.getAvaliableActivity();
        if (mActivity == null) {
            onAdFailed(elementAd);
            DebugLog.debug(TAG, "KuaishouFeedBanner request fail: currentActivity is null");
            return;
        }

        try {

            KsScene scene = new KsScene.Builder(Long.valueOf(currentAdid)).build();
            KsAdSDK.getLoadManager().loadFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int i, String s) {
                    onAdFailed(elementAd);
                    DebugLog.debug(TAG, "KuaishouFeedBanner request fail: code:" + i + "message:" + s);
                }

                @Override
                public void onFeedAdLoad(List<KsFeedAd> list) {
                    // Reported before the list is checked, so an empty result is reported as both
                    // loaded and failed.
                    onAdLoaded(elementAd);
                    if (list != null && list.size() > 0) {
                        final KsFeedAd ksfeedAd = list.get(0);
                        renderInsertAd(ksfeedAd);
                    } else {
                        onAdFailed(elementAd);
                        DebugLog.debug(TAG, "KuaishouFeedBanner request fail: nodata");
                    }
                }
            });
        } catch (Exception ex) {
            onAdFailed(elementAd);
            DebugLog.debug(TAG, "KuaishouFeedBanner request fail: error:" + ex.toString());
        }
    }

    /**
     * Places the view with addBanner2KsView and opens the window. It then mutes the video, makes
     * the container swallow its own clicks, paints it white and attaches the listener.
     */
    private void renderInsertAd(final KsFeedAd ksfeedAd) {
        if (ksfeedAd != null) {
            View view = ksfeedAd.getFeedView(SDKGlobal.mContext);
            if (view == null) {
                onAdFailed(elementAd);
                DebugLog.debug(TAG, "KuaishouFeedInsert request fail: error: view is null");
                return;
            }
            addBanner2KsView(view, elementAd.getMistakeClickProbability());
            addWindow(false);
            ksfeedAd.setVideoSoundEnable(false);
            // Swallow clicks on the container itself
            adContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            adContainer.setBackgroundResource(R.color.white);
            ksfeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                @Override
                public void onDownloadTipsDialogDismiss() {
                    // Download-tip dialog events are only logged, at error level.
                    DebugLog.error(TAG, "onDownloadTipsDialogDismiss");
                }

                @Override
                public void onDownloadTipsDialogShow() {
                    DebugLog.error(TAG, "onDownloadTipsDialogShow");
                }

                @Override
                public void onAdClicked() {
                    onAdClick(elementAd);
                    removeWindow();
                }

                @Override
                public void onAdShow() {
                    onAdPresent(elementAd);
                }

                @Override
                public void onDislikeClicked() {
                    // A dislike counts as a close rather than a click and also removes the window.
                    onAdClosed(elementAd);
                    removeWindow();
                }
            });
        } else {
            onAdFailed(elementAd);
            DebugLog.debug(TAG, "KuaishouFeedBanner request fail: error: ksfeedAd is null");
        }
    }

}
