/*
 * Puts launch events in upload order by report time, oldest first; an event with no basic
 * parameters counts as time 0, so it sorts to the front.
 */
package com.solmero.analysis.bean;

import java.util.Comparator;

/**
 * Orders launch events by the time their fields were taken, oldest first.
 */
public class HistoryEventComparator implements Comparator<PostLaunchEventBean> {
    @Override
    public int compare(PostLaunchEventBean a, PostLaunchEventBean b) {
        // Long.compare avoids the overflow that subtracting two long times and casting to int
        // could give.
        return Long.compare(time(a), time(b));
    }

    private static long time(PostLaunchEventBean event) {
        return event.getBasicParam() == null ? 0 : event.getBasicParam().getReportTime();
    }
}
