/*
 * Loads and shows a rewarded video through the TTAdNative SDK, and grants the reward through
 * onRewarded when the SDK reports that the reward arrived. Show picks the slot id by index,
 * reports the request, captures an Activity, and starts init via AdInitUtil.initCSJ. The success
 * callback stores the TTAdNative and calls requestAd, which loads the ad. After loading, requestAd
 * attaches the interaction listener and shows the ad if the captured Activity is still usable. The
 * isPre flag, set when the ad appears, decides whether a later video error counts as a failure.
 */
package com.solmero.business.ads.providers.csj.m;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.providers.csj.ErrorInfoManager;
import com.solmero.business.ads.view.BaseAdView;
import com.solmero.business.assist.GameAssist;
import com.solmero.go.DebugLog;

public class CsjRewardVideo extends BaseAdView {
    /**
     * Captured in Show before init and checked again for null and isFinishing just before showing,
     * because the load callback arrives later.
     */
    Activity mActivity;
    TTAdNative mTTAdNative;

    /**
     * Becomes true in onAdShow; onVideoError reads it.
     */
    boolean isPre;

    @Override
    public void Show(final int index) {
        elementAd = getElementAd();
        // Index 0, 1 and 2 select adid1, adid2 and adid3; every other index gives the empty id.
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
        // An empty id goes to aggAd.nextShow() and returns before super.Show and onAdRequest.
        if (currentAdid.equals("")) {
            aggAd.nextShow();
            return;
        }
        super.Show(index);
        onAdRequest(elementAd);
        // An unavailable Activity fails the attempt before SDK init is started.
        mActivity = GameAssist.getAvaliableActivity();
        if (mActivity == null) {
            onAdFailed(elementAd);
            DebugLog.error("CsjFullScreen", "CsjFullScreen currentActivity is null");
            return;
        }
        // Init failure always calls onAdFailed. In this class only, an init code of 20001 is also
        // forwarded to ErrorInfoManager.
        AdInitUtil.initCSJ(elementAd, new AdInitUtil.TTInitCallBack() {
            @Override
            public void onFail(int code, String msg) {
                onAdFailed(elementAd);
                DebugLog.error("CsjRewardVideo", "init fail:" + index + " msg:" + msg);
                if (code == 20001) {
                    ErrorInfoManager.getInstance().PostErrorInfo(elementAd, currentAdid, String.valueOf(code), msg);
                }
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
            // The express size is fixed at 1080x1920 whatever the orientation. Only setOrientation
            // follows the screen, with 2 in landscape and 1 otherwise. A fixed user id string is
            // passed through setUserID.
            final AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(currentAdid)
                    .setExpressViewAcceptedSize(1080, 1920)
                    .setSupportDeepLink(true)
                    .setUserID("user123")
                    .setOrientation(GameAssist.isScreenLandscare() ? 2 : 1)
                    .build();
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    // Load errors report onAdFailed and are logged; none are forwarded to
                    // ErrorInfoManager here.
                    onAdFailed(elementAd);
                    DebugLog.debug("CjsRewardVideo load fail code:" + i + "msg:" + s);
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                    onAdLoaded(elementAd);
                    // A null ad ends the attempt with onAdFailed before any listener is set or
                    // show call is made.
                    if (ttRewardVideoAd == null) {
                        DebugLog.debug("CjsRewardVideo load fail ttRewardVideoAd==null");
                        onAdFailed(elementAd);
                        return;
                    }
                    ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            DebugLog.debug("CsjRewardVideo onAdShow");
                            onAdPresent(elementAd);
                            // Set after onAdPresent, so any onVideoError from here on no longer
                            // reports a failure.
                            isPre = true;
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            DebugLog.debug("CsjRewardVideo onAdVideoBarClick");
                            onAdClick(elementAd);
                        }

                        @Override
                        public void onAdClose() {
                            onAdClosed(elementAd);
                            DebugLog.debug("CsjRewardVideo onAdClose");
                        }

                        @Override
                        public void onVideoComplete() {
                            DebugLog.debug("CsjRewardVideo onVideoComplete");
                        }

                        @Override
                        public void onVideoError() {
                            DebugLog.debug("CsjRewardVideo onVideoError");
                            // Only report a failure if the video never started showing
                            if (!isPre) {
                                onAdFailed(elementAd);
                            }
                        }


                        @Override
                        public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {

                        }

                        @Override
                        public void onRewardArrived(boolean b, int i, Bundle bundle) {
                            DebugLog.debug("CsjRewardVideo onRewardVerify booleqan:" + b + "bundle :" + bundle.toString());
                            // Only a true first argument grants the reward. For example,
                            // onRewardArrived(false, 0, bundle) just logs, and the int argument is
                            // never read.
                            if (b) {
                                onRewarded(elementAd);
                            }
                        }

                        @Override
                        public void onSkippedVideo() {
                            DebugLog.debug("CsjRewardVideo onSkippedVideo");
                        }
                    });
                    // A null or finishing Activity turns an ad that has already loaded into a
                    // failure instead of a show.
                    if (mActivity != null && !mActivity.isFinishing()) {
                        ttRewardVideoAd.showRewardVideoAd(mActivity);
                    } else {
                        onAdFailed(elementAd);
                        DebugLog.debug("CjsRewardVideo wanna to show Video but CurrentActivity is null or currentActivity is finish:" + mActivity);
                    }
                }

                @Override
                public void onRewardVideoCached() {
                    DebugLog.debug("CsjRewardVideo onRewardVideoCached");
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

                }
            });
        } else {

            DebugLog.debug("CjsRewardVideo init fail : mTTAdNative ==null");
        }
    }
}
