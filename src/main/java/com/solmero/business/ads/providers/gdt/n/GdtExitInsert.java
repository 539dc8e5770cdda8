/*
 * Loads one GDT native unified ad for the exit position, turns its title, description, icon and
 * image into an insert layout, and shows that layout in the exit window. Show resolves the id,
 * reports the request, initialises the SDK and requires an activity. The load callback stores the
 * first ad in nativeADDataRef and builds the view with createNativeInsertView. That method binds
 * the layout to the ad for exposure and click events and, for video ads, attaches a muted
 * auto-playing media view. removeWindow releases the stored ad before closing, so every path out
 * of the window goes through it.
 */
package com.solmero.business.ads.providers.gdt.n;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmero.Ads.R;
import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.info.ElementAd;
import com.solmero.business.ads.info.NativeAdInfo;
import com.solmero.business.ads.view.ExitAdView;
import com.solmero.business.assist.GameAssist;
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

/**
 * The exit position's interstitial, built from a GDT native ad as GdtNInsert builds it.
 */
public class GdtExitInsert extends ExitAdView {

    /**
     * Log tag used by every message from this class and its listeners.
     */
    private String TAG = "GdtExitInsert";
    /**
     * Set on each Show. It only decides whether a load may start, because the ad itself is built
     * with SDKGlobal.mContext.
     */
    Activity mActivity;
    /**
     * Holds the loaded ad so removeWindow can resume and destroy it. It is null before a load and
     * after removal.
     */
    NativeUnifiedADData nativeADDataRef;

