// Stand-in for the CSJ (Pangle) ad SDK: only the members this project calls; see standin.Standin.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    String appId;
    TTCustomController controller;

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        /**
         * This setter and the six after it drop their value, which the real builder keeps in the
         * config.
         */
        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder appName(String name) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder customController(TTCustomController controller) {
            config.controller = controller;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
