/*
 * Shows a template banner ad through the TTAdNative SDK inside the game's window. Show picks one
 * of three configured ad ids by index and, when that slot is empty, hands over to the aggregator's
 * next show. It initialises the SDK asynchronously, and the success callback stores the TTAdNative
 * before requestExpressBannerAd loads one banner. bindAdView attaches the listeners before
 * render(), and a successful render adds the SDK view to the window. Each lifecycle step is
 * reported through the base class's onAdRequest, onAdLoaded, onAdPresent, onAdClick, onAdClosed
 * and onAdFailed callbacks, using the inherited elementAd.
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

public class CsjExpressBanner extends BannerAdView {

    /**
     * Set only in the init success callback, which then calls requestExpressBannerAd, so the
     * request never runs before this field is set.
     */
    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTAd;
    private static final String TAG = "CsjExpressBanner";
    /**
     * The activity that was current when the listeners were bound; the close click compares it
     * with the activity current at that moment.
     */
    private Activity dislikeDialogActivity;

    @Override
    public void Show(final int index) {
        // The ad config is fetched again on each Show.
        elementAd = getElementAd();

        // Indexes 0 to 2 select one of the three configured ids; any other index, such as 3,
        // yields "".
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


        // An empty id, from an unset slot or an index past 2, skips this provider without
        // requesting anything.
        if (currentAdid.equals("")) {
            aggAd.nextShow();
            return;
        }

        super.Show(index);
        onAdRequest(elementAd);
        // Initialisation is asynchronous; a failure reports the ad as failed and logs the index
        // that was tried.
        AdInitUtil.initCSJ(elementAd, new AdInitUtil.TTInitCallBack() {
            @Override
            public void onFail(int code, String msg) {
                onAdFailed(elementAd);
                DebugLog.error(TAG, "init fail:" + index + " msg:" + msg);

            }

            @Override
            public void onSuccess(TTAdNative ttadNative) {
                mTTAdNative = ttadNative;
                requestExpressBannerAd();
            }
        });

    }

    private void requestExpressBannerAd() {

            // Asks for a single ad sized from the px900 by px130 dimension resources converted to
            // dp, with a 640 by 320 image size.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(currentAdid)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(ViewUtils.getDimenDP(R.dimen.px900), ViewUtils.getDimenDP(R.dimen.px130))//期望模板广告view的size,单位dp
                    .setImageAcceptedSize(640, 320)
                    .build();
            //加载广告
            mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    DebugLog.verbose("CjsExpressBanner", "Error code:" + code + "   msg:" + message);
                    // Only error code 20001 is sent to ErrorInfoManager, which uploads each app id
                    // and ad id pair once; every error still reports failure.
                    if(code==20001){
                        ErrorInfoManager.getInstance().PostErrorInfo(elementAd,currentAdid,String.valueOf(code),message);
                    }
                    onAdFailed(elementAd);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // onAdLoaded fires before the list is checked, so an empty or null result
                    // reports loaded and then failed.
                    onAdLoaded(elementAd);
                    if (ads == null || ads.size() == 0 || ads.get(0) == null) {
                        onAdFailed(elementAd);
                        return;
                    }
                    // Only the first ad is used, matching the requested count of 1.
                    mTTAd = ads.get(0);

                    // Listeners are attached before render() so the render result reaches
                    // onRenderSuccess or onRenderFail.
                    bindAdView(mTTAd);
                    mTTAd.render();

                }
            });
    }

    private void bindAdView(final TTNativeExpressAd expressAd) {
        // Captured before listeners are attached; both the dislike callback setup and the close
        // click depend on it.
        dislikeDialogActivity=GameAssist.getCurrentActivity();
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                DebugLog.verbose("CsjExpressBanner", "广告点击");
                onAdClick(elementAd);
                // A click on the ad also takes the banner window down.
                removeWindow();
            }

            @Override
            public void onAdShow(View view, int type) {
                DebugLog.verbose("CsjExpressBanner", "广告展示");
                onAdPresent(elementAd);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                DebugLog.verbose("CsjExpressBanner", "展示失败" + msg + " code:" + code);
                onAdFailed(elementAd);
                // On render failure the ad is destroyed and no view is added to the window.
                expressAd.destroy();

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                DebugLog.verbose("CsjExpressBanner", "渲染成功");
                // The SDK view is added using the configured mistake-click probability; the given
                // listener either closes the banner directly or opens the SDK dislike dialog.
                addBanner2ViewTT(view, elementAd.getMistakeClickProbability(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When there is no current activity, it is finishing, or it differs from
                        // the one captured at bind time, no dialog is shown; the banner is
                        // removed, reported closed and destroyed.
                        if (GameAssist.getCurrentActivity() == null || GameAssist.getCurrentActivity().isFinishing()
                                || dislikeDialogActivity != GameAssist.getCurrentActivity()) {
                            removeWindow();
                            onAdClosed(elementAd);
                            expressAd.destroy();
                        } else {
                            expressAd.getDislikeDialog(GameAssist.getCurrentActivity()).showDislikeDialog();
                        }
                    }
                });
                // The banner window is added only after a render has succeeded.
                addWindow(false);
            }
        });

        // The dislike callback is registered only while the captured activity is alive, and it is
        // bound to the current activity; picking a reason closes, removes and destroys the banner.
        if(dislikeDialogActivity!=null&&!dislikeDialogActivity.isFinishing()){
            expressAd.setDislikeCallback(GameAssist.getCurrentActivity(), new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    onAdClosed(elementAd);
                    removeWindow();
                    expressAd.destroy();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onShow() {

                }
            });
        }

        //交互类型4为下载类广告，只有此类才设置下载监听
        if (expressAd.getInteractionType() != 4) {
            return;
        }
        // Each download state is only logged and does not change the ad's lifecycle.
        expressAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                DebugLog.verbose("CsjExpressBanner", "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                DebugLog.verbose("CsjExpressBanner", "下载中，点击暂停");

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                DebugLog.verbose("CsjExpressBanner", "下载暂停，点击继续");

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                DebugLog.verbose("CsjExpressBanner", "下载失败，点击重新下载");

            }

            @Override
            public void onInstalled(String file, String appName) {
                DebugLog.verbose("CsjExpressBanner", "安装完成，点击图片打开");

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                DebugLog.verbose("CsjExpressBanner", "点击安装");

            }
        });
    }
}
