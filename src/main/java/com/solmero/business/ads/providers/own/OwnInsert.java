/*
 * Shows a self-served interstitial ad with a large image, a logo, a title and a description.
 * Show(level) walks up to three slots, skips any slot whose per-user cap in OwnAdDatabase is used
 * up, and hands off to aggAd.nextShow() when no slot applies. After OwnManager returns the ad, the
 * raised show count is stored and renderOwnInsertView builds insert_own, choosing the portrait or
 * landscape large image from the current orientation. The large image decides the outcome: its
 * load adds the view and window, and its failure reports onAdFailed. The logo load only toggles
 * the logo's visibility.
 */
package com.solmero.business.ads.providers.own;

import android.content.res.Configuration;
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
import com.solmero.business.ads.view.InsertAdView;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.business.utils.BitmapUtil;
import com.solmero.business.utils.GlideUtils;
import com.solmero.go.DebugLog;
import com.solmero.plugin.layout.PluginInflater;

public class OwnInsert extends InsertAdView {
    /**
     * Limit record of the slot chosen by the latest Show; the success callback raises and saves
     * its count.
     */
    OwnAdUserLimit mLimit;
    /**
     * -1 when config has no cap for the slot, 0 for unlimited, otherwise the most shows allowed.
     */
    int currentAdMaxCount;
    @Override
    public void Show(int level) {
        elementAd=getElementAd();
        switch(level) {
            case 0:{
                currentAdid=elementAd.getAdid1();
                // A null map and a missing adid1 key both become -1, so the check below catches
                // them.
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
        // Past level 2 the id is empty, and the show passes to aggAd's next provider.
        if (currentAdid.equals("")) {
            aggAd.nextShow();
            return;
        }
        // An unreadable cap ends this provider's turn instead of trying the next slot.
        if(currentAdMaxCount==-1) {
            aggAd.nextShow();
            DebugLog.verbose("OwnInsert", "自主广告的单用户限制次数获取异常：AdId="+currentAdid);
            return;
        }
        // A slot with no stored record starts from zero shows.
        mLimit=OwnAdDatabase.getInstance().getDataByOwnAdId(currentAdid);
        if(mLimit==null){
            mLimit=new OwnAdUserLimit();
            mLimit.setOwnAdId(currentAdid);
            mLimit.setShowCount(0);
        }
        // The config cap overwrites any total stored in the record.
        mLimit.setTotalCount(currentAdMaxCount);
        DebugLog.verbose("Limit",mLimit.toString());
        // A total of 0 means no cap. With a total of 5, the slot shows at counts 0 to 4 and is
        // skipped from 5. The recursion ends at level 3.
        if(mLimit.getShowCount()>=mLimit.getTotalCount()&&mLimit.getTotalCount()!=0){
            Show(level+1);
            return;
        }
        super.Show(level);
        onAdRequest(elementAd);
        OwnManager.getInstance().requestOwnAd(elementAd.getAppid(), currentAdid, new OwnManager.RequestOwnAdListener() {
            @Override
            public void onRequestSuccess(final OwnAd ownAdInfo) {
                // The show is counted and saved when the ad data arrives, so a later image failure
                // still uses up one show.
                mLimit.setShowCount(mLimit.getShowCount()+1);
                OwnAdDatabase.getInstance().insertColumn(mLimit);
                renderOwnInsertView(ownAdInfo);
            }

            @Override
            public void onRequestFail(String message) {
                onAdFailed(elementAd);
            }
        });
    }
    private void renderOwnInsertView(final OwnAd adInfo){
        final ImageView insertImage;
        final ImageView iconImg;
        final ImageView stockImage;
        final TextView descTv;
        final TextView titleTv;
        String insertURL;
        final View container=PluginInflater.from(SDKGlobal.mContext).inflate(R.layout.insert_own,null,false);
        insertImage=container.findViewById(R.id.insert_img);
        iconImg=container.findViewById(R.id.iv_insert_icon);
        stockImage=container.findViewById(R.id.iv_insert_stock);
        descTv=container.findViewById(R.id.tv_insert_desc);
        titleTv=container.findViewById(R.id.tv_insert_title);
        // Orientation is read from the app context at render time; portrait uses
        // getAdPortLargeImg, and any other orientation uses the landscape image.
        if (SDKGlobal.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            insertURL=adInfo.getAdPortLargeImg();
        } else {
            insertURL=adInfo.getAdLandLargeImg();
        }
        final String iconUrl=adInfo.getAdLogo();
        // A null decode result leaves the border background unset.
        Bitmap stock= BitmapFactory.decodeResource(SDKGlobal.mContext.getResources(),R.drawable.stoke_banner);
        if(stock!=null){
            Bitmap rounded=BitmapUtil.getRoundedCornerBitmap(stock);
            Drawable drawable=new BitmapDrawable(rounded);
            stockImage.setBackground(drawable);
        }
        // Text is filled and the view added only after the large image loads. onAdPresent is
        // reported before addInsert2View and addWindow.
        GlideUtils.displayImage(insertURL,insertImage ,new GlideUtils.LoaderListener() {
            @Override
            public void loadSuccess(Bitmap bitmap) {

                descTv.setText(adInfo.getAdDescribe());
                titleTv.setText(adInfo.getAdTitle());
                onAdPresent(elementAd);
                addInsert2View(container,elementAd.getMistakeClickProbability());
                addWindow(false);
            }
            @Override
            public void loadFail(String message) {
                onAdFailed(elementAd);
            }
        });
        // This load runs independently of the main image. A failed logo hides its view but doesn't
        // stop the ad.
        GlideUtils.displayImage(iconUrl, iconImg, new GlideUtils.LoaderListener() {
            @Override
            public void loadSuccess(Bitmap bitmap) {
                iconImg.setVisibility(View.VISIBLE);
            }
            @Override
            public void loadFail(String message) {
                iconImg.setVisibility(View.GONE);
            }
        });
        // A tap anywhere on the layout counts as a click and removes the window.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OwnAdManager.getInstance().clickAction(adInfo);
                onAdClick(elementAd);
                removeWindow();
            }
        });
    }
}
