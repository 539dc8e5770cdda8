/*
 * Reads the upload interval from /StartUp's answer; with no setter, the value only arrives through
 * deserialization, and toString gives it in a readable form.
 */
package com.solmero.analysis.bean;

/**
 * The data of /StartUp's answer: the seconds between ad event uploads (0 keeps the default).
 */
public class StartUpBean {
    private long adBaseRequestTime;

    public long getAdBaseRequestTime() {
        return adBaseRequestTime;
    }

    @Override
    public String toString() {
        return "StartUpBean{adBaseRequestTime=" + adBaseRequestTime + "}";
    }
}
