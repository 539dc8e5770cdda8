/*
 * Collects nonzero integer counters from the "ksadsdk_perf" preferences and sends them together in
 * one PerfReport. report chooses which configured key lists are enabled, and collectKeys expands
 * each key into three preference names. collectCounter then reads each name, appends any nonzero
 * value and zeroes the stored one. Nothing is sent when every counter is zero.
 */
package com.kwad.sdk.ranger.perf;

import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.report.ReportSender;
import com.kwad.sdk.ranger.PerfConfig;
import com.kwad.sdk.ranger.perf.model.PerfItem;
import com.kwad.sdk.ranger.perf.model.PerfReport;
import com.kwad.sdk.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class PerfReporter {
    public static final String TAG = "PerfReporter";


    /**
     * Zero means nothing to report. A nonzero value is reset to 0 right after it is added, so each
     * count is reported once.
     */
    private static void collectCounter(List<PerfItem> perfItems, String key) {
        int value = PrefsUtils.getInt("ksadsdk_perf", key, 0);
        if (value == 0) {
            return;
        }

        PerfItem perfItem = new PerfItem();
        perfItem.key = key;
        perfItem.value = value;
        perfItems.add(perfItem);
        PrefsUtils.putInt("ksadsdk_perf", key, 0);
    }

    private static List<PerfItem> collectKeys(List<String> keys, List<PerfItem> perfItems) {
        // A null or empty list adds nothing and hands back the list it was given.
        if (keys == null || keys.isEmpty()) {
            return perfItems;
        }
        // Every key is read three ways, e.g. "load" reads load, load__1 and load__0.
        for (String key : keys) {
            collectCounter(perfItems, key);
            collectCounter(perfItems, key + "__1");
            collectCounter(perfItems, key + "__0");
        }
        return perfItems;
    }


    public static void report(PerfConfig config) {
        List<PerfItem> perfItems = new ArrayList<>();
        if (config.isCountersEnabled()) {
            perfItems = collectKeys(config.counterKeys, perfItems);
        }
        // A key that is in both lists is reported only once, because the counter pass has already
        // zeroed it.
        if (config.isKeysEnabled()) {
            perfItems = collectKeys(config.keys, perfItems);
        }
        if (perfItems.isEmpty()) {
            return;
        }

        PerfReport perfReport = new PerfReport();
        perfReport.items = perfItems;

        Logger2.d(TAG, "report:" + perfReport.toJson().toString());

        ReportSender.reportPerf(perfReport.toJson());
    }
}
