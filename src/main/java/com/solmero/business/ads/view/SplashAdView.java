/*
 * Shows a full-screen splash ad from the mob_activity_splash layout and reports its end to a
 * SplashAdCallBack. Show starts a timeout using the static splashAdTimeout. onAdPresent shows the
 * skip label with a five-second countdown and, in portrait, the host app's icon and name.
 * isNeedSkip decides whether the timeout and the countdown may end the splash, and
 * isCloseAfterClick decides whether a click ends it at once.
 */
package com.solmero.business.ads.view;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmero.Ads.R;
import com.solmero.business.ads.SplashAdCallBack;
import com.solmero.business.ads.info.ElementAd;
import com.solmero.business.assist.GameAssist;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.business.utils.AppUtils;
import com.solmero.go.DebugLog;
import com.solmero.plugin.layout.PluginInflater;

/**
 * The skip and the timeout end the splash through onAdClosed, which is guarded by the isClosed and
 * isFail flags. The click and failure paths call mCallBack.onAdEnd directly; after a click that
 * ended it, a later close does not end it again.
 */
public class SplashAdView extends BaseAdView {

    public Activity activity;

    public RelativeLayout rootView;

    public ImageView splashImg;

    public TextView skipView;

    /**
     * Set in onAdClick and passed on to onAdEnd, so a later close still reports that the ad was
     * clicked.
     */
    public  boolean isclicked= false;

    public boolean isShowSkip=true;
    public boolean isClosed = false;
    public boolean isFail=false;

    protected boolean isOtherType;

    /**
     * In milliseconds, as handed to postDelayed. It is static, so a change affects every splash
     * shown afterwards in the process.
     */
    public static int splashAdTimeout=10000;

    public boolean isShowInfoLayout=true;

    /**
     * When false, neither the Show timer nor the countdown ends the splash. The skip click, a
     * click or a failure still can.
     */
    public boolean isNeedSkip=true;

    public RelativeLayout appInfoLayout;

    public ImageView appIcon;

    public boolean isCloseAfterClick = true;

    public TextView appName;

    public SplashAdCallBack mCallBack;

    /**
     * The layout must contain rootView, splashImg, skip and the appinfo views. The skip listener
     * refers to mCallBack, which is assigned later, but it only runs on a click after
     * construction.
     */
    public SplashAdView(Activity activity,final SplashAdCallBack mCallBack){
        adContainer=(FrameLayout) PluginInflater.from(activity).inflate(R.layout.mob_activity_splash,null,false);
        rootView=(RelativeLayout)adContainer.findViewById(R.id.rootView);
        splashImg=(ImageView)adContainer.findViewById(R.id.splashImg);
        skipView=(TextView)adContainer.findViewById(R.id.skip);
        appInfoLayout=(RelativeLayout)adContainer.findViewById(R.id.appinfo_layout);
        appIcon=(ImageView)adContainer.findViewById(R.id.appinfo_icon);
        appName=(TextView)adContainer.findViewById(R.id.appinfo_name);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Even when onAdClosed returns early because of its flags, closeAd still removes
                // the window.
                onAdClosed(elementAd);
                closeAd();
            }
        });
        this.activity=activity;
        this.mCallBack=mCallBack;
        wLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    public void closeAd(){
        removeWindow();
    }

    @Override
    public void Show(int providerid) {
        super.Show(providerid);

        // This timer starts at Show, not when the ad is presented, and it is never cancelled;
        // onAdClosed ignores it once the splash has closed or failed.
        SDKGlobal.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Calls the overridable method, while the countdown in onAdPresent reads the field
                // directly.
                if(isNeedSkip()) {
                    onAdClosed(elementAd);
                }else{
                    DebugLog.error("SplashAdView","不需要跳过");
                }
            }
        }, splashAdTimeout);
    }


    /**
     * A subclass override affects only the Show timer, not the countdown's onFinish.
     */
    public boolean isNeedSkip(){
       return isNeedSkip;
    }

    @Override
    public void onAdLoaded(ElementAd elementAd) {
        super.onAdLoaded(elementAd);

    }

    @Override
    public void onAdPresent(final ElementAd elementAd) {
        super.onAdPresent(elementAd);
        if(isShowSkip) {
            skipView.setVisibility(View.VISIBLE);
            // onTick receives the remaining milliseconds, and l / 1000 truncates, so 4999 shows 4.
            // The countdown is not cancelled on skip; onAdClosed's flags make its onFinish return
            // early.
            CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long l) {
                    skipView.setText(l / 1000 + "s|跳过");
                }

                @Override
                public void onFinish() {
                    if(isNeedSkip) {
                        onAdClosed(elementAd);
                    }
                }
            };
            countDownTimer.start();
        }

        // The app info appears only when GameAssist reports portrait. Each view is null-checked
        // because the layout may leave it out.
        if (isShowInfoLayout&&!GameAssist.isScreenLandscare()){
            if(appInfoLayout!=null){
                appInfoLayout.setVisibility(View.VISIBLE);
            }
            if(appIcon!=null) {
                appIcon.setImageDrawable(AppUtils.getAppIcon(SDKGlobal.mContext));
            }
            if(appName!=null) {
                appName.setText(AppUtils.getAppName(SDKGlobal.mContext));
            }
        }
    }

    @Override
    public void onAdClick(ElementAd elementAd) {
        super.onAdClick(elementAd);
        isclicked = true;
        // With isCloseAfterClick, the splash ends here on the click itself.
        if(isCloseAfterClick)
            mCallBack.onAdEnd(isclicked,isOtherType);
    }

    @Override
    public void onAdFailed(ElementAd elementAd) {
        super.onAdFailed(elementAd);
        // adid_id picks which of ElementAd's three follow-up ids applies. Any value outside 0..2
        // leaves nextProvider empty.
        String nextProvider = "";
        switch (adid_id) {
            case 0:
                nextProvider = elementAd.getAdid1();
                break;
            case 1:
                nextProvider = elementAd.getAdid2();
                break;
            case 2:
                nextProvider = elementAd.getAdid3();
                break;
        }
        if (nextProvider.equals("")) {

            // With three providers, for example, onAdEnd runs only once aggAd.next is 4 or more.
            // Otherwise this path just marks the failure and closes the window without calling
            // onAdEnd.
            if (aggAd.next > aggAd.providers.size()) {
                mCallBack.onAdEnd(isclicked,isOtherType);
            }

        }
        // Set after the end callback, so later skip, timeout or countdown calls to onAdClosed
        // return early.
        isFail=true;
        closeAd();
    }

    @Override
    public void onAdClosed(ElementAd elementAd) {
        // Makes onAdClosed report at most once.
        if(isClosed || isFail){
            return;
        }
        isClosed = true;
        super.onAdClosed(elementAd);
        // A click with isCloseAfterClick has already ended the splash.
        if(!(isclicked && isCloseAfterClick))
            mCallBack.onAdEnd(isclicked,isOtherType);
    }

}
