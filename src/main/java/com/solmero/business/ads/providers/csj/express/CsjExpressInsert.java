/*
 * Shows a template interstitial ad through the TTAdNative SDK on the current activity. Show picks
 * one of three configured ad ids by index, and an id of the form "portrait/landscape" is narrowed
 * to the part for the current screen orientation. When an orientation has no id, Show retries
 * itself with the next index until the slots run out. After asynchronous SDK initialisation,
 * reqeustExpressInsertAd loads one ad sized by device brand, and bindAdView attaches the listeners
 * before render(). A successful render shows the ad on an available activity, and dismissing it
 * reports a close and destroys the ad.
 */
package com.solmero.business.ads.providers.csj.express;

import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.solmero.Ads.R;
import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.providers.csj.ErrorInfoManager;
import com.solmero.business.ads.view.InsertAdView;
import com.solmero.business.assist.GameAssist;
import com.solmero.business.utils.MobileUtils;
import com.solmero.business.utils.ViewUtils;
import com.solmero.go.DebugLog;

import java.util.List;

public class CsjExpressInsert extends InsertAdView {
    /**
     * Set only in the init success callback, which then calls reqeustExpressInsertAd, so the
     * request never runs before this field is set.
     */
    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTAd;
    private static final String TAG = "CsjExpressInsert";

    @Override
    public void Show(final int index) {
        elementAd = getElementAd();

        // Indexes 0 to 2 select one of the three configured ids; any other index yields "".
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

        // An empty id skips this provider; it also ends the retry chain once Show(index + 1)
        // passes index 2.
        if (currentAdid.equals("")) {
            aggAd.nextShow();
            return;
        }

        // For example, with "p1/l1" portrait uses "p1" and landscape uses "l1"; an id without "/"
        // is used unchanged in both orientations.
        if (currentAdid.contains("/")) {
            String[] adArr = currentAdid.split("/");
            if (!GameAssist.isScreenLandscare()) {
                // "/" splits to an empty array and "/l1" to an empty first part, so there is no
                // portrait id and the next index is tried.
                if (adArr.length < 1 || adArr[0].isEmpty()) {
                    // Retrying index 2 becomes index 3, which maps to "" and hands over to
                    // aggAd.nextShow.
                    Show(index + 1);
                    return;
                }
                currentAdid = adArr[0];
            } else {
                // String.split drops trailing empty strings, so "p1/" gives one part and landscape
                // moves on to the next index.
                if (adArr.length < 2) {
                    Show(index + 1);
                    return;
                }
                currentAdid = adArr[1];
            }
        }
        super.Show(index);
        onAdRequest(elementAd);
        AdInitUtil.initCSJ(elementAd, new AdInitUtil.TTInitCallBack() {
            @Override
            public void onFail(int code, String msg) {
                onAdFailed(elementAd);
                DebugLog.error(TAG, "init fail:" + index + " msg:" + msg);

            }

            @Override
            public void onSuccess(TTAdNative ttadNative) {
                mTTAdNative = ttadNative;
                reqeustExpressInsertAd();
            }
        });

    }

    private void reqeustExpressInsertAd() {
        // The brand is upper-cased and matched as a substring, so "oppo" or "vivo" devices get
        // px640 and all others get px700, converted to dp.
        int expressWidth = ViewUtils.getDimenDP(MobileUtils.getBrand().toUpperCase().contains("OPPO")
                || MobileUtils.getBrand().toUpperCase().contains("VIVO") ? R.dimen.px640 : R.dimen.px700);
        DebugLog.error("Brand", "current brand：" + MobileUtils.getBrand() + "Size:" + expressWidth);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(currentAdid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressWidth, expressWidth)
                .setImageAcceptedSize(640, 320)
                .build();
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                DebugLog.verbose("CsjExpressInsert", "load error : " + code + ", " + message);
                // Only error code 20001 is sent to ErrorInfoManager for one upload per app id and
                // ad id pair; every error still reports failure.
                if(code==20001){
                    ErrorInfoManager.getInstance().PostErrorInfo(elementAd,currentAdid,String.valueOf(code),message);
                }
                onAdFailed(elementAd);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // onAdLoaded fires before the list is checked, so an empty result reports loaded
                // and then failed.
                onAdLoaded(elementAd);
                if (ads == null || ads.size() == 0 || ads.get(0) == null) {
                    onAdFailed(elementAd);
                    return;
                }
                mTTAd = ads.get(0);

                // Listeners are attached before render() so the render result reaches
                // onRenderSuccess or onRenderFail.
                bindAdView(mTTAd);
                mTTAd.render();

            }
        });
    }

    private void bindAdView(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                DebugLog.verbose("CsjExpressInsert", "广告关闭");
                // A dismissal reports the close and destroys the ad.
                onAdClosed(elementAd);
                ad.destroy();
            }

            @Override
            public void onAdClicked(View view, int type) {
                DebugLog.verbose("CsjExpressInsert", "广告被点击");
                // Unlike the banner, a click here only reports and takes no window down.
                onAdClick(elementAd);
            }

            @Override
            public void onAdShow(View view, int type) {
                DebugLog.verbose("CsjExpressInsert", "广告展示");
                onAdPresent(elementAd);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                DebugLog.verbose("CsjExpressInsert", msg + " code:" + code);
                onAdFailed(elementAd);
                // On render failure the ad is destroyed without being shown.
                ad.destroy();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                DebugLog.verbose("CsjExpressInsert", "渲染成功");

                // The available activity is read at render time; mTTAd is the same ad passed in as
                // ad, and with no activity the load counts as failed.
                if (GameAssist.getAvaliableActivity() != null) {
                    mTTAd.showInteractionExpressAd(GameAssist.getAvaliableActivity());
                } else {
                    onAdFailed(elementAd);
                }
            }
        });

        //交互类型4为下载类广告，只有此类才设置下载监听
        if (ad.getInteractionType() != 4) {
            return;
        }
        // Each download state is only logged and does not change the ad's lifecycle.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                DebugLog.verbose("CsjExpressInsert", "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                DebugLog.verbose("CsjExpressInsert", "下载中，点击暂停");
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                DebugLog.verbose("CsjExpressInsert", "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                DebugLog.verbose("CsjExpressInsert", "下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String file, String appName) {
                DebugLog.verbose("CsjExpressInsert", "安装完成，点击图片打开");

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                DebugLog.verbose("CsjExpressInsert", "点击安装");
            }
        });
    }
}
