/*
 * Loads and shows a Baidu splash ad. Show resolves the ad id for the slot and orientation and
 * reports the request. fetchAd then adds the window and creates a SplashAd on the activity and
 * rootView, with this object as its listener. The SDK callbacks overload the base callbacks by
 * name, and each turns an event into the matching base call with elementAd. A loaded ad is shown
 * at once.
 */
package com.solmero.business.ads.providers.baidu.m;

import android.app.Activity;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.SplashAdCallBack;
import com.solmero.business.ads.view.SplashAdView;
import com.solmero.business.assist.GameAssist;
import com.solmero.go.DebugLog;

public class BaiduMSplash extends SplashAdView implements SplashAdListener {
    private String TAG = "BaiduMSplash";
    SplashAd splashAd;

    public BaiduMSplash(Activity activity, SplashAdCallBack adCallBack) {
        super(activity, adCallBack);
    }

    @Override
    public void Show(final int index) {
        elementAd = getElementAd();
        // Indexes 0 to 2 choose a configured id. Others give an empty id, which hands over to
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
        // For "p/l", portrait keeps p and landscape keeps l. A missing half for the current
        // orientation retries the next index, which ends in nextShow once past index 2.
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
        fetchAd();
    }

    private void fetchAd() {

        AdInitUtil.initBaidu(elementAd.getAppid());

        addWindow(false);

        splashAd = new SplashAd(activity, rootView, this, currentAdid, true, 5000);

        splashAd.load();
    }

    @Override
    public void onAdPresent() {
        DebugLog.error(TAG, "onAdPresent");
        onAdPresent(elementAd);
    }

    @Override
    public void onAdDismissed() {
        DebugLog.error(TAG, "onAdDismissed");
        onAdClosed(elementAd);

    }

    @Override
    public void onADLoaded() {
        DebugLog.error(TAG, "onAdLoad");
        onAdLoaded(elementAd);

        if(splashAd != null) {
            splashAd.show();
        } else {
            onAdFailed(elementAd);
            DebugLog.error(TAG, "SplashAd IS NULL");
        }
    }

    @Override
    public void onAdFailed(String s) {//广告加载失败
        DebugLog.error(TAG, "onAdFailed:" + s);
        // With an ElementAd argument, this call resolves to the base class's onAdFailed rather
        // than back to this String overload.
        onAdFailed(elementAd);
    }

    @Override
    public void onAdClick() {
        onAdClick(elementAd);
        DebugLog.error(TAG, "onAdClick:");

    }

}
