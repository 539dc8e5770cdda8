// Stand-in for an internal part of the Kuaishou ad SDK that this project's com.kwad files use:
// only the members they call; see standin.Standin.
package com.kwad.sdk.core.response.model;

/** An ad as it is handed to the pages. */
public class AdTemplate {
    public AdInfo adInfo = new AdInfo();
    public boolean converted;
    public boolean isWebViewDownload;
    public boolean mAdWebVideoPageShowing;
}
