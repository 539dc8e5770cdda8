/*
 * Pairs a counter key with its integer count.
 */
package com.kwad.sdk.ranger.perf.model;

/**
 * One perf counter and its count.
 */
public class PerfItem {
    public String key;
    public int value;
}
