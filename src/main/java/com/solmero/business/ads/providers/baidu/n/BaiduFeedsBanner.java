/*
 * Requests one Baidu native feed ad for the element's chosen ad id, downloads its image with Glide
 * and, once the bitmap arrives, places it in the banner window and registers it with the SDK for
 * exposure and click events. Results go out through the BannerAdView reporting methods in the
 * order request, loaded, then present or failed. A click reports and then closes the banner. The
 * elementAd and currentAdid fields set in Show are the state every callback reads.
 */
package com.solmero.business.ads.providers.baidu.n;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.view.BannerAdView;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.business.utils.GlideUtils;
import com.solmero.go.DebugLog;

import java.util.List;

/**
 * Banner from a Baidu native feed ad, loaded as BaiduFeedsVideoInsert loads it and shown as
 * its image.
 */
public class BaiduFeedsBanner extends BannerAdView {

    private static final String TAG = "BaiduFeedsBanner";

    @Override
    public void Show(int scanAdNum) {
        elementAd = getElementAd();
        // Slots 0 to 2 pick adid1 to adid3. Any other slot yields an empty id, so for example
        // Show(5) goes straight to aggAd.nextShow.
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
        // super.Show and onAdRequest run only for a non-empty id. The SDK is initialised with the
        // element's app id before the request object is built.
        super.Show(scanAdNum);
        onAdRequest(elementAd);
        AdInitUtil.initBaidu(elementAd.getAppid());
        new BaiduNative(SDKGlobal.mContext, currentAdid, new BaiduNative.NativeADEventListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // Loaded is reported before the list is checked, so a null or empty list produces
                // loaded followed by failed.
                onAdLoaded(elementAd);
                if (list != null && list.size() > 0) {
                    // Only the first response is rendered, and any others are ignored.
                    renderView(list.get(0));
                } else {
                    BaiduFeedsBanner.this.onAdFailed(elementAd);
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode nativeErrCode) {
                DebugLog.error(TAG, "onNativeFail:" + nativeErrCode);
                BaiduFeedsBanner.this.onAdFailed(elementAd);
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

    /**
     * Builds a fresh ImageView for each response. Nothing is shown until Glide delivers the
     * bitmap, and a failed image load is reported as an ad failure even though loaded was already
     * sent.
     */
    private void renderView(final NativeResponse nativeResponse) {
        final ImageView image = new ImageView(SDKGlobal.mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtils.displayImage(nativeResponse.getImageUrl(), image, new GlideUtils.LoaderListener() {
            @Override
            public void loadSuccess(Bitmap bitmap) {
                // The image is attached and the window opened before the view is registered, so
                // registration always targets a view that is already in the banner.
                addBanner2View(image, elementAd.getMistakeClickProbability());
                addWindow(false);
                nativeResponse.registerViewForInteraction(image, new NativeResponse.AdInteractionListener() {
                    @Override
                    public void onADExposed() {
                        onAdPresent(elementAd);
                    }

                    @Override
                    public void onAdClick() {
                        // The click is reported first, and only then is the banner window removed.
                        BaiduFeedsBanner.this.onAdClick(elementAd);
                        removeWindow();
                    }

                    @Override
                    public void onADStatusChanged() {
                    }
                });
            }

            @Override
            public void loadFail(String msg) {
                DebugLog.error(TAG, "image load fail:" + msg);
                onAdFailed(elementAd);
            }
        });
    }
}
