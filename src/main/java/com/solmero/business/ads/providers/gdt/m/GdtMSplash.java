/*
 * Shows a GDT splash ad for the base view's ad element inside the view's rootView, using the
 * activity given to the constructor. Show resolves the slot's ad id, reports the request and
 * initialises the SDK. fetchAd then adds the window and asks the SDK to fetch and show into
 * rootView, with a 5000 ms fetch timeout. SDK callbacks map onto the base class's onAd* hooks.
 */
package com.solmero.business.ads.providers.gdt.m;

import android.app.Activity;

import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.SplashAdCallBack;
import com.solmero.business.ads.view.SplashAdView;
import com.solmero.go.DebugLog;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * gdt 模板开屏
 */
public class GdtMSplash extends SplashAdView {
    private static final String TAG = "GdtMSplash";
    SplashAD splashAD;

    public GdtMSplash(Activity activity, SplashAdCallBack adcallback) {
        super(activity, adcallback);
        // Clears the inherited skip flag at construction, before any Show.
        isShowSkip = false;
    }


    @Override
    public void Show(int splashAdid) {
        elementAd = getElementAd();
        // Index 0 to 2 picks one of the three ad ids; any other index gives an empty id, which
        // passes to the next entry without reporting a request.
        switch (splashAdid) {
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

        super.Show(splashAdid);
        onAdRequest(elementAd);

        AdInitUtil.initGDT(elementAd.getAppid());

        fetchAd();
    }

    private void fetchAd() {
        // No activity check is made; the activity passed to the constructor is used as it is.
        addWindow(false);
        splashAD = new SplashAD(activity, currentAdid, new SplashADListener() {
            @Override
            public void onADDismissed() {
                // Dismissal is the only path that reports the splash as closed.
                onAdClosed(elementAd);
                DebugLog.error(TAG, "广点通模板启屏 onADDismissed");
            }

            @Override
            public void onNoAD(AdError error) {
                onAdFailed(elementAd);
                DebugLog.error(TAG, "广点通模板启屏 onNoAD :" + error.getErrorCode() + " msg:" + error.getErrorMsg());
            }

            @Override
            public void onADPresent() {
                // Presentation is only logged; onAdPresent is reported from onADExposure instead.
                DebugLog.error(TAG, "广点通模板启屏 onADPresent");

            }

            @Override
            public void onADClicked() {
                onAdClick(elementAd);
                DebugLog.error(TAG, "广点通模板启屏 onADClicked");
            }

            @Override
            public void onADTick(long l) {
                // 倒计时
                DebugLog.error(TAG, "广点通模板启屏 onADTick");
            }

            @Override
            public void onADExposure() {
                DebugLog.error(TAG, "广点通模板启屏 onADExposure");
                onAdPresent(elementAd);
            }

            @Override
            public void onADLoaded(long expireTime) {
                // expireTime is ignored; only the loaded event is reported.
                onAdLoaded(elementAd);
                DebugLog.error(TAG, "广点通模板启屏  onADLoaded");
            }
        }, 5000);
        splashAD.fetchAndShowIn(rootView);
    }

}
