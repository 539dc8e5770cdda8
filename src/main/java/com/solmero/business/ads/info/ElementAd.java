/*
 * Describes one provider's ids and limits for a position. compareTo looks at sort alone, so
 * sorting a list of these puts the providers in waterfall order, and a stable sort keeps providers
 * with equal sort in their list order.
 */
package com.solmero.business.ads.info;

import java.util.Map;

/**
 * One provider of a position's waterfall: the network's ad type, its app id and up to three ad
 * ids, each of which may be "portrait/landscape". The waterfall shows providers in ascending
 * sort order.
 */
public class ElementAd implements Comparable<ElementAd> {
    private int adType;
    /**
     * The ids start as empty strings rather than null, so an id that no value replaces reads as
     * "".
     */
    private String appid = "";
    private String adid1 = "";
    private String adid2 = "";
    private String adid3 = "";
    /** Shows before a rotating provider moves behind the others. */
    private int balanceCount;
    /** The chance, in percent, that the close button ignores taps. */
    private int mistakeClickProbability;
    /** Own ads: the shows each user may see, keyed "adid1" to "adid3". */
    private Map<String, Integer> userTotalCount;
    private int sort;

    public int getAdType() {
        return adType;
    }

    public String getAppid() {
        return appid;
    }

    public String getAdid1() {
        return adid1;
    }

    public String getAdid2() {
        return adid2;
    }

    public String getAdid3() {
        return adid3;
    }

    public int getBalanceCount() {
        return balanceCount;
    }

    public int getMistakeClickProbability() {
        return mistakeClickProbability;
    }

    public Map<String, Integer> getUserTotalCount() {
        return userTotalCount;
    }

    @Override
    public int compareTo(ElementAd other) {
        // Integer.compare avoids the overflow that subtracting sort values could give; for
        // example, sort 1 orders before sort 3.
        return Integer.compare(sort, other.sort);
    }
}
