/*
 * Shows a Baidu feed ad as an interstitial, rendered by the SDK's own template view. Show selects
 * and orients the ad id the same way the video variant does, reports the request, initialises
 * Baidu and calls fetchAd. The first loaded response is wrapped in a FeedNativeView inside a
 * full-size FrameLayout, added to the window and registered for exposure and click tracking. The
 * elementAd and currentAdid fields set in Show are read by the later callbacks.
 */
package com.solmero.business.ads.providers.baidu.nm;

import android.widget.FrameLayout;

import com.baidu.mobad.feeds.BaiduNativeManager;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.XAdNativeResponse;
import com.baidu.mobads.component.FeedNativeView;
import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.view.InsertAdView;
import com.solmero.business.assist.GameAssist;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.go.DebugLog;

import java.util.List;

public class BaiduFeedsModelInsert extends InsertAdView {
    private String TAG = "BaiduFeedsModelInsert";

    @Override
    public void Show(int scanAdNum) {
        elementAd = getElementAd();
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
        // An empty id, which every slot past 2 produces, hands over to the aggregator's next ad.
        if (currentAdid.equals("")) {
            aggAd.nextShow(); // 进入下一个广告
            return;
        }
        // Portrait uses the part before the slash and landscape uses the part after it. A missing
        // part skips to the next slot, as with "/b" in portrait or "a/" in landscape.
        if (currentAdid.contains("/")) {
            String[] str = currentAdid.split("/");
            if (!GameAssist.isScreenLandscare()) {
                if (str.length < 1 || str[0].isEmpty()) {
                    Show(scanAdNum + 1);
                    return;
                } else {
                    currentAdid = str[0];
                }
            } else {
                if (str.length < 2) {
                    Show(scanAdNum + 1);
                    return;
                } else {
                    currentAdid = str[1];
                }
            }
        }
        super.Show(scanAdNum);
        onAdRequest(elementAd);
        String appid = elementAd.getAppid();
        AdInitUtil.initBaidu(appid);
        fetchAd();
    }

    /**
     * 请求广告
     */
    private void fetchAd() {
        // A new manager is built for each request from the id chosen in Show.
        BaiduNativeManager mBaiduNativeManager = new BaiduNativeManager(SDKGlobal.mContext, currentAdid);

        mBaiduNativeManager.loadFeedAd(null,new BaiduNativeManager.NativeLoadListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // As in the video variant, loaded is reported before the list is checked for
                // emptiness.
                onAdLoaded(elementAd);
                if(list!= null && list.size()>0){
                    renderView(list.get(0));
                }else{
                    DebugLog.error(TAG, "返回数据为空");
                    onAdFailed(elementAd);
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode nativeErrCode) {
                DebugLog.error(TAG, "onLoadFail:" + nativeErrCode);
            }

            @Override
            public void onLpClosed() {
                DebugLog.error(TAG, "onLpClosed:");
            }

            @Override
            public void onVideoDownloadSuccess() {
                DebugLog.error(TAG, "onVideoDownloadSuccess:");
            }

            @Override
            public void onVideoDownloadFailed() {
                DebugLog.error(TAG, "onVideoDownloadFailed:");
            }

            // A load failure carries two strings, which are logged together before the element is
            // reported as failed.
            @Override
            public void onLoadFail(String s, String s1) {
                DebugLog.error(TAG, "onLoadFail:" + s+"--"+s1);
                onAdFailed(elementAd);
            }
        });
    }

    /**
     * 渲染广告视图
     */
    private void renderView(final NativeResponse adData) {
        // The view is built on the global context, with no current-activity check like the one in
        // the video variant.
        FrameLayout layout = new FrameLayout(SDKGlobal.mContext);
        FeedNativeView baiduAdView = new FeedNativeView(SDKGlobal.mContext);
        // The cast requires the SDK to return an XAdNativeResponse; any other NativeResponse type
        // throws ClassCastException here.
        XAdNativeResponse xAdNativeResponse = (XAdNativeResponse) adData;
        baiduAdView.setAdData(xAdNativeResponse);
        layout.addView(baiduAdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        addInsert2View(layout, elementAd.getMistakeClickProbability());
        addWindow(false);
        // An exposure reports presentation and a click reports onAdClick; status changes are
        // ignored.
        adData.registerViewForInteraction(layout, new NativeResponse.AdInteractionListener() {
            @Override
            public void onADExposed() {
                onAdPresent(elementAd);
            }

            @Override
            public void onAdClick() {
                BaiduFeedsModelInsert.this.onAdClick(elementAd);
            }

            @Override
            public void onADStatusChanged() {

            }
        });
    }
}
