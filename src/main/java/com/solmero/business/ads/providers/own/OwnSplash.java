/*
 * Shows a splash ad from one of up to three own-ad ids, using the same per-user cap and fallback
 * rules as the reward video. The cap comes from the element ad config and the counter from
 * OwnAdDatabase. After an id is accepted it reports the request, fetches the ad through
 * OwnManager, then counts and stores the show and reports it as loaded. It drops the ad as a
 * failure if the launching activity is no longer current. Rendering picks the large image for the
 * screen orientation and overlays a title and description layout. It reports presentation and
 * attaches the window only after the image has loaded.
 */
package com.solmero.business.ads.providers.own;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmero.Ads.R;
import com.solmero.business.ads.SplashAdCallBack;
import com.solmero.business.ads.ownad.OwnAdDatabase;
import com.solmero.business.ads.ownad.OwnAdManager;
import com.solmero.business.ads.ownad.OwnManager;
import com.solmero.business.ads.ownad.bean.OwnAd;
import com.solmero.business.ads.ownad.bean.OwnAdUserLimit;
import com.solmero.business.ads.view.SplashAdView;
import com.solmero.business.assist.GameAssist;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.business.utils.GlideUtils;
import com.solmero.go.DebugLog;
import com.solmero.plugin.layout.PluginInflater;

public class OwnSplash extends SplashAdView {

    /**
     * Per-user cap for the current id; -1 marks a missing userTotalCount map or key.
     */
    int currentAdMaxCount;
    /**
     * Stored show counter for currentAdid, updated in the request success callback.
     */
    OwnAdUserLimit mLimit;
    /**
     * The activity passed here is compared with the current activity when the ad arrives.
     */
    public OwnSplash(Activity activity, SplashAdCallBack adCallBack) {
        super(activity, adCallBack);
    }

    /**
     * Recurses through ad indexes until an id passes the cap check, or falls through to
     * aggAd.nextShow().
     */
    @Override
    public void Show(int currentAdIndex) {
        elementAd = getElementAd();
        // Indexes 0 to 2 map to adid1 to adid3; any other index yields an empty id.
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
        // A missing cap abandons this source rather than trying the next index.
        if(currentAdMaxCount == -1){
            aggAd.nextShow();
            DebugLog.verbose("OwnSplash","自主广告的单用户限制次数获取异常：AdId="+currentAdid);
            return;
        }
        mLimit = OwnAdDatabase.getInstance().getDataByOwnAdId(currentAdid);
        if(mLimit == null){
            mLimit = new OwnAdUserLimit();
            mLimit.setOwnAdId(currentAdid);
            mLimit.setShowCount(0);
        }
        // The cap always comes from the current config, overriding the stored total.
        mLimit.setTotalCount(currentAdMaxCount);
        DebugLog.verbose("Limit",mLimit.toString());
        // per-user show limit exceeded: try the next ad id
        if(mLimit.getShowCount() >= mLimit.getTotalCount() && mLimit.getTotalCount() != 0){
            Show(currentAdIndex+1);
            return;
        }
        super.Show(currentAdIndex);
        // The request is reported before the network call, so it always precedes the loaded or
        // failed event.
        onAdRequest(elementAd);
        OwnManager.getInstance().requestOwnAd(elementAd.getAppid(), currentAdid, new OwnManager.RequestOwnAdListener() {
            @Override
            public void onRequestSuccess(OwnAd adInfo) {
                // The show is counted on a successful request, even if the splash is then dropped
                // because the activity changed or the image failed.
                mLimit.setShowCount(mLimit.getShowCount()+1);
                OwnAdDatabase.getInstance().insertColumn(mLimit);
                onAdLoaded(elementAd);
                // If the user has left the launching activity by the time the ad arrives, it is
                // reported as failed instead of being drawn over another screen.
                if (GameAssist.getCurrentActivity()!=activity){
                    DebugLog.verbose("Splash","已经不是启屏页了");
                    onAdFailed(elementAd);
                    return;
                }
                renderOwnSplashView(adInfo);
            }
            @Override
            public void onRequestFail(String info) {
                onAdFailed(elementAd);
            }
        });
    }

    private void renderOwnSplashView(final OwnAd adInfo) {
        String splashUrl = "";
        // Portrait uses the portrait large image and landscape uses the landscape one.
        if(!GameAssist.isScreenLandscare()){
            splashUrl = adInfo.getAdPortLargeImg();
        }else {
            splashUrl = adInfo.getAdLandLargeImg();
        }
        final RelativeLayout miStyleLayout = (RelativeLayout) PluginInflater.from(SDKGlobal.mContext).inflate(R.layout.splash_mi_style,null,false);
        final TextView titleView = (TextView) miStyleLayout.findViewById(R.id.splash_mi_style_title);
        final TextView describeView = (TextView) miStyleLayout.findViewById(R.id.splash_mi_style_describe);
        // Own splash ads show only a title and description, so the icon slot is hidden.
        miStyleLayout.findViewById(R.id.splash_mi_style_icon).setVisibility(View.GONE);
        titleView.setText(adInfo.getAdTitle());
        describeView.setText(adInfo.getAdDescribe());
        // Presentation is reported and the window attached only once the bitmap has loaded, so a
        // failed load reports failure and attaches nothing.
        GlideUtils.displayImage(splashUrl, splashImg, new GlideUtils.LoaderListener() {
            @Override
            public void loadSuccess(Bitmap resource) {
                onAdPresent(elementAd);
                // The overlay is added after any existing children of rootView, so it is drawn
                // above them at full size.
                rootView.addView(miStyleLayout,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                addWindow(false);
            }

            @Override
            public void loadFail(String error) {
                onAdFailed(elementAd);
            }
        });
        // The click handler is set right away rather than in loadSuccess. A click runs the ad's
        // click action through OwnAdManager and then reports the click.
        splashImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OwnAdManager.getInstance().clickAction(adInfo);
                onAdClick(elementAd);
            }
        });
    }
}
