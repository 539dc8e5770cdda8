/*
 * Loads a full-screen video ad for one ad slot through the TTAdNative SDK and shows it as soon as
 * it loads. Show picks the slot id by index, reports the request, captures an Activity, and starts
 * SDK init through AdInitUtil.initCSJ. The init success callback stores the TTAdNative in a field
 * and calls requestFullScreen, which builds the AdSlot and starts the load. Load, show, bar-click
 * and close events are passed on to the BaseAdView hooks, and each failure path shown here calls
 * onAdFailed.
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

public class CsjFullScreenVideo extends BaseAdView {
    private String TAG = "CsjFullScreenVideo";
    /**
     * Captured in Show before init starts, and used later in the asynchronous load callback to
     * show the ad.
     */
    Activity mActivity;
    /**
     * Written by the initCSJ success callback just before requestFullScreen runs;
     * requestFullScreen treats null as a failed attempt.
     */
    TTAdNative mTTAdNative;

    @Override
    public void Show(final int index) {
        elementAd = getElementAd();
        // Index 0, 1 and 2 select adid1, adid2 and adid3. Any other index, for example 3, yields
        // the empty id, which the next check handles.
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
        // An empty id, from an unset slot or an out-of-range index, hands off to aggAd.nextShow()
        // and returns before super.Show and onAdRequest run.
        if (currentAdid.equals("")) {
            aggAd.nextShow();
            return;
        }
        super.Show(index);
        onAdRequest(elementAd);
        // The Activity is looked up before SDK init, so a missing Activity fails at once.
        // onAdRequest has already been reported, so this failure pairs with that request.
        mActivity = GameAssist.getAvaliableActivity();
        if (mActivity == null) {
            onAdFailed(elementAd);
            DebugLog.error(TAG,"CsjFullScreen currentActivity is null");
            return;
        }
        // Init is asynchronous. Loading starts only from onSuccess, and onFail reports the failure
        // with the index in the log.
        AdInitUtil.initCSJ(elementAd, new AdInitUtil.TTInitCallBack() {
            @Override
            public void onFail(int code, String msg) {
                onAdFailed(elementAd);
                DebugLog.error(TAG,"init fail:" + index + " msg:" + msg);
            }

            @Override
            public void onSuccess(TTAdNative ttAdNative) {
                mTTAdNative = ttAdNative;
                requestFullScreen();
            }
        });

    }

    private void requestFullScreen() {

        if (mTTAdNative != null) {
            // Sizes swap with orientation. Landscape requests 1920x1080 with orientation 2, and
            // portrait requests 1080x1920 with orientation 1.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(this.currentAdid)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(GameAssist.isScreenLandscare() ? 1920 : 1080,GameAssist.isScreenLandscare() ? 1080 : 1920)
                    .setOrientation(GameAssist.isScreenLandscare() ? 2 : 1)
                    .build();
            mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {


                @Override
                public void onError(int i, String s) {
                    DebugLog.debug("CsjFullScreenVideo fail:" + i + "--" + s);
                    // Only error code 20001 is passed to ErrorInfoManager, together with the slot
                    // id and message; every error still reports onAdFailed.
                    if(i == 20001){
                        ErrorInfoManager.getInstance().PostErrorInfo(elementAd,currentAdid,String.valueOf(i),s);
                    }
                    onAdFailed(elementAd);
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {

                    // onAdLoaded is reported before the listener is attached, and the ad is shown
                    // right away rather than waiting for the cached callback.
                    onAdLoaded(elementAd);
                    DebugLog.debug("FullVideoAd loaded");
                    // Completion and skip are only logged; only show, bar click and close reach
                    // the BaseAdView hooks.
                    ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            onAdPresent(elementAd);
                            DebugLog.debug("FullVideoAd show");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            onAdClick(elementAd);
                            DebugLog.debug("FullVideoAd bar click");
                        }

                        @Override
                        public void onAdClose() {
                            onAdClosed(elementAd);
                            DebugLog.debug("FullVideoAd close");
                        }

                        @Override
                        public void onVideoComplete() {
                            DebugLog.debug("FullVideoAd complete");
                        }

                        @Override
                        public void onSkippedVideo() {
                            DebugLog.debug("FullVideoAd skipped");
                        }
                    });
                    // Shows on the Activity captured in Show; it is not looked up again here.
                    ttFullScreenVideoAd.showFullScreenVideoAd(mActivity);
                }

                @Override
                public void onFullScreenVideoCached() {
                    DebugLog.debug("FullVideoAd video cached");
                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

                }
            });
        } else {
            // Reached when init reported success but handed back a null TTAdNative; the attempt
            // counts as failed.
            onAdFailed(elementAd);
            DebugLog.debug("CsjFullScreen init fail : mTTAdNative ==null");
        }
    }
}