    @Override
    public void Show(int position) {
        elementAd = getElementAd();
        // Position 0 to 2 selects adid1 to adid3, and any other position leaves the id empty.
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
        // An empty id hands over to the next source without a request or any report.
        if(currentAdid.equals("")){
            aggAd.nextShow();
            return;
        }
        // super.Show and onAdRequest run only for a non-empty id, before the SDK is initialised
        // with the element's app id.
        super.Show(position);
        onAdRequest(elementAd);
        AdInitUtil.initGDT(elementAd.getAppid());
        // An activity is needed. Without one, failure is reported right after onAdRequest, and no
        // load is started.
        mActivity = GameAssist.getAvaliableActivity();
        if (mActivity == null) {
            onAdFailed(elementAd);
            return;
        }

        NativeUnifiedAD unifiedAD = new NativeUnifiedAD(SDKGlobal.mContext, currentAdid, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // An empty list is reported as a failure before onAdLoaded could be sent.
                if(list.size()==0){
                    onAdFailed(elementAd);
                    DebugLog.error(TAG,"GdtExitInsert fail: list.size() == 0");
                    return;
                }
                onAdLoaded(elementAd);
                // Only the first ad is kept, matching loadData(1). The field is what removeWindow
                // later releases.
                nativeADDataRef = list.get(0);

                // Copies the ad's text, icon, image and app-download flag into NativeAdInfo, which
                // is what the layout code reads from.
                NativeAdInfo adInfo = new NativeAdInfo();
                adInfo.setDesc(nativeADDataRef.getDesc());
                adInfo.setTitle(nativeADDataRef.getTitle());
                adInfo.setIconUrl(nativeADDataRef.getIconUrl());
                // Unlike the banner, there is no fallback to imgList or the icon, so this may be
                // empty.
                String appImage = nativeADDataRef.getImgUrl();
                adInfo.setImageUrl(appImage);
                adInfo.setDownloadApp(nativeADDataRef.isAppAd());

                // The view is built and added with the element's mistake-click probability, and
                // only then is the window opened.
                View insertView = createNativeInsertView(elementAd, adInfo, nativeADDataRef);
                addInsert2View(insertView,elementAd.getMistakeClickProbability());
                addWindow(false);
            }

            // A load failure reports failure, with no view built and nothing stored.
            @Override
            public void onNoAD(AdError adError) {
                onAdFailed(elementAd);
                DebugLog.error(TAG,"LoadFail:"+adError.getErrorMsg()+"code:"+adError.getErrorCode());
            }
        });

        // Video ads are capped at 60 seconds for the insert.
        unifiedAD.setMaxVideoDuration(60);
        unifiedAD.loadData(1);
    }

    /**
     * Inflates the insert layout, fills it asynchronously from nativeAdInfo, binds it to
     * nativeUnifiedADData with only the content block clickable, and returns the root for the
     * caller to add. The elementAd parameter shadows the field, so events are reported for the
     * element passed in.
     */
    public View createNativeInsertView(ElementAd elementAd, final NativeAdInfo nativeAdInfo, final NativeUnifiedADData nativeUnifiedADData){
        // The pattern type is only logged here. The sole branch that changes the view is the video
        // check further down.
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

        // Logs the instance so rebuilt views can be told apart.
        DebugLog.error(TAG,"这里重新生成了View："+this);

        // The root is cast to NativeAdContainer because bindAdToView takes that container type. It
        // is inflated without a parent, so it is not attached until the caller adds it.
        NativeAdContainer root = (NativeAdContainer) PluginInflater.from(SDKGlobal.mContext).inflate(R.layout.insert_native, null, false).findViewById(R.id.insert_root);
        LinearLayout llContent = (LinearLayout) root.findViewById(R.id.insert_content);
        final ImageView insert_img = (ImageView) root.findViewById(R.id.insert_img);
        final MediaView insert_mediaView = (MediaView) root.findViewById(R.id.insert_mediaView);
        final TextView tvTitle = (TextView) root.findViewById(R.id.insert_title);
        final TextView tvDesc = (TextView) root.findViewById(R.id.insert_desc);
        final ImageView insert_icon = (ImageView) root.findViewById(R.id.insert_icon);

        // Title, description and icon are filled only after the main image loads. If it fails,
        // they keep their layout defaults.
        GlideUtils.displayImage(nativeAdInfo.getImageUrl(), new GlideUtils.LoaderListener() {
            @Override
            public void loadSuccess(Bitmap bitmap) {
                // The downloaded image is given rounded corners before it is shown, and the icon
                // is fetched only after this main image arrives.
                Bitmap roundedCornerBitmap = BitmapUtil.getRoundedCornerBitmap(bitmap);
                insert_img.setImageBitmap(roundedCornerBitmap);
                tvTitle.setText(nativeAdInfo.getTitle());
                tvDesc.setText(nativeAdInfo.getDesc());
                GlideUtils.displayImage(nativeAdInfo.getIconUrl(),insert_icon);
            }

            @Override
            public void loadFail(String error) {

            }
        });

        // Only the content block is registered as clickable.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(llContent);

        // Passing null for the layout parameters leaves their choice to the SDK. The clickable
        // list holds llContent alone.
        nativeUnifiedADData.bindAdToView(SDKGlobal.mContext, root, null, clickableViews);
        nativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // Exposure reports present for the element passed into this method.
                onAdPresent(elementAd);
            }

            // A click closes the window, which also destroys the stored ad through removeWindow.
            @Override
            public void onADClicked() {
                onAdClick(elementAd);
                DebugLog.error(TAG,"这里点击了："+this);
                removeWindow();
            }

            // An error here reports failure but leaves the window open.
            @Override
            public void onADError(AdError adError) {
                DebugLog.error(TAG,"Fail:"+adError.getErrorMsg()+"code::"+adError.getErrorCode());
                onAdFailed(elementAd);
            }

            @Override
            public void onADStatusChanged() {

            }
        });

        // pattern type 2 is a video ad
        if (nativeUnifiedADData.getAdPatternType() == 2) {
            insert_mediaView.setVisibility(View.VISIBLE);
            // Video plays muted and starts on its own, with no detail page.
            nativeUnifiedADData.bindMediaView(insert_mediaView, new VideoOption.Builder().setEnableDetailPage(false).setAutoPlayMuted(true).setAutoPlayPolicy(0).build(), new NativeADMediaListener() {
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
                    // The resume event calls resume on the ad data itself.
                    if(nativeUnifiedADData != null){
                        nativeUnifiedADData.resume();
                    }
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
            // For every non-video type the media view is hidden, so the image alone fills the
            // content area.
            insert_mediaView.setVisibility(View.GONE);
        }

        // The returned root is already bound to the ad, so it must be shown for this same ad and
        // not reused for another.
        return root;

    }

    /**
     * The stored ad is resumed, then destroyed, then cleared. Because of the null check, a
     * repeated call skips the release and only runs super.removeWindow.
     */
    @Override
    public void removeWindow() {
        if(nativeADDataRef != null){
            nativeADDataRef.resume();
            nativeADDataRef.destroy();
            nativeADDataRef = null;
        }
        // The ad is released before the base window removal, so no later ad event can act on a
        // destroyed ad.
        super.removeWindow();
    }
}
