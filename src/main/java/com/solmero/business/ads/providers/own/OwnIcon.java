/*
 * Shows a self-served icon ad: a small floating image, sized and placed as a fraction of the
 * screen, with a close button. Show(level) picks one of up to three slots, enforces its per-user
 * show cap from OwnAdDatabase, requires a current Activity, and requests the ad from OwnManager.
 * On success it stores the raised show count, reports onAdLoaded and checks the template icon
 * size. renderOwnIconView then inflates icon_ad, loads the small landscape image into it and adds
 * the window. A failure at any of these steps reports onAdFailed.
 */
package com.solmero.business.ads.providers.own;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solmero.Ads.R;
import com.solmero.business.ads.ownad.OwnAdDatabase;
import com.solmero.business.ads.ownad.OwnAdManager;
import com.solmero.business.ads.ownad.OwnManager;
import com.solmero.business.ads.ownad.bean.OwnAd;
import com.solmero.business.ads.ownad.bean.OwnAdUserLimit;
import com.solmero.business.ads.view.InsertAdView;
import com.solmero.business.assist.GameAssist;
import com.solmero.business.utils.GlideUtils;
import com.solmero.go.DebugLog;
import com.solmero.plugin.layout.PluginInflater;

public class OwnIcon extends InsertAdView {
    private String TAG="OwnIcon";
    /**
     * Activity captured in Show; the request callback reads this field when it renders.
     */
    Activity mActivity;
    OwnAdUserLimit mLimit;
    /**
     * Cap for the current slot: -1 if it is unset in config, 0 for unlimited.
     */
    int currentAdMaxCount;
    @Override
    public void Show(int level) {
        elementAd=getElementAd();
        switch(level) {
            case 0:{
                currentAdid=elementAd.getAdid1();
                // The nested ternary gives -1 for either a null map or a missing adid1 key;
                // otherwise the stored value is unboxed.
                currentAdMaxCount=elementAd.getUserTotalCount()==null?-1:elementAd.getUserTotalCount().get("adid1")==null?-1:elementAd.getUserTotalCount().get("adid1");
            }break;
            case 1:{
                currentAdid=elementAd.getAdid2();
                currentAdMaxCount=elementAd.getUserTotalCount()==null?-1:elementAd.getUserTotalCount().get("adid2")==null?-1:elementAd.getUserTotalCount().get("adid2");
            }break;
            case 2:{
                currentAdid=elementAd.getAdid3();
                currentAdMaxCount=elementAd.getUserTotalCount()==null?-1:elementAd.getUserTotalCount().get("adid3")==null?-1:elementAd.getUserTotalCount().get("adid3");
            }break;
            default:{
                currentAdid="";
                currentAdMaxCount=-1;
            }
        }
        // Levels past 2 land here with an empty id and hand the show to aggAd's next provider.
        if (currentAdid.equals("")) {
            aggAd.nextShow();
            return;
        }
        // A missing cap skips to the next provider, not to the next slot.
        if(currentAdMaxCount==-1) {
            aggAd.nextShow();
            DebugLog.verbose(TAG, "自主广告的单用户限制次数获取异常：AdId="+currentAdid);
            return;
        }
        mLimit=OwnAdDatabase.getInstance().getDataByOwnAdId(currentAdid);
        if(mLimit==null){
            mLimit=new OwnAdUserLimit();
            mLimit.setOwnAdId(currentAdid);
            mLimit.setShowCount(0);
        }
        // The cap from config replaces whatever total the stored record held.
        mLimit.setTotalCount(currentAdMaxCount);
        DebugLog.verbose(TAG,mLimit.toString());
        // A total of 0 means no cap. Otherwise the slot is skipped once the show count reaches the
        // total; with a total of 2 that happens at a count of 2. Level 3 ends the recursion.
        if(mLimit.getShowCount()>=mLimit.getTotalCount()&&mLimit.getTotalCount()!=0){
            Show(level+1);
            return;
        }
        super.Show(level);
        onAdRequest(elementAd);
        // This check runs after onAdRequest, so a missing Activity is reported as a failure of
        // this request rather than as a skip.
        mActivity = GameAssist.getCurrentActivity();
        if (mActivity == null) {
            DebugLog.error(TAG,"current Actiivty ==null");
            onAdFailed(elementAd);
            return;
        }
        OwnManager.getInstance().requestOwnAd(elementAd.getAppid(), currentAdid, new OwnManager.RequestOwnAdListener() {
            @Override
            public void onRequestSuccess(final OwnAd ownAdInfo) {
                // The show is counted and saved as soon as the ad data arrives, before the size
                // check or the image load can fail.
                mLimit.setShowCount(mLimit.getShowCount()+1);
                OwnAdDatabase.getInstance().insertColumn(mLimit);
                onAdLoaded(elementAd);
                // Width and height are in thousandths of the screen, and a value below 1 would
                // give a zero-sized icon. In that case the load is reported as failed right after
                // onAdLoaded.
                if (templateAd.getIconAdWidth() < 1 || templateAd.getIconAdHeight() < 1) {
                    DebugLog.error(TAG,"IconAdSize = " + templateAd.getIconAdWidth() + "x" + templateAd.getIconAdHeight());
                    onAdFailed(elementAd);
                    return;
                }
                renderOwnIconView(mActivity, ownAdInfo);

            }

            @Override
            public void onRequestFail(String message) {
                DebugLog.error(TAG,"onRequestFail Fail"+message);
                onAdFailed(elementAd);
            }
        });
    }

