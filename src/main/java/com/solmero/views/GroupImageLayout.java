/*
 * Displays ad material as a vertical stack of up to three equal-height images, or replaces the
 * stack with a supplied video view. Each setData call rebuilds the three ImageViews, starts loads
 * through GlideUtils and reports to the optional DisplayListener; only the first image's result
 * reaches the listener, while failures of the second and third just hide those views. The listener
 * is read when a callback fires, so it must be set before a load finishes, and before setData for
 * the immediate failure path.
 */
package com.solmero.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solmero.business.utils.GlideUtils;
import com.solmero.go.DebugLog;

import java.util.Iterator;
import java.util.List;

public class GroupImageLayout extends LinearLayout {
    ImageView firstImage;
    ImageView secondImage;
    ImageView thirdImage;
    DisplayListener displayListener;

    public GroupImageLayout(Context context) {
        this(context, null);
    }

    public GroupImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates three new ImageViews in place of any earlier ones. Both setData overloads call this
     * first.
     */
    private void initViews() {
        removeAllViews();
        firstImage = new ImageView(getContext());
        secondImage = new ImageView(getContext());
        thirdImage = new ImageView(getContext());
        firstImage.setScaleType(ImageView.ScaleType.FIT_XY);
        secondImage.setScaleType(ImageView.ScaleType.FIT_XY);
        thirdImage.setScaleType(ImageView.ScaleType.FIT_XY);
        setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 splits the vertical space evenly among visible children, and GONE
        // ones take none. Example: in a 900 px layout with the third image failed, the other two
        // get 450 px each. One params object serves all three views.
        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params0.weight = 1;
        addView(firstImage, params0);
        addView(secondImage, params0);
        addView(thirdImage, params0);

    }

    public void setData(String imgUrl) {
        initViews();
        // Hiding the other two lets the single image fill the full height.
        secondImage.setVisibility(GONE);
        thirdImage.setVisibility(GONE);
        GlideUtils.displayImage(imgUrl, firstImage, new GlideUtils.LoaderListener() {
            @Override
            public void loadSuccess(Bitmap bitmap) {
                if (displayListener != null) {
                    displayListener.onSuccess();
                }
            }

            @Override
            public void loadFail(String reason) {
                if (displayListener != null) {
                    displayListener.onFail();
                }
            }
        });
    }

    /**
     * 设置素材
     *
     * @param imgs 3张图片的url列表
     */
    public void setData(List<String> imgs) {
        initViews();
        // Fewer than three URLs is reported as failure at once, with the three empty views from
        // initViews already added; entries past the third are ignored.
        if (imgs == null || imgs.size() < 3) {
            DebugLog.verbose("GroupImageLayout", "传入参数有误");
            if (displayListener != null) {
                displayListener.onFail();
            }
            return;
        }
        for (String img : imgs) {
            DebugLog.error("GroupImageLayout",""+img);
        }
        GlideUtils.displayImage(imgs.get(0), firstImage, new GlideUtils.LoaderListener() {
            @Override
            public void loadSuccess(Bitmap bitmap) {
                if (displayListener != null) {
                    displayListener.onSuccess();
                }
            }

            @Override
            public void loadFail(String reason) {
                if (displayListener != null) {
                    displayListener.onFail();
                }
            }
        });
        GlideUtils.displayImage(imgs.get(1), secondImage, new GlideUtils.LoaderListener() {
            @Override
            public void loadSuccess(Bitmap bitmap) {

            }

            @Override
            public void loadFail(String reason) {
                // A failed secondary image collapses and the remaining images share its space; the
                // listener is not told.
                secondImage.setVisibility(GONE);
                DebugLog.error("GroupImageLayout", "load fail img2");
            }
        });
        GlideUtils.displayImage(imgs.get(2), thirdImage, new GlideUtils.LoaderListener() {
            @Override
            public void loadSuccess(Bitmap bitmap) {

            }

            @Override
            public void loadFail(String reason) {
                thirdImage.setVisibility(GONE);
                DebugLog.error("GroupImageLayout", "load fail img3");
            }
        });
    }

    public void setVideoView(View videoView) {
        if (videoView != null) {
            // Drops all image views so the video alone fills the layout; a later setData rebuilds
            // the images.
            removeAllViews();
            addView(videoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT));
            if (displayListener != null) {
                displayListener.onSuccess();
            }
        } else {
            DebugLog.verbose("GroupImageLayout", "传入View有误");
            if (displayListener != null) {
                displayListener.onFail();
            }
        }
    }

    public void setDisplayListener(DisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    /**
     * Receives the first image's result, a rejected list, or whether a video view was supplied.
     */
    public interface DisplayListener {
        void onSuccess();

        void onFail();
    }
}
