/*
 * Maps each ad position to its TemplateAd; it is read-only and stays null until deserialization
 * fills it.
 */
package com.solmero.business.ads.info;

import java.util.Map;

/**
 * The ad config: one TemplateAd per ad position (1 to 21), keyed by position.
 */
public class AdConfig {
    private Map<Integer, TemplateAd> allAds;

    public Map<Integer, TemplateAd> getAllAds() {
        return allAds;
    }
}
