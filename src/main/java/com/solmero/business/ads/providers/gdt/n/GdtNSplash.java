/*
 * Shows a splash ad built from a native unified ad, which this class lays out itself. Show picks
 * an id from one of three configured slots by polType, resolves any portrait/landscape pair, and
 * then asks the SDK to load ads. The load callback acts only if the owning activity is still
 * current: it takes the first item, chooses an image URL, adds the window and calls
 * renderNativeSplashView. That method inflates the layout into rootView, binds the click area and,
 * for video, binds the media view. Events are reported through the inherited onAd* callbacks, and
 * the loaded data is kept in a field so removeWindow can destroy it.
 */
package com.solmero.business.ads.providers.gdt.n;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solmero.Ads.R;
import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.SplashAdCallBack;
import com.solmero.business.ads.info.NativeAdInfo;
import com.solmero.business.ads.view.SplashAdView;
import com.solmero.business.assist.GameAssist;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.business.utils.GlideUtils;
import com.solmero.business.utils.ViewUtils;
import com.solmero.go.DebugLog;
import com.solmero.plugin.layout.PluginInflater;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GdtNSplash extends SplashAdView {

    private static final String TAG = "GdtNSplash";
    /**
     * Set in onADLoaded from the first item of the result list; removeWindow destroys and clears
     * it, so the bound views stay tied to a live object until the window goes.
     */
    private NativeUnifiedADData mNativeUnifiedADData;

    public GdtNSplash(Activity activity, SplashAdCallBack splashAdCallBack) {
        super(activity, splashAdCallBack);

    }

    @Override
    public void Show(int polType) {
        elementAd = getElementAd();
        // polType 0, 1 and 2 map to adid1, adid2 and adid3; any other value gives "", which hands
        // off to the aggregator's next provider without loading. For example, a skip from slot 2
        // calls Show(3), which lands here and ends in nextShow.
        switch (polType) {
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
        // currentAdid must be non-null here because equals is called on it; an empty id skips this
        // provider entirely.
        if (currentAdid.equals("")) {
            aggAd.nextShow();
            return;
        }
        // An id with "/" holds a pair: the first part is for portrait and the second for
        // landscape. For example, "a/b" gives "b" in landscape. A missing part moves on to the
        // next slot.
        if (currentAdid.contains("/")) {
            String[] split = currentAdid.split("/");
            if (GameAssist.isScreenLandscare()) {
                // split drops trailing empty strings, so "a/" gives a length of 1 and landscape
                // moves on to the next slot.
                if (split.length < 2) {
                    Show(polType + 1);
                    return;
                }
                currentAdid = split[1];
            } else {
                // "/b" splits to ["", "b"], so the portrait part is empty and the next slot is
                // tried; "/" alone splits to an empty array, which the length test covers.
                if (split.length < 1 || split[0].isEmpty()) {
                    Show(polType + 1);
                    return;
                }
                currentAdid = split[0];
            }
        }
        // The superclass Show and the request report run only after a usable id is chosen; every
        // skip path above returns before reaching them.
        super.Show(polType);
        onAdRequest(elementAd);
        AdInitUtil.initGDT(elementAd.getAppid());
        NativeUnifiedAD adManager = new NativeUnifiedAD(SDKGlobal.mContext, currentAdid, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                onAdLoaded(elementAd);
                // If the user has left the activity that owns this splash while the load ran, the
                // result is reported as failed instead of being shown over another screen.
                if (GameAssist.getCurrentActivity() != activity) {
                    DebugLog.verbose("Splash", "已经不是启屏页了");
                    onAdFailed(elementAd);
                    return;
                }
                // onAdLoaded has already fired above, so an empty or null list is reported as
                // loaded and then as failed.
                if (list == null || list.size() == 0) {
                    DebugLog.error(TAG, "广告返回为空");
                    onAdFailed(elementAd);
                    return;
                }
                mNativeUnifiedADData = list.get(0);
                NativeAdInfo nativeAdInfo = new NativeAdInfo();
                // Image choice falls back in order: main image URL if non-empty, else the first
                // entry of the image list, else the icon URL. For example, an empty imgUrl with
                // list [x, y] gives x, and an empty list gives the icon.
                String imgUrl = TextUtils.isEmpty(mNativeUnifiedADData.
                        getImgUrl()) ?
                        ((mNativeUnifiedADData.getImgList() != null && mNativeUnifiedADData.getImgList().size() > 0) ?
                                mNativeUnifiedADData.getImgList().get(0) : mNativeUnifiedADData.getIconUrl()) :
                        mNativeUnifiedADData.getImgUrl();
                String iconUrl = mNativeUnifiedADData.getIconUrl();
                nativeAdInfo.setImageUrl(imgUrl);
                nativeAdInfo.setIconUrl(iconUrl);
                // The window is added before rendering, so the inflated layout goes into rootView
                // after addWindow has run.
                addWindow(false);
                renderNativeSplashView(nativeAdInfo, mNativeUnifiedADData);
            }

            @Override
            public void onNoAD(AdError adError) {
                onAdFailed(elementAd);
                DebugLog.error(TAG, "onNoAd： code " + adError.getErrorCode() + "msg:" + adError.getErrorMsg());
            }
        });
        adManager.setMaxVideoDuration(30);
        adManager.loadData(1);
    }


    private void renderNativeSplashView(NativeAdInfo nativeAdInfo, NativeUnifiedADData nativeSplashAd) {
        // This switch only logs the pattern type; which view shows the ad is decided by the
        // pattern check at the end of this method.
        switch (nativeSplashAd.getAdPatternType()) {
            case 1:
                DebugLog.error(TAG, "广告类型为带Icon的大图");
                break;
            case 2:
                DebugLog.error(TAG, "广告类型为视频");
                break;
            case 3:
                DebugLog.error(TAG, "广告类型为组图");
                break;
            case 4:
                DebugLog.error(TAG, "广告类型为不带Icon的大图");
                break;
            default:
                break;
        }
        //配置广告的容器
        final View gdtView = PluginInflater.from(activity).inflate(R.layout.splash_native_gdt, null);
        FrameLayout splah_native_gdt_container = (FrameLayout) gdtView.findViewById(R.id.splah_native_gdt_container);
        ImageView splash_native_gdt_img = (ImageView) gdtView.findViewById(R.id.splash_native_gdt_img);
        MediaView splash_native_gdt_mediaview = (MediaView) gdtView.findViewById(R.id.splash_native_gdt_mediaview);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(gdtView, layoutParams1);
        // For channel names containing "mmy", the click container gets fixed sizes from dimension
        // resources and is centred: px1080 square in landscape and px1080 by px600 in portrait.
        // Other channels keep the sizes from the layout.
        if (!TextUtils.isEmpty(SDKGlobal.MobSDK_Channel) && SDKGlobal.MobSDK_Channel.contains("mmy")) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) splah_native_gdt_container.getLayoutParams();
            if (GameAssist.isScreenLandscare()) {
                layoutParams.width = ViewUtils.getDimenPX(R.dimen.px1080);
                layoutParams.height = ViewUtils.getDimenPX(R.dimen.px1080);
            } else {
                layoutParams.width = ViewUtils.getDimenPX(R.dimen.px1080);
                layoutParams.height = ViewUtils.getDimenPX(R.dimen.px600);
            }
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        // The image result is only logged; a failed load leaves the ad on screen with an empty
        // image.
        GlideUtils.displayImage(nativeAdInfo.getImageUrl(), splash_native_gdt_img, new GlideUtils.LoaderListener() {
            @Override
            public void loadSuccess(Bitmap bitmap) {

            }

            @Override
            public void loadFail(String errorMsg) {
                DebugLog.error(TAG, "广告图片加载失败");
            }

        });
        // Only the container is registered as clickable, so taps on it reach the SDK and come back
        // through onADClicked.
        List<View> clickViews = new ArrayList<View>();
        clickViews.add(splah_native_gdt_container);
        // The inherited adContainer must be a NativeAdContainer, or this cast throws
        // ClassCastException.
        nativeSplashAd.bindAdToView(SDKGlobal.mContext, ((NativeAdContainer) adContainer), null, clickViews);
        nativeSplashAd.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                onAdPresent(elementAd);
            }

            @Override
            public void onADClicked() {
                onAdClick(elementAd);
            }

            @Override
            public void onADError(AdError error) {
                DebugLog.error(TAG, "onADError ：code" + error.getErrorCode() + "msg:" + error.getErrorMsg());
                // On an ad error the failure is reported and the inflated layout is taken out of
                // rootView; the data itself is destroyed only later, in removeWindow.
                onAdFailed(elementAd);
                rootView.removeView(gdtView);
            }

            @Override
            public void onADStatusChanged() {

            }
        });
        // Only pattern type 2 binds the media view, with muted autoplay and no detail page, user
        // control or progress bar; other types hide it and leave the ImageView to show the
        // picture.
        if (nativeSplashAd.getAdPatternType() == 2) {
            splash_native_gdt_mediaview.setVisibility(View.VISIBLE);
            nativeSplashAd.bindMediaView(splash_native_gdt_mediaview, new VideoOption.Builder()
                            .setEnableDetailPage(false)
                            .setEnableUserControl(false)
                            .setNeedProgressBar(false)
                            .setAutoPlayMuted(true)
                            .setAutoPlayPolicy(1).build(),
                    new NativeADMediaListener() {

                        // The video callbacks only log; none of them report to the callback or
                        // close the splash.
                        @Override
                        public void onVideoStop() {
                            DebugLog.error(TAG, "onVideoStop: ");
                        }

                        @Override
                        public void onVideoClicked() {
                            DebugLog.error(TAG, "onVideoClicked: ");
                        }

                        @Override
                        public void onVideoInit() {
                            DebugLog.error(TAG, "onVideoInit: ");
                        }

                        @Override
                        public void onVideoLoading() {
                            DebugLog.error(TAG, "onVideoLoading: ");
                        }

                        @Override
                        public void onVideoReady() {
                            DebugLog.error(TAG, "onVideoReady: ");
                        }

                        @Override
                        public void onVideoLoaded(int videoDuration) {
                            DebugLog.error(TAG, "onVideoLoaded: ");
                        }

                        @Override
                        public void onVideoStart() {
                            DebugLog.error(TAG, "onVideoStart: ");
                        }

                        @Override
                        public void onVideoPause() {
                            DebugLog.error(TAG, "onVideoPause: ");
                        }

                        @Override
                        public void onVideoResume() {
                            DebugLog.error(TAG, "onVideoResume: ");
                        }

                        @Override
                        public void onVideoCompleted() {

                            DebugLog.error(TAG, "onVideoCompleted: ");

                        }

                        @Override
                        public void onVideoError(AdError adError) {
                            DebugLog.error(TAG, "onVideoError: ");

                        }
                    });
        } else {
            splash_native_gdt_mediaview.setVisibility(View.GONE);
        }
    }

    /**
     * Also destroys the ad data, with the media view bound to it, and clears the field.
     */
    @Override
    public void removeWindow() {
        super.removeWindow();
        if (mNativeUnifiedADData != null) {
            mNativeUnifiedADData.destroy();
            mNativeUnifiedADData = null;
        }
    }
}
