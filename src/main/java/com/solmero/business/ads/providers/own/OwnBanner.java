/*
 * Shows a self-served banner ad by walking up to three configured ad slots in order, skipping any
 * slot whose per-user show cap is used up, and handing off to aggAd.nextShow() when no slot is
 * usable. Show(level) picks the slot, loads or creates its OwnAdUserLimit record, and requests the
 * ad from OwnManager. On success it raises and stores the show count before renderOwnBannerView
 * builds the view. The render step loads the logo through GlideUtils and attaches the banner and
 * reports onAdPresent only once that image arrives; a request or image failure reports onAdFailed
 * instead.
 */
package com.solmero.business.ads.providers.own;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmero.Ads.R;
import com.solmero.business.ads.ownad.OwnAdDatabase;
import com.solmero.business.ads.ownad.OwnAdManager;
import com.solmero.business.ads.ownad.OwnManager;
import com.solmero.business.ads.ownad.bean.OwnAd;
import com.solmero.business.ads.ownad.bean.OwnAdUserLimit;
import com.solmero.business.ads.view.BannerAdView;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.business.utils.BitmapUtil;
import com.solmero.business.utils.GlideUtils;
import com.solmero.go.DebugLog;
import com.solmero.plugin.layout.PluginInflater;

public class OwnBanner extends BannerAdView {
    /**
     * Limit record for the slot picked by the latest Show call; the request callback reads this
     * field to raise and save its count.
     */
    OwnAdUserLimit mLimit;
    /**
     * Per-user cap for the current slot: -1 when the config map or its key is missing, 0 for no
     * cap, otherwise the most shows allowed.
     */
    int currentAdMaxCount;
    @Override
    public void Show(int level) {
        // Levels 0, 1 and 2 map to adid1, adid2 and adid3; any other level falls to the default
        // branch.
        elementAd=getElementAd();
        switch(level) {
            case 0:{
                currentAdid=elementAd.getAdid1();
                // A null map and a missing key both give -1. For example, a map of {adid1=3}
                // yields 3 here, but at level 1 the missing adid2 key yields -1.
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
        // An empty id at this level, including every level past 2, passes the show to the next
        // provider in aggAd.
        if (currentAdid.equals("")) {
            aggAd.nextShow();
            return;
        }
        // Without a readable cap the slot isn't tried, and control goes to the next provider
        // rather than to the next level.
        if(currentAdMaxCount==-1) {
            aggAd.nextShow();
            DebugLog.verbose("OwnBanner", "自主广告的单用户限制次数获取异常：AdId="+currentAdid);
            return;
        }
        // No stored record means the slot was never shown to this user, so counting starts at 0.
        mLimit=OwnAdDatabase.getInstance().getDataByOwnAdId(currentAdid);
        if(mLimit==null){
            mLimit=new OwnAdUserLimit();
            mLimit.setOwnAdId(currentAdid);
            mLimit.setShowCount(0);
        }
        // The cap comes from the current config on every Show and replaces any total saved
        // earlier.
        mLimit.setTotalCount(currentAdMaxCount);
        DebugLog.verbose("Limit",mLimit.toString());
        // A total of 0 means no cap. With a total of 3, requests go out at show counts 0 to 2, and
        // a count of 3 moves to the next level.
        if(mLimit.getShowCount()>=mLimit.getTotalCount()&&mLimit.getTotalCount()!=0){
            Show(level+1);
            return;
        }
        super.Show(level);
        onAdRequest(elementAd);
        OwnManager.getInstance().requestOwnAd(elementAd.getAppid(), currentAdid, new OwnManager.RequestOwnAdListener() {
            @Override
            public void onRequestSuccess(final OwnAd ownAdInfo) {
                // The count is raised and saved as soon as the ad data arrives, so a later logo
                // failure still uses up one show.
                mLimit.setShowCount(mLimit.getShowCount()+1);
                OwnAdDatabase.getInstance().insertColumn(mLimit);
                renderOwnBannerView(ownAdInfo);
            }
            @Override
            public void onRequestFail(String message) {
                onAdFailed(elementAd);
                DebugLog.debug("自主广告请求失败了："+message);
            }
        });
    }

    private void renderOwnBannerView(final OwnAd adInfo) {
        // The banner_own layout is inflated with a null parent, and nothing is added to the window
        // until the logo loads.
        final View adView= PluginInflater.from(SDKGlobal.mContext).inflate(R.layout.banner_own,null,false);
        final ImageView imageIcon=adView.findViewById(R.id.iv_banner_icon);
        final TextView tvTitle=adView.findViewById(R.id.tv_banner_title);
        final TextView tvDesc=adView.findViewById(R.id.tv_banner_desc);
        final ImageView stockImage=adView.findViewById(R.id.iv_banner_stock);
        String iconURL=adInfo.getAdLogo();
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OwnAdManager.getInstance().clickAction(adInfo);
                onAdClick(elementAd);
                removeWindow();
            }
        });
        // decodeResource returns null if the drawable can't be decoded; in that case the border
        // background is left unset.
        Bitmap stock= BitmapFactory.decodeResource(SDKGlobal.mContext.getResources(),R.drawable.stoke_banner);
        if(stock!=null){
            Bitmap rounded=BitmapUtil.getRoundedCornerBitmap(stock);
            Drawable drawable=new BitmapDrawable(rounded);
            stockImage.setBackground(drawable);
        }
        // No target view is passed, so the bitmap is rounded here before it is set. Title and
        // description are filled only on success.
        GlideUtils.displayImage(iconURL, new GlideUtils.LoaderListener() {
            @Override
            public void loadSuccess(Bitmap bitmap) {
                Bitmap myBitmap=BitmapUtil.getRoundedCornerBitmap(bitmap);
                imageIcon.setImageBitmap(myBitmap);
                tvTitle.setText(adInfo.getAdTitle());
                tvDesc.setText(adInfo.getAdDescribe());
                // addBanner2View receives the element's mistake-click probability before addWindow
                // shows the banner.
                addBanner2View(adView,elementAd.getMistakeClickProbability());
                addWindow(false);
                onAdPresent(elementAd);
            }
            @Override
            public void loadFail(String message) {
                onAdFailed(elementAd);
            }
        });

    }
}