    private void renderOwnIconView(Activity mActivity, final OwnAd adInfo) {
        adContainer = (RelativeLayout) PluginInflater.from(mActivity).inflate(R.layout.icon_ad, null, false);
        RelativeLayout icon = adContainer.findViewById(R.id.iconAd);
        RelativeLayout.LayoutParams the_params = (RelativeLayout.LayoutParams) icon.getLayoutParams();
        DisplayMetrics dm = getDisplayMetrics(mActivity);
        // Each value is per mille of the screen and truncated by integer division. On a 1080x1920
        // screen, a width of 150 gives 1080*150/1000 = 162 px, and a bottom margin of 50 gives 96
        // px.
        the_params.bottomMargin = dm.heightPixels * templateAd.getIconAdBottomMargin() / 1000;
        the_params.leftMargin = dm.widthPixels * templateAd.getIconAdLeftMargin() / 1000;
        the_params.width = dm.widthPixels * templateAd.getIconAdWidth() / 1000;
        the_params.height = dm.heightPixels * templateAd.getIconAdHeight() / 1000;
        icon.setLayoutParams(the_params);
        ImageView iconAd_close = (ImageView) icon.findViewById(R.id.iconAd_close);
        // Closing only reports onAdClosed; no click is counted.
        iconAd_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClosed(elementAd);
                removeWindow();
            }
        });
        final ImageView iconAd_image =icon.findViewById(R.id.iconAd_image);
        String iconURL=adInfo.getAdLandSmallImg();
        // The image is loaded straight into the view. The window is added only once the image
        // arrives, after onAdPresent.
        GlideUtils.displayImage(iconURL,iconAd_image, new GlideUtils.LoaderListener() {
            @Override
            public void loadSuccess(Bitmap bitmap) {

                onAdPresent(elementAd);
                addWindow2(false);
            }
            @Override
            public void loadFail(String message) {
                DebugLog.error(TAG,"img load Fail");
                onAdFailed(elementAd);
            }
        });
        // Tapping the icon runs the click action and reports both a click and a close before
        // removing the window.
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OwnAdManager.getInstance().clickAction(adInfo);
                onAdClick(elementAd);
                onAdClosed(elementAd);
                removeWindow();
            }
        });

    }
    /**
     * Reads the default display's size in pixels and returns null for a null activity.
     */
    public DisplayMetrics getDisplayMetrics(Activity mActivity)
    {
        if (mActivity != null) {
            DisplayMetrics dm = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            return dm;
        }
        return null;
    }
}
