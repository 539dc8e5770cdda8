/*
 * Requests one GDT native express ad at full width and automatic height, puts the SDK's ready-made
 * view into the banner window and then asks the SDK to render it. Show resolves the id, reports
 * the request, initialises the SDK and needs an activity before loading. The nativeExpressADView
 * field holds the view that is currently shown. Each new load destroys the old view, and
 * removeWindow destroys and clears it, so render failure and close both end in the same cleanup.
 * Events are reported as loaded, present, click, closed or failed.
 */
package com.solmero.business.ads.providers.gdt.nm;

import android.app.Activity;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.view.BannerAdView;
import com.solmero.business.assist.GameAssist;
import com.solmero.go.DebugLog;

import java.util.List;

/**
 * Banner from a GDT native express ad, which the SDK renders itself, as in GdtNMSplash.
 */
public class GdtNMBanner extends BannerAdView {

    private static final String TAG = "GdtNMBanner";
    /**
     * The view currently in the banner. It is null before the first load and after removeWindow.
     */
    private NativeExpressADView nativeExpressADView;

    @Override
    public void Show(int polType) {
        elementAd = getElementAd();
        // polType 0, 1 or 2 maps to adid1, adid2 or adid3. Other values give an empty id and pass
        // to aggAd.nextShow.
        switch (polType) {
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
        super.Show(polType);
        onAdRequest(elementAd);
        AdInitUtil.initGDT(elementAd.getAppid());
        // With no activity, failure is reported right after the request and no load is started.
        Activity activity = GameAssist.getAvaliableActivity();
        if (activity == null) {
            DebugLog.error(TAG, "activity is null");
            onAdFailed(elementAd);
            return;
        }
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                currentAdid, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                onAdFailed(elementAd);
                DebugLog.debug("GdtNMBanner Fail:" + adError.getErrorCode() + "--" + adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // Loaded is reported before the size check, so an empty list yields loaded then
                // failed.
                onAdLoaded(elementAd);
                if (list.size() == 0) {
                    onAdFailed(elementAd);
                    return;
                }
                // A view left from an earlier load on this instance is destroyed before the new
                // one replaces it.
                if (nativeExpressADView != null) {
                    nativeExpressADView.destroy();
                }
                nativeExpressADView = list.get(0);
                addBanner2View(nativeExpressADView, elementAd.getMistakeClickProbability());
                addWindow(false);
                // render is called after the view is in the window, and its outcome arrives in
                // onRenderSuccess or onRenderFail.
                nativeExpressADView.render();
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                onAdFailed(elementAd);
                // A render failure both reports failure and removes the window, which also
                // destroys the view.
                removeWindow();
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                DebugLog.error(TAG, "onRenderSuccess");
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                onAdPresent(elementAd);
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                onAdClick(elementAd);
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                onAdClosed(elementAd);
                // Closing reports closed and then goes through removeWindow, so the view is
                // destroyed and cleared.
                removeWindow();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView view) {
            }
        });
        // App-download ads use the NOConfirm policy. loadAD(1) asks for a single ad, matching the
        // use of the first list entry.
        nativeExpressAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
        nativeExpressAD.loadAD(1);
    }

    @Override
    public void removeWindow() {
        // The base window is removed first, then the view is destroyed. The null check makes a
        // repeated call skip the destroy.
        super.removeWindow();
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
            nativeExpressADView = null;
        }
    }
}
