/*
 * Lets AggAd treat every provider alike. Each provider is linked to its ElementAd, its position's
 * TemplateAd and the AggAd driving it; it shows an ad through Show, and isShowing says whether an
 * ad is up.
 */
package com.solmero.business.ads;

import com.solmero.business.ads.info.ElementAd;
import com.solmero.business.ads.info.TemplateAd;

/**
 * One provider in a position's waterfall, as AggAd drives it.
 */
public interface AdInterface {
    /** Shows the ad with the ad id at this index (0 to 2). */
    void Show(int adidIndex);

    boolean isShowing();

    void setElementAd(ElementAd elementAd);

    ElementAd getElementAd();

    void setTemplateAd(TemplateAd templateAd);

    TemplateAd getTemlateAd();

    void setAggAd(AggAd aggAd);

    AggAd getAggAd();
}
