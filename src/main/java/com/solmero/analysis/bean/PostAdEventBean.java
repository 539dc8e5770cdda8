/*
 * Holds the shared request parameters and the stored ad events for one /AdEvent upload; it has
 * setters only, so it is filled in before it is sent and is never read back here.
 */
package com.solmero.analysis.bean;

import java.util.List;

/**
 * The body of /AdEvent: the ad events stored since the last upload.
 */
public class PostAdEventBean {
    private BasicParam basicParam;
    private List<AdStatuBean> adStatu;

    public void setBasicParam(BasicParam basicParam) {
        this.basicParam = basicParam;
    }

    public void setAdStatu(List<AdStatuBean> adStatu) {
        this.adStatu = adStatu;
    }
}
