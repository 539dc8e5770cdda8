/*
 * Selects a reward-video ad id for the requested slot, initialises the ad SDK for the element's
 * app id, then loads a reward video and plays it in the current activity. Show picks the id and
 * hands off to requestAd only after init succeeds. requestAd stores the activity in mActivity
 * before loading, and showRewardVideoAd, called from the load callback, plays in that stored
 * activity. Playback callbacks become the base class's onAdPresent, onAdClick, onRewarded and
 * onAdClosed events. Init failures, load failures and a missing or disabled ad report onAdFailed.
 */
package com.solmero.business.ads.providers.ks.m;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.view.BaseAdView;
import com.solmero.business.assist.GameAssist;
import com.solmero.go.DebugLog;

import java.util.List;

/*
 * 快手的激励视频广告展示操作
 **/
public class KuaishouRewardVideo extends BaseAdView {
    final String TAG = "KuaishouRewardVideo";
    /**
     * Written by requestAd and read by showRewardVideoAd, so a video plays in the activity that
     * was found when its load was requested.
     */
    Activity mActivity;

    @Override
    public void Show(int adtype) {
        elementAd = getElementAd();
        switch (adtype) {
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
        // "portrait/landscape" pair of ad ids
        if (currentAdid.contains("/")) {
            // split drops trailing empty strings. "111/" gives one element, so a landscape screen
            // moves on to the next slot. "/" gives no elements at all. A leading empty part, as in
            // "/222", survives as ids[0] = "", which the portrait branch also skips. For
            // "111/222", portrait uses 111 and landscape uses 222.
            String[] ids = currentAdid.split("/");
            if (!GameAssist.isScreenLandscare()) {
                if (ids.length < 1 || ids[0].isEmpty()) {
                    Show(adtype + 1);
                    return;
                } else {
                    currentAdid = ids[0];
                }
            } else {
                if (ids.length < 2) {
                    Show(adtype + 1);
                    return;
                } else {
                    currentAdid = ids[1];
                }
            }
        }

        // Only reached with a single non-empty id. The base Show and onAdRequest run before SDK
        // init, so the request is reported even if init then fails.
        super.Show(adtype);
        onAdRequest(elementAd);
        // The load waits for the init callback. An init failure ends this attempt with onAdFailed
        // and does not try the next slot.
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
        // With no activity there is nothing to host the video, so the attempt fails before the SDK
        // is asked for an ad.
        mActivity = GameAssist.getAvaliableActivity();
        if (mActivity == null) {
            onAdFailed(elementAd);
            DebugLog.verbose(TAG, "KuaishouFeedInsert request fail: currentActivity is null");
            return;
        }
        try {
            // Long.valueOf throws NumberFormatException for a non-numeric id, and the catch below
            // turns that into onAdFailed.
            KsScene scene1 = new KsScene.Builder(Long.valueOf(currentAdid)).build();
            KsAdSDK.getLoadManager().loadRewardVideoAd(scene1, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    onAdFailed(elementAd);
                    DebugLog.verbose(TAG, "ks rewardVideoAd request fail:" + i + " --message:" + s);
                }

                // Left empty; this class acts only on onRewardVideoAdLoad.
                @Override
                public void onRewardVideoResult(List<KsRewardVideoAd> list) {

                }

                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                    // onAdLoaded is reported before the list is checked, so a null or empty result
                    // produces onAdLoaded followed by onAdFailed.
                    onAdLoaded(elementAd);
                    if (list != null && list.size() > 0) {
                        // Only the first ad in the list is played.
                        showRewardVideoAd(list.get(0));
                    } else {
                        onAdFailed(elementAd);
                        DebugLog.verbose(TAG, "ks rewardVideoAd request fail: nodata");
                    }
                }
            });
        }catch (Exception e){
            DebugLog.verbose(TAG, "ks rewardVideoAd request fail: error:"+e.toString());
            onAdFailed(elementAd);
        }

    }

    private void showRewardVideoAd(KsRewardVideoAd ksRewardVideoAd) {
        // Orientation is read again at show time, using the same check that chose the portrait or
        // landscape id in Show.
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().showLandscape(GameAssist.isScreenLandscare()).build();
        // A null ad, or one whose isAdEnable is false, is not shown and reports onAdFailed in the
        // else branch.
        if (null != ksRewardVideoAd && ksRewardVideoAd.isAdEnable()) {
            // The play-again listener only logs and sends no events to the base class.
            ksRewardVideoAd.setRewardPlayAgainInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onExtraRewardVerify(int i) {
                    DebugLog.error(TAG,"onExtraRewardVerify :"+i);
                }

                @Override
                public void onAdClicked() {
                    DebugLog.error(TAG,"PlayAgain onAdClicked");
                }

                @Override
                public void onPageDismiss() {
                    DebugLog.error(TAG,"PlayAgain onPageDismiss");
                }

                @Override
                public void onRewardStepVerify(int i, int i1) {
                    DebugLog.error(TAG,"PlayAgain onRewardStepVerify:"+i+"  params2"+i1);
                }

                @Override
                public void onRewardVerify() {
                    DebugLog.error(TAG,"PlayAgain onRewardVerify");
                }

                @Override
                public void onVideoPlayEnd() {
                    DebugLog.error(TAG,"PlayAgain onVideoPlayEnd");
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    DebugLog.error(TAG,"PlayAgain onVideoPlayError:"+i+"  params2"+i1);
                }

                @Override
                public void onVideoPlayStart() {
                    DebugLog.error(TAG,"PlayAgain onVideoPlayStart");
                }

                @Override
                public void onVideoSkipToEnd(long l) {
                    DebugLog.error(TAG,"PlayAgain onVideoSkipToEnd:"+l);
                }
            });
            // Maps the main playback callbacks to base-class events: click to onAdClick, dismissal
            // to onAdClosed, play start to onAdPresent and reward verification to onRewarded. Play
            // errors, play end, skip, and step or extra reward callbacks are only logged.
            ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    DebugLog.verbose(TAG, "\u5feb\u624b\u5feb\u624b\u6fc0\u52b1\u89c6\u9891\u2f34\u5e7f\u544a\u70b9\u51fb");
                    onAdClick(elementAd);
                }

                @Override
                public void onPageDismiss() {
                    DebugLog.verbose(TAG, "\u5feb\u624b\u6fc0\u52b1\u89c6\u9891\u2f34\u5e7f\u544a\u5173\u95ed");
                    onAdClosed(elementAd);
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    DebugLog.verbose(TAG, "\u5feb\u624b\u6fc0\u52b1\u89c6\u9891\u2f34\u5e7f\u544a\u64ad\u653e\u51fa\u9519 code:"+code+" extra:"+extra);
                }

                @Override
                public void onVideoPlayEnd() {
                    DebugLog.verbose(TAG, "\u5feb\u624b\u6fc0\u52b1\u89c6\u9891\u2f34\u5e7f\u544a\u64ad\u653e\u5b8c\u6210");
                }

                @Override
                public void onVideoPlayStart() {
                    DebugLog.verbose(TAG, "\u5feb\u624b\u6fc0\u52b1\u89c6\u9891\u2f34\u5e7f\u544a\u64ad\u653e\u5f00\u59cb");
                    onAdPresent(elementAd);
                }

                @Override
                public void onVideoSkipToEnd(long l) {
                    DebugLog.verbose(TAG, "onVideoSkipToEnd:"+l);
                }

                @Override
                public void onRewardVerify() {
                    DebugLog.verbose(TAG, "\u5feb\u624b\u6fc0\u52b1\u89c6\u9891\u2f34\u5e7f\u544a\u83b7\u53d6\u6fc0\u52b1");
                    onRewarded(elementAd);
                }

                @Override
                public void onRewardStepVerify(int i, int i1) {
                    DebugLog.verbose(TAG, "onRewardStepVerify:"+i+"  "+i1);
                }

                @Override
                public void onExtraRewardVerify(int i) {
                    DebugLog.verbose(TAG, "onExtraRewardVerify:"+i);
                }
            });
            // Plays in mActivity, the activity that requestAd stored before the load.
            ksRewardVideoAd.showRewardVideoAd(mActivity, config);
        } else {
            DebugLog.verbose(TAG, "\u6682\u2f46\u65e0\u53ef\u2f64\u7528\u5feb\u624b\u6fc0\u52b1\u89c6\u9891\u2f34\u5e7f\u544a\uff0c\u8bf7\u7b49\u5f85\u7f13\u5b58\u52a0\u8f7d\u6216\u8005\u91cd\u65b0\u5237\u65b0");
            onAdFailed(elementAd);
        }
    }
}
