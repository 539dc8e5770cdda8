/*
 * Builds banner containers for providers. Each builder inflates banner_normal through
 * PluginInflater into adContainer and may wrap a provider's content view. It can also add a close
 * button and the ad corner logo, then stores the window size and gravity in wLayoutParams. A
 * builder must run before addWindow, addWindow2, addCloseView or addAdCorner, because those use
 * adContainer and wLayoutParams; the last two do nothing without a container. Gravity follows the
 * template's bannerGravity: 0 pins the banner to the bottom, any other value to the top,
 * horizontally centred either way. The addWindow overrides attach only while the current activity
 * is available, and report failure otherwise.
 */
package com.solmero.business.ads.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solmero.Ads.R;
import com.solmero.business.assist.GameAssist;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.business.utils.ViewUtils;
import com.solmero.go.DebugLog;
import com.solmero.plugin.layout.PluginInflater;
import com.solmero.views.MobRelativeLayout;

import android.support.v4.content.ContextCompat;

import java.util.Random;

public class BannerAdView extends BaseAdView {
    /**
     * Shorthand for the small variant: 780 by 130 dimension units with the built-in close
     * behaviour.
     */
    public void addBanner2View(View contentView,int closePercent){
        addBanner2View(contentView,closePercent,false);
    }

    /**
     * Shorthand for the small TT variant with a caller-supplied close handler.
     */
    public void addBanner2ViewTT(View contentView,int closePercent,View.OnClickListener onClickListener){
        addBanner2ViewTT(contentView,closePercent,onClickListener,false);
    }
    /**
     * TT variant: white background, a 45-unit close button and a width of 900 units with a height
     * of 320 (large) or 130. Closing runs only the caller's listener; unlike addBanner2View, it
     * does not call onAdClosed or removeWindow here.
     */
    public void addBanner2ViewTT(View contentView,int closePercent,View.OnClickListener onClickListener,boolean largeView){
        adContainer = (MobRelativeLayout) PluginInflater.from(SDKGlobal.mContext).inflate(R.layout.banner_normal,null,false);
        adContainer.setBackgroundResource(R.color.white);
        // Content and close button go into the inner rootView, while addAdCorner puts the logo on
        // adContainer itself.
        MobRelativeLayout rootView1 = (MobRelativeLayout) adContainer.findViewById(R.id.rootView);
        rootView1.addView(contentView,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView mCloseView = new ImageView(SDKGlobal.mContext);
        mCloseView.setImageDrawable(ContextCompat.getDrawable(SDKGlobal.mContext,R.drawable.ad_close));
        // the close button is disabled with a probability of closePercent percent
        Random random = new Random();
        // nextInt(100) returns 0 to 99. With closePercent 30, draws 30 to 99 enable the button
        // (70%) and 0 to 29 disable it; 0 always enables it, and 100 or more always disables it.
        if(random.nextInt(100)>=closePercent){
            mCloseView.setOnClickListener(onClickListener);
        }else {
            mCloseView.setClickable(false);
            mCloseView.setEnabled(false);
        }
        int DpSize = ViewUtils.getDimenPX(R.dimen.px45);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(DpSize,DpSize);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rootView1.addView(mCloseView,closeParams);

        addAdCorner();//添加广告logo
        if(largeView){
            wLayoutParams = new FrameLayout.LayoutParams(ViewUtils.getDimenPX(R.dimen.px900),ViewUtils.getDimenPX(R.dimen.px320));
        }else {
            wLayoutParams = new FrameLayout.LayoutParams(ViewUtils.getDimenPX(R.dimen.px900),ViewUtils.getDimenPX(R.dimen.px130));
        }

        // Only 0 means bottom; any other gravity value, including unexpected ones, puts the banner
        // at the top.
        if(getTemlateAd().getBannerGravity() == 0){
            wLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }else {
            wLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
    }

    /**
     * No close button and no corner logo. The height is derived from the width: if px1080 resolves
     * to 1080 pixels, the height is round(1080 / 6.4) = round(168.75) = 169.
     */
    public void addBanner2ViewNoClose(View contentView){
        adContainer = (MobRelativeLayout) PluginInflater.from(SDKGlobal.mContext).inflate(R.layout.banner_normal,null,false);
        MobRelativeLayout rootView1 = (MobRelativeLayout) adContainer.findViewById(R.id.rootView);
        rootView1.addView(contentView,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        wLayoutParams = new FrameLayout.LayoutParams(ViewUtils.getDimenPX(R.dimen.px1080),Math.round(ViewUtils.getDimenPX(R.dimen.px1080) / 6.4f));

        if(getTemlateAd().getBannerGravity() == 0){
            wLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }else {
            wLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
    }

    /**
     * Main variant: a 60-unit close button with built-in close handling and a size of 780 by 260
     * (large) or 780 by 130.
     */
    public void addBanner2View(View contentView,int closePercent,boolean largeView){
        adContainer = (MobRelativeLayout) PluginInflater.from(SDKGlobal.mContext).inflate(R.layout.banner_normal,null,false);
        MobRelativeLayout rootView1 = (MobRelativeLayout) adContainer.findViewById(R.id.rootView);
        rootView1.addView(contentView,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView mCloseView = new ImageView(SDKGlobal.mContext);
        mCloseView.setImageDrawable(ContextCompat.getDrawable(SDKGlobal.mContext,R.drawable.ad_close));
        Random random = new Random();
        // Same draw as the TT variant: with closePercent 100, no draw (at most 99) reaches 100, so
        // the button never works.
        if(random.nextInt(100)>=closePercent){
            mCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close is reported first; removeWindow then empties and detaches the
                    // container on the main thread.
                    onAdClosed(elementAd);
                    removeWindow();
                }
            });
        }else {
            mCloseView.setClickable(false);
            mCloseView.setEnabled(false);
        }

        int DpSize = ViewUtils.getDimenPX(R.dimen.px60);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(DpSize,DpSize);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rootView1.addView(mCloseView,closeParams);

        addAdCorner();//添加广告logo
        if(largeView){
            wLayoutParams = new FrameLayout.LayoutParams(ViewUtils.getDimenPX(R.dimen.px780),ViewUtils.getDimenPX(R.dimen.px260));
        }else {
            wLayoutParams = new FrameLayout.LayoutParams(ViewUtils.getDimenPX(R.dimen.px780),ViewUtils.getDimenPX(R.dimen.px130));
        }

        if(getTemlateAd().getBannerGravity() == 0){
            wLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }else {
            wLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
    }
    /**
     * Ks variant: like addBanner2View but with a fixed 960 by 280 size and no large option.
     */
    public void addBanner2KsView(View contentView,int closePercent){
        adContainer = (MobRelativeLayout) PluginInflater.from(SDKGlobal.mContext).inflate(R.layout.banner_normal,null,false);
        MobRelativeLayout rootView1 = (MobRelativeLayout) adContainer.findViewById(R.id.rootView);
        rootView1.addView(contentView,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView mCloseView = new ImageView(SDKGlobal.mContext);
        mCloseView.setImageDrawable(ContextCompat.getDrawable(SDKGlobal.mContext,R.drawable.ad_close));
        Random random = new Random();
        if(random.nextInt(100)>=closePercent){
            mCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdClosed(elementAd);
                    removeWindow();
                }
            });
        }else {
            mCloseView.setClickable(false);
            mCloseView.setEnabled(false);
        }

        int DpSize = ViewUtils.getDimenPX(R.dimen.px60);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(DpSize,DpSize);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rootView1.addView(mCloseView,closeParams);

        addAdCorner();//添加广告logo

        wLayoutParams = new FrameLayout.LayoutParams(ViewUtils.getDimenPX(R.dimen.px960),ViewUtils.getDimenPX(R.dimen.px280));

        if(getTemlateAd().getBannerGravity() == 0){
            wLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }else {
            wLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
    }
    /**
     * Null tells the overload below to use the default size.
     */
    public void addBanner2View() {
        addBanner2View(null);
    }

    /**
     * Creates an empty container with no content or close button, for the caller to fill. Null
     * params give 1080 by 168 units. A supplied params object is stored as is, and its gravity is
     * overwritten below.
     */
    public void addBanner2View(FrameLayout.LayoutParams layoutParams){
        adContainer = (MobRelativeLayout) PluginInflater.from(SDKGlobal.mContext).inflate(R.layout.banner_normal,null,false);
        if(layoutParams == null){
            wLayoutParams = new FrameLayout.LayoutParams(ViewUtils.getDimenPX(R.dimen.px1080),ViewUtils.getDimenPX(R.dimen.px168));
        }else {
            wLayoutParams = layoutParams;
        }
        if(getTemlateAd().getBannerGravity() == 0){
            wLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }else {
            wLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }


    }

    /**
     * Defaults the close button size to 60 units.
     */
    public void addCloseView(int closePercent){
        addCloseView(closePercent, ViewUtils.getDimenPX(R.dimen.px60));
    }
    public void addCloseView(int closePercent, int DpSize){
        addCloseView(closePercent,DpSize,null);
    }

    /**
     * Adds the close button straight onto adContainer at its right edge. A null listener falls
     * back to reporting the close and removing the window. Without a container, the button is
     * built but never added.
     */
    public void addCloseView(int closePercent, int DpSize,View.OnClickListener onClickListener){
        final ImageView mCloseView = new ImageView(SDKGlobal.mContext);
        mCloseView.setImageDrawable(ContextCompat.getDrawable(SDKGlobal.mContext,R.drawable.ad_close));
        Random random = new Random();
        // Button enabled when the 0 to 99 draw is at least closePercent; e.g. closePercent 25
        // disables it for draws 0 to 24.
        if(random.nextInt(100)>=closePercent){
            mCloseView.setOnClickListener(onClickListener == null ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdClosed(elementAd);
                    removeWindow();
                }
            }:onClickListener);
        }else {
            mCloseView.setClickable(false);
            mCloseView.setEnabled(false);
        }
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(DpSize,DpSize);

        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if(adContainer != null) adContainer.addView(mCloseView,closeParams);
    }
    /**
     * Adds a 90 by 90 logo with no layout rules, so the RelativeLayout places it at its top-left
     * corner; it does nothing before a container exists.
     */
    public void addAdCorner(){
        if(adContainer != null){
            ImageView mLogo = new ImageView(SDKGlobal.mContext);
            mLogo.setImageResource(R.drawable.ad_corner);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewUtils.getDimenPX(R.dimen.px90),ViewUtils.getDimenPX(R.dimen.px90));
            adContainer.addView(mLogo,params);
        }
    }

    /**
     * When the activity is unavailable, a failure is reported and the base class is never asked to
     * attach the banner.
     */
    @Override
    public void addWindow(boolean isHide) {
        if(GameAssist.isCurrentActivityAvailable()){
            super.addWindow(isHide);
        }else {
            onAdFailed(elementAd);
            DebugLog.debug("current Activity is not allow show banner");
        }
    }

    /**
     * Same activity gate for addWindow2, which attaches using the container's own layout params.
     */
    @Override
    public void addWindow2(boolean isHide) {
        if(GameAssist.isCurrentActivityAvailable()){
            super.addWindow2(isHide);
        }else {
            onAdFailed(elementAd);
            DebugLog.debug("current Activity is not allow show banner");
        }
    }
}
