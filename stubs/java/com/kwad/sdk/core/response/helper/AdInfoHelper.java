// Stand-in for an internal part of the Kuaishou ad SDK that this project's com.kwad files use:
// only the members they call; see standin.Standin.
package com.kwad.sdk.core.response.helper;

import com.kwad.sdk.core.config.SdkConfigHelper;
import com.kwad.sdk.core.response.model.AdInfo;

public class AdInfoHelper {
    public static int getAdType(AdInfo info) {
        return info.adType;
    }

    public static String getVideoUrl(AdInfo info) {
        return info.videoUrl;
    }

    public static boolean shouldShowVideoPage(AdInfo info) {
        return info.showVideoPage;
    }

    public static boolean isDownloadAd(AdInfo info) {
        return info.downloadAd;
    }

    public static String getDeepLinkUrl(AdInfo info) {
        return info.deepLinkUrl;
    }

    public static String getPackageName(AdInfo info) {
        return info.packageName;
    }

    public static boolean needsSpecialLandingPage(AdInfo info) {
        return info.specialLandingPage;
    }

    public static boolean shouldReportPlayTime(AdInfo info) {
        return info.reportPlayTime;
    }

    public static boolean shouldReportWatchTime(AdInfo info) {
        return info.reportWatchTime;
    }

    public static boolean canShowVideoPage(AdInfo info, SdkConfigHelper.VideoPageConfig config) {
        return config.enabled && info.showVideoPage;
    }
}
