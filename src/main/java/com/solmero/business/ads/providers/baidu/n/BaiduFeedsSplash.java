/*
 * Requests one Baidu native feed ad through the splash's activity and loads its image into the
 * splash view that SplashAdView provides. The SDK listener passes the first response to
 * renderView. renderView registers the whole splash root for exposure and clicks and then opens
 * the window. Reports go out in the order request, loaded, then present or failed. Unlike the
 * banner and insert versions, a click here only reports and does not remove the window.
 */
package com.solmero.business.ads.providers.baidu.n;

import android.app.Activity;
import android.graphics.Bitmap;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.SplashAdCallBack;
import com.solmero.business.ads.view.SplashAdView;
import com.solmero.business.utils.GlideUtils;
import com.solmero.go.DebugLog;

import java.util.List;

/**
 * Splash from a Baidu native feed ad, loaded as BaiduFeedsVideoInsert loads it and shown as its
 * image in the splash.
 */
public class BaiduFeedsSplash extends SplashAdView {

    private static final String TAG = "BaiduFeedsSplash";

    /**
     * The activity and callback are passed to SplashAdView, and that activity is also the context
     * the request is built with.
     */
    public BaiduFeedsSplash(Activity activity, SplashAdCallBack callBack) {
        super(activity, callBack);
    }

    @Override
    public void Show(int scanAdNum) {
        elementAd = getElementAd();
        // Slots 0 to 2 select adid1 to adid3, and anything else gives an empty id that hands
        // straight to aggAd.nextShow.
        switch (scanAdNum) {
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
        // The request is reported and the SDK initialised with the element's app id only after a
        // non-empty id is found.
        super.Show(scanAdNum);
        onAdRequest(elementAd);
        AdInitUtil.initBaidu(elementAd.getAppid());
        new BaiduNative(activity, currentAdid, new BaiduNative.NativeADEventListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // Loaded is sent before the list check, so an empty or null list gives loaded and
                // then failed.
                onAdLoaded(elementAd);
                if (list != null && list.size() > 0) {
                    renderView(list.get(0));
                } else {
                    BaiduFeedsSplash.this.onAdFailed(elementAd);
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode nativeErrCode) {
                DebugLog.error(TAG, "onNativeFail:" + nativeErrCode);
                BaiduFeedsSplash.this.onAdFailed(elementAd);
            }

            @Override
            public void onADExposed(NativeResponse nativeResponse) {
            }

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onVideoDownloadFailed() {
            }

            @Override
            public void onLpClosed() {
            }

            @Override
            public void onAdClick(NativeResponse nativeResponse) {
            }
        }, false).makeRequest();
    }

    private void renderView(final NativeResponse nativeResponse) {
        // The image is loaded into the existing splashImg rather than a new view. A failed load is
        // reported as an ad failure.
        GlideUtils.displayImage(nativeResponse.getImageUrl(), splashImg, new GlideUtils.LoaderListener() {
            @Override
            public void loadSuccess(Bitmap bitmap) {
                // The root view, not just the image, is registered, so the whole splash area takes
                // part in exposure and clicks.
                nativeResponse.registerViewForInteraction(rootView, new NativeResponse.AdInteractionListener() {
                    @Override
                    public void onADExposed() {
                        onAdPresent(elementAd);
                    }

                    @Override
                    public void onAdClick() {
                        BaiduFeedsSplash.this.onAdClick(elementAd);
                    }

                    @Override
                    public void onADStatusChanged() {
                    }
                });
                // The window opens only after registration, and only when the image loaded.
                addWindow(false);
            }

            @Override
            public void loadFail(String msg) {
                DebugLog.error(TAG, "image load fail:" + msg);
                onAdFailed(elementAd);
            }
        });
    }
}
