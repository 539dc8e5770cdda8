// Stand-in for the Baidu ad SDK: only the members this project calls; see standin.Standin.
package com.baidu.mobads.utils;

public class XAdSDKFoundationFacade {
    private static final XAdSDKFoundationFacade INSTANCE = new XAdSDKFoundationFacade();
    private final CommonUtils commonUtils = new CommonUtils();

    public static XAdSDKFoundationFacade getInstance() {
        return INSTANCE;
    }

    public CommonUtils getCommonUtils() {
        return commonUtils;
    }

    /** Keeps the app id the ads are requested under. */
    public static class CommonUtils {
        private String appId;

        public void setAppId(String appId) {
            this.appId = appId;
        }
    }
}
