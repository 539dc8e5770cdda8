// Stand-in for an internal part of the Kuaishou ad SDK that this project's com.kwad files use:
// only the members they call; see standin.Standin.
package com.kwad.sdk;

public class KsAdSDKImpl {
    private static final KsAdSDKImpl INSTANCE = new KsAdSDKImpl();

    /** True when the SDK runs inside another app, where its own failures must not crash it. */
    public boolean isExternal = true;

    public static KsAdSDKImpl get() {
        return INSTANCE;
    }

    public boolean getIsExternal() {
        return isExternal;
    }
}
