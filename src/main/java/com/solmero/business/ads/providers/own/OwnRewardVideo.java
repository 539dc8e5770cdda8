/*
 * Selects one of up to three configured own-ad ids by index and checks its per-user show cap,
 * stored through OwnAdDatabase. It falls back to the next index, or to the aggregator's next
 * source, when an id is missing, uncapped or used up. For an accepted id it requests the ad from
 * OwnManager, counts and stores the show on success, then plays it through OwnRewardVideoActivity.
 * The activity's callbacks are forwarded to the inherited ad lifecycle hooks. elementAd,
 * currentAdid, currentAdMaxCount and mLimit are instance fields, so Show and the asynchronous
 * callbacks share them.
 */
package com.solmero.business.ads.providers.own;

import com.solmero.business.ads.ownad.OwnAdDatabase;
import com.solmero.business.ads.ownad.OwnAdListener;
import com.solmero.business.ads.ownad.OwnAdManager;
import com.solmero.business.ads.ownad.OwnManager;
import com.solmero.business.ads.ownad.OwnRewardVideoActivity;
import com.solmero.business.ads.ownad.bean.OwnAd;
import com.solmero.business.ads.ownad.bean.OwnAdUserLimit;
import com.solmero.business.ads.view.BaseAdView;
import com.solmero.go.DebugLog;

public class OwnRewardVideo extends BaseAdView {

    /**
     * Per-user cap for the current id, read from the userTotalCount map under the key "adid1",
     * "adid2" or "adid3"; -1 marks a missing map or key.
     */
    int currentAdMaxCount;
    /**
     * Stored show counter for currentAdid; it is written back to the database only after a
     * successful request.
     */
    OwnAdUserLimit mLimit;
    /**
     * Recursive: an exhausted id calls Show with the next index until an id is usable or the
     * default branch hands over to aggAd.
     */
    @Override
    public void Show(int currentAdIndex) {
        elementAd = getElementAd();
        // Indexes 0 to 2 map to adid1 to adid3; any other index, including 3 reached by recursion,
        // yields an empty id.
        switch (currentAdIndex){
            case 0:
                currentAdid = elementAd.getAdid1();
                currentAdMaxCount = (elementAd.getUserTotalCount() != null &&
                         elementAd.getUserTotalCount().get("adid1") != null) ?
                        elementAd.getUserTotalCount().get("adid1") : -1;
                break;
            case 1:
                currentAdid = elementAd.getAdid2();
                currentAdMaxCount = (elementAd.getUserTotalCount() != null &&
                        elementAd.getUserTotalCount().get("adid2") != null) ?
                        elementAd.getUserTotalCount().get("adid2") : -1;
                break;
            case 2:
                currentAdid = elementAd.getAdid3();
                currentAdMaxCount = (elementAd.getUserTotalCount() != null &&
                        elementAd.getUserTotalCount().get("adid3") != null) ?
                        elementAd.getUserTotalCount().get("adid3") : -1;
                break;
            default:
                currentAdid = "";
                currentAdMaxCount = -1;
                break;
        }
        if (currentAdid.equals("")){
            aggAd.nextShow();
            return;
        }
        // A missing cap ends this whole source through aggAd.nextShow() instead of trying the next
        // index.
        if(currentAdMaxCount == -1){
            aggAd.nextShow();
            DebugLog.verbose("OwnRewardVideo","自主广告的单用户限制次数获取异常：AdId="+currentAdid);
            return;
        }
        // No stored record means this id has never been counted, so counting starts at zero.
        mLimit = OwnAdDatabase.getInstance().getDataByOwnAdId(currentAdid);
        if(mLimit == null){
            mLimit = new OwnAdUserLimit();
            mLimit.setOwnAdId(currentAdid);
            mLimit.setShowCount(0);
        }
        // The cap is refreshed from the current config on every call, replacing whatever total was
        // stored.
        mLimit.setTotalCount(currentAdMaxCount);
        // per-user show limit exceeded: try the next ad id
        if(mLimit.getShowCount() >= mLimit.getTotalCount() && mLimit.getTotalCount() != 0){
            Show(currentAdIndex+1);
            return;
        }
        super.Show(currentAdIndex);

        super.Show(currentAdIndex);
        OwnManager.getInstance().requestOwnAd(elementAd.getAppid(), currentAdid, new OwnManager.RequestOwnAdListener() {
            @Override
            public void onRequestSuccess(OwnAd adInfo) {
                // The show is counted when the request succeeds, before playback, so a later
                // playback failure still uses up one show.
                mLimit.setShowCount(mLimit.getShowCount()+1);
                OwnAdDatabase.getInstance().insertColumn(mLimit);
                renderOwnVideoAd(adInfo);
            }
            @Override
            public void onRequestFail(String info) {
                onAdFailed(elementAd);
            }
        });
    }

    private void renderOwnVideoAd(final OwnAd adInfo) {
        DebugLog.verbose("LinstenerTAG",adInfo.toString());
        // The listener is keyed by adInfo.toString(), and the same string is passed to
        // openThisActivity below. Registering first puts the listener in place before the activity
        // starts.
        OwnManager.getInstance().addRewardListener(adInfo.toString(), new OwnAdListener() {
            @Override
            public void onOwnRequest() {
                onAdRequest(elementAd);
            }

            @Override
            public void onOwnClick() {
                OwnAdManager.getInstance().clickAction(adInfo);
                onAdClick(elementAd);
            }

            @Override
            public void onOwnFail(String info) {
                DebugLog.debug("自主广告播放失败："+info);
                onAdFailed(elementAd);
            }

            @Override
            public void onOwnClose() {
                onAdClosed(elementAd);
            }

            @Override
            public void onOwnPresenter() {
                // Reaching presentation grants the reward first and then reports the ad as
                // presented.
                onRewarded(elementAd);
                onAdPresent(elementAd);
            }

        });
        OwnRewardVideoActivity.openThisActivity(adInfo, adInfo.toString());
    }




}
