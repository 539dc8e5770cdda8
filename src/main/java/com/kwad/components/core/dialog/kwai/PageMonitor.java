/*
 * Times a page: markStart takes a start time and stamps the resume time as now, and scheduleReport
 * stamps the end time on the UI thread. It then sends the durations to MonitorReporter and to the
 * log. The reported flag makes scheduleReport act only on its first call.
 */
package com.kwad.components.core.dialog.kwai;

import android.os.SystemClock;

import com.kwad.components.core.monitor.MonitorReporter;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.utils.UiThreadUtils;

public final class PageMonitor {
    private long startTime;
    private long resumeTime;
    private long endTime;
    private String pageName;
    private boolean reported;

    public final void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Records the end time on the UI thread and reports once.
     */
    public final void scheduleReport() {
        if (reported) {
            return;
        }
        reported = true;
        UiThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                PageMonitor.this.endTime = SystemClock.uptimeMillis();
                PageMonitor.this.report();
            }
        });
    }

    public final void markStart(long recordTime) {
        this.startTime = recordTime;
        resumeTime = SystemClock.uptimeMillis();
    }

    public final void report() {
        PageReport pageReport = new PageReport();
        pageReport.pageName = pageName;
        // For example, start 1000, resume 1300 and end 2000 give 300, 700 and 1000. A start or
        // resume time of zero gives 0 for each duration that depends on it.
        pageReport.startToResumeDuration = (startTime != 0 ? resumeTime - startTime : 0);
        pageReport.resumeToEndDuration = (resumeTime != 0 ? endTime - resumeTime : 0);
        pageReport.totalDuration = (startTime != 0 ? endTime - startTime : 0);
        MonitorReporter.getInstance().report(pageReport);
        Logger2.d("PageMonitor", pageReport.toString());
    }
}
