/*
 * Loads a splash ad through the TTAdNative SDK and, after it renders, places its view in the
 * SplashAdView's rootView and adds the window. Show picks the slot id by index, reports the
 * request, and starts SDK init via AdInitUtil.initCSJ; the success callback stores the TTAdNative
 * and calls requestAd. requestAd builds the AdSlot and posts loadSplashAd to the main thread,
 * passing 5000 as the final argument. Load and render outcomes, plus the splash ad's show, close
 * and click events, are mapped onto the base class hooks. Each failure path in the callbacks calls
 * onAdFailed.
 */
package com.solmero.business.ads.providers.csj.m;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.SplashAdCallBack;
import com.solmero.business.ads.providers.csj.ErrorInfoManager;
import com.solmero.business.ads.view.SplashAdView;
import com.solmero.business.assist.GameAssist;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.business.utils.ViewUtils;
import com.solmero.go.DebugLog;

public class CsjMSplash extends SplashAdView {
    private String TAG = "CsjMSplash";

    /**
     * isShowSkip is set after the super call, so this value replaces whatever SplashAdView set in
     * its constructor.
     */
    public CsjMSplash(Activity activity, SplashAdCallBack callBack) {
        super(activity, callBack);
        isShowSkip = false;
    }

    /**
     * Written by the initCSJ success callback right before requestAd runs.
     */
    TTAdNative mTTAdNative;

    @Override
    public void Show(final int index) {
        elementAd = getElementAd();
        // Index 0, 1 and 2 choose adid1, adid2 and adid3; any other index gives the empty id,
        // which is handled below.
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
        // An empty id hands off to aggAd.nextShow() and returns before super.Show or onAdRequest.
        if (currentAdid.equals("")) {
            aggAd.nextShow();
            return;
        }
        // No Activity lookup happens here. The splash works against the activity given to the
        // constructor, which later checks compare with the foreground Activity.
        super.Show(index);
        onAdRequest(elementAd);
        AdInitUtil.initCSJ(elementAd, new AdInitUtil.TTInitCallBack() {
            @Override
            public void onFail(int code, String msg) {
                onAdFailed(elementAd);
                DebugLog.error(TAG, "init fail:" + index + " msg:" + msg);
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


            // Two sizes are set. The image size swaps between 1920x1080 and 1080x1920 by
            // orientation. The express size is the screen width and height in dp, which ViewUtils
            // reads from the constructor's activity. Orientation is 2 in landscape and 1
            // otherwise.
            final AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(currentAdid)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(GameAssist.isScreenLandscare() ? 1920 : 1080,GameAssist.isScreenLandscare() ? 1080 : 1920)
                    .setExpressViewAcceptedSize(ViewUtils.getScreenWidthDp(activity), ViewUtils.getScreenHeightDp(activity))
                    .setOrientation(GameAssist.isScreenLandscare() ? 2 : 1)
                    .build();
            DebugLog.error(TAG, "params:" + adSlot.toString());
            // The load call runs inside SDKGlobal.runOnMainThread. adSlot is final, so the
            // Runnable can capture it.
            SDKGlobal.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
                        @Override
                        public void onSplashLoadSuccess() {
                            // A successful load only reports onAdLoaded. The view is attached only
                            // after onSplashRenderSuccess.
                            onAdLoaded(elementAd);
                            DebugLog.error(TAG, "onSplashLoadSuccess");
                        }

                        @Override
                        public void onSplashLoadFail(CSJAdError csjAdError) {
                            // Only code 20001 is forwarded to ErrorInfoManager; every load failure
                            // still calls onAdFailed.
                            if(csjAdError.getCode() == 20001){
                                ErrorInfoManager.getInstance().PostErrorInfo(elementAd,currentAdid,String.valueOf(csjAdError.getCode()),csjAdError.getMsg());
                            }
                            onAdFailed(elementAd);
                            DebugLog.error(TAG, "CsjMSplash load Fail " + csjAdError.toString());
                        }

                        @Override
                        public void onSplashRenderSuccess(CSJSplashAd ad) {
                            // If the foreground Activity is no longer the constructor's activity,
                            // the rendered ad is reported as failed and never added. This keeps a
                            // splash from landing on another screen.
                            if(GameAssist.getCurrentActivity()!=activity){
                                DebugLog.verbose("Splash","已经不是启屏页了");
                                onAdFailed(elementAd);
                                return;
                            }
                            // Both the ad and its splash view must be non-null. The listener is
                            // set before the view is added to rootView.
                            if (ad != null && ad.getSplashView() != null) {
                                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                                    @Override
                                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                                        DebugLog.error(TAG, "CsjMSplash onAdShow");
                                        onAdPresent( elementAd);
                                    }

                                    @Override
                                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                                        // The int close reason is ignored; every close, skipped or
                                        // not, reports onAdClosed.
                                        DebugLog.error(TAG, "CsjMSplash onAdSkip");
                                        onAdClosed(elementAd);

                                    }

                                    @Override
                                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                                        DebugLog.error(TAG, "CsjMSplash onAdClicked");
                                        onAdClick(elementAd);

                                    }
                                });

                                // The SDK view goes into rootView first, and only then is
                                // addWindow(false) called.
                                rootView.addView(ad.getSplashView());
                                addWindow(false);
                            } else {
                                onAdFailed(elementAd);
                                DebugLog.error(TAG, "CsjMSplash load fail ttsplashAd==null or getSplashView==null");
                            }
                        }

                        @Override
                        public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                            // A render failure ends the attempt the same way a load failure does,
                            // apart from the 20001 report.
                            onAdFailed(elementAd);
                            DebugLog.error(TAG, "onSplashRenderFail:" + csjAdError.toString());
                        }
                    }, 5000);
                }
            });

        }
    }

}
