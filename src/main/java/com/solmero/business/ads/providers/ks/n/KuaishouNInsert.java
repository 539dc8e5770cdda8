/*
 * Shows an interstitial-style native ad from the KsAdSDK. Show picks an ad-unit id for the given
 * slot and initialises the SDK for the element's app id. requestAd then loads one native ad, and
 * renderInsertAd inflates it into a card that reaches the window only after its media display.
 * Show, requestAd and the render callbacks share the inherited elementAd and currentAdid fields,
 * so Show must set both before requestAd runs. Failures from SDK init through bad media are
 * reported with onAdFailed, while an empty slot id hands control to aggAd.nextShow instead.
 */
package com.solmero.business.ads.providers.ks.n;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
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
import com.solmero.business.ads.view.InsertAdView;
import com.solmero.business.assist.GameAssist;
import com.solmero.business.utils.GlideUtils;
import com.solmero.go.DebugLog;
import com.solmero.plugin.layout.PluginInflater;
import com.solmero.views.GroupImageLayout;

import java.util.ArrayList;
import java.util.List;

public class KuaishouNInsert extends InsertAdView {

    final String TAG = "KuaishouNInsert";

    /**
     * Maps slot index 0, 1 and 2 onto adid1, adid2 and adid3; any other index yields an empty id,
     * which calls aggAd.nextShow and returns, so the recursive Show(index + 1) calls below stop
     * once index reaches 3.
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
        // An id holding "/" is split into a portrait part and a landscape part, so "111/222" picks
        // 111 upright and 222 sideways. "/222" has an empty first part and skips to the next slot
        // in portrait; "111/" splits to one part and skips in landscape; "/" alone splits to an
        // empty array and skips in portrait.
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
        // Reached only once a usable id is chosen; every skipped slot returns before this point.
        super.Show(index);

        onAdRequest(elementAd);
        // Loading waits for SDK initialisation; a failed init is reported as an ad failure and no
        // request is made.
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
     * Requests a single native ad for currentAdid. Long.valueOf throws on a non-numeric id such as
     * "abc", and that exception, like any other thrown while starting the load, is caught and
     * reported through onAdFailed.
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
                    DebugLog.verbose(TAG, "ks KuaishouNInsert request fail: code:" + code + "message:" + msg);
                }

                @Override
                public void onNativeAdLoad(List<KsNativeAd> list) {
                    // Load is reported before the list is checked, so a null, empty or null-first
                    // result is reported as loaded and then as failed; only the first ad is
                    // rendered.
                    onAdLoaded(elementAd);
                    if (list != null && list.size() > 0 && list.get(0) != null) {
                        renderInsertAd(list.get(0));
                    } else {
                        onAdFailed(elementAd);
                        DebugLog.verbose(TAG, "ks KuaishouNInsert request fail: nodata");
                    }
                }
            });
        } catch (Exception e) {
            onAdFailed(elementAd);
            DebugLog.verbose(TAG, "ks KuaishouNInsert request fail: error:" + e.toString());
        }
    }

    /**
     * Builds the ad card on the current activity and fills its media by material type; with no
     * available activity it reports failure and builds nothing.
     */
    private void renderInsertAd(final KsNativeAd ad) {
        DebugLog.verbose(TAG, "物料类型：" + ad.getMaterialType());// 1~视频 2~单图 3~组图
        DebugLog.verbose(TAG, "点击类型(1是下载 2是H5 0是未知):" + ad.getInteractionType());
        Activity currentActivity = GameAssist.getAvaliableActivity();
        if (currentActivity == null) {
            onAdFailed(elementAd);
            DebugLog.verbose(TAG, "request fail: currentActivity is null");
            return;
        }

        final RelativeLayout KsRoot = (RelativeLayout) PluginInflater.getInflater(currentActivity).inflate(R.layout.ks_insert_native, null, false);
        GroupImageLayout mImglayout = KsRoot.findViewById(R.id.ks_insert_img);
        ImageView mIcon = KsRoot.findViewById(R.id.ks_insert_icon);
        TextView mTitle = KsRoot.findViewById(R.id.ks_insert_title);
        TextView mContent = KsRoot.findViewById(R.id.ks_insert_subtitle);
        TextView mBtn = KsRoot.findViewById(R.id.ks_insert_action);
        ImageView mLogo = KsRoot.findViewById(R.id.ks_insert_logo);
        mLogo.setImageResource(R.drawable.ksad_sdk_logo);

        // addInsert2View, which gets the element's mistake-click probability, and addWindow run
        // only when GroupImageLayout reports the media shown, so media that never display keep the
        // card off screen; a display failure becomes onAdFailed.
        mImglayout.setDisplayListener(new GroupImageLayout.DisplayListener() {
            @Override
            public void onSuccess() {
                addInsert2View(KsRoot, elementAd.getMistakeClickProbability());
                addWindow(false);
            }

            @Override
            public void onFail() {
                onAdFailed(elementAd);
            }
        });
        // Type 1 gets a muted video that does not start on its own over mobile data, type 2 the
        // first image URL, and type 3 every non-empty image URL; an unknown type reports failure
        // and returns before any text or click wiring.
        switch (ad.getMaterialType()) {
            case 1:
                KsAdVideoPlayConfig ksAdVideoPlayConfig = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(false)
                        .build();
                if (ad.getVideoView(currentActivity, ksAdVideoPlayConfig) != null) {
                    mImglayout.setVideoView(ad.getVideoView(currentActivity, ksAdVideoPlayConfig));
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
        // Without an app icon URL the icon view is hidden. The title falls back from the app name
        // to the ad source, and the button falls back to a fixed default label.
        if (!TextUtils.isEmpty(ad.getAppIconUrl())) {
            GlideUtils.displayImage(ad.getAppIconUrl(), mIcon);
        } else
            mIcon.setVisibility(View.GONE);
        mTitle.setText(TextUtils.isEmpty(ad.getAppName()) ? ad.getAdSource() + "" : ad.getAppName());
        mContent.setText(TextUtils.isEmpty(ad.getAdDescription()) ? "" : ad.getAdDescription());
        mBtn.setText(TextUtils.isEmpty(ad.getActionDescription()) ? "立即查看" : ad.getActionDescription());
        // The whole card is the only registered click view. A click reports onAdClick and then
        // removes the window, which closes the insert; onAdShow reports presentation.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(KsRoot);
        ad.registerViewForInteraction(currentActivity, KsRoot, clickViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                onAdClick(elementAd);
                removeWindow();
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
        // Only interaction type 1, the download kind per the log above, gets a download listener,
        // and that listener only logs start, progress, finish, install and failure.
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
