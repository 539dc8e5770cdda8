// Stand-in for the Kuaishou ad SDK: only the members this project calls; see standin.Standin.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface KsNativeAd {
    /** 1 video, 2 single image, 3 image group. */
    int getMaterialType();

    /** 1 download, 2 web page. */
    int getInteractionType();

    View getVideoView(Context context, KsAdVideoPlayConfig config);

    List<KsImage> getImageList();

    String getAppIconUrl();

    String getAppName();

    String getAdSource();

    String getAdDescription();

    String getActionDescription();

    void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews,
                                    AdInteractionListener listener);

    void setDownloadListener(KsAppDownloadListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
