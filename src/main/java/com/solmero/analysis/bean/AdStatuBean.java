/*
 * Holds the six strings of one ad event, all set once by the constructor; the position is a String
 * too.
 */
package com.solmero.analysis.bean;

/**
 * One ad event: the ad type, the event (MobStatConstant.AD_*), the position, the ids and the
 * provider.
 */
public class AdStatuBean {
    private String adType;
    private String event;
    private String adPosition;
    private String adId;
    private String appId;
    private String adProvider;

    public AdStatuBean(String adType, String event, String adPosition, String adId, String appId, String adProvider) {
        this.adType = adType;
        this.event = event;
        this.adPosition = adPosition;
        this.adId = adId;
        this.appId = appId;
        this.adProvider = adProvider;
    }
}
