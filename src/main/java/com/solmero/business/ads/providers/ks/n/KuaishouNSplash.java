/*
 * Shows a splash native ad from the KsAdSDK inside the splash root view. Show resolves an ad-unit
 * id for the slot and screen orientation and initialises the SDK, then requestAd loads one native
 * ad for renderSplashAd to lay out. The slot-selection and loading path matches the insert variant
 * and shares the inherited elementAd and currentAdid fields, which Show must set first. Unlike the
 * insert, the window is added before the ad view is built, and the view joins rootView only once
 * its media display. Failures at any stage go to onAdFailed, and an empty slot id defers to
 * aggAd.nextShow.
 */
package com.solmero.business.ads.providers.ks.n;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.solmero.Ads.R;
import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.SplashAdCallBack;
import com.solmero.business.ads.view.SplashAdView;
import com.solmero.business.assist.GameAssist;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.business.utils.GlideUtils;
import com.solmero.business.utils.ViewUtils;
import com.solmero.go.DebugLog;
import com.solmero.plugin.layout.PluginInflater;
import com.solmero.views.GroupImageLayout;

import java.util.ArrayList;
import java.util.List;

public class KuaishouNSplash extends SplashAdView {

    final String TAG = "KuaishouNSplash";

    /**
     * Passes the host activity and splash callback to SplashAdView; renderSplashAd later uses the
     * inherited activity field for the video view and click registration.
     */
    public KuaishouNSplash(Activity activity, SplashAdCallBack callBack) {
        super(activity, callBack);
    }

    /**
     * Slot index 0, 1 and 2 map to adid1, adid2 and adid3; any other index gives an empty id that
     * calls aggAd.nextShow, so the recursive skips below stop at index 3.
     */
    @Override
    public void Show(int index) {
        elementAd = getElementAd();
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

        if (currentAdid.equals("")) {
            aggAd.nextShow();
            return;
        }
        // A "/"-separated id holds a portrait part and a landscape part: "111/222" uses 111
        // upright and 222 sideways. "/222" skips in portrait because its first part is empty,
        // "111/" skips in landscape because it splits to one part, and "/" splits to an empty
        // array and skips in portrait.
        if (currentAdid.contains("/")) {
            String[] adids = currentAdid.split("/");
            if (!GameAssist.isScreenLandscare()) {
                if (adids.length < 1 || adids[0].isEmpty()) {
                    Show(index + 1);
                    return;
                }
                currentAdid = adids[0];
            } else {
                if (adids.length < 2) {
                    Show(index + 1);
                    return;
                }
                currentAdid = adids[1];
            }
        }
        // Reached only with a settled id; skipped slots have already returned.
        super.Show(index);
        onAdRequest(elementAd);
        // The native request is made only after SDK init succeeds; init failure is reported as an
        // ad failure.
        AdInitUtil.initKs(elementAd.getAppid(), new AdInitUtil.InitSDKListener() {
            @Override
            public void onSuccess() {
                requestAd();
            }

            @Override
            public void onFail() {
                onAdFailed(elementAd);
            }
        });
    }

