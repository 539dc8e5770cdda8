/*
 * Collects one ad error's provider, app and ad ids, ad type, code and message through setters, and
 * toString gives them all on one line.
 */
package com.solmero.bean;

/**
 * An ad network's error, as the SDK reports it to its server.
 */
public class SDKErrorInfo {
    private String adProvider;
    private String appId;
    private String adId;
    /**
     * adType is a number while errorCode is text, so an error code keeps whatever form the network
     * gives it.
     */
    private int adType;
    private String errorCode;
    private String errorMsg;

    public String getAdProvider() {
        return adProvider;
    }

    public void setAdProvider(String adProvider) {
        this.adProvider = adProvider;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        // Null fields print as the word null, so a partly filled report still formats.
        return "SDKErrorInfo{adProvider=" + adProvider + ", appId=" + appId + ", adId=" + adId + ", adType=" + adType
                + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg + "}";
    }
}
