/*
 * Fills an interstitial slot by loading a full-screen video ad through the TTAdNative SDK and
 * showing it as soon as it loads. Show chooses the slot id by index, reports the request, captures
 * an Activity, and starts SDK init via AdInitUtil.initCSJ; the success callback stores the
 * TTAdNative and calls requestAd. Load, show, bar-click and close events go to the BaseAdView
 * hooks, and each failure path calls onAdFailed. All trace output is logged at error level under
 * the class's simple name.
 */
package com.solmero.business.ads.providers.csj.m;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.providers.csj.ErrorInfoManager;
import com.solmero.business.ads.view.BaseAdView;
import com.solmero.business.assist.GameAssist;
import com.solmero.go.DebugLog;

public class CsjNewInsert extends BaseAdView {
    /**
     * Taken from the class object, so the tag always matches the class name.
     */
    private String TAG = CsjNewInsert.class.getSimpleName();
    /**
     * Set in Show before init; the loaded ad is shown on this Activity from the asynchronous load
     * callback.
     */
    Activity mActivity;
    /**
     * Written by the init success callback just before requestAd; requestAd treats null as a
     * failed attempt.
     */
    TTAdNative mTTAdNative;

    @Override
    public void Show(final int index) {

        elementAd = getElementAd();
        // Index 0, 1 and 2 map to adid1, adid2 and adid3; for example, index 5 falls to the empty
        // id.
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
        // An empty id passes the turn to aggAd.nextShow() and returns without calling super.Show
        // or onAdRequest.
        if (currentAdid.equals("")) {
            aggAd.nextShow();
            return;
        }
        super.Show(index);
        onAdRequest(elementAd);
        // Checked before init so the attempt fails quickly. The failure follows the onAdRequest
        // just reported.
        mActivity = GameAssist.getAvaliableActivity();
        if (mActivity == null) {
            onAdFailed(elementAd);
            DebugLog.error(TAG,"CsjNewInsert currentActivity is null");
            return;
        }
        // Init completes asynchronously; only onSuccess leads to requestAd.
        AdInitUtil.initCSJ(elementAd, new AdInitUtil.TTInitCallBack() {
            @Override
            public void onFail(int code, String msg) {
                onAdFailed(elementAd);
                DebugLog.error(TAG,"init fail:" + index + " msg:" + msg);
            }

            @Override
            public void onSuccess(TTAdNative ttAdNative) {
                mTTAdNative = ttAdNative;
                requestAd();
            }
        });

    }

    private void requestAd() {

        if (mTTAdNative != null) {
            // Landscape asks for 1920x1080 with orientation 2, and portrait asks for 1080x1920
            // with orientation 1.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(this.currentAdid)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(GameAssist.isScreenLandscare() ? 1920 : 1080,GameAssist.isScreenLandscare() ? 1080 : 1920)
                    .setOrientation(GameAssist.isScreenLandscare() ? 2 : 1)
                    .build();
            mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {


                @Override
                public void onError(int i, String s) {
                    DebugLog.error(TAG,"CsjNewInsertVideo fail:" + i + "--" + s);
                    // Error code 20001 alone is reported to ErrorInfoManager with the slot id; any
                    // error code still ends in onAdFailed.
                    if(i == 20001){
                        ErrorInfoManager.getInstance().PostErrorInfo(elementAd,currentAdid,String.valueOf(i),s);
                    }
                    onAdFailed(elementAd);
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {

                    // Loaded is reported first, then the listener is attached, then the ad is
                    // shown without waiting for caching.
                    onAdLoaded(elementAd);
                    DebugLog.error(TAG,"CsjNewInsert loaded");
                    // Video completion and skip are only logged and do not reach any BaseAdView
                    // hook.
                    ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            onAdPresent(elementAd);
                            DebugLog.error(TAG,"CsjNewInsert show");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            onAdClick(elementAd);
                            DebugLog.error(TAG,"CsjNewInsert bar click");
                        }

                        @Override
                        public void onAdClose() {
                            onAdClosed(elementAd);
                            DebugLog.error(TAG,"CsjNewInsert close");
                        }

                        @Override
                        public void onVideoComplete() {
                            DebugLog.error(TAG,"CsjNewInsert complete");
                        }

                        @Override
                        public void onSkippedVideo() {
                            DebugLog.error(TAG,"CsjNewInsert skipped");
                        }
                    });
                    // Uses the Activity captured in Show without checking it again.
                    ttFullScreenVideoAd.showFullScreenVideoAd(mActivity);
                }

                @Override
                public void onFullScreenVideoCached() {
                    DebugLog.error(TAG,"CsjNewInsert video cached");
                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

                }
            });
        } else {
            // Init succeeded but returned no TTAdNative, so the attempt is reported as failed.
            onAdFailed(elementAd);
            DebugLog.error(TAG,"CsjNewInsert init fail : mTTAdNative ==null");
        }
    }
}
