/*
 * Loads and shows a Baidu reward video. Show resolves the ad id for the slot and orientation and
 * needs an available activity. fetchAd then creates a RewardVideoAd and starts loading. When the
 * video download succeeds, the listener reports it as loaded and shows it at once if the ad is
 * ready, or reports failure otherwise. playCompletion grants the reward through onRewarded.
 */
package com.solmero.business.ads.providers.baidu.m;

import android.app.Activity;

import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.view.BaseAdView;
import com.solmero.business.assist.GameAssist;
import com.solmero.go.DebugLog;

public class BaiduMRewardVideo extends BaseAdView {
    private String TAG = "BaiduMRewardVideo";
    RewardVideoAd videoAd;
    private Activity mActivity;

    @Override
    public void Show(final int index) {
        elementAd = getElementAd();
        // Slots 0 to 2 pick a configured id. Other indexes give an empty id and pass control to
        // aggAd.nextShow.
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
        if (currentAdid.equals("")) {
            aggAd.nextShow();
            return;
        }
        // With "p/l", portrait takes p and landscape takes l. An empty portrait half, or a missing
        // landscape half (for "p/" split leaves one element), retries the next index.
        if (currentAdid.contains("/")) {
            String[] strings = currentAdid.split("/");
            if (!GameAssist.isScreenLandscare()) {//竖屏
                if (strings.length < 1 || strings[0].isEmpty()) {
                    Show(index + 1);
                    return;
                }
                currentAdid = strings[0];
            } else {
                if (strings.length < 2) {//横屏
                    Show(index + 1);
                    return;
                }
                currentAdid = strings[1];
            }
        }
        super.Show(index);
        onAdRequest(elementAd);
        mActivity = GameAssist.getAvaliableActivity();
        if (mActivity == null) {
            onAdFailed(elementAd);
            DebugLog.error(TAG, "currentActivity is null");
            return;
        }
        fetchAd();
    }

    private void fetchAd() {
        AdInitUtil.initBaidu(elementAd.getAppid());
        // videoAd is reassigned on every Show, and the listener reads the field, so readiness is
        // checked on whichever instance is current.
        videoAd = new RewardVideoAd(mActivity, currentAdid, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                DebugLog.error(TAG, "onAdShow");
                onAdPresent(elementAd);
            }

            @Override
            public void onAdClick() {
                DebugLog.error(TAG, "onAdClick");
                BaiduMRewardVideo.this.onAdClick(elementAd);
            }

            @Override
            public void onAdClose(float v) {
                onAdClosed(elementAd);
                DebugLog.error(TAG, "onAdClose");
            }

            @Override
            public void onAdFailed(String s) {
                DebugLog.error(TAG, "onAdFailed:" + s);
                // The call is qualified because the listener's own onAdFailed(String) would
                // otherwise hide the outer method.
                BaiduMRewardVideo.this.onAdFailed(elementAd);
            }

            @Override
            public void onVideoDownloadSuccess() {
                DebugLog.error(TAG, "onVideoDownloadSuccess");
                // Loaded is reported before the readiness check, so a video that is not ready
                // reports both loaded and failed.
                onAdLoaded(elementAd);
                if (videoAd.isReady()) {
                    videoAd.show();
                } else {
                    BaiduMRewardVideo.this.onAdFailed(elementAd);
                    DebugLog.error(TAG, "video is no ready!");
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                BaiduMRewardVideo.this.onAdFailed(elementAd);
                DebugLog.error(TAG, "onVideoDownloadFailed");
            }

            @Override
            public void playCompletion() {
                // In this class the reward follows full playback only, not a click or a close.
                onRewarded(elementAd);
                DebugLog.error(TAG, "playCompletion");
            }
        }, true);
        videoAd.load();

    }
}
