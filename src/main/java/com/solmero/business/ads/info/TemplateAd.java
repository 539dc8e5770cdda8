/*
 * Holds one position's providers and the rules for when and where it shows. The ads list starts
 * empty, so a position without providers gives an empty list rather than null unless something
 * replaces the list.
 */
package com.solmero.business.ads.info;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad position: its waterfall of providers and its limits. Times are in seconds; the icon
 * sizes and margins are per mille of the screen.
 */
public class TemplateAd {
    /** The providers at the head and at the end of the waterfall; the ones between rotate. */
    private int headAdCount;
    /**
     * Together with headAdCount, this splits ads into a fixed head, a rotating middle and a fixed
     * end; with 5 ads, a head of 1 and an end of 1, the middle three rotate.
     */
    private int endAdCount;
    private int frequency;
    /** Seconds after start before the position may show. */
    private int startTime;
    /** Seconds between two shows; 0 or less means 15. */
    private int intervalTime;
    /** 0 docks a banner at the bottom, anything else at the top. */
    private int bannerGravity;
    /**
     * Width and height are per mille, so a value of 100 on a screen 1080 pixels wide is 108
     * pixels.
     */
    private int iconAdWidth;
    private int iconAdHeight;
    private int iconAdLeftMargin;
    private int iconAdBottomMargin;
    private List<ElementAd> ads = new ArrayList<>();

    public int getHeadAdCount() {
        return headAdCount;
    }

    public int getEndAdCount() {
        return endAdCount;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getStartTime() {
        return startTime;
    }

    /**
     * Returns the raw value; this getter does not apply the 15-second default.
     */
    public int getIntervalTime() {
        return intervalTime;
    }

    public int getBannerGravity() {
        return bannerGravity;
    }

    public int getIconAdWidth() {
        return iconAdWidth;
    }

    public int getIconAdHeight() {
        return iconAdHeight;
    }

    public int getIconAdLeftMargin() {
        return iconAdLeftMargin;
    }

    public int getIconAdBottomMargin() {
        return iconAdBottomMargin;
    }

    public List<ElementAd> getAds() {
        return ads;
    }
}
