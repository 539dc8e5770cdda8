/*
 * Holds the shared state of view-based ads: the container, the element ad, the current id, the
 * parent frame and the window layout params. Show detaches the previous container and, on the main
 * thread, sweeps children tagged with this ad type from the previous parent. It then takes a fresh
 * parent from GameAssist. addWindow and addWindow2 attach the container to that parent, tagged
 * with the ad type so the next sweep can find it; removeWindow empties and detaches it. Each of
 * these view changes is posted with SDKGlobal.runOnMainThread. onAdRequest reduces the current id
 * to its orientation part before forwarding.
 */
package com.solmero.business.ads.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solmero.business.ads.BaseAd;
import com.solmero.business.ads.info.ElementAd;
import com.solmero.business.assist.GameAssist;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.go.DebugLog;

public class BaseAdView extends BaseAd {
    /**
     * Built by subclasses before any attach call.
     */
    public ViewGroup adContainer;
    public ElementAd elementAd;
    public String currentAdid = "";
    /**
     * Assigned only inside the runnable that Show posts; attach and remove calls skip their work
     * while it is null.
     */
    public FrameLayout contentParent;
    public FrameLayout.LayoutParams wLayoutParams;
    // an ad id of the form "portrait/landscape" is reduced to the part for the current orientation
    protected void splitAdid(){
        // E.g. "a/b" becomes "a" in portrait and "b" in landscape. "a/b/c" has three parts and
        // "a/" splits to one part, so both are left unchanged. Ids without "/" are not touched.
        if (currentAdid.contains("/")){
            String[] sp = currentAdid.split("/");
            if (sp.length==2){
                if (!GameAssist.isScreenLandscare()){
                    currentAdid = sp[0];
                }else {
                    currentAdid = sp[1];
                }

                DebugLog.error("TransformAdid",getClass().getSimpleName()+"  after split :"+currentAdid);
            }else {
                DebugLog.error("TransformAdid",getClass().getSimpleName()+" cant split:"+currentAdid);
            }
        }
    }

    @Override
    public void Show(int currentADIndex) {
        // Detaches any container still shown from an earlier call before showing again.
        removeWindow();
        super.Show(currentADIndex);
        SDKGlobal.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (contentParent!=null){
                    for (int i = 0;i< contentParent.getChildCount();i++){
                        // Only children whose Integer tag equals this ad type are removed. The
                        // index steps back after each removal because later children shift down,
                        // so the same position is checked again.
                        if (contentParent.getChildAt(i).getTag()!=null && contentParent.getChildAt(i).getTag() instanceof Integer && (Integer)contentParent.getChildAt(i).getTag()==elementAd.getAdType()){
                            contentParent.removeView(contentParent.getChildAt(i));
                            i--;
                        }
                    }
                }
                // The parent is replaced after the sweep, so the sweep cleans the parent from the
                // previous show.
                contentParent = GameAssist.getContentParent();
            }
        });
    }

    public void addWindow(final boolean isHide) {
        SDKGlobal.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // With isHide set, the container is attached invisible for a later reveal.
                if (isHide){
                    adContainer.setVisibility(View.INVISIBLE);
                }
                // The getParent() check stops a second add, which Android rejects for a view that
                // already has a parent.
                if(contentParent != null && adContainer.getParent() == null){
                    if(adContainer!= null){
                        // The ad type tag lets the next Show sweep find and remove this container.
                        adContainer.setTag(elementAd.getAdType());
                    }
                    contentParent.addView(adContainer,wLayoutParams);
                }
            }
        });
    }

    @Override
    public void onAdRequest(ElementAd elementAd) {
        // The id is reduced before the base request handling runs, so that handling sees the
        // orientation-specific id.
        splitAdid();
        super.onAdRequest(elementAd);
    }

    public void addWindow2(final boolean isHide) {
        SDKGlobal.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isHide){
                    adContainer.setVisibility(View.INVISIBLE);
                }
                if(contentParent != null && adContainer.getParent() == null){
                    if(adContainer!= null){
                        adContainer.setTag(elementAd.getAdType());
                    }
                    // Added without wLayoutParams, so the container's own or default layout params
                    // apply.
                    contentParent.addView(adContainer);
                }
            }
        });
    }

    public void removeWindow() {
        DebugLog.error("BaseAdView","removeWindow");
            SDKGlobal.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // isShowing is cleared even when there is nothing to detach.
                    isShowing = false;
                    if (adContainer != null && contentParent != null){
                        // The container is emptied as well as detached, so a builder must fill it
                        // again before the next attach.
                        adContainer.removeAllViews();
                        contentParent.removeView(adContainer);
                    }else {
                        DebugLog.error("BaseAdView","adContainer");
                    }
                }
            });

    }

}
