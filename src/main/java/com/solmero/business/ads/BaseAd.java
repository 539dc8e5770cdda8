/*
 * Receives lifecycle callbacks for one ad slot and reports each one to StatUtils with the owning
 * AggAd's position type and the current id index adid_id. It also calls back into the host's
 * MobAssist class by reflection. onAdRequest clears the reward flag, onRewarded sets it and
 * onAdClosed reads it, so a reward is passed on only if it arrives between a request and the
 * close. A failure moves adid_id on by one and posts Show with the new index to the main thread.
 * The host hears onAdFailed only when no id is left and the AggAd's next counter has passed its
 * provider count, while every close reports onAdSuccess.
 */
package com.solmero.business.ads;

import com.solmero.business.ads.info.AdType;
import com.solmero.business.ads.info.ElementAd;
import com.solmero.business.ads.info.TemplateAd;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.business.utils.StatUtils;
import com.solmero.go.DebugLog;
import com.solmero.plugin.DexUtils;

public class BaseAd implements AdInterface, AdListener {

    /**
     * Index of the ad id in use: 0, 1 and 2 select getAdid1, getAdid2 and getAdid3, and onAdFailed
     * raises it by one each time.
     */
    protected int adid_id;
    protected ElementAd elementAd;
    protected TemplateAd templateAd;
    protected AggAd aggAd;
    protected boolean needSendAdid = false;
    protected boolean isShowing = false;

    @Override
    public void onAdRequest(ElementAd ad) {
        DebugLog.debug("onAdRequest ---------- " + AdType.getAdTypeName(ad.getAdType()));
        StatUtils.onEvent(StatUtils.EventId_AD_Request, aggAd.positionAdType, ad, adid_id);
        // Cleared at each new request so a reward from an earlier showing is not sent with the
        // next close.
        needSendAdid = false;
    }

    @Override
    public void onAdPresent(ElementAd ad) {
        DebugLog.debug("onAdPresent ---------- " + AdType.getAdTypeName(ad.getAdType()));
        isShowing = true;
        // Marks this instance as the one on screen for its AggAd.
        aggAd.current = this;
        StatUtils.onEvent(StatUtils.EventId_AD_Presenter, aggAd.positionAdType, ad, adid_id);
    }

    @Override
    public void onAdClick(ElementAd ad) {
        DebugLog.debug("onAdClick ---------- " + AdType.getAdTypeName(ad.getAdType()));
        StatUtils.onEvent(StatUtils.EventId_AD_Click, aggAd.positionAdType, ad, adid_id);
    }

    @Override
    public void onAdFailed(ElementAd ad) {
        StatUtils.onEvent(StatUtils.EventId_AD_Fail, aggAd.positionAdType, ad, adid_id);
        DebugLog.debug("onAdFailed ---------- " + AdType.getAdTypeName(ad.getAdType()));

        String adid = "";
        // Incremented first, so both the posted Show and the switch below use the next index; for
        // example, a failure at 0 moves to 1 and picks getAdid2.
        adid_id++;
        DebugLog.verbose("onAdFailed", "adid_id=" + adid_id);
        // The retry with the new index is posted to the main thread rather than run inside this
        // callback.
        SDKGlobal.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Show(adid_id);
            }
        });
        switch (adid_id) {
            case 0:
                adid = ad.getAdid1();
                break;
            case 1:
                adid = ad.getAdid2();
                break;
            case 2:
                adid = ad.getAdid3();
                break;
            // From index 3 onward adid stays empty, so only the provider counter decides whether
            // the host is told.
            default:
                break;
        }
        // The host is told only when there is no further id and next has gone past
        // providers.size(); for example, with 2 providers next must be 3 or more.
        if (adid.equals("") && aggAd.next > aggAd.providers.size()) {
            try {
                // Exceptions from the reflective call are printed and swallowed, so the callback
                // still returns normally.
                DexUtils.invokeStaticMethod("com.solmero.host.MobAssist", "onAdFailed", new Class[]{int.class}, new Object[]{aggAd.positionAdType});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAdClosed(ElementAd ad) {
        DebugLog.debug("onAdClosed ---------- " + AdType.getAdTypeName(ad.getAdType()));
        // The close event is counted only if onAdPresent ran since the last close.
        if (isShowing)
            StatUtils.onEvent(StatUtils.EventId_AD_Close, aggAd.positionAdType, ad, adid_id);
        isShowing = false;

        String currentAdid = "";
        // Any index above 1 falls through to getAdid3.
        if (adid_id == 0) {
            currentAdid = ad.getAdid1();
        } else if (adid_id == 1) {
            currentAdid = ad.getAdid2();
        } else {
            currentAdid = ad.getAdid3();
        }
        DebugLog.debug("onAdClosed ---------- currentAdid=" + currentAdid + "|adid_id=" + adid_id);

        String sendAdid = "";
        // The id is sent only for position 11 after onRewarded. Otherwise the host still gets
        // onAdSuccess, but with an empty string.
        if (needSendAdid && aggAd.positionAdType == 11) {
            sendAdid = currentAdid;
        }
        try {
            DexUtils.invokeStaticMethod("com.solmero.host.MobAssist", "onAdSuccess", new Class[]{int.class,String.class}, new Object[]{aggAd.positionAdType, sendAdid});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdLoaded(ElementAd ad) {
        DebugLog.debug("onAdLoaded ---------- " + AdType.getAdTypeName(ad.getAdType()));
        StatUtils.onEvent(StatUtils.EventId_AD_Load, aggAd.positionAdType, ad, adid_id);
    }

    @Override
    public void onRewarded(ElementAd ad) {
        DebugLog.debug("onRewarded ---------- " + AdType.getAdTypeName(ad.getAdType()));
        needSendAdid = true;
        StatUtils.onEvent(StatUtils.EventId_AD_Reward, aggAd.positionAdType, ad, adid_id);
    }

    @Override
    public void Show(int adid_id) {
        // In this class Show only records the index, and the failure path relies on it to move to
        // the next id.
        this.adid_id = adid_id;
    }

    @Override
    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public void setElementAd(ElementAd elementAd) {
        this.elementAd = elementAd;
    }

    @Override
    public ElementAd getElementAd() {
        return this.elementAd;
    }

    @Override
    public void setTemplateAd(TemplateAd templateAd) {
        this.templateAd = templateAd;
    }

    @Override
    public TemplateAd getTemlateAd() {
        return this.templateAd;
    }

    @Override
    public void setAggAd(AggAd aggAd) {
        this.aggAd = aggAd;
    }

    @Override
    public AggAd getAggAd() {
        return this.aggAd;
    }

}
