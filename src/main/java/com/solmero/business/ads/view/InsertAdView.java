/*
 * Builds the view tree and window size for an interstitial ad that BaseAdView then shows. Most
 * builders inflate insert_normal into the inherited adContainer, put the provider's ad view into
 * its rootView, add a close image at the top right, and set wLayoutParams to a centered fixed
 * size. The Big and KsFeed variants run the three-argument builder and then replace only the size.
 * addCloseView and addAdCorner only add to a container that is already built, so they must follow
 * a builder call.
 */
package com.solmero.business.ads.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solmero.Ads.R;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.business.utils.ViewUtils;
import com.solmero.go.DebugLog;
import com.solmero.plugin.layout.PluginInflater;
import com.solmero.views.MobRelativeLayout;

import android.support.v4.content.ContextCompat;

import java.util.Random;

public class InsertAdView extends BaseAdView{

    private static final String TAG="InsertAdView";

    public InsertAdView() {
    }


    /**
     * Inflates an empty container with no ad view and no close image, and sets the window to px900
     * by px750. Callers fill it afterwards through adContainer, addCloseView or addAdCorner.
     */
    public void addInsert2View(){
        adContainer=(MobRelativeLayout)PluginInflater.from(SDKGlobal.mContext).inflate(R.layout.insert_normal,null,false);
        wLayoutParams = new FrameLayout.LayoutParams(ViewUtils.getDimenPX(R.dimen.px900), ViewUtils.getDimenPX(R.dimen.px750));
        wLayoutParams.gravity = Gravity.CENTER;
    }

    /**
     * Uses px60 for the close image, the same size the builder methods use.
     */
    public void addCloseView(int closeRate) {
        addCloseView(closeRate,ViewUtils.getDimenPX(R.dimen.px60));
    }

