// Stand-in for the Baidu ad SDK: only the members this project calls; see standin.Standin.
package com.baidu.mobads.component;

import android.content.Context;
import android.widget.FrameLayout;

import com.baidu.mobad.feeds.XAdNativeResponse;

import standin.Standin;

/** The SDK's own template view of a feed ad. */
public class FeedNativeView extends FrameLayout {
    public FeedNativeView(Context context) {
        super(context);
    }

    /**
     * Shows a generic ad view whatever ad is given, while the SDK's template renders the given ad.
     */
    public void setAdData(XAdNativeResponse data) {
        removeAllViews();
        addView(Standin.adView(getContext(), Standin.BAIDU, null, null, null));
    }
}
