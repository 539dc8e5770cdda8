/*
 * Loads one template-rendered native ad from the CSJ SDK and shows it as a banner in the
 * BannerAdView window. Show picks the ad unit id for a slot index and passes to the next
 * aggregated source when that id is empty. Otherwise it initialises the SDK through AdInitUtil,
 * and only the success callback starts requestExpressNativeBanner. A loaded ad gets its listeners
 * bound before render() is called, and a successful render adds the view to the window. elementAd,
 * currentAdid and mActivity are shared with these asynchronous callbacks, which report each stage
 * through the base class hooks.
 */
package com.solmero.business.ads.providers.csj.express;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.solmero.Ads.R;
import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.providers.csj.ErrorInfoManager;
import com.solmero.business.ads.view.BannerAdView;
import com.solmero.business.assist.GameAssist;
import com.solmero.business.utils.ViewUtils;
import com.solmero.go.DebugLog;

import java.util.List;

public class CsjExpressNativeBanner extends BannerAdView {

    private static final String TAG = "CsjExpressNativeBanner";
    /**
     * Activity captured when Show runs; the dislike callback is registered against it, and the
     * close button compares it with the current activity.
     */
    private Activity mActivity;
    /**
     * 具体平台的adapter对象
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Loader delivered by a successful SDK init; requestExpressNativeBanner needs it set before it
     * runs.
     */
    private TTAdNative mTTAdNative;

    public CsjExpressNativeBanner() {
    }

    @Override
    public void Show(final int index) {
        elementAd = getElementAd();
        // Index 0, 1 and 2 select the first, second and third ad unit id; any other index yields
        // an empty id, so Show(3) goes straight to aggAd.nextShow().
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
            // An empty id means this slot has no unit, so nothing is requested or reported and the
            // aggregator tries its next source.
            aggAd.nextShow();
        } else {
            super.Show(index);
            // The request is reported before any failure path below, so every later onAdFailed
            // follows an onAdRequest.
            onAdRequest(elementAd);
            mActivity = GameAssist.getAvaliableActivity();
            if (mActivity == null) {
                onAdFailed(elementAd);
                DebugLog.error(TAG, "current Activity is null");
                return;
            }
            // Initialisation is asynchronous; a failure here reports onAdFailed without posting
            // error info.
            AdInitUtil.initCSJ(elementAd, new AdInitUtil.TTInitCallBack() {
                @Override
                public void onFail(int code, String msg) {
                    onAdFailed(elementAd);
                    DebugLog.error(TAG, "init fail:" + index + " msg:" + msg);
                }

                @Override
                public void onSuccess(TTAdNative ttAdNative) {
                    mTTAdNative = ttAdNative;
                    requestExpressNativeBanner();
                }
            });

        }
    }

    private void requestExpressNativeBanner() {
        // Requests exactly one ad, with the express view size taken from two dimension resources
        // converted to dp and a 640 by 320 image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(currentAdid) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(ViewUtils.getDimenDP(R.dimen.px900), ViewUtils.getDimenDP(R.dimen.px320)) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                DebugLog.error(TAG, "onError:" + code + "msg:" + msg);
                // Only code 20001 is forwarded to ErrorInfoManager with the element and unit id;
                // every load error still ends in onAdFailed.
                if (code == 20001) {
                    ErrorInfoManager.getInstance().PostErrorInfo(elementAd, currentAdid, String.valueOf(code), msg);
                }
                onAdFailed(elementAd);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null list, an empty list or a null first entry counts as a failure; since one
                // ad was requested, only the first entry is used.
                if (ads == null || ads.size() == 0 || ads.get(0) == null) {
                    onAdFailed(elementAd);
                    return;
                }
                // Loaded is reported before rendering, so a later render failure produces
                // onAdLoaded followed by onAdFailed.
                onAdLoaded(elementAd);
                mTTAd = ads.get(0);
                // Listeners are attached before render() so that the render callbacks have
                // somewhere to go.
                bindAdListener(mTTAd);
                mTTAd.render();//调用render开始渲染广告
            }
        });
    }


    private void bindAdListener(final TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                DebugLog.error(TAG, "广告被点击");
                onAdClick(elementAd);
                // A click reports the event and then takes the banner window down.
                removeWindow();
            }

            @Override
            public void onAdShow(View view, int type) {
                DebugLog.error(TAG, "广告展示");
                onAdPresent(elementAd);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                DebugLog.error(TAG, "onError:" + code + "msg:" + msg);
                onAdFailed(elementAd);
                // A failed render reports failure and releases the ad; nothing is added to the
                // window.
                ad.destroy();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //返回view的宽高 单位 dp
                DebugLog.error(TAG, "渲染成功");
                // The rendered view goes into the banner container together with the element's
                // mistake-click probability and a close handler.
                addBanner2ViewTT(view, elementAd.getMistakeClickProbability(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Activity currentAct = GameAssist.getCurrentActivity();
                        // The dislike dialog is shown only while the activity that started this
                        // request is current and not finishing; otherwise the banner is removed,
                        // reported closed and destroyed with no dialog.
                        if (currentAct == null || currentAct.isFinishing() || mActivity != GameAssist.getCurrentActivity()) {
                            removeWindow();
                            onAdClosed(elementAd);
                            ad.destroy();
                            return;
                        }
                        ad.getDislikeDialog(GameAssist.getCurrentActivity()).showDislikeDialog();
                    }
                }, true);
                // Runs only after the view is placed, so the window opens with the ad already
                // inside.
                addWindow(false);
            }
        });
        //dislike设置
        ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Picking a dislike reason closes the banner: close is reported and the window
                // removed before the ad is destroyed.
                onAdClosed(elementAd);
                removeWindow();
                DebugLog.error(TAG, "onSelected:" + position + "  msg:" + value);
                //用户选择 dislike 后移除广告
                ad.destroy();
            }

            @Override
            public void onCancel() {
                DebugLog.error(TAG, "onCancel:");
            }
        });

        //如果是下载类型的广告，设置appDownloadListener回调
        if (ad.getInteractionType() != 4) {
            // Only ads of interaction type 4 get a download listener; for the others binding ends
            // here.
            return;
        }
        // These download callbacks only log each state and change no ad state.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                DebugLog.error(TAG, "onIdle");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                DebugLog.error(TAG, "下载中，点击暂停");

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                DebugLog.error(TAG, "下载暂停，点击继续");

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                DebugLog.error(TAG, "下载失败，点击重新下载");

            }

            @Override
            public void onInstalled(String fileName, String appName) {
                DebugLog.error(TAG, "安装完成，点击图片打开");

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                DebugLog.error(TAG, "点击安装");

            }
        });
    }
}
