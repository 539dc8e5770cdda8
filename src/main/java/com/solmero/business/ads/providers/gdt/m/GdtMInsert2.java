/*
 * Loads and shows one GDT interstitial for the base view's ad element. It acts as both the ad
 * listener and the video media listener, so SDK events map onto the base class's onAd* hooks. Show
 * resolves the slot's ad id and the current activity, then fetchAd builds the ad, applies video
 * options and loads it. When the ad arrives, onADReceive schedules it to show as a popup; on
 * exposure, the popup dialog's width is changed through reflection. Closing the ad, and clicking a
 * non-video ad, close and destroy it.
 */
package com.solmero.business.ads.providers.gdt.m;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.WindowManager;

import com.solmero.business.ads.AdInitUtil;
import com.solmero.business.ads.view.InsertAdView;
import com.solmero.business.assist.GameAssist;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.business.utils.RefUtils;
import com.solmero.go.DebugLog;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

/**
 * 广点通插页
 */
public class GdtMInsert2 extends InsertAdView implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {

    private static final String TAG = "GdtMInsert2";
    /**
     * Replaced on each fetchAd; the delayed show, the exposure resize and the click check all read
     * whichever ad it holds at that moment.
     */
    UnifiedInterstitialAD GdtInsertAd;
    Activity mActivity;

