// Stand-in for the Kuaishou ad SDK: only the members this project calls; see standin.Standin.
package com.kwad.sdk.api;

public abstract class KsCustomController {
    public boolean canUseOaid() {
        return true;
    }

    public String getOaid() {
        return null;
    }
}
