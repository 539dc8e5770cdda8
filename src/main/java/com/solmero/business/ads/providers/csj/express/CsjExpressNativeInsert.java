/*
 * Loads one template-rendered native ad from the CSJ SDK and shows it as an interstitial through
 * InsertAdView. Show maps a slot index to an ad unit id, hands off to the next aggregated source
 * when the id is empty, and otherwise initialises the SDK through AdInitUtil. Only a successful
 * init runs requestExpressNativeInsert, which binds listeners to the loaded ad before calling
 * render(). A successful render places the view and opens the window. elementAd, currentAdid and
 * mActivity are read by these asynchronous callbacks, which report each stage through the base
 * class hooks.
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
import com.solmero.business.ads.view.InsertAdView;
import com.solmero.business.assist.GameAssist;
import com.solmero.business.utils.ViewUtils;
import com.solmero.go.DebugLog;

import java.util.List;

public class CsjExpressNativeInsert extends InsertAdView {

    private static final String TAG = "CsjExpressNativeInsert";
    /**
     * Activity taken when Show runs; dislike callbacks are registered on it, and the close handler
     * checks it is still the current one.
     */
    private Activity mActivity;
    /**
     * 具体平台的adapter对象
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Loader set by the init success callback; requestExpressNativeInsert needs it set before it
     * runs.
     */
    private TTAdNative mTTAdNative;

    public CsjExpressNativeInsert() {
    }

    @Override
    public void Show(final int index) {
        elementAd = getElementAd();
        // Slots 0, 1 and 2 pick the matching ad unit id; any other index gives an empty id, for
        // example Show(5) calls aggAd.nextShow().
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
            // No unit for this slot means no request and no events; the aggregator simply moves
            // on.
            aggAd.nextShow();
        } else {
            super.Show(index);
            // Reported first, so each failure path below follows an onAdRequest.
            onAdRequest(elementAd);
            mActivity = GameAssist.getAvaliableActivity();
            if (mActivity == null) {
                onAdFailed(elementAd);
                DebugLog.error(TAG, "current Activity is null");
                return;
            }
            AdInitUtil.initCSJ(elementAd, new AdInitUtil.TTInitCallBack() {
                @Override
                public void onFail(int code, String msg) {
                    DebugLog.error(TAG, "init fail:" + index + " msg:" + msg);
                    // At init failure only code 20001 is posted to ErrorInfoManager; every init
                    // failure still reports onAdFailed.
                    if (code == 20001) {
                        ErrorInfoManager.getInstance().PostErrorInfo(elementAd, currentAdid, String.valueOf(code), msg);
                    }
                    onAdFailed(elementAd);
                    DebugLog.error(TAG, "init fail:" + index + " msg:" + msg);
                }

                @Override
                public void onSuccess(TTAdNative ttAdNative) {
                    mTTAdNative = ttAdNative;
                    requestExpressNativeInsert();
                }
            });

        }
    }

    private void requestExpressNativeInsert() {
        // Requests one ad with a square express size taken from the px800 dimension in dp, and
        // sets no image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(currentAdid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(ViewUtils.getDimenDP(R.dimen.px800), ViewUtils.getDimenDP(R.dimen.px800))//期望模板广告view的size,单位dp
                .build();
        //请求广告，加载到广告后进行渲染
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                DebugLog.error(TAG, "onError:" + code + "msg:" + msg);
                // Load errors report failure without posting error info.
                onAdFailed(elementAd);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list, or a null first ad, counts as failure; only the first ad
                // is used.
                if (ads == null || ads.size() == 0 || ads.get(0) == null) {
                    onAdFailed(elementAd);
                    return;
                }
                // Loaded is reported before rendering, so a render failure later adds onAdFailed
                // after onAdLoaded.
                onAdLoaded(elementAd);
                mTTAd = ads.get(0);
                // Listeners are bound before render() so that the render callbacks have somewhere
                // to go.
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
                // A click reports the event and then closes the interstitial window.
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
                // A failed render reports failure and destroys the ad without showing anything.
                ad.destroy();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                DebugLog.error(TAG, "渲染成功");
                // The rendered view is placed with the element's mistake-click probability and a
                // close handler.
                addInsert2ViewTT(view, elementAd.getMistakeClickProbability(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // While the requesting activity is still current and not finishing, close
                        // opens the dislike dialog and leaves the ad up; otherwise the ad is
                        // reported closed, removed and destroyed.
                        if (GameAssist.getCurrentActivity() != null && !GameAssist.getCurrentActivity().isFinishing() && mActivity == GameAssist.getCurrentActivity()) {
                            ad.getDislikeDialog(GameAssist.getCurrentActivity()).showDislikeDialog();
                            return;
                        }
                        onAdClosed(elementAd);
                        removeWindow();
                        ad.destroy();
                    }
                });
                // Opened only after the view is placed, so the window never appears empty.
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
                //用户选择 dislike 后移除广告
                ad.destroy();
                // The ad is already destroyed by now; close is then reported and the window
                // removed.
                onAdClosed(elementAd);
                removeWindow();
                DebugLog.error(TAG, "onSelected:" + position + "  msg:" + value);
            }

            @Override
            public void onCancel() {
                DebugLog.error(TAG, "onCancel:");
            }
        });

        //如果是下载类型的广告，设置appDownloadListener回调
        if (ad.getInteractionType() != 4) {
            // Only interaction type 4 ads receive a download listener; binding ends here for the
            // others.
            return;
        }
        // Each download callback only logs its state and changes no ad state.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                DebugLog.error(TAG, "点击开始下载");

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
