/*
 * Fetches one native ad through the ad SDK, builds a banner view for it and adds that view to the
 * banner window. Show picks the slot id and starts requestAd once SDK init succeeds. The load
 * callback passes the first ad to renderBannerAd. renderBannerAd inflates the banner layout,
 * registers its root for interaction and fills it by material type (video, single image or image
 * group) before calling addBanner2View and addWindow. Load errors, a missing activity, empty image
 * data and unsupported material report onAdFailed. A click reports onAdClick and removes the
 * window.
 */
package com.solmero.business.ads.providers.ks.n;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.solmero.business.ads.view.BannerAdView;
import com.solmero.business.assist.GameAssist;
import com.solmero.business.utils.GlideUtils;
import com.solmero.go.DebugLog;
import com.solmero.plugin.layout.PluginInflater;
import com.solmero.views.GroupImageLayout;

import java.util.ArrayList;
import java.util.List;

/*
 * 快手的原生Banner广告展示操作
 **/
public class KuaishouNBanner extends BannerAdView {
    final String TAG="KuaishouNBanner";
    @Override
    public void Show(int adtype) {
        elementAd=getElementAd();
        switch (adtype){
            case 0:
                currentAdid=elementAd.getAdid1();
                break;
            case 1:
                currentAdid=elementAd.getAdid2();
                break;
            case 2:
                currentAdid=elementAd.getAdid3();
                break;
            default:
                currentAdid="";
                break;
        }
        if (currentAdid.equals("")){
            aggAd.nextShow();
            return;
        }

        // "portrait/landscape" pair of ad ids
        if (currentAdid.contains("/")){
            // For example, "333/444" yields 333 in portrait and 444 in landscape. "333/" splits to
            // one element, so a landscape screen moves on to the next slot.
            String[] ids = currentAdid.split("/");
            if (!GameAssist.isScreenLandscare()){
                if (ids.length<1 || ids[0].isEmpty()) {
                    Show(adtype+1);
                    return;
                } else {
                    currentAdid = ids[0];
                }
            } else {
                if (ids.length<2) {
                    Show(adtype + 1);
                    return;
                } else {
                    currentAdid = ids[1];
                }
            }
        }

        super.Show(adtype);
        onAdRequest(elementAd);
        // Init failure ends this attempt with onAdFailed; only success continues to requestAd.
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

    private void requestAd() {
        try {
            // adNum(1) asks for a single ad, matching the use of only the first list entry below.
            // A non-numeric id makes Long.valueOf throw, and the catch reports that as onAdFailed.
            KsScene scene1 = new KsScene.Builder(Long.valueOf(currentAdid)).adNum(1).build();
            KsAdSDK.getLoadManager().loadNativeAd(scene1, new KsLoadManager.NativeAdListener() {
                @Override
                public void onError(int i, String s) {
                    onAdFailed(elementAd);
                    DebugLog.verbose(TAG, "ks KuaishouNBanner request fail: code:"+i+"message:"+s);
                }

                @Override
                public void onNativeAdLoad(List<KsNativeAd> list) {
                    // onAdLoaded fires before the list is inspected. A null list, an empty list or
                    // a null first entry therefore reports onAdLoaded and then onAdFailed.
                    onAdLoaded(elementAd);
                    if (null != list && list.size() > 0) {
                        KsNativeAd nativeAd = list.get(0);
                        if (nativeAd == null) {
                            onAdFailed(elementAd);
                            DebugLog.verbose(TAG, "ks KuaishouNBanner request fail: nodata");
                            return;
                        }
                        renderBannerAd(list.get(0));
                    } else {
                        onAdFailed(elementAd);
                        DebugLog.verbose(TAG, "ks KuaishouNBanner request fail: nodata");
                    }
                }
            });
        }catch (Exception e){
            onAdFailed(elementAd);
            DebugLog.verbose(TAG, "ks KuaishouNBanner request fail: error:"+e.toString());
        }
    }

    private void renderBannerAd(KsNativeAd ksNativeAd) {
        DebugLog.verbose(TAG,"物料类型："+ksNativeAd.getMaterialType());
        DebugLog.verbose(TAG,"点击类型(1是下载 2是H5 0是未知)"+ksNativeAd.getInteractionType());
        // The activity is needed both to inflate the layout and to register the ad for
        // interaction, so without one rendering stops with onAdFailed.
        Activity currentActivity = GameAssist.getAvaliableActivity();
        if (currentActivity==null) {
            onAdFailed(elementAd);
            DebugLog.verbose(TAG, "request fail: currentActivity is null");
            return;
        }
        RelativeLayout ksBanner = (RelativeLayout) PluginInflater.from(currentActivity)
                .inflate(R.layout.ks_banner_native,null,false);

        ImageView mIconView=ksBanner.findViewById(R.id.ks_banner_icon);
        TextView mTitleView=ksBanner.findViewById(R.id.ks_banner_title);
        TextView mSubTitleView=ksBanner.findViewById(R.id.ks_banner_subtitle);
        ImageView mLogoView=ksBanner.findViewById(R.id.ks_banner_logo);
        TextView mCTAView=ksBanner.findViewById(R.id.ks_banner_action);
        mLogoView.setImageResource(R.drawable.ksad_sdk_logo);
        // Only the root layout is registered as a clickable view.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(ksBanner);
        // Registration happens before the content is filled. The SDK's onAdShow drives
        // onAdPresent, and a click reports onAdClick and then removes the banner window.
        ksNativeAd.registerViewForInteraction(currentActivity, ksBanner, clickableViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdShow(KsNativeAd ksNativeAd) {
                onAdPresent(elementAd);
            }

            @Override
            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                onAdClick(elementAd);
                removeWindow();
            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                return false;
            }

            @Override
            public void onDownloadTipsDialogShow() {
                DebugLog.error(TAG,"onDownloadTipsDialogShow");
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                DebugLog.error(TAG,"onDownloadTipsDialogDismiss");
            }
        });

