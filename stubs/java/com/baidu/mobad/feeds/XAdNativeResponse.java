// Stand-in for the Baidu ad SDK: only the members this project calls; see standin.Standin.
package com.baidu.mobad.feeds;

import android.view.View;

import java.util.Arrays;
import java.util.List;

import standin.Standin;

public class XAdNativeResponse implements NativeResponse {
    private final BaiduNative.NativeADEventListener eventListener;

    XAdNativeResponse(BaiduNative.NativeADEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public String getTitle() {
        return "百度广告";
    }

    public String getDesc() {
        return "百度原生广告的描述";
    }

    public String getBaiduLogoUrl() {
        return Standin.imageBase + "baidu_logo.png";
    }

    public String getAdLogoUrl() {
        return Standin.icon();
    }

    public String getIconUrl() {
        return Standin.icon();
    }

    public String getImageUrl() {
        return Standin.image();
    }

    public List<String> getMultiPicUrls() {
        return Arrays.asList(Standin.image(), Standin.image(), Standin.image());
    }

    /**
     * Always false here, so every ad reads as a non-download ad. The SDK returns true for ads that
     * download an app.
     */
    public boolean isDownloadApp() {
        return false;
    }

    /** Reports the exposure once the view is on screen, and a click on it. */
    public void registerViewForInteraction(View view, AdInteractionListener listener) {
        Standin.onScreen(view, () -> {
            listener.onADExposed();
            if (eventListener != null) {
                eventListener.onADExposed(this);
            }
        });
        view.setOnClickListener(v -> {
            listener.onAdClick();
            if (eventListener != null) {
                eventListener.onAdClick(this);
            }
        });
    }
}
