// Stand-in for an internal part of the Kuaishou ad SDK that this project's com.kwad files use:
// only the members they call; see standin.Standin.
package com.kwad.sdk.core.response.model;

/** One ad as the server describes it. */
public class AdInfo {
    /** 1 video page ad, 2 video ad with click types. */
    public int adType;
    /** The download state, as ClickDispatcher names it: 0 idle, 1 downloading, 2 paused, 3 finished. */
    public int status;
    public boolean downloadAd;
    public String videoUrl = "";
    public String deepLinkUrl = "";
    public String packageName = "";
    public boolean showVideoPage;
    public boolean specialLandingPage;
    public boolean reportPlayTime;
    public boolean reportWatchTime;
    public UnDownloadConf unDownloadConf = new UnDownloadConf();

    public static class UnDownloadConf {
        public UnDownloadRegionConf unDownloadRegionConf;
    }

    /** What a click on each region of a non-download ad does; 1 takes the click in place. */
    public static class UnDownloadRegionConf {
        public int describeBarType;
        public int materialJumpType;
        public int actionBarType;
    }
}
