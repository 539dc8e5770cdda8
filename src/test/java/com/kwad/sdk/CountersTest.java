/*
 * Checks three counters under Robolectric. The perf reporter reads counters kept in preferences,
 * sends them in one report and resets them. The day counter keeps today's count and starts again
 * on another day. The serial executor runs queued tasks one at a time, in the order they were
 * submitted.
 */
package com.kwad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kwad.sdk.core.report.ReportSender;
import com.kwad.sdk.daily.DayCounter;
import com.kwad.sdk.ranger.PerfConfig;
import com.kwad.sdk.ranger.perf.PerfReporter;
import com.kwad.sdk.utils.PrefsUtils;
import com.kwad.sdk.utils.bytes.SerialExecutor;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The Kuaishou counters: perf counters, the day counter, and the serial executor. */
@RunWith(RobolectricTestRunner.class)
public class CountersTest {

    @Test
    public void perfCountersAreSentOnceEvenWithNoKeysToCollect() throws Exception {
        // perfReports is static and gathers every report sent, so it is cleared here; index 0 and
        // the final size of 1 then refer to this test alone.
        ReportSender.perfReports.clear();
        PrefsUtils.putInt("ksadsdk_perf", "launch", 3);
        // Two counters are stored, yet only "launch" is listed as a counter key; the report below
        // is still expected to hold two items, with "launch" and its 3 first.
        PrefsUtils.putInt("ksadsdk_perf", "launch__1", 2);
        PerfConfig config = new PerfConfig();
        config.countersEnabled = true;
        config.counterKeys = Collections.singletonList("launch");
        config.keysEnabled = true;
        config.keys = Collections.emptyList();
        PerfReporter.report(config);
        JSONArray items = ReportSender.perfReports.get(0).getJSONArray("items");
        assertEquals(2, items.length());
        assertEquals("launch", items.getJSONObject(0).getString("key"));
        assertEquals(3, items.getJSONObject(0).getInt("value"));
        // The counter is expected to read 0 and not the default -1, so reporting resets it to zero
        // rather than removing it.
        assertEquals(0, PrefsUtils.getInt("ksadsdk_perf", "launch", -1));
        // A second report with the same config is expected to send nothing, leaving the one report
        // from the first call.
        PerfReporter.report(config);
        assertEquals(1, ReportSender.perfReports.size());
    }

    @Test
    public void dayCounterCountsTodayKeepsItAndStartsAgainOnAnotherDay() {
        DayCounter.lastTime = -1;
        DayCounter.saveRecord(RuntimeEnvironment.getApplication());
        DayCounter.saveRecord(RuntimeEnvironment.getApplication());
        // Clearing lastTime and dayCount drops the in-memory state, so the 2 expected next has to
        // come from what the two saveRecord calls kept.
        DayCounter.lastTime = -1;
        DayCounter.dayCount = 0;
        assertEquals(2, DayCounter.getTodayCount());
        // 2 * 24 * 60 * 60 * 1000 is 172,800,000 ms, two days back, which puts the kept record on
        // another day, so the count reads 0.
        DayCounter.lastTime = System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L;
        assertEquals(0, DayCounter.getTodayCount());
    }

    @Test
    public void serialExecutorRunsTasksOneAfterAnotherInOrder() throws Exception {
        SerialExecutor executor = new SerialExecutor();
        List<String> ran = Collections.synchronizedList(new ArrayList<>());
        // firstMayEnd holds the first task inside its run; both falls to zero only after each task
        // has counted down once.
        CountDownLatch firstMayEnd = new CountDownLatch(1);
        CountDownLatch both = new CountDownLatch(2);
        executor.execute(() -> {
            ran.add("first begins");
            try {
                firstMayEnd.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ran.add("first ends");
            both.countDown();
        });
        executor.execute(() -> {
            ran.add("second");
            both.countDown();
        });
        // During these 100 ms the second task would run if the executor did not wait for the
        // first, so only "first begins" may be recorded.
        Thread.sleep(100);
        assertEquals(Collections.singletonList("first begins"), ran);
        firstMayEnd.countDown();
        assertTrue(both.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("first begins", "first ends", "second"), ran);
    }
}
