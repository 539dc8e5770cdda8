// Stand-in for the Baidu ad SDK: only the members this project calls; see standin.Standin.
package com.baidu.mobad.feeds;

import android.view.View;

import java.util.List;

public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getBaiduLogoUrl();

    String getAdLogoUrl();

    String getIconUrl();

    String getImageUrl();

    List<String> getMultiPicUrls();

    boolean isDownloadApp();

    void registerViewForInteraction(View view, AdInteractionListener listener);

    interface AdInteractionListener {
        void onADExposed();

        void onAdClick();

        void onADStatusChanged();
    }
}
