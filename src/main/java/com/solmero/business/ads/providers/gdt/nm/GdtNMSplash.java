/*
 * Shows a splash ad from a native express ad, whose view the SDK renders itself. Show chooses an
 * id by polType as the other splash providers do, splits any "/" pair by orientation, and then
 * builds a NativeExpressAD with an ADSize and a listener and loads it. onADLoaded checks that the
 * splash activity is still current, puts the first view, centred, into rootView on a white
 * background, adds the window and renders. For video ads it instead closes on video completion or
 * page close. The view is kept in a field, so a later load or removeWindow destroys it.
 */
package com.solmero.business.ads.providers.gdt.nm;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solmero.Ads.R;
import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.SplashAdCallBack;
import com.solmero.business.ads.view.SplashAdView;
import com.solmero.business.assist.GameAssist;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.business.utils.ViewUtils;
import com.solmero.go.DebugLog;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GdtNMSplash extends SplashAdView {

    private String TAG = "GdtNMSplash";
    /**
     * Kept as a field so the loader outlives this call while its listener waits for results.
     */
    private NativeExpressAD nativeExpressAD;
    /**
     * The view currently shown; it is destroyed before a new one replaces it and again in
     * removeWindow.
     */
    private NativeExpressADView nativeExpressADView;

    public GdtNMSplash(Activity activity, SplashAdCallBack splashAdCallBack) {
        super(activity, splashAdCallBack);
    }

    @Override
    public void Show(int polType) {
        elementAd = getElementAd();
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
        // An empty id, including the one set by the default branch for polType above 2, passes
        // control to the aggregator's next provider.
        if (currentAdid.equals("")) {
            aggAd.nextShow();
            return;
        }
        // Portrait takes the part before "/" and landscape the part after; for example, "p/l"
        // gives "l" in landscape.
        if (currentAdid.contains("/")) {
            String[] split = currentAdid.split("/");
            if (GameAssist.isScreenLandscare()) {
                currentAdid = split[1];
            } else {
                currentAdid = split[0];
            }
        }
        super.Show(polType);
        onAdRequest(elementAd);
        AdInitUtil.initGDT(elementAd.getAppid());
        // Defaults to full width with auto height; channels containing "mmy" get a width from the
        // px1080 dimension through getDimenDP, with height still automatic.
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        if (!TextUtils.isEmpty(SDKGlobal.MobSDK_Channel) && SDKGlobal.MobSDK_Channel.contains("mmy"))
            adSize = new ADSize(ViewUtils.getDimenDP(R.dimen.px1080), ADSize.AUTO_HEIGHT);
        nativeExpressAD = new NativeExpressAD(activity, adSize,
                currentAdid, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                onAdFailed(elementAd);
                DebugLog.debug("GDTNMSplash Fail:" + adError.getErrorCode() + "--" + adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                onAdLoaded(elementAd);
                // If the splash activity is no longer current when results arrive, the load is
                // reported as failed rather than shown elsewhere.
                if (GameAssist.getCurrentActivity() != activity) {
                    DebugLog.verbose("Splash", "已经不是启屏页了");
                    onAdFailed(elementAd);
                    return;
                }
                if (list.size() == 0) {
                    DebugLog.debug("GDTNMSplash Fail: datasiz=0");
                    onAdFailed(elementAd);
                    return;
                }
                // A view left from an earlier load is destroyed before the new one is stored, so
                // only one live view is held.
                if (nativeExpressADView != null) {
                    nativeExpressADView.destroy();
                }
                nativeExpressADView = list.get(0);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                rootView.addView(nativeExpressADView, layoutParams);
                // The view is placed in rootView and the window added before render is called; the
                // render result arrives later in onRenderSuccess or onRenderFail.
                addWindow(false);
                rootView.setBackgroundColor(Color.WHITE);
                nativeExpressADView.render();
                // For pattern type 2, the inherited isCloseAfterClick flag is cleared, and closing
                // is driven by the media listener below on video completion or page close.
                if (nativeExpressADView.getBoundData().getAdPatternType() == 2) {
                    DebugLog.error(TAG, "isVideoType");
                    isCloseAfterClick = false;
                    nativeExpressADView.setMediaListener(new NativeExpressMediaListener() {
                        @Override
                        public void onVideoInit(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
                        }

                        @Override
                        public void onVideoStart(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onVideoPause(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                            // Completion both reports the close and closes the splash, in that
                            // order.
                            DebugLog.error(TAG, "onVideoComplete");
                            onAdClosed(elementAd);
                            closeAd();
                        }

                        @Override
                        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                        }

                        @Override
                        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
                            // Opening the video page clears the inherited isNeedSkip flag.
                            isNeedSkip = false;
                            DebugLog.error(TAG, "onVideoPageOpen");
                        }

                        @Override
                        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
                            onAdClosed(elementAd);
                            closeAd();
                            DebugLog.error(TAG, "onVideoPageClose");
                        }

                        @Override
                        public void onVideoCached(NativeExpressADView nativeExpressADView) {
                        }
                    });
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                // A render failure closes the splash without calling onAdFailed or onAdClosed.
                closeAd();
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                DebugLog.error(TAG, "onRenderSuccess");
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                onAdPresent(elementAd);
                DebugLog.error(TAG, "onADExposure");
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                onAdClick(elementAd);
                DebugLog.error(TAG, "onADClicked");
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                DebugLog.error(TAG, "onAdClosed");
                // A close from the ad is reported before closeAd runs.
                onAdClosed(elementAd);
                closeAd();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }
        });
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                                           .setAutoPlayPolicy(1)
                                           .setAutoPlayMuted(true) // 自动播放时为静音
                                           .build());
        // The download policy and video options are set before loadAD so that they apply to this
        // request.
        nativeExpressAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
        nativeExpressAD.loadAD(1);
    }

    @Override
    public void removeWindow() {
        super.removeWindow();
        // The field is nulled after destroy so that a later onADLoaded does not destroy the same
        // view a second time.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
            nativeExpressADView = null;
        }
    }
}
