/*
 * Loads a Kuaishou splash ad and places its view in the splash view's rootView, reporting each
 * stage through the base class hooks. Show picks a slot ID by index, with no orientation split,
 * and calls fetchAd after the SDK initializes with the element's app ID. Click, start, skip and
 * show errors are forwarded to the base hooks. The isClose flag, set when the ad is closed, keeps
 * a later show error from also being reported as a failure.
 */
package com.solmero.business.ads.providers.ks.m;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.SplashAdCallBack;
import com.solmero.business.ads.info.ElementAd;
import com.solmero.business.ads.view.SplashAdView;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.go.DebugLog;

public class KuaishouMSplash extends SplashAdView {
    private String TAG = "KuaishouMSplash";


    /**
     * Activity and callback go straight to the base splash view.
     */
    public KuaishouMSplash(Activity activity, SplashAdCallBack callBack) {
        super(activity, callBack);
    }

    @Override
    public void Show(int index) {
        elementAd = getElementAd();
        // Only indexes 0 to 2 give a slot ID; others fall to the empty case below.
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

        // An empty ID hands control to aggAd.nextShow and nothing is requested.
        if (currentAdid.equals("")) {
            aggAd.nextShow();
            return;
        }

        // Splash IDs are used whole: unlike the other ad types, a slash is not split by
        // orientation.
        super.Show(index);


        onAdRequest(elementAd);


        // fetchAd runs only after the SDK initializes; an init failure fails the ad.
        AdInitUtil.initKs(elementAd.getAppid(), new AdInitUtil.InitSDKListener() {
            @Override
            public void onSuccess() {
                fetchAd();
            }

            @Override
            public void onFail() {
                onAdFailed(elementAd);
            }
        });

    }


    private void fetchAd() {
        // addWindow(false) is called here before the request and again after the ad view is added.
        addWindow(false);
        try {

            // A non-numeric ID makes Long.valueOf throw, which the catch below reports as a
            // failure.
            KsScene scene = new KsScene.Builder(Long.valueOf(currentAdid)).build();
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {

                /**
                 * 请求⼴告失败
                 *
                 * @param i   错误码
                 * @param s     错误信息
                 */
                @Override
                public void onError(int i, String s) {
                    onAdFailed(elementAd);
                    DebugLog.verbose(TAG, "ks msplash request fail:" + i + " --message:" + s);
                }

                @Override
                public void onRequestResult(int adNumber) {

                }


                @Override
                public void onSplashScreenAdLoad(KsSplashScreenAd adObject) {
                    // Loaded is reported as soon as the ad object arrives, before its view is
                    // built.
                    onAdLoaded(elementAd);
                    DebugLog.error(TAG, "is Video:" + adObject.isVideo() + "--- isadenable:" + adObject.isAdEnable());
                    // The view is built with the global SDKGlobal.mContext, and this listener
                    // forwards the ad's events.
                    View view = adObject.getView(SDKGlobal.mContext, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                        /**
                         * ⼴告点击回调
                         */
                        @Override
                        public void onAdClicked() {
                            DebugLog.error(TAG, "onClick");
                            onAdClick(elementAd);
                        }

                        /**
                         * 下载提示窗下载取消事件回调
                         */
                        @Override
                        public void onDownloadTipsDialogCancel() {
                            DebugLog.error(TAG, "onDownloadTipsDialogCancel");
                        }

                        /**
                         * 下载提示窗消失事件回调
                         */
                        @Override
                        public void onDownloadTipsDialogDismiss() {
                            DebugLog.error(TAG, "onDownloadTipsDialogDismiss");
                        }

                        /**
                         * 下载提示窗下载显示事件回调
                         */
                        @Override
                        public void onDownloadTipsDialogShow() {
                            DebugLog.error(TAG, "onDownloadTipsDialogShow");
                        }

                        /**
                         * 开屏⼴告展示结束回调
                         */
                        @Override
                        public void onAdShowEnd() {
                            // The natural end of the ad is only logged; closing is reported only
                            // by a skip.
                            DebugLog.error(TAG, "onAdShowEnd");
                        }

                        /**
                         * 开屏广告播放出错事件回调
                         *
                         * @param i 错误码
                         * @param s 错误信息
                         */
                        @Override
                        public void onAdShowError(int i, String s) {
                            // An error after the ad was closed is ignored, so a finished ad is not
                            // also reported as failed.
                            if (!isClose) {
                                DebugLog.error(TAG, "onAdShowError:" + i + "   msg:" + s);
                                onAdFailed(elementAd);

                            }
                        }

                        /**
                         * ⼴告开始展示回调
                         */
                        @Override
                        public void onAdShowStart() {
                            DebugLog.error(TAG, "onAdShowStart");
                            onAdPresent(elementAd);
                        }

                        /**
                         * 展示过程中点击跳过回调
                         */
                        @Override
                        public void onSkippedAd() {
                            DebugLog.error(TAG, "onSkippedAd");
                            // This calls the override below, which sets isClose.
                            onAdClosed(elementAd);
                        }
                    });
                    // The ad view fills rootView in both directions.
                    rootView.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    addWindow(false);
                }
            });
        } catch (Exception e) {
            onAdFailed(elementAd);
            DebugLog.verbose(TAG, "ks fullScreenVideoAd request fail: error:" + e.toString());
        }
    }

    /**
     * Set true once the ad is closed and never set back to false in this class; onAdShowError
     * reads it.
     */
    private boolean isClose;

    @Override
    public void onAdClosed(ElementAd elementAd) {
        // The base class is notified before the flag changes, so the base handling runs with
        // isClose still false.
        super.onAdClosed(elementAd);
        isClose = true;
    }
}
