/*
 * Loads one Kuaishou feed ad and shows it as an interstitial in the window that InsertAdView
 * manages. Show picks the ad-unit id for the requested slot and orientation, reports the request
 * and initializes the Kuaishou SDK. requestAd runs after init succeeds and passes the first loaded
 * ad to renderInsertAd. Failures report onAdFailed, an empty slot goes to aggAd.nextShow, and a
 * click or dislike on the ad removes the window. elementAd and currentAdid are instance state
 * shared from Show into the asynchronous callbacks.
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
import com.solmero.business.ads.view.InsertAdView;
import com.solmero.business.assist.GameAssist;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.go.DebugLog;

import java.util.List;

public class KuaishouFeedInsert extends InsertAdView {
    /**
     * Refreshed on each requestAd, where a null value fails the request. The view itself is built
     * from SDKGlobal.mContext.
     */
    Activity mActivity;

    final String TAG = "KuaishouFeedInsert";


    @Override
    public void Show(int num) {
        elementAd = getElementAd();
        // Slots 0 to 2 map to the three configured ids. Any other number yields an empty id, which
        // ends the recursive retries at num 3 by handing over to the next ad source.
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
        // The part before the slash is the portrait id and the part after it is the landscape id.
        // For example "7/8" gives 7 in portrait, while "7/" in landscape splits to one element and
        // moves on to the next slot.
        if (currentAdid.contains("/")) {
            final String[] idArray = currentAdid.split("/");
            if (!GameAssist.isScreenLandscare()) {
                // "/" splits to an empty array and "/8" has an empty first part, so in portrait
                // both move on to the next slot.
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
        // Reached only with a usable id, so skipped slots send no request report.
        super.Show(num);
        onAdRequest(elementAd);

        // Loading waits for SDK init success. An init failure reports the ad failed without trying
        // other slots.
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
     * Requests feed ads for currentAdid. A null activity, a non-numeric id (Long.valueOf throws
     * inside the try), an SDK error or an empty result each report onAdFailed.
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
            KsAdSDK.getLoadManager().loadFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int i, String s) {
                    onAdFailed(elementAd);
                    DebugLog.debug(TAG, "KuaishouFeedInsert request fail: code:" + i + "message:" + s);
                }

                @Override
                public void onFeedAdLoad(List<KsFeedAd> list) {
                    // Reported before the list is checked, so an empty result reports both loaded
                    // and failed.
                    onAdLoaded(elementAd);
                    if (list != null && list.size() > 0) {
                        final KsFeedAd ksfeedAd = list.get(0);
                        renderInsertAd(ksfeedAd);
                    } else {
                        onAdFailed(elementAd);
                        DebugLog.debug(TAG, "KuaishouFeedInsert request fail: nodata");
                    }
                }
            });
        } catch (Exception ex) {
            onAdFailed(elementAd);
            DebugLog.debug(TAG, "KuaishouFeedInsert request fail: error:" + ex.toString());
        }
    }

    /**
     * Places the view with addInsert2ViewKsFeed and opens the window, then mutes the video, makes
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
            addInsert2ViewKsFeed(view, elementAd.getMistakeClickProbability());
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
                public void onAdClicked() {
                    // A click reports the ad and closes the window.
                    onAdClick(elementAd);
                    removeWindow();
                }

                @Override
                public void onAdShow() {
                    onAdPresent(elementAd);
                }

                @Override
                public void onDislikeClicked() {
                    // A dislike is reported as a close, not a click, and removes the window.
                    onAdClosed(elementAd);
                    removeWindow();
                }

                // Download-tip dialog events are ignored.
                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }
            });
        } else {
            onAdFailed(elementAd);
            DebugLog.debug(TAG, "KuaishouFeedInsert request fail: error: ksfeedAd is null");
        }
    }
}
