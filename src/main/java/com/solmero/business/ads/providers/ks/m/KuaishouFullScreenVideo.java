/*
 * Requests and shows one full-screen video ad from the Kuaishou SDK for an ad element, reporting
 * each stage through the base class hooks. Show picks a slot ID for the index and chooses its
 * portrait or landscape part. It then initializes the SDK with the element's app ID. Only on
 * success does requestAd load the ad and pass the first result to showFullScreenVideo. elementAd
 * and currentAdid are set in Show and read later by the asynchronous callbacks; mActivity is set
 * in requestAd and read when showing.
 */
package com.solmero.business.ads.providers.ks.m;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.view.BaseAdView;
import com.solmero.business.assist.GameAssist;
import com.solmero.go.DebugLog;

import java.util.List;

public class KuaishouFullScreenVideo extends BaseAdView {
    final String TAG = "KuaishouFullScreenVideo";
    /**
     * Activity looked up in requestAd and reused by showFullScreenVideo, so the ad is shown on the
     * activity found at request time.
     */
    Activity mActivity;

    @Override
    public void Show(int index) {
        elementAd = getElementAd();

        // Index 0 to 2 selects one of the element's three slot IDs; any other index yields an
        // empty ID, which ends the recursive fallback below.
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

        // With no slot ID for this index, control passes to aggAd.nextShow and nothing is
        // requested here.
        if (currentAdid.equals("")) {
            aggAd.nextShow();
            return;
        }

        // An ID with a slash is split by orientation: "111/222" resolves to 111 in portrait and
        // 222 in landscape, while an ID without a slash is used as-is in both.
        if (currentAdid.contains("/")) {
            String[] ids = currentAdid.split("/");
            if (!GameAssist.isScreenLandscare()) {
                // "/" splits to an empty array and "/222" gives an empty first part; both retry
                // with the next index.
                if (ids.length < 1 || ids[0].isEmpty()) {
                    Show(index + 1);
                    return;
                } else {
                    currentAdid = ids[0];
                }

            } else {
                // split drops trailing empty parts, so "111/" gives one element and landscape
                // retries with index + 1.
                if (ids.length < 2) {
                    Show(index + 1);
                    return;
                } else {
                    currentAdid = ids[1];
                }
            }

        }

        // Reached only once a usable ID is resolved, so skipped indexes never reach the base
        // class.
        super.Show(index);

        onAdRequest(elementAd);
       // The ad is requested only from the init success callback; an init failure is reported as a
       // failed ad.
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
            DebugLog.verbose(TAG, "KuaishouFeedInsert request fail: currentActivity is null");
            return;
        }
        try {

            // Long.valueOf throws on a non-numeric ID; that exception and any thrown synchronously
            // by the load call end in the catch below and fail the ad.
            KsScene scene = new KsScene.Builder(Long.valueOf(currentAdid)).build();
            KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {

                /**
                 * 请求全屏视频⼴告失败
                 *
                 * @param i   错误码
                 * @param s 错误信息
                 */
                @Override
                public void onError(int i, String s) {
                    onAdFailed(elementAd);
                    DebugLog.verbose(TAG, "ks fullScreenVideoAd request fail:" + i + " --message:" + s);
                }

                /**
                 * 请求全屏视频⼴告回调
                 *
                 * @param adList 全屏视频⼴告结果数据列表
                 */
                @Override
                public void onFullScreenVideoResult(List<KsFullScreenVideoAd> adList) {


                }

                /**
                 * 请求全屏视频⼴告加载成功回调
                 *
                 * @param adList 全屏视频⼴告结果数据列表
                 */
                @Override
                public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {
                    // Loaded is reported before the list is checked, so an empty result reports
                    // loaded and then failed.
                    onAdLoaded(elementAd);
                    if (adList != null && adList.size() > 0) {
                        showFullScreenVideo(adList.get(0));
                    } else {
                        onAdFailed(elementAd);
                        DebugLog.verbose(TAG, "ks fullScreenVideoAd request fail: nodata");
                    }
                }
            });
        } catch (Exception e) {
            onAdFailed(elementAd);
            DebugLog.verbose(TAG, "ks fullScreenVideoAd request fail: error:" + e.toString());
        }
    }

    private void showFullScreenVideo(KsFullScreenVideoAd adObject) {

        // Playback orientation uses the same orientation test that chose the slot ID part.
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().showLandscape(GameAssist.isScreenLandscare()).build();
        // An ad the SDK reports as not enabled is failed instead of shown.
        if (adObject != null && adObject.isAdEnable()) {
            adObject.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    DebugLog.verbose(TAG, "\u5168\u5c4f\u89c6\u9891\u2f34\u5e7f\u544a\u70b9\u51fb");
                    onAdClick(elementAd);
                }

                @Override
                public void onPageDismiss() {
                    DebugLog.verbose(TAG, "\u5168\u5c4f\u89c6\u9891\u2f34\u5e7f\u544a\u5173\u95ed");
                    onAdClosed(elementAd);
                }

                @Override
                public void onVideoPlayError(int what, int extra) {
                    // Play errors, completion and skips are only logged; closing is reported
                    // through onPageDismiss and presentation when playback starts.
                    DebugLog.verbose(TAG, "\u5168\u5c4f\u89c6\u9891\u2f34\u5e7f\u544a\u64ad\u653e\u51fa\u9519" + " code:" + what + "extra:" + extra);
                }

                @Override
                public void onVideoPlayEnd() {
                    DebugLog.verbose(TAG, "\u5168\u5c4f\u89c6\u9891\u2f34\u5e7f\u544a\u64ad\u653e\u5b8c\u6210");
                }

                @Override
                public void onVideoPlayStart() {
                    DebugLog.verbose(TAG, "\u5168\u5c4f\u89c6\u9891\u2f34\u5e7f\u544a\u64ad\u653e\u5f00\u59cb");
                    onAdPresent(elementAd);
                }

                @Override
                public void onSkippedVideo() {
                    DebugLog.verbose(TAG, "\u5168\u5c4f\u89c6\u9891\u2f34\u5e7f\u544a\u64ad\u653e\u8df3\u8fc7");
                }
            });
            adObject.showFullScreenVideoAd(mActivity, videoPlayConfig);
        } else {
            onAdFailed(elementAd);
            DebugLog.verbose(TAG, "\u6682\u2f46\u65e0\u53ef\u2f64\u7528\u5168\u5c4f\u89c6\u9891\u2f34\u5e7f\u544a\uff0c\u8bf7\u7b49\u5f85\u7f13\u5b58\u52a0\u8f7d\u6216\u8005\u91cd\u65b0\u5237\u65b0");
        }
    }
}
