// Stand-in for an internal part of the Kuaishou ad SDK that this project's com.kwad files use:
// only the members they call; see standin.Standin.
package com.kwad.sdk.core.report;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportSender {
    /** The perf reports sent so far. */
    public static final List<JSONObject> perfReports = Collections.synchronizedList(new ArrayList<>());

    public static void reportPerf(JSONObject report) {
        perfReports.add(report);
    }
}
