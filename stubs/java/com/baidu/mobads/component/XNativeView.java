// Stand-in for the Baidu ad SDK: only the members this project calls; see standin.Standin.
package com.baidu.mobads.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mobad.feeds.NativeResponse;

import standin.Standin;

/** Plays the video of a native ad. */
public class XNativeView extends FrameLayout {
    private INativeViewClickListener clickListener;
    private INativeVideoListener videoListener;

    public XNativeView(Context context) {
        super(context);
    }

    public XNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These progress setters and setNativeItem do nothing here. In the SDK they style the video
     * progress bar and set the ad to play.
     */
    public void setShowProgress(boolean show) {
    }

    public void setProgressBarColor(int color) {
    }

    public void setProgressBackgroundColor(int color) {
    }

    public void setProgressHeightInDp(int height) {
    }

    public void setNativeItem(NativeResponse item) {
    }

    public void setNativeViewClickListener(INativeViewClickListener listener) {
        clickListener = listener;
    }

    public void setNativeVideoListener(INativeVideoListener listener) {
        videoListener = listener;
    }

    public void render() {
        removeAllViews();
        addView(Standin.adView(getContext(), Standin.BAIDU, () -> {
            if (videoListener != null) {
                videoListener.onRenderingStart();
            }
        }, () -> {
            if (clickListener != null) {
                clickListener.onNativeViewClick(this);
            }
        }, null));
    }

    public interface INativeViewClickListener {
        void onNativeViewClick(XNativeView view);
    }
}
