/*
 * Shows the splash ad for position 21 and closes itself once that ad is done. onCreate sets the
 * screen orientation from GameAssist and builds an end-of-ad callback. It starts the ad only when
 * a TemplateAd exists for key 21 and the AggAd has at least one provider; otherwise it finishes at
 * once. The callback, onPause and onResume share three flags to choose when to finish. If the ad
 * is not clicked the activity finishes, and if it is clicked the activity finishes either 1000 ms
 * later or when the user returns.
 */
package com.solmero;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.solmero.business.ads.AggAd;
import com.solmero.business.ads.SplashAdCallBack;
import com.solmero.business.ads.info.TemplateAd;
import com.solmero.business.ads.view.SplashAdView;
import com.solmero.business.assist.GameAssist;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.business.utils.HttpUtils;
import com.solmero.go.DebugLog;
import com.solmero.stub.Activity;

public class HomeSplashActivity extends Activity {
    /**
     * Set only in the clicked branch of onAdEnd; read by onPause and onResume.
     */
    boolean isSplashAdClicked = false;
    /**
     * Set by onPause after a click, which stops the delayed runnable from finishing, so onResume
     * finishes the activity instead.
     */
    boolean isSplashAdRedict = false;
    boolean isSplashAdOtherType = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(GameAssist.isSplashActivityScreenLandscare) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        SplashAdCallBack callBack = new SplashAdCallBack() {
            @Override
            public void onAdEnd(boolean isClicked, boolean isOtherType) {
                DebugLog.debug("MobStat", "OnAdEnd:" + isClicked);
                if(!isClicked) {
                    HomeSplashActivity.this.finish();
                } else {
                    HomeSplashActivity.this.isSplashAdOtherType = isOtherType;
                    HomeSplashActivity.this.isSplashAdClicked = isClicked;
                    SDKGlobal.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Example: clicked, not other type, and no onPause within 1000 ms
                            // gives finish here; if a pause came first, the activity stays until
                            // onResume sees isSplashAdClicked.
                            if(!HomeSplashActivity.this.isSplashAdRedict && !isOtherType) {
                                HomeSplashActivity.this.finish();
                            }

                        }
                    }, 1000L);
                }
            }
        };
        // Key 21 is also the position given to AggAd below; a null entry means there is nothing to
        // show, so the activity closes.
        TemplateAd templateAd = SDKGlobal.allAds.getAllAds().get(21);
        if(templateAd != null) {
            AggAd aggAd = new AggAd(21, this, callBack);
            if(aggAd.providers.size() > 0) {
                // Written to the static field before the network check starts the load, so the
                // 5000 value is in place for this ad.
                SplashAdView.splashAdTimeout = 5000;
                HttpUtils.isNetWork(aggAd);
            } else {
                this.finish();
            }
        } else {
            // No splash is configured for position 21.
            this.finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags are written only after a click, so a resume before any ad ends does not
        // finish the activity.
        if(this.isSplashAdClicked || this.isSplashAdOtherType) {
            this.finish();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(this.isSplashAdClicked) {
            this.isSplashAdRedict = true;
        }

    }
}
