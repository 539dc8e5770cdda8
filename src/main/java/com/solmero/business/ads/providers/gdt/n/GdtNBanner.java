/*
 * Loads one native ad from the GDT unified native SDK and shows it as a banner. Show picks the ad
 * unit id for the requested position and hands off to aggAd.nextShow when that id is empty.
 * Otherwise it reports the request, initialises the SDK with the app id and asks for a single ad.
 * When the ad arrives, onADLoaded copies its texts and image URL into a NativeAdInfo, and
 * createNativeBannerView inflates and binds the layout. The view is then attached and the window
 * added, while SDK exposure, click and error events go to the inherited onAdPresent, onAdClick and
 * onAdFailed reporters.
 */
package com.solmero.business.ads.providers.gdt.n;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.info.ElementAd;
import com.solmero.business.ads.info.NativeAdInfo;
import com.solmero.business.ads.view.BannerAdView;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.business.utils.BitmapUtil;
import com.solmero.business.utils.GlideUtils;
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

public class GdtNBanner extends BannerAdView {

    /**
     * Log tag shared by every DebugLog call in this class.
     */
    private String TAG = "GdtNBanner";

    @Override
    public void Show(int position) {
        elementAd = getElementAd();
        // Positions 0, 1 and 2 select the first, second or third configured unit id; any other
        // position yields an empty id.
        switch (position){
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
        // An empty id means this slot has no unit, so control passes to aggAd.nextShow before
        // super.Show runs and before any request is reported.
        if(currentAdid.equals("")){
            aggAd.nextShow();
            return;
        }
        super.Show(position);

        onAdRequest(elementAd);
        // The SDK is initialised with this ad's app id before NativeUnifiedAD is built, so each
        // request uses the app id of the current ElementAd.
        AdInitUtil.initGDT(elementAd.getAppid());
        NativeUnifiedAD manager = new NativeUnifiedAD(SDKGlobal.mContext, currentAdid, new NativeADUnifiedListener() {

            @Override
            public void onNoAD(AdError adError) {
                onAdFailed(elementAd);
            }

            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // A null or empty list counts as a failure, so onAdLoaded is only reported when
                // there is an ad to show.
                if(list == null || list.size() == 0){
                    DebugLog.error(TAG,"广告返回为空");
                    onAdFailed(elementAd);
                    return;
                }
                onAdLoaded(elementAd);
                // loadData(1) asks for a single ad, so only the first entry is used.
                NativeUnifiedADData nativeUnifiedADData = list.get(0);
                NativeAdInfo adInfo = new NativeAdInfo();
                adInfo.setDesc(nativeUnifiedADData.getDesc());
                adInfo.setTitle(nativeUnifiedADData.getTitle());
                adInfo.setIconUrl(nativeUnifiedADData.getIconUrl());
                // Image fallback: a non-empty getImgUrl wins; otherwise the first entry of
                // getImgList is used; if that list is null or empty, the icon URL is used. For
                // example, an empty imgUrl with imgList ["a","b"] gives "a".
                String appImage = TextUtils.isEmpty(nativeUnifiedADData.getImgUrl())?(nativeUnifiedADData.getImgList()!=null&&nativeUnifiedADData.getImgList().size()>0?nativeUnifiedADData.getImgList().get(0):nativeUnifiedADData.getIconUrl()):nativeUnifiedADData.getImgUrl();
                adInfo.setImageUrl(appImage);
                adInfo.setDownloadApp(nativeUnifiedADData.isAppAd());

                // The view is built and bound first, then attached using the configured
                // mistake-click probability, and only then is the window added.
                View nativeBannerView = createNativeBannerView(elementAd, adInfo, nativeUnifiedADData);
                addBanner2View(nativeBannerView,elementAd.getMistakeClickProbability());
                addWindow(false);
            }
        });

        // Video ads are capped at 30 seconds.
        manager.setMaxVideoDuration(30);
        manager.loadData(1);
    }

