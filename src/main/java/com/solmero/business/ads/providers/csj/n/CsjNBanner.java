/*
 * Shows a native banner from the CSJ open-ad SDK in its own window. Show chooses one of three ad
 * ids by index, reports the request, and waits for AdInitUtil.initCSJ to supply a TTAdNative.
 * requestAd then asks for exactly one banner-type native ad. bindDataView fills in the title, the
 * description, a rounded gradient overlay and an icon that loads asynchronously, and registers the
 * whole banner for clicks. The first click reports both a click and a close and removes the
 * window. An icon download failure also removes the window and reports the request as failed.
 */
package com.solmero.business.ads.providers.csj.n;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.solmero.Ads.R;
import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.providers.csj.ErrorInfoManager;
import com.solmero.business.ads.view.BannerAdView;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.business.utils.BitmapUtil;
import com.solmero.business.utils.GlideUtils;
import com.solmero.go.DebugLog;
import com.solmero.plugin.layout.PluginInflater;

import java.util.ArrayList;
import java.util.List;

public class CsjNBanner extends BannerAdView {
    /**
     * Assigned only by the initCSJ success callback; requestAd checks it for null and fails the
     * request instead of loading.
     */
    TTAdNative mTTAdNative;


    @Override
    public void Show(int index) {
        // Index 0, 1 or 2 picks getAdid1, getAdid2 or getAdid3; any other index, for example 5,
        // leaves the id empty.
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
        // An empty id skips this provider through aggAd.nextShow() before super.Show, onAdRequest
        // or any SDK call.
        if (currentAdid.equals("")) {
            aggAd.nextShow();
            return;
        }

        super.Show(index);

        // The request is reported before the SDK is initialized, so an init failure is reported
        // against an existing request.
        onAdRequest(elementAd);
        AdInitUtil.initCSJ(elementAd, new AdInitUtil.TTInitCallBack() {
            @Override
            public void onFail(int code, String msg) {
                onAdFailed(elementAd);
                DebugLog.error("CsjRewardVideo", "init fail:" + index + " msg:" + msg);
            }

            @Override
            public void onSuccess(TTAdNative mTTAdnative_Temp) {
                // The field must be set before requestAd runs, since requestAd reads it directly.
                mTTAdNative = mTTAdnative_Temp;
                requestAd();
            }
        });

    }




    private void requestAd() {
        // The slot is built before the null check and asks for one banner for the chosen id, with
        // images accepted up to 600x90.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(currentAdid)
                .setSupportDeepLink(true)
                .setNativeAdType(AdSlot.TYPE_BANNER) //仅支持banner广告的型
                .setAdCount(1)
                .setAdLoadType(TTAdLoadType.LOAD)
                .setImageAcceptedSize(600, 90)
                .build();
        if (mTTAdNative != null) {
            mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
                @Override
                public void onError(int code, String msg) {
                    DebugLog.debug("CsjNBanner load fail code:" + code + "msg:" + msg);
                    //错误码20001时上报错误信息
                    if (code == 20001) {
                        ErrorInfoManager.getInstance().PostErrorInfo(elementAd, currentAdid, String.valueOf(code), msg);
                    }

                    // Any error code ends the request as failed; the code is only posted to
                    // ErrorInfoManager when it equals 20001.
                    onAdFailed(elementAd);
                }

                @Override
                public void onNativeAdLoad(List<TTNativeAd> list) {
                    // Loaded is reported before the list is checked, so a null or empty result
                    // produces loaded and then failed.
                    onAdLoaded(elementAd);
                    if (list == null || list.isEmpty() || list.get(0) == null) {
                        DebugLog.debug("CsjNBanner load fail 返回的TTNativeAdList 为空或没有数据");
                        onAdFailed(elementAd);
                        return;
                    }
                    View bannerRoot = bindDataView(list.get(0));
                    if (bannerRoot != null) {
                        addBanner2View(bannerRoot, elementAd.getMistakeClickProbability());
                    }
                    // The window is added right after binding, before the icon download has
                    // finished.
                    addWindow(false);
                }
            });
        } else {
            onAdFailed(elementAd);
            DebugLog.debug("CsjNBanner load fail mTTAdNative ==null");
        }
    }

    private View bindDataView(TTNativeAd ad) {
        RelativeLayout bannerRoot = null;
        TextView textContenr_view = null;
        ImageView stockView = null;// 渐变色 背景
        TextView textDesc = null;
        //绑定数据
        bannerRoot = (RelativeLayout) PluginInflater.from(SDKGlobal.mContext).inflate(R.layout.csj_banner_native,null,false);
        ImageView imageIcon = bannerRoot.findViewById(R.id.iv_banner_icon);//icon
        textContenr_view = bannerRoot.findViewById(R.id.tv_banner_title);// 标题
        textDesc = bannerRoot.findViewById(R.id.tv_banner_desc);// desc
        stockView = bannerRoot.findViewById(R.id.iv_banner_stock); //渐变色透明

        textContenr_view.setText(ad.getTitle());
        textDesc.setText(ad.getDescription());
        // The gradient overlay comes from a bundled drawable; if decoding returns null, the
        // overlay view gets no background.
        Bitmap bitmap = BitmapFactory.decodeResource(SDKGlobal.mContext.getResources(), R.drawable.stoke_banner);
        if (bitmap != null) {
            Bitmap newbitmap = BitmapUtil.getRoundedCornerBitmap(bitmap);
            stockView.setBackgroundDrawable(new BitmapDrawable(newbitmap));
        }

        TTImage icon = ad.getIcon();
        if (icon != null && icon.isValid()) {
            // The icon loads asynchronously. On failure, the banner already in the window is
            // removed and the request is reported failed. A missing or invalid icon leaves the
            // icon view empty without failing.
            GlideUtils.displayImage(icon.getImageUrl(),new GlideUtils.LoaderListener(){

                @Override
                public void loadSuccess(Bitmap bitmap) {
                    Bitmap newbitmap = BitmapUtil.getRoundedCornerBitmap(bitmap);
                    imageIcon.setImageBitmap(newbitmap);
                }

                @Override
                public void loadFail(String s) {
                    removeWindow();
                    onAdFailed(elementAd);
                }
            });

        }

        //调用SDK 中的方法 使banner广告具备点击能力
        List<View> clickViewList = new ArrayList<>();
        // The whole root is registered as both the click and the creative view, so a tap anywhere
        // on the banner counts.
        clickViewList.add(bannerRoot);

        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(bannerRoot);

        ad.registerViewForInteraction(bannerRoot, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                // A click ends the banner: the click and a close are reported for elementAd, then
                // the window is removed.
                onAdClick(elementAd);
                onAdClosed(elementAd);
                DebugLog.debug("CsjNBanner onAdClicked has been click");
                removeWindow();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {

                onAdClick(elementAd);
                onAdClosed(elementAd);
                DebugLog.debug("CsjNBanner onAdCreativeClick has been click");
                removeWindow();

            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                // onAdPresent comes from the SDK's show callback, not from addWindow, so it
                // follows the window being added.
                onAdPresent(elementAd);
                DebugLog.debug("CsjNBanner onAdShow ");
            }
        });
        return bannerRoot;
    }
}
