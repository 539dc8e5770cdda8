// Stand-in for an internal part of the Kuaishou ad SDK that this project's com.kwad files use:
// only the members they call; see standin.Standin.
package com.kwad.sdk.core.config;

public class SdkConfigHelper {
    private static final VideoPageConfig CONFIG = new VideoPageConfig();

    public static VideoPageConfig getVideoPageConfig() {
        return CONFIG;
    }

    /** Whether the server lets ads open their video page. */
    public static class VideoPageConfig {
        public boolean enabled = true;
    }
}