    /**
     * Inflates the banner layout, fills it from nativeAdInfo, registers the clickable area and
     * event listener with the SDK, and binds the media view only for video ads.
     */
    public View createNativeBannerView(ElementAd elementAd, final NativeAdInfo nativeAdInfo, final NativeUnifiedADData nativeUnifiedADData){

        // The pattern type is only logged here; the layout choice below depends on type 2 alone.
        switch(nativeUnifiedADData.getAdPatternType()){
            case 1:
                DebugLog.error(TAG,"广告类型为带Icon的大图");
                break;
            case 2:
                DebugLog.error(TAG,"广告类型为视频");
                break;
            case 3:
                DebugLog.error(TAG,"广告类型为组图");
                break;
            case 4:
                DebugLog.error(TAG,"广告类型为不带Icon的大图");
                break;
        }

        // The root is a NativeAdContainer because bindAdToView below needs the SDK container as
        // the ad root.
        NativeAdContainer root = (NativeAdContainer) PluginInflater.from(SDKGlobal.mContext).inflate(com.solmero.Ads.R.layout.banner_native, null, false).findViewById(com.solmero.Ads.R.id.root);
        RelativeLayout rl_bannertxt = (RelativeLayout) root.findViewById(com.solmero.Ads.R.id.rl_bannertxt);
        final ImageView imageIcon = (ImageView) root.findViewById(com.solmero.Ads.R.id.iv_banner_icon);
        final TextView titleView = (TextView) root.findViewById(com.solmero.Ads.R.id.tv_banner_title);
        final TextView descView = (TextView) root.findViewById(com.solmero.Ads.R.id.tv_banner_desc);
        final MediaView imageView = (MediaView) root.findViewById(com.solmero.Ads.R.id.banner_mediaView);
        final ImageView stock = (ImageView) root.findViewById(com.solmero.Ads.R.id.iv_banner_stock);
        // The frame image is decoded from resources and rounded; if decoding returns null, the
        // frame keeps no background.
        Bitmap bitmap = BitmapFactory.decodeResource(SDKGlobal.mContext.getResources(), com.solmero.Ads.R.drawable.stoke_banner);
        if(bitmap!=null){
            Bitmap roundedCornerBitmap = BitmapUtil.getRoundedCornerBitmap(bitmap);
            BitmapDrawable drawable = new BitmapDrawable(roundedCornerBitmap);
            stock.setBackground(drawable);
        }

        // The icon URL is preferred; an ad without one shows its main image in the icon slot.
        String url = TextUtils.isEmpty(nativeAdInfo.getIconUrl())?nativeAdInfo.getImageUrl():nativeAdInfo.getIconUrl();
        // Loading is asynchronous; on failure the icon view stays empty.
        GlideUtils.displayImage(url, new GlideUtils.LoaderListener() {
            @Override
            public void loadSuccess(Bitmap bitmap) {
                Bitmap roundedCornerBitmap = BitmapUtil.getRoundedCornerBitmap(bitmap);
                imageIcon.setImageBitmap(roundedCornerBitmap);
            }

            @Override
            public void loadFail(String error) {

            }
        });
        titleView.setText(nativeAdInfo.getTitle());
        descView.setText(nativeAdInfo.getDesc());

        // Only the text block is registered as clickable, so touches elsewhere on the banner are
        // not passed to the SDK as ad clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(rl_bannertxt);

        nativeUnifiedADData.bindAdToView(SDKGlobal.mContext, root, null, clickableViews);
        nativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                onAdPresent(elementAd);
            }

            // A click is reported first and then the banner window is removed.
            @Override
            public void onADClicked() {
                onAdClick(elementAd);
                removeWindow();
            }

            // An SDK error after display is reported as a failure and also removes the window.
            @Override
            public void onADError(AdError adError) {
                onAdFailed(elementAd);
                removeWindow();
            }

            @Override
            public void onADStatusChanged() {

            }
        });

        // pattern type 2 is a video ad
        if (nativeUnifiedADData.getAdPatternType() == 2) {
            // Video plays muted with autoplay policy 0, without a detail page, user controls or
            // progress bar; the listener below only logs.
            imageView.setVisibility(View.VISIBLE);
            nativeUnifiedADData.bindMediaView(imageView, new VideoOption.Builder().setEnableDetailPage(false).setEnableUserControl(false).setNeedProgressBar(false).setAutoPlayMuted(true).setAutoPlayPolicy(0).build(), new NativeADMediaListener() {
                @Override
                public void onVideoStop() {
                    DebugLog.error(TAG,"onVideoStop: ");
                }

                @Override
                public void onVideoClicked() {
                    DebugLog.error(TAG,"onVideoClicked: ");
                }

                @Override
                public void onVideoInit() {
                    DebugLog.error(TAG,"onVideoInit: ");

                }

                @Override
                public void onVideoLoading() {
                    DebugLog.error(TAG,"onVideoLoading: ");

                }

                @Override
                public void onVideoReady() {
                    DebugLog.error(TAG,"onVideoReady: ");

                }

                @Override
                public void onVideoLoaded(int i) {
                    DebugLog.error(TAG,"onVideoLoaded: ");
                }

                @Override
                public void onVideoStart() {
                    DebugLog.error(TAG,"onVideoStart: ");
                }

                @Override
                public void onVideoPause() {
                    DebugLog.error(TAG,"onVideoPause: ");
                }

                @Override
                public void onVideoResume() {
                    DebugLog.error(TAG,"onVideoResume: ");
                }

                @Override
                public void onVideoCompleted() {
                    DebugLog.error(TAG,"onVideoCompleted: ");
                }

                @Override
                public void onVideoError(AdError adError) {
                    DebugLog.error(TAG,"onVideoError: ");
                }
            });
        }else{
            // Non-video ads hide the media view so it takes no layout space.
            imageView.setVisibility(View.GONE);
        }

        return root;
    }

}
