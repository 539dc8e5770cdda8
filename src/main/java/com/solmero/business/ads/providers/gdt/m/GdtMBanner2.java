/*
 * Shows one GDT banner for the base view's ad element and maps each SDK event onto the base
 * class's onAd* hooks. Show picks the slot's ad id and hands over to the next provider when it is
 * empty. Otherwise it releases any earlier banner, builds a new UnifiedBannerView, puts it in the
 * container, adds the window and loads it. The SDK's no-ad, close and click callbacks each end in
 * releaseAd, which destroys the view and removes the window.
 */
package com.solmero.business.ads.providers.gdt.m;

import android.app.Activity;
import android.graphics.Color;

import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.view.BannerAdView;
import com.solmero.business.assist.GameAssist;
import com.solmero.go.DebugLog;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

/**
 * 广点通模板banner
 */
public class GdtMBanner2 extends BannerAdView {
    /**
     * Holds the banner currently attached, or null when there is none; releaseAd relies on this so
     * that a second release does nothing.
     */
    private UnifiedBannerView gdtNewBannerView;
    private String TAG = "GDTMBanner2";

    private Activity mActivity;


    @Override
    public void Show(int banneradid) {
        elementAd = getElementAd();
        // Slot index 0, 1 or 2 picks the element's first, second or third ad id; any other index,
        // such as 3, gives an empty id.
        switch (banneradid) {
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
        // An empty id hands over to the aggregator's next entry before super.Show runs or a
        // request is reported.
        if (currentAdid.equals("")) {
            aggAd.nextShow();
            return;
        }
        super.Show(banneradid);
        onAdRequest(elementAd);
        mActivity = GameAssist.getAvaliableActivity();
        if (mActivity == null) {
            DebugLog.debug("current Actiivty ==null");
            onAdFailed(elementAd);
            return;
        }
        AdInitUtil.initGDT(elementAd.getAppid());
        // Destroys a banner left from an earlier Show before the field is replaced, so the old
        // view and its window are not left attached.
        releaseAd();
        // This is a one-element array because the anonymous listener cannot assign a captured
        // local. It lets onADReceive report loaded only once per Show, even if the SDK delivers
        // more than one receive event.
        final boolean[] isAdded = {false};
        gdtNewBannerView = new UnifiedBannerView(mActivity, currentAdid, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                onAdFailed(elementAd);
                DebugLog.error(TAG,"onNoAD fail:"+adError.getErrorCode()+"--"+adError.getErrorMsg());
                releaseAd();
                DebugLog.debug("GDTMBanner2 fail:"+adError.getErrorCode()+"--"+adError.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                if (!isAdded[0]) {
                    onAdLoaded(elementAd);
                    isAdded[0] = true;
                }
                DebugLog.error(TAG,"onADReceive");
            }

            @Override
            public void onADExposure() {
                onAdPresent(elementAd);
                adContainer.setBackgroundColor(Color.WHITE);
                DebugLog.error(TAG,"onADExposure");

            }

            @Override
            public void onADClosed() {
                onAdClosed(elementAd);
                DebugLog.error(TAG,"onADClosed");
                releaseAd();
            }

            @Override
            public void onADClicked() {
                DebugLog.error(TAG,"onADClicked");
                onAdClick(elementAd);
                // A click also ends the banner: it is reported as closed as well, and the view is
                // destroyed.
                onAdClosed(elementAd);
                releaseAd();
            }

            @Override
            public void onADLeftApplication() {
                DebugLog.error(TAG,"onADLeftApplication");
            }
        });

        gdtNewBannerView.setRefresh(0);
        addBanner2ViewNoClose(gdtNewBannerView);
        addWindow(false);
        gdtNewBannerView.loadAD();
    }

    private void releaseAd() {
        if (gdtNewBannerView != null) {
            DebugLog.error(TAG, "releaseAd");
            gdtNewBannerView.destroy();
            gdtNewBannerView = null;
            removeWindow();
        }
    }
}