    /**
     * Asks for one native ad. A non-numeric currentAdid makes Long.valueOf throw, and that
     * exception is caught and reported like any other failure while starting the load.
     */
    private void requestAd() {
        try {
            final KsScene scene = new KsScene.Builder(Long.valueOf(currentAdid))
                    .adNum(1)
                    .build();
            KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
                @Override
                public void onError(int code, String msg) {
                    onAdFailed(elementAd);
                    DebugLog.verbose(TAG, "ks KuaishouNSplash request fail: code:" + code + "message:" + msg);

                }

                @Override
                public void onNativeAdLoad(List<KsNativeAd> list) {
                    // Loaded is reported before validation, so a null, empty or null-first list is
                    // reported as loaded and then failed; only the first ad is used.
                    onAdLoaded(elementAd);
                    if (list != null && list.size() > 0 && list.get(0) != null) {
                        renderSplashAd(list.get(0));
                    } else {
                        onAdFailed(elementAd);
                        DebugLog.verbose(TAG, "ks KuaishouNSplash request fail: nodata");

                    }
                }
            });
        } catch (Exception e) {
            onAdFailed(elementAd);
            DebugLog.verbose(TAG, "ks KuaishouNSplash request fail: error:" + e.toString());

        }
    }

    /**
     * The window is added first, so the splash window is up while the media load. The layout is
     * inflated with the global SDK context instead of an activity, and it is attached to rootView
     * only from the display listener.
     */
    private void renderSplashAd(final KsNativeAd ad) {
        addWindow(false);
        final View KsRoot = PluginInflater.getInflater(SDKGlobal.mContext).inflate(R.layout.ks_splash_native, null);
        TextView mTitle = KsRoot.findViewById(R.id.ks_splash_title);
        TextView mContent = KsRoot.findViewById(R.id.ks_splash_subtitle);
        ImageView mLogo = KsRoot.findViewById(R.id.ks_splash_logo);
        GroupImageLayout mImglayout = KsRoot.findViewById(R.id.ks_splash_img);
        ImageView mIcon = KsRoot.findViewById(R.id.ks_splash_icon);
        TextView mBtn = KsRoot.findViewById(R.id.ks_splash_action);
        mImglayout.setDisplayListener(new GroupImageLayout.DisplayListener() {
            @Override
            public void onSuccess() {
                // By default the card fills rootView. For a channel whose name contains "mmy", the
                // card is centred in a box instead: landscape gets width px1080 and full height,
                // portrait gets full width and height px600.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (!TextUtils.isEmpty(SDKGlobal.MobSDK_Channel) && SDKGlobal.MobSDK_Channel.contains("mmy")) {
                    params.width = GameAssist.isScreenLandscare() ? ViewUtils.getDimenPX(R.dimen.px1080) : ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = !GameAssist.isScreenLandscare() ? ViewUtils.getDimenPX(R.dimen.px600) : ViewGroup.LayoutParams.MATCH_PARENT;
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                }
                rootView.addView(KsRoot, params);
            }

            @Override
            public void onFail() {
                onAdFailed(elementAd);
            }
        });
        // Type 1 is a muted video that does not start on its own over mobile data, type 2 the
        // first image URL, and type 3 all non-empty image URLs. An unknown type reports failure
        // and returns before the text and click wiring.
        switch (ad.getMaterialType()) {
            case 1:
                KsAdVideoPlayConfig ksAdVideoPlayConfig = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(false)
                        .build();
                if (ad.getVideoView(activity, ksAdVideoPlayConfig) != null) {
                    mImglayout.setVideoView(ad.getVideoView(activity, ksAdVideoPlayConfig));
                } else {
                    onAdFailed(elementAd);
                    DebugLog.verbose(TAG, "返回的视频视图异常");
                }
                break;
            case 2:
                if (ad.getImageList() != null && ad.getImageList().size() > 0 && ad.getImageList().get(0) != null && !TextUtils.isEmpty(ad.getImageList().get(0).getImageUrl())) {
                    mImglayout.setData(ad.getImageList().get(0).getImageUrl());
                } else {
                    onAdFailed(elementAd);
                    DebugLog.verbose(TAG, "返回的图片数组异常");
                }
                break;
            case 3:
                if (ad.getImageList() != null && ad.getImageList().size() > 0) {
                    List<String> list = new ArrayList<>();
                    for (KsImage ksImage : ad.getImageList()) {
                        if (ksImage != null && !TextUtils.isEmpty(ksImage.getImageUrl())) {
                            list.add(ksImage.getImageUrl());
                        }
                    }
                    if (list.size() > 0) {
                        mImglayout.setData(list);
                    } else {
                        onAdFailed(elementAd);
                        DebugLog.verbose(TAG, "返回的图片数组异常");
                    }
                } else {
                    onAdFailed(elementAd);
                    DebugLog.verbose(TAG, "返回的图片数组异常");
                }
                break;
            default:
                onAdFailed(elementAd);
                DebugLog.verbose(TAG, "返回广告类型不在文档范围之内");
                return;
        }

        mLogo.setImageResource(R.drawable.ksad_sdk_logo);
        // A missing icon URL hides the icon view. The title falls back from the app name to the ad
        // source, and the button falls back to a fixed default label.
        if (!TextUtils.isEmpty(ad.getAppIconUrl())) {
            GlideUtils.displayImage(ad.getAppIconUrl(), mIcon);
        } else
            mIcon.setVisibility(View.GONE);
        mTitle.setText(TextUtils.isEmpty(ad.getAppName()) ? ad.getAdSource() + "" : ad.getAppName());
        mContent.setText(TextUtils.isEmpty(ad.getAdDescription()) ? "" : ad.getAdDescription());
        mBtn.setText(TextUtils.isEmpty(ad.getActionDescription()) ? "立即查看" : ad.getActionDescription());
        // rootView is the registered container, but only the card is a click view. A click reports
        // onAdClick without removing the window, unlike the insert, and onAdShow reports
        // presentation.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(KsRoot);
        ad.registerViewForInteraction(activity, rootView, clickViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                onAdClick(elementAd);
            }

            @Override
            public void onAdShow(KsNativeAd ksNativeAd) {
                onAdPresent(elementAd);
            }

            @Override
            public void onDownloadTipsDialogShow() {
                DebugLog.error(TAG, "onDownloadTipsDialogShow");
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                DebugLog.error(TAG, "onDownloadTipsDialogDismiss");
            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                return false;
            }
        });
        // Only download-type ads, interaction type 1, get a listener, and it only logs each
        // download and install stage.
        if (ad.getInteractionType() == 1) {
            ad.setDownloadListener(new KsAppDownloadListener() {
                @Override
                public void onIdle() {
                }

                @Override
                public void onDownloadStarted() {
                    DebugLog.error(TAG, "下载开始：");
                }

                @Override
                public void onProgressUpdate(int i) {
                    DebugLog.error(TAG, "下载进度：" + i);

                }

                @Override
                public void onDownloadFinished() {
                    DebugLog.error(TAG, "下载完成");

                }

                @Override
                public void onInstalled() {
                    DebugLog.error(TAG, "安装完成");

                }

                @Override
                public void onDownloadFailed() {
                    DebugLog.error(TAG, "下载失败");

                }
            });
        }
    }

}
