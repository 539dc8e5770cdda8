/*
 * Loads and shows a Baidu interstitial. Show resolves the ad id for the slot and orientation and
 * needs a current activity. fetchAd then creates a new InterstitialAd and starts loading, with one
 * delayed retry, and the ad is shown as soon as it reports ready. The insertAd field and the
 * loadAnswered flag are shared by Show, the SDK listener and the delayed task. Failure, close and
 * click each destroy an interstitial after the base handling.
 */
package com.solmero.business.ads.providers.baidu.m;

import android.app.Activity;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.info.ElementAd;
import com.solmero.business.ads.view.InsertAdView;
import com.solmero.business.assist.GameAssist;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.go.DebugLog;

public class BaiduMInsert extends InsertAdView {
    private String TAG = "BaiduMInsert";
    InterstitialAd insertAd;
    private Activity mActivity;
    /** True once the latest load has answered, ready or failed. */
    private boolean loadAnswered;

    @Override
    public void Show(final int index) {
        elementAd = getElementAd();
        // Slots 0 to 2 pick a configured id. Anything else gives an empty id, which hands over to
        // aggAd.nextShow.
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
            aggAd.nextShow();
            return;
        }
        // For "p/l", portrait uses p and landscape uses l. "/l" in portrait, or "p/" in landscape
        // (split drops the trailing empty part, leaving one element), retries with index + 1.
        if (currentAdid.contains("/")) {
            String[] strings = currentAdid.split("/");
            if (!GameAssist.isScreenLandscare()) {//竖屏
                if (strings.length < 1 || strings[0].isEmpty()) {
                    Show(index + 1);
                    return;
                }
                currentAdid = strings[0];
            } else {
                if (strings.length < 2) {//横屏
                    Show(index + 1);
                    return;
                }
                currentAdid = strings[1];
            }
        }
        super.Show(index);
        onAdRequest(elementAd);
        mActivity = GameAssist.getCurrentActivity();
        if (mActivity == null) {
            onAdFailed(elementAd);
            DebugLog.error(TAG, "currentActivity is null");
            return;
        }
        preloadAd();
        // A second loadAd runs 1500 ms after the first, on the same instance, only while the
        // first has not answered.
        final InterstitialAd firstAd = insertAd;
        SDKGlobal.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (insertAd != null && insertAd == firstAd && !loadAnswered) {
                    insertAd.loadAd();
                }
            }
        }, 1500);

    }

    /**
     * Base handling runs first, then the failed interstitial is destroyed, not the one that the
     * base may have built for the next id; close and click below destroy insertAd.
     */
    @Override
    public void onAdFailed(ElementAd elementAd) {
        InterstitialAd failedAd = insertAd;
        super.onAdFailed(elementAd);
        if (failedAd != null) {
            failedAd.destroy();
        }
    }

    @Override
    public void onAdClosed(ElementAd elementAd) {
        super.onAdClosed(elementAd);
        if (insertAd != null) {
            insertAd.destroy();
        }
    }

    @Override
    public void onAdClick(ElementAd elementAd) {
        super.onAdClick(elementAd);
        if (insertAd != null) {
            insertAd.destroy();
        }
    }

    /**
     * preload ad
     */
    private void preloadAd() {
        fetchAd();


    }

    private void fetchAd() {

        AdInitUtil.initBaidu(elementAd.getAppid());

        insertAd = new InterstitialAd(mActivity, currentAdid);
        // This is reset for each new instance, so the delayed retry in Show only sees answers from
        // this load.
        loadAnswered = false;

        insertAd.setListener(new InterstitialAdListener() {
            @Override
            public void onAdReady() {
                // Marking the answer first stops the pending retry from calling loadAd on an ad
                // that is about to be shown.
                loadAnswered = true;
                onAdLoaded(elementAd);
                DebugLog.error(TAG, "onAdReady");
                if (insertAd != null) {
                    insertAd.showAd(mActivity);
                }
            }

            @Override
            public void onAdPresent() {
                DebugLog.error(TAG, "onAdPresent");
                BaiduMInsert.this.onAdPresent(elementAd);
            }

            @Override
            public void onAdClick(InterstitialAd interstitialAd) {
                DebugLog.error(TAG, "onAdClick");
                // The qualified calls reach the outer onAdClick and onAdFailed overrides, which
                // destroy an interstitial. The listener declares same-named methods with other
                // parameters that would hide them.
                BaiduMInsert.this.onAdClick(elementAd);
            }

            @Override
            public void onAdDismissed() {
                DebugLog.error(TAG, "onAdDismissed");
                // This unqualified call resolves to the outer override, because the listener has
                // no method of that name, so the interstitial is destroyed on dismissal.
                onAdClosed(elementAd);
            }

            @Override
            public void onAdFailed(String s) {
                DebugLog.error(TAG, "onAdFailed:" + s);
                loadAnswered = true;
                BaiduMInsert.this.onAdFailed(elementAd);
            }
        });
        insertAd.loadAd();

    }
}