        // Each branch decides when the banner reaches the window. Video adds it at once. The image
        // branches wait for their loader's success callback and report onAdFailed if loading
        // fails.
        switch (ksNativeAd.getMaterialType()) {
            case 1: {
                // video material
                FrameLayout mediaView = ksBanner.findViewById(R.id.ks_banner_video_ly);
                KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(false)
                        .build();
                // The icon slot is hidden for video. The video view goes into the media frame
                // instead and fills it in both dimensions.
                mIconView.setVisibility(View.GONE);
                if (ksNativeAd.getVideoView(currentActivity, videoPlayConfig)!=null){
                    mediaView .addView(ksNativeAd.getVideoView(currentActivity, videoPlayConfig),new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    // A null video view fails the attempt and returns before the banner is shown
                    // or the download listener is set.
                    onAdFailed(elementAd);
                    DebugLog.verbose(TAG,"返回的视频视图异常");
                    return;
                }
                addBanner2View(ksBanner,elementAd.getMistakeClickProbability());
                addWindow(false);
                // Text fallbacks: the title uses the ad source when the app name is empty, the
                // subtitle becomes empty text, and the action label uses a fixed default string.
                // The single-image branch repeats these rules.
                mTitleView.setText(TextUtils.isEmpty(ksNativeAd.getAppName()) ? "" + ksNativeAd.getAdSource() : ksNativeAd.getAppName());
                mSubTitleView.setText(TextUtils.isEmpty(ksNativeAd.getAdDescription()) ? "" : ksNativeAd.getAdDescription());
                mCTAView.setText(TextUtils.isEmpty(ksNativeAd.getActionDescription()) ? "立即查看" : ksNativeAd.getActionDescription());
                break;
            }
            case 2:
                // single image material
                if (ksNativeAd.getImageList() != null && ksNativeAd.getImageList().size() > 0 && ksNativeAd.getImageList().get(0) != null
                        && !TextUtils.isEmpty(ksNativeAd.getImageList().get(0).getImageUrl())){
                    if (TextUtils.isEmpty(ksNativeAd.getImageList().get(0).getImageUrl())){
                        onAdFailed(elementAd);
                        DebugLog.verbose(TAG,"返回的图片集合地址为空");
                        return;
                    }
                    // The first image is loaded into the icon view, and the banner is added to the
                    // window only when that load succeeds. The text fields below are filled at
                    // once, before the load finishes.
                    GlideUtils.displayImage(ksNativeAd.getImageList().get(0).getImageUrl(), mIconView, new GlideUtils.LoaderListener() {
                        @Override
                        public void loadSuccess(Bitmap resource) {
                            addBanner2View(ksBanner,elementAd.getMistakeClickProbability());
                            addWindow(false);
                        }

                        @Override
                        public void loadFail(String errorCode) {
                            onAdFailed(elementAd);
                        }
                    });
                    mTitleView.setText(TextUtils.isEmpty(ksNativeAd.getAppName()) ? "" + ksNativeAd.getAdSource() : ksNativeAd.getAppName());
                    mSubTitleView.setText(TextUtils.isEmpty(ksNativeAd.getAdDescription()) ? "" : ksNativeAd.getAdDescription());
                    mCTAView.setText(TextUtils.isEmpty(ksNativeAd.getActionDescription()) ? "立即查看" : ksNativeAd.getActionDescription());
                } else {
                    // A null list, an empty list, a null first image or an empty first URL all end
                    // here with onAdFailed.
                    onAdFailed(elementAd);
                    DebugLog.verbose(TAG,"返回的图片集合为空");
                    return;
                }
                break;
            case 3: {
                // image group material
                ksBanner.removeAllViews();
                // The inflated children, including the title, icon and action views, were removed
                // just before. This layout is the banner's only content, and no text is set in
                // this case.
                GroupImageLayout groupImageLayout = new GroupImageLayout(currentActivity);
                ksBanner.addView(groupImageLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Success adds the banner to the window and failure reports onAdFailed. The
                // listener is set before setData is called.
                groupImageLayout.setDisplayListener(new GroupImageLayout.DisplayListener() {
                    @Override
                    public void onSuccess() {
                        addBanner2View(ksBanner,elementAd.getMistakeClickProbability());
                        addWindow(false);
                    }

                    @Override
                    public void onFail() {
                        onAdFailed(elementAd);
                    }
                });
                List<String> imageUrlList = new ArrayList<>();
                if (ksNativeAd.getImageList() != null && ksNativeAd.getImageList().size() > 0) {
                    // Images with empty URLs are skipped. For example, three images where one has
                    // an empty URL yield a two-entry list. A list with no usable URL fails the
                    // attempt before setData.
                    for (KsImage img : ksNativeAd.getImageList()) {
                        if (!TextUtils.isEmpty(img.getImageUrl())) {
                            imageUrlList.add(img.getImageUrl());
                        }
                    }
                    if (imageUrlList.size()<=0){
                        onAdFailed(elementAd);
                        return;
                    }
                    groupImageLayout.setData(imageUrlList);
                } else {
                    DebugLog.verbose(TAG,"返回的图片集合为空");
                    onAdFailed(elementAd);
                    return;
                }
                break;
            }
            default:
                // Types other than 1, 2 and 3 report onAdFailed but only break, so execution
                // continues to the download-listener step below.
                onAdFailed(elementAd);
                DebugLog.verbose(TAG,"ks native type not fit banner");
                break;
        }

        // 注册下载监听，仅在广告为应用下载类型时回调
        if (ksNativeAd.getInteractionType() == 1) {
            // The listener only logs start, progress, finish, failure and installation. onIdle is
            // empty, and none of these callbacks send base-class events.
            ksNativeAd.setDownloadListener(new KsAppDownloadListener() {

                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadStarted() {
                    DebugLog.error(TAG,"下载开始：");
                }

                @Override
                public void onProgressUpdate(int i) {
                    DebugLog.error(TAG,"下载进度："+i);
                }

                @Override
                public void onDownloadFinished() {
                    DebugLog.error(TAG,"下载完成");
                }

                @Override
                public void onDownloadFailed() {
                    DebugLog.error(TAG,"下载失败");
                }

                @Override
                public void onInstalled() {
                    DebugLog.error(TAG,"安装完成");
                }
            });
        }


    }

}