    /**
     * Adds the close image straight to adContainer, not to its rootView, and aligns it to the
     * parent's right edge at the top.
     */
    public void addCloseView(int closeRate,int closeSize) {
        ImageView close = new ImageView(SDKGlobal.mContext);
        close.setImageDrawable(ContextCompat.getDrawable(SDKGlobal.mContext, R.drawable.ad_close));
        Random rmd = new Random();
        // closeRate works as a percentage. nextInt(100) returns 0..99, so closeRate 30 leaves the
        // button inert on draws 0..29, about 30% of the time. A closeRate of 0 always wires the
        // click, and 100 or more never does.
        if (rmd.nextInt(100) >= closeRate) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close is reported before removeWindow removes the window.
                    onAdClosed(elementAd);
                    removeWindow();
                }
            });
        } else {
            close.setClickable(false);
            close.setEnabled(false);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(closeSize, closeSize);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // If no builder has run, adContainer is null and the new image is simply discarded.
        if(adContainer!=null) {
            adContainer.addView(close, params);
        }
    }

    /**
     * The ad view is added before the close image, so the close image draws on top of it. The
     * window is px800 by px750.
     */
    public void addInsert2View(View insertAdView,int closeRate,boolean isShowClose){
        adContainer=(MobRelativeLayout)PluginInflater.from(SDKGlobal.mContext).inflate(R.layout.insert_normal,null,false);
        // rootView is looked up in the freshly inflated container. If the layout lacked it, the
        // addView below would throw a NullPointerException.
        RelativeLayout rootView=(MobRelativeLayout)adContainer.findViewById(R.id.rootView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(insertAdView, params);
        ImageView close = new ImageView(SDKGlobal.mContext);
        close.setImageDrawable(ContextCompat.getDrawable(SDKGlobal.mContext, R.drawable.ad_close));
        Random rmd = new Random();
        // Uses the same closeRate draw as addCloseView, made separately on each build.
        if (rmd.nextInt(100) >= closeRate) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugLog.error(TAG,"clickClose");
                    onAdClosed(elementAd);
                    removeWindow();
                }
            });
        } else {
            close.setClickable(false);
            close.setEnabled(false);
        }
        int closeSize = ViewUtils.getDimenPX(R.dimen.px60);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(closeSize, closeSize);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rootView.addView(close, params2);
        // When hidden, the close image is still created, added and possibly wired. GONE only
        // removes it from layout and drawing.
        if(!isShowClose){
            close.setVisibility(View.GONE);
        }
        wLayoutParams = new FrameLayout.LayoutParams(ViewUtils.getDimenPX(R.dimen.px800), ViewUtils.getDimenPX(R.dimen.px750));
        wLayoutParams.gravity = Gravity.CENTER;
    }


    /**
     * Always shows the close image.
     */
    public void addInsert2View(View insertAdView,int closeRate){
        addInsert2View(insertAdView,closeRate,true);
    }

    /**
     * The three-argument builder sets px800 by px750, and that size is then overwritten with px900
     * by px900.
     */
    public void addInsert2ViewBig(View insertAdView,int closeRate) {
        addInsert2View(insertAdView,closeRate,true);
        wLayoutParams = new FrameLayout.LayoutParams(ViewUtils.getDimenPX(R.dimen.px900), ViewUtils.getDimenPX(R.dimen.px900));
        wLayoutParams.gravity = Gravity.CENTER;
    }

    /**
     * Same pattern with a px1080 by px850 window.
     */
    public void addInsert2ViewKsFeed(View insertAdView,int closeRate){
        addInsert2View(insertAdView,closeRate,true);
        wLayoutParams = new FrameLayout.LayoutParams(ViewUtils.getDimenPX(R.dimen.px1080), ViewUtils.getDimenPX(R.dimen.px850));
        wLayoutParams.gravity = Gravity.CENTER;
    }

    /**
     * Differs from the main builder in three ways: the container gets a white background, a click
     * on the close image runs the caller's listener instead of onAdClosed and removeWindow, and
     * the window is px800 square. Closing the ad is therefore the listener's job.
     */
    public void addInsert2ViewTT(View insertAdView,int closeRate,View.OnClickListener clickListener){
        adContainer=(MobRelativeLayout)PluginInflater.from(SDKGlobal.mContext).inflate(R.layout.insert_normal,null,false);
        adContainer.setBackgroundResource(R.color.white);
        RelativeLayout rootView=(MobRelativeLayout)adContainer.findViewById(R.id.rootView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(insertAdView, params);
        ImageView close = new ImageView(SDKGlobal.mContext);
        close.setImageDrawable(ContextCompat.getDrawable(SDKGlobal.mContext, R.drawable.ad_close));
        Random rmd = new Random();
        if (rmd.nextInt(100) >= closeRate) {
            close.setOnClickListener(clickListener);
        } else {
            close.setClickable(false);
            close.setEnabled(false);
        }
        int closeSize = ViewUtils.getDimenPX(R.dimen.px60);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(closeSize, closeSize);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rootView.addView(close, params2);
        wLayoutParams = new FrameLayout.LayoutParams(ViewUtils.getDimenPX(R.dimen.px800), ViewUtils.getDimenPX(R.dimen.px800));
        wLayoutParams.gravity = Gravity.CENTER;
    }

    /**
     * The px90 corner badge has no layout rules, so the RelativeLayout puts it at the top left.
     * Nothing is added when no container exists yet.
     */
    public void addAdCorner() {
        if(adContainer!=null) {
            ImageView dialogInfo = new ImageView(SDKGlobal.mContext);
            dialogInfo.setImageResource(R.drawable.ad_corner);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewUtils.getDimenPX(R.dimen.px90), ViewUtils.getDimenPX(R.dimen.px90));
            adContainer.addView(dialogInfo, params);
        }
    }


    /**
     * The native view gets a fixed px900 by px750 slot. The window height wraps its content, and
     * no close image is added here.
     */
    public void addKlevinNativeInsert(View nativeView){
        adContainer=(MobRelativeLayout)PluginInflater.from(SDKGlobal.mContext).inflate(R.layout.insert_normal,null,false);
        MobRelativeLayout rootView=(MobRelativeLayout)adContainer.findViewById(R.id.rootView);
        rootView.addView(nativeView, new RelativeLayout.LayoutParams(ViewUtils.getDimenPX(R.dimen.px900), ViewUtils.getDimenPX(R.dimen.px750)));
        wLayoutParams = new FrameLayout.LayoutParams(ViewUtils.getDimenPX(R.dimen.px900), ViewGroup.LayoutParams.WRAP_CONTENT);
        wLayoutParams.gravity = Gravity.CENTER;
    }
}
