/*
 * Shows a Baidu native video ad as an interstitial. Show picks one of the element's three ad ids
 * for the given slot and trims it to the part for the current orientation. It then reports the
 * request, initialises Baidu with the element's app id and calls fetchAd. fetchAd sends one native
 * request, and its load callback passes the first response to renderView. renderView inflates the
 * insert layout, fills the video view, icon, texts and call-to-action, adds it to the window and
 * registers it for exposure and click tracking. The elementAd and currentAdid fields set in Show
 * are read by the later callbacks.
 */
package com.solmero.business.ads.providers.baidu.n;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.component.INativeVideoListener;
import com.baidu.mobads.component.XNativeView;
import com.solmero.Ads.R;
import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.view.InsertAdView;
import com.solmero.business.assist.GameAssist;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.business.utils.GlideUtils;
import com.solmero.go.DebugLog;
import com.solmero.plugin.layout.PluginInflater;

import java.util.List;

public class BaiduFeedsVideoInsert extends InsertAdView {

    private String TAG = "BaiduNInsert";

    /**
     * Slots 0 to 2 map to adid1 to adid3, and any other slot yields an empty id. So skipping
     * forward from slot 2 lands on slot 3, gets an empty id and ends in aggAd.nextShow(), which
     * moves the aggregator on to its next ad.
     */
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
        if (currentAdid.equals("")) {
            aggAd.nextShow(); // 进入下一个广告
            return;
        }
        // An id with a slash holds a portrait part before the slash and a landscape part after it;
        // an id without a slash is used in both orientations. Example: "a/b" gives "a" in portrait
        // and "b" in landscape. "/b" splits to ["", "b"], so portrait skips to the next slot. "a/"
        // splits to just ["a"] because split drops trailing empty strings, so landscape skips.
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
        // The slot reaches the base class only once an id is settled. The request is then
        // reported, and Baidu is initialised with the element's app id before fetchAd builds the
        // request from currentAdid.
        super.Show(scanAdNum);
        onAdRequest(elementAd);
        String appid = elementAd.getAppid();
        AdInitUtil.initBaidu(appid);
        fetchAd();
    }


    /**
     * Only the first response in a non-empty list is rendered. A null or empty list, and a failed
     * request, fail this provider.
     */
    private void fetchAd() {
        BaiduNative mBaiduNative = new BaiduNative(SDKGlobal.mContext, currentAdid,
                new BaiduNative.NativeADEventListener() {
                    @Override
                    public void onNativeLoad(List<NativeResponse> list) {
                        DebugLog.error(TAG, "广告加载成功");
                        // Loaded is reported before the list is checked, so an empty result is
                        // reported first as loaded and then as failed.
                        onAdLoaded(elementAd);
                        if (list != null && list.size() > 0) {
                            renderView(list.get(0));
                        } else {
                            onAdFailed(elementAd);
                        }
                    }

                    @Override
                    public void onNativeFail(NativeErrorCode nativeErrCode) {
                        DebugLog.error(TAG, "onNativeFail:" + nativeErrCode);
                        onAdFailed(elementAd);
                    }

                    @Override
                    public void onADExposed(NativeResponse nativeResponse) {
                        DebugLog.error(TAG, "onADExposed: " + nativeResponse.getTitle());
                    }

                    @Override
                    public void onVideoDownloadSuccess() {
                        DebugLog.error(TAG, "onVideoDownloadSuccess");
                    }

                    @Override
                    public void onVideoDownloadFailed() {
                        DebugLog.error(TAG, "onVideoDownloadFailed");
                    }

                    @Override
                    public void onLpClosed() {
                        DebugLog.error(TAG, "onLpClosed");
                    }

                    @Override
                    public void onAdClick(NativeResponse nativeResponse) {
                        DebugLog.error(TAG, "onAdClick: " + nativeResponse.getTitle());
                    }
                }, false);
        mBaiduNative.makeRequest();//发起请求
    }


    private void renderView(NativeResponse mNativeResponse) {
        // Rendering needs a live activity to inflate the plugin layout; without one the provider
        // reports failure instead of showing anything.
        final Activity currentActivity = GameAssist.getAvaliableActivity();
        if (currentActivity == null) {
            onAdFailed(elementAd);
            DebugLog.verbose(TAG, "request fail: currentActivity is null");
            return;
        }
        RelativeLayout insertRl = (RelativeLayout) PluginInflater.from(currentActivity).inflate(R.layout.baidu_insert_video_native, null, false);
        XNativeView baidu_Insert_native_view = (XNativeView) insertRl.findViewById(R.id.baidu_insert_video);
        ImageView icon = (ImageView) insertRl.findViewById(R.id.baidu_insert_icon);
        TextView title = (TextView) insertRl.findViewById(R.id.baidu_insert_title);
        TextView subTitle = (TextView) insertRl.findViewById(R.id.baidu_insert_subtitle);
        TextView action = (TextView) insertRl.findViewById(R.id.baidu_insert_action);
        ImageView adLogo = (ImageView) insertRl.findViewById(R.id.baidu_insert_logo);
        if (TextUtils.isEmpty(mNativeResponse.getBaiduLogoUrl())) {
            adLogo.setVisibility(View.GONE);
        } else {
            GlideUtils.displayImage(mNativeResponse.getBaiduLogoUrl(), adLogo);
        }
        // The icon falls back from the icon URL to the main image URL, then to the first of the
        // multiple picture URLs. If all of these are empty, iconUrl stays empty and the icon view
        // is left as inflated.
        String iconUrl = "";
        if (!TextUtils.isEmpty(mNativeResponse.getIconUrl())) {
            iconUrl = mNativeResponse.getIconUrl();
        } else if (!TextUtils.isEmpty(mNativeResponse.getImageUrl())) {
            iconUrl = mNativeResponse.getImageUrl();
        } else if (mNativeResponse.getMultiPicUrls() != null
                && mNativeResponse.getMultiPicUrls().size() > 0) {
            iconUrl = mNativeResponse.getMultiPicUrls().get(0);
        }

        baidu_Insert_native_view.setShowProgress(true);     //设置是否显示播放进度条
        baidu_Insert_native_view.setProgressBarColor(Color.GRAY);     //设置进度条颜色
        baidu_Insert_native_view.setProgressBackgroundColor(Color.BLACK);	//设置进度条背景颜色
        baidu_Insert_native_view.setProgressHeightInDp(1);	//设置进度条高度（单位dp）
        baidu_Insert_native_view.setNativeItem(mNativeResponse);
        // This click listener and the onAdClick callback registered through
        // registerViewForInteraction below both report onAdClick for the element.
        baidu_Insert_native_view.setNativeViewClickListener(new XNativeView.INativeViewClickListener() {
            @Override
            public void onNativeViewClick(XNativeView nativeView) {
                onAdClick(elementAd);
                DebugLog.error(TAG, "onNativeViewClick");
            }
        });
        // Video playback events are only logged and do not change the ad's reported state.
        baidu_Insert_native_view.setNativeVideoListener(new INativeVideoListener() {
            @Override
            public void onRenderingStart() {
                DebugLog.error(TAG, "video play onRenderingStart");
            }

            @Override
            public void onPause() {
                DebugLog.error(TAG, "video play onPause");
            }

            @Override
            public void onResume() {
                DebugLog.error(TAG, "video play onResume");
            }

            @Override
            public void onCompletion() {
                DebugLog.error(TAG, "video play onCompletion");
            }

            @Override
            public void onError() {
                DebugLog.error(TAG, "video play error");
            }
        });

        baidu_Insert_native_view.render();

        if (!TextUtils.isEmpty(iconUrl)) {
            GlideUtils.displayImage(iconUrl, icon);
        }
        // A missing title or description falls back to fixed placeholder texts. The action label
        // depends on whether the ad downloads an app.
        title.setText(TextUtils.isEmpty(mNativeResponse.getTitle()) ? "广告" : mNativeResponse.getTitle());
        subTitle.setText(TextUtils.isEmpty(mNativeResponse.getDesc()) ? "这是一条广告" : mNativeResponse.getDesc());
        if (mNativeResponse.isDownloadApp()) {
            action.setText("立即下载");
        } else {
            action.setText("查看更多");
        }
        // The filled layout is added using the element's mistake-click probability, and the window
        // is added before registerViewForInteraction is called. Registration therefore happens on
        // a view that is already placed in the window.
        addInsert2View(insertRl, elementAd.getMistakeClickProbability());
        addWindow(false);
        mNativeResponse.registerViewForInteraction(insertRl, new NativeResponse.AdInteractionListener() {
            @Override
            public void onADExposed() {
                // Presentation is reported from the SDK's exposure callback, not when the window
                // is added.
                onAdPresent(elementAd);
                DebugLog.error(TAG, "onADExposed");
            }

            @Override
            public void onAdClick() {
                BaiduFeedsVideoInsert.this.onAdClick(elementAd);
                DebugLog.error(TAG, "onAdClick");
            }

            @Override
            public void onADStatusChanged() {
                DebugLog.error(TAG, "onADStatusChanged");
            }
        });
    }


}