    @Override
    public void Show(int inserAdId) {
        elementAd = getElementAd();
        // Slot index 0, 1 or 2 selects the first, second or third ad id. Any other index gives an
        // empty id, which hands over to the aggregator's next entry without reporting a request.
        switch (inserAdId) {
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
        super.Show(inserAdId);
        onAdRequest(elementAd);

        // The SDK is initialised before the activity check, so a null activity still initialises
        // GDT but then reports a failure and never calls fetchAd.
        AdInitUtil.initGDT(elementAd.getAppid());
        mActivity = GameAssist.getAvaliableActivity();
        if (mActivity == null) {
            DebugLog.error(TAG, "activity is Null");
            onAdFailed(elementAd);
            return;
        }
        fetchAd();
    }

    private void fetchAd() {
        GdtInsertAd = new UnifiedInterstitialAD(mActivity, currentAdid, this);
        GdtInsertAd.setMediaListener(this);
        // Video options are applied after the ad object exists and before loadAD is called.
        setVideoOption();
        GdtInsertAd.loadAD();

    }

    @Override
    public void onADReceive() {
        // Loaded is reported first, so a finishing activity or a null ad produces a loaded event
        // followed by a failure.
        onAdLoaded(elementAd);
        if (GdtInsertAd != null) {
            if (mActivity.isFinishing()) {
                onAdFailed(elementAd);
                DebugLog.error(TAG, "activity is finished when showing gdtInsert");
                return;
            }
            // Shows after 1000 ms; validity and the activity are checked again inside because the
            // ad can expire, and the activity finish, during the delay.
            SDKGlobal.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            DebugLog.error("GDTInsert onAdRevice", "type:" + GdtInsertAd.getAdPatternType() + " valid:" + GdtInsertAd.isValid());
                            if (GdtInsertAd.isValid() && !mActivity.isFinishing()) {
                                GdtInsertAd.showAsPopupWindow(mActivity);
                            }else{
                                onAdFailed(elementAd);
                                DebugLog.error("GDTInsert onAdRevice", "isValid:" + GdtInsertAd.isValid());
                            }
                        }
                    }, 1000L);
        } else {
            onAdFailed(elementAd);
            DebugLog.error(TAG, "GdtInserAd==null");
        }

        DebugLog.error(TAG, "onAdReceive");
    }

    @Override
    public void onVideoCached() {
        DebugLog.error(TAG, "onVideoCached");
    }

    @Override
    public void onNoAD(AdError adError) {
        DebugLog.error(TAG, "onNoAD :" + adError.getErrorCode() + "  msg:" + adError.getErrorMsg());
        onAdFailed(elementAd);
    }

    @Override
    public void onADOpened() {
        DebugLog.error(TAG, "onADOpened");
    }

    @Override
    public void onADExposure() {
        DebugLog.error(TAG, "onADExposure");
        onAdPresent(elementAd);
        DebugLog.error("GDTInsert", "pre");

        // 通过反射找到插屏弹窗，把它的宽度改成广告视图的实际宽度
        try {
            Log.e("GDTInsert", "GdtInsertAd class；" + GdtInsertAd.getClass().getName());
            // Reads private SDK fields by name to reach the rendered ad view and the popup dialog.
            // Any lookup that fails, returns null or casts wrongly throws into the catch below,
            // which only logs, so the popup keeps its default width. onAdPresent has already been
            // reported by this point.
            Object adImpl = RefUtils.getFieldValue(GdtInsertAd, "a");
            DebugLog.verbose("GDTInsert", "e_object:" + adImpl.getClass().toString());
            Object adController = RefUtils.getFieldValue(adImpl, "c");
            DebugLog.verbose("GDTInsert", "f_object:" + adController.getClass().toString());
            Object adPresenter = RefUtils.getFieldValue(adController, "d");
            DebugLog.verbose("GDTInsert", "d_object:" + adPresenter.getClass().toString());
            Object viewHolder = RefUtils.getFieldValue(adController, "c");
            NativeExpressADView view = (NativeExpressADView) RefUtils.getFieldValue(viewHolder, "c");
            DebugLog.verbose("GDTInsert", "view :" + view.getClass().getName() + "MeasureWidth:" + view.getMeasuredWidth() +
                    " MesureHeight:" + view.getMeasuredHeight() + "width" + view.getWidth() + " height:" + view.getHeight());
            Object dialogHolder = RefUtils.getFieldValue(adPresenter, "A");
            DebugLog.verbose("GDTInsert", "A_object:" + dialogHolder.getClass().toString());
            Dialog dialog = (Dialog) RefUtils.getFieldValue(dialogHolder, "j");
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Only the width changes: the dialog window takes the ad view's measured width, which
            // is zero if the view has not yet been measured.
            params.width = view.getMeasuredWidth();
            dialog.getWindow().setAttributes(params);
            DebugLog.verbose("GDTInsert", "dialog modify sucecss:" + dialog.getClass().toString());
        } catch (Exception e) {
            DebugLog.error("GDTInsert", e.getMessage());
        }
    }

    @Override
    public void onADClicked() {
        DebugLog.error(TAG, "onADClicked");
        onAdClick(elementAd);
        // 2 为原生视频类型
        if (GdtInsertAd.getAdPatternType() != 2) {
            // Non-video ads are closed and destroyed right after a click; video ads stay open
            // until onADClosed.
            releaseInsertAd();
        }

    }

    @Override
    public void onADLeftApplication() {
        DebugLog.error(TAG, "onADLeftApplication");
    }

    @Override
    public void onADClosed() {
        DebugLog.error(TAG, "onADClosed");
        onAdClosed(elementAd);

        // Closes and destroys the ad but leaves the reference in place; the next fetchAd replaces
        // it.
        releaseInsertAd();
    }

    @Override
    public void onRenderSuccess() {
        DebugLog.error(TAG, "onRenderSuccesss");
    }

    @Override
    public void onRenderFail() {
        DebugLog.error(TAG, "onRenderFail");
        // A render failure is reported as an ad failure, while onVideoError below only logs.
        onAdFailed(elementAd);
    }

    @Override
    public void onVideoInit() {
        DebugLog.error(TAG, "onVideoInit");
    }

    @Override
    public void onVideoLoading() {
        DebugLog.error(TAG, "onVideoLoading");
    }

    @Override
    public void onVideoReady(long l) {
        DebugLog.error(TAG, "onVideoReady");
    }

    @Override
    public void onVideoStart() {
        DebugLog.error(TAG, "onVideoStart");
    }

    @Override
    public void onVideoPause() {
        DebugLog.error(TAG, "onVideoPause");
    }

    @Override
    public void onVideoComplete() {
        DebugLog.error(TAG, "onVideoComplete");
    }

    @Override
    public void onVideoError(AdError adError) {
        DebugLog.error(TAG, "onVideoError:" + adError.getErrorCode() + "  msg:" + adError.getErrorMsg());
    }

    @Override
    public void onVideoPageOpen() {
        DebugLog.error(TAG, "onVideoPageOpen");
    }

    @Override
    public void onVideoPageClose() {
        DebugLog.error(TAG, "onVideoPageClose");
    }

    private void setVideoOption() {
        if (GdtInsertAd != null) {
            // Video ads autoplay muted, with no detail page and no user controls. The autoplay
            // policy 1 and the duration bounds of 10 and 60 are passed to the SDK as given.
            VideoOption option = new VideoOption.Builder()
                    .setAutoPlayMuted(true)
                    .setEnableDetailPage(false)
                    .setEnableUserControl(false)
                    .setAutoPlayPolicy(1)
                    .build();

            GdtInsertAd.setVideoOption(option);
            GdtInsertAd.setMaxVideoDuration(60);
            GdtInsertAd.setMinVideoDuration(10);
        }
    }


    /**
     * Closes before destroying; the null check covers a click or close that arrives before any
     * fetch.
     */
    private void releaseInsertAd() {
        if (GdtInsertAd != null) {
            GdtInsertAd.close();
            GdtInsertAd.destroy();
        }
    }
}
