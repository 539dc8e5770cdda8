/*
 * Loads and shows a Baidu banner. Show resolves the ad id for the requested slot and orientation
 * and reports the request. fetchAd then builds an AdView on an available activity, attaches it and
 * adds the window. The listener turns SDK events into the base class's loaded, presented, clicked,
 * failed and closed callbacks, and click, failure and close also remove the window.
 */
package com.solmero.business.ads.providers.baidu.m;

import android.app.Activity;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.view.BannerAdView;
import com.solmero.business.assist.GameAssist;
import com.solmero.go.DebugLog;

import org.json.JSONObject;

public class BaiduMBanner extends BannerAdView {

    private String TAG = "BaiduMBanner";

    private boolean isShow = false;
    private Activity mActivity;

    @Override
    public void Show(final int index) {
        elementAd = getElementAd();

        // Indexes 0 to 2 map to the three configured ids. Any other index yields an empty id,
        // which ends the recursive retries below in aggAd.nextShow.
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
        // An id such as "p/l" holds a portrait id before the slash and a landscape one after it.
        // String.split drops trailing empty parts, so "p/" gives one part and landscape moves on
        // to index + 1. "/l" gives an empty first part, so portrait moves on.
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
        mActivity = GameAssist.getAvaliableActivity();
        if (mActivity == null) {
            onAdFailed(elementAd);
            DebugLog.error(TAG, "current activity is null");
            return;
        }

        AdInitUtil.initBaidu(elementAd.getAppid());

        final AdView adView = new AdView(mActivity, currentAdid);

        adView.setListener(new AdViewListener() {


            @Override
            public void onAdShow(JSONObject jsonObject) {
                DebugLog.error(TAG, "onAdShow");
                // The flag limits presentation reporting and the close view to the first onAdShow
                // after onAdReady clears it.
                if (!isShow) {
                    onAdPresent(elementAd);
                    addCloseView(elementAd.getMistakeClickProbability());
                    isShow = true;
                }
            }


            @Override
            public void onAdReady(AdView adView) {//广告播放就绪
                onAdLoaded(elementAd);
                isShow = false;
                DebugLog.error(TAG, "onAdReady");
            }

            @Override
            public void onAdSwitch() {
                DebugLog.error(TAG, "onAdSwitch");
            }

            @Override
            public void onAdClick(JSONObject jsonObject) {
                DebugLog.error(TAG, "onAdClick");
                // The outer onAdClick is named explicitly because the listener declares its own
                // onAdClick with a different parameter, which would otherwise hide it.
                BaiduMBanner.this.onAdClick(elementAd);
                removeWindow();
            }

            @Override
            public void onAdFailed(String s) {
                isShow = false;
                DebugLog.error(TAG, "onAdFailed");
                BaiduMBanner.this.onAdFailed(elementAd);
                if (adView != null) {
                    adView.destroy();
                }

                removeWindow();
            }

            @Override
            public void onAdClose(JSONObject jsonObject) {
                DebugLog.error(TAG, "onAdClose");
                onAdClosed(elementAd);
                removeWindow();
                adView.destroy();
            }
        });

        addBanner2ViewNoClose(adView);
        addWindow(false);
    }

}
