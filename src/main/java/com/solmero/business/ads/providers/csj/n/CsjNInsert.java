/*
 * Shows a native interstitial from the CSJ open-ad SDK in its own window and closes it on the
 * first click. Show picks one of three ad ids by index, reports the request, and lets
 * AdInitUtil.initCSJ supply a TTAdNative. requestAd then loads one interaction-type native ad.
 * bindDataView inflates the layout, begins the image download and registers the image for
 * interaction; the result is added through addInsert2View and the window is shown. Init errors,
 * load errors, empty results and image download failures each report onAdFailed for elementAd.
 */
package com.solmero.business.ads.providers.csj.n;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.solmero.Ads.R;
import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.providers.csj.ErrorInfoManager;
import com.solmero.business.ads.view.InsertAdView;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.business.utils.BitmapUtil;
import com.solmero.business.utils.GlideUtils;
import com.solmero.go.DebugLog;
import com.solmero.plugin.layout.PluginInflater;

import java.util.ArrayList;
import java.util.List;

public class CsjNInsert extends InsertAdView {
    /**
     * Filled only from the initCSJ success callback; until then it is null and requestAd fails the
     * request rather than loading.
     */
    TTAdNative mTTAdNative;

    public CsjNInsert() {
    }

    @Override
    public void Show(int index) {
        // Slot choice by index: 0, 1 and 2 select getAdid1, getAdid2 and getAdid3, while any other
        // value, such as 4, gives an empty id.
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
        // With an empty id, control passes to aggAd.nextShow() and nothing is requested or shown
        // by this class.
        if (currentAdid.equals("")) {
            aggAd.nextShow();
            return;
        }
        super.Show(index);



        // onAdRequest precedes initialization so that an init failure is still reported against a
        // request.
        onAdRequest(elementAd);
        AdInitUtil.initCSJ(elementAd, new AdInitUtil.TTInitCallBack() {
            @Override
            public void onFail(int code, String msg) {
                onAdFailed(elementAd);
                DebugLog.error("CsjRewardVideo", "init fail:" + index + " msg:" + msg);
            }

            @Override
            public void onSuccess(TTAdNative mTTAdnative_Temp) {
                // Saved to the field first because requestAd reads mTTAdNative rather than a
                // parameter.
                mTTAdNative=mTTAdnative_Temp;

                requestAd();
            }
        });
    }

    private void requestAd() {
        if (mTTAdNative != null) {

            // One interaction-type native ad is requested for the chosen id, with images accepted
            // up to 1080x1920.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(currentAdid)
                    .setSupportDeepLink(true)
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .setImageAcceptedSize(1080, 1920)
                    .setNativeAdType(AdSlot.TYPE_INTERACTION_AD)   //仅支持互动广告的型
                    .build();
            mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
                @Override
                public void onError(int code, String msg) {
                    DebugLog.debug("CsjNInsert load fail code:" + code + "msg:" + msg);
                    //错误码20001时上报错误信息
                    if (code == 20001) {
                            ErrorInfoManager.getInstance().PostErrorInfo(elementAd,  currentAdid, String.valueOf(code), msg);
                    }
                    // All load errors end the request as failed, including those posted to
                    // ErrorInfoManager.
                    onAdFailed(elementAd);
                }

                @Override
                public void onNativeAdLoad(List<TTNativeAd> list) {
                    // onAdLoaded fires before the list is validated, so an empty or null list
                    // reports loaded and then failed.
                    onAdLoaded(elementAd);
                    if (list != null && !list.isEmpty() && list.get(0) != null) {
                        View insertRoot = bindDataView(list.get(0));
                        addInsert2View(insertRoot, elementAd.getMistakeClickProbability());
                        // The window is shown immediately after binding, while the image may still
                        // be downloading.
                        addWindow(false);

                    } else {
                        onAdFailed(elementAd);
                        DebugLog.debug("CsjNinsert load fail List ==null or list Item ==null");
                    }

                }
            });

        } else {
            DebugLog.debug("CsjNInsert mTTAdNative is null");
            onAdFailed(elementAd);
        }
    }

    private View bindDataView(TTNativeAd ad) {
        RelativeLayout insertRoot = null;
        String image_url = "";

        //绑定数据
        insertRoot = (RelativeLayout) PluginInflater.from(SDKGlobal.mContext).inflate(R.layout.csj_insert_native, null);
        ImageView ads_image = insertRoot.findViewById(R.id.insert_img);// 图片

        // Without a valid first image no download is started, so the image view stays empty and no
        // download failure can remove the window.
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {

                image_url = image.getImageUrl();

                GlideUtils.displayImage(image_url, ads_image, new GlideUtils.LoaderListener() {

                    @Override
                    public void loadSuccess(Bitmap bitmap) {
                        // The downloaded bitmap gets rounded corners before it is placed in the
                        // image view.
                        Bitmap newbitmap = BitmapUtil.getRoundedCornerBitmap(bitmap);
                        ads_image.setImageBitmap(newbitmap);
                    }

                    @Override
                    public void loadFail(String s) {
                        // The insert is already on screen without its image: it goes.
                        removeWindow();
                        onAdFailed(elementAd);
                        DebugLog.debug("CsjNInsert load adresouce fail:" + s);
                    }
                });

            }
        }

        //调用SDK 中的方法 使插屏广告具备点击能力
        List<View> clickViewList = new ArrayList<>();
        // Only the image is registered as the click and creative view; the rest of insertRoot is
        // not registered with the SDK.
        clickViewList.add(ads_image);

        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(ads_image);


        ad.registerViewForInteraction(insertRoot, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                // Either kind of click reports onAdClick and then removes the window, so the
                // insert closes on the first click; no close event is reported here.
                onAdClick(elementAd);
                removeWindow();
                DebugLog.debug("CsjNInsert has been click");
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                DebugLog.debug("CsjNInsert onAdCreativeClick has been click");
                onAdClick(elementAd);
                    removeWindow();

            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                // onAdPresent is driven by the SDK's show callback, not by addWindow.
                onAdPresent(elementAd);
                DebugLog.debug("CsjNInsert onAdShow");
            }
        });
        return insertRoot;
    }
}
