/*
 * Receives every step of an ad's life, from request through load, show, click and reward to close
 * or failure, each with the ElementAd concerned.
 */
package com.solmero.business.ads;

import com.solmero.business.ads.info.ElementAd;

/**
 * The life of one ad, as every provider reports it.
 */
public interface AdListener {
    void onAdRequest(ElementAd ad);

    void onAdLoaded(ElementAd ad);

    void onAdPresent(ElementAd ad);

    void onAdClick(ElementAd ad);

    void onRewarded(ElementAd ad);

    void onAdClosed(ElementAd ad);

    void onAdFailed(ElementAd ad);
}
