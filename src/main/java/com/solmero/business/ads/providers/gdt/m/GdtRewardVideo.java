/*
 * Loads a GDT rewarded video for the base view's ad element and plays it as soon as the video is
 * cached, reporting SDK events to the base class's onAd* hooks. Show resolves the slot's ad id,
 * reports the request, initialises the SDK, then creates a RewardVideoAD on SDKGlobal.mContext
 * rather than an activity and calls loadAD. The reward is granted only through onReward;
 * onVideoComplete only logs.
 */
package com.solmero.business.ads.providers.gdt.m;

import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.view.BaseAdView;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.go.DebugLog;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GdtRewardVideo extends BaseAdView {

    /**
     * Replaced on each Show; the cached-video callback reads this field, so it always acts on the
     * latest ad created.
     */
    private RewardVideoAD rewardVideoAD;

    @Override
    public void Show(int VideoId) {
        elementAd = getElementAd();
        // Slot index 0, 1 or 2 selects the first, second or third ad id; any other index gives an
        // empty id, which hands over to the next entry without reporting a request.
        switch (VideoId) {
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

        super.Show(VideoId);
        onAdRequest(elementAd);
        AdInitUtil.initGDT(elementAd.getAppid());
        rewardVideoAD = new RewardVideoAD(SDKGlobal.mContext, currentAdid, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
//                广告数据加载成功      回调
                onAdLoaded(elementAd);

                DebugLog.error("GdtRewardVideo", "onADLoad");
            }

            @Override
            public void onVideoCached() {
                //视频素材缓存成功
                DebugLog.error("GdtRewardVideo", "onVideoCached");
                // Display waits for the video cache rather than onADLoad; an ad that is no longer
                // valid is reported as failed and never shown.
                if (rewardVideoAD.isValid()) {
                    rewardVideoAD.showAD();
                } else {
                    onAdFailed(elementAd);
                    DebugLog.error("GdtRewardVideo", "激励视频状态已过期或者已经展示过");
                }
            }

            @Override
            public void onADShow() {

                //广告展示              回调
                onAdPresent(elementAd);
                DebugLog.error("GdtRewardVideo", "onADShow");
            }

            // Exposure is only logged; presence is reported from onADShow.
            @Override
            public void onADExpose() {
                //广告曝光
                DebugLog.error("GdtRewardVideo", "onADExpose");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                //激励视频达到有效观看条件        回调此之后才有激励
                onRewarded(elementAd);
                DebugLog.error("GdtRewardVideo", "onReward");
            }

            @Override
            public void onADClick() {
                //广告被点击              回调
                DebugLog.error("GdtRewardVideo", "onADClick");
                onAdClick(elementAd);
            }

            @Override
            public void onVideoComplete() {
                //视频播放完成
                DebugLog.error("GdtRewardVideo", "onVideoComplete");
            }

            @Override
            public void onADClose() {
                //广告被关闭              回调

                onAdClosed(elementAd);

                DebugLog.error("GdtRewardVideo", "onADClose");
            }

            // Every SDK error is reported as an ad failure.
            @Override
            public void onError(AdError adError) {
                //出错              回调
                onAdFailed(elementAd);
                DebugLog.error("GdtRewardVideo", "GDTRewardVideo fail:" + adError.getErrorCode() + "--" + adError.getErrorMsg());
            }
        });
        // Only starts loading; playback begins from onVideoCached.
        rewardVideoAD.loadAD();
    }
}
