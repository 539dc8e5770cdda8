// Stand-in for the Baidu ad SDK: only the members this project calls; see standin.Standin.
package com.baidu.mobads;

import android.content.Context;
import android.widget.RelativeLayout;

import org.json.JSONObject;

import standin.Standin;

/** A banner that loads its ad once it is on screen. */
public class AdView extends RelativeLayout {
    private final String adId;
    private AdViewListener listener;

    public AdView(Context context, String adId) {
        super(context);
        this.adId = adId;
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getChildCount() > 0 || listener == null) {
            return;
        }
        Standin.post(() -> {
            if (Standin.noFill(adId)) {
                listener.onAdFailed("no fill");
                return;
            }
            listener.onAdReady(this);
            addView(Standin.adView(getContext(), Standin.BAIDU, () -> listener.onAdShow(new JSONObject()),
                    () -> listener.onAdClick(new JSONObject()), null));
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
