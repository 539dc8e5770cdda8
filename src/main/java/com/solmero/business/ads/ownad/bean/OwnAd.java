/*
 * Holds one own ad's title and description, its logo, its large and small images and its videos
 * for either orientation, its jump and download links and its package, with triggerType choosing
 * what a click does. The class has only getters, so the server's data arrives through
 * deserialization. Being Serializable, the whole object can be passed along at once, and toString
 * gives it as JSON.
 */
package com.solmero.business.ads.ownad.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * One own ad, as the own-ad server sends it.
 */
public class OwnAd implements Serializable {
    /** What a click does: 1 nothing, 2 opens the link, 3 downloads the app, 4 shows the detail, 5 shows an insert. */
    private int triggerType;
    private String adTitle;
    private String adDescribe;
    private String adLogo;
    private String adLandLargeImg;
    private String adPortLargeImg;
    private String adLandSmallImg;
    private String adPortVideo;
    private String adLandVideo;
    private String adJumpLink;
    private String adDownloadLink;
    private String adPackage;

    public int getTriggerType() {
        return triggerType;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdDescribe() {
        return adDescribe;
    }

    public String getAdLogo() {
        return adLogo;
    }

    public String getAdLandLargeImg() {
        return adLandLargeImg;
    }

    public String getAdPortLargeImg() {
        return adPortLargeImg;
    }

    public String getAdLandSmallImg() {
        return adLandSmallImg;
    }

    public String getAdPortVideo() {
        return adPortVideo;
    }

    public String getAdLandVideo() {
        return adLandVideo;
    }

    public String getAdJumpLink() {
        return adJumpLink;
    }

    public String getAdDownloadLink() {
        return adDownloadLink;
    }

    public String getAdPackage() {
        return adPackage;
    }

    @Override
    public String toString() {
        // A new Gson is made on each call, and by Gson's default, fields that are null are left
        // out of the JSON.
        return new Gson().toJson(this);
    }
}
