// Stand-in for the Kuaishou ad SDK: only the members this project calls; see standin.Standin.
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    public static class Builder {
        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public Builder dataFlowAutoStart(boolean start) {
            return this;
        }

        /**
         * Both settings are dropped here; the real config keeps them.
         */
        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig();
        }
    }
}
