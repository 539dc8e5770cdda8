/*
 * Holds one own ad id together with a total count and a show count as plain mutable values.
 * Nothing here compares the two counts or keeps showCount within totalCount, so callers must
 * enforce that. toString prints all three fields for logging.
 */
package com.solmero.business.ads.ownad.bean;

/**
 * How often this user has seen an own ad id, against how often it may.
 */
public class OwnAdUserLimit {
    private String ownAdId;
    private int totalCount;
    private int showCount;

    public String getOwnAdId() {
        return ownAdId;
    }

    public void setOwnAdId(String ownAdId) {
        this.ownAdId = ownAdId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    @Override
    public String toString() {
        return "OwnAdUserLimit{ownAdId=" + ownAdId + ", totalCount=" + totalCount + ", showCount=" + showCount + "}";
    }
}
